package com.obdenix.ironsxrite;

import com.obdenix.riteofreturning.compat.ManaHelper;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The start: does the loader's part, then plays a few ticks of one server player. */
public class Example {
    public static void main(String[] args) {
        new IronsSpellsXRiteOfReturning();
        ServerPlayer player = new ServerPlayer();
        ManaHelper.setMana(player, 80);
        tick(player, "first tick");
        MagicData.getPlayerMagicData(player).setMana(50);
        tick(player, "after a spell spends 30");
        tick(player, "next tick");
    }

    private static void tick(ServerPlayer player, String label) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        System.out.printf("%s: returning mana %.0f, spellbook mana %.0f%n", label, ManaHelper.getMana(player),
                MagicData.getPlayerMagicData(player).getMana());
    }
}
