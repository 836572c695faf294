// Stand-in for the returning mod's mana API: each player's mana, and the max mana it holds.
package com.obdenix.riteofreturning.compat;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ManaHelper {
    public static final float MAX_MANA = 100.0F;

    private static final Map<Player, Float> MANA = new WeakHashMap<>();

    public static float getMana(Player player) {
        return MANA.getOrDefault(player, 0.0F);
    }

    public static float getMaxMana(Player player) {
        return MAX_MANA;
    }

    public static void setMana(ServerPlayer player, float mana) {
        MANA.put(player, mana);
    }

    public static void addMana(ServerPlayer player, float amount) {
        setMana(player, getMana(player) + amount);
    }
}
