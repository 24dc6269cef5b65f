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

import unnamed.CollectionType;
import unnamed.DeserializationFeature;
import unnamed.JsonFactory;
import unnamed.JsonProcessingException;
import unnamed.Logs;
import unnamed.MapType;
import unnamed.ObjectMapper;
import unnamed.SerializationFeature;
import unnamed.TypeBindings;
import unnamed.TypeFactory;

public class ObjectMapperUtil {

    private static ObjectMapper init() {
        // The cast selects the generic Callback overload, so a configuration failure gives null
        // instead of an exception.
        return Initializer.init("ObjectMapperUtil", (Initializer.Callback<ObjectMapper>) () -> configureMapper());
    }

    private static ObjectMapper configureMapper() throws Throwable {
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
        TypeFactory typeFactory = mapper._typeFactory;
        CollectionType listType = typeFactory.f(typeFactory._fromClass(null, classOfT, TypeFactory.EMPTY_BINDINGS), List.class);
        try {
            ObjectMapper objectMapper = mapper;
            // check the source, open a parser on the file, then read the list and close the parser
            objectMapper.b(file, "src");
            JsonFactory jsonFactory = objectMapper._jsonFactory;
            return (List<T>) objectMapper._readMapAndClose(
                    jsonFactory.d(jsonFactory._createContext(JsonFactory.a(file), true), new FileInputStream(file)),
                    listType);
        } catch (IOException e) {
            Logs.log(e);
            return null;
        }
    }

    /**
     * Builds a Map type from the key and value classes with empty type bindings, then parses the
     * string into it; parse failures are logged and give null.
     */
    public static <K, V> Map<K, V> readMap(Class<K> keys, Class<V> values, String s) {
        TypeFactory typeFactory = mapper._typeFactory;
        TypeBindings bindings = TypeFactory.EMPTY_BINDINGS;
        MapType type = typeFactory.constructMapType(Map.class,
                typeFactory._fromClass(null, keys, bindings),
                typeFactory._fromClass(null, values, bindings));

        try {
            Map<K, V> result = (Map<K, V>) mapper.i(type, s);
            return result;
        } catch (IOException e) {
            Logs.log(e);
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
        TypeFactory typeFactory = mapper._typeFactory;
        CollectionType type = typeFactory.f(typeFactory._fromClass(null, classOfT, TypeFactory.EMPTY_BINDINGS), List.class);
        try {
            List<T> result = (List<T>) mapper.i(type, s);
            return result;
        } catch (IOException e) {
            Logs.log(e);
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
            Logs.log(e);
            return null;
        }
    }
}
