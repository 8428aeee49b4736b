/* Stand-in for the game's GuiEventListener: something a screen hands mouse clicks to. */
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {

    /** True when the click was taken. */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }
}
