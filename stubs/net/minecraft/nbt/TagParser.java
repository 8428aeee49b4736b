/* Stand-in for the game's TagParser: SNBT text is parsed by adventure-nbt's TagStringIO. */
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public final class TagParser {

    private TagParser() {
    }

    /** TagStringIO throws StringIndexOutOfBoundsException on cut-off text such as "{Potion:". */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        try {
            return convert(TagStringIO.get().asCompound(text));
        } catch (IOException | StringIndexOutOfBoundsException exception) {
            throw new CommandSyntaxException("Invalid NBT " + text + ": " + exception.getMessage());
        }
    }

    private static CompoundTag convert(CompoundBinaryTag source) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, ? extends BinaryTag> entry : source) {
            BinaryTag value = entry.getValue();
            // Only compounds and strings are converted; numbers stay adventure-nbt tags, which the
            // CompoundTag getters for booleans and longs treat as absent.
            tag.tags.put(entry.getKey(), value instanceof CompoundBinaryTag compound ? convert(compound)
                    : value instanceof StringBinaryTag string ? string.value() : value);
        }
        return tag;
    }
}
