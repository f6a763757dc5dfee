// Stand-in for Minecraft's ArmorItem: an unstackable, damageable piece of armour.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(String name, int maxDamage) { super(name, 1, maxDamage); }
}
