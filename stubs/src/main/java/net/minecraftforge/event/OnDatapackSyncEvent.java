// Stand-in for Minecraft Forge (written for this project from the mod's calls): fired when data packs are sent to a joining player, or to all players after a reload (player null).
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.eventbus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final PlayerList playerList;
    /**
     * The player is kept but never exposed here; Forge's event returns it from getPlayer, null
     * after a reload.
     */
    private final ServerPlayer player;

    public OnDatapackSyncEvent(PlayerList playerList, ServerPlayer player) {
        this.playerList = playerList;
        this.player = player;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
