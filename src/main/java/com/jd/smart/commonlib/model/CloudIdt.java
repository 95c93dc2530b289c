/*
 * Keeps a JSON value as raw text so Gson can read and write it verbatim. The class annotation
 * makes Gson use Adapter. Reading parses any JSON element and stores its compact text, writing
 * emits that text back unchanged, and JSON null maps to a null reference in both directions.
 * toJSONObject parses the text again on every call.
 */
package com.jd.smart.commonlib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;

/**
 * The cloud identity block ("c_idt") of an activation answer, kept as the server sent it so it can
 * be passed on unchanged.
 */
@JsonAdapter(CloudIdt.Adapter.class)
public class CloudIdt implements Serializable {

    private final String json;

    public CloudIdt(String json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Text that is not a JSON object, such as an array, yields an empty object instead of
            // an error.
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return json;
    }

    static class Adapter extends TypeAdapter<CloudIdt> {
        @Override
        public void write(JsonWriter out, CloudIdt value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // jsonValue writes the stored text as raw JSON, without quoting it as a string.
                out.jsonValue(value.json);
            }
        }

        @Override
        public CloudIdt read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            return element.isJsonNull() ? null : new CloudIdt(element.toString());
        }
    }
}
