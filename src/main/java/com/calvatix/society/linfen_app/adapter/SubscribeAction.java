/*
 * RxJava subscribe callback that, on each subscription, hands the new emitter together with the
 * captured adapter and holder to MemberListAdapter.handleSubscribe.
 */
package com.calvatix.society.linfen_app.adapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SubscribeAction implements ObservableOnSubscribe<Object> {

    private final MemberListAdapter adapter;
    private final MemberListAdapter.MemberViewHolder holder;

    private SubscribeAction(MemberListAdapter adapter, MemberListAdapter.MemberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Returns a new instance per holder; every subscription calls the handler again with that
     * subscription's emitter.
     */
    public static ObservableOnSubscribe<Object> create(MemberListAdapter adapter, MemberListAdapter.MemberViewHolder holder) {
        return new SubscribeAction(adapter, holder);
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        MemberListAdapter.handleSubscribe(adapter, holder, emitter);
    }
}
