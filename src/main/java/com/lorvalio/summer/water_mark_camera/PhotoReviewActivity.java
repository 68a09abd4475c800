/*
 * Previews a captured photo with watermark text and lets the user discard it or keep it. The
 * intent supplies the image path, label texts and a time value. The photo is decoded at the screen
 * size into an ImageView inside the watermark layout. Cancel deletes the file on a background
 * thread and closes the screen. Confirm renders the whole watermark layout to a bitmap, saves it
 * through ImageTools under the time value, and returns the saved path to the caller.
 */
package com.lorvalio.summer.water_mark_camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 照片预览
 *
 */
public class PhotoReviewActivity extends Activity {
    private static final String TAG = PhotoReviewActivity.class.getSimpleName();
    private ImageView mImageView;
    private AppCompatTextView picTime, picAddr, picLocation, picRemark;
    private String imagePath;
    private TextView cancle;
    private TextView mSure;

    private RelativeLayout mWaterPhoto;
    private long curTime;
    private int w, h;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_review);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        //你的手机不一定是1920*1080
        w = size.x;
        h = size.y;
        // findView has to come first because init writes to the views it looks up.
        findView();
        init();
    }

    private void findView() {
        mImageView = (ImageView) findViewById(R.id.water_photo);
        picTime = (AppCompatTextView) findViewById(R.id.pic_time);
        picAddr = (AppCompatTextView) findViewById(R.id.pic_address);
        picLocation = (AppCompatTextView) findViewById(R.id.pic_location);
        picRemark = (AppCompatTextView) findViewById(R.id.pic_remark);


        cancle = (TextView) findViewById(R.id.cancle);
        mSure = (TextView) findViewById(R.id.sure);
        mWaterPhoto = (RelativeLayout) findViewById(R.id.rl_water);
    }

    private void init() {
        Intent mIntent = getIntent();
        imagePath = mIntent.getStringExtra("imagePath");
        String time = mIntent.getStringExtra("time");
        String address = mIntent.getStringExtra("address");
        String location = mIntent.getStringExtra("location");
        curTime = mIntent.getLongExtra("curTime", 1002);
        String remark = mIntent.getStringExtra("remark");

        // An empty or missing extra leaves that label with its layout text.
        if (!TextUtils.isEmpty(remark)) {
            picRemark.setText(remark);
        }
        if (!TextUtils.isEmpty(time)) {
            picTime.setText(time);
        }
        if (!TextUtils.isEmpty(address)) {
            picAddr.setText(address);
        }
        if (!TextUtils.isEmpty(location)) {
            picLocation.setText(location);
        }

        // 获取照片并缩放到手机屏幕像素尺寸
        Bitmap bmp = ImageTools.getDecodeBitmap(imagePath, w, h);

        mImageView.setImageBitmap(bmp);

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        //删除不用的图片
                        ImageTools.deleteImageFromSDCard(imagePath);
                    }
                }).start();

                finish();
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The snapshot includes the text views, so the saved picture carries the watermark
                // labels on top of the photo.
                Bitmap bitmap = getScreenShot(mWaterPhoto);
                String saveBitmap = ImageTools.saveBitmap(imagePath, String.valueOf(curTime), bitmap);
                // If the save returns an empty path, the activity stays open with no result set.
                if (!TextUtils.isEmpty(saveBitmap)) {
                    Intent intent = new Intent();
                    intent.putExtra("picPath",saveBitmap);
                    // -1 equals Activity.RESULT_OK; the path returned is the saved watermarked
                    // picture.
                    setResult(-1, intent);
                    finish();
                }
            }
        });
    }

    private Bitmap getScreenShot(RelativeLayout v) {

        // The drawing cache holds a rendering of the layout. The bitmap is cut from it at the
        // layout's measured size, so the layout must already be laid out; createBitmap throws when
        // the width or height is zero.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        Bitmap b = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getWidth(), v.getHeight());
        // The cache is released after the bitmap is taken, so the next snapshot builds a fresh
        // one.
        v.destroyDrawingCache();

        return b;
    }

}
