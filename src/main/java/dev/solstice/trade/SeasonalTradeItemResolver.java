/*
 * Turns human-readable trade names from seasonal trade data into villager MerchantOffer objects,
 * one where the villager sells the item and one where it buys it. createFactories wraps each
 * non-blank name in a lambda; when that lambda gets a ServerLevel, resolveItem parses the name
 * into a ResolvedItem holding a stack, an optional explicit count and an estimated unit value. The
 * create*Offer methods then size the stack, derive the emerald price from unit value times count,
 * and pick a use limit. Parsing runs in a fixed order: count suffix, enchanted pattern, potion
 * prefix, then a registry id or alias. A name that cannot be resolved logs a warning and makes its
 * factory return null.
 */
package dev.solstice.trade;

import dev.solstice.SolsticeMod;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPredicate;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Static-only helper with no instance state; every method is a pure function of its arguments,
 * apart from registry lookups and logging.
 */
final class SeasonalTradeItemResolver {

    // Matches names with an explicit count suffix, e.g. "Arrow (x16)".
    private static final Pattern COUNT_PATTERN = Pattern.compile("^(.*) \\(x(\\d+)\\)$");
    // Matches names like "Enchanted Book (Mending I)".
    private static final Pattern ENCHANTED_PATTERN = Pattern.compile("^Enchanted (.+?) \\((.+)\\)$");
    private static final String POTION_PREFIX = "Potion of ";
    /**
     * Both prefixes are checked separately because the splash prefix does not start with the plain
     * "Potion of " text.
     */
    private static final String SPLASH_POTION_PREFIX = "Splash Potion of ";

    private SeasonalTradeItemResolver() {
    }

    /**
     * Returns zero, one or two factories, with the sell factory first. Resolution waits until a
     * factory gets a world, because enchantment lookups need that world's registry. Each call
     * resolves the name again and may return null.
     */
    static List<SeasonalTradeRegistry.SeasonalTradeFactory> createFactories(String sellName, String buyName) {
        List<SeasonalTradeRegistry.SeasonalTradeFactory> factories = new ArrayList<>(2);
        if (sellName != null && !sellName.isBlank()) {
            factories.add(world -> createSellOffer(world, sellName));
        }
        if (buyName != null && !buyName.isBlank()) {
            factories.add(world -> createBuyOffer(world, buyName));
        }
        return factories;
    }

    /**
     * Example "Arrow (x16)": the unit value is 0.2 and the count is 16 (under the max stack), so
     * the total is 3.2, the price is ceil(3.2 / 2) = 2 emeralds and the use limit is 8.
     */
    private static MerchantOffer createSellOffer(ServerLevel world, String sellName) {
        ResolvedItem sell = resolveItem(world, sellName, true);
        if (sell == null) {
            return null;
        }

        // Works on a copy so that setting the count leaves the ResolvedItem's stack unchanged.
        ItemStack sellStack = sell.stack().copy();
        int sellCount = suggestedVillagerSellCount(sellStack, sell.unitValue(), sell.explicitCount());
        sellStack.setCount(sellCount);

        // The price scales with the whole bundle, so a capped explicit count also lowers the
        // price.
        int emeraldCost = suggestedEmeraldSalePrice(sell.unitValue() * sellCount);
        int maxUses = suggestedMaxUses(sellStack, sell.unitValue());

        // The 2 is the experience the villager gains per trade.
        return new MerchantOffer(
            new ItemCost(Items.EMERALD, emeraldCost),
            sellStack,
            maxUses,
            2,
            SeasonalTradeRegistry.SEASONAL_OFFER_PRICE_MULTIPLIER
        );
    }

