/*
 * Binds a MyFragment to its layout. The constructor fills eleven view fields on target, four of
 * them optional. It then attaches debounced click listeners to twelve views, each calling the
 * matching no-argument target method. Each listener view is also kept in a field here so unbind
 * can detach it. unbind may run once; it nulls target's bound fields and this object's view
 * fields, so neither object holds the views afterward.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Read by unbind, where null means the bindings were already cleared. Target's fields are
     * assigned directly from this class, so they cannot be private.
     */
    private MyFragment target;

    private View payRecordView;

    private View personalInfoView;

    private View agentContainerView;

    private View questionsContainerView;

    private View addRelativeSocialCardView;

    private View usuallyContactListView;

    private View businessListView;

    private View qrCodeView;

    private View identityAuthenticationView;

    private View serverChoiceView;

    private View checkUpdateView;

    private View settingsView;

    /**
     * Runs on the UI thread. source is the root searched for every id, so each required id must be
     * in that view tree.
     */
    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // Reused for each clickable view; the per-view fields keep the references that unbind
        // needs.
        View view;
        // findOptionalViewAsType yields null when the id is absent, so these four fields on target
        // may be null and code reading them must allow for that.
        target.userName = Utils.findOptionalViewAsType(source, R.id.mine_user_name, "field 'userName'", AppCompatTextView.class);
        target.newQuestionAnswerIcon = Utils.findOptionalViewAsType(source, R.id.question_message_icon, "field 'newQuestionAnswerIcon'", ImageView.class);
        target.idNumber = Utils.findOptionalViewAsType(source, R.id.mine_id_number, "field 'idNumber'", AppCompatTextView.class);
        target.versionCode = Utils.findOptionalViewAsType(source, R.id.version_code_text, "field 'versionCode'", AppCompatTextView.class);
        // Required lookups throw IllegalStateException when the id is missing. Every lookup also
        // throws if the found view is not of the given class. The quoted string names the field in
        // that message.
        target.authenticateContainer = Utils.findRequiredViewAsType(source, R.id.to_authenticate_container, "field 'authenticateContainer'", LinearLayout.class);
        target.retryAuthenticateContainer = Utils.findRequiredViewAsType(source, R.id.retry_authenticate_container, "field 'retryAuthenticateContainer'", RelativeLayout.class);
        target.actionRetryAuthenticate = Utils.findRequiredViewAsType(source, R.id.action_retry_authenticate, "field 'actionRetryAuthenticate'", TextView.class);
        target.realStatus = Utils.findRequiredViewAsType(source, R.id.my_real_status, "field 'realStatus'", TextView.class);
        target.relativeIdCardSum = Utils.findRequiredViewAsType(source, R.id.relative_id_card_sum, "field 'relativeIdCardSum'", TextView.class);
        target.commonContactSum = Utils.findRequiredViewAsType(source, R.id.common_contact_sum, "field 'commonContactSum'", TextView.class);
        target.creditValues = Utils.findRequiredViewAsType(source, R.id.credit_values, "field 'creditValues'", TextView.class);

        // These views are stored only here, not on target. Each gets a listener calling a target
        // method that takes no view argument.
        view = Utils.findRequiredView(source, R.id.my_pay_record, "method 'myRecord'");
        payRecordView = view;
        // The listener captures the final constructor parameter target, not the field, so clearing
        // the field does not stop it. Only unbind's setOnClickListener(null) does. Debouncing lets
        // a quick double tap run the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_personal_info, "method 'toPersonalInfo'");
        personalInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPersonalInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_agent_container, "method 'toMyAgent'");
        agentContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toMyAgent();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_questions_container, "method 'toMyQuestions'");
        questionsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toMyQuestions();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_relative_social_card, "method 'goAddReletiveSocialCard'");
        addRelativeSocialCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goAddReletiveSocialCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.usually_contact_list, "method 'goUsuallyContactList'");
        usuallyContactListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goUsuallyContactList();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_business_list, "method 'businessList'");
        businessListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.businessList();
            }
        });
        view = Utils.findRequiredView(source, R.id.app_qr_code, "method 'showQRCode'");
        qrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showQRCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.identity_authentication, "method 'identityAuthentication'");
        identityAuthenticationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.identityAuthentication();
            }
        });
        view = Utils.findRequiredView(source, R.id.hide_server_choice, "method 'showServerChoice'");
        serverChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showServerChoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_update_container, "method 'checkUpdate'");
        checkUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkUpdate();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_container, "method 'toSettings'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSettings();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is nulled on the next lines, while the fragment's
        // fields still have to be cleared through it.
        MyFragment target = this.target;
        // A second unbind throws here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Required and optional fields are all nulled alike; assigning null to an already null
        // optional field is harmless.
        target.userName = null;
        target.newQuestionAnswerIcon = null;
        target.idNumber = null;
        target.versionCode = null;
        target.authenticateContainer = null;
        target.retryAuthenticateContainer = null;
        target.actionRetryAuthenticate = null;
        target.realStatus = null;
        target.relativeIdCardSum = null;
        target.commonContactSum = null;
        target.creditValues = null;

        // Each stored view is non-null here, since the constructor's required lookups either set
        // it or threw. Removing the listener also drops the listener's captured fragment
        // reference.
        payRecordView.setOnClickListener(null);
        payRecordView = null;
        personalInfoView.setOnClickListener(null);
        personalInfoView = null;
        agentContainerView.setOnClickListener(null);
        agentContainerView = null;
        questionsContainerView.setOnClickListener(null);
        questionsContainerView = null;
        addRelativeSocialCardView.setOnClickListener(null);
        addRelativeSocialCardView = null;
        usuallyContactListView.setOnClickListener(null);
        usuallyContactListView = null;
        businessListView.setOnClickListener(null);
        businessListView = null;
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
        identityAuthenticationView.setOnClickListener(null);
        identityAuthenticationView = null;
        serverChoiceView.setOnClickListener(null);
        serverChoiceView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
