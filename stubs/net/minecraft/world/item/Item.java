// Stand-in for Minecraft's Item: a display name, a stack size and a durability (0: not damageable).
package net.minecraft.world.item;

public class Item {
    final String name;
    final int maxStackSize;
    final int maxDamage;

    public Item(String name, int maxStackSize, int maxDamage) { this.name = name; this.maxStackSize = maxStackSize; this.maxDamage = maxDamage; }
}
