// Stand-in for Minecraft 1.21.1 (Mojang names): a villager: its villager data, trades from its profession's
// listings, special prices that reset when trading stops, and its saved data.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    /**
     * Kept in a plain field here; the game stores it in synced entity data so clients see changes.
     */
    private VillagerData villagerData;

    public Villager(Level level) {
        this(level, VillagerType.PLAINS);
    }

    public Villager(Level level, VillagerType type) {
        super(level);
        this.villagerData = new VillagerData(type, VillagerProfession.NONE, 1);
    }

    @Override
    public VillagerData getVillagerData() {
        return villagerData;
    }

    /** A new profession drops the offers, which are made again from the new profession on next use. */
    @Override
    public void setVillagerData(VillagerData data) {
        if (villagerData.getProfession() != data.getProfession()) {
            offers = null;
        }
        villagerData = data;
    }

    /** What a player's right click does (the game's mobInteract -> startTrading); reputation is not modelled. */
    public void startTrading(Player player) {
        setTradingPlayer(player);
    }

    @Override
    public void setTradingPlayer(Player player) {
        boolean stopping = getTradingPlayer() != null && player == null;
        super.setTradingPlayer(player);
        if (stopping) {
            stopTrading();
        }
    }

    @Override
    protected void stopTrading() {
        super.stopTrading();
        resetSpecialPrices();
    }

    private void resetSpecialPrices() {
        if (!level().isClientSide()) {
            for (MerchantOffer offer : getOffers()) {
                offer.resetSpecialPriceDiff();
            }
        }
    }

    /** Two offers picked from the listings of the villager's profession at its level. */
    @Override
    protected void updateTrades() {
        VillagerData data = getVillagerData();
        // This stub always reads TRADES; the game switches to its rebalanced tables when that
        // experimental feature is enabled.
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = VillagerTrades.TRADES.get(data.getProfession());
        if (byLevel != null && !byLevel.isEmpty()) {
            VillagerTrades.ItemListing[] listings = byLevel.get(data.getLevel());
            if (listings != null) {
                addOffersFromItemListings(getOffers(), listings, 2);
            }
        }
    }

    @Override
    public boolean canRestock() {
        return true;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag data = new CompoundTag();
        data.putString("type", String.valueOf(BuiltInRegistries.VILLAGER_TYPE.getKey(villagerData.getType())));
        data.putString("profession", String.valueOf(BuiltInRegistries.VILLAGER_PROFESSION.getKey(villagerData.getProfession())));
        data.putInt("level", villagerData.getLevel());
        // The game's villager also saves its xp, food level, gossips and restock times; this stub
        // writes only its villager data.
        tag.put("VillagerData", data);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData", Tag.TAG_COMPOUND)) {
            CompoundTag data = tag.getCompound("VillagerData");
            ResourceLocation typeId = ResourceLocation.tryParse(data.getString("type"));
            ResourceLocation professionId = ResourceLocation.tryParse(data.getString("profession"));
            VillagerType type = typeId != null && BuiltInRegistries.VILLAGER_TYPE.containsKey(typeId) ? BuiltInRegistries.VILLAGER_TYPE.get(typeId) : VillagerType.PLAINS;
            VillagerProfession profession = professionId != null && BuiltInRegistries.VILLAGER_PROFESSION.containsKey(professionId)
                ? BuiltInRegistries.VILLAGER_PROFESSION.get(professionId) : VillagerProfession.NONE;
            villagerData = new VillagerData(type, profession, data.contains("level") ? data.getInt("level") : 1);
        }
    }
}
