/*
 * Replaces a wandering trader's offers with a fixed list chosen by the world's current season.
 * bootstrapDefaults fills a static map from each TradeSeason to a list of TradeFactory lambdas.
 * refreshTrader reads the season index through SeasonAPI, maps it to a TradeSeason, clears the
 * trader's offers and adds one freshly built offer per factory. refreshLoadedTraders applies that
 * to every wandering trader in a server level. If bootstrapDefaults has not run, every pool lookup
 * is empty and refreshing leaves trades untouched.
 */
package dev.solstice.trade;

import dev.solstice.api.SeasonAPI;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.SeasonCycle;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public final class SeasonalWanderingTraderTrades {
    /**
     * Static pools shared by all levels, one immutable list per season; a season with no list
     * gives null from get, which refreshTrader treats as leaving the trader's current offers
     * alone.
     */
    private static final EnumMap<TradeSeason, List<TradeFactory>> TRADE_POOLS =
            new EnumMap<>(TradeSeason.class);

    /**
     * Set before any register call, so a second bootstrapDefaults call returns at once and keeps
     * the pools as first built.
     */
    private static boolean defaultsBootstrapped = false;

    private SeasonalWanderingTraderTrades() {
    }

    /**
     * Returns without change on a null level or trader, or when trade rotation is turned off in
     * the config.
     */
    public static void refreshTrader(ServerLevel world, WanderingTrader trader) {
        if (world == null || trader == null || !SolsticeConfig.enableTradeRotation) {
            return;
        }

        // The raw index goes through fromSeasonIndex, so an index with no matching TradeSeason
        // still resolves, to MID_SUMMER.
        var season = TradeSeason.fromSeasonIndex(SeasonAPI.getCurrentSeason(world).index());
        var selectedOffers = TRADE_POOLS.get(season);
        if (selectedOffers == null || selectedOffers.isEmpty()) {
            return;
        }

        MerchantOffers offers = trader.getOffers();
        if (offers == null) {
            return;
        }

        // Clearing only happens once a non-empty pool is found, and it drops all earlier offers
        // and their use counts; the new list holds at most one offer per factory, since a null
        // offer is skipped.
        offers.clear();
        for (TradeFactory factory : selectedOffers) {
            // Factories run on every refresh, so each offer gets its own new result stack rather
            // than one shared between traders.
            MerchantOffer offer = factory.create(world);
            if (offer != null) {
                offers.add(offer);
            }
        }
    }

    /**
     * Client-side levels fail the ServerLevel pattern match and are ignored; the config flag is
     * checked here too, to skip the entity scan entirely.
     */
    public static void refreshLoadedTraders(Level world) {
        if (!(world instanceof ServerLevel serverWorld) || !SolsticeConfig.enableTradeRotation) {
            return;
        }

        for (Entity entity : serverWorld.getAllEntities()) {
            if (entity instanceof WanderingTrader trader) {
                refreshTrader(serverWorld, trader);
            }
        }
    }

    public static void bootstrapDefaults() {
        if (defaultsBootstrapped) {
            return;
        }
        defaultsBootstrapped = true;

        // Arguments of sell are item, emerald price, stack size and uses; for example, the moss
        // entry gives 3 moss blocks for 2 emeralds, tradable 6 times per refresh.
        register(TradeSeason.EARLY_SPRING,
                sell(Blocks.MOSS_BLOCK, 2, 3, 6),
                sell(Items.CHERRY_SAPLING, 4, 1, 4),
                sell(Blocks.SNIFFER_EGG, 18, 1, 1),
                sell(Items.BONE_MEAL, 1, 8, 8),
                sell(Items.ALLIUM, 1, 2, 6),
                sell(Items.BIRCH_SAPLING, 2, 2, 6));

        register(TradeSeason.MID_SPRING,
                sell(Items.FLOWERING_AZALEA, 5, 1, 3),
                sell(Items.HONEYCOMB, 3, 3, 5),
                sell(Items.SLIME_BALL, 3, 2, 5),
                sell(Blocks.BEE_NEST, 10, 1, 1),
                sell(Items.PINK_PETALS, 2, 2, 6),
                sell(Items.MANGROVE_PROPAGULE, 4, 1, 4));

        register(TradeSeason.LATE_SPRING,
                sell(Items.PITCHER_POD, 5, 1, 3),
                sell(Items.TORCHFLOWER_SEEDS, 5, 1, 3),
                sell(Items.LEAD, 4, 1, 4),
                sell(Items.NAME_TAG, 7, 1, 2),
                sell(Items.COCOA_BEANS, 2, 8, 8),
                sell(Items.BAMBOO, 2, 8, 8));

        // The trident costs 13 emeralds, sells once, and keeps 28% of its durability, as worked
        // out in sellDamaged.
        register(TradeSeason.EARLY_RAINY,
                sellDamaged(Items.TRIDENT, 13, 1, 0.28F),
                sell(Items.NAUTILUS_SHELL, 5, 1, 3),
                sell(Items.SEA_PICKLE, 2, 3, 6),
                sell(Items.TROPICAL_FISH_BUCKET, 6, 1, 2),
                sell(Items.PRISMARINE_SHARD, 2, 6, 6),
                sell(Items.GLOW_INK_SAC, 3, 4, 5));

        register(TradeSeason.EARLY_SUMMER,
                sell(Blocks.SPONGE, 7, 1, 2),
                sell(Items.JUNGLE_SAPLING, 3, 2, 5),
                sell(Items.SUNFLOWER, 2, 2, 6),
                sell(Items.GLOW_BERRIES, 2, 8, 8),
                sell(Items.MELON_SEEDS, 1, 8, 8),
                sell(Items.SWEET_BERRIES, 2, 8, 8));

        register(TradeSeason.MID_SUMMER,
                sellPotion(Potions.LONG_FIRE_RESISTANCE, 8, 2),
                sell(Blocks.BLUE_ICE, 6, 1, 3),
                sell(Blocks.MAGMA_BLOCK, 3, 2, 5),
                sell(Blocks.CACTUS, 2, 4, 8),
                sell(Items.RED_SAND, 2, 8, 8),
                sell(Items.DRAGON_BREATH, 10, 1, 2));

        register(TradeSeason.LATE_SUMMER,
                sell(Items.GOLDEN_APPLE, 9, 1, 2),
                sell(Items.HONEY_BOTTLE, 3, 2, 5),
                sell(Items.GLISTERING_MELON_SLICE, 4, 2, 5),
                sell(Items.GHAST_TEAR, 9, 1, 2),
                sell(Items.RABBIT_FOOT, 6, 1, 3),
                sell(Items.BLAZE_POWDER, 4, 3, 5));

        // For sellEnchantedBook the order is enchantment, level, price, uses: a level 1 Channeling
        // book for 18 emeralds, once.
        register(TradeSeason.LATE_RAINY,
                sell(Blocks.LIGHTNING_ROD, 3, 1, 4),
                sellEnchantedBook(Enchantments.CHANNELING, 1, 18, 1),
                sell(Items.SPYGLASS, 6, 1, 3),
                sell(Blocks.COPPER_BLOCK, 4, 1, 4),
                sell(Items.DARK_OAK_SAPLING, 3, 2, 5),
                sellPotion(Potions.NIGHT_VISION, 7, 2));

        register(TradeSeason.EARLY_AUTUMN,
                sell(Items.PUMPKIN_PIE, 3, 2, 5),
                sell(Blocks.MUD, 1, 8, 8),
                sell(Items.OAK_HANGING_SIGN, 4, 1, 4),
                sell(Items.BUNDLE, 7, 1, 2),
                sell(Blocks.RED_MUSHROOM_BLOCK, 4, 1, 4),
                sell(Blocks.BROWN_MUSHROOM_BLOCK, 4, 1, 4));

        register(TradeSeason.MID_AUTUMN,
                sell(Blocks.CAMPFIRE, 3, 1, 4),
                sell(Items.COOKED_MUTTON, 2, 5, 6),
                sell(Blocks.PODZOL, 2, 6, 8),
                sell(Items.FERN, 1, 3, 6),
                sell(Items.OAK_LOG, 2, 8, 8),
                sell(Items.HAY_BLOCK, 1, 4, 6));

        register(TradeSeason.LATE_AUTUMN,
                sell(Blocks.LANTERN, 4, 1, 4),
                sell(Blocks.SOUL_TORCH, 2, 4, 6),
                sell(Items.RABBIT_STEW, 4, 1, 3),
                sell(Blocks.ROOTED_DIRT, 2, 4, 6),
                sell(Items.SPRUCE_SAPLING, 2, 2, 6),
                sell(Items.LEATHER, 2, 4, 6));

        // Blue ice also appears in MID_SUMMER; each register call builds its own factories, so the
        // two entries are independent.
        register(TradeSeason.EARLY_WINTER,
                sellEnchantedBoots(Enchantments.FROST_WALKER, 1, 14, 1),
                sell(Items.POWDER_SNOW_BUCKET, 6, 1, 3),
                sell(Blocks.BLUE_ICE, 6, 1, 3),
                sell(Blocks.SNOW_BLOCK, 1, 6, 8),
                sell(Blocks.PACKED_ICE, 3, 4, 6),
                sell(Items.COOKIE, 1, 8, 8));

        register(TradeSeason.MID_WINTER,
                sell(Items.GOAT_HORN, 8, 1, 2),
                sell(Blocks.SOUL_LANTERN, 4, 1, 4),
                sell(Items.RABBIT, 2, 4, 6),
                sell(Items.SPRUCE_LOG, 2, 8, 8),
                sell(Items.GOLDEN_CARROT, 3, 4, 6),
                sellPotion(Potions.HEALING, 5, 2));

        register(TradeSeason.LATE_WINTER,
                sell(Items.ECHO_SHARD, 12, 1, 2),
                sell(Items.DISC_FRAGMENT_5, 10, 1, 2),
                sell(Items.AMETHYST_SHARD, 3, 6, 6),
                sellPotion(Potions.SWIFTNESS, 5, 2),
                sell(Items.ENDER_PEARL, 6, 1, 4),
                sell(Items.TURTLE_SCUTE, 5, 1, 4));
    }

    /**
     * put replaces any list already stored for that season, and List.of copies the varargs into an
     * immutable list that throws on a null element.
     */
    private static void register(TradeSeason season, TradeFactory... factories) {
        TRADE_POOLS.put(season, List.of(factories));
    }

    /**
     * The template stack is built once at registration and copied per offer, so a traded stack
     * never shares mutable state with the template or other offers.
     */
    private static TradeFactory sell(ItemLike item, int emeraldCost, int count, int maxUses) {
        ItemStack template = new ItemStack(item, count);
        return world -> createOffer(emeraldCost, template.copy(), maxUses);
    }

    /**
     * Worked example for the trident, with max damage 250: the fraction 0.28 stays inside the
     * clamp range 0.05 to 0.95, damage is round(250 × 0.72) = 180, under the cap of 249, leaving
     * 70 durability. The clamp and the maxDamage - 1 cap keep at least one point of durability.
     * Items with no max damage are sold unchanged.
     */
    private static TradeFactory sellDamaged(ItemLike item, int emeraldCost, int maxUses, float remainingDurabilityFraction) {
        return world -> {
            ItemStack stack = new ItemStack(item);
            int maxDamage = stack.getMaxDamage();
            if (maxDamage > 0) {
                float clamped = Math.max(0.05F, Math.min(remainingDurabilityFraction, 0.95F));
                int damage = Math.min(maxDamage - 1, Math.round(maxDamage * (1.0F - clamped)));
                stack.setDamageValue(damage);
            }
            return createOffer(emeraldCost, stack, maxUses);
        };
    }

    /**
     * Builds a single potion stack carrying the given potion on each call; no stack size argument
     * is taken.
     */
    private static TradeFactory sellPotion(Holder<Potion> potion, int emeraldCost, int maxUses) {
        return world -> createOffer(emeraldCost, PotionContents.createItemStack(Items.POTION, potion), maxUses);
    }

    /**
     * The enchantment is resolved from the level's registry access when the offer is created, not
     * at registration, since only a key is known at bootstrap; getHolderOrThrow throws if the key
     * is not registered, and that exception propagates out of refreshTrader.
     */
    private static TradeFactory sellEnchantedBook(ResourceKey<Enchantment> enchantmentKey, int level, int emeraldCost, int maxUses) {
        return world -> {
            Holder<Enchantment> enchantment = world.registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(enchantmentKey);
            ItemStack stack = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, level));
            return createOffer(emeraldCost, stack, maxUses);
        };
    }

    private static TradeFactory sellEnchantedBoots(ResourceKey<Enchantment> enchantmentKey, int level, int emeraldCost, int maxUses) {
        return world -> {
            Holder<Enchantment> enchantment = world.registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(enchantmentKey);
            ItemStack stack = new ItemStack(Items.LEATHER_BOOTS);
            // Unlike the book, the enchantment is applied directly to a fresh pair of leather
            // boots at the requested level.
            stack.enchant(enchantment, level);
            return createOffer(emeraldCost, stack, maxUses);
        };
    }

    private static MerchantOffer createOffer(int emeraldCost, ItemStack stack, int maxUses) {
        // Every offer costs emeralds only, with no second cost item, gives 1 experience per trade,
        // and uses a price multiplier of 0.05.
        return new MerchantOffer(new ItemCost(Items.EMERALD, emeraldCost), stack, maxUses, 1, 0.05F);
    }

    /**
     * Pairs each trade season with the matching SeasonCycle index constant; lookups compare these
     * stored ints, not enum ordinals.
     */
    private enum TradeSeason {
        EARLY_SPRING(SeasonCycle.EARLY_SPRING),
        MID_SPRING(SeasonCycle.MID_SPRING),
        LATE_SPRING(SeasonCycle.LATE_SPRING),
        EARLY_RAINY(SeasonCycle.EARLY_RAINY),
        EARLY_SUMMER(SeasonCycle.EARLY_SUMMER),
        MID_SUMMER(SeasonCycle.MID_SUMMER),
        LATE_SUMMER(SeasonCycle.LATE_SUMMER),
        LATE_RAINY(SeasonCycle.LATE_RAINY),
        EARLY_AUTUMN(SeasonCycle.EARLY_AUTUMN),
        MID_AUTUMN(SeasonCycle.MID_AUTUMN),
        LATE_AUTUMN(SeasonCycle.LATE_AUTUMN),
        EARLY_WINTER(SeasonCycle.EARLY_WINTER),
        MID_WINTER(SeasonCycle.MID_WINTER),
        LATE_WINTER(SeasonCycle.LATE_WINTER);

        private final int seasonIndex;

        TradeSeason(int seasonIndex) {
            this.seasonIndex = seasonIndex;
        }

        // Falls back to MID_SUMMER when no entry matches the normalized index.
        private static TradeSeason fromSeasonIndex(int seasonIndex) {
            // The incoming index is normalized by SeasonCycle first, then compared against each
            // constant in declaration order, and the first match is returned.
            int normalized = SeasonCycle.normalize(seasonIndex);
            for (TradeSeason value : values()) {
                if (value.seasonIndex == normalized) {
                    return value;
                }
            }
            return MID_SUMMER;
        }
    }

    @FunctionalInterface
    private interface TradeFactory {
        MerchantOffer create(ServerLevel level);
    }
}
