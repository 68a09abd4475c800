/*
 * Reactive mapping step that turns each Long item into whatever CaptchaInputActivity.mapCount
 * returns for the captured activity.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import io.reactivex.functions.Function;

final class CaptchaInputLongMapper implements Function {

    private final CaptchaInputActivity activity;

    private CaptchaInputLongMapper(CaptchaInputActivity activity) {
        this.activity = activity;
    }

    public static Function create(CaptchaInputActivity activity) {
        return new CaptchaInputLongMapper(activity);
    }

    /**
     * Items are cast to Long first; any other type throws ClassCastException.
     */
    @Override
    public Object apply(Object o) throws Exception {
        return CaptchaInputActivity.mapCount(activity, (Long) o);
    }
}
