// Stand-in for Minecraft's ItemStack: an item, a count and a damage value, the one component it keeps.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/**
 * Damage is the only component, so stacks match on item and damage alone.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return this.item == Items.AIR || this.count <= 0; }

    public int getCount() { return this.isEmpty() ? 0 : this.count; }

    public void grow(int increment) { this.count += increment; }

    public void shrink(int decrement) { this.count -= decrement; }

    /**
     * Copying an empty stack gives a new stack, not Minecraft's EMPTY.
     */
    public ItemStack copy() { return this.copyWithCount(this.count); }

    public ItemStack copyWithCount(int count) { ItemStack copy = new ItemStack(this.item, count); copy.damage = this.damage; return copy; }

    public int getMaxStackSize() { return this.item.maxStackSize; }

    public boolean isDamageableItem() { return this.item.maxDamage > 0; }

    public int getDamageValue() { return this.damage; }

    public void setDamageValue(int damage) { this.damage = Math.max(0, Math.min(damage, this.item.maxDamage)); }

    public Item getItem() { return this.isEmpty() ? Items.AIR : this.item; }

    public Component getHoverName() { return Component.literal(this.item.name); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.damage == b.damage; }
}
