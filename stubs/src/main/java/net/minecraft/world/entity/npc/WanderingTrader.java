// Stand-in for Minecraft 1.21.1 (Mojang names): the wandering trader: five common offers and one rare one.
package net.minecraft.world.entity.npc;

import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(Level level) {
        super(level);
    }

    @Override
    protected void updateTrades() {
        VillagerTrades.ItemListing[] common = VillagerTrades.WANDERING_TRADER_TRADES.get(1);
        VillagerTrades.ItemListing[] rare = VillagerTrades.WANDERING_TRADER_TRADES.get(2);
        if (common != null && rare != null) {
            MerchantOffers offers = getOffers();
            addOffersFromItemListings(offers, common, 5);
            // The rare pick uses the level's random here; the game uses the trader's own entity
            // random.
            MerchantOffer offer = rare[level().random.nextInt(rare.length)].getOffer(this, level().random);
            if (offer != null) {
                offers.add(offer);
            }
        }
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }
}
