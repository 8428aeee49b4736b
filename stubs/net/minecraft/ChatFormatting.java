/* Stand-in for the game's ChatFormatting: the text colours the mod styles with. */
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA),
    GOLD(0xFFAA00),
    AQUA(0x55FFFF),
    LIGHT_PURPLE(0xFF55FF);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
