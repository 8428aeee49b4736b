/* Stand-in for the game's Component: literal or translatable chat text. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component {

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    String getString();

    /** The colour the text is drawn in, or null for the colour the caller gives. */
    ChatFormatting style();
}
