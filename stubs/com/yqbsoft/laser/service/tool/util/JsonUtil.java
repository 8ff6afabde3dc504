// Stand-in for the maker's laser tool library: JSON binders on Jackson.
package com.yqbsoft.laser.service.tool.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    private final ObjectMapper mapper;

    private JsonUtil(JsonInclude.Include inclusion) {
        mapper = new ObjectMapper().setSerializationInclusion(inclusion)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static JsonUtil buildNonDefaultBinder() {
        return new JsonUtil(JsonInclude.Include.NON_DEFAULT);
    }

    public static JsonUtil buildNormalBinder() {
        return new JsonUtil(JsonInclude.Include.ALWAYS);
    }

    public static JsonUtil buildNonNullBinder() {
        return new JsonUtil(JsonInclude.Include.NON_NULL);
    }

    public <T> T getJsonToObject(String json, Class<T> type) {
        return read(json, mapper.constructType(type));
    }

    public <T> List<T> getJsonToList(String json, Class<T> type) {
        return read(json, mapper.getTypeFactory().constructCollectionType(List.class, type));
    }

    public <K, V> Map<K, V> getJsonToMap(String json, Class<K> keyType, Class<V> valueType) {
        return read(json, mapper.getTypeFactory().constructMapType(HashMap.class, keyType, valueType));
    }

    public String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (IOException e) {
            return null;
        }
    }

    private <T> T read(String json, JavaType type) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }
}
