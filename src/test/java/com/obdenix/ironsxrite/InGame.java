package com.obdenix.ironsxrite;

import com.obdenix.riteofreturning.compat.ManaHelper;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** Loads the mod once per test JVM, as the game does, since the event bus is global. */
abstract class InGame {
    static {
        new IronsSpellsXRiteOfReturning();
    }

    static void tick(Player player) {
        // END phase only: the tests show a START post changes neither pool.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    /** A server player whose two pools have been synced once at the given mana. */
    static ServerPlayer synced(float mana) {
        // Set before the first END tick, which seeds the spellbook pool from this value, clamped
        // to MAX_MANA.
        ServerPlayer player = new ServerPlayer();
        ManaHelper.setMana(player, mana);
        tick(player);
        return player;
    }

    static float ror(Player player) {
        return ManaHelper.getMana(player);
    }

    static MagicData iron(Player player) {
        return MagicData.getPlayerMagicData(player);
    }
}
