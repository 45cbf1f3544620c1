/*
 * Steps the user through six pages of guide text, one title and one tip per page, while showing
 * live pressure readings. The 1-based whichPage counter is moved by nextPageTap and
 * previousPageTap. Each handler picks the page's string resources through pageContent, then hides
 * the button at its end of the range. Separately, init registers a local broadcast receiver for
 * pressure updates that writes into the progress bar and force label, and onDestroy unregisters
 * it.
 */
package com.ixvaren.everlasting_love.kegelexercise.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cunoraz.gifview.library.GifView;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

public class IntroductoryGuide extends BaseActivity {

    private TextView guideTitle, guideTip, force_value;
    private ProgressBar pressureValue;
    private Button previousPageBtn, nextPageBtn;
    private GifView gifImageview;
    /**
     * whichPage is the 1-based current page that both tap handlers change and switch on;
     * tensionValue holds the last pressure value received.
     */
    private int whichPage = 1, tensionValue = 0;
    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    @Override
    protected int setViewId() {
        return R.layout.kegel_guide_layout;
    }

    @Override
    protected void findView() {
        gifImageview = (GifView) findViewById(R.id.gifImageview);
        guideTitle = (TextView) findViewById(R.id.guideTitle);
        guideTip = (TextView) findViewById(R.id.guideTip);
        pressureValue = (ProgressBar) findViewById(R.id.pressureValue);
        previousPageBtn = (Button) findViewById(R.id.previousPageBtn);
        nextPageBtn = (Button) findViewById(R.id.nextPageBtn);
        force_value = (TextView) findViewById(R.id.force_value);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体深色
                .init();

        // The receiver is registered on the app-local broadcast manager, so only broadcasts with
        // action PressureBroadcast sent through LocalBroadcastManager reach it; this must stay
        // paired with the unregister in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("PressureBroadcast");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    /**
     * Inner class, so each instance keeps a reference to this activity and writes straight into
     * its views.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the PressureValue extra reads as 0 and empties the bar.
            tensionValue = intent.getIntExtra("PressureValue", 0);
            pressureValue.setProgress(tensionValue);
            // The label shows half the raw value using integer division, e.g. 75 becomes 37, while
            // the bar gets the full value.
            force_value.setText(tensionValue / 2 + "");
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from reaching the receiver once the activity and its
        // views are torn down.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * Only the title and tip text are set, each looked up from its string resource id.
     */
    public void pageContent(int resid, int guide_title, int guide_tip) {
        guideTitle.setText(getString(guide_title));//设置指导图标题。
        guideTip.setText(getString(guide_tip));
    }

    /**
     * Takes a View so it fits the android:onClick handler form; it closes the guide by finishing
     * the activity.
     */
    public void closeIntroductoryGuide(View view) {
        finish();
    }

    /**
     * Advances first and then shows the new page, so tapping on page 5 moves to 6 and shows
     * looking_muscle6 with its tip; values outside 1 to 6 match no case and leave the text as it
     * was.
     */
    public void nextPageTap(View view) {
        whichPage++;
        switch (whichPage) {
            case 1:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle1, R.string.looking_muscle_tip1);
                break;
            case 2:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle2, R.string.looking_muscle_tip2);
                break;
            case 3:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle3, R.string.looking_muscle_tip3);
                break;
            case 4:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle4, R.string.looking_muscle_tip4);
                break;
            case 5:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle5, R.string.looking_muscle_tip5);
                break;
            case 6:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle6, R.string.looking_muscle_tip6);
                break;
        }
        // The last page hides the next button; any other page shows both buttons, restoring the
        // previous button hidden on page 1.
        if (whichPage == 6) {
            nextPageBtn.setVisibility(View.GONE);
        } else {
            previousPageBtn.setVisibility(View.VISIBLE);
            nextPageBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of nextPageTap: steps back before switching, so tapping on page 2 shows page 1.
     */
    public void previousPageTap(View view) {

        --whichPage;
        switch (whichPage) {
            case 1:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle1, R.string.looking_muscle_tip1);
                break;
            case 2:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle2, R.string.looking_muscle_tip2);
                break;
            case 3:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle3, R.string.looking_muscle_tip3);
                break;
            case 4:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle4, R.string.looking_muscle_tip4);
                break;
            case 5:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle5, R.string.looking_muscle_tip5);
                break;
            case 6:
                pageContent(R.mipmap.cristina_device, R.string.looking_muscle6, R.string.looking_muscle_tip6);
                break;
        }
        // Page 1 hides the previous button; elsewhere both buttons are shown, bringing back the
        // next button hidden on page 6.
        if (whichPage == 1) {
            previousPageBtn.setVisibility(View.GONE);
        } else {
            previousPageBtn.setVisibility(View.VISIBLE);
            nextPageBtn.setVisibility(View.VISIBLE);
        }
    }
}
