package dev.solstice.trade;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Holder for per-villager seasonal offer tracking used to apply and replace trades
 * whenever season changes.
 */
public interface SeasonalVillagerOffersHolder {
    /**
     * Callers mutate these collections in place, so implementations must return live, persistent
     * instances.
     */
    List<MerchantOffer> solstice$getTrackedSeasonalOffers();

    Map<MerchantOffer, Integer> solstice$getSeasonalPriceAdjustments();

    Set<String> solstice$getSeasonalOfferSignatures();

    int solstice$getAppliedSeasonIndex();

    void solstice$setAppliedSeasonIndex(int seasonIndex);
}
