/*
 * Stand-in for the Umeng push SDK's registration callback (com.umeng.message), whose served
 * release does not match the API the code calls.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    /** Called with the device token that identifies this device to the push service. */
    void onSuccess(String deviceToken);

    /** Called with an error code and a reason when registration fails. */
    void onFailure(String code, String reason);
}
