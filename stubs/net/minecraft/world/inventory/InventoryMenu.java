/* Stand-in for the game's InventoryMenu: a player's own container view. */
package net.minecraft.world.inventory;

public class InventoryMenu {

    /** The stand-in's client reads the server's inventory directly, so there is nothing to send. */
    public void m_38946_() {
    }
}
