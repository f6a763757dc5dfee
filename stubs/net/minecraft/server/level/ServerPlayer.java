// Stand-in for Minecraft's ServerPlayer: a player with a game mode.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * setGameMode returns true even for an unchanged mode, unlike Minecraft.
 */
public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(Level level) { super(level); }

    /** (game) */
    public boolean setGameMode(GameType gameType) { this.gameMode.gameType = gameType; return true; }

    public static class ServerPlayerGameMode {
        private GameType gameType = GameType.SURVIVAL;

        public GameType getGameModeForPlayer() { return this.gameType; }
    }
}
