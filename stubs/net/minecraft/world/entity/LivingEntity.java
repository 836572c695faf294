// Stand-in for Minecraft's LivingEntity: the two hands, the stack in use and Forge's persistent data.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class LivingEntity {
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;
    /** Empty unless an item is in use. */
    public ItemStack useItem = ItemStack.EMPTY;
    private final CompoundTag persistentData = new CompoundTag();

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
