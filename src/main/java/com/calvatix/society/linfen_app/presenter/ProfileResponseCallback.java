/*
 * Casts the verification response to ResponseEntity and forwards it, with the presenter this
 * callback was created for, to the static AgentMemberPresenter.handleVerifyResponse, where the
 * handling takes place.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api2.ResultCallback;

final class ProfileResponseCallback implements ResultCallback {

    private final AgentMemberPresenter presenter;

    private ProfileResponseCallback(AgentMemberPresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(AgentMemberPresenter presenter) {
        return new ProfileResponseCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        AgentMemberPresenter.handleVerifyResponse(presenter, (ResponseEntity) o);
    }
}
