/*
 * Collects a new applicant's personal details, registered residence area and four document photos,
 * then checks them before submission. Each photo button sets currentPhotoType before launching the
 * camera, and onActivityResult uses that same field to decide which path field receives the
 * returned image path. The bottom-sheet area picker fills the province, city, county, township and
 * village fields and writes them into the area text view. Spinner listeners keep nation,
 * residenceType and socialGroup in step with the selections. submit checks every field in a fixed
 * order, and once all pass, a disclaimer dialog starts the upload with the back ID photo.
 */
package com.calvatix.ijj.linfen_society.view.activity.deprecated;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.lorvalio.summer.water_mark_camera.CameraUtil;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.SampleRecyclerAdapter;
import com.calvatix.ijj.linfen_society.bean.AreaBean;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.ItemDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class CompleteUserInfoActivity extends BaseActivity {

  /**
   * Preview slots for the four photos, in the same order as photo codes 100 to 103.
   */
  private ImageView frontIdCardPhoto;
  private ImageView backIdCardPhoto;
  private ImageView accountOwnerPhoto;
  private ImageView selfAccountPhoto;
  /**
   * Photo code of the camera launch still pending: 100 front ID, 101 back ID, 102 account-owner
   * page, 103 own page; read back in onActivityResult.
   */
  private int currentPhotoType;
  private ProgressDialog progressDialog;

  private TextInputLayout nameLayout;
  private TextInputLayout idNumberLayout;
  private TextInputLayout phoneLayout;
  private AppCompatSpinner nationSpinner;
  private AppCompatSpinner personAccountSpinner;
  private TextView personAccountAreaView;
  private TextInputLayout addressLayout;
  private AppCompatSpinner socialGroupSpinner;
  private TextInputLayout remarkLayout;
  /**
   * Text of the selected spinner entries and picked area names, checked by submit; the spinner
   * values are compared against the placeholder entry.
   */
  private String nation;
  private String province;
  private String city;
  private String county;
  private String township;
  private String village;
  private String residenceType;
  private String socialGroup;

  /**
   * Image paths returned by the camera; each stays null until its photo is taken, and submit
   * requires all four.
   */
  private String frontIdPath;
  private String backIdPath;
  private String accountOwnerPath;
  private String selfAccountPath;
  /**
   * Recreated on every showAreaPicker call, so they always point at the most recently inflated
   * sheet.
   */
  private RecyclerView firstSelector;
  private RecyclerView secondSelector;
  private RecyclerView thirdSelector;
  private SampleRecyclerAdapter firstAdapter;
  private SampleRecyclerAdapter secondAdapter;
  private SampleRecyclerAdapter thirdAdapter;

  /**
   * Set to 2 when a confirmed submit hands the back ID photo to uploadImage.
   */
  private int uploadStep = 0;
  private int selectorLevel = 0; // column of the last picked area (0, 1 or 2)

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_user_info_complete);
    // Initialised here, before initViews wires up the photo buttons that call
    // CameraUtil.getInstance().
    CameraUtil.init(this);
    setTitleBar("新参保资料完善", true, false);
    setHomeClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    initViews();
  }

  /**
   * Binds every form view and attaches its listeners; the unchecked warning is suppressed for the
   * ArrayAdapter construction with a diamond.
   */
  @SuppressWarnings("unchecked")
  private void initViews() {
    // The progress dialog is created once here and shown again only after the disclaimer is
    // confirmed in submit.
    progressDialog = DialogUtility.showProgressDialog(this, "正在处理...");
    frontIdCardPhoto = (ImageView) findViewById(R.id.front_id_card_photo);
    backIdCardPhoto = (ImageView) findViewById(R.id.back_id_card_photo);
    accountOwnerPhoto = (ImageView) findViewById(R.id.account_owner_photo);
    selfAccountPhoto = (ImageView) findViewById(R.id.self_account_photo);

    findViewById(R.id.front_take_photo).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The code is stored before opening the camera because the result callback carries no
        // photo type of its own.
        currentPhotoType = 100;
        openCamera(100);
      }
    });
    findViewById(R.id.back_take_photo).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        currentPhotoType = 101;
        openCamera(101);
      }
    });
    findViewById(R.id.account_owner_take_photo).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        currentPhotoType = 102;
        openCamera(102);
      }
    });
    findViewById(R.id.self_account_take_photo).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        currentPhotoType = 103;
        openCamera(103);
      }
    });
    findViewById(R.id.new_ginseng_tip).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(CompleteUserInfoActivity.this, NewUserTipActivity.class));
      }
    });

    nameLayout = (TextInputLayout) findViewById(R.id.user_apply_name);
    idNumberLayout = (TextInputLayout) findViewById(R.id.user_apply_idnumber);
    phoneLayout = (TextInputLayout) findViewById(R.id.user_contract_phone_number);
    nationSpinner = (AppCompatSpinner) findViewById(R.id.user_national);
    // Nation entries come from the nation string array resource; submit rejects the entry that
    // reads as the placeholder.
    nationSpinner.setAdapter(new ArrayAdapter<>(
        this,
        android.R.layout.simple_list_item_1,
        getResources().getStringArray(R.array.nation))
    );
    // Both callbacks copy the visible text, so nation always holds a display string rather than an
    // index.
    nationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        nation = nationSpinner.getSelectedItem().toString();
      }
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        nation = nationSpinner.getPrompt().toString();
      }
    });

    personAccountSpinner = (AppCompatSpinner) findViewById(R.id.person_account);
    // Position 0 is the placeholder, and submit treats its text as "nothing chosen".
    personAccountSpinner.setAdapter(new ArrayAdapter<>(
        this,
        android.R.layout.simple_list_item_1,
        new String[]{ "请选择", "农村户口", "城镇户口" })
    );
    personAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        residenceType = personAccountSpinner.getSelectedItem().toString();
      }
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        residenceType = personAccountSpinner.getPrompt().toString();
      }
    });
    personAccountAreaView = (TextView) findViewById(R.id.person_account_area);
    // The picker is always opened at level 0, which is the only level at which the adapters below
    // store area names.
    personAccountAreaView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showAreaPicker(0);
      }
    });

    addressLayout = (TextInputLayout) findViewById(R.id.user_address);

    socialGroupSpinner = (AppCompatSpinner) findViewById(R.id.social_group);
    socialGroupSpinner.setAdapter(new ArrayAdapter<>(
        this,
        android.R.layout.simple_list_item_1,
        new String[]{ "请选择", "健康农民", "重度残疾", "低保户", "五保户" })
    );
    socialGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        socialGroup = socialGroupSpinner.getSelectedItem().toString();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        socialGroup = socialGroupSpinner.getPrompt().toString();
      }
    });

    remarkLayout = (TextInputLayout) findViewById(R.id.other_remark);

    // Validation and the disclaimer dialog run only from this button.
    findViewById(R.id.submit_new_user_info).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submit();
      }
    });
  }

  /**
   * Builds a three-column linked area selector in a bottom sheet; level gates whether picks are
   * stored, and only 0 is passed in.
   */
  private void showAreaPicker(final int level) {
    final BottomSheetDialog dialog = new BottomSheetDialog(this);
    View contentView = LayoutInflater.from(this).inflate(R.layout.linked_selector, null);

    firstSelector = (RecyclerView) contentView.findViewById(R.id.first_selector);
    secondSelector = (RecyclerView) contentView.findViewById(R.id.second_selector);
    thirdSelector = (RecyclerView) contentView.findViewById(R.id.third_selector);
    firstSelector.setLayoutManager(new LinearLayoutManager(this));
    firstSelector.setItemAnimator(new DefaultItemAnimator());
    firstSelector.addItemDecoration(new ItemDivider(this, R.drawable.item_devider_line));
    secondSelector.setLayoutManager(new LinearLayoutManager(this));
    secondSelector.setItemAnimator(new DefaultItemAnimator());
    secondSelector.addItemDecoration(new ItemDivider(this, R.drawable.item_devider_line));
    thirdSelector.setLayoutManager(new LinearLayoutManager(this));
    thirdSelector.setItemAnimator(new DefaultItemAnimator());
    thirdSelector.addItemDecoration(new ItemDivider(this, R.drawable.item_devider_line));
    // Window features must be requested before content is set on a dialog, so this call has to
    // stay ahead of setContentView.
    dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
    dialog.setContentView(contentView);
    dialog.setTitle("选择地区");
    // The adapters are built only when the sheet is shown, and each callback can then close the
    // sheet through this dialogInterface.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(final DialogInterface dialogInterface) {
        firstSelector.setLayoutManager(new LinearLayoutManager(CompleteUserInfoActivity.this));

        ArrayList<AreaBean> firstList = new ArrayList<>();
        ArrayList<AreaBean> secondList = new ArrayList<>();
        ArrayList<AreaBean> thirdList = new ArrayList<>();

        // The first column is seeded with a single province entry with id 140000 and parent 0; the
        // other columns start empty.
        AreaBean areaBean = new AreaBean();
        areaBean.setGroupName("山西省");
        areaBean.setId(140000L);
        areaBean.setParentId(0L);
        firstList.add(areaBean);

        firstAdapter = new SampleRecyclerAdapter(firstList) {
          @Override
          public void onAreaSelected(View itemView, AreaBean area) {
            loadSubAreas(area.getId(), level);
            // Parent id 0 marks a top-level row, so its name becomes the province.
            if (area.getParentId() == 0) {
              // 省级
              if (level == 0) {
                province = area.getGroupName();
              }
            } else {
              // 镇级
              String township = String.valueOf(area.getParentId()).substring(4, 6);
              // Digits 4 to 6 of the parent id decide this: parent 141002 gives "02", not "00", so
              // the row is stored as a township. The parent id must have at least six digits.
              if (!township.equals("00")) {
                if (level == 0) {
                  CompleteUserInfoActivity.this.township = area.getGroupName();
                }
              }
            }
            selectorLevel = 0;
          }
        };
        // Second-column picks are classified by the shape of the parent id: a city when its digits
        // 2 to 4 are "00", otherwise a village when it is longer than six digits.
        secondAdapter = new SampleRecyclerAdapter(secondList) {
          @Override
          public void onAreaSelected(View itemView, AreaBean area) {
            loadSubAreas(area.getId(), level);
            selectorLevel = 1;
            // 市级
            String townShip = String.valueOf(area.getParentId()).substring(2, 4);
            // Example: parent 140000 gives "00", so the row is a city and the method returns
            // before the village check.
            if (townShip.equals("00")) {
              if (level == 0) {
                city = area.getGroupName();
              }
              return;
            }

            // 村级
            String village = String.valueOf(area.getParentId());
            // A parent id longer than six digits, such as 141002001 (nine digits), means the row
            // is a village.
            if (village.length() > 6) {
              if (level == 0) {
                CompleteUserInfoActivity.this.village = area.getGroupName();
              }
              // A village pick ends the selection. The five stored names are joined with commas
              // into the area view, and any level not yet picked appears as null text.
              dialogInterface.dismiss();
              personAccountAreaView.setText(
                  province+","+city+","+county+","+township+","+CompleteUserInfoActivity.this.village
              );
            }
          }
        };
        // A third-column row counts as a county when digits 4 to 6 of its parent id are "00", for
        // example parent 141000.
        thirdAdapter = new SampleRecyclerAdapter(thirdList) {
          @Override
          public void onAreaSelected(View itemView, AreaBean area) {
            loadSubAreas(area.getId(), level);
            selectorLevel = 2;
            // 县级
            String townShip = String.valueOf(area.getParentId()).substring(4, 6);
            if (townShip.equals("00") && level == 0) {
              county = area.getGroupName();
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

  private void loadSubAreas(Long id, int level) {

  }

  /** 拍摄 **/
  private void openCamera(int type) {
    // The keyboard is hidden first so it does not stay over the camera screen. Without a camera
    // feature, the method shows a toast and launches nothing.
    OthersUtils.hideKeyboard(this);
    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      Toast.makeText(this, "您的手机没有相机功能", Toast.LENGTH_SHORT).show();
      return;
    }

    // Both ID card sides use the "square" camera shape; its index is looked up in
    // AppConfig.cameraShapes.
    if (type == 100 || type == 101) {
      CameraUtil.getInstance().camera(this, AppConfig.cameraShapes.indexOfValue("square"), "", false);
      return;
    }

    // Both household-register pages use the "long_square" shape. Any other type code falls through
    // and opens nothing.
    if (type == 102 || type == 103) {
      CameraUtil.getInstance().camera(this, AppConfig.cameraShapes.indexOfValue("long_square"), "", false);
      return;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only a successful result with data for request code 0 is accepted; anything else leaves
    // every path unchanged.
    if (requestCode != 0) {
      return;
    }
    if (resultCode != RESULT_OK) {
      return;
    }
    if (data == null) {
      return;
    }
    // The path from the IMG_PATH extra goes to whichever slot currentPhotoType names. A code
    // outside 100 to 103 stores nothing.
    switch (currentPhotoType) {
      case 100:
        frontIdPath = data.getStringExtra("IMG_PATH");
        new File(frontIdPath);
        break;

      case 101:
        backIdPath = data.getStringExtra("IMG_PATH");
        new File(backIdPath);
        break;

      case 102:
        accountOwnerPath = data.getStringExtra("IMG_PATH");
        new File(accountOwnerPath);
        break;

      case 103:
        selfAccountPath = data.getStringExtra("IMG_PATH");
        new File(selfAccountPath);
        break;

    }
  }


  private void uploadImage(final File file) {
  }

  /**
   * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit or X/x. For
   * example, 12345678901234567X passes, while a 16-digit string matches no branch and fails.
   */
  private Boolean isValidIdNumber(String value) {
    String expression = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
    CharSequence inputStr = value;
    Pattern pattern = Pattern.compile(expression);
    Matcher matcher = pattern.matcher(inputStr);
    return matcher.matches();
  }

  /**
   * Checks run top to bottom, and only the first failure is reported. Each later branch clears the
   * errors on the text layouts checked before it, so only one inline error shows at a time.
   */
  private void submit() {
    if (TextUtils.isEmpty(nameLayout.getEditText().getText())) {
      showError(nameLayout, "姓名 不能为空");

    } else if (TextUtils.isEmpty(idNumberLayout.getEditText().getText())) {
      // The name check has already passed at this point, so any earlier name error is removed.
      nameLayout.setError(null);
      showError(idNumberLayout, "社会保障号码号码 不能为空");

    } else if (!isValidIdNumber(idNumberLayout.getEditText().getText().toString())) {
      nameLayout.setError(null);
      showError(idNumberLayout, "您输入的社会保障号码有误，请核对后重试");

    } else if (TextUtils.isEmpty(phoneLayout.getEditText().getText())) {
      showError(phoneLayout, "联系号码 不能为空");
      nameLayout.setError(null);
      idNumberLayout.setError(null);

    } else if (nation.equals("请选择")) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      showError(null, "请选择您的民族");

    } else if ((personAccountAreaView.getText().toString()).equals(getResources().getString(R.string.click_to_select))) {
      // Reached while the area text still equals the click_to_select string. The picker replaces
      // that text only when a village row is chosen.
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      showError(null, "请选择户口所在地");

    } else if (TextUtils.isEmpty(township)) {
      // Township and village are checked separately from the area text, and they report through a
      // plain alert rather than showError.
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      DialogUtility.alert(this, "乡镇/街道 不能为空");

    } else if (TextUtils.isEmpty(village)) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      DialogUtility.alert(this, "村/社区 不能为空");

    } else if (TextUtils.isEmpty(addressLayout.getEditText().getText())) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      showError(addressLayout, "详细地址不能为空");

    } else if (residenceType.equals("请选择")) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      addressLayout.setError(null);
      showError(null, "请选择您的户口性质");

    } else if (socialGroup.equals("请选择")) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      addressLayout.setError(null);

      showError(null, "请选择您的参保群体");
    } else if (frontIdPath == null) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      addressLayout.setError(null);
      showError(null, "请拍摄身份证正面照片");

    } else if (backIdPath == null) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      addressLayout.setError(null);
      showError(null, "请拍摄身份证反面照片");

    } else if (accountOwnerPath == null) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      addressLayout.setError(null);
      showError(null, "请拍摄户口本户主页照片");

    } else if (selfAccountPath == null) {
      nameLayout.setError(null);
      idNumberLayout.setError(null);
      phoneLayout.setError(null);
      addressLayout.setError(null);
      showError(null, "请拍摄户口本本人页照片");

    } else {
      // All checks passed. Nothing is sent until the user confirms the disclaimer; the negative
      // button only closes the dialog so the fields can be edited.
      new AlertDialog.Builder(CompleteUserInfoActivity.this)
          .setTitle("免责声明")
          .setMessage("用户免责声明:\n请确保以上信息填写真实有效，因操作不当引起的后果自负")
          .setPositiveButton("确认无误", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              progressDialog.show();
              // The upload starts with the back ID photo while the progress dialog stays visible.
              uploadStep = 2;
              uploadImage(new File(backIdPath));
            }
          })
          .setNegativeButton("检查信息", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          })
          .show();
    }
  }

  /**
   * A null layout means the field has no inline error slot, so the prompt is shown in an alert
   * with a single dismiss button. A non-null layout must contain an EditText, because it is
   * focused.
   */
  private void showError(@Nullable final TextInputLayout layout, String prompt) {
    if (layout == null) {
      DialogUtility.alert(this, "提示", prompt, "知道了", new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

    } else {
      // For text fields, a generic toast is shown, the specific prompt is set as the layout's
      // inline error, and focus moves to its input.
      Toast.makeText(this, "您有必填项未填写，暂不能提交哦", Toast.LENGTH_SHORT).show();
      layout.setError(prompt);
      layout.getEditText().requestFocus(View.FOCUS_DOWN, null);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button closes the screen, as does the home listener set in onCreate; the
    // event is still passed to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
