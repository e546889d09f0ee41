/*
 * Chooses a response converter by the exact declared type. String gets the raw body text, and
 * JSONObject is parsed with org.json. Every other type uses a Gson TypeAdapter, which is looked up
 * once when Retrofit asks for the converter and then reused for each body.
 */
package com.branotro.indonesiat.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies: a String body as its text, a JSONObject body through org.json, and every
 * bean through Gson in lenient mode.
 */
public class LenientGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private LenientGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static LenientGsonConverterFactory create(Gson gson) {
        return new LenientGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return ResponseBody::string;
        }
        if (type == JSONObject.class) {
            return body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    // JSONException is not an IOException, so it is wrapped to fit the converter's
                    // throws clause and reaches the caller as an IO failure.
                    throw new IOException(e);
                }
            };
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                JsonReader reader = gson.newJsonReader(body.charStream());
                // Lenient mode lets the reader accept input that strict JSON refuses, such as
                // unquoted names or single-quoted strings.
                reader.setLenient(true);
                return adapter.read(reader);
            } finally {
                // Only this branch closes the body explicitly; in the other two branches
                // ResponseBody.string closes it after reading.
                body.close();
            }
        };
    }
}
