// Stand-in for the spellbook mod's spell container API: spell slots that stay with the stack given them.
package io.redspace.ironsspellbooks.api.spells;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    /** The container that set gave each stack. */
    Map<ItemStack, ISpellContainer> BY_STACK = new WeakHashMap<>();

    int maxSpellCount();

    static boolean isSpellContainer(ItemStack stack) {
        return BY_STACK.containsKey(stack);
    }

    static ISpellContainer create(int maxSpellCount, boolean spellWheel, boolean mustEquip) {
        // Ignores spellWheel and mustEquip, which Iron's Spells keeps.
        return new SpellContainer(maxSpellCount);
    }

    static void set(ItemStack stack, ISpellContainer container) {
        BY_STACK.put(stack, container);
    }

    record SpellContainer(int maxSpellCount) implements ISpellContainer {
    }
}
