// Stand-in for Minecraft's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ITEM_PICKUP = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.item.pickup"));

    private SoundEvents() {
    }
}
