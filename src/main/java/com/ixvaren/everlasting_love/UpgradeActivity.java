/*
 * Shows an upgrade prompt in a see-through window. On creation it makes the activity translucent,
 * then asks the server for its app list. When the entry named "Ad Love" has a higher version than
 * the installed one, it shows that entry's change log and enables the confirm button. Confirming
 * opens an app store page or a web page, chosen by store availability and device language, and
 * then closes the screen. install and getPathUri form a separate path that hands a local APK file
 * to whatever app views the APK MIME type.
 */
package com.ixvaren.everlasting_love;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.SystemUtil;

import java.io.File;
import java.lang.reflect.Method;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivity extends Activity {
    private Call call;
    /**
     * Starts empty and is filled from the server's app_url only when a newer version is found.
     */
    private  String downloadUrl = "";
    private View finishView1, finishView2;
    private ProgressBar iv_image_clip_left;
    private TextView progress_label,update_content;
    private RelativeLayout progress_layout;
    private Button confirm_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // Requests a translucent status bar before translucentActivity makes the whole window
        // see-through.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        translucentActivity(this);

        update_content = findViewById(R.id.update_content);
        progress_label = findViewById(R.id.progress_label);
        iv_image_clip_left = findViewById(R.id.iv_image_clip_left);
        progress_layout = findViewById(R.id.progress_layout);
        confirm_btn = findViewById(R.id.confirm_btn);
        finishView1=findViewById(R.id.finishView1);
        finishView2=findViewById(R.id.finishView2);

        // With the maximum at 100, values written to this bar are percentages.
        iv_image_clip_left.setMax(100);
        // Called last so that update_content and confirm_btn, which the response fills, are
        // already bound.
        getUpgradeDetails();
    }

    /**
     * 设置透明
     */
    private void translucentActivity(Activity activity) {
        try {
            // ColorDrawable(0) is fully transparent ARGB, and clearing the decor background leaves
            // nothing painted behind the content.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);

            // getActivityOptions and convertToTranslucent are non-public Activity members reached
            // by reflection; the options object fetched here is passed back into the call below.
            Method m = Activity.class.getDeclaredMethod("getActivityOptions");
            m.setAccessible(true);
            Object o = m.invoke(activity);


            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // Scans the nested classes of Activity by simple name; there is no break, so the last
            // match wins.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            // Passes a null listener, so no callback is asked for when the conversion completes.
            method.invoke(activity, null, o);

        } catch (Throwable t) {
            // Any reflective failure is only printed, and the window keeps just the transparent
            // background set above.
            t.printStackTrace();

        }
    }

    //获取升级信息
    private void getUpgradeDetails(){
        // returnException leaves the screen unchanged, and getResponseData parses the body.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=updateAndroid",new HttpRequestUtil.ResponseListener() {
            @Override
            public void returnException(Exception exception, String exceptionMsg) {

            }

            @Override
            public void getResponseData(String result) {
                    try {
                    // Expects a body shaped {response:{result,msg}, data:[...]}; msg is read
                    // before result is checked, so a body without msg ends in the JSONException
                    // catch even on success.
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject responseObject=jsonObject.getJSONObject("response");
                    Boolean temp=responseObject.getBoolean("result");
                    String msg=responseObject.getString("msg");
                    if (temp) {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // Entries with another name, or named "Ad Love" but not newer, are
                        // skipped; the loop stops at the first newer match.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject oo=(JSONObject)jsonArray.get(i);
                            String appName=oo.getString("name");
                            //当接口返回的版本号高于当前的版本号时，更新
                            if(appName.equals("Ad Love")){
                                // Versions are compared as integers after dots and spaces are
                                // removed: server "1.2.3" gives 123 and installed "1.2.2" gives
                                // 122, so 123 > 122 shows the update.
                                if(Integer.parseInt(oo.getString("app_version").replace(".","").replace(" ","").trim())>Integer.parseInt(SystemUtil.getCurrentVersionName().replace(".","").replace(" ","").trim())){
                                    //更新文本
                                    SpannableString s = new SpannableString(oo.getString("app_log"));

                                    update_content.setText(s);
                                    //配置联网下载链接
                                    downloadUrl=oo.getString("app_url");
                                    // This is the only place in this class that enables the
                                    // confirm button.
                                    confirm_btn.setEnabled(true);

                                    break;
                                }
                            }
                        }
                    } else {
                        // On a false result the server's msg appears as a short toast and the
                        // screen stays open.
                        Toast.makeText(UpgradeActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消按钮
    public void finish(View view) {
        // The public single-View signature fits android:onClick; finish(View) and finish2(View)
        // both just close the activity.
        finish();
    }

    //右上角关闭按钮
    public void finish2(View view) {
        finish();
    }

    //确认按钮
    public void confirmTap(View view) {
        // Nothing is downloaded here: rateNow opens a store or web page, then this screen closes.
        rateNow(this);
        finish();
    }

    //跳转到商店评论
    public void rateNow(Context context) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            rateIntent.setPackage("com.android.vending");
            if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                // Even with the store present, language "zh" goes to the web page; for example
                // "en" opens the store page and "zh" opens the web page.
                String currentLocate = getResources().getConfiguration().locale.getLanguage();
                //如果是中文机器走这里，公司网站下载
                if (currentLocate.equals("zh")) {
                    rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse("https://shop.example/index.php?g=Extend&m=App&a=getWchatQrcode&id=14"));
                    if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(rateIntent);
                    }
                }else {
                    context.startActivity(rateIntent);
                }
            }else{
                // Without the store app the web page is the fallback; if nothing resolves it
                // either, nothing happens.
                rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://shop.example/index.php?g=Extend&m=App&a=getWchatQrcode&id=14"));
                if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(rateIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    //安装apk
    public boolean install(Context context, String path) {
        try {
            // An empty or null path returns false before any intent is built.
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the intent start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N getPathUri returns a content URI, so the receiving app needs this
                // read grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            Uri uri = getPathUri(context, path);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        // Any Exception or Error from building or starting the intent is printed and ends here as
        // false.
        return false;
    }

    /**
     * Chooses the URI by API level. From N it builds a FileProvider content URI under authority
     * package name + ".fileProvider", which must match a declared provider that covers the path,
     * or FileProvider throws IllegalArgumentException. Below N it returns a plain file URI.
     */
    public Uri getPathUri(Context context, String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            uri = FileProvider.getUriForFile(context, context.getPackageName()
                    + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }
}
