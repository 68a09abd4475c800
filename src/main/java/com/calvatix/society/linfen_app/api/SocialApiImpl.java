/*
 * Sends four tokenless requests: submitForm sends params to validateIdNumberAndPhone and
 * fetchResponseString sends them to getPhoneNumberByIdNumber, both passing the full ResponseEntity
 * on. fetchString (registerUserInfo) and fetchObject (sendVerificationCode) unwrap through
 * ResponseMapper first.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.SocialApi;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;

import io.reactivex.Observer;

public class SocialApiImpl implements SocialApi {

    @Override
    public void release() {}

    /**
     * The observer gets the whole ResponseEntity<Object> and must read the result out of it
     * itself.
     */
    @Override
    public void submitForm(ArrayMap<String, Object> params,
                           Observer<ResponseEntity<Object>> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .getApiService()
                .validateIdNumberAndPhone(params), observer);
    }

    @Override
    public void fetchString(ArrayMap<String, Object> params,
                            Observer<String> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .getApiService()
                .registerUserInfo(params)
                .map(new ResponseMapper<>()), observer);
    }

    /**
     * This is the only call here that goes through getSmsService() rather than getApiService().
     */
    @Override
    public void fetchObject(ArrayMap<String, Object> params,
                            Observer<Object> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .getSmsService()
                .sendVerificationCode(params)
                .map(new ResponseMapper<>()), observer);
    }

    /**
     * The result is wrapped the same way as in submitForm, but the payload is typed String.
     */
    @Override
    public void fetchResponseString(ArrayMap<String, Object> params,
                                    Observer<ResponseEntity<String>> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .getApiService()
                .getPhoneNumberByIdNumber(params), observer);
    }
}
