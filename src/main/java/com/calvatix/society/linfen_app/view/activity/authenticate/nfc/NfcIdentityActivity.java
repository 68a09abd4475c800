/*
 * Shows the social security card data that arrived in the launch intent and drives its
 * authentication. onCreate fills the labels and photo, then checkAuthentication looks up the
 * service route for the user's favorite location and queries the auth status, whose answer
 * NfcAuthResultCallback turns into button state. When recognition starts from a card photo,
 * compressAndUpload shrinks the image, uploads it to the route's file URL and parses the reply as
 * UniversalFile, and submitRecognizeInfo posts it with location and identity for
 * NfcCollectResultCallback. The cardInfo field and registerExitReceiver are package-visible so the
 * helper listeners and callbacks can reach them.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate.nfc;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.dolphin.module_route.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.dolphin.module_route.database.dao.RouteDaoUtil;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.base.UiBaseActivity;
import com.calvatix.ijj.module_common.util.Base64Utils;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api.transfer.UploadObserver;
import com.calvatix.society.linfen_app.bean.UniversalFile;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.sxylzinfo.driver.CardInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NfcIdentityActivity extends UiBaseActivity {
  /**
   * Both DAOs are created in onCreate and used by registerExitReceiver, so that method must not
   * run before onCreate.
   */
  private RouteDaoUtil routeDao;
  private FavoriteLocationDaoUtil favoriteLocationDao;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nfc_identity);
    initTitle("我的身份", true, false);
    routeDao = new RouteDaoUtil(this);
    favoriteLocationDao = new FavoriteLocationDaoUtil(this);
    setHomeClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NfcIdentityActivity.this.finish();
      }
    });
    // Every later step dereferences cardInfo, so the intent must carry a CardInfo parcelable under
    // the key cardInfo.
    cardInfo = getIntent().getParcelableExtra("cardInfo");
    TextView cardNumber = findViewById(R.id.card_info_cardnumber);
    cardNumber.setText("卡号：" + cardInfo.getCardNumber());
    TextView shbzhm = findViewById(R.id.card_info_social_number);
    shbzhm.setText("社会保障号：" + cardInfo.getShbzhm());
    TextView xm = findViewById(R.id.card_info_user_name);
    xm.setText("姓名：" + cardInfo.getXm());
    TextView startTime = findViewById(R.id.card_info_start_time);
    startTime.setText("起始日期：" + cardInfo.getStartDate());
    TextView endTime = findViewById(R.id.card_info_end_time);
    endTime.setText("到期日期：" + cardInfo.getEndDate());
    // The photo is optional; decoding errors are only printed so the rest of the screen still
    // loads, and bytes that are not an image make BitmapFactory return null, which clears the
    // view.
    if (cardInfo.getPic() != null) {
      try {
        byte[] bytes = Base64Utils.decode(cardInfo.getPic());
        ImageView pic = findViewById(R.id.card_info_pic);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        pic.setImageBitmap(bitmap);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    checkAuthentication(cardInfo);
    findViewById(R.id.start_my_nfc_read_again).setOnClickListener(NfcReadAgainClickListener.create(this));
  }


  /**
   * 检查是否已认证
   */
  private void checkAuthentication(final CardInfo cardInfo) {
    // Service counts as available only when at least one route matches the favorite location; the
    // first route's URL is the base for the status request, and LoadingObserver hands the reply to
    // NfcAuthResultCallback together with this card.
    if (!registerExitReceiver().isEmpty()) {
      ApiClient
              .subscribeSafely(ApiClient
                      .getInstance()
                      .createService(registerExitReceiver().get(0).getRouteUrl())
                      .getIdentityUserInfo(SessionManager.getInstance().getToken(), cardInfo.getShbzhm()), new LoadingObserver(this, true, NfcAuthResultCallback.create(this, cardInfo)));
    } else {
      // With no route nothing is requested, so the recognize and authenticated views keep their
      // layout state.
      AlertDialogHelper.DialogHelper
              .createDialog(this, "该地区服务尚未开通", "知道了", new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View v) {
                  dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View v) {
                  dialog.dismiss();
                }
              }).show();
    }
  }

  /**
   * Called by NfcRecognizeClickListener with the card photo written to disk. Only Luban's
   * onSuccess continues the chain of upload, parse and submit; onStart and onError are empty, so a
   * compression failure ends the flow without a message.
   */
  void compressAndUpload(File file) {
    Luban.with(this)
            .ignoreBy(200)
            .load(file)
            .setCompressListener(new OnCompressListener() {
              @Override
              public void onStart() {

              }


              @Override
              public void onSuccess(File file) {
                // Reads the first route again; the list was non-empty when the status query that
                // enabled this flow was sent. Progress and failure callbacks are empty.
                ApiClient.uploadFile(registerExitReceiver().get(0).getFileUrl(), file, new UploadObserver<ResponseBody>() {
                  @Override
                  public void onProgressPercent(int progress) {
                  }

                  @Override
                  public void onSuccess(ResponseBody result) {
                    try {
                      // The body is read once and parsed by Jackson; read and parse errors both
                      // land in the IOException branch, which shows the same toast as a null
                      // result and also logs the message.
                      String resultStr = result.string();
                      ObjectMapper objectMapper = new ObjectMapper();
                      UniversalFile response = objectMapper.readValue(resultStr, new TypeReference<UniversalFile>() {
                      });
                      if (response != null) {
                        submitRecognizeInfo(response);
                      } else {
                        Toast.makeText(NfcIdentityActivity.this, "上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
                      }
                    } catch (IOException e) {
                      e.printStackTrace();
                      Toast.makeText(NfcIdentityActivity.this, "上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
                      LogUtility.e(NameValidator.getErrorMessage(e));
                    }
                  }

                  @Override
                  public void onFailure(Throwable e) {
                  }
                });
              }

              @Override
              public void onError(Throwable e) {

              }
            })
            .launch();
  }

  /**
   * Location names come from the session's favorite location, identity from the card (shbzhm as
   * idNumber, xm as userName) and the image URL from the upload reply.
   */
  private void submitRecognizeInfo(UniversalFile response) {
    ArrayMap<String, Object> requestBodyMap = new ArrayMap<>();
    requestBodyMap.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
    requestBodyMap.put("collectImageUrl", response.getUrl());
    requestBodyMap.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
    requestBodyMap.put("idNumber", cardInfo.getShbzhm());
    requestBodyMap.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
    requestBodyMap.put("userName", cardInfo.getXm());
    ApiClient.subscribeSafely(ApiClient
            .getInstance()
            .createService(registerExitReceiver().get(0).getRouteUrl())
            .collectIdentityUser(SessionManager.getInstance().getToken(), requestBodyMap), new LoadingObserver(this, true, NfcCollectResultCallback.create(this)));
  }

  /**
   * Set once in onCreate from the intent; NfcCollectResultCallback reads it directly for the
   * identity it forwards.
   */
  CardInfo cardInfo;

  /**
   * 根据用户常用地区查询路由
   */
  final List<RouteEntity> registerExitReceiver() {
    FavoriteLocation favoriteLocation = null;
    if (SessionManager.getInstance().getUserInfo() != null
            && SessionManager.getInstance().getUserInfo().getUserId() != null) {
      favoriteLocation = favoriteLocationDao.queryByRouteId(SessionManager.getInstance()
              .getUserInfo()
              .getUserId());
    }
    if (favoriteLocation != null
            && favoriteLocation.getProvince() != null
            && favoriteLocation.getCity() != null
            && favoriteLocation.getCounty() != null) {
      return routeDao.queryRouteByLocation(
              favoriteLocation.getProvince(),
              favoriteLocation.getCity(),
              favoriteLocation.getCounty(),
              "0",
              "1");
    } else {
      return new ArrayList<>();
    }
  }
}
