/*
 * Wraps one shared Gson instance for converting objects to and from JSON. Serialization passes
 * straight through. Each parse first strips raw CR and LF characters from the text, and only the
 * Class overload returns null for null or empty input. The shared instance writes dates without a
 * time zone and leaves characters such as < and = unescaped. It also drops every field declared
 * directly on the ActiveAndroid Model class, so persisted entities serialize only the fields their
 * own classes add.
 */
package com.syrarel.acommon.kits;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonKit {

    /**
     * Built once per class load; a Gson instance is thread-safe, so every caller shares it.
     */
    private final static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            .disableHtmlEscaping()
            .setExclusionStrategies(new SpecificClassExclusionStrategy(null,
                    Model.class)).create();

    public static String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT)
            throws JsonSyntaxException {
        T t;
        if (TextUtils.isEmpty(json)) {
            t = null;
        } else {
            // The regex matches real line-break characters only; an escaped "\n" inside a JSON
            // string is two characters and survives.
            json = json.replaceAll("\\n", "");
            json = json.replaceAll("\\r", "");
            t = gson.fromJson(json, classOfT);
        }
        return t;
    }

    public static <T> T fromJson(String json, Type typeOfT)
            throws JsonSyntaxException {
        json = json.replaceAll("\\n", "");
        json = json.replaceAll("\\r", "");
        return gson.fromJson(json, typeOfT);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken)
            throws JsonSyntaxException {
        json = json.replaceAll("\\n", "");
        json = json.replaceAll("\\r", "");
        return gson.fromJson(json, typeToken.getType());
    }

    public static class SpecificClassExclusionStrategy implements
            ExclusionStrategy {

        private final Class<?> excludedThisClass;
        private final Class<?> excludedThisClassFields;

        public SpecificClassExclusionStrategy(Class<?> excludedThisClass,
                                              Class<?> excludedThisClassFields) {
            this.excludedThisClass = excludedThisClass;
            this.excludedThisClassFields = excludedThisClassFields;
        }

        /**
         * Walks up the superclass chain. With a null excluded class, equals never matches, the
         * recursion ends at Object's null superclass, and no class is skipped.
         */
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {

            if (clazz == null) {
                return false;
            } else if (clazz.equals(this.excludedThisClass)) {
                return true;
            }

            return shouldSkipClass(clazz.getSuperclass());
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Compares the exact declaring class, so fields a Model subclass declares itself are
            // still serialized.
            if (f.getDeclaringClass().equals(excludedThisClassFields)) {
                return true;
            }
            return false;
        }
    }

}