    /**
     * Example "Raw Cod": the alias gives cod with a unit value of 1.0. Food worth 1.5 or less buys
     * 8, so the total is 8.0, the payout is floor(8 / 4) = 2 emeralds and the buyback limit is 8.
     */
    private static MerchantOffer createBuyOffer(ServerLevel world, String buyName) {
        ResolvedItem buy = resolveItem(world, buyName, false);
        if (buy == null) {
            return null;
        }

        ItemStack buyStack = buy.stack().copy();
        int buyCount = suggestedVillagerBuyCount(buyStack, buy.unitValue(), buy.explicitCount());
        buyStack.setCount(buyCount);

        int emeraldPayout = suggestedEmeraldBuyPayout(buy.unitValue() * buyCount);
        int maxUses = suggestedBuybackMaxUses(buyStack, buy.unitValue());

        return new MerchantOffer(
            itemCost(buyStack, buyCount),
            Optional.empty(),
            new ItemStack(Items.EMERALD, emeraldPayout),
            maxUses,
            2,
            SeasonalTradeRegistry.SEASONAL_OFFER_PRICE_MULTIPLIER
        );
    }

    /**
     * The selling flag only decides whether a custom display name is applied; a buy cost never
     * gets one, so it stays a plain item id.
     */
    private static ResolvedItem resolveItem(ServerLevel world, String rawName, boolean selling) {
        if (rawName == null || rawName.isBlank()) {
            return null;
        }

        String trimmed = rawName.trim();
        int explicitCount = 0;

        // The count suffix is stripped first so the later patterns see the bare name: "Enchanted
        // Book (Mending I) (x2)" becomes "Enchanted Book (Mending I)" with an explicit count of 2.
        Matcher countMatcher = COUNT_PATTERN.matcher(trimmed);
        if (countMatcher.matches()) {
            trimmed = countMatcher.group(1).trim();
            // Integer.parseInt throws NumberFormatException for digit strings too large for an
            // int.
            explicitCount = Integer.parseInt(countMatcher.group(2));
        }

        Matcher enchantedMatcher = ENCHANTED_PATTERN.matcher(trimmed);
        // The enchanted form is tested before the potion prefix and the plain lookup. Names that
        // do not start with "Enchanted " but hold parentheses, such as "Horse Armor (Leather)",
        // fall through to the alias table.
        if (enchantedMatcher.matches()) {
            return resolveEnchantedItem(world, trimmed, enchantedMatcher.group(1).trim(), enchantedMatcher.group(2).trim(), explicitCount, selling);
        }

        if (trimmed.startsWith(POTION_PREFIX) || trimmed.startsWith(SPLASH_POTION_PREFIX)) {
            return resolvePotionItem(trimmed, explicitCount, selling);
        }

        // Last resort is a registry id from the normalized name, then the alias table.
        ItemStack stack = resolveBaseStack(trimmed, selling);
        if (stack == null) {
            SolsticeMod.LOGGER.warn("Could not resolve seasonal trade item '{}'.", rawName);
            return null;
        }

        // An explicitCount of 0 means the name had no "(xN)" suffix, so the count-suggestion rules
        // decide the size.
        return new ResolvedItem(stack, explicitCount, estimateUnitValue(stack));
    }

    private static ResolvedItem resolvePotionItem(String rawName, int explicitCount, boolean selling) {
        boolean splash = rawName.startsWith(SPLASH_POTION_PREFIX);
        // The effect name is whatever follows the matched prefix, for example "Swiftness II" from
        // "Splash Potion of Swiftness II".
        String effectName = rawName.substring(splash ? SPLASH_POTION_PREFIX.length() : POTION_PREFIX.length()).trim();

        Holder<Potion> potion = resolvePotion(effectName);
        if (potion == null) {
            SolsticeMod.LOGGER.warn("Unknown potion '{}' in seasonal trade JSON.", rawName);
            return null;
        }

        ItemStack stack = PotionContents.createItemStack(
            splash ? Items.SPLASH_POTION : Items.POTION,
            potion
        );

        // Resistance maps to the turtle master potion, and level II potions share their item with
        // level I. So when sold, the stack shows the name from the data, for example "Potion of
        // Resistance", without italics.
        if (selling && ("Resistance".equals(effectName) || effectName.endsWith("II"))) {
            stack.set(DataComponents.CUSTOM_NAME, plainName(rawName));
        }

        double unitValue = estimateUnitValue(stack);
        // Potion stacks start at 6.0 through estimateUnitValue, and level II adds 1.5. "Potion of
        // Healing II" is worth 7.5, sells one at a time for ceil(7.5 / 2) = 4 emeralds, and has a
        // limit of 3 uses.
        if (effectName.endsWith("II")) {
            unitValue += 1.5;
        }

        return new ResolvedItem(stack, explicitCount, unitValue);
    }

