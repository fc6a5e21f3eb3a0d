/*
 * Checks the season commands. One test covers parsing of season selectors. Another covers showing
 * and setting the tick count and progress, range checks and tab completion of names. A third
 * checks that a player who is not an operator can read the status but cannot change the season or
 * the counters.
 */
package dev.solstice.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.suggestion.Suggestion;

import dev.solstice.TestServers;
import dev.solstice.season.SeasonTickSystem;
import dev.solstice.world.WorldSeasonData;

import java.nio.file.Path;
import java.util.List;
import java.util.OptionalInt;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SolsticeCommandsTest {
    @TempDir
    Path world;

    @Test
    void seasonSelectorTakesTokensSpacedNamesAliasesAndIndexes() {
        // late_autumn is sub-season 10.
        assertEquals(OptionalInt.of(10), SeasonTickSystem.parseSeasonSelector("late_autumn"));
        // Case and extra surrounding or inner spaces are ignored.
        assertEquals(OptionalInt.of(10), SeasonTickSystem.parseSeasonSelector(" Late  Autumn "));
        // The alias fall maps to 8, and a hyphen works like an underscore, so late-monsoon gives
        // 7.
        assertEquals(OptionalInt.of(8), SeasonTickSystem.parseSeasonSelector("fall"));
        assertEquals(OptionalInt.of(7), SeasonTickSystem.parseSeasonSelector("late-monsoon"));
        // A plain number is taken as an index: 12 is accepted, while 14 and -1 are not.
        assertEquals(OptionalInt.of(12), SeasonTickSystem.parseSeasonSelector("12"));
        assertEquals(OptionalInt.empty(), SeasonTickSystem.parseSeasonSelector("14"));
        assertEquals(OptionalInt.empty(), SeasonTickSystem.parseSeasonSelector("-1"));
        // An unknown word and a blank string both give an empty result.
        assertEquals(OptionalInt.empty(), SeasonTickSystem.parseSeasonSelector("thaw"));
        assertEquals(OptionalInt.empty(), SeasonTickSystem.parseSeasonSelector("  "));
    }

    @Test
    void countAndProgressAreShownSetAndRangeChecked() throws Exception {
        // The started server's run executes a command and returns its output as text.
        TestServers.Started started = TestServers.start(world);
        assertTrue(started.run("/solstice count 1200").contains("Set Solstice tick count to 1200."));
        assertTrue(started.run("/solstice count").contains("Current tick count into season: 1200"));
        assertTrue(started.run("/solstice progress").contains("Current season progress: 0%"));
        // A negative count is rejected by the long argument's lower bound of 0, with that parser's
        // message.
        assertTrue(started.run("/solstice count -5").contains("Long must not be less than 0, found -5"));
        assertTrue(started.run("/solstice set 12").contains("Set Solstice season to Mid Winter."));
        // Completing after "late_" must give all six late sub-season tokens in alphabetical order.
        var suggestions = started.server().getCommands().getDispatcher()
            .getCompletionSuggestions("solstice set late_", started.server().createCommandSourceStack()).get();
        assertEquals(List.of("late_autumn", "late_monsoon", "late_rainy", "late_spring", "late_summer", "late_winter"),
            suggestions.getList().stream().map(Suggestion::getText).toList());
        started.server().stopServer();
    }

    @Test
    void aPlayerWhoIsNoOperatorSeesTheSeasonButCannotChangeIt() {
        TestServers.Started started = TestServers.start(world);
        var server = started.server();
        // Alex is placed as an ordinary player, and every command below runs with Alex as the
        // source.
        var alex = server.placeNewPlayer("Alex");
        for (String command : List.of("/solstice set 12", "/solstice progress 50", "/solstice count 1200", "/solstice status")) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(alex), command);
        }
        // Only status answers Alex, showing the unchanged early spring at 0%.
        assertTrue(started.log().toString().contains("[to Alex] Solstice season: Early Spring, progress 0%"));
        // Index 0 and 0 ticks show that set, progress and count changed nothing.
        assertEquals(0, WorldSeasonData.get(server.overworld()).getSeasonIndex());
        assertEquals(0L, WorldSeasonData.get(server.overworld()).getTicksIntoSeason());
        server.stopServer();
    }
}
