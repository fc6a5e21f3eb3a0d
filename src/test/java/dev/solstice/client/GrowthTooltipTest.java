/*
 * Checks the seasonal growth lines added to item tooltips. Without Shift, items that have a growth
 * profile get one "Hold Shift" line after their name. With either Shift key held, that line is
 * replaced by the profile type, one percentage per season and a closing note. Other items keep a
 * tooltip of one line. One test hovers wheat in a farmer's trade screen and reads the text of the
 * last frame. The other builds tooltips directly on the shared client, without joining a world.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;

import dev.solstice.TestClients;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The seasonal growth lines that item tooltips get on the Fabric client. */
class GrowthTooltipTest {
    @TempDir
    Path world;

    /**
     * Both Shift keys are released because the keyboard state lives on the shared client and would
     * otherwise open the full lines in later tests.
     */
    @AfterEach
    void leave() {
        TestClients.client().keyboardHandler.release(InputConstants.KEY_LSHIFT);
        TestClients.client().keyboardHandler.release(InputConstants.KEY_RSHIFT);
        TestClients.client().disconnect();
    }

    /**
     * Returns a view of the last count lines of text drawn in the last frame, where the tooltip
     * ends up; it throws if fewer lines were drawn.
     */
    private static List<String> lastLines(Minecraft client, int count) {
        List<String> text = client.lastFrame().drawnText();
        return text.subList(text.size() - count, text.size());
    }

    @Test
    void hoveringATradesWheatShowsTheHoldShiftLineAndWithShiftTheProfileAndItsSeasons() {
        Minecraft client = TestClients.join(world);
        client.startTrading(MerchantScreenTest.farmer(client, 0));
        // Moves the pointer to a point measured from the trade screen's corner, where the
        // assertions below expect the wheat offer's tooltip.
        client.mouseHandler.move(MerchantScreenTest.left(client) + 12, MerchantScreenTest.top(client) + 63);
        TestClients.type(client, "/tick step 1");
        assertEquals(List.of("item.minecraft.wheat", "Hold Shift for seasonal growth"), lastLines(client, 2));

        client.keyboardHandler.press(InputConstants.KEY_LSHIFT);
        TestClients.type(client, "/tick step 1");
        // Ten lines in all: the name, a header, the type, six seasons and a note about
        // climate-controlled blocks.
        assertEquals(List.of("item.minecraft.wheat", "Seasonal growth:", "Type: Cool-season crop", "Spring: 99%", "Early rainy: 106%",
            "Summer: 88%", "Late rainy: 94%", "Autumn: 82%", "Winter: 24%", "Climate-controlled blocks nearby shelter it from the season"),
            lastLines(client, 10));
    }

    @Test
    void seedsSaplingsAndOtherProfiledItemsGetTheLinesOtherItemsNothingAndEitherShiftOpensThem() {
        Minecraft client = TestClients.client();
        for (Item item : List.of(Items.MELON_SEEDS, Items.OAK_SAPLING, Items.SWEET_BERRIES, Items.SUGAR_CANE, Items.CACTUS)) {
            // Index 1 is the line right under the item name, the only extra line without Shift.
            assertEquals("Hold Shift for seasonal growth", Screen.getTooltipFromItem(client, new ItemStack(item)).get(1).getString());
        }
        // A stick has no profile, so its tooltip is just the name.
        assertEquals(1, Screen.getTooltipFromItem(client, new ItemStack(Items.STICK)).size());

        // Right Shift alone opens the lines too; after it, index 2 is the type and index 4 is the
        // second season.
        client.keyboardHandler.press(InputConstants.KEY_RSHIFT);
        List<Component> lines = Screen.getTooltipFromItem(client, new ItemStack(Items.JUNGLE_SAPLING));
        assertEquals("Type: Sapling", lines.get(2).getString());
        assertEquals("Early rainy: 114%", lines.get(4).getString());
        // Shift adds nothing to items with no profile.
        assertEquals(1, Screen.getTooltipFromItem(client, new ItemStack(Items.STICK)).size());
    }
}
