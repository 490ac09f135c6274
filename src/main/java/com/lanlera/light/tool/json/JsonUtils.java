/*
 * Wraps one shared Jackson ObjectMapper for converting objects to JSON text and back, turning any
 * exception into a null result.
 */
package com.lanlera.light.tool.json;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.List;

/**
 * Jackson conversions; text that is empty or cannot be read gives null.
 */
public class JsonUtils {

    private static ObjectMapper mapper = new ObjectMapper();

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return mapper.readValue(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        try {
            // The collection type carries the element class, so items come back as cls instances
            // instead of Jackson's default maps.
            return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, cls));
        } catch (Exception e) {
            return null;
        }
    }
}
