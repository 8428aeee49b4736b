/* Stand-in for the game's MobEffectInstance: an effect applied with its duration and level. */
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
}
