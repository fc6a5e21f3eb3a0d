/*
 * Keeps a per-profession table of seasonal villager offers, plus per-type factory trades, and
 * splices up to two of them onto the front of each villager's offer list, then nudges every
 * offer's price by a biome-and-season rate. Both tables are filled by the registration methods,
 * first from bootstrapDefaults and then from the data loader. refreshVillager strips the seasonal
 * offers it added earlier, found through the tracking state each villager exposes as
 * SeasonalVillagerOffersHolder, and inserts a fresh random pick. ensureVillagerSeasonalOffer
 * checks whether the villager is stale and calls refreshVillager only when it is. Pricing is
 * applied as a difference against the adjustment recorded per offer, so repeated refreshes replace
 * the price shift rather than stacking it.
 */
package dev.solstice.trade;

import dev.solstice.api.SeasonAPI;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.Season;
import dev.solstice.season.SeasonCycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Stores seasonal villager offers and injects them into professions by band.
 */
public final class SeasonalTradeRegistry {
    /**
     * Upper bound on inserted seasonal offers. A villager gets fewer when fewer trades are
     * registered for its season.
     */
    private static final int SEASONAL_OFFERS_PER_VILLAGER = 2;
    /**
     * Doubles as a tag: isSeasonalOffer recognises seasonal offers only by this exact price
     * multiplier, which offer() gives every default seasonal offer.
     */
    public static final float SEASONAL_OFFER_PRICE_MULTIPLIER = 0.051f;

    /**
     * Builds a fresh offer for a world on each call. getTypedTrades invokes it every time the
     * trade list is read.
     */
    @FunctionalInterface
    interface SeasonalTradeFactory {
        MerchantOffer create(ServerLevel world);
    }

    /**
     * Trade seasons as five bands, with a RAINY band that no plain Season value maps to.
     */
    public enum TradeSeasonBand {
        SPRING,
        RAINY,
        SUMMER,
        AUTUMN,
        WINTER;

        /**
         * A null season falls back to SPRING. RAINY is reached only through fromSubSeasonIndex.
         */
        public static TradeSeasonBand fromSeason(Season season) {
            if (season == null) {
                return SPRING;
            }
            return switch (season) {
                case SPRING -> SPRING;
                case SUMMER -> SUMMER;
                case AUTUMN -> AUTUMN;
                case WINTER -> WINTER;
            };
        }

        /**
         * Maps the normalized sub-season index to a band: 0-2 spring, 3 and 7 rainy, 4-6 summer,
         * 8-10 autumn, and any other value winter. Index 7, for example, gives RAINY even though
         * it sits between summer and autumn indices.
         */
        public static TradeSeasonBand fromSubSeasonIndex(int seasonIndex) {
            return switch (SeasonCycle.normalize(seasonIndex)) {
                case 0, 1, 2 -> SPRING;
                case 3, 7 -> RAINY;
                case 4, 5, 6 -> SUMMER;
                case 8, 9, 10 -> AUTUMN;
                default -> WINTER;
            };
        }

        public String translationSuffix() {
            return switch (this) {
                case SPRING -> "spring";
                case RAINY -> "rainy";
                case SUMMER -> "summer";
                case AUTUMN -> "autumn";
                case WINTER -> "winter";
            };
        }
    }

    /**
     * Band trades keyed by profession registry id. Each band holds a synchronized list of template
     * offers that are copied on use and never handed to villagers directly.
     */
    private static final Map<ResourceLocation, EnumMap<TradeSeasonBand, List<MerchantOffer>>> REGISTERED_TRADES = new ConcurrentHashMap<>();
    /**
     * Factory trades keyed by villager type and profession, then by normalized sub-season index.
     * When they exist, they take precedence over REGISTERED_TRADES.
     */
    private static final Map<TypedTradeKey, Map<Integer, List<SeasonalTradeFactory>>> REGISTERED_TYPED_TRADES = new ConcurrentHashMap<>();
    /**
     * Guards bootstrapDefaults so the default tables are registered only once per class load.
     */
    private static boolean defaultsBootstrapped = false;

    private record TypedTradeKey(ResourceLocation villagerTypeId, ResourceLocation professionId) {
    }

    private SeasonalTradeRegistry() {
    }

