/*
 * Launches PhotographActivity for a result and shows the photo it returns. onActivityResult takes
 * the saved file path from the "maximgPath" extra, reads the whole file into memory with
 * readFileBytes, turns the bytes into a Bitmap through ImageDecoder and puts that Bitmap in the
 * ZoomImagView.
 */
package com.example.administrator.customcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CardCameraMainActivity extends AppCompatActivity {

    private ZoomImagView photoPreview = null;
    private Button openCameraButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        photoPreview = (ZoomImagView) findViewById(R.id.photo_previews);
        openCameraButton = (Button) findViewById(R.id.bt_name);
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardCameraMainActivity.this, PhotographActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Copies the file in 8 KB reads into a growing in-memory buffer until read returns -1, then
     * returns the full contents; on a missing file or a read error it prints the stack trace and
     * returns null.
     */
    private byte[] readFileBytes(File file) {
        byte[] bytes = null;
        try {
            FileInputStream fin = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = fin.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            fin.close();
            baos.close();
            bytes = baos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotographActivity sets a result Intent only after a picture is taken, so leaving it by
        // its close button or by back gives a null data here and the preview keeps its current
        // image.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String maxImgPath = bundle.getString("maximgPath");
            // The path is null when PhotographActivity could not write the JPEG, so no read or
            // decode is tried then.
            if (null != maxImgPath) {
                byte[] pdfData = readFileBytes(new File(maxImgPath));
                Bitmap filteredBitmap = ImageDecoder.decode(pdfData);
                photoPreview.setImageBitmap(filteredBitmap);
            }
        }
    }
}
