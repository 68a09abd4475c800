/*
 * Declares the calls that update user info, load the profile, and load route entities, which are
 * database entity types. The update returns a raw ResponseBody, and the two loads return
 * ResponseEntity envelopes.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;

import io.reactivex.Observer;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public interface IUserInfoBiz extends IBaseBiz {

    void updateUserInfo(ArrayMap<String, Object> paramsMap, Observer<ResponseBody> responseBodyObserver);

    void loadProfile(Observer<ResponseEntity<Object>> objectObserver);

    void loadRoutes(Observer<ResponseEntity<ArrayList<RouteEntity>>> arrayListObserver);
}
