// Stand-in for Minecraft's Inventory: slots 0..35 items (0..8 the hotbar), 36..39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Maps slots to items, armour and offhand; a slot past 40 throws here, where Minecraft's getItem
 * gives EMPTY.
 */
public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;

    public int getContainerSize() { return this.items.size() + this.armor.size() + this.offhand.size(); }

    public ItemStack getItem(int slot) { return this.part(slot).get(this.index(slot)); }

    public void setItem(int slot, ItemStack stack) { this.part(slot).set(this.index(slot), stack); }

    /** Whether any slot holds the same item with the same components. */
    public boolean contains(ItemStack stack) { for (int i = 0; i < this.getContainerSize(); i++) if (!this.getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(this.getItem(i), stack)) return true; return false; }

    private NonNullList<ItemStack> part(int slot) { return slot < 36 ? this.items : slot < 40 ? this.armor : this.offhand; }

    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
}
