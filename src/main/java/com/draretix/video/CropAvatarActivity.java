package com.draretix.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.draretix.video.common.NoDoubleClickListener;
import com.draretix.video.databinding.ActivityCropAvatarBinding;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Crops the picture whose path comes in the "key_file" extra to the crop view's avatar area. Save
 * writes the crop as a JPEG and returns RESULT_OK with the saved file's path under the same key.
 */
public class CropAvatarActivity extends AppCompatActivity {
    private ActivityCropAvatarBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_crop_avatar);

        String path = getIntent().getStringExtra("key_file");
        LogUtils.logMessage("crop : " + path);
        binding.cropView.setImageBitmap(decodeFile(path));
        binding.cropSaveButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                saveCroppedAvatar();
            }
        });
    }

    /**
     * Camera photos are far larger than the screen, so the file is decoded at a power-of-two
     * reduction that still leaves it at least as wide as the screen. A missing or unreadable file
     * gives null, and the crop view then stays empty.
     */
    private static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int screenWidth = Math.max(DeviceUtil.getScreenWidth(), 1);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= screenWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Without a picture there is nothing to crop, so the screen closes as cancelled. A write
     * failure shows a tip and keeps the screen open.
     */
    private void saveCroppedAvatar() {
        Bitmap cropped = binding.cropView.getCroppedBitmap();
        if (cropped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        File file = FileUtils.createTempFileInCachePic(".jpg");
        if (file == null || !writeJpeg(cropped, file)) {
            Utils.showToast(R.string.error_save_photo_failed);
            return;
        }

        Intent data = new Intent();
        data.putExtra("key_file", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * FileUtils.saveBitmapAsync swallows write failures, so an empty file counts as one.
     */
    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try {
            FileUtils.saveBitmapAsync(bitmap, Bitmap.CompressFormat.JPEG, 90, file).get();
        } catch (InterruptedException | ExecutionException e) {
            LogUtils.logException(e);
            return false;
        }
        return file.length() > 0;
    }
}
