// Stand-in for Minecraft 1.21.1 (Mojang names): the menu of a player trading with a merchant. In the game the
// client's menu holds the offers the server sends; in this one process it reads them from the merchant itself.
package net.minecraft.world.inventory;

import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;

    public MerchantMenu(Merchant trader) {
        this.trader = trader;
    }

    /** Closing the trade ends the merchant's trading with the player. */
    @Override
    public void removed() {
        trader.setTradingPlayer(null);
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    public boolean showProgressBar() {
        return trader.showProgressBar();
    }

    public boolean canRestock() {
        return trader.canRestock();
    }
}
