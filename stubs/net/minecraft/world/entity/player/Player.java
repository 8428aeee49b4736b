/* Stand-in for the game's Player: inventory, chat messages and dropped items, kept to be read. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {

    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final String name;
    private final Inventory inventory = new Inventory();
    private final List<String> messages = new ArrayList<>();
    private final List<ItemStack> dropped = new ArrayList<>();

    public Player(String name) {
        this.name = name;
    }

    public Inventory m_150109_() {
        return this.inventory;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return this.inventory.m_8020_(slot.inventoryIndex);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        this.inventory.m_6836_(slot.inventoryIndex, stack);
    }

    /**
     * The action-bar flag is ignored; the text is recorded and printed.
     */
    public void m_5661_(Component message, boolean actionBar) {
        this.messages.add(message.getString());
        System.out.println("[" + this.name + "] " + message.getString());
    }

    /**
     * Records the stack rather than spawning it as an item in the world.
     */
    public void m_36176_(ItemStack stack, boolean traceItem) {
        this.dropped.add(stack);
    }

    public List<String> getMessages() {
        return this.messages;
    }

    public List<ItemStack> getDropped() {
        return this.dropped;
    }
}
