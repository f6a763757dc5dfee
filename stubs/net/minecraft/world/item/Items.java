// Stand-in for Minecraft's Items (game): a handful of items, registered in this order.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers eleven items under minecraft ids; REGISTRY stays first because the later fields
 * register into it during class initialization.
 */
public final class Items {
    public static final MappedRegistry<Item> REGISTRY = new MappedRegistry<>();
    public static final Item AIR = register("air", new Item("Air", 64, 0));
    public static final Item STONE = register("stone", new Item("Stone", 64, 0));
    public static final Item DIRT = register("dirt", new Item("Dirt", 64, 0));
    public static final Item COBBLESTONE = register("cobblestone", new Item("Cobblestone", 64, 0));
    public static final Item TORCH = register("torch", new Item("Torch", 64, 0));
    public static final Item STICK = register("stick", new Item("Stick", 64, 0));
    public static final Item ARROW = register("arrow", new Item("Arrow", 64, 0));
    public static final Item BREAD = register("bread", new Item("Bread", 64, 0));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item("Ender Pearl", 16, 0));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item("Diamond Pickaxe", 1, 1561));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem("Iron Chestplate", 240));

    private Items() {
    }

    private static Item register(String path, Item item) { return REGISTRY.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item); }
}
