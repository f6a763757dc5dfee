// Stand-in for Minecraft's BuiltInRegistries: the item registry, filled by Items.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final MappedRegistry<Item> ITEM = Items.REGISTRY;

    private BuiltInRegistries() {
    }
}
