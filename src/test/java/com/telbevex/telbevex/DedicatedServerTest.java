/*
 * Loads the mod as a dedicated server with no config files, then checks that the client half stays
 * out: no key mapping is registered, R and a client tick open no screen, and a HUD render draws
 * nothing. The server refill still works, and the hand's last arrow is replaced by the ten from
 * slot 9.
 */
package com.telbevex.telbevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

class DedicatedServerTest {
    @Test
    void dedicatedServerSkipsTheClientPartAndStillRefills() throws IOException {
        Game.load(Dist.DEDICATED_SERVER, null, null);
        assertTrue(KeyMapping.ALL.isEmpty());
        ServerPlayer player = TelbeVexExample.login();
        Game.give(player, 0, Items.ARROW, 1);
        Game.give(player, 9, Items.ARROW, 10);
        KeyMapping.click(GLFW.GLFW_KEY_R);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        assertNull(Minecraft.getInstance().screen);
        assertEquals(List.of(), graphics.drawn);
        TelbeVexExample.useLastInHand(player);
        assertEquals(10, player.getMainHandItem().getCount());
    }
}
