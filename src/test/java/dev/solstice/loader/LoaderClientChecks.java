/*
 * Drives one joined client through a loader's client events in a single scenario: season messages
 * applied on tick, colour providers, generated textures and their reload, tooltips and logout. The
 * forge and neoforge subclasses inherit this test unchanged, so both loaders run the same
 * assertions.
 */
package dev.solstice.loader;

import static dev.solstice.client.EntityLooks.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.solstice.TestClients;
import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SolsticeClientConfigState;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client jobs as Forge or NeoForge run them (the subclasses pick the loader's JVM by tag). */
public abstract class LoaderClientChecks {
    @TempDir
    Path world;

    @Test
    void syncBannerColoursReloadTooltipAndLogoutRunThroughTheLoadersClientEvents() {
        Minecraft client = TestClients.join(world);
        spawn(client, EntityType.EVOKER, 3, "plains");
        TestClients.type(client, "/solstice set late autumn", "/solstice progress 40");
        // Straight after the commands the progress still reads 0, because the messages are applied
        // only when the client's main thread runs; the tick steps below let them through.
        assertEquals(0.0F, SeasonClientRenderState.getSeasonProgress(), "messages wait for the client's main thread");
        TestClients.type(client, "/tick step 2");
        // After the steps, late autumn reads as index 10 and progress 40 reads as 0.4.
        assertEquals(10, SeasonClientRenderState.currentSeasonIndex());
        assertEquals(0.4F, SeasonClientRenderState.getSeasonProgress(), 0.001F);
        assertEquals(true, SolsticeClientConfigState.enableParticles());
        assertEquals("LATE AUTUMN", client.lastFrame().drawnText().get(0));

        // A colour other than -1 shows that a provider answered for the grass block and for the
        // sapling item.
        assertNotEquals(-1, client.getBlockColors().getColor(Blocks.GRASS_BLOCK.defaultBlockState(), client.level, BlockPos.ZERO, 0));
        assertNotEquals(-1, client.getItemColors().getColor(new ItemStack(Items.OAK_SAPLING), 0));
        ResourceLocation evokerAutumn = ResourceLocation.parse("solstice:generated/illagers/evoker_autumn");
        assertNotEquals(null, client.getTextureManager().getTexture(evokerAutumn));
        // The generated autumn evoker texture exists before the resource reload and must be gone
        // after it.
        client.reloadResourcePacks();
        assertNull(client.getTextureManager().getTexture(evokerAutumn));

        assertEquals("Hold Shift for seasonal growth", Screen.getTooltipFromItem(client, new ItemStack(Items.WHEAT_SEEDS)).get(1).getString());
        // A stick keeps a one-line tooltip, so the seasonal hint is added to seeds and not to
        // every item.
        assertEquals(1, Screen.getTooltipFromItem(client, new ItemStack(Items.STICK)).size());

        // Logout must clear the client season state, leaving index 0.
        client.disconnect();
        assertEquals(0, SeasonClientRenderState.currentSeasonIndex());
    }
}
