// Stand-in for Minecraft 1.21.1 (Mojang names): the client tells the server which trade of the open merchant menu is selected.
package net.minecraft.network.protocol.game;

public record ServerboundSelectTradePacket(int item) {
    public int getItem() {
        return item;
    }
}
