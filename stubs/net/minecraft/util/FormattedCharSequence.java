/* Stand-in for the game's FormattedCharSequence: one laid-out line of text with its colour. */
package net.minecraft.util;

import net.minecraft.ChatFormatting;

public record FormattedCharSequence(String text, ChatFormatting style) {
}
