/*
 * Unwraps a ResponseEntity inside an RxJava map. A result code of 0 yields the data, and any other
 * code throws an ApiException with a server-derived or table-derived message.
 */
package com.calvatix.ijj.linfen_society.network;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.functions.Function;

/**
 * processing response entity
 */

public class HttpResultFunc<T> implements Function<ResponseEntity<T>, T> {
  @Override public T apply(final ResponseEntity<T> responseEntity) throws Exception {

    return extractData(responseEntity);
  }

  public T extractData(final ResponseEntity<T> responseEntity) throws Exception {

    // On a nonzero code, the message is first read as a JSON object, and each value is joined with
    // "。\n". For example, {"a":"x","b":"y"} becomes "x。\ny。\n". If the message is not JSON or is
    // null, Jackson throws, and the table-based ApiException is thrown instead.
    if (responseEntity.getResultCode() != 0) {

      if (responseEntity.getResultCode() == 131_080) {
      }

      String errorMessage = responseEntity.getMessage();

      try {
        // the server may send a JSON map of field errors as the message
        ObjectMapper mapper = new ObjectMapper();
        ArrayMap jsonArray = mapper.readValue(errorMessage, ArrayMap.class);
        if (jsonArray != null && !jsonArray.values().isEmpty()) {
          errorMessage = "";
          for (Object obj : jsonArray.values()) {
            errorMessage += obj + "。\n";
          }
        }
      } catch (Exception e) {
        e.printStackTrace();

        throw new ApiException(responseEntity);
      }

      if (!TextUtils.isEmpty(errorMessage)) {
        throw new ApiException(errorMessage);
      } else {
        throw new ApiException(responseEntity);
      }
    }

    if (responseEntity.getData() == null) {
      return (T) "";
    }

    return responseEntity.getData();
  }
}
