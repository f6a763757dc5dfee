/*
 * Loads the mod with only a server file that sets forceDisable, so after the hand's last arrow is
 * used the ten arrows in slot 9 stay put and the hand ends empty.
 */
package com.telbevex.telbevex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;

class ForceDisableTest {
    @Test
    void forceDisableInTheServerFileStopsRefills() throws IOException {
        Game.load(Dist.CLIENT, null, "forceDisable = true\n");
        ServerPlayer player = TelbeVexExample.login();
        Game.give(player, 0, Items.ARROW, 1);
        Game.give(player, 9, Items.ARROW, 10);
        TelbeVexExample.useLastInHand(player);
        assertTrue(player.getMainHandItem().isEmpty());
    }
}