    /**
     * Books receive the enchantment as stored enchantments, while other bases have it applied
     * directly to the stack. Every enchanted result gets a flat +2.5 on top of the bonus that
     * estimateUnitValue already adds.
     */
    private static ResolvedItem resolveEnchantedItem(ServerLevel world, String rawName, String baseName, String enchantmentDescriptor, int explicitCount, boolean selling) {
        EnchantmentSpec enchantmentSpec = resolveEnchantmentSpec(world, enchantmentDescriptor);
        if (enchantmentSpec == null) {
            SolsticeMod.LOGGER.warn("Unknown enchantment '{}' in seasonal trade JSON.", rawName);
            return null;
        }

        ItemStack stack;
        if ("Book".equals(baseName)) {
            // Example "Enchanted Book (Mending I)": enchanted_book falls to the default base of
            // 1.0. One level of stored enchantment adds 3.0 + 1.5 = 4.5, and the flat 2.5 brings
            // it to 8.0, which sells for 4 emeralds.
            stack = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantmentSpec.enchantment(), enchantmentSpec.level()));
        } else {
            stack = resolveBaseStack(baseName, selling);
            if (stack == null) {
                SolsticeMod.LOGGER.warn("Could not resolve enchanted seasonal trade item '{}'.", rawName);
                return null;
            }
            stack.enchant(enchantmentSpec.enchantment(), enchantmentSpec.level());
        }

        double unitValue = estimateUnitValue(stack) + 2.5;
        return new ResolvedItem(stack, explicitCount, unitValue);
    }

    /**
     * A direct registry hit always wins over the alias table, so a name whose normalized id
     * exists, such as "Salmon", never reaches an alias or gets a custom name.
     */
    private static ItemStack resolveBaseStack(String rawName, boolean selling) {
        Item direct = resolveDirectItem(normalizeId(rawName));
        if (direct != null) {
            return new ItemStack(direct);
        }

        Alias alias = resolveAlias(rawName);
        if (alias == null) {
            return null;
        }

        Item item = resolveDirectItem(alias.itemId());
        if (item == null) {
            return null;
        }

        ItemStack stack = new ItemStack(item);
        // Only aliases flagged for a custom name, and only on the selling side, keep the data's
        // wording as a non-italic display name over the substitute item.
        if (selling && alias.customSellName()) {
            stack.set(DataComponents.CUSTOM_NAME, plainName(rawName));
        }
        return stack;
    }

    private static Item resolveDirectItem(String itemId) {
        // Lookups are limited to the minecraft namespace.
        ResourceLocation identifier = ResourceLocation.fromNamespaceAndPath("minecraft", itemId);
        // containsKey is checked first so that an unknown id yields null instead of whatever get
        // returns for a missing key.
        return BuiltInRegistries.ITEM.containsKey(identifier)
            ? BuiltInRegistries.ITEM.get(identifier)
            : null;
    }

    /**
     * Exact names are matched first. After that come substring rules, and their order matters:
     * "Empty Map" before any other "...Map", and Trout before Salmon, Cod and the general Fish
     * rule.
     */
    private static Alias resolveAlias(String rawName) {
        Alias alias = switch (rawName) {
            case "Apples" -> new Alias("apple", false);
            case "Carrots" -> new Alias("carrot", false);
            case "Potatoes" -> new Alias("potato", false);
            case "Brick Block" -> new Alias("bricks", false);
            case "Mud Brick" -> new Alias("mud_bricks", false);
            case "Gold Helmet" -> new Alias("golden_helmet", false);
            case "Gold Chestplate" -> new Alias("golden_chestplate", false);
            case "Gold Leggings" -> new Alias("golden_leggings", false);
            case "Golden Sword" -> new Alias("golden_sword", false);
            case "Golden Axe" -> new Alias("golden_axe", false);
            case "Leather Cap" -> new Alias("leather_helmet", false);
            case "Leather Tunic" -> new Alias("leather_chestplate", false);
            case "Leather Pants" -> new Alias("leather_leggings", false);
            case "Raw Cod" -> new Alias("cod", false);
            case "Raw Salmon" -> new Alias("salmon", false);
            case "Raw Mutton" -> new Alias("mutton", false);
            case "Raw Porkchop" -> new Alias("porkchop", false);
            case "Raw Rabbit" -> new Alias("rabbit", false);
            case "Horse Armor (Leather)" -> new Alias("leather_horse_armor", false);
            case "Ice Block" -> new Alias("ice", false);
            case "Hoe" -> new Alias("stone_hoe", false);
            case "Sapling" -> new Alias("oak_sapling", false);
            case "Mushroom" -> new Alias("brown_mushroom", false);
            case "Vines" -> new Alias("vine", false);
            case "Turtle Shell" -> new Alias("turtle_helmet", false);
            case "Tan Dye" -> new Alias("yellow_dye", false);
            // These substitutes are flagged true so that the sold item keeps the themed name, for
            // example wheat seeds shown as "Frozen Wheat Seeds".
            case "Frozen Wheat Seeds" -> new Alias("wheat_seeds", true);
            case "Sand-Dyed Carpet" -> new Alias("yellow_carpet", true);
            case "Fish Stew" -> new Alias("rabbit_stew", true);
            default -> null;
        };

        if (alias != null) {
            return alias;
        }

        if ("Empty Map".equals(rawName)) {
            return new Alias("map", false);
        }

        // For example, "Treasure Map" becomes a plain map that carries that name when sold.
        if (rawName.endsWith("Map")) {
            return new Alias("map", true);
        }

        if (rawName.contains("Trout")) {
            // Trout has no item of its own, so it always uses salmon with a custom name; a
            // "Cooked" prefix picks the cooked variant.
            return new Alias(rawName.startsWith("Cooked") ? "cooked_salmon" : "salmon", true);
        }

        if (rawName.contains("Salmon")) {
            // Only the exact name "Salmon" skips the custom name; "Smoked Salmon", for example,
            // keeps its label.
            return new Alias(rawName.startsWith("Cooked") ? "cooked_salmon" : "salmon", !rawName.equals("Salmon"));
        }

        if (rawName.contains("Cod")) {
            return new Alias(rawName.startsWith("Cooked") ? "cooked_cod" : "cod", !rawName.equals("Cod"));
        }

        // Any other fish-like name falls back to raw cod with its own label. "Fish Stew" never
        // gets here, because the exact table maps it first.
        if (rawName.contains("Fish")) {
            return new Alias("cod", true);
        }

        return null;
    }

    /**
     * Returns null for any effect not listed, which makes resolvePotionItem log a warning.
     * "Resistance" maps to turtle master, which is why that name gets a custom label.
     */
    private static Holder<Potion> resolvePotion(String effectName) {
        return switch (effectName) {
            case "Fire Resistance" -> Potions.FIRE_RESISTANCE;
            case "Healing" -> Potions.HEALING;
            case "Healing II" -> Potions.STRONG_HEALING;
            case "Invisibility" -> Potions.INVISIBILITY;
            case "Night Vision" -> Potions.NIGHT_VISION;
            case "Regeneration" -> Potions.REGENERATION;
            case "Resistance" -> Potions.TURTLE_MASTER;
            case "Slow Falling" -> Potions.SLOW_FALLING;
            case "Strength" -> Potions.STRENGTH;
            case "Swiftness" -> Potions.SWIFTNESS;
            case "Swiftness II" -> Potions.STRONG_SWIFTNESS;
            case "Water Breathing" -> Potions.WATER_BREATHING;
            case "Harming" -> Potions.HARMING;
            default -> null;
        };
    }

    // Splits a descriptor like "Sharpness III" into an enchantment name and a roman level.
    private static EnchantmentSpec resolveEnchantmentSpec(ServerLevel world, String descriptor) {
        int splitIndex = descriptor.lastIndexOf(' ');
        // The split point is the last space. If there is no space, or it is the first or last
        // character, no name/level pair exists.
        if (splitIndex <= 0 || splitIndex >= descriptor.length() - 1) {
            return null;
        }

        String enchantmentName = descriptor.substring(0, splitIndex).trim();
        // Example "Sharpness III": the split at index 9 gives "Sharpness" and "III", which becomes
        // level 3 and id "sharpness".
        int level = parseRomanLevel(descriptor.substring(splitIndex + 1).trim());
        if (level <= 0) {
            return null;
        }

        String enchantmentId = normalizeId(enchantmentName);
        ResourceKey<Enchantment> key = ResourceKey.create(
            Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath("minecraft", enchantmentId)
        );

        // Enchantments live in the level's dynamic registry, which is why the world has to reach
        // this point. registryOrThrow throws if that registry is absent, while a missing key gives
        // an empty Optional.
        Holder<Enchantment> enchantment = world.registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT)
            .getHolder(key)
            .orElse(null);
        if (enchantment == null) {
            return null;
        }

        return new EnchantmentSpec(enchantment, level);
    }

    private static int parseRomanLevel(String roman) {
        return switch (roman) {
            case "I" -> 1;
            case "II" -> 2;
            case "III" -> 3;
            case "IV" -> 4;
            case "V" -> 5;
            default -> -1;
        };
    }

    private static Component plainName(String name) {
        // Custom item names render in italics by default, so italics are turned off here to make
        // the name look like a normal item name.
        return Component.literal(name).withStyle(style -> style.withItalic(false));
    }

    /**
     * Lowercases with Locale.ROOT so the result does not depend on the server locale. Each run of
     * other characters becomes one underscore, and underscores at either end are removed.
     * "Sand-Dyed Carpet" becomes "sand_dyed_carpet".
     */
    private static String normalizeId(String rawName) {
        return rawName.trim()
            .toLowerCase(Locale.ROOT)
            .replaceAll("[^a-z0-9]+", "_")
            .replaceAll("^_+|_+$", "");
    }

    /**
     * Picks how many items the villager hands over per trade. An explicit count wins but is capped
     * at the max stack size. After that, checks run from most to least specific, so a carpet gets
     * 6 even though its value alone would give 8.
     */
    private static int suggestedVillagerSellCount(ItemStack stack, double unitValue, int explicitCount) {
        if (explicitCount > 0) {
            return Math.min(explicitCount, stack.getMaxStackSize());
        }

        // Unstackable or damageable items are always sold one at a time.
        if (stack.getMaxStackSize() <= 1 || stack.getMaxDamage() > 0) {
            return 1;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = itemId.getPath();

        // Maps, enchanted items, potions and utility items trade singly even when they could
        // stack.
        if (isMapLike(path) || hasEnchantments(stack) || isPotionLike(stack) || isUtilityTradeItem(path)) {
            return 1;
        }

        if (path.endsWith("_carpet")) {
            return 6;
        }

        if (path.endsWith("_wool")) {
            return 4;
        }

        if (path.endsWith("_dye") || path.endsWith("_seeds") || "bone_meal".equals(path)) {
            return 8;
        }

        if (isFoodLike(path) || isCommonBlock(path)) {
            return 4;
        }

        // Value tiers for everything else: 0.2-value arrows give 8, a 1.0 default gives 4, a 2.5
        // iron ingot gives 2, and anything above 3.0 gives 1.
        if (unitValue <= 0.5) {
            return 8;
        }
        if (unitValue <= 1.5) {
            return 4;
        }
        if (unitValue <= 3.0) {
            return 2;
        }
        return 1;
    }

    /**
     * Buy bundles are larger than sell bundles, and every result passes through Math.min with the
     * max stack. maxStack is floored at 1, so the result is at least 1.
     */
    private static int suggestedVillagerBuyCount(ItemStack stack, double unitValue, int explicitCount) {
        int maxStack = Math.max(1, stack.getMaxStackSize());
        if (explicitCount > 0) {
            return Math.min(explicitCount, maxStack);
        }

        if (maxStack <= 1) {
            return 1;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = itemId.getPath();

        if (isMapLike(path) || hasEnchantments(stack) || isPotionLike(stack) || isUtilityTradeItem(path)) {
            return 1;
        }

        if (path.endsWith("_carpet")) {
            return Math.min(8, maxStack);
        }

        if (path.endsWith("_wool")) {
            return Math.min(6, maxStack);
        }

        if (path.endsWith("_dye") || path.endsWith("_seeds") || "bone_meal".equals(path)) {
            return Math.min(12, maxStack);
        }

        if (isFoodLike(path) || isCommonBlock(path)) {
            if (unitValue <= 0.75) {
                return Math.min(12, maxStack);
            }
            if (unitValue <= 1.5) {
                return Math.min(8, maxStack);
            }
            return Math.min(4, maxStack);
        }

        // For example, sand is neither food nor a common block here (its path has no "stone"), so
        // its 0.35 value buys 20 at a time.
        if (unitValue <= 0.35) {
            return Math.min(20, maxStack);
        }
        if (unitValue <= 0.5) {
            return Math.min(16, maxStack);
        }
        if (unitValue <= 0.75) {
            return Math.min(12, maxStack);
        }
        if (unitValue <= 1.0) {
            return Math.min(10, maxStack);
        }
        if (unitValue <= 1.5) {
            return Math.min(8, maxStack);
        }
        if (unitValue <= 3.0) {
            return Math.min(4, maxStack);
        }
        return Math.min(2, maxStack);
    }

    /**
     * Roughly two value units per emerald, rounded up. A total of 3.2 gives 2 emeralds, and a zero
     * total is lifted to 0.5, giving 1. The result is clamped to 1 through 64 because a single
     * emerald stack holds at most 64.
     */
    private static int suggestedEmeraldSalePrice(double totalValue) {
        int emeralds = (int) Math.ceil(Math.max(0.5, totalValue) / 2.0);
        return Math.max(1, Math.min(emeralds, 64));
    }

    /**
     * Pays about a quarter of the value, rounded down, so buybacks give much less than sales cost.
     * A total of 3.0 floors to 0 and is raised to 1, and the cap of 64 keeps the payout to one
     * stack.
     */
    private static int suggestedEmeraldBuyPayout(double totalValue) {
        int emeralds = (int) Math.floor(Math.max(1.0, totalValue) / 4.0);
        return Math.max(1, Math.min(emeralds, 64));
    }

    /**
     * Limits how many times a sell offer can be used before it must restock. The checks run from
     * most to least specific, so an enchanted damageable item gets 3, not 4.
     */
    private static int suggestedMaxUses(ItemStack stack, double unitValue) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = itemId.getPath();

        if (hasEnchantments(stack) || isPotionLike(stack)) {
            return 3;
        }
        if (stack.getMaxDamage() > 0 || isMapLike(path) || isUtilityTradeItem(path)) {
            return 4;
        }
        if (unitValue >= 4.5) {
            return 4;
        }
        if (unitValue >= 2.0) {
            return 6;
        }
        return 8;
    }

    /**
     * Mirrors suggestedMaxUses with lower limits for valuable items, while cheap items keep 8 in
     * both cases.
     */
    private static int suggestedBuybackMaxUses(ItemStack stack, double unitValue) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = itemId.getPath();

        if (hasEnchantments(stack) || isPotionLike(stack)) {
            return 2;
        }
        if (stack.getMaxDamage() > 0 || isMapLike(path) || isUtilityTradeItem(path)) {
            return 3;
        }
        if (unitValue >= 4.5) {
            return 3;
        }
        if (unitValue >= 2.0) {
            return 5;
        }
        return 8;
    }

    /**
     * Value scale shared by counts, prices and use limits. Potions and maps come first, then
     * anything damageable is priced by material and slot, then a fixed table with a default of
     * 1.0. The enchantment bonus is added in every case.
     */
    private static double estimateUnitValue(ItemStack stack) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = itemId.getPath();

        double base;
        if (isPotionLike(stack)) {
            base = 6.0;
        } else if (isMapLike(path)) {
            base = 5.0;
        } else if (stack.getMaxDamage() > 0) {
            base = equipmentBaseValue(path);
        } else {
            base = switch (path) {
                case "iron_ingot" -> 2.5;
                case "gold_ingot" -> 3.0;
                case "book" -> 1.5;
                case "paper" -> 0.5;
                case "name_tag" -> 5.0;
                case "nautilus_shell" -> 6.0;
                case "lantern" -> 2.5;
                case "campfire" -> 2.0;
                case "bucket" -> 3.0;
                case "water_bucket" -> 4.0;
                case "shears" -> 3.5;
                case "fishing_rod" -> 4.0;
                case "bow" -> 5.0;
                case "crossbow" -> 6.0;
                case "shield" -> 5.0;
                case "clock", "compass" -> 4.0;
                case "arrow" -> 0.2;
                case "bone_meal", "feather", "flint", "stick", "string" -> 0.5;
                case "coal", "ink_sac", "lapis_lazuli", "cocoa_beans", "clay_ball", "gunpowder", "spider_eye",
                     "snowball", "vine" -> 0.75;
                case "sapling", "wheat_seeds", "beetroot_seeds", "kelp", "torch" -> 0.5;
                case "sand", "red_sand", "stone", "cobblestone", "dirt" -> 0.35;
                case "andesite", "diorite", "granite", "clay", "ice" -> 0.5;
                case "packed_ice" -> 1.0;
                case "blue_ice" -> 2.5;
                case "mossy_cobblestone", "stone_bricks", "mossy_stone_bricks", "mud_bricks", "sandstone",
                     "cut_sandstone", "smooth_sandstone", "red_sandstone", "smooth_red_sandstone", "terracotta",
                     "orange_terracotta", "yellow_terracotta", "brick_stairs", "bricks" -> 0.9;
                case "stone_slab", "sandstone_slab", "stone_brick_wall", "cobblestone_wall", "sandstone_stairs" -> 0.75;
                case "white_wool", "cyan_wool", "yellow_wool", "green_wool", "brown_wool", "orange_wool", "gray_wool",
                     "light_blue_wool", "black_wool" -> 0.8;
                case "white_carpet", "red_carpet", "gray_carpet", "light_blue_carpet", "yellow_carpet",
                     "orange_carpet", "brown_carpet", "black_carpet" -> 0.5;
                case "cactus", "sweet_berries", "wheat", "carrot", "potato", "beetroot", "melon_slice", "apple",
                     "honeycomb" -> 0.75;
                case "pumpkin", "bread", "mushroom_stew", "beetroot_soup", "pumpkin_pie" -> 1.5;
                case "cod", "salmon", "pufferfish", "tropical_fish", "rabbit", "mutton", "porkchop" -> 1.0;
                case "cooked_cod", "cooked_salmon", "cooked_rabbit", "cooked_mutton", "cooked_porkchop" -> 1.5;
                case "honey_bottle" -> 2.0;
                case "firework_rocket" -> 1.0;
                default -> 1.0;
            };
        }

        return base + enchantmentBonus(stack);
    }

    /**
     * Multiplies a material value, found from the path prefix with 4.0 for unknown prefixes, by a
     * slot factor from the suffix. An iron chestplate gives 5.0 * 1.6 = 8.0, a golden sword 4.0 *
     * 1.2 = 4.8, and a turtle helmet 4.0 * 1.1 = 4.4.
     */
    private static double equipmentBaseValue(String path) {
        double material = 4.0;
        if (path.startsWith("wooden_")) {
            material = 1.5;
        } else if (path.startsWith("stone_")) {
            material = 2.0;
        } else if (path.startsWith("iron_")) {
            material = 5.0;
        } else if (path.startsWith("golden_")) {
            material = 4.0;
        } else if (path.startsWith("diamond_")) {
            material = 12.0;
        } else if (path.startsWith("netherite_")) {
            material = 20.0;
        } else if (path.startsWith("chainmail_")) {
            material = 6.0;
        } else if (path.startsWith("leather_")) {
            material = 3.0;
        }

        double slotMultiplier = 1.0;
        if (path.endsWith("_chestplate")) {
            slotMultiplier = 1.6;
        } else if (path.endsWith("_leggings")) {
            slotMultiplier = 1.4;
        } else if (path.endsWith("_helmet") || path.endsWith("_cap")) {
            slotMultiplier = 1.1;
        } else if (path.endsWith("_boots")) {
            slotMultiplier = 1.0;
        } else if (path.endsWith("_sword")) {
            slotMultiplier = 1.2;
        } else if (path.endsWith("_axe") || path.endsWith("_pickaxe")) {
            slotMultiplier = 1.25;
        } else if (path.endsWith("_hoe")) {
            slotMultiplier = 0.85;
        } else if (path.endsWith("_shovel")) {
            slotMultiplier = 0.9;
        }

        return material * slotMultiplier;
    }

    private static double enchantmentBonus(ItemStack stack) {
        // Stored enchantments on a book are read in preference to the stack's own enchantments, so
        // books and enchanted gear share one formula.
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, stack.getEnchantments());
        if (enchantments.isEmpty()) {
            return 0.0;
        }

        int levels = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            levels += entry.getIntValue();
        }

        // Flat 3.0 for having any enchantment, plus 1.5 per level summed over all entries.
        // Sharpness III adds 3.0 + 4.5 = 7.5.
        return 3.0 + levels * 1.5;
    }

    private static boolean hasEnchantments(ItemStack stack) {
        // The stored-enchantments check is what lets enchanted books count as enchanted.
        return stack.isEnchanted() || stack.has(DataComponents.STORED_ENCHANTMENTS);
    }

    private static boolean isPotionLike(ItemStack stack) {
        return stack.is(Items.POTION) || stack.is(Items.SPLASH_POTION) || stack.is(Items.LINGERING_POTION);
    }

    private static boolean isMapLike(String path) {
        // Matches only the blank map id, which is also what every map alias resolves to.
        return "map".equals(path);
    }

    /**
     * Items named here trade one at a time and get the lower use limits of damageable items.
     */
    private static boolean isUtilityTradeItem(String path) {
        return switch (path) {
            case "bucket", "water_bucket", "shears", "fishing_rod", "bow", "crossbow", "shield",
                 "compass", "clock", "name_tag", "nautilus_shell", "saddle", "lantern", "campfire" -> true;
            default -> false;
        };
    }

    /**
     * Used only for bundle sizing, where food and common blocks go into the 4 (sell) or
     * value-tiered (buy) bundle groups.
     */
    private static boolean isFoodLike(String path) {
        return path.contains("stew")
            || path.contains("pie")
            || path.startsWith("cooked_")
            || "bread".equals(path)
            || "honey_bottle".equals(path)
            || "apple".equals(path)
            || "cod".equals(path)
            || "salmon".equals(path)
            || "pufferfish".equals(path)
            || "tropical_fish".equals(path)
            || "rabbit".equals(path)
            || "mutton".equals(path)
            || "porkchop".equals(path)
            || "carrot".equals(path)
            || "potato".equals(path)
            || "beetroot".equals(path)
            || "pumpkin".equals(path)
            || "melon_slice".equals(path);
    }

    private static boolean isCommonBlock(String path) {
        // Matches by substring or suffix, so ids such as "stone_bricks", "mossy_cobblestone" and
        // "brick_stairs" all count as common blocks.
        return path.contains("stone")
            || path.contains("sandstone")
            || path.contains("terracotta")
            || path.contains("brick")
            || path.contains("cobblestone")
            || path.endsWith("_wall")
            || path.endsWith("_slab")
            || path.endsWith("_stairs");
    }

    // Builds a cost that requires the exact components of the given stack.
    private static ItemCost itemCost(ItemStack stack, int count) {
        // If the stack's component map is empty, any components are accepted; otherwise allOf
        // requires each listed component to be equal on the offered stack. The display stack is a
        // copy at the requested count.
        return new ItemCost(
            stack.getItemHolder(),
            count,
            stack.getComponents().isEmpty() ? DataComponentPredicate.EMPTY : DataComponentPredicate.allOf(stack.getComponents()),
            stack.copyWithCount(count)
        );
    }

    /**
     * explicitCount is 0 when no suffix was given. unitValue is on the scale where a sale costs
     * about half of it per emerald and a buyback pays about a quarter.
     */
    private record ResolvedItem(ItemStack stack, int explicitCount, double unitValue) {
    }

    /**
     * itemId is a path in the minecraft namespace. customSellName makes the sold stack show the
     * original name from the data.
     */
    private record Alias(String itemId, boolean customSellName) {
    }

    /**
     * level is always 1 to 5, because parseRomanLevel values outside that range are rejected
     * before construction.
     */
    private record EnchantmentSpec(Holder<Enchantment> enchantment, int level) {
    }
}
