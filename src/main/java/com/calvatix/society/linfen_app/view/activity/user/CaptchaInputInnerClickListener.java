/*
 * Forwards clicks to the static CaptchaInputActivity.InnerCallback.onInnerClick, passing the
 * InnerCallback instance captured at creation and the clicked view.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class CaptchaInputInnerClickListener implements View.OnClickListener {

    /**
     * The callback object the static handler receives; it is the only state this listener holds.
     */
    private final CaptchaInputActivity.InnerCallback outer;

    private CaptchaInputInnerClickListener(CaptchaInputActivity.InnerCallback outer) {
        this.outer = outer;
    }

    public static View.OnClickListener create(CaptchaInputActivity.InnerCallback outer) {
        return new CaptchaInputInnerClickListener(outer);
    }

    @Override
    public void onClick(View view) {
        CaptchaInputActivity.InnerCallback.onInnerClick(outer, view);
    }
}
