/*
 * Lets the user pick a new address from a three-column area picker and confirm the change.
 * onCreate reads the account from the launching intent and shows its current address. It also
 * wires two buttons: one opens the picker in a bottom sheet, the other asks for confirmation
 * before calling saveAddress. In the picker, each column's adapter checks the tapped area's parent
 * id and stores one part of the address in the shared fields. It then either asks loadChildAreas
 * for the next level, or writes the finished address into the modified_addr view and closes the
 * sheet. Those fields outlive a single sheet, so parts picked earlier still appear in later
 * results.
 */
package com.calvatix.society.linfen_app.view.activity.deprecated;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.AreaAdapter;
import com.calvatix.society.linfen_app.bean.AreaBean;
import com.calvatix.society.linfen_app.bean.UserMedicalInsuranceAccount;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.custom.ItemDividerDecoration;

import java.util.ArrayList;

/**
 * 名称：修改个人信息
 */
@Deprecated
public class ModifyAddrActivity extends BaseActivity {
    private AppCompatTextView currentAddrView;
    /**
     * Records which column took the last tap: 0, 1 or 2 for the first, second and third adapters.
     */
    private int selectorLevel = 0;
    /**
     * Set once in onCreate; initContent and the second column's student check both read it without
     * a null check.
     */
    private UserMedicalInsuranceAccount userAccount;

    /**
     * The three adapters stay null until the sheet is first shown, because they are built in its
     * show listener rather than in showAreaSelector itself.
     */
    @Nullable
    private AreaAdapter firstAdapter;
    @Nullable
    private AreaAdapter secondAdapter;
    @Nullable
    private AreaAdapter thirdAdapter;

    /**
     * Replaced by the lists of the newly inflated layout on every showAreaSelector call, so they
     * always point at the latest sheet.
     */
    private RecyclerView firstSelector;
    private RecyclerView secondSelector;
    private RecyclerView thirdSelector;

