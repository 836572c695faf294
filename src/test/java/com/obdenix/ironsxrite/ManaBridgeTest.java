/*
 * Checks how end ticks of server players keep the returning pool and the spellbook pool in step.
 * The first sync seeds the spellbook side, clamped to the returning side's max. Later, a change on
 * one side alone is copied to the other, and when both rose, the lower value is kept. START ticks
 * and client-side players leave the pools alone.
 */
package com.obdenix.ironsxrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.obdenix.riteofreturning.compat.ManaHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import org.junit.jupiter.api.Test;

class ManaBridgeTest extends InGame {
    @Test
    void loadedModSeedsTheSpellbookPoolOnTheFirstEndTick() {
        assertEquals(40, iron(synced(40)).getMana());
    }

    @Test
    void modsTomlNamesTheModIdThatModGives() throws IOException {
        String modId = IronsSpellsXRiteOfReturning.class.getAnnotation(Mod.class).value();
        try (InputStream in = InGame.class.getResourceAsStream("/META-INF/mods.toml")) {
            // Needs the exact form modId="id", with double quotes and no spaces around the equals
            // sign.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("modId=\"" + modId + "\""));
        }
    }

    @Test
    void firstSyncSeedsFromTheReturningSideClampedToItsMax() {
        // This puts 150 on the returning side, so the spellbook pool is seeded with 100 and the
        // next tick pulls the returning side down to 100 as well.
        ServerPlayer player = synced(ManaHelper.MAX_MANA + 50);
        assertEquals(ManaHelper.MAX_MANA, iron(player).getMana());
        tick(player);
        assertEquals(ManaHelper.MAX_MANA, ror(player));
    }

    @Test
    void aSpendOrARiseOnEitherSideAloneIsMirrored() {
        // Each step changes one side, alternating between them, and covers falls (80 to 50 to 20)
        // as well as rises (20 to 70 to 90).
        ServerPlayer player = synced(80);
        iron(player).setMana(50);
        tick(player);
        assertEquals(50, ror(player));
        ManaHelper.setMana(player, 20);
        tick(player);
        assertEquals(20, iron(player).getMana());
        iron(player).setMana(70);
        tick(player);
        assertEquals(70, ror(player));
        ManaHelper.setMana(player, 90);
        tick(player);
        assertEquals(90, iron(player).getMana());
    }

    @Test
    void whenBothRoseTheLowerValueStands() {
        // From 50, both sides rise before one tick, to 70 and 60, and 60 ends up on both.
        ServerPlayer player = synced(50);
        ManaHelper.setMana(player, 70);
        iron(player).setMana(60);
        tick(player);
        assertEquals(60, ror(player));
        assertEquals(60, iron(player).getMana());
    }

    @Test
    void aStartTickAndAClientSidePlayerChangeNothing() {
        ServerPlayer server = new ServerPlayer();
        ManaHelper.setMana(server, 40);
        iron(server).setMana(30);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, server));
        assertEquals(30, iron(server).getMana());

        // A plain Player is not a ServerPlayer, so its returning mana stays at the default 0 and
        // the tick leaves its spellbook pool at 30.
        Player client = new Player();
        iron(client).setMana(30);
        tick(client);
        assertEquals(30, iron(client).getMana());
    }
}
