// Stand-in for Mojang's DataFixerUpper serialization (com.mojang.serialization), written for this project:
// codecs turn values into plain Java data (Long, List, Map<String, Object>) and back; only what its callers use.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/** One named field of a record codec. */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void encodeInto(A value, Map<String, Object> map) {
        if (!Objects.equals(value, defaultValue)) {
            map.put(name, codec.encode(value));
        }
    }

    /**
     * A missing key gives defaultValue here. DataFixerUpper's fieldOf fails there.
     */
    public A decodeFrom(Map<?, ?> map) {
        Object data = map.get(name);
        return data == null ? defaultValue : codec.decode(data);
    }
}
