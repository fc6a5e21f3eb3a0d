// Stand-in for Minecraft 1.21.1 (Mojang names): one trade of a merchant: costs, result, uses, demand and prices.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPredicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final boolean rewardExp;
    private int specialPriceDiff;
    private int demand;
    private final float priceMultiplier;
    private final int xp;

    private MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses,
                          boolean rewardExp, int specialPriceDiff, int demand, float priceMultiplier, int xp) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.rewardExp = rewardExp;
        this.specialPriceDiff = specialPriceDiff;
        this.demand = demand;
        this.priceMultiplier = priceMultiplier;
        this.xp = xp;
    }

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, uses, maxUses, xp, priceMultiplier, 0);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this(baseCostA, costB, result, uses, maxUses, true, 0, demand, priceMultiplier, xp);
    }

    public ItemStack getBaseCostA() {
        return baseCostA.itemStack();
    }

    /** The first cost as the player pays it: the base count raised by demand, moved by the special price, kept in 1..stack size. */
    public ItemStack getCostA() {
        return baseCostA.itemStack().copyWithCount(getModifiedCostCount(baseCostA));
    }

    private int getModifiedCostCount(ItemCost cost) {
        int base = cost.count();
        int demandExtra = Math.max(0, (int) Math.floor((float) (base * demand) * priceMultiplier));
        return Math.max(1, Math.min(base + demandExtra + specialPriceDiff, cost.itemStack().getMaxStackSize()));
    }

    public ItemStack getCostB() {
        return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
    }

    public ItemStack getResult() {
        return result;
    }

    public void updateDemand() {
        demand = demand + uses - (maxUses - uses);
    }

    public int getUses() {
        return uses;
    }

    public void resetUses() {
        uses = 0;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public void increaseUses() {
        uses++;
    }

    public int getDemand() {
        return demand;
    }

    public void addToSpecialPriceDiff(int add) {
        specialPriceDiff += add;
    }

    public void resetSpecialPriceDiff() {
        specialPriceDiff = 0;
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public float getPriceMultiplier() {
        return priceMultiplier;
    }

    public int getXp() {
        return xp;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    public boolean satisfiedBy(ItemStack playerOfferA, ItemStack playerOfferB) {
        if (!baseCostA.test(playerOfferA) || playerOfferA.getCount() < getModifiedCostCount(baseCostA)) {
            return false;
        }
        return costB.isEmpty() ? playerOfferB.isEmpty() : costB.get().test(playerOfferB) && playerOfferB.getCount() >= costB.get().count();
    }

    public MerchantOffer copy() {
        return new MerchantOffer(baseCostA, costB, result.copy(), uses, maxUses, rewardExp, specialPriceDiff, demand, priceMultiplier, xp);
    }

    /** Saves the offer with the field names of the game's MerchantOffer codec. */
    CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.put("buy", saveCost(baseCostA, registries));
        costB.ifPresent(cost -> tag.put("buyB", saveCost(cost, registries)));
        tag.put("sell", result.save(registries));
        tag.putInt("uses", uses);
        tag.putInt("maxUses", maxUses);
        tag.putBoolean("rewardExp", rewardExp);
        tag.putInt("specialPrice", specialPriceDiff);
        tag.putInt("demand", demand);
        tag.putFloat("priceMultiplier", priceMultiplier);
        tag.putInt("xp", xp);
        return tag;
    }

    static MerchantOffer load(CompoundTag tag, HolderLookup.Provider registries) {
        ItemCost buy = loadCost(tag.getCompound("buy"), registries);
        ItemStack sell = ItemStack.parseOptional(registries, tag.getCompound("sell"));
        if (buy == null || sell.isEmpty()) {
            return null;
        }
        return new MerchantOffer(buy, Optional.ofNullable(tag.contains("buyB") ? loadCost(tag.getCompound("buyB"), registries) : null), sell,
            tag.getInt("uses"), tag.getInt("maxUses"), !tag.contains("rewardExp") || tag.getBoolean("rewardExp"),
            tag.getInt("specialPrice"), tag.getInt("demand"), tag.getFloat("priceMultiplier"), tag.getInt("xp"));
    }

    // A cost is saved as its stack; "exact" marks a cost that asks for the stack's components.
    private static CompoundTag saveCost(ItemCost cost, HolderLookup.Provider registries) {
        // The game's ItemCost codec writes only id, count and the required components predicate.
        // This stub writes a whole saved stack plus an exact flag, so its tags differ from the
        // game's.
        CompoundTag tag = (CompoundTag) cost.itemStack().copyWithCount(Math.max(1, cost.count())).save(registries);
        tag.putInt("count", cost.count());
        tag.putBoolean("exact", !cost.components().equals(DataComponentPredicate.EMPTY));
        return tag;
    }

    private static ItemCost loadCost(CompoundTag tag, HolderLookup.Provider registries) {
        ItemStack stack = ItemStack.parseOptional(registries, tag);
        if (stack.isEmpty()) {
            return null;
        }
        // With exact set, the cost requires every component of the loaded stack, item defaults
        // included. The game's codec reads only the components listed in the saved predicate.
        DataComponentPredicate components = tag.getBoolean("exact") ? DataComponentPredicate.allOf(stack.getComponents()) : DataComponentPredicate.EMPTY;
        return new ItemCost(stack.getItemHolder(), tag.getInt("count"), components, stack);
    }
}
