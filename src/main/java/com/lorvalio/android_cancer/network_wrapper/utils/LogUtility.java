/*
 * Thin wrapper over android.util.Log that logs every message under the fixed tag "LogUtility".
 * Each message is prefixed with the calling class and method, which are found by walking the stack
 * on every call.
 */
package com.lorvalio.android_cancer.network_wrapper.utils;

import android.util.Log;

public class LogUtility{

    private static final String TAG = LogUtility.class.getSimpleName();

    public static void v(String log){
        Log.v(TAG, buildMessage(log));
    }

    public static void v(String log, Throwable tr){
        Log.v(TAG, buildMessage(log), tr);
    }

    public static void d(String log){
        Log.d(TAG, buildMessage(log));
    }

    public static void d(String log, Throwable tr){
        Log.d(TAG, buildMessage(log), tr);
    }

    public static void i(String log){
        Log.i(TAG, buildMessage(log));
    }

    public static void i(String log, Throwable tr){
        Log.i(TAG, buildMessage(log), tr);
    }

    public static void e(String log){
        Log.e(TAG, buildMessage(log));
    }

    public static void w(String log){
        Log.w(TAG, buildMessage(log));
    }

    public static void w(String log, Throwable tr){
        Log.w(TAG, buildMessage(log), tr);
    }

    public static void w(Throwable tr){
        // The message is empty, so the line is just the caller prefix followed by the throwable's
        // trace.
        Log.w(TAG, buildMessage(""), tr);
    }

    public static void e(String log, Throwable tr){
        Log.e(TAG, buildMessage(log), tr);
    }

    /**
     * Works only when called directly from one of the public logging methods; any other call depth
     * picks the wrong frame. Example: com.a.Foo.bar() calling d("x") logs "com.a.Foo.bar(): x".
     */
    protected static String buildMessage(String msg) {
        // Frame 2 is the code that called the public logging method
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
    }
}