    /**
     * Public entry for callers that think in four seasons. The season is folded to a band first,
     * so RAINY cannot be targeted here.
     */
    public static void registerSeasonTrade(VillagerProfession profession, Season season, MerchantOffer offer) {
        registerSeasonTrade(profession, TradeSeasonBand.fromSeason(season), offer);
    }

    public static int seasonalOffersPerVillager() {
        return SEASONAL_OFFERS_PER_VILLAGER;
    }

    /**
     * Compares within a tolerance rather than with ==, so float rounding in a stored multiplier
     * does not hide the tag.
     */
    public static boolean isSeasonalOffer(MerchantOffer offer) {
        return offer != null
                && Math.abs(offer.getPriceMultiplier() - SEASONAL_OFFER_PRICE_MULTIPLIER) < 0.000001f;
    }

    /**
     * Counts only the unbroken run of tagged offers at the start. For [seasonal, seasonal,
     * vanilla, seasonal] the result is 2, which matches refreshVillager inserting its picks at the
     * front.
     */
    public static int countLeadingSeasonalOffers(MerchantOffers offers) {
        if (offers == null || offers.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (MerchantOffer offer : offers) {
            if (!isSeasonalOffer(offer)) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * Silently ignores null arguments and professions missing from the registry. Repeated calls
     * append duplicates rather than replacing earlier entries.
     */
    private static void registerSeasonTrade(VillagerProfession profession, TradeSeasonBand seasonBand, MerchantOffer offer) {
        if (profession == null || seasonBand == null || offer == null) {
            return;
        }

        ResourceLocation professionId = BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession);
        if (professionId == null) {
            return;
        }

        // A copy is stored, so later changes to the caller's offer object do not alter the
        // template.
        REGISTERED_TRADES
                .computeIfAbsent(professionId, ignored -> new EnumMap<>(TradeSeasonBand.class))
                .computeIfAbsent(seasonBand, ignored -> Collections.synchronizedList(new ArrayList<>()))
                .add(offer.copy());
    }

    /**
     * Package-private hook for typed trades. The index is normalized before it becomes a key, so
     * lookups must normalize the same way, which getTypedTrades does.
     */
    static void registerTypedSeasonTrade(
            ResourceLocation villagerTypeId,
            VillagerProfession profession,
            int seasonIndex,
            SeasonalTradeFactory factory
    ) {
        if (villagerTypeId == null || profession == null || factory == null) {
            return;
        }

        ResourceLocation professionId = BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession);
        if (professionId == null) {
            return;
        }

        REGISTERED_TYPED_TRADES
                .computeIfAbsent(new TypedTradeKey(villagerTypeId, professionId), ignored -> new ConcurrentHashMap<>())
                .computeIfAbsent(SeasonCycle.normalize(seasonIndex), ignored -> Collections.synchronizedList(new ArrayList<>()))
                .add(factory);
    }

    /**
     * Unconditionally replaces this villager's seasonal offers and reprices everything. The
     * villager must implement SeasonalVillagerOffersHolder or the cast below throws.
     */
    public static void refreshVillager(ServerLevel world, Villager villager) {
        if (world == null || villager == null) {
            return;
        }

        MerchantOffers offers = villager.getOffers();
        if (offers == null) {
            return;
        }

        // The normalized index is both the lookup key for typed trades and the value recorded as
        // applied, so ensureVillagerSeasonalOffer compares like with like.
        int currentSeasonIndex = SeasonCycle.normalize(SeasonAPI.getCurrentSeason(world).index());
        TradeSeasonBand currentSeasonBand = TradeSeasonBand.fromSubSeasonIndex(currentSeasonIndex);
        SeasonalVillagerOffersHolder holder = (SeasonalVillagerOffersHolder) villager;

        List<MerchantOffer> trackedOffers = holder.solstice$getTrackedSeasonalOffers();
        Map<MerchantOffer, Integer> seasonalPriceAdjustments = holder.solstice$getSeasonalPriceAdjustments();
        Set<String> seasonalOfferSignatures = holder.solstice$getSeasonalOfferSignatures();
        // Removes by content signature first, which catches offers that match a recorded signature
        // but are no longer the same tracked instances, and drops their price records too.
        if (!seasonalOfferSignatures.isEmpty()) {
            offers.removeIf(offer -> seasonalOfferSignatures.contains(signatureOf(offer)));
            seasonalPriceAdjustments.keySet().removeIf(offer -> seasonalOfferSignatures.contains(signatureOf(offer)));
            seasonalOfferSignatures.clear();
        }
        // Then removes the tracked instances themselves, with their price records. Clearing both
        // stores before inserting keeps old picks from surviving next to new ones.
        if (!trackedOffers.isEmpty()) {
            offers.removeAll(trackedOffers);
            trackedOffers.forEach(seasonalPriceAdjustments::remove);
            trackedOffers.clear();
        }

        // When rotation is disabled, the removals above still run, so turning the option off
        // clears previously added seasonal offers.
        if (SolsticeConfig.enableTradeRotation) {
            List<MerchantOffer> templates = getRegisteredTrades(world, villager, currentSeasonIndex, currentSeasonBand);
            int insertIndex = 0;
            for (MerchantOffer offer : pickTrades(templates, world.random, SEASONAL_OFFERS_PER_VILLAGER)) {
                MerchantOffer copy = offer.copy();
                // Inserting at a rising index keeps the picks in order at the head of the list,
                // where countLeadingSeasonalOffers expects them.
                offers.add(insertIndex, copy);
                trackedOffers.add(copy);
                seasonalOfferSignatures.add(signatureOf(copy));
                insertIndex++;
            }
        }

        // Recorded before repricing, so the season check in ensureVillagerSeasonalOffer sees this
        // refresh as applied.
        holder.solstice$setAppliedSeasonIndex(currentSeasonIndex);
        // Runs after insertion so the new seasonal copies get their biome price shift in the same
        // pass.
        applyBiomeSeasonPricing(world, villager, offers, seasonalPriceAdjustments, currentSeasonBand);
    }

    /**
     * Forces a refresh of every villager in a server level. Client-side levels are ignored.
     */
    public static void refreshLoadedVillagers(Level world) {
        if (!(world instanceof ServerLevel serverWorld)) {
            return;
        }

        for (Entity entity : serverWorld.getAllEntities()) {
            if (entity instanceof Villager villager) {
                refreshVillager(serverWorld, villager);
            }
        }
    }

    /**
     * Cheaper periodic check: refreshVillager runs only when the stored season index differs, the
     * leading seasonal count is wrong, or rotation is off while seasonal offers remain.
     */
    public static void ensureVillagerSeasonalOffer(ServerLevel world, Villager villager) {
        if (world == null || villager == null) {
            return;
        }

        MerchantOffers offers = villager.getOffers();
        if (offers == null) {
            return;
        }

        int currentSeasonIndex = SeasonCycle.normalize(SeasonAPI.getCurrentSeason(world).index());
        TradeSeasonBand currentSeasonBand = TradeSeasonBand.fromSubSeasonIndex(currentSeasonIndex);
        SeasonalVillagerOffersHolder holder = (SeasonalVillagerOffersHolder) villager;

        // For typed trades this call runs the factories just to count them, so it builds new
        // offers even when no refresh follows.
        List<MerchantOffer> expectedTrades = SolsticeConfig.enableTradeRotation
                ? getRegisteredTrades(world, villager, currentSeasonIndex, currentSeasonBand)
                : List.of();
        // Expected count is capped by availability. Five registered trades expect 2, one trade
        // expects 1, and none expects 0.
        int expectedSeasonalOfferCount = Math.min(SEASONAL_OFFERS_PER_VILLAGER, expectedTrades.size());
        int actualSeasonalOfferCount = countLeadingSeasonalOffers(offers);
        boolean seasonChanged = holder.solstice$getAppliedSeasonIndex() != currentSeasonIndex;
        boolean seasonalOffersOutOfSync = actualSeasonalOfferCount != expectedSeasonalOfferCount;
        // Needed separately because, with rotation off, the expected count is 0 and a mismatch
        // alone would already trigger the refresh. This flag states that intent explicitly.
        boolean shouldClearDisabledSeasonal = !SolsticeConfig.enableTradeRotation && actualSeasonalOfferCount > 0;

        if (seasonChanged || seasonalOffersOutOfSync || shouldClearDisabledSeasonal) {
            refreshVillager(world, villager);
        }
    }

    /**
     * Runs the staleness check for every villager in a server level. Other level types are
     * skipped.
     */
    public static void ensureLoadedVillagers(Level world) {
        if (!(world instanceof ServerLevel serverWorld)) {
            return;
        }

        for (Entity entity : serverWorld.getAllEntities()) {
            if (entity instanceof Villager villager) {
                ensureVillagerSeasonalOffer(serverWorld, villager);
            }
        }
    }

    /**
     * Registers one default offer per band for thirteen professions, then loads configured trades
     * on top. Because the flag is set first, a second call returns early even if the first call
     * failed partway through.
     */
    public static void bootstrapDefaults() {
        if (defaultsBootstrapped) {
            return;
        }
        defaultsBootstrapped = true;

        // Arguments go in band order: spring, rainy, summer, autumn, winter. Here chainmail boots
        // cost 5 emeralds in spring, 1 per trade, with 4 uses.
        registerProfessionCycle(VillagerProfession.ARMORER,
                offer(5, Items.CHAINMAIL_BOOTS, 1, 4),
                offer(4, Items.CAULDRON, 1, 5),
                offer(3, Items.BUCKET, 2, 6),
                offer(5, Items.SHIELD, 1, 4),
                offer(8, Items.CHAINMAIL_CHESTPLATE, 1, 3));
        registerProfessionCycle(VillagerProfession.BUTCHER,
                offer(3, Items.COOKED_CHICKEN, 6, 8),
                offer(4, Items.RABBIT_STEW, 1, 5),
                offer(4, Items.COOKED_BEEF, 5, 7),
                offer(4, Items.COOKED_MUTTON, 6, 7),
                offer(4, Items.COOKED_RABBIT, 5, 6));
        registerProfessionCycle(VillagerProfession.CARTOGRAPHER,
                offer(3, Items.MAP, 3, 7),
                offer(4, Items.COMPASS, 1, 5),
                offer(6, Items.SPYGLASS, 1, 4),
                offer(3, Items.ITEM_FRAME, 3, 6),
                offer(3, Items.PAPER, 24, 8));
        registerProfessionCycle(VillagerProfession.CLERIC,
                offer(3, Items.HONEY_BOTTLE, 2, 6),
                offer(4, Items.GLOW_INK_SAC, 3, 6),
                offer(5, Items.MAGMA_CREAM, 2, 5),
                offer(3, Items.REDSTONE, 10, 8),
                offer(4, Items.GLOWSTONE_DUST, 8, 7));
        registerProfessionCycle(VillagerProfession.FARMER,
                offer(3, Items.BONE_MEAL, 8, 8),
                offer(3, Items.COCOA_BEANS, 8, 8),
                offer(3, Items.MELON_SLICE, 12, 8),
                offer(2, Blocks.MOSS_CARPET, 2, 6),
                offer(3, Items.PUMPKIN_PIE, 2, 6));
        registerProfessionCycle(VillagerProfession.FISHERMAN,
                offer(4, Items.SALMON, 8, 8),
                offer(3, Items.KELP, 16, 8),
                offer(4, Items.COD, 10, 8),
                offer(3, Items.DRIED_KELP, 12, 7),
                offer(5, Items.PACKED_ICE, 4, 5));
        registerProfessionCycle(VillagerProfession.FLETCHER,
                offer(3, Items.ARROW, 24, 8),
                offer(5, Items.BOW, 1, 4),
                offer(7, Items.CROSSBOW, 1, 3),
                offer(3, Items.FEATHER, 12, 8),
                offer(4, Items.ARROW, 32, 7));
        registerProfessionCycle(VillagerProfession.LEATHERWORKER,
                offer(4, Items.LEATHER_BOOTS, 1, 5),
                offer(5, Items.LEATHER_HORSE_ARMOR, 1, 4),
                offer(3, Items.LEATHER, 10, 8),
                offer(3, Items.RABBIT_HIDE, 12, 7),
                offer(5, Items.LEATHER_CHESTPLATE, 1, 4));
        registerProfessionCycle(VillagerProfession.LIBRARIAN,
                offer(3, Items.BOOK, 5, 8),
                offer(4, Items.WRITABLE_BOOK, 2, 6),
                offer(5, Items.BOOKSHELF, 2, 5),
                offer(3, Items.PAPER, 24, 8),
                offer(4, Items.LANTERN, 2, 5));
        registerProfessionCycle(VillagerProfession.MASON,
                offer(2, Items.FLOWER_POT, 3, 8),
                offer(3, Items.CLAY_BALL, 16, 8),
                offer(4, Items.SANDSTONE, 8, 7),
                offer(4, Items.ORANGE_TERRACOTTA, 12, 7),
                offer(5, Items.PACKED_ICE, 4, 5));
        registerProfessionCycle(VillagerProfession.SHEPHERD,
                offer(3, Items.PINK_CARPET, 6, 8),
                offer(3, Items.LIGHT_BLUE_WOOL, 6, 8),
                offer(3, Items.YELLOW_WOOL, 6, 8),
                offer(3, Items.ORANGE_WOOL, 6, 8),
                offer(3, Items.WHITE_WOOL, 6, 8));
        registerProfessionCycle(VillagerProfession.TOOLSMITH,
                offer(4, Items.SHEARS, 1, 5),
                offer(4, Items.IRON_HOE, 1, 5),
                offer(6, Items.IRON_AXE, 1, 4),
                offer(4, Items.IRON_SHOVEL, 1, 5),
                offer(7, Items.IRON_PICKAXE, 1, 4));
        registerProfessionCycle(VillagerProfession.WEAPONSMITH,
                offer(7, Items.IRON_SWORD, 1, 4),
                offer(5, Items.SHIELD, 1, 5),
                offer(4, Items.FLINT_AND_STEEL, 1, 6),
                offer(7, Items.IRON_AXE, 1, 4),
                offer(7, Items.IRON_SWORD, 1, 4));

        // Loaded after the defaults, so configured trades are appended to the same band lists
        // rather than replacing the defaults.
        SeasonalTradeDataLoader.loadConfiguredTrades();
    }

    private static void registerProfessionCycle(
            VillagerProfession profession,
            MerchantOffer spring,
            MerchantOffer rainy,
            MerchantOffer summer,
            MerchantOffer autumn,
            MerchantOffer winter
    ) {
        registerSeasonTrade(profession, TradeSeasonBand.SPRING, spring);
        registerSeasonTrade(profession, TradeSeasonBand.RAINY, rainy);
        registerSeasonTrade(profession, TradeSeasonBand.SUMMER, summer);
        registerSeasonTrade(profession, TradeSeasonBand.AUTUMN, autumn);
        registerSeasonTrade(profession, TradeSeasonBand.WINTER, winter);
    }

    /**
     * Builds an emerald-for-item offer with 2 experience and the seasonal tag multiplier. For
     * example, offer(3, Items.BUCKET, 2, 6) sells 2 buckets for 3 emeralds, 6 times.
     */
    private static MerchantOffer offer(int emeraldCost, ItemLike item, int count, int maxUses) {
        return new MerchantOffer(
                new ItemCost(Items.EMERALD, emeraldCost),
                new ItemStack(item, count),
                maxUses,
                2,
                SEASONAL_OFFER_PRICE_MULTIPLIER
        );
    }

    /**
     * Returns typed factory offers if any exist for this villager's type, profession and exact
     * sub-season. Otherwise it returns the profession's band list, or an empty list. The band list
     * is the live template list, so callers must copy rather than mutate it.
     */
    private static List<MerchantOffer> getRegisteredTrades(
            ServerLevel world,
            Villager villager,
            int seasonIndex,
            TradeSeasonBand seasonBand
    ) {
        ResourceLocation professionId = BuiltInRegistries.VILLAGER_PROFESSION.getKey(villager.getVillagerData().getProfession());
        if (professionId == null) {
            return List.of();
        }

        ResourceLocation typeId = BuiltInRegistries.VILLAGER_TYPE.getKey(villager.getVillagerData().getType());
        List<MerchantOffer> typedTrades = getTypedTrades(world, typeId, professionId, seasonIndex);
        if (!typedTrades.isEmpty()) {
            return typedTrades;
        }

        EnumMap<TradeSeasonBand, List<MerchantOffer>> seasonMap = REGISTERED_TRADES.get(professionId);
        if (seasonMap == null) {
            return List.of();
        }
        List<MerchantOffer> trades = seasonMap.get(seasonBand);
        return trades == null ? List.of() : trades;
    }

    /**
     * Returns freshly created offers in registration order. A factory that returns null is
     * skipped, so the list may be shorter than the number of factories.
     */
    private static List<MerchantOffer> getTypedTrades(
            ServerLevel world,
            ResourceLocation villagerTypeId,
            ResourceLocation professionId,
            int seasonIndex
    ) {
        if (villagerTypeId == null || professionId == null) {
            return List.of();
        }

        Map<Integer, List<SeasonalTradeFactory>> seasonMap = REGISTERED_TYPED_TRADES.get(
                new TypedTradeKey(villagerTypeId, professionId));
        if (seasonMap == null) {
            return List.of();
        }

        List<SeasonalTradeFactory> factories = seasonMap.get(SeasonCycle.normalize(seasonIndex));
        if (factories == null || factories.isEmpty()) {
            return List.of();
        }

        List<MerchantOffer> offers = new ArrayList<>(factories.size());
        for (SeasonalTradeFactory factory : factories) {
            MerchantOffer offer = factory.create(world);
            if (offer != null) {
                offers.add(offer);
            }
        }
        return offers;
    }

    /**
     * When there are no more trades than slots, all of them are returned in registration order.
     * Otherwise a Fisher-Yates shuffle picks maxCount of them, so 5 trades with a maximum of 2
     * yield 2 distinct random entries.
     */
    private static List<MerchantOffer> pickTrades(List<MerchantOffer> trades, RandomSource random, int maxCount) {
        if (trades.isEmpty() || maxCount <= 0) {
            return List.of();
        }
        if (trades.size() <= maxCount) {
            return new ArrayList<>(trades);
        }

        List<MerchantOffer> shuffled = new ArrayList<>(trades);
        for (int i = shuffled.size() - 1; i > 0; i--) {
            int swapIndex = random.nextInt(i + 1);
            Collections.swap(shuffled, i, swapIndex);
        }
        // The subList is a view of a list local to this call, so no registry list is exposed.
        return shuffled.subList(0, maxCount);
    }

    /**
     * Content key built from base cost, second cost, result, max uses, xp and the raw multiplier
     * bits. Any two offers that agree on all of these share a signature. Using the base cost
     * rather than the adjusted cost means price shifts do not change the key.
     */
    private static String signatureOf(MerchantOffer offer) {
        return signaturePart(offer.getBaseCostA()) + "|"
                + signaturePart(offer.getCostB()) + "|"
                + signaturePart(offer.getResult()) + "|"
                + offer.getMaxUses() + "|"
                + offer.getXp() + "|"
                + Float.floatToRawIntBits(offer.getPriceMultiplier());
    }

    /**
     * An empty or null stack becomes "empty". Otherwise the key is item id plus count, such as
     * minecraft:emeraldx5.
     */
    private static String signaturePart(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return "empty";
        }
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String itemKey = itemId == null ? "unknown" : itemId.toString();
        return itemKey + "x" + stack.getCount();
    }

