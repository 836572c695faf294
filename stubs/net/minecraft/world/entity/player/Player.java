// Stand-in for Minecraft's Player; made on its own it is a client-side player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft's abstract Player, this one can be built directly.
 */
public class Player extends LivingEntity {
}
