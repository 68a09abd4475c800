/*
 * Reactive filter that passes each Long item to CaptchaInputActivity.filterCount and keeps the
 * item only when that call returns true.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import io.reactivex.functions.Predicate;

final class CaptchaInputLongFilter implements Predicate {

    /**
     * Holds no state, so create always returns this one shared instance.
     */
    private static final CaptchaInputLongFilter instance = new CaptchaInputLongFilter();

    private CaptchaInputLongFilter() {
    }

    public static Predicate create() {
        return instance;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return CaptchaInputActivity.filterCount((Long) o);
    }
}
