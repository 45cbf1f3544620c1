/*
 * Shows the privacy notice that MainActivity opens until the user accepts it. confirmTap stores
 * isShowBluTip as true and closes the page so later launches skip it, while exitApp ends the whole
 * process. On creation the window gets a translucent status bar and is made translucent.
 */
package com.ixvaren.everlasting_love;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.lang.reflect.Method;

public class PrivacyThat extends Activity {
    //设置透明主题
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        translucentActivity(this);
    }

    //透明的代码
    private void translucentActivity(Activity activity) {
        // Clears the window and decor backgrounds, then uses reflection to fetch the hidden
        // activity options and to call convertToTranslucent with no listener. Any failure is
        // printed and ignored, which leaves only the transparent backgrounds.
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.getWindow().getDecorView().setBackground(null);
            Method ActivityOptions_getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            ActivityOptions_getActivityOptions.setAccessible(true);
            Object activityOptions = ActivityOptions_getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, activityOptions);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public void confirmTap(View view) {
        PreferenceUtil.commitBoolean("isShowBluTip", true);
        finish();
    }

    public void exitApp(View view) {
        System.exit(0);
    }
}
