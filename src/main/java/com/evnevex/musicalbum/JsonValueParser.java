package com.evnevex.musicalbum;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

class JsonValueParser {
  static PathKeyframe parse(JsonReader reader, LottieComposition composition) throws IOException {
    // Path data is allowed only when the value opens as a JSON object. peek does not consume the
    // token.
    boolean allowPath = reader.peek() == JsonToken.BEGIN_OBJECT;
    ItemWrapper schedule =
        ObjectBinder.parse(
            reader,
            composition,
            DefaultFactory .parse() ,
            ValueConverter.INSTANCE,
            allowPath);
    return new PathKeyframe(composition, schedule);
  }
}
