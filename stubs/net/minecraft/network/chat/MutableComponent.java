/* Stand-in for the game's MutableComponent: text, or a language key with arguments, and a colour. */
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {

    private final String text;
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public ChatFormatting style() {
        return this.style;
    }

    /** A translatable text comes from the language file of the key's namespace, or is the key itself. */
    @Override
    public String getString() {
        if (this.text != null) {
            return this.text;
        }
        String template = Language.get(this.key);
        Object[] values = Arrays.stream(this.args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return template == null ? this.key : String.format(Locale.ROOT, template, values);
    }
}
