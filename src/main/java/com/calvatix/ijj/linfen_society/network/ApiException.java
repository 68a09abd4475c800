/*
 * Carries a user-facing error message through an RxJava chain. The ResponseEntity constructor
 * takes that message from the error-code table held by AppSingleton, or from built-in texts when
 * no table has been loaded.
 */
package com.calvatix.ijj.linfen_society.network;

import android.util.SparseArray;

import com.calvatix.ijj.linfen_society.core.AppSingleton;

/**
 * RxJava process error
 */

public class ApiException extends RuntimeException {

  public static final int BAD_GATEWAY = 502;
  public static final int INTERNAL_SERVER_ERROR = 500;
  public static final int AUTHORIZATION_FAILED = 65537;
  public static final int SERVER_DEFINED_ERROR = 65616;

  public ApiException(String detailMessage) {
    super(detailMessage);
  }

  public ApiException(ResponseEntity resultException) {
    this(getApiExceptionMessage(resultException));
  }

  /**
   * A table entry for the result code overrides the server message. A code missing from a loaded
   * table keeps the server message, and the switch is not consulted. Only when there is no table
   * do codes 502, 500 and 65537 get fixed texts. For example, code 502 with a null table returns
   * the BAD_GATEWAY text, while code 404 keeps the server message.
   */
  public static String getApiExceptionMessage(ResponseEntity resultException) {
    SparseArray<String> errorCodeProfile = AppSingleton.getInstance().getErrorCodes();

    String prompt = resultException.getMessage();
    if (errorCodeProfile != null) {
      if (errorCodeProfile.get(resultException.getResultCode()) != null) {
        prompt = errorCodeProfile.get(resultException.getResultCode());
      }
    } else {

      switch (resultException.getResultCode()) {

        case BAD_GATEWAY:
          prompt = "网关异常";
          break;

        case INTERNAL_SERVER_ERROR:
          prompt = "服务器内部错误";
          break;

        case AUTHORIZATION_FAILED:
          prompt = "用户身份不合法";
          break;

        default:

      }
    }

    return prompt;
  }
}
