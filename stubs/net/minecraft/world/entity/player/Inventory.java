/* Stand-in for the game's player Inventory: 36 main slots, 4 armour slots (feet to head), 1 offhand. */
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {

    public final List<ItemStack> f_35974_ = emptySlots(36);
    public final List<ItemStack> f_35975_ = emptySlots(4);
    public final List<ItemStack> f_35976_ = emptySlots(1);
    private final List<List<ItemStack>> compartments = List.of(this.f_35974_, this.f_35975_, this.f_35976_);

    private static List<ItemStack> emptySlots(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.f_41583_);
        return Arrays.asList(slots);
    }

    /** Indexes run over main, armour and offhand in that order. */
    public ItemStack m_8020_(int index) {
        for (List<ItemStack> compartment : this.compartments) {
            if (index < compartment.size()) {
                return compartment.get(index);
            }
            index -= compartment.size();
        }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int index, ItemStack stack) {
        for (List<ItemStack> compartment : this.compartments) {
            if (index < compartment.size()) {
                compartment.set(index, stack);
                return;
            }
            index -= compartment.size();
        }
    }

    /** Puts the stack into the first empty main slot; false when there is none. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < this.f_35974_.size(); i++) {
            if (this.f_35974_.get(i).m_41619_()) {
                this.f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }

    /** The stand-in keeps no client copy of the inventory to mark for resending. */
    public void m_6596_() {
    }
}
