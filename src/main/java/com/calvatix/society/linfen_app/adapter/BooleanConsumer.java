/*
 * Adapts an RxJava Boolean stream to one member row: each emitted value goes to
 * MemberListAdapter.applyCheckState together with the holder captured when the consumer was
 * created.
 */
package com.calvatix.society.linfen_app.adapter;

import io.reactivex.functions.Consumer;

final class BooleanConsumer implements Consumer<Boolean> {

    private final MemberListAdapter.MemberViewHolder holder;

    private BooleanConsumer(MemberListAdapter.MemberViewHolder holder) {
        this.holder = holder;
    }

    public static Consumer<Boolean> create(MemberListAdapter.MemberViewHolder holder) {
        return new BooleanConsumer(holder);
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        MemberListAdapter.applyCheckState(holder, aBoolean);
    }
}
