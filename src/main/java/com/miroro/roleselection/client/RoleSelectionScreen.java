/*
 * Shows a list of role options received from the server and sends the chosen option's id back
 * through the confirm button. m_7856_ fills a RoleList from the packet's options and adds a
 * confirm button that starts disabled. Only selecting an entry, through RoleList's m_6987_
 * override, enables it. Each RoleEntry draws its own framed card, and m_88315_ reads the selection
 * every frame to choose the footer text.
 */
package com.miroro.roleselection.client;

import com.miroro.roleselection.config.RoleSelectionConfigData;
import com.miroro.roleselection.network.OpenRoleSelectionPacket;
import com.miroro.roleselection.network.RoleSelectionNetwork;
import com.miroro.roleselection.network.SubmitRoleSelectionPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class RoleSelectionScreen extends Screen {

    private final OpenRoleSelectionPacket packet;
    private final Component subtitle;
    private RoleList roleList;
    private Button confirmButton;

    public RoleSelectionScreen(OpenRoleSelectionPacket packet) {
        super(Component.m_237113_(packet.title()));
        this.packet = packet;
        this.subtitle = Component.m_237113_(packet.subtitle());
    }

    @Override
    protected void m_7856_() {
        // The list spans y 52 to f_96544_ - 50. That leaves room above for the title at y 16 and
        // subtitle at y 30, and below for the footer at f_96544_ - 42 and the button from f_96544_
        // - 28 to f_96544_ - 8.
        int listTop = 52;
        int listBottom = this.f_96544_ - 50;

        // Rows are 78 pixels tall to fit a RoleEntry card, whose last text block starts at top +
        // 56 and may wrap to a second line at top + 66.
        this.roleList = new RoleList(this.f_96541_, this.f_96543_, this.f_96544_, listTop, listBottom, 78);
        for (RoleSelectionConfigData.RoleSelectionOption option : this.packet.options()) {
            this.roleList.addOption(option);
        }
        this.m_142416_(this.roleList);

        // The button is centred: x is f_96543_ / 2 - 75 with width 150, so on a width of 400 it
        // spans 125 to 275.
        this.confirmButton = this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.roleselection.confirm"),
                button -> confirmSelection()
        ).m_252987_(this.f_96543_ / 2 - 75, this.f_96544_ - 28, 150, 20).m_253136_());
        // The button stays off until the RoleList m_6987_ override sets it to whether an entry is
        // selected.
        this.confirmButton.f_93623_ = false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 16, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, this.subtitle, this.f_96543_ / 2, 30, 0xB8B8B8);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Because the selection is read every frame, the footer shows the prompt while nothing is
        // chosen and the chosen role's name once one is.
        RoleEntry selected = this.roleList.m_93511_();
        Component footer = selected == null
                ? Component.m_237115_("screen.roleselection.select_prompt").m_130940_(ChatFormatting.GRAY)
                : Component.m_237110_("screen.roleselection.selected", selected.option.name()).m_130940_(ChatFormatting.GOLD);
        graphics.m_280653_(this.f_96547_, footer, this.f_96543_ / 2, this.f_96544_ - 42, 0xFFFFFF);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Returns early when nothing is selected, so no packet goes out without an id; after sending
     * it passes null to m_91152_.
     */
    private void confirmSelection() {
        RoleEntry selected = this.roleList.m_93511_();
        if (selected == null) {
            return;
        }

        RoleSelectionNetwork.sendToServer(new SubmitRoleSelectionPacket(selected.option.id()));
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }

    /**
     * Selection list of RoleEntry rows whose m_6987_ override ties the confirm button's enabled
     * state to whether an entry is selected.
     */
    private class RoleList extends ObjectSelectionList<RoleEntry> {
        RoleList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
            super(minecraft, width, height, top, bottom, itemHeight);
        }

        void addOption(RoleSelectionConfigData.RoleSelectionOption option) {
            this.m_7085_(new RoleEntry(option));
        }

        @Override
        public int m_5759_() {
            // Caps row width at 420 and otherwise leaves a 20 pixel margin on each side: a width
            // of 300 gives 260, a width of 600 gives 420.
            return Math.min(420, RoleSelectionScreen.this.f_96543_ - 40);
        }

        @Override
        protected int m_5756_() {
            return this.f_93392_ - 6;
        }

        @Override
        public void m_6987_(RoleEntry entry) {
            super.m_6987_(entry);
            // m_7856_ builds the list before it assigns confirmButton, so this check covers calls
            // made while the field is still null.
            if (RoleSelectionScreen.this.confirmButton != null) {
                RoleSelectionScreen.this.confirmButton.f_93623_ = entry != null;
            }
        }
    }

    private class RoleEntry extends ObjectSelectionList.Entry<RoleEntry> {
        private final RoleSelectionConfigData.RoleSelectionOption option;

        RoleEntry(RoleSelectionConfigData.RoleSelectionOption option) {
            this.option = option;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Selection is checked by identity against the list's current entry. Selection wins
            // over hover for the border, and only selection changes the fill.
            boolean selected = RoleSelectionScreen.this.roleList.m_93511_() == this;
            int borderColor = selected ? 0xFFE2C15A : hovered ? 0xFF646464 : 0xFF333333;
            int fillColor = selected ? 0xAA382F12 : 0xAA111111;
            graphics.m_280509_(left, top, left + width, top + height, fillColor);
            // Four one-pixel strips along the top, bottom, left and right edges are drawn over the
            // fill to form the card's frame.
            graphics.m_280509_(left, top, left + width, top + 1, borderColor);
            graphics.m_280509_(left, top + height - 1, left + width, top + height, borderColor);
            graphics.m_280509_(left, top, left + 1, top + height, borderColor);
            graphics.m_280509_(left + width - 1, top, left + width, top + height, borderColor);

            graphics.m_280056_(RoleSelectionScreen.this.f_96547_, option.name(), left + 8, top + 6, 0xFFFFFF, false);
            drawWrapped(graphics, Component.m_237113_(option.description()).m_130940_(ChatFormatting.GRAY), left + 8, top + 20, width - 16, 0xC8C8C8);
            drawWrapped(graphics, Component.m_237113_("Items: " + option.itemSummary()).m_130940_(ChatFormatting.AQUA), left + 8, top + 38, width - 16, 0x8BE0E0);
            drawWrapped(graphics, Component.m_237113_("Effects: " + option.effectSummary()).m_130940_(ChatFormatting.LIGHT_PURPLE), left + 8, top + 56, width - 16, 0xD3A8FF);
        }

        // Draws at most two wrapped lines of the given text.
        private void drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
            List<FormattedCharSequence> lines = RoleSelectionScreen.this.f_96547_.m_92923_(text, width);
            // Lines past the second are dropped. At 10 pixels apart, a block starting at top + 20
            // ends before the next one at top + 38.
            for (int i = 0; i < Math.min(2, lines.size()); i++) {
                graphics.m_280649_(RoleSelectionScreen.this.f_96547_, lines.get(i), x, y + i * 10, color, false);
            }
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Any click on the row selects it through the list's m_6987_ override, which also
            // enables the confirm button.
            RoleSelectionScreen.this.roleList.m_6987_(this);
            return true;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(option.name() + ". " + option.description());
        }
    }
}
