/*
 * Shows the person's current address, built from a medical insurance account passed in the intent,
 * and lets them pick a new area in a bottom-sheet dialog with three linked lists. For student
 * accounts the current address ends with the school; for all others it ends with the street. Each
 * pick in a list is routed by the item's parentId into one of the province, city, district, town,
 * village or houseNumber fields. A final pick in the second or third list writes the assembled
 * address into the modified_addr view and closes the dialog. The confirm button asks for
 * confirmation before calling saveAddress.
 */
package com.calvatix.ijj.linfen_society.view.activity.deprecated;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.SampleRecyclerAdapter;
import com.calvatix.ijj.linfen_society.bean.AreaBean;
import com.calvatix.ijj.linfen_society.bean.UserMedicalInsuranceAccount;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.ItemDivider;

import java.util.ArrayList;

@Deprecated
public class ModifyAddrActivity extends BaseActivity {
    private AppCompatTextView currentAddrView;
    /**
     * Must be set from the intent before initViews runs, because initViews reads it straight away
     * to build the current address text.
     */
    private UserMedicalInsuranceAccount medicalAccount;
    private RecyclerView firstSelector;
    private RecyclerView secondSelector;
    private RecyclerView thirdSelector;
    @Nullable
    private SampleRecyclerAdapter firstAdapter;
    @Nullable
    private SampleRecyclerAdapter secondAdapter;
    @Nullable
    private SampleRecyclerAdapter thirdAdapter;
    /**
     * The address parts are filled in piecemeal by the adapters. Any part not chosen yet is
     * concatenated as the text "null" in the modified address shown.
     */
    private String province;
    private String city;
    private String district;
    private String town;
    private String village;
    private String houseNumber;
    /**
     * Records which list handled the last selection: 0 for the first, 1 for the second and 2 for
     * the third.
     */
    private int selectLevel = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_addr);

        Intent intent = getIntent();
        // The extra must be stored under "medicalInfo" and must deserialize to
        // UserMedicalInsuranceAccount, otherwise the cast or the later calls in initViews fail.
        medicalAccount = (UserMedicalInsuranceAccount) intent.getSerializableExtra("medicalInfo");

        // setupToolbar and initViews run only after medicalAccount has been read, since initViews
        // depends on it.
        setupToolbar();
        initViews();
    }

    private void setupToolbar() {
        setTitleBar("信息校正", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        currentAddrView = (AppCompatTextView) findViewById(R.id.current_addr_info);
        // equals is called on the attribute itself, so the account must carry a non-null user
        // attribute. The value "学生" (student) selects the school as the last address part instead
        // of the street.
        if (medicalAccount.getUserAttribute().equals("学生")) {
            currentAddrView.setText(medicalAccount.getCity()
                    + medicalAccount.getArea()
                    + medicalAccount.getCommunity()
                    + medicalAccount.getSchool());
        } else {
            currentAddrView.setText(medicalAccount.getCity()
                    + medicalAccount.getArea()
                    + medicalAccount.getCommunity()
                    + medicalAccount.getStreet());
        }
        findViewById(R.id.action_select_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        findViewById(R.id.action_addr_confirm_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the two listeners, the first saves and then dismisses, and the second only
                // dismisses, so nothing is saved on cancel.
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

    /**
     * Every call inflates a fresh layout and reassigns the three selector fields, so they always
     * point at the lists of the most recently opened dialog.
     */
    private void showAreaDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.linked_selector, null);
        firstSelector = (RecyclerView) view.findViewById(R.id.first_selector);
        secondSelector = (RecyclerView) view.findViewById(R.id.second_selector);
        thirdSelector = (RecyclerView) view.findViewById(R.id.third_selector);

        firstSelector.setLayoutManager(new LinearLayoutManager(this));
        firstSelector.setItemAnimator(new DefaultItemAnimator());
        firstSelector.addItemDecoration(new ItemDivider(this, R.drawable.item_devider_line));

        secondSelector.setLayoutManager(new LinearLayoutManager(this));
        secondSelector.setItemAnimator(new DefaultItemAnimator());
        secondSelector.addItemDecoration(new ItemDivider(this, R.drawable.item_devider_line));

        thirdSelector.setLayoutManager(new LinearLayoutManager(this));
        thirdSelector.setItemAnimator(new DefaultItemAnimator());
        thirdSelector.addItemDecoration(new ItemDivider(this, R.drawable.item_devider_line));

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(view);
        dialog.setTitle("选择地区");
        // The data lists and adapters are built inside onShow, so they are recreated each time the
        // dialog appears. The first list starts with one seed entry; the second and third start
        // empty.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                firstSelector.setLayoutManager(new LinearLayoutManager(ModifyAddrActivity.this));

                final ArrayList<AreaBean> dataSets = new ArrayList<>();
                final ArrayList<AreaBean> dataSets2 = new ArrayList<>();
                final ArrayList<AreaBean> dataSets3 = new ArrayList<>();

                // Seed entry with id 1 and parentId 0. Selecting it takes the parentId 0 branch in
                // the first adapter, which sets province to its group name.
                AreaBean bean = new AreaBean();
                bean.setGroupName("山西省");
                bean.setId(1L);
                bean.setParentId(0L);

                dataSets.add(bean);

                firstAdapter = new SampleRecyclerAdapter(dataSets) {
                    @Override
                    public void onAreaSelected(View v, AreaBean selectedItem) {
                        onAreaIdSelected(selectedItem.getId());
                        // The parentId decides which field the pick fills: 0 fills province and 3
                        // fills town. Any other value only reports the id.
                        if (selectedItem.getParentId() == 0) {
                            province = selectedItem.getGroupName();
                        } else if (selectedItem.getParentId() == 3) {
                            town = selectedItem.getGroupName();
                        }
                        selectLevel = 0;
                    }
                };
                secondAdapter = new SampleRecyclerAdapter(dataSets2) {
                    @Override
                    public void onAreaSelected(View v, AreaBean selectedItem) {
                        onAreaIdSelected(selectedItem.getId());
                        selectLevel = 1;
                        // For student accounts, any item whose parentId is not 1 resets the lower
                        // levels and becomes the village, without closing the dialog. Otherwise,
                        // parentId 1 fills city, and parentId 4 or more fills village and
                        // finishes. For example, a non-student item with parentId 5 sets village
                        // and shows "province,city,district,town,village". Items with parentId 2
                        // or 3 only report their id.
                        if (medicalAccount.getUserAttribute().equals("学生") && selectedItem.getParentId() != 1) {
                            resetLowerLevels();
                            village = selectedItem.getGroupName();
                        } else if (selectedItem.getParentId() == 1) {
                            city = selectedItem.getGroupName();
                        } else if (selectedItem.getParentId() >= 4) {
                            village = selectedItem.getGroupName();
                            final AppCompatTextView modifiedAddrView = (AppCompatTextView) findViewById(R.id.modified_addr);
                            modifiedAddrView.setVisibility(View.VISIBLE);
                            // District and town may never have been chosen; they appear as empty
                            // parts in this comma list.
                            modifiedAddrView.setText(province + ","
                                    + city + ","
                                    + (district == null ? "" : district) + ","
                                    + (town == null ? "" : town) + ","
                                    + village);
                            // This is the DialogInterface passed to onShow, which shadows the
                            // outer dialog variable, so it closes the same bottom sheet.
                            dialog.dismiss();
                        }
                    }
                };
                thirdAdapter = new SampleRecyclerAdapter(dataSets3) {
                    @Override
                    public void onAreaSelected(View v, AreaBean selectedItem) {
                        selectLevel = 2;
                        // The null check sends items without a parent id to the final branch. Only
                        // parentId 2 fills district and keeps the dialog open. Every other item
                        // ends the selection: its getName value, not its group name, becomes
                        // houseNumber, and village is placed before town in the text.
                        if (selectedItem.getParentId() != null && selectedItem.getParentId() == 2) {
                            onAreaIdSelected(selectedItem.getId());
                            district = selectedItem.getGroupName();
                        } else {
                            houseNumber = selectedItem.getName();
                            final AppCompatTextView modifiedAddrView = (AppCompatTextView) findViewById(R.id.modified_addr);
                            modifiedAddrView.setVisibility(View.VISIBLE);
                            // Parts never chosen appear as empty parts in this comma list.
                            modifiedAddrView.setText(province + ","
                                    + city + ","
                                    + (district == null ? "" : district) + ","
                                    + (village == null ? "" : village) + ","
                                    + (town == null ? "" : town) + ","
                                    + houseNumber);
                            dialog.dismiss();
                        }
                    }
                };
                // The adapters are attached only after all three exist, because each one's
                // callback may refer to the shared fields set by the others.
                firstSelector.setAdapter(firstAdapter);
                secondSelector.setAdapter(secondAdapter);
                thirdSelector.setAdapter(thirdAdapter);
            }
        });
        dialog.show();
    }

    private void resetLowerLevels() {

    }

    private void onAreaIdSelected(Long id) {

    }

}
