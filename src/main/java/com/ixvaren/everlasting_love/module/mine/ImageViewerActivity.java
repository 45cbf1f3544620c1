/*
 * Shows one image full screen from the URL in the "friendIconUrl" extra, and closes at once when
 * that extra is null or empty. The image is handed to ImageLoader only when the string contains
 * "http". Otherwise the screen stays open with no image. onCreate also records the screen centre,
 * using display metrics minus the status bar height.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.utils.ScaleImageView;

public class ImageViewerActivity extends AppCompatActivity {

    private ScaleImageView imageView;
    private double screenCenterX, screenCenterY;
    private View view;
    private int alpha;
    private float xCoOrdinate, yCoOrdinate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewer);
        ImmersionBar.with(this).init();

        imageView = findViewById(R.id.imageView);
        view = findViewById(R.id.layout);
        // The layout background starts fully opaque, at 255 of 255.
        view.getBackground().setAlpha(255);
        String image = getIntent().getStringExtra("friendIconUrl");
        if (TextUtils.isEmpty(image)) {
            onBackPressed();
            return;
        }

        if(image.contains("http")){
            ImageLoader.getInstance().displayImage(image, imageView);
        }

        DisplayMetrics display = getResources().getDisplayMetrics();
        screenCenterX = display.widthPixels / 2;
        // Division is done on ints before widening. For example, a 2340 px height with a 63 px
        // status bar gives (2340 - 63) / 2 = 1138, not 1138.5.
        screenCenterY = (display.heightPixels - getStatusBarHeight()) / 2;
        double screenHypot = Math.hypot(screenCenterX, screenCenterY);
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is not found,
        // and the height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
