/* Stand-in for the game's GuiGraphics: draws fills and text into an image, at twice the GUI size. */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {

    private static final int SCALE = 2;
    private final BufferedImage image;
    private final Graphics2D canvas;

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        this.canvas = this.image.createGraphics();
        this.canvas.scale(SCALE, SCALE);
        this.canvas.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** Fills the box from (x1, y1) up to (x2, y2) in an ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        this.canvas.setColor(new Color(color, true));
        this.canvas.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawText(font, text, null, x, y, color);
    }

    public void m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawText(font, text.text(), text.style(), x, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String string = text.getString();
        drawText(font, string, text.style(), centerX - font.width(string) / 2, y, color);
    }

    /** As in the game, a text's own colour wins over the one passed, text is opaque and its baseline is 7 px below y. */
    private void drawText(Font font, String text, ChatFormatting style, int x, int y, int color) {
        this.canvas.setFont(font.face);
        this.canvas.setColor(new Color(style == null ? color : style.color));
        this.canvas.drawString(text, x, y + 7);
    }

    public void writePng(Path path) throws IOException {
        ImageIO.write(this.image, "png", path.toFile());
    }
}
