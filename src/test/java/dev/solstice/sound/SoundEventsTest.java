/*
 * Joins a client, checks that 39 sounds are registered in the solstice namespace, and walks each
 * public static SoundEvent field of SolsticeSoundEvents by reflection: the field must be non-null,
 * must be the registered event for its location, and must play once through the client.
 */
package dev.solstice.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import dev.solstice.TestClients;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundEventsTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        // Stops every playing sound, with null for both filters, before disconnecting so nothing
        // carries into the next test.
        TestClients.client().getSoundManager().stop(null, null);
        TestClients.client().disconnect();
    }

    @Test
    void fabricStartRegistersAllSoundEventsAndBindsEveryFieldEachPlayingThroughItsDefinition() throws Exception {
        Minecraft client = TestClients.join(world);
        long registered = BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("solstice")).count();
        assertEquals(39, registered);
        int played = client.getSoundManager().played().size();
        for (Field field : SolsticeSoundEvents.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == SoundEvent.class) {
                SoundEvent event = (SoundEvent) field.get(null);
                assertNotNull(event, field.getName());
                assertEquals(event, BuiltInRegistries.SOUND_EVENT.get(event.getLocation()));
                client.level.playLocalSound(BlockPos.ZERO, event, SoundSource.AMBIENT, 1.0F, 1.0F, false);
            }
        }
        // Each of the 39 fields plays once, so the played list grows by exactly 39 past the count
        // taken before the loop.
        assertEquals(39, client.getSoundManager().played().size() - played);
    }
}
