/*
 * Opens Solstice's config screen through the Mod Menu entrypoint, clicks its buttons by label and
 * presses keys. It checks the drawn text, the static config fields, the client config state and
 * the JSON file. Save applies and writes the settings and returns to the mod list; Cancel and
 * Escape return without saving. After each test the screen is closed, the file deleted and the
 * config reloaded, so each test starts from defaults.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.platform.SolsticePlatform;

import host.FabricLoaderHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Solstice's config screen, opened from Mod Menu in a world and clicked as the player would. */
class ConfigScreenTest {
    @TempDir
    Path world;

    /**
     * An empty parent screen; the assertSame checks prove that leaving returns to this very
     * instance.
     */
    private final Screen modList = new Screen(Component.literal("Mods")) { };

    @AfterEach
    void leave() throws Exception {
        TestClients.client().setScreen(null);
        TestClients.client().disconnect();
        Files.deleteIfExists(file());
        SolsticeConfig.load();
    }

    static Path file() {
        // The file lives in the platform's config dir, and it is deleted after each test so that
        // defaults apply again.
        return SolsticePlatform.configDir().resolve("solstice.json");
    }

    /** Opens Mod Menu's list, then Solstice's config screen from it, as its "Configure" button does. */
    private Minecraft openConfig(Minecraft client) {
        client.setScreen(modList);
        // The first modmenu entrypoint the host lists is taken as Solstice's.
        ModMenuApi api = FabricLoaderHost.instance().entrypoints("modmenu", ModMenuApi.class).get(0);
        client.setScreen(api.getModConfigScreenFactory().create(modList));
        return client;
    }

    /** Clicks the open screen's button whose label starts so. */
    static void click(Minecraft client, String label) {
        // The first label with the prefix wins, so a prefix must be long enough to single out one
        // button: "Particles: ON" against "Particles: MEDIUM". The click lands 2 pixels inside the
        // button's top-left corner with the left button, and the lookup throws when nothing
        // matches.
        AbstractWidget button = labels(client).stream().filter(widget -> widget.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
        client.mouseHandler.click(button.getX() + 2, button.getY() + 2, 0);
    }

    static List<AbstractWidget> labels(Minecraft client) {
        // Every child of the screen is cast to a widget, in the order the screen lists them; a
        // child of any other kind would throw.
        return client.screen.children().stream().map(AbstractWidget.class::cast).toList();
    }

    static List<String> labelTexts(Minecraft client) {
        return labels(client).stream().map(widget -> widget.getMessage().getString()).toList();
    }

    @Test
    void modMenuOpensItAndSaveWritesTheFileAppliesTheSettingsAndReturns() throws Exception {
        Minecraft client = openConfig(TestClients.join(world));
        // A tick step draws a frame, so the text below is read from what was actually drawn.
        TestClients.type(client, "/tick step 1");
        assertTrue(client.lastFrame().drawnText().containsAll(List.of("Solstice Configuration", "Season Length: 20 Days", "Snow & Ice Blocks: ON", "Save")));
        int middle = client.screen.width / 2;
        // Rows 20 to 28, within 60 pixels either side of the centre, are scanned for one pure
        // white pixel. Finding the white title colour there shows the title is drawn on top of the
        // background.
        assertTrue(IntStream.rangeClosed(20, 28).anyMatch(y -> IntStream.range(middle - 60, middle + 60)
            .anyMatch(x -> SeasonBannerTest.rgb(client, x, y) == 0xFFFFFF)), "the white title stands over the background");
        click(client, "Snow & Ice Blocks");
        click(client, "Particles: ON");
        // One click moves the length from 20 to 25 days; the second test shows 120 wrapping to 5.
        click(client, "Season Length");
        TestClients.type(client, "/tick step 1");
        assertTrue(client.lastFrame().drawnText().containsAll(List.of("Snow & Ice Blocks: OFF", "Particles: OFF", "Season Length: 25 Days")));

        click(client, "Save");
        // Save returns to exactly the parent screen, after the settings have been applied to the
        // config and to the client state.
        assertSame(modList, client.screen);
        assertFalse(SolsticeConfig.enableWinterSurfaceGeneration);
        assertEquals(25, SolsticeConfig.seasonLengthDays);
        assertFalse(SolsticeClientConfigState.enableParticles());
        String saved = Files.readString(file());
        // The file is written with a space after each colon, which these contains checks rely on.
        assertTrue(saved.contains("\"enableWinterSurfaceGeneration\": false") && saved.contains("\"seasonLengthDays\": 25"), saved);
    }

    @Test
    void defaultsResetsTheButtonsAndCancelOrEscapeLeaveWithoutSaving() throws Exception {
        // The presets are set before the screen opens, so its buttons start from them: 120 days,
        // start season 13 and HUD off.
        SolsticeConfig.seasonLengthDays = 120;
        SolsticeConfig.startingSeason = 13;
        SolsticeConfig.enableSeasonHud = false;
        Minecraft client = openConfig(TestClients.client());
        click(client, "Season Length");
        click(client, "Start Season");
        click(client, "Particles: MEDIUM");
        // Start season 13, the last one, moves on to Early Spring, and particle density moves from
        // MEDIUM to HIGH.
        assertEquals(List.of("Season Length: 5 Days", "Start Season: Early Spring", "Particles: HIGH"), labelTexts(client).subList(0, 3));
        click(client, "Defaults");
        // Defaults resets every button label. The full list also fixes the button order: the three
        // cycling buttons, eight toggles, then Save, Defaults and Cancel.
        assertEquals(List.of("Season Length: 20 Days", "Start Season: Early Spring", "Particles: MEDIUM", "Snow & Ice Blocks: ON",
            "Particles: ON", "Weather Changes: ON", "Trade Rotation: ON", "Season HUD: ON", "Login Banner: ON", "Change Banner: ON",
            "Welcome Chat Msg: ON", "Save", "Defaults", "Cancel"), labelTexts(client));

        click(client, "Cancel");
        assertSame(modList, client.screen);
        openConfig(client);
        click(client, "Season HUD");
        // Escape is pressed and released like a real key, and it must leave the screen just as
        // Cancel does.
        client.keyboardHandler.press(InputConstants.KEY_ESCAPE);
        client.keyboardHandler.release(InputConstants.KEY_ESCAPE);
        assertSame(modList, client.screen);
        // The presets survive both Defaults with Cancel and the HUD toggle with Escape. The file
        // still holds true for the HUD, so neither way out wrote to it.
        assertFalse(SolsticeConfig.enableSeasonHud);
        assertEquals(120, SolsticeConfig.seasonLengthDays);
        assertTrue(Files.readString(file()).contains("\"enableSeasonHud\": true"));
    }

    @Test
    void theTogglesAreReadFromTheFileDefaultingToOn() throws Exception {
        TestClients.client();
        // A file with only three keys: loading reads two toggles as off, takes the missing toggles
        // as on, and writes the missing keys back into the file.
        Files.writeString(file(), "{\"seasonLengthDays\": 30, \"enableSeasonHud\": false, \"enableSeasonChatStatus\": false}");
        SolsticeConfig.load();
        assertFalse(SolsticeConfig.enableSeasonHud);
        assertFalse(SolsticeConfig.enableSeasonChatStatus);
        assertTrue(SolsticeConfig.enableWinterSurfaceGeneration && SolsticeConfig.enableSeasonLoginAnnouncement && SolsticeConfig.enableSeasonChangeAnnouncement);
        assertTrue(Files.readString(file()).contains("\"enableSeasonChangeAnnouncement\": true"));
    }
}
