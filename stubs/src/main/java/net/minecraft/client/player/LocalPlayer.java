// Stand-in for Minecraft 1.21.1 (Mojang names): the client's own player, in the client's level.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.Fluids;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ClientPacketListener connection, String name) {
        super(level, name);
        this.connection = connection;
    }

    /** Whether the player's eyes (1.62 above the feet) are in water. */
    public boolean isUnderWater() {
        return level().getFluidState(BlockPos.containing(getX(), getY() + 1.62, getZ())).is(Fluids.WATER);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft.getInstance().getChat().addMessage(message);
    }
}
