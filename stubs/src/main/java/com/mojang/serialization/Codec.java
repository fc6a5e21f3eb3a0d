// Stand-in for Mojang's DataFixerUpper serialization (com.mojang.serialization), written for this project:
// codecs turn values into plain Java data (Long, List, Map<String, Object>) and back; only what its callers use.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;

public interface Codec<A> {
    /** Turns a value into plain data: Long, List or Map<String, Object>. */
    Object encode(A value);

    /** Reads a value back from plain data; throws IllegalArgumentException on data of the wrong shape. */
    A decode(Object data);

    Codec<Long> LONG = new Codec<>() {
        @Override
        public Object encode(Long value) {
            return value;
        }

        @Override
        public Long decode(Object data) {
            if (data instanceof Number number) {
                return number.longValue();
            }
            throw new IllegalArgumentException("Not a number: " + data);
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public Object encode(List<A> value) {
                List<Object> out = new ArrayList<>(value.size());
                value.forEach(v -> out.add(element.encode(v)));
                return out;
            }

            @Override
            public List<A> decode(Object data) {
                if (!(data instanceof List<?> list)) {
                    throw new IllegalArgumentException("Not a list: " + data);
                }
                List<A> out = new ArrayList<>(list.size());
                list.forEach(v -> out.add(element.decode(v)));
                return List.copyOf(out);
            }
        };
    }

    /** A field of a record that may be missing: decodes to {@code defaultValue} then, and is left out when equal to it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue);
    }
}
