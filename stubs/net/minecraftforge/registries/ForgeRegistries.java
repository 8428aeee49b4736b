/*
 * Stand-in for Forge's ForgeRegistries: the game's vanilla items and effects, one for each
 * "item.minecraft.*" and "effect.minecraft.*" name in the stand-in's minecraft language file.
 */
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {

    public static final IForgeRegistry<Item> ITEMS = vanilla("item.minecraft.", Item::new);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = vanilla("effect.minecraft.", MobEffect::new);

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> vanilla(String prefix, Function<ResourceLocation, V> factory) {
        Map<ResourceLocation, V> entries = new HashMap<>();
        for (String key : Language.texts("minecraft").keySet()) {
            if (key.startsWith(prefix)) {
                ResourceLocation id = new ResourceLocation("minecraft", key.substring(prefix.length()));
                entries.put(id, factory.apply(id));
            }
        }
        return entries::get;
    }
}
