// Stand-in for DataFixerUpper's Codec: reads and writes Gson trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
  Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);
  Codec<Long> LONG = of(JsonElement::getAsLong, JsonPrimitive::new);

  /**
   * Unlike DataFixerUpper, which takes DynamicOps and returns a DataResult, this parses only Gson
   * trees and throws on bad input.
   */
  A parse(JsonElement json);

  JsonElement encodeStart(A value);

  static <A> Codec<A> of(Function<JsonElement, A> parse, Function<A, JsonElement> encode) {
    return new Codec<>() {
      @Override public A parse(JsonElement json) {
        return parse.apply(json);
      }

      @Override public JsonElement encodeStart(A value) {
        return encode.apply(value);
      }
    };
  }

  default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
    return of(json -> to.apply(parse(json)), value -> encodeStart(from.apply(value)));
  }

  default Codec<List<A>> listOf() {
    return of(json -> {
      List<A> list = new ArrayList<>();
      json.getAsJsonArray().forEach(e -> list.add(parse(e)));
      return list;
    }, list -> {
      JsonArray array = new JsonArray();
      list.forEach(e -> array.add(encodeStart(e)));
      return array;
    });
  }

  default MapCodec<A> fieldOf(String name) {
    return new MapCodec<>(name, this, null, true);
  }

  default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
    return new MapCodec<>(name, this, defaultValue, false);
  }
}
