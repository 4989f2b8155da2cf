// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON
// object, or, built by RecordCodecBuilder, a whole object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
  final String name;
  final Codec<A> codec;
  final A defaultValue;
  final boolean required;

  public MapCodec(String name, Codec<A> codec, A defaultValue, boolean required) {
    this.name = name;
    this.codec = codec;
    this.defaultValue = defaultValue;
    this.required = required;
  }

  public MapCodec<A> orElse(A value) {
    return new MapCodec<>(name, codec, value, false);
  }

  public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
    return new RecordCodecBuilder<>(this, getter);
  }

  public A decode(JsonObject object) {
    JsonElement value = object.get(name);
    if (value == null) {
      // A missing required field throws here, while DataFixerUpper reports it as an error result.
      if (required) throw new IllegalArgumentException("missing field " + name);
      return defaultValue;
    }
    return codec.parse(value);
  }

  public void encode(A value, JsonObject object) {
    object.add(name, codec.encodeStart(value));
  }

  public Codec<A> codec() {
    return Codec.of(json -> decode(json.getAsJsonObject()), value -> {
      JsonObject object = new JsonObject();
      encode(value, object);
      return object;
    });
  }
}
