/*
 * One Gson instance, configured with a naming strategy that prefers a field's Key annotation, does
 * all parsing; the JSONObject overload turns the object back into text and reuses the String one.
 */
package com.obrodor.lib.serializable;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * JSON to beans: each JSON key fills the public field of the same name, inherited ones included,
 * or the field whose Key names it. Returns null for null or malformed text.
 */
public class Parser {

    private static final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            Key key = field.getAnnotation(Key.class);
            // A field errMsg marked @Key(key = "err_msg") reads the JSON key err_msg; unmarked
            // fields use their own name.
            return key != null ? key.key() : field.getName();
        }
    }).create();

    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parse(JSONObject json, Class<T> clazz) {
        return json == null ? null : parse(json.toString(), clazz);
    }
}
