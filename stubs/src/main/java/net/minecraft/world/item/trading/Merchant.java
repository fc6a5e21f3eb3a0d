// Stand-in for Minecraft 1.21.1 (Mojang names): something a player trades with (villagers, wandering traders).
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    void setTradingPlayer(Player player);

    Player getTradingPlayer();

    MerchantOffers getOffers();

    /** Whether the trading screen shows the trader's level bar. */
    default boolean showProgressBar() {
        return true;
    }

    default boolean canRestock() {
        return false;
    }
}
