/*
 * RxJava mapping step that unwraps a ResponseEntity into its data when the result code is 0 and
 * otherwise throws an ApiException, so a failed reply reaches the observer's onError.
 */
package com.calvatix.society.linfen_app.api2;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import io.reactivex.functions.Function;

import java.util.Iterator;

public class ResponseMapper<T> implements Function<ResponseEntity<T>, T> {

    @Override
    public T apply(ResponseEntity<T> responseEntity) throws Exception {
        return unwrap(responseEntity);
    }

    /**
     * A JSON-object message is flattened into one text, each value followed by "。\n" in the map's
     * iteration order; a null or non-JSON message fails to parse, and the generic catch falls back
     * to ApiException(responseEntity), whose text comes from the result code.
     */
    public T unwrap(ResponseEntity<T> responseEntity) throws Exception {
        int code = responseEntity.getResultCode();
        if (code != 0) {
            if (code == 131080) {
                // no special handling for this code
            }
            String message = responseEntity.getMessage();
            try {
                ArrayMap arrayMap = new ObjectMapper().readValue(message, ArrayMap.class);
                if (arrayMap != null && !arrayMap.values().isEmpty()) {
                    Iterator iterator = arrayMap.values().iterator();
                    message = "";
                    do {
                        message += iterator.next() + "。\n";
                    } while (iterator.hasNext());
                }
                if (!TextUtils.isEmpty(message)) {
                    throw new ApiException(message);
                } else {
                    throw new ApiException(responseEntity);
                }
            } catch (ApiException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                throw new ApiException(responseEntity);
            }
        }
        // RxJava 2 rejects a null returned from map, so missing data becomes an empty String, cast
        // unchecked to T.
        return responseEntity.getData() == null ? (T) "" : responseEntity.getData();
    }
}
