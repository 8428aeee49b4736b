/* Stand-in for the game's Font: a 9 px sans-serif face that measures and word-wraps text. */
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {

    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    final java.awt.Font face = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);

    public int width(String text) {
        return (int) Math.ceil(this.face.getStringBounds(text, CONTEXT).getWidth());
    }

    /** Breaks between words so that each line fits the width; a single long word keeps its own line. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(longer) > maxWidth) {
                lines.add(new FormattedCharSequence(line, text.style()));
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(new FormattedCharSequence(line, text.style()));
        return lines;
    }
}
