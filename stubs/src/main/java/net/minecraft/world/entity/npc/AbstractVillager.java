// Stand-in for Minecraft 1.21.1 (Mojang names): a trading mob (villager, wandering trader): its offers, made
// on first use by updateTrades(), its trading player, and the offers in its saved data.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends LivingEntity implements Merchant {
    private Player tradingPlayer;
    protected MerchantOffers offers;

    protected AbstractVillager(Level level) {
        super(level);
    }

    @Override
    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    @Override
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    @Override
    public MerchantOffers getOffers() {
        if (level().isClientSide()) {
            throw new IllegalStateException("Cannot load Villager offers on the client");
        }
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    protected abstract void updateTrades();

    protected void stopTrading() {
        setTradingPlayer(null);
    }

    /** Adds up to count offers from listings picked at random, each listing at most once. */
    protected void addOffersFromItemListings(MerchantOffers givenOffers, VillagerTrades.ItemListing[] listings, int count) {
        List<VillagerTrades.ItemListing> remaining = new ArrayList<>(Arrays.asList(listings));
        int added = 0;
        while (added < count && !remaining.isEmpty()) {
            // Picks use the level's random source here; the game draws from the trader's own
            // entity random.
            MerchantOffer offer = remaining.remove(level().random.nextInt(remaining.size())).getOffer(this, level().random);
            if (offer != null) {
                givenOffers.add(offer);
                added++;
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (!level().isClientSide()) {
            MerchantOffers current = getOffers();
            if (!current.isEmpty()) {
                // The game also saves the trader's inventory beside the offers; this stub writes
                // only the offers.
                tag.put("Offers", current.createTag(level().registryAccess()));
            }
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Offers")) {
            offers = MerchantOffers.parse(tag.get("Offers"), level().registryAccess());
        }
    }
}
