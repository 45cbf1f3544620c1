/*
 * Shows the app's about screen: it sets light status-bar text, reads the installed package's
 * version name and appends it to a localized label, and opens the user agreement or privacy policy
 * in InstructionsActivity. The close and link handlers take a single View argument, the signature
 * used for layout click handlers, and nothing in this class registers them as listeners.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    /**
     * Displays the localized version label followed by the installed version name, filled once in
     * init.
     */
    private TextView appVer;
    /**
     * Written by init and read right after it; no other method uses it.
     */
    private PackageInfo packageInfo;

    @Override
    protected void findView() {
        appVer = findViewById(R.id.app_ver);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        PackageManager packageManager = getPackageManager();
        try {
            // Flags of 0 ask only for the basic package fields, which include versionName.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Plain string concatenation, so any spacing must come from the resource; for example a
        // label of "Version " and a versionName of "2.1" give "Version 2.1".
        appVer.setText(getString(R.string.app_ver) + packageInfo.versionName);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int setViewId() {
        return R.layout.activity_about_us;
    }
    //关闭此页面
    public void closeAboutUs(View view) {
        finish();
    }

    //用户协议
    public void clickUserAgreement(View view) {
        // Both link handlers start the same activity with the same two extra keys, url and title,
        // and differ only in the address and the title string.
        Intent intent=new Intent(this,InstructionsActivity.class);
        intent.putExtra("url","https://www.appvendor.example/static/everlasting_love_terms_conditions_en.html");
        intent.putExtra("title",getString(R.string.user_agreement));
        startActivity(intent);
    }

    //隐私政策
    public void clickPrivacyPolicy(View view) {
        Intent intent=new Intent(this,InstructionsActivity.class);
        intent.putExtra("url","https://www.appvendor.example/static/everlasting_love_privacy_policy_en.html");
        intent.putExtra("title",getString(R.string.privacy_policy2));
        startActivity(intent);
    }
}
