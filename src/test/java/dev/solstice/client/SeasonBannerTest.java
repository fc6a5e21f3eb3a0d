/*
 * Checks the season banner drawn on join and on a sub-season change, together with its intro sound
 * cue. The tests follow the banner's text and one pixel colour through time. Hiding the GUI must
 * keep it from being drawn, and pausing must hold back the cue until the game resumes. Helpers
 * read cue sounds played after a saved index and convert frame pixels to 0xRRGGBB.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.TestClients;
import dev.solstice.sound.SolsticeSoundEvents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeasonBannerTest {
    @TempDir
    Path world;

    /**
     * Undoes the pause and the hidden GUI that the test toggles on the shared client, then leaves
     * the world.
     */
    @AfterEach
    void leave() {
        TestClients.client().resumeGame();
        TestClients.client().options.hideGui = false;
        TestClients.client().disconnect();
    }

    static List<ResourceLocation> cuesSince(Minecraft client, int played) {
        // Only sounds whose path starts with season_intro count, and only those played from index
        // played onward, in order.
        return client.getSoundManager().played().subList(played, client.getSoundManager().played().size()).stream()
            .map(sound -> sound.id()).filter(id -> id.getPath().startsWith("season_intro")).toList();
    }

    /** The colour at a GUI pixel of the last frame, as 0xRRGGBB. */
    static int rgb(Minecraft client, int x, int y) {
        int abgr = client.lastFrame().image().getPixelRGBA(x, y);
        // The pixel comes back with red in the low byte; swapping the outer bytes and dropping
        // alpha gives 0xRRGGBB, e.g. 0xFF77DC7E becomes 0x7EDC77.
        return (abgr & 0xFF) << 16 | abgr & 0xFF00 | abgr >> 16 & 0xFF;
    }

    @Test
    void bannerAndCueOnJoinAndOnChangeNotDrawnWhenHiddenNorPlayedWhenPaused() {
        Minecraft client = TestClients.join(world);
        int played = client.getSoundManager().played().size();
        TestClients.type(client, "/tick step 1");
        // The cue plays in the first tick after joining, before the banner text is checked.
        assertEquals(List.of(SolsticeSoundEvents.SEASON_INTRO_SPRING.getLocation()), cuesSince(client, played));
        TestClients.type(client, "/tick step 1");
        // The title appears twice, followed by the sub-season's tagline.
        assertEquals(List.of("EARLY SPRING", "EARLY SPRING", "The thaw gives way to first green"), client.lastFrame().drawnText());

        TestClients.type(client, "/tick step 18");
        // After 18 more ticks this banner pixel has a fixed colour, the reference for the hidden
        // check.
        assertEquals(0x7EDC77, rgb(client, 213, 18));
        TestClients.type(client, ":hidegui", "/tick step 1");
        assertEquals(List.of(), client.lastFrame().drawnText());
        // With the GUI hidden, the same pixel matches the frame's corner, so nothing of the banner
        // is drawn there.
        assertEquals(rgb(client, 0, 0), rgb(client, 213, 18));
        // Showing the GUI again after 80 more ticks draws nothing, so the banner has run out while
        // hidden.
        TestClients.type(client, ":hidegui", "/tick step 80");
        assertEquals(List.of(), client.lastFrame().drawnText());

        played = client.getSoundManager().played().size();
        // While paused, the new banner is still drawn but its cue is held back.
        TestClients.type(client, ":pause", "/solstice set mid summer", "/tick step 5");
        assertEquals("MID SUMMER", client.lastFrame().drawnText().get(0));
        assertEquals(List.of(), cuesSince(client, played));
        TestClients.type(client, ":resume", "/tick step 1");
        // Resuming plays the held summer cue once.
        assertEquals(List.of(SolsticeSoundEvents.SEASON_INTRO_SUMMER.getLocation()), cuesSince(client, played));
    }
}
