package com.telbevex.telbevex;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The game's part: loads the mod as the host does, logs a survival player in and uses up the
 * last cobblestone in the hand.
 */
public final class TelbeVexExample {
    private TelbeVexExample() {
    }

    public static void load(Dist dist) {
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().build();
        new TelbeVexMod(modBus, new ModContainer());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    /** A new survival player in the world, logged in: the policy goes to the client and its settings come back. */
    public static ServerPlayer login() {
        ServerPlayer player = new ServerPlayer(new Level());
        Minecraft.getInstance().player = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void tick(ServerPlayer player) { NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)); }

    /** A tick, the last item in the hand taken out as placing it would, and the next tick. */
    public static void useLastInHand(ServerPlayer player) { tick(player); player.getMainHandItem().shrink(1); tick(player); }

    public static void main(String[] args) {
        load(Dist.CLIENT);
        ServerPlayer player = login();
        player.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        player.getInventory().setItem(12, new ItemStack(Items.COBBLESTONE, 30));
        useLastInHand(player);
        ItemStack hand = player.getMainHandItem();
        System.out.println("hand: " + hand.getCount() + " " + hand.getHoverName().getString());
        System.out.println("slot 12: " + (player.getInventory().getItem(12).isEmpty() ? "empty" : player.getInventory().getItem(12).getCount()));
        System.out.println("action bar: " + player.messages.get(player.messages.size() - 1).getString());
    }
}
