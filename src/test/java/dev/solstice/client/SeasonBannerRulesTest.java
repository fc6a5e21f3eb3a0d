/*
 * Checks when the season banner and its intro cue appear after the first one. Once the join banner
 * has ended, further progress inside the same sub-season must draw nothing and play no cue.
 * Switching to another sub-season must show its banner and play that season's intro cue. The
 * sounds played are counted from a saved index, using SeasonBannerTest.cuesSince.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.TestClients;
import dev.solstice.sound.SolsticeSoundEvents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeasonBannerRulesTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
    }

    @Test
    void laterSyncsOfTheSameSubSeasonShowNothingAndTheBannerEndsAfterItsOutro() {
        Minecraft client = TestClients.join(world);
        // 100 ticks after joining, the first drawn line is still the banner's title.
        TestClients.type(client, "/tick step 100");
        assertEquals("EARLY SPRING", client.lastFrame().drawnText().get(0));
        TestClients.type(client, "/tick step 1");
        // One tick later nothing is drawn, so the banner has finished its outro.
        assertEquals(List.of(), client.lastFrame().drawnText());

        // Saving the size of the played list lets cuesSince count only the sounds played after
        // this point.
        int played = client.getSoundManager().played().size();
        TestClients.type(client, "/solstice progress 60", "/tick step 40");
        assertEquals(List.of(), client.lastFrame().drawnText());
        assertEquals(List.of(), SeasonBannerTest.cuesSince(client, played));
        TestClients.type(client, "/solstice set late winter", "/tick step 2");
        assertEquals("LATE WINTER", client.lastFrame().drawnText().get(0));
        // The count starts before the progress change, so this single entry also proves the
        // progress change played no cue.
        assertEquals(List.of(SolsticeSoundEvents.SEASON_INTRO_WINTER.getLocation()), SeasonBannerTest.cuesSince(client, played));
    }
}
