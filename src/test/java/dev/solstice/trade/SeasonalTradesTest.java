/*
 * Checks seasonal trades on villagers and wandering traders against a fresh server per test:
 * seasonal offers lead the offer list, are replaced rather than added on season change and reload,
 * come from the bundled JSON with typed and enchanted results, skip names that do not resolve,
 * shift prices by biome and season, follow the rotation toggle, and include trades added through
 * SeasonAPI. Most tests set the season with the /solstice command before reading offers.
 */
package dev.solstice.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;
import dev.solstice.api.SeasonAPI;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.Season;
import dev.solstice.season.SeasonCycle;
import dev.solstice.world.WorldSeasonData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Seasonal villager and wandering-trader trades, applied by the mod's mixins in the Fabric host. */
class SeasonalTradesTest {
    @TempDir
    Path world;

    private TestServers.Started started;
    private ServerLevel level;

    @BeforeEach
    void start() {
        started = TestServers.start(world);
        level = started.server().overworld();
    }

    @AfterEach
    void stop() {
        started.server().stopServer();
    }

    /**
     * Builds a level-1 villager of the given type and profession and adds it to the level before
     * its offers are read.
     */
    private Villager villager(VillagerType type, VillagerProfession profession) {
        Villager villager = new Villager(level, type);
        villager.setVillagerData(new VillagerData(type, profession, 1));
        level.addFreshEntity(villager);
        return villager;
    }

    /**
     * Keeps the offers the registry marks as seasonal, wherever they sit in the list.
     */
    private static List<MerchantOffer> seasonal(MerchantOffers offers) {
        return offers.stream().filter(SeasonalTradeRegistry::isSeasonalOffer).toList();
    }

    @Test
    void villagerGetsTwoSeasonalOffersFirstAndTheyAreReplacedNotDoubledAfterReload() {
        started.run("/solstice set early_spring");
        Villager villager = villager(VillagerType.PLAINS, VillagerProfession.FARMER);
        MerchantOffers offers = villager.getOffers();
        // Two seasonal offers must come first, and no further seasonal offers may appear lower
        // down.
        assertEquals(2, SeasonalTradeRegistry.countLeadingSeasonalOffers(offers));
        assertEquals(2, seasonal(offers).size());
        assertTrue(offers.size() > 2, "the profession's regular offers follow");

        CompoundTag saved = villager.saveWithoutId(new CompoundTag());
        // The save records which season's offers were applied, as a cycle index.
        assertEquals(SeasonCycle.EARLY_SPRING, saved.getInt("solstice_applied_season_index"));
        Villager reloaded = new Villager(level);
        reloaded.load(saved);
        level.addFreshEntity(reloaded);
        // Loading the save must keep two seasonal offers, not add a second pair.
        assertEquals(2, seasonal(reloaded.getOffers()).size());

        // Changing the stored index directly, without the command, leaves the refresh to the trade
        // start that follows.
        WorldSeasonData.get(level).setSeasonIndex(SeasonCycle.EARLY_WINTER);
        // Uses an existing player if there is one, otherwise places one, since startTrading takes
        // a player.
        reloaded.startTrading(level.players().isEmpty() ? started.server().placeNewPlayer("Alex") : level.players().get(0));
        assertEquals(1, seasonal(reloaded.getOffers()).size(), "one winter default replaces both spring offers");
        assertEquals(1, SeasonalTradeRegistry.countLeadingSeasonalOffers(reloaded.getOffers()));

        CompoundTag olderSave = new CompoundTag();
        // A save holding only the older key solstice_applied_season_band must still load into the
        // applied index, here 4.
        olderSave.putInt("solstice_applied_season_band", 4);
        Villager older = new Villager(level);
        older.load(olderSave);
        assertEquals(4, ((SeasonalVillagerOffersHolder) older).solstice$getAppliedSeasonIndex());
    }

    @Test
    void typedOffersFromTheBundledJsonComeBeforeTheProfessionDefaults() {
        started.run("/solstice set early_spring");
        MerchantOffers offers = villager(VillagerType.PLAINS, VillagerProfession.FARMER).getOffers();
        // The plains farmer's spring JSON trades lead the list: four apples first, then a trade
        // costing twenty wheat.
        assertTrue(offers.get(0).getResult().is(Items.APPLE));
        assertEquals(4, offers.get(0).getResult().getCount());
        assertTrue(offers.get(1).getBaseCostA().is(Items.WHEAT));
        assertEquals(20, offers.get(1).getBaseCostA().getCount());

        started.run("/solstice set mid_winter");
        MerchantOffer book = villager(VillagerType.PLAINS, VillagerProfession.LIBRARIAN).getOffers().get(0);
        assertTrue(book.getResult().is(Items.ENCHANTED_BOOK));
        // The mid-winter librarian's book must have 3 uses and a base cost of 4.
        assertEquals(List.of(3, 4), List.of(book.getMaxUses(), book.getBaseCostA().getCount()), "the enchanted rule and the level bonus");
        MerchantOffer boots = villager(VillagerType.SNOW, VillagerProfession.LEATHERWORKER).getOffers().get(0);
        assertTrue(boots.getResult().is(Items.LEATHER_BOOTS) && boots.getResult().isEnchanted());

        started.run("/solstice set mid_summer");
        MerchantOffer potion = villager(VillagerType.DESERT, VillagerProfession.CLERIC).getOffers().get(0);
        // A potion result must carry potion contents, so the name resolved to a real potion.
        assertTrue(potion.getResult().is(Items.POTION) && potion.getResult().has(DataComponents.POTION_CONTENTS));
    }

