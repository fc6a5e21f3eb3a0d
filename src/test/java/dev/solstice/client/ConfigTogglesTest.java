/*
 * Checks that each announcement and surface toggle silences only its own part. With the login
 * banner and welcome line off, a join draws nothing, plays no cue and posts no status line. With
 * the change banner off, a season change shows and sounds nothing. With the HUD off, the change
 * cue still plays but nothing is drawn. With snow and ice off, no winter surface is stored.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.sound.SolsticeSoundEvents;
import dev.solstice.world.SeasonSurfaceData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each toggle of the config screen turns off the one thing its label names, and nothing beside it. */
class ConfigTogglesTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() throws Exception {
        TestClients.client().disconnect();
        Files.deleteIfExists(ConfigScreenTest.file());
        SolsticeConfig.load();
    }

    @Test
    void loginBannerAndWelcomeLineOffKeepTheJoinQuietWhileChangeBannerAndHudGateTheirOwnParts() {
        SolsticeConfig.enableSeasonLoginAnnouncement = false;
        SolsticeConfig.enableSeasonChatStatus = false;
        Minecraft client = TestClients.client();
        // Chat and sound counts are taken before loading, so only what this join produces is
        // checked.
        int chat = client.getChat().messages().size();
        int played = client.getSoundManager().played().size();
        client.loadLevel(world, 42L, "Alex");
        TestClients.type(client, "/tick step 2");
        assertEquals(List.of(), client.lastFrame().drawnText());
        assertEquals(List.of(), SeasonBannerTest.cuesSince(client, played));
        assertTrue(client.getChat().messages().subList(chat, client.getChat().messages().size()).stream()
            .noneMatch(message -> message.getString().startsWith("Solstice active")));
        TestClients.type(client, "/solstice set mid summer", "/tick step 2");
        // With the login banner off, a season change still shows its banner text.
        assertEquals("MID SUMMER", client.lastFrame().drawnText().get(0));

        SolsticeConfig.enableSeasonChangeAnnouncement = false;
        // A hundred ticks let the mid summer banner finish; the sound count is taken afterwards so
        // that its cue is not counted again.
        TestClients.type(client, "/tick step 100");
        played = client.getSoundManager().played().size();
        TestClients.type(client, "/solstice set late winter", "/tick step 2");
        assertEquals(List.of(), client.lastFrame().drawnText());
        assertEquals(List.of(), SeasonBannerTest.cuesSince(client, played));

        SolsticeConfig.enableSeasonChangeAnnouncement = true;
        SolsticeConfig.enableSeasonHud = false;
        // The change banner is back on but the HUD is off, so the autumn cue plays while no text
        // is drawn.
        TestClients.type(client, "/solstice set early autumn", "/tick step 2");
        assertEquals(List.of(), client.lastFrame().drawnText());
        assertEquals(List.of(SolsticeSoundEvents.SEASON_INTRO_AUTUMN.getLocation()), SeasonBannerTest.cuesSince(client, played));
    }

    @Test
    void snowAndIceOffLaysNoWinterSurface() {
        // The toggle is off before the join, so even 100 ticks of mid winter leave the server's
        // surface data empty.
        SolsticeConfig.enableWinterSurfaceGeneration = false;
        Minecraft client = TestClients.join(world);
        TestClients.type(client, "/solstice set mid winter", "/tick step 100");
        assertTrue(SeasonSurfaceData.get(client.getSingleplayerServer().overworld()).isEmpty());
    }
}
