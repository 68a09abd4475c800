/*
 * Casts the member list response to ResponseEntity and passes it, with the presenter this callback
 * was created for, to the static AgentMemberPresenter.handleMemberListResponse. It holds no state
 * beyond that presenter.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api2.ResultCallback;

final class TokenResponseCallback implements ResultCallback {

    private final AgentMemberPresenter presenter;

    private TokenResponseCallback(AgentMemberPresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(AgentMemberPresenter presenter) {
        return new TokenResponseCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        AgentMemberPresenter.handleMemberListResponse(presenter, (ResponseEntity) o);
    }
}
