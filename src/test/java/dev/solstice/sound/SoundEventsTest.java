package dev.solstice.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import dev.solstice.TestServers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundEventsTest {
    @TempDir
    Path world;

    @Test
    void fabricStartRegistersAllSoundEventsAndBindsEveryField() throws Exception {
        TestServers.start(world).server().stopServer();
        long registered = BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("solstice")).count();
        assertEquals(39, registered);
        for (Field field : SolsticeSoundEvents.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == SoundEvent.class) {
                SoundEvent event = (SoundEvent) field.get(null);
                assertNotNull(event, field.getName());
                assertEquals(event, BuiltInRegistries.SOUND_EVENT.get(event.getLocation()));
            }
        }
    }
}
