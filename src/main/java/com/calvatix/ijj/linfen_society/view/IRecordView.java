/*
 * Contract for the record screen: the screen supplies a pay type, a query type and a Context, and
 * receives whatever a query yields. That can be payment records, a grant summary and grant
 * records, member lists, payment or medicine payment status, or a verification cycle, plus plain
 * messages and errors.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;

import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.bean.GrantRecord;
import com.calvatix.ijj.linfen_society.bean.GrantSummary;
import com.calvatix.ijj.linfen_society.bean.MedicinePayStatus;
import com.calvatix.ijj.linfen_society.bean.PayRecord;
import com.calvatix.ijj.linfen_society.bean.PayStatus;

import java.util.ArrayList;

/**
 * 记录接口
 */
public interface IRecordView {
    String getPayType();

    String getQueryType();

    Context getPayContext();

    void showPayRecords(ArrayList<PayRecord> payRecords);

    void showGrantSummary(GrantSummary grantSummary);

    void showGrantRecords(ArrayList<GrantRecord> grantRecords);

    void showMembers(ArrayList<AgencyMember> members);

    void showMessage(String message);

    void showError(String errorMessage);

    void showPayStatus(PayStatus payStatus);

    void showAuthCycle(AuthCycle authCycle);

    void showMedicinePayStatus(MedicinePayStatus payStatus);
}
