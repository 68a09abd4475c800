package com.calvatix.socialsecurity_recognize.flow.collect;

import com.calvatix.ijj.module_common.base.BaseMvpView;
import com.calvatix.ijj.module_common.base.MvpPresenter;
import com.calvatix.ijj.module_common.bean.AgentMember;

/**
 * A face collection screen and its presenter (CollectPresenter), which sends the photos stored for
 * the user and submits the collection.
 */
public interface CollectContact {

    interface View extends BaseMvpView {
        /** The member collected on behalf of (null: the user). */
        AgentMember getAgentMember();

        /** The recognition score of the photos, 0-1 (null when none was made). */
        Float getAuthScore();

        /** The stored photo that is the compare image. */
        String getCompareImagePath();

        Boolean getIsRelatives();

        void uploadCollectImageComplete(long bizId);
    }

    interface Presenter extends MvpPresenter<View> {
        void uploadCollectData(String authImageUrl, boolean isUniversal, boolean isRelative);
    }
}
