/* Stand-in for the game's Button: a labelled box that runs its action when clicked while active. */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A labelled box built through Builder that runs its action when clicked inside while f_93623_ is
 * true.
 */
public class Button implements Renderable, GuiEventListener {

    public boolean f_93623_ = true;
    private final Component message;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Greyed while inactive. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(this.x, this.y, this.x + this.width, this.y + this.height, this.f_93623_ ? 0xFF6C6C6C : 0xFF2E2E2E);
        graphics.m_280509_(this.x, this.y, this.x + this.width, this.y + 1, this.f_93623_ ? 0xFFA8A8A8 : 0xFF3C3C3C);
        graphics.m_280653_(Minecraft.m_91087_().font, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, this.f_93623_ ? 0xFFFFFF : 0x8A8A8A);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The mouse button argument is ignored here, unlike the game, where only a left click on a
        // visible widget presses it.
        boolean inside = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
        if (this.f_93623_ && inside) {
            this.onPress.onPress(this);
            return true;
        }
        return false;
    }

    public interface OnPress {

        void onPress(Button button);
    }

    public static class Builder {

        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(this.message, this.onPress, this.x, this.y, this.width, this.height);
        }
    }
}
