// Stand-in for Mojang's DataFixerUpper serialization (com.mojang.serialization), written for this project:
// codecs turn values into plain Java data (Long, List, Map<String, Object>) and back; only what its callers use.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** A field of record type {@code O} with its getter; {@link #create} joins fields into a codec of {@code O} (a Map of its fields). */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encodeInto(O value, Map<String, Object> map) {
        field.encodeInto(getter.apply(value), map);
    }

    private static Map<?, ?> asMap(Object data) {
        if (data instanceof Map<?, ?> map) {
            return map;
        }
        throw new IllegalArgumentException("Not a map: " + data);
    }

    public static final class Instance<O> {
        private Instance() {
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return new Codec<>() {
                @Override
                public Object encode(O value) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    f1.encodeInto(value, map);
                    f2.encodeInto(value, map);
                    return map;
                }

                @Override
                public O decode(Object data) {
                    Map<?, ?> map = asMap(data);
                    return constructor.apply(f1.field.decodeFrom(map), f2.field.decodeFrom(map));
                }
            };
        }
    }
}