    /**
     * Per-band price rates for each villager biome type. Positive values raise prices and negative
     * values lower them, so a plains villager pays 20% less in spring and 20% more in winter.
     */
    private record TradeClimateProfile(float springRate, float rainyRate, float summerRate, float autumnRate, float winterRate) {
        private static final TradeClimateProfile PLAINS = new TradeClimateProfile(-0.20f, -0.08f, 0.0f, 0.10f, 0.20f);
        private static final TradeClimateProfile SAVANNA = new TradeClimateProfile(0.0f, 0.10f, 0.20f, -0.20f, -0.08f);
        private static final TradeClimateProfile DESERT = new TradeClimateProfile(0.02f, 0.08f, 0.22f, -0.10f, -0.22f);
        private static final TradeClimateProfile TAIGA = new TradeClimateProfile(-0.08f, 0.04f, -0.20f, -0.02f, 0.20f);
        private static final TradeClimateProfile SNOW = new TradeClimateProfile(-0.10f, 0.06f, -0.22f, 0.0f, 0.22f);
        private static final TradeClimateProfile JUNGLE = new TradeClimateProfile(0.0f, -0.18f, -0.08f, 0.10f, 0.18f);
        private static final TradeClimateProfile SWAMP = new TradeClimateProfile(-0.06f, -0.20f, 0.0f, 0.08f, 0.20f);

