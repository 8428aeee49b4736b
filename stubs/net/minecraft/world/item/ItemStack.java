/* Stand-in for the game's ItemStack: an item, a count and an optional tag. */
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public final class ItemStack {

    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || this.item == null || this.count <= 0;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.tag = this.tag == null ? null : this.tag.m_6426_();
        return copy;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : this.count;
    }

    /**
     * Always the item's translated name; the game shows a custom name from the stack's tag first.
     */
    public Component m_41786_() {
        return Component.m_237115_(this.item.getDescriptionId());
    }

    public Item getItem() {
        return this.item;
    }

    public CompoundTag getTag() {
        return this.tag;
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : this.count + " " + this.item + (this.tag == null ? "" : " " + this.tag);
    }
}
