/*
 * Checks the Soul Blade. On an end tick, a blade in either hand gets a three-slot spell container
 * unless its stack already has one. A spell hit while a blade is in use is cancelled, zeroed and
 * paid back as mana into both pools. Fall damage, a blade that is only held, or another item in
 * use leaves the hit and both pools untouched.
 */
package com.obdenix.ironsxrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.riteofreturning.registry.ModItems;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;

class SoulBladeTest extends InGame {
    @Test
    void aSoulBladeInEitherHandGetsAThreeSlotContainer() {
        ServerPlayer player = new ServerPlayer();
        // Each blade() call makes a new stack, and containers are keyed by stack identity, so each
        // hand's stack must get its own container.
        player.mainHand = blade();
        player.offHand = blade();
        tick(player);
        assertEquals(3, ISpellContainer.BY_STACK.get(player.mainHand).maxSpellCount());
        assertEquals(3, ISpellContainer.BY_STACK.get(player.offHand).maxSpellCount());
    }

    @Test
    void aContainerAlreadyThereStaysAndAnotherItemGetsNone() {
        ServerPlayer player = new ServerPlayer();
        player.mainHand = blade();
        player.offHand = new ItemStack(new Item());
        // A one-slot container set first must survive the tick, and assertSame checks that it is
        // the very same instance.
        ISpellContainer own = ISpellContainer.create(1, false, false);
        ISpellContainer.set(player.mainHand, own);
        tick(player);
        assertSame(own, ISpellContainer.BY_STACK.get(player.mainHand));
        assertFalse(ISpellContainer.isSpellContainer(player.offHand));
    }

    @Test
    void aSpellHitOnABladeInUseIsCancelledAndPaidBackIntoBothPools() {
        ServerPlayer player = synced(40);
        // A blade stack that is in use but in neither hand is enough.
        player.useItem = blade();
        LivingHurtEvent hit = hurt(player, "spell.fireball", 3.0F);
        assertTrue(hit.isCanceled());
        assertEquals(0, hit.getAmount());
        tick(player);
        assertEquals(55, ror(player));
        assertEquals(55, iron(player).getMana());
        // No tick comes before the next checks, so the hit itself writes both pools, taking them
        // from 55 to 60.
        hurt(player, "spell.fireball", 0.5F);
        assertEquals(60, ror(player));
        assertEquals(60, iron(player).getMana());
    }

    @Test
    void otherDamageABladeNotInUseAndAnotherItemInUseLeaveTheHitStanding() {
        ServerPlayer notSpell = synced(40);
        notSpell.useItem = blade();
        assertStanding(notSpell, "fall");
        ServerPlayer holding = synced(40);
        // The blade is only held: useItem stays EMPTY, so the player counts as using no item.
        holding.mainHand = blade();
        assertStanding(holding, "spell.fireball");
        ServerPlayer otherItem = synced(40);
        otherItem.useItem = new ItemStack(new Item());
        assertStanding(otherItem, "spell.fireball");
    }

    /**
     * Expects the player exactly as synced(40) left it, with no tick in between, so any change to
     * either pool shows up.
     */
    private static void assertStanding(ServerPlayer player, String msgId) {
        LivingHurtEvent hit = hurt(player, msgId, 3.0F);
        assertFalse(hit.isCanceled());
        assertEquals(3.0F, hit.getAmount());
        assertEquals(40, ror(player));
        assertEquals(40, iron(player).getMana());
    }

    private static ItemStack blade() {
        return new ItemStack(ModItems.SOUL_BLADE.get());
    }

    /**
     * Returns the posted event so the caller can read cancellation and amount from it, and the
     * result of post is dropped.
     */
    private static LivingHurtEvent hurt(ServerPlayer player, String msgId, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(player, new DamageSource(msgId), amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
