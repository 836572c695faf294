// Stand-in for Minecraft's ItemStack: one item, or none for the empty stack.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean m_41619_() {
        return item == null;
    }

    public boolean m_150930_(Item item) {
        return this.item == item;
    }
}
