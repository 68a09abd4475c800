/*
 * Contract for a grant and payment record screen: it supplies an agency type and a pay type, and
 * receives agent members, grant records and their summary, pay records, pay and medicine payment
 * status, the authentication cycle, notices and payment errors. Each kind of result has its own
 * show method, so the screen handles every result on its own.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.GrantRecord;
import com.calvatix.society.linfen_app.bean.GrantSummary;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.bean.PayStatus;

import java.util.ArrayList;

public interface GrantRecordView {
    void showAgentMembers(ArrayList<AgentMember> info);

    void showPayError(String errorMessage);

    void showGrantRecords(ArrayList<GrantRecord> info);

    void showPayStatus(PayStatus info);

    void showMedicineStatus(MedicinePayStatus info);

    void showAuthCycle(AuthCycle info);

    String getAgencyType();

    Context getContext();

    String getPayType();

    void showGrantSummary(GrantSummary info);

    void showPayRecords(ArrayList<PayRecord> info);

    void showNotice(String message);
}
