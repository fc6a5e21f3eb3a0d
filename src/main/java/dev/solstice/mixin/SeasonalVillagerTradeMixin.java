/*
 * Gives each villager the state that SeasonalTradeRegistry works on, exposed through
 * SeasonalVillagerOffersHolder: tracked seasonal offers, a seasonal price shift per offer, offer
 * signatures and the index of the season last applied. The registry is called after vanilla
 * updateTrades and before a trading player is set. Price shifts are added back after vanilla
 * resets special prices. The index, shifts and signatures are saved with the villager and read
 * back after its own data.
 */
package dev.solstice.mixin;

import dev.solstice.trade.SeasonalTradeRegistry;
import dev.solstice.trade.SeasonalVillagerOffersHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class SeasonalVillagerTradeMixin implements SeasonalVillagerOffersHolder {
	@Unique
	private static final String SOLSTICE_APPLIED_SEASON_INDEX_KEY = "solstice_applied_season_index";
	@Unique
	private static final String SOLSTICE_APPLIED_SEASON_BAND_KEY = "solstice_applied_season_band";
	@Unique
	private static final String SOLSTICE_SEASONAL_SIGNATURES_KEY = "solstice_seasonal_offer_signatures";
	@Unique
	private static final String SOLSTICE_SEASONAL_PRICE_ADJUSTMENTS_KEY = "solstice_seasonal_price_adjustments";

	/**
	 * The holder getters return these collections themselves, so callers change the villager's
	 * state in place.
	 */
	@Unique
	private final List<MerchantOffer> solstice$trackedSeasonalOffers = new ArrayList<>();
	/**
	 * Keyed by object identity, so two offers that look equal keep separate entries. Each value is
	 * the amount added to that offer's special price difference.
	 */
	@Unique
	private final Map<MerchantOffer, Integer> solstice$seasonalPriceAdjustments = new IdentityHashMap<>();
	/**
	 * Keeps insertion order, so signatures are saved and reloaded in the same order.
	 */
	@Unique
	private final Set<String> solstice$seasonalOfferSignatures = new LinkedHashSet<>();
	/**
	 * -1 is the starting value, and also what loading gives when neither key is present.
	 */
	@Unique
	private int solstice$appliedSeasonIndex = -1;

	@Inject(method = "updateTrades", at = @At("TAIL"))
	private void solstice$appendSeasonalTrades(CallbackInfo ci) {
		// Runs only on the server side; client copies of the villager are left alone.
		if (((Villager) (Object) this).getCommandSenderWorld() instanceof ServerLevel world) {
			SeasonalTradeRegistry.refreshVillager(world, (Villager) (Object) this);
		}
	}

	@Inject(method = "setTradingPlayer", at = @At("HEAD"))
	private void solstice$ensureSeasonalTrades(Player player, CallbackInfo ci) {
		// Runs at HEAD, so a missing seasonal offer is added before vanilla's setTradingPlayer
		// body runs.
		if (((Villager) (Object) this).getCommandSenderWorld() instanceof ServerLevel world) {
			SeasonalTradeRegistry.ensureVillagerSeasonalOffer(world, (Villager) (Object) this);
		}
	}

	// The game resets every special price when trading stops; the seasonal shift the record holds stays in the offers
	@Inject(method = "resetSpecialPrices", at = @At("TAIL"))
	private void solstice$keepSeasonalPrices(CallbackInfo ci) {
		solstice$seasonalPriceAdjustments.forEach(MerchantOffer::addToSpecialPriceDiff);
	}

	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void solstice$writeSeasonalTradeState(CompoundTag nbt, CallbackInfo ci) {
		nbt.putInt(SOLSTICE_APPLIED_SEASON_INDEX_KEY, solstice$appliedSeasonIndex);
		if (!solstice$seasonalPriceAdjustments.isEmpty()) {
			// Writes one int per current offer, in the villager's offer order, with 0 for offers
			// that have no shift. Loading depends on this position alignment. E.g. a shift only on
			// the second of three offers is saved as [0, n, 0].
			ListTag adjustments = new ListTag();
			for (MerchantOffer offer : ((Villager) (Object) this).getOffers()) {
				adjustments.add(IntTag.valueOf(solstice$seasonalPriceAdjustments.getOrDefault(offer, 0)));
			}
			nbt.put(SOLSTICE_SEASONAL_PRICE_ADJUSTMENTS_KEY, adjustments);
		}

		// This check comes after the shifts are written, so returning early still keeps them. With
		// no signatures, any stale list is removed from the tag.
		if (solstice$seasonalOfferSignatures.isEmpty()) {
			nbt.remove(SOLSTICE_SEASONAL_SIGNATURES_KEY);
			return;
		}

		ListTag signatures = new ListTag();
		for (String signature : solstice$seasonalOfferSignatures) {
			signatures.add(StringTag.valueOf(signature));
		}
		nbt.put(SOLSTICE_SEASONAL_SIGNATURES_KEY, signatures);
	}

	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void solstice$readSeasonalTradeState(CompoundTag nbt, CallbackInfo ci) {
		// Falls back to the older band key when no index was saved
		solstice$appliedSeasonIndex = nbt.contains(SOLSTICE_APPLIED_SEASON_INDEX_KEY, Tag.TAG_INT)
			? nbt.getInt(SOLSTICE_APPLIED_SEASON_INDEX_KEY)
			: nbt.contains(SOLSTICE_APPLIED_SEASON_BAND_KEY, Tag.TAG_INT)
				? nbt.getInt(SOLSTICE_APPLIED_SEASON_BAND_KEY)
				: -1;

		// Cleared first so that a reload replaces the signatures held in memory instead of adding
		// to them.
		solstice$seasonalOfferSignatures.clear();
		if (nbt.contains(SOLSTICE_SEASONAL_SIGNATURES_KEY, Tag.TAG_LIST)) {
			ListTag signatures = nbt.getList(SOLSTICE_SEASONAL_SIGNATURES_KEY, Tag.TAG_STRING);
			for (int i = 0; i < signatures.size(); i++) {
				solstice$seasonalOfferSignatures.add(signatures.getString(i));
			}
		}

		// The saved offers keep their seasonal shift; the record of it comes back with them, offer by offer
		solstice$seasonalPriceAdjustments.clear();
		// getList gives an empty list when the key is absent, so saves without shifts skip the
		// loop.
		ListTag adjustments = nbt.getList(SOLSTICE_SEASONAL_PRICE_ADJUSTMENTS_KEY, Tag.TAG_INT);
		for (int i = 0; i < adjustments.size(); i++) {
			// Entry i belongs to the offer at position i, matching the save order. Zeros are not
			// stored, so offers without a shift stay out of the map.
			if (adjustments.getInt(i) != 0) {
				solstice$seasonalPriceAdjustments.put(((Villager) (Object) this).getOffers().get(i), adjustments.getInt(i));
			}
		}
	}

	@Override
	public List<MerchantOffer> solstice$getTrackedSeasonalOffers() {
		return solstice$trackedSeasonalOffers;
	}

	@Override
	public Map<MerchantOffer, Integer> solstice$getSeasonalPriceAdjustments() {
		return solstice$seasonalPriceAdjustments;
	}

	@Override
	public Set<String> solstice$getSeasonalOfferSignatures() {
		return solstice$seasonalOfferSignatures;
	}

	@Override
	public int solstice$getAppliedSeasonIndex() {
		return solstice$appliedSeasonIndex;
	}

	@Override
	public void solstice$setAppliedSeasonIndex(int seasonIndex) {
		solstice$appliedSeasonIndex = seasonIndex;
	}
}