    @Test
    void namesThatDoNotResolveAreSkipped() {
        // Both names fail to resolve, yet each still yields a factory; each factory returns null
        // when asked for an offer.
        List<SeasonalTradeRegistry.SeasonalTradeFactory> factories = SeasonalTradeItemResolver.createFactories("Dragon Scale (x2)", "Potion of Flight");
        assertEquals(2, factories.size());
        assertNull(factories.get(0).create(level));
        assertNull(factories.get(1).create(level));
        // An unknown enchantment in an enchanted-book name also yields a factory returning null.
        assertNull(SeasonalTradeItemResolver.createFactories("Enchanted Book (Wishing III)", "Paper").get(0).create(level));
    }

    @Test
    void biomeSeasonPricingIsAppliedOnceAndReplacedOnTheNextChange() {
        started.run("/solstice set mid_winter");
        Villager villager = villager(VillagerType.PLAINS, VillagerProfession.BUTCHER);
        MerchantOffer regular = villager.getOffers().stream().filter(offer -> !SeasonalTradeRegistry.isSeasonalOffer(offer)
            && offer.getBaseCostA().getCount() >= 4).findFirst().orElseThrow();
        int base = regular.getBaseCostA().getCount();
        int winterDiff = regular.getSpecialPriceDiff();
        assertTrue(winterDiff > 0, "plains winter raises prices");
        SeasonalTradeRegistry.refreshVillager(level, villager);
        // Refreshing again in the same season must leave the diff unchanged, so the pricing does
        // not stack.
        assertEquals(winterDiff, regular.getSpecialPriceDiff());

        started.run("/solstice set early_spring");
        // Early spring on plains is a 20% discount of at least one: a base of 4 gives -round(0.8)
        // = -1, a base of 12 gives -round(2.4) = -2.
        assertEquals(-Math.max(1, Math.round(base * 0.20F)), regular.getSpecialPriceDiff());

        started.run("/solstice set mid_winter");
        // Saved while mid-winter pricing is in force, then loaded after the change to mid summer;
        // the first trade start must clear every price shift.
        CompoundTag saved = villager.saveWithoutId(new CompoundTag());
        started.run("/solstice set mid_summer");
        Villager reloaded = new Villager(level);
        reloaded.load(saved);
        level.addFreshEntity(reloaded);
        reloaded.startTrading(started.server().placeNewPlayer("Alex"));
        assertTrue(reloaded.getOffers().stream().allMatch(offer -> offer.getSpecialPriceDiff() == 0), "plains summer shifts no price");
    }

    @Test
    void seasonChangeRefreshesLoadedVillagersAndTradersAndTheToggleRemovesSeasonalOffers() {
        Villager villager = villager(VillagerType.PLAINS, VillagerProfession.FISHERMAN);
        WanderingTrader trader = new WanderingTrader(level);
        level.addFreshEntity(trader);
        // Offers are read before the season changes, so there is something loaded to refresh.
        villager.getOffers();
        trader.getOffers();
        started.run("/solstice set late_autumn");
        // The command alone must update the villager's applied index, without any trade start.
        assertEquals(SeasonCycle.LATE_AUTUMN, ((SeasonalVillagerOffersHolder) villager).solstice$getAppliedSeasonIndex());
        // Records the trader's result items as strings to compare the pool after the switch to
        // spring.
        List<String> autumnPool = trader.getOffers().stream().map(offer -> offer.getResult().getItem().toString()).toList();
        started.run("/solstice set mid_spring");
        assertFalse(autumnPool.equals(trader.getOffers().stream().map(offer -> offer.getResult().getItem().toString()).toList()));
        assertTrue(trader.getOffers().stream().anyMatch(offer -> offer.getResult().is(Items.HONEYCOMB)));

        // Rotation is turned off for one change and restored in finally, because the config is
        // static and shared with later tests.
        SolsticeConfig.enableTradeRotation = false;
        try {
            started.run("/solstice set mid_summer");
            assertEquals(0, seasonal(villager.getOffers()).size());
        } finally {
            SolsticeConfig.enableTradeRotation = true;
        }
        started.server().stopServer();

        TestServers.Started restarted = TestServers.start(world);
        // Takes the last villager found in the restarted overworld; the test spawned only one.
        Villager loaded = null;
        for (Entity entity : restarted.server().overworld().getAllEntities()) {
            if (entity instanceof Villager found) {
                loaded = found;
            }
        }
        // Rotation is back on by the restart, so server start must rebuild one mid-summer seasonal
        // offer.
        assertEquals(1, seasonal(loaded.getOffers()).size(), "server start puts the seasonal offer back");
        restarted.server().stopServer();
        // Points the field at the restarted server so the after-each hook acts on it.
        started = restarted;
    }

    @Test
    void tradesRegisteredThroughTheApiReachVillagers() {
        // Registers one autumn trade for nitwits: 3 emeralds for 2 pumpkin pies, 4 uses, 1
        // experience, at the registry's seasonal price multiplier.
        SeasonAPI.registerSeasonTrade(VillagerProfession.NITWIT, Season.AUTUMN,
            new MerchantOffer(new ItemCost(Items.EMERALD, 3), new ItemStack(Items.PUMPKIN_PIE, 2), 4, 1, SeasonalTradeRegistry.SEASONAL_OFFER_PRICE_MULTIPLIER));
        started.run("/solstice set mid_autumn");
        MerchantOffers offers = villager(VillagerType.PLAINS, VillagerProfession.NITWIT).getOffers();
        // A nitwit has no profession trades, so the registered trade is its only offer.
        assertEquals(1, offers.size());
        assertTrue(offers.get(0).getResult().is(Items.PUMPKIN_PIE));
    }
}
