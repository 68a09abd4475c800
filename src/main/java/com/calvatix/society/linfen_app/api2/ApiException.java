/*
 * Unchecked exception whose message is the text to show for a failed server reply, given directly
 * or looked up from a ResponseEntity's result code.
 */
package com.calvatix.society.linfen_app.api2;

import android.util.SparseArray;

import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;

public class ApiException extends RuntimeException {

    public ApiException(ResponseEntity entity) {
        this(getErrorMessage(entity));
    }

    public ApiException(String message) {
        super(message);
    }

    /**
     * A non-null session table takes precedence: its entry for the code replaces
     * entity.getMessage(), and a missing entry keeps the server's message. Only when there is no
     * table do codes 65537, 500 and 502 get the built-in texts, so code 404 still keeps the
     * server's message.
     */
    public static String getErrorMessage(ResponseEntity entity) {
        SparseArray<String> messages = SessionManager.getInstance().getErrorMessages();
        String message = entity.getMessage();
        if (messages != null) {
            if (messages.get(entity.getResultCode()) != null)
                message = messages.get(entity.getResultCode());
        } else {
            switch (entity.getResultCode()) {
                case 65537:
                    message = "用户身份不合法";
                    break;
                case 500:
                    message = "服务器内部错误";
                    break;
                case 502:
                    message = "网关异常";
                    break;
                default:
                    break;
            }
        }
        return message;
    }
}
