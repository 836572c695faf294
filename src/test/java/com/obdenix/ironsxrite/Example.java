/*
 * Drives one server player through end ticks and a spell hit by hand, after constructing the mod
 * as the loader would, and prints both mana pools after each step to show them kept in step and a
 * Soul Blade in use turning a spell hit into mana.
 */
package com.obdenix.ironsxrite;

import com.obdenix.riteofreturning.compat.ManaHelper;
import com.obdenix.riteofreturning.registry.ModItems;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** The start: does the loader's part, then plays a few ticks of one server player. */
public class Example {
    public static void main(String[] args) {
        new IronsSpellsXRiteOfReturning();
        ServerPlayer player = new ServerPlayer();
        // The first tick seeds the spellbook pool from this 80.
        ManaHelper.setMana(player, 80);
        tick(player, "first tick");
        // This is a spend of 30 on the spellbook side alone, taking 80 to 50, and the next tick
        // copies the 50 to the returning pool.
        MagicData.getPlayerMagicData(player).setMana(50);
        tick(player, "after a spell spends 30");

        player.mainHand = new ItemStack(ModItems.SOUL_BLADE.get());
        tick(player, "Soul Blade taken");
        System.out.println("Soul Blade slots: " + ISpellContainer.BY_STACK.get(player.mainHand).maxSpellCount());
        // The stack already in hand is put in use, so the hit below counts as a hit on a blade in
        // use.
        player.useItem = player.mainHand;
        LivingHurtEvent hit = new LivingHurtEvent(player, new DamageSource("spell.fireball"), 3.0F);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(hit);
        System.out.printf("spell hit of 3: cancelled %b, amount %.1f%n", cancelled, hit.getAmount());
        pools(player, "after the hit");
        tick(player, "next tick");
    }

    private static void tick(ServerPlayer player, String label) {
        // Only END ticks sync, and a START tick changes nothing.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        pools(player, label);
    }

    private static void pools(ServerPlayer player, String label) {
        System.out.printf("%s: returning mana %.0f, spellbook mana %.0f%n", label, ManaHelper.getMana(player),
                MagicData.getPlayerMagicData(player).getMana());
    }
}
