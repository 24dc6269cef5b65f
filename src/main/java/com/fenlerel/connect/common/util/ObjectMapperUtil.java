/*
 * Holds one shared JSON mapper and wraps common reads and writes so they log failures and return
 * null instead of throwing. The mapper is built once during class initialization through
 * Initializer. If configuration throws, mapper is null and every helper then fails when it touches
 * it. Reads build generic List or Map types from the element classes so the results hold typed
 * elements rather than generic maps.
 */
package com.fenlerel.connect.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class ObjectMapperUtil {

    private static ObjectMapper init() {
        // The cast selects the generic Callback overload, so a configuration failure gives null
        // instead of an exception.
        return Initializer.init("ObjectMapperUtil", (Initializer.Callback<ObjectMapper>) () -> configureMapper());
    }

    public static ObjectMapper configureMapper() throws Throwable {
        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON properties are skipped instead of failing the read, and output is indented.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        //disable fail when output object is blank; sort of null safe support
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        return mapper;
    }

    /**
     * Static fields initialize in textual order, but init only calls static methods, so placing
     * this field after them is enough.
     */
    public static ObjectMapper mapper = init();

    /**
     * Returns null after logging if reading the file fails with an IOException; the unchecked cast
     * trusts the requested element class.
     */
    public static <T> List<T> readList(Class<T> classOfT, File file) {
        TypeFactory typeFactory = mapper.getTypeFactory();
        CollectionType listType = typeFactory.constructCollectionType(List.class, classOfT);
        try {
            return mapper.readValue(new FileInputStream(file), listType);
        } catch (IOException e) {
            UtilLogger.log(e);
            return null;
        }
    }

    /**
     * Builds a Map type from the key and value classes with empty type bindings, then parses the
     * string into it; parse failures are logged and give null.
     */
    public static <K, V> Map<K, V> readMap(Class<K> keys, Class<V> values, String s) {
        TypeFactory typeFactory = mapper.getTypeFactory();
        MapType type = typeFactory.constructMapType(Map.class, keys, values);

        try {
            Map<K, V> result = mapper.readValue(s, type);
            return result;
        } catch (IOException e) {
            UtilLogger.log(e);
        }
        return null;
    }

    /**
     * Uses one class for both keys and values, e.g. String for a string-to-string map.
     */
    public static <T> Map<T, T> readMap(Class<T> keyValue, String s) {
        return readMap(keyValue, keyValue, s);
    }

    public static <T> List<T> readList(Class<T> classOfT, String s) {
        TypeFactory typeFactory = mapper.getTypeFactory();
        CollectionType type = typeFactory.constructCollectionType(List.class, classOfT);
        try {
            List<T> result = mapper.readValue(s, type);
            return result;
        } catch (IOException e) {
            UtilLogger.log(e);
        }
        return null;
    }

    /**
     * Prints the stack trace on failure and returns null; a null input is passed to the mapper as
     * is.
     */
    public static String tryWriteValueAsString(Object o) {
        try {
            return mapper.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null object gives an empty string without calling the mapper, while a serialization
     * failure is logged and gives null, so callers can tell the two apart.
     */
    public static String writeValueAsStringSafe(Object o) {
        try {
            if (o == null) {
                return "";
            }
            return mapper.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            UtilLogger.log(e);
            return null;
        }
    }
}
