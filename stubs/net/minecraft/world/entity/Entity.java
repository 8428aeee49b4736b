/* Stand-in for the game's Entity: only the data that mods keep on it. */
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;

public class Entity {

    private final CompoundTag persistentData = new CompoundTag();

    public CompoundTag getPersistentData() {
        return this.persistentData;
    }
}
