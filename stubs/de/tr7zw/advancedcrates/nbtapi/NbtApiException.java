// Stand-in for Item-NBT-API's NbtApiException (relocated copy).
package de.tr7zw.advancedcrates.nbtapi;

public class NbtApiException extends RuntimeException {

    public NbtApiException(final String message) {
        super(message);
    }
}
