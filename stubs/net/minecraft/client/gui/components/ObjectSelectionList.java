/*
 * Stand-in for the game's ObjectSelectionList: rows of one height, centred, from top + 4, that it
 * draws and hands clicks to. It does not scroll: the host's window holds every row.
 */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements Renderable, GuiEventListener {

    /** Right edge; the list spans from x 0, so this is also its width. */
    protected int f_93392_;
    private final int top;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.f_93392_ = width;
        this.top = top;
        this.itemHeight = itemHeight;
    }

    protected int m_7085_(E entry) {
        this.entries.add(entry);
        return this.entries.size() - 1;
    }

    public E m_93511_() {
        return this.selected;
    }

    public void m_6987_(E entry) {
        this.selected = entry;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return this.f_93392_ / 2 + 124;
    }

    private int rowLeft() {
        return this.f_93392_ / 2 - m_5759_() / 2;
    }

    private E entryAt(double mouseX, double mouseY) {
        int index = (int) Math.floor((mouseY - this.top - 4) / this.itemHeight);
        boolean inRows = mouseX >= rowLeft() && mouseX < rowLeft() + m_5759_() && mouseY >= this.top + 4;
        return inRows && index < this.entries.size() ? this.entries.get(index) : null;
    }

    /** Each row is drawn itemHeight - 4 high, leaving a gap to the next. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        E hovered = entryAt(mouseX, mouseY);
        for (int i = 0; i < this.entries.size(); i++) {
            E entry = this.entries.get(i);
            entry.m_6311_(graphics, i, this.top + 4 + i * this.itemHeight, rowLeft(), m_5759_(), this.itemHeight - 4,
                    mouseX, mouseY, entry == hovered, partialTick);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        E entry = entryAt(mouseX, mouseY);
        return entry != null && entry.m_6375_(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {

        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick);

        /** The text read out for the row. */
        public abstract Component m_142172_();
    }
}
