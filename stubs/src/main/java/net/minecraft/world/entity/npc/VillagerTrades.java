// Stand-in for Minecraft 1.21.1 (Mojang names): the trade listings of each profession by level, and of the
// wandering trader (1 = common, 2 = rare). Only a few novice listings of the game's tables are kept.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;

public class VillagerTrades {
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();
    public static final Int2ObjectMap<ItemListing[]> WANDERING_TRADER_TRADES = new Int2ObjectOpenHashMap<>();

    static {
        novice(VillagerProfession.ARMORER, new EmeraldForItems(Items.COAL, 15, 16, 2), new ItemsForEmeralds(Items.IRON_BOOTS, 4, 1, 12, 1, 0.2F));
        novice(VillagerProfession.BUTCHER, new EmeraldForItems(Items.CHICKEN, 14, 16, 2), new EmeraldForItems(Items.PORKCHOP, 7, 16, 2),
            new EmeraldForItems(Items.RABBIT, 4, 16, 2), new ItemsForEmeralds(Items.RABBIT_STEW, 1, 1, 1));
        novice(VillagerProfession.CARTOGRAPHER, new EmeraldForItems(Items.PAPER, 24, 16, 2), new ItemsForEmeralds(Items.MAP, 7, 1, 1));
        novice(VillagerProfession.CLERIC, new EmeraldForItems(Items.ROTTEN_FLESH, 32, 16, 2), new ItemsForEmeralds(Items.REDSTONE, 1, 2, 1));
        novice(VillagerProfession.FARMER, new EmeraldForItems(Items.WHEAT, 20, 16, 2), new EmeraldForItems(Items.POTATO, 26, 16, 2),
            new EmeraldForItems(Items.CARROT, 22, 16, 2), new EmeraldForItems(Items.BEETROOT, 15, 16, 2), new ItemsForEmeralds(Items.BREAD, 1, 6, 16, 1));
        novice(VillagerProfession.FISHERMAN, new EmeraldForItems(Items.STRING, 20, 16, 2), new EmeraldForItems(Items.COAL, 10, 16, 2));
        novice(VillagerProfession.FLETCHER, new EmeraldForItems(Items.STICK, 32, 16, 2), new ItemsForEmeralds(Items.ARROW, 1, 16, 1));
        novice(VillagerProfession.LEATHERWORKER, new EmeraldForItems(Items.LEATHER, 6, 16, 2), new ItemsForEmeralds(Items.LEATHER_CHESTPLATE, 7, 1, 1));
        novice(VillagerProfession.LIBRARIAN, new EmeraldForItems(Items.PAPER, 24, 16, 2), new ItemsForEmeralds(Items.BOOKSHELF, 9, 1, 1));
        novice(VillagerProfession.MASON, new EmeraldForItems(Items.CLAY_BALL, 10, 16, 2), new ItemsForEmeralds(Items.BRICK, 1, 10, 16, 1));
        novice(VillagerProfession.SHEPHERD, new EmeraldForItems(Items.WHITE_WOOL, 18, 16, 2), new EmeraldForItems(Items.BROWN_WOOL, 18, 16, 2),
            new EmeraldForItems(Items.BLACK_WOOL, 18, 16, 2), new EmeraldForItems(Items.GRAY_WOOL, 18, 16, 2), new ItemsForEmeralds(Items.SHEARS, 2, 1, 1));
        novice(VillagerProfession.TOOLSMITH, new EmeraldForItems(Items.COAL, 15, 16, 2), new ItemsForEmeralds(Items.STONE_HOE, 1, 1, 12, 1, 0.2F));
        novice(VillagerProfession.WEAPONSMITH, new EmeraldForItems(Items.COAL, 15, 16, 2), new ItemsForEmeralds(Items.IRON_AXE, 3, 1, 12, 1, 0.2F));

        // Only a few of the game's wandering trader listings are kept, so the five common picks
        // take five of these eight and the rare pick one of four, where the game's lists are
        // longer.
        WANDERING_TRADER_TRADES.put(1, new ItemListing[] {
            new ItemsForEmeralds(Items.SEA_PICKLE, 2, 1, 5, 1), new ItemsForEmeralds(Items.SLIME_BALL, 4, 1, 5, 1),
            new ItemsForEmeralds(Items.NAUTILUS_SHELL, 5, 1, 5, 1), new ItemsForEmeralds(Items.FERN, 1, 1, 12, 1),
            new ItemsForEmeralds(Items.PUMPKIN, 1, 1, 4, 1), new ItemsForEmeralds(Items.KELP, 3, 1, 12, 1),
            new ItemsForEmeralds(Items.CACTUS, 3, 1, 8, 1), new ItemsForEmeralds(Items.OAK_SAPLING, 5, 1, 8, 1)});
        WANDERING_TRADER_TRADES.put(2, new ItemListing[] {
            new ItemsForEmeralds(Items.TROPICAL_FISH_BUCKET, 5, 1, 4, 1), new ItemsForEmeralds(Items.PACKED_ICE, 3, 1, 6, 1),
            new ItemsForEmeralds(Items.BLUE_ICE, 6, 1, 6, 1), new ItemsForEmeralds(Items.GUNPOWDER, 1, 1, 8, 1)});
    }

    private static void novice(VillagerProfession profession, ItemListing... listings) {
        Int2ObjectMap<ItemListing[]> byLevel = new Int2ObjectOpenHashMap<>();
        // Only level 1 is filled, so a villager of level 2 to 5 finds no listings and gets no
        // offers, where the game has tables for every level.
        byLevel.put(1, listings);
        TRADES.put(profession, byLevel);
    }

    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }

    static class EmeraldForItems implements ItemListing {
        private final ItemCost itemStack;
        private final int maxUses;
        private final int villagerXp;
        private final int emeraldAmount = 1;
        private final float priceMultiplier = 0.05F;

        EmeraldForItems(ItemLike item, int cost, int maxUses, int villagerXp) {
            this.itemStack = new ItemCost(item, cost);
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
        }

        @Override
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            return new MerchantOffer(itemStack, new ItemStack(Items.EMERALD, emeraldAmount), maxUses, villagerXp, priceMultiplier);
        }
    }

    static class ItemsForEmeralds implements ItemListing {
        private final ItemStack itemStack;
        private final int emeraldCost;
        private final int maxUses;
        private final int villagerXp;
        private final float priceMultiplier;

        ItemsForEmeralds(ItemLike item, int emeraldCost, int numberOfItems, int villagerXp) {
            this(item, emeraldCost, numberOfItems, 12, villagerXp, 0.05F);
        }

        ItemsForEmeralds(ItemLike item, int emeraldCost, int numberOfItems, int maxUses, int villagerXp) {
            this(item, emeraldCost, numberOfItems, maxUses, villagerXp, 0.05F);
        }

        ItemsForEmeralds(ItemLike item, int emeraldCost, int numberOfItems, int maxUses, int villagerXp, float priceMultiplier) {
            this.itemStack = new ItemStack(item, numberOfItems);
            this.emeraldCost = emeraldCost;
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
            this.priceMultiplier = priceMultiplier;
        }

        @Override
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemCost(Items.EMERALD, emeraldCost), itemStack.copy(), maxUses, villagerXp, priceMultiplier);
        }
    }
}
