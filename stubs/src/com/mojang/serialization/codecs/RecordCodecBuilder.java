// Stand-in for DataFixerUpper's RecordCodecBuilder: records of four fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
  final MapCodec<F> field;
  final Function<O, F> getter;

  public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
    this.field = field;
    this.getter = getter;
  }

  public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
    return builder.apply(new Instance<>());
  }

  public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
    return mapCodec(builder).codec();
  }

  public static final class Instance<O> {
    public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
        RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
      return new P4<>(a, b, c, d);
    }
  }

  public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
      RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
    public MapCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
      return new MapCodec<>(null, null, null, true) {
        @Override public O decode(JsonObject object) {
          // Fields decode in the order a, b, c, d, and the first failure throws, while
          // DataFixerUpper collects errors in a DataResult.
          return constructor.apply(a.field.decode(object), b.field.decode(object), c.field.decode(object), d.field.decode(object));
        }

        @Override public void encode(O value, JsonObject object) {
          a.field.encode(a.getter.apply(value), object);
          b.field.encode(b.getter.apply(value), object);
          c.field.encode(c.getter.apply(value), object);
          d.field.encode(d.getter.apply(value), object);
        }
      };
    }
  }
}
