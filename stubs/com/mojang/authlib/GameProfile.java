// Stand-in for authlib's GameProfile (a player's id, name and textures).
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;
import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(final UUID id, final String name) {
        this.id = id;
        this.name = name;
    }

    public PropertyMap getProperties() {
        return this.properties;
    }
}
