/* Stand-in for the game's LivingEntity: equipment and the effects it was given. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {

    private final List<MobEffectInstance> effects = new ArrayList<>();

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /**
     * Appends every instance, even a repeat; the game merges effects of one type.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        return this.effects.add(effect);
    }

    public List<MobEffectInstance> getActiveEffects() {
        return this.effects;
    }
}