        private float rateFor(TradeSeasonBand band) {
            return switch (band) {
                case SPRING -> springRate;
                case RAINY -> rainyRate;
                case SUMMER -> summerRate;
                case AUTUMN -> autumnRate;
                case WINTER -> winterRate;
            };
        }

        /**
         * Matches on the id path only, so any type whose path equals a built-in type's path, in
         * any namespace, gets that profile. Unknown or unregistered types fall back to PLAINS.
         */
        private static TradeClimateProfile forVillager(Villager villager) {
            ResourceLocation typeId = BuiltInRegistries.VILLAGER_TYPE.getKey(villager.getVillagerData().getType());
            if (typeId == null) {
                return PLAINS;
            }

            String path = typeId.getPath();
            if (BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.DESERT).getPath().equals(path)) {
                return DESERT;
            }
            if (BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.JUNGLE).getPath().equals(path)) {
                return JUNGLE;
            }
            if (BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.SAVANNA).getPath().equals(path)) {
                return SAVANNA;
            }
            if (BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.SNOW).getPath().equals(path)) {
                return SNOW;
            }
            if (BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.SWAMP).getPath().equals(path)) {
                return SWAMP;
            }
            if (BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.TAIGA).getPath().equals(path)) {
                return TAIGA;
            }
            return PLAINS;
        }
    }

    /**
     * Applies to every offer in the list, not just seasonal ones. Each offer's stored adjustment
     * is the amount already added to its special price diff.
     */
    private static void applyBiomeSeasonPricing(
            ServerLevel world,
            Villager villager,
            MerchantOffers offers,
            Map<MerchantOffer, Integer> seasonalPriceAdjustments,
            TradeSeasonBand seasonBand
    ) {
        TradeClimateProfile profile = TradeClimateProfile.forVillager(villager);
        float rate = profile.rateFor(seasonBand);
        // Drops records for offers no longer present, so the map does not hold removed offers.
        seasonalPriceAdjustments.keySet().removeIf(offer -> !offers.contains(offer));

        for (MerchantOffer offer : offers) {
            // Applying only the change keeps prices from stacking. For example, a base-5 offer
            // already at +1 that moves to -1 receives -2 once.
            int previous = seasonalPriceAdjustments.getOrDefault(offer, 0);
            int target = computeSeasonalAdjustment(offer, rate);
            int delta = target - previous;
            if (delta != 0) {
                offer.addToSpecialPriceDiff(delta);
            }

            // Zero targets are removed rather than stored, keeping the map limited to offers with
            // an active shift.
            if (target == 0) {
                seasonalPriceAdjustments.remove(offer);
            } else {
                seasonalPriceAdjustments.put(offer, target);
            }
        }
    }

    /**
     * Turns a rate into whole emeralds of price shift from the offer's base first cost. With base
     * 8 and rate 0.22, rounding gives 2, the markup cap is 3, and the result is +2.
     */
    private static int computeSeasonalAdjustment(MerchantOffer offer, float rate) {
        int baseCount = offer.getBaseCostA().getCount();
        // A one-emerald price cannot be discounted, and a zero rate never shifts.
        if (baseCount <= 1 && rate <= 0) {
            return 0;
        }

        int magnitude = Math.round(baseCount * Math.abs(rate));
        if (magnitude == 0) {
            // Rounding to zero is bumped to one emerald only for larger prices: discounts need
            // base 3 or more, and markups need base 4 or more. Base 3 at -0.08 rounds 0.24 to 0,
            // then becomes -1.
            if (rate < 0 && baseCount >= 3) {
                magnitude = 1;
            } else if (rate > 0 && baseCount >= 4) {
                magnitude = 1;
            } else {
                return 0;
            }
        }

        if (rate < 0) {
            // The discount is capped at base minus one, so a base of 2 can drop by at most 1.
            return -Math.min(magnitude, baseCount - 1);
        }

        // Markups are capped near a quarter of the base plus one. For base 20 at 0.20, the
        // magnitude is 4 and the cap is 6, giving +4.
        int fairMarkupCap = Math.max(1, Math.round(baseCount * 0.25f) + 1);
        return Math.min(magnitude, fairMarkupCap);
    }
}
