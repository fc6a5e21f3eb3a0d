// Stand-in for Minecraft Forge (written for this project from the mod's calls): an event bus. register(...) takes a class (its static @SubscribeEvent methods) or an object (its
// instance ones); dispatch is handed on to NeoForge's real event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;

public interface IEventBus {
    static IEventBus create() {
        net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                // Only methods declared on this class are seen here, private ones included; Forge
                // uses public methods, inherited ones too.
                for (Method method : (statics ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics) {
                        continue;
                    }
                    @SuppressWarnings("unchecked")
                    Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
                    method.setAccessible(true);
                    // The annotation's priority and receiveCanceled are ignored here; Forge
                    // honours both.
                    bus.addListener(type, event -> {
                        try {
                            method.invoke(statics ? null : target, event);
                        } catch (InvocationTargetException e) {
                            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
            }

            @Override
            public <T extends Event> void addListener(Consumer<T> listener) {
                bus.addListener(listener);
            }

            @Override
            public <T extends Event> T post(T event) {
                return bus.post(event);
            }
        };
    }

    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> T post(T event);
}
