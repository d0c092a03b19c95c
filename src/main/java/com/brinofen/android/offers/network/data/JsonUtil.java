package com.brinofen.android.offers.network.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.lang.reflect.Type;

public class JsonUtil {

    private static ObjectMapper objectMapper;


    /**
     * Throws UnreadableJsonException when the string can't be parsed into t. The target type is
     * rebuilt from t's canonical name.
     */
    public static <T> T  getObject(String jsonString, Class<T> t) {
        final JavaType javaType = getObjectMapper().getTypeFactory().constructFromCanonical(t.getCanonicalName());
        T object = null;
        try{
        object = getObjectMapper().readValue(jsonString, new TypeReference<T>() {
            @Override
            public Type getType() {
                return javaType;
            }
        });}catch(Exception e){
            throw new UnreadableJsonException(e);
        }

        return object;
    }

    /**
     * Reads a generic wrapper such as OfferResponseData<Offer>, binding baseOfferClass as its
     * single type argument. Throws UnreadableJsonException on any parse failure.
     */
    public static <T, P> T getOfferResponseData(String jsonString, Class<T> offerReponseClass, Class<P> baseOfferClass){
        final JavaType javaType = TypeFactory.defaultInstance().constructParametrizedType(offerReponseClass, offerReponseClass, baseOfferClass);
        T object = null;
        try{
            object = getObjectMapper().readValue(jsonString, javaType);
        }catch(Exception e){
            throw new UnreadableJsonException(e);
        }

        return object;
    }

    /**
     * An answer that is not the JSON its reader expects. NetworkClient reports it as a protocol
     * error.
     */
    public static class UnreadableJsonException extends RuntimeException {
        UnreadableJsonException(Exception cause) {
            super(cause);
        }
    }

    public static ObjectMapper getObjectMapper(){
        if(objectMapper==null){
            objectMapper = new ObjectMapper();
        }

        // Unknown JSON fields are skipped instead of failing the read. This is re-applied on every
        // call, not only on creation.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        return objectMapper;

    }
}
