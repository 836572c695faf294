// Stand-in for Minecraft's Item: one instance per kind of item.
package net.minecraft.world.item;

public class Item {
}
