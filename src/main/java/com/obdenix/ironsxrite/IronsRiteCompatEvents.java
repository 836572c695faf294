/*
 * Keeps a player's mana in two separate systems equal on every server tick, and turns spell damage
 * into mana while a SOUL_BLADE item is in use. Both systems are reached only by reflection. The
 * tick handler first gives any SOUL_BLADE stack read from the player a spell container, then runs
 * the sync, which keeps the last synced value in the player's persistent data. The hurt handler
 * cancels matched damage and adds mana to both sides. Looked-up classes are cached in static
 * fields, and reflective failures are swallowed, so a missing class only disables the feature that
 * needs it.
 */
package com.obdenix.ironsxrite;

import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class IronsRiteCompatEvents {
    /**
     * Keys in the player's persistent data: the LAST pair holds the value both sides were set to
     * at the last sync, and INIT marks that the first sync has run.
     */
    private static final String LAST_ROR = "ISXROR_LastRorMana";
    private static final String LAST_IRON = "ISXROR_LastIronMana";
    private static final String INIT = "ISXROR_ManaBridgeInit";

    /**
     * Filled on first successful lookup by the accessor methods below; a failed lookup leaves the
     * field null, so it is tried again on the next call.
     */
    private static Class<?> manaHelperClass;
    private static Class<?> magicDataClass;
    private static Class<?> spellContainerClass;
    private static Class<?> modItemsClass;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event == null)
            return;
        // Only the END phase is handled, so the work runs once per tick and not twice.
        if (event.phase != TickEvent.Phase.END)
            return;
        // The mana setters need a ServerPlayer, so client-side players are skipped.
        if (!(event.player instanceof ServerPlayer player))
            return;

        ensureSoulBladeSpellContainer(player.m_21205_());
        ensureSoulBladeSpellContainer(player.m_21206_());

        trySyncMana(player);
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event == null)
            return;
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        // Both conditions must hold; other damage passes through unchanged.
        if (!isSoulBladeShielding(player) || !isIronSpellDamage(event.getSource()))
            return;

        // At least 5 mana is restored, otherwise five times the damage, e.g. 0.4 damage gives 5
        // and 3 damage gives 15.
        float restored = Math.max(5.0F, event.getAmount() * 5.0F);
        addRorMana(player, restored);
        addIronMana(player, restored);
        event.setCanceled(true);
        event.setAmount(0.0F);
    }

    private static void trySyncMana(ServerPlayer player) {
        try {
            Object ironMagic = getIronMagicData(player);
            if (ironMagic == null)
                return;

            // Both sides are compared as rounded ints; maxRor is at least 1.
            int ror = Math.round(getRorMana(player));
            int maxRor = Math.max(1, Math.round(getRorMaxMana(player)));
            int iron = Math.round(getIronMana(ironMagic));

            CompoundTag persistent = player.getPersistentData();
            // On the first sync the ror value, clamped, is copied to the iron side and stored,
            // with no change detection, because there are no previous values yet.
            if (!persistent.m_128471_(INIT)) {
                int base = clamp(ror, 0, maxRor);
                setIronMana(ironMagic, base);
                remember(persistent, base, base);
                persistent.m_128379_(INIT, true);
                return;
            }

            int lastRor = persistent.m_128451_(LAST_ROR);
            int lastIron = persistent.m_128451_(LAST_IRON);
            boolean ironDropped = iron < lastIron;
            boolean rorDropped = ror < lastRor;
            boolean ironIncreased = iron > lastIron;
            boolean rorIncreased = ror > lastRor;

            // The side that alone changed since the last tick wins; otherwise the lower value is taken.
            int synced;
            // Worked case with both last values at 50: iron 30 and ror 50 means only iron dropped,
            // so synced is 30 and ror is lowered to match.
            if (ironDropped && !rorDropped) {
                synced = iron;
            } else if (rorDropped && !ironDropped) {
                synced = ror;
            } else if (ironIncreased && !rorIncreased && ror == lastRor) {
                synced = iron;
            } else if (rorIncreased && !ironIncreased && iron == lastIron) {
                synced = ror;
            } else if (iron != ror) {
                synced = Math.min(iron, ror);
            } else {
                synced = ror;
            }

            // Only the ror maximum bounds the result; the iron side's maximum is not checked here.
            synced = clamp(synced, 0, maxRor);
            // Each side is written only when it differs from the result.
            if (ror != synced)
                setRorMana(player, synced);
            if (iron != synced)
                setIronMana(ironMagic, synced);
            // Both keys store the synced value, so the next tick detects changes relative to what
            // was written, not to the raw readings.
            remember(persistent, synced, synced);
        } catch (Throwable ignored) {
        }
    }

    private static void remember(CompoundTag tag, int ror, int iron) {
        tag.m_128405_(LAST_ROR, ror);
        tag.m_128405_(LAST_IRON, iron);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static boolean isSoulBladeShielding(ServerPlayer player) {
        try {
            if (!player.m_6117_())
                return false;
            // Any failure counts as not shielding, so damage then goes through normally.
            return isSoulBlade(player.m_21211_());
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isSoulBlade(ItemStack stack) {
        try {
            if (stack == null || stack.m_41619_())
                return false;
            // SOUL_BLADE is a static field on ModItems whose get() gives the Item to compare
            // against.
            Object value = getRegistryObjectValue("SOUL_BLADE");
            return value instanceof Item item && stack.m_150930_(item);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isIronSpellDamage(DamageSource source) {
        if (source == null)
            return false;
        // Matches by the source's class name or its string form; any source whose text contains
        // "spell" counts.
        String type = source.getClass().getName().toLowerCase(Locale.ROOT);
        String message = String.valueOf(source).toLowerCase(Locale.ROOT);
        return type.contains("ironsspellbooks")
                || type.contains("spelldamagesource")
                || message.contains("irons_spellbooks")
                || message.contains("spell");
    }

    private static void ensureSoulBladeSpellContainer(ItemStack stack) {
        // The container is added only when the stack has none yet, so later ticks stop after the
        // isSpellContainer check.
        if (!isSoulBlade(stack))
            return;
        try {
            Class<?> containerClass = spellContainerClass();
            Method exists = containerClass.getMethod("isSpellContainer", ItemStack.class);
            if (Boolean.TRUE.equals(exists.invoke(null, stack)))
                return;
            // The arguments 3, true and true are passed to create as given.
            Object container = containerClass.getMethod("create", int.class, boolean.class, boolean.class)
                    .invoke(null, 3, true, true);
            containerClass.getMethod("set", ItemStack.class, containerClass).invoke(null, stack, container);
        } catch (Throwable ignored) {
        }
    }

    private static float getRorMana(Player player) throws Exception {
        // The result is read through Number, so any numeric return type of getMana works.
        return ((Number) manaHelperClass().getMethod("getMana", Player.class).invoke(null, player)).floatValue();
    }

    private static float getRorMaxMana(Player player) throws Exception {
        return ((Number) manaHelperClass().getMethod("getMaxMana", Player.class).invoke(null, player)).floatValue();
    }

    /**
     * Unlike the add methods, the setters pass exceptions up so that trySyncMana's catch aborts
     * the whole sync.
     */
    private static void setRorMana(ServerPlayer player, float mana) throws Exception {
        manaHelperClass().getMethod("setMana", ServerPlayer.class, float.class).invoke(null, player, mana);
    }

    /**
     * Errors are swallowed here, so one side can still gain mana when the other is unavailable.
     */
    private static void addRorMana(ServerPlayer player, float amount) {
        try {
            manaHelperClass().getMethod("addMana", ServerPlayer.class, float.class).invoke(null, player, amount);
        } catch (Throwable ignored) {
        }
    }

    private static Object getIronMagicData(LivingEntity entity) throws Exception {
        // Can return null, which callers check before use.
        return magicDataClass().getMethod("getPlayerMagicData", LivingEntity.class).invoke(null, entity);
    }

    private static float getIronMana(Object magicData) throws Exception {
        return ((Number) magicDataClass().getMethod("getMana").invoke(magicData)).floatValue();
    }

    private static void setIronMana(Object magicData, float mana) throws Exception {
        magicDataClass().getMethod("setMana", float.class).invoke(magicData, mana);
    }

    private static void addIronMana(ServerPlayer player, float amount) {
        try {
            Object magicData = getIronMagicData(player);
            if (magicData == null)
                return;
            magicDataClass().getMethod("addMana", float.class).invoke(magicData, amount);
        } catch (Throwable ignored) {
        }
    }

    private static Object getRegistryObjectValue(String field) throws Exception {
        // Reads a public static field, then calls its no-argument get() to obtain the value.
        Object registryObject = modItemsClass().getField(field).get(null);
        return registryObject.getClass().getMethod("get").invoke(registryObject);
    }

    private static Class<?> manaHelperClass() throws ClassNotFoundException {
        if (manaHelperClass == null)
            manaHelperClass = Class.forName("com.obdenix.riteofreturning.compat.ManaHelper");
        return manaHelperClass;
    }

    private static Class<?> magicDataClass() throws ClassNotFoundException {
        if (magicDataClass == null)
            magicDataClass = Class.forName("io.redspace.ironsspellbooks.api.magic.MagicData");
        return magicDataClass;
    }

    private static Class<?> spellContainerClass() throws ClassNotFoundException {
        if (spellContainerClass == null)
            spellContainerClass = Class.forName("io.redspace.ironsspellbooks.api.spells.ISpellContainer");
        return spellContainerClass;
    }

    private static Class<?> modItemsClass() throws ClassNotFoundException {
        if (modItemsClass == null)
            modItemsClass = Class.forName("com.obdenix.riteofreturning.registry.ModItems");
        return modItemsClass;
    }
}
