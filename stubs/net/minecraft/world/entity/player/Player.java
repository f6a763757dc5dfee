// Stand-in for Minecraft's Player: an inventory in a level; messages are printed and kept.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Position is fixed at 0.5, 64, 0.5 here, whereas a Minecraft player's coordinates follow its
 * movement.
 */
public class Player {
    /** (game) Every message shown to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory();
    private final Level level;

    public Player(Level level) { this.level = level; }

    public Inventory getInventory() { return this.inventory; }

    public ItemStack getMainHandItem() { return this.inventory.getItem(this.inventory.selected); }

    public ItemStack getOffhandItem() { return this.inventory.offhand.get(0); }

    public UUID getUUID() { return this.uuid; }

    public Level level() { return this.level; }

    public double getX() { return 0.5; }

    public double getY() { return 64; }

    public double getZ() { return 0.5; }

    public void displayClientMessage(Component message, boolean actionBar) { System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString()); this.messages.add(message); }
}
