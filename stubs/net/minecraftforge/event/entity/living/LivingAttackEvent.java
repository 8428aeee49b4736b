/* Stand-in for Forge's LivingAttackEvent: the entity is about to be attacked. */
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingAttackEvent extends LivingEvent {

    public LivingAttackEvent(LivingEntity entity) {
        super(entity);
    }
}
