/* Stand-in for the game's Item: an item type known by its registry id. */
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {

    private final ResourceLocation id;

    public Item(ResourceLocation id) {
        this.id = id;
    }

    public String getDescriptionId() {
        return "item." + this.id.namespace() + "." + this.id.path();
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
