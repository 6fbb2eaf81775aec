// Stand-in for authlib's Property (a named profile value such as a skin texture).
package com.mojang.authlib.properties;

public class Property {
    private final String name;
    private final String value;

    public Property(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
}
