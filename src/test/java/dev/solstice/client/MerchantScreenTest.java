/*
 * Checks the villager trade screen when the mod splits offers into a "Seasonal Trades" section
 * above a "Regular Trades" one. Each test joins a world and spawns a plains farmer with
 * startTrading. After stepping one tick, it reads which offers the last frame drew, or which offer
 * index the last packet sent to the server selected. The shared helpers (farmer, left, top,
 * lastSelected) are also used by GrowthTooltipTest. When trade rotation is off and there are no
 * seasonal offers, the game's own single-list screen is expected instead.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.trade.SeasonalTradeRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The trade screen of a villager, opened as the player trades with it, clicked and scrolled with the mouse. */
class MerchantScreenTest {
    @TempDir
    Path world;

    /**
     * Turning trade rotation back on undoes the one test that switches it off, since the setting
     * is static and shared by all tests.
     */
    @AfterEach
    void leave() {
        TestClients.client().disconnect();
        SolsticeConfig.enableTradeRotation = true;
    }

    /** A plains farmer of the integrated server, with extra regular offers after the ones it makes. */
    static Villager farmer(Minecraft client, int extraOffers) {
        // Built on the integrated server's overworld, so the offers and villager data are the
        // server's objects that the screen reads.
        ServerLevel level = client.getSingleplayerServer().overworld();
        Villager villager = new Villager(level, VillagerType.PLAINS);
        villager.setVillagerData(new VillagerData(VillagerType.PLAINS, VillagerProfession.FARMER, 1));
        level.addFreshEntity(villager);
        for (int i = 0; i < extraOffers; i++) {
            // Extra offer i sells i + 1 sticks for one emerald, so every extra offer has a
            // distinct result stack.
            villager.getOffers().add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.STICK, i + 1), 12, 1, 0.05F));
        }
        return villager;
    }

    /** The offers whose rows the last frame drew, top to bottom (told by their result stacks). */
    static List<Integer> rowsDrawn(Minecraft client, MerchantOffers offers) {
        List<Integer> rows = new ArrayList<>();
        // Offers are matched by identity (==), not equality, so a row counts only if the frame
        // drew the offer's own result stack; rows keep the order of drawing.
        for (ItemStack drawn : client.lastFrame().drawnItems()) {
            for (int i = 0; i < offers.size(); i++) {
                if (offers.get(i).getResult() == drawn) {
                    rows.add(i);
                }
            }
        }
        return rows;
    }

    static int left(Minecraft client) {
        // Left edge of a 276-pixel-wide area centred on the screen, e.g. a width of 476 gives 100;
        // the clicks below are offsets from it.
        return (client.screen.width - 276) / 2;
    }

    static int top(Minecraft client) {
        // Top edge of a 166-pixel-tall area centred vertically, the same way as left.
        return (client.screen.height - 166) / 2;
    }

    static int lastSelected(Minecraft client) {
        // Reads the index from the last packet sent, which must be a ServerboundSelectTradePacket;
        // an empty list or another packet type throws.
        List<Object> sent = client.getConnection().sent();
        return ((ServerboundSelectTradePacket) sent.get(sent.size() - 1)).getItem();
    }

    @Test
    void seasonalOffersHaveTheirOwnSectionAboveTheRegularOnesWhichScrollAlone() {
        Minecraft client = TestClients.join(world);
        // The 100 ticks come before the farmer is spawned, so the setup runs in the later world
        // state.
        TestClients.type(client, "/tick step 100");
        Villager villager = farmer(client, 3);
        MerchantOffers offers = villager.getOffers();
        client.startTrading(villager);
        TestClients.type(client, "/tick step 1");
        assertTrue(client.lastFrame().drawnText().containsAll(List.of("Seasonal Trades", "Regular Trades")));
        // Three extras after the farmer's own offers give the six or so indices seen below; before
        // scrolling, rows 0 to 4 are drawn.
        assertEquals(List.of(0, 1, 2, 3, 4), rowsDrawn(client, offers));

        client.mouseHandler.scroll(left(client) + 40, top(client) + 100, -1.0);
        TestClients.type(client, "/tick step 1");
        // Scrolling one step inside the regular section hides offer 2 but keeps seasonal rows 0
        // and 1 in place, so only the regular rows scroll.
        assertEquals(List.of(0, 1, 3, 4, 5), rowsDrawn(client, offers));
        // After the scroll, the row at +125 shows offer 4 and the row at +45 shows offer 0, so
        // clicks are mapped through the scrolled layout.
        client.mouseHandler.click(left(client) + 40, top(client) + 125, 0);
        assertEquals(4, lastSelected(client));
        client.mouseHandler.click(left(client) + 40, top(client) + 45, 0);
        assertEquals(0, lastSelected(client));
    }

    @Test
    void theScreenShowsTheSeasonalPriceAfterItClosesAndThePriceMovesWithTheSeason() {
        Minecraft client = TestClients.join(world);
        Villager villager = farmer(client, 0);
        MerchantOffer regular = villager.getOffers().stream().filter(offer -> !SeasonalTradeRegistry.isSeasonalOffer(offer)
            && offer.getBaseCostA().getCount() >= 4).findFirst().orElseThrow();
        int base = regular.getBaseCostA().getCount();
        // The price moves by a fifth of the base, rounded; e.g. a base of 10 gives a shift of 2,
        // so the expected counts are 8, 8 and then 12.
        int shift = Math.round(base * 0.20F);
        for (int expected : new int[] {base - shift, base - shift, base + shift}) {
            // Only the third round switches to mid winter, so the first two rounds check that the
            // lower price is still shown after the screen has been closed and opened again.
            if (expected > base) {
                TestClients.type(client, "/solstice set mid_winter");
            }
            client.startTrading(villager);
            TestClients.type(client, "/tick step 1");
            assertTrue(client.lastFrame().drawnItems().stream().anyMatch(drawn -> drawn.is(regular.getBaseCostA().getItem())
                && drawn.getCount() == expected), "plains rule: " + expected + " for " + base);
            // Pressing and releasing Escape closes the screen before the next round opens it
            // again.
            client.keyboardHandler.press(InputConstants.KEY_ESCAPE);
            client.keyboardHandler.release(InputConstants.KEY_ESCAPE);
        }
    }

    @Test
    void aLoneSeasonalOfferLeavesTheSecondSeasonalRowEmptyAndTheScrollbarJumpsTheRegularRows() {
        Minecraft client = TestClients.join(world);
        TestClients.type(client, "/solstice set early winter", "/tick step 1");
        Villager villager = farmer(client, 3);
        MerchantOffers offers = villager.getOffers();
        client.startTrading(villager);
        TestClients.type(client, "/tick step 1");
        // In early winter, only one seasonal offer is drawn above regular offers 1 to 3.
        assertEquals(List.of(0, 1, 2, 3), rowsDrawn(client, offers));

        client.mouseHandler.click(left(client) + 40, top(client) + 65, 0);
        // Clicking the empty second seasonal row selects nothing, so no packet is sent.
        assertEquals(List.of(), client.getConnection().sent());
        // A click on the scrollbar track jumps the regular rows forward to offers 3 to 5, while
        // seasonal offer 0 stays on top.
        client.mouseHandler.click(left(client) + 96, top(client) + 156, 0);
        TestClients.type(client, "/tick step 1");
        assertEquals(List.of(0, 3, 4, 5), rowsDrawn(client, offers));
    }

    @Test
    void aVillagerWithoutSeasonalOffersGetsTheGamesOwnScreen() {
        // Set before joining so the world starts with rotation off and the farmer gets no seasonal
        // offers.
        SolsticeConfig.enableTradeRotation = false;
        Minecraft client = TestClients.join(world);
        Villager villager = farmer(client, 6);
        MerchantOffers offers = villager.getOffers();
        client.startTrading(villager);
        TestClients.type(client, "/tick step 1");
        assertFalse(client.lastFrame().drawnText().contains("Seasonal Trades"));
        assertTrue(client.lastFrame().drawnText().contains("Trades"));
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), rowsDrawn(client, offers));

        client.mouseHandler.scroll(left(client) + 40, top(client) + 60, -1.0);
        TestClients.type(client, "/tick step 1");
        // Without seasonal sections, scrolling moves the whole list by one, and the row at +25 now
        // holds offer 1.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), rowsDrawn(client, offers));
        client.mouseHandler.click(left(client) + 40, top(client) + 25, 0);
        assertEquals(1, lastSelected(client));
    }
}
