package com.brarario.tv.network.deserialize;

import com.brarario.tv.data.model.Layout;
import com.brarario.tv.data.model.Query;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Deserializes a {@link Layout} of the feed. A primitive "value" is stored as a string,
 * an object "value" is deserialized as a {@link Query}.
 */
public class LayoutDeserializer implements JsonDeserializer<Layout> {

  @Override
  public Layout deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    return parseLayout(json, typeOfT, context);
  }

  /**
   * Requires an object element; Gson's getAsJsonObject throws IllegalStateException for arrays and
   * primitives.
   */
  public Layout parseLayout(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    Layout layout = new Layout();
    JsonObject jsonObject = json.getAsJsonObject();

    // "type" and "title" are optional; when absent or null the matching field is left unset.
    JsonElement typeElem = jsonObject.get("type");
    if (typeElem != null && !typeElem.isJsonNull()) layout.setType(typeElem.getAsString());

    JsonElement titleElem = jsonObject.get("title");
    if (titleElem != null && !titleElem.isJsonNull()) layout.setTitle(titleElem.getAsString());

    // A primitive value becomes the playlist id as text, so 123 is stored as "123". An object goes
    // through the context so registered adapters build the Query. Any other value sets neither
    // field.
    JsonElement valueElem = jsonObject.get("value");
    if (valueElem != null && valueElem.isJsonPrimitive()) {
      layout.setPlaylistId(valueElem.getAsString());
    } else if (valueElem != null && valueElem.isJsonObject()) {
      Query query = context.deserialize(valueElem, Query.class);
      layout.setQuery(query);
    }
    return layout;
  }
}
