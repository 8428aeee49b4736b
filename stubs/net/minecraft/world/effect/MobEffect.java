/* Stand-in for the game's MobEffect: a potion effect type known by its registry id. */
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {

    private final ResourceLocation id;

    public MobEffect(ResourceLocation id) {
        this.id = id;
    }

    public Component m_19482_() {
        return Component.m_237115_("effect." + this.id.namespace() + "." + this.id.path());
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