    /**
     * Address parts filled in by picker taps; they start null and keep their values across
     * openings of the sheet, so a part not picked this time keeps what an earlier sheet stored.
     */
    private String province, city, street;
    private String townName;
    private String district;
    private String community;

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_modify_addr);
        // The extra must be a UserMedicalInsuranceAccount: another type throws ClassCastException
        // here, and a missing extra leaves userAccount null for initContent to dereference.
        userAccount = (UserMedicalInsuranceAccount) getIntent().getSerializableExtra("medicalInfo");
        initTitleBar();
        initContent();
    }

    private void initTitleBar() {
        setActionBar("信息校正", true, false);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyAddrActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen but still passes through to the superclass, so any
        // handling there also runs.
        if (item.getItemId() == android.R.id.home) {
            ModifyAddrActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initContent() {
        currentAddrView = (AppCompatTextView) findViewById(R.id.current_addr_info);
        // Students see the school as the last part and everyone else the street; both start with
        // city, area and community. getUserAttribute must be non-null, since equals is called on
        // it.
        if (userAccount.getUserAttribute().equals("学生"))
            currentAddrView.setText(userAccount.getCity() + userAccount.getArea() + userAccount.getCommunity() + userAccount.getSchool());
        else
            currentAddrView.setText(userAccount.getCity() + userAccount.getArea() + userAccount.getCommunity() + userAccount.getStreet());

        findViewById(R.id.action_select_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaSelector();
            }
        });

        findViewById(R.id.action_addr_confirm_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive choice reaches saveAddress; each choice dismisses the dialog
                // itself.
                DialogUtility.comfirm(ModifyAddrActivity.this, null, "确认修改？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAddress();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void saveAddress() {
    }


    private void showAreaSelector() {
        // Every call builds a new sheet, layout and set of lists; nothing from a previous sheet is
        // reused except the address fields.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        final View view = LayoutInflater.from(this).inflate(R.layout.linked_selector, null);
        firstSelector = (RecyclerView) view.findViewById(R.id.first_selector);
        secondSelector = (RecyclerView) view.findViewById(R.id.second_selector);
        thirdSelector = (RecyclerView) view.findViewById(R.id.third_selector);
        firstSelector.setLayoutManager(new LinearLayoutManager(this));
        firstSelector.setItemAnimator(new DefaultItemAnimator());
        firstSelector.addItemDecoration(new ItemDividerDecoration(this, R.drawable.item_devider_line));

        secondSelector.setLayoutManager(new LinearLayoutManager(this));
        secondSelector.setItemAnimator(new DefaultItemAnimator());
        secondSelector.addItemDecoration(new ItemDividerDecoration(this, R.drawable.item_devider_line));

        thirdSelector.setLayoutManager(new LinearLayoutManager(this));
        thirdSelector.setItemAnimator(new DefaultItemAnimator());
        thirdSelector.addItemDecoration(new ItemDividerDecoration(this, R.drawable.item_devider_line));

        // Window features have to be requested before setContentView, which is why this line comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(view);
        dialog.setTitle("选择地区");
        // The lists get their adapters only once the sheet is on screen, so until then the three
        // columns are empty.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                firstSelector.setLayoutManager(new LinearLayoutManager(ModifyAddrActivity.this));
                ArrayList<AreaBean> first = new ArrayList<>();
                ArrayList<AreaBean> second = new ArrayList<>();
                ArrayList<AreaBean> third = new ArrayList<>();
                // The first column is seeded with one area, id 1 and parent id 0, so tapping it
                // takes the province branch below and asks for the children of id 1.
                final AreaBean bean = new AreaBean();
                bean.setGroupName("山西省");
                bean.setId(1L);
                bean.setParentId(0L);
                first.add(bean);
                firstAdapter = new AreaAdapter(first) {
                    @Override
                    public void onAreaSelected(View view, AreaBean areaBean) {
                        loadChildAreas(areaBean.getId());
                        // The parent id must be non-null here, because comparing it to a number
                        // unboxes it. Parent id 0 sets the province, parent id 3 sets the
                        // community, and any other value stores nothing.
                        if (areaBean.getParentId() == 0)
                            province = areaBean.getGroupName();
                        else if (areaBean.getParentId() == 3)
                            community = areaBean.getGroupName();
                        selectorLevel = 0;
                    }
                };
                secondAdapter = new AreaAdapter(second) {
                    @Override
                    public void onAreaSelected(View view, AreaBean areaBean) {
                        // Children are requested on every tap before the branches run, including
                        // taps that end the selection.
                        loadChildAreas(areaBean.getId());
                        selectorLevel = 1;
                        // For students this branch is checked first, so any area whose parent is
                        // not 1, even one with a parent id of 4 or more, runs onSchoolSelected,
                        // stores its name as street and keeps the sheet open. Example: a student
                        // tapping an area with parent id 5 only sets street, while a non-student
                        // tapping it sets street, shows the result and closes the sheet.
                        if (userAccount.getUserAttribute().equals("学生") && (areaBean.getParentId() != 1)) {
                            onSchoolSelected();
                            street = areaBean.getGroupName();
                        } else if (areaBean.getParentId() == 1)
                            city = areaBean.getGroupName();
                        else if (areaBean.getParentId() >= 4) {
                            street = areaBean.getGroupName();
                            AppCompatTextView modifiedAddrView = (AppCompatTextView) findViewById(R.id.modified_addr);
                            modifiedAddrView.setVisibility(View.VISIBLE);
                            // District and community may never have been chosen; they appear as
                            // empty parts in this comma list.
                            modifiedAddrView.setText(province + "," + city + "," + (district == null ? "" : district) + "," + (community == null ? "" : community) + "," + street);
                            dialog.dismiss();
                        }
                    }
                };
                thirdAdapter = new AreaAdapter(third) {
                    @Override
                    public void onAreaSelected(View view, AreaBean areaBean) {
                        selectorLevel = 2;
                        // The null test comes first, so a missing parent id counts as a final pick
                        // instead of failing the unboxing compare. A final pick takes getName
                        // rather than getGroupName; parent id 2 instead stores the district, loads
                        // its children and keeps the sheet open.
                        if (areaBean.getParentId() == null || !(areaBean.getParentId() == 2)) {
                            townName = areaBean.getName();
                            AppCompatTextView modifiedAddrView = (AppCompatTextView) findViewById(R.id.modified_addr);
                            modifiedAddrView.setVisibility(View.VISIBLE);
                            // Street comes before community here, the reverse of the order used in
                            // the second column. Parts never chosen appear as empty parts.
                            modifiedAddrView.setText(province + "," + city + "," + (district == null ? "" : district) + "," + (street == null ? "" : street) + "," + (community == null ? "" : community) + "," + townName);
                            dialog.dismiss();
                        } else {
                            loadChildAreas(areaBean.getId());
                            district = areaBean.getGroupName();
                        }
                    }
                };
                firstSelector.setAdapter(firstAdapter);
                secondSelector.setAdapter(secondAdapter);
                thirdSelector.setAdapter(thirdAdapter);
            }
        });
        dialog.show();
    }

    private void loadChildAreas(Long parentId) {
    }

    private void onSchoolSelected(){

    }
}
