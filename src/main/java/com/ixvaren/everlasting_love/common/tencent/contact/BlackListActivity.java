/*
 * Shows the blocked contacts in a ContactListView, reloads them each time the screen resumes, and
 * opens a friend profile when a row is tapped. After each load, a one-shot timer waits one second
 * and then, on the UI thread, swaps the list for an empty-state text if the adapter holds no
 * items.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BlackListActivity extends BaseActivity {

    private ImageButton ibBack;
    private ContactListView mListView;
    private TextView empty_text;

    @Override
    protected int setViewId() {
        return R.layout.contact_blacklist_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDataSource();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void findView() {
        // Passing false keeps light status-bar icons.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(view -> finish());
        empty_text = (TextView) findViewById(R.id.empty_text);
        mListView = (ContactListView) findViewById(R.id.black_list);
        // Passes the tapped row's data to the profile screen under the "content" key.
        mListView.setOnItemClickListener((position, data) -> {
            Intent intent = new Intent(BlackListActivity.this, FriendProfileActivity.class);
            intent.putExtra("content", data);
            startActivity(intent);
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Makes the list visible again first, so a list hidden by an earlier empty check can show new
     * entries. The emptiness check runs after a fixed 1000 ms, not when loading finishes, so it
     * reads whatever the adapter holds at that moment.
     */
    public void loadDataSource() {
        mListView.setVisibility(View.VISIBLE);
        // 2 selects the blacklist data source
        mListView.loadDataSource(2);
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view changes are posted to the
                // UI thread.
                runOnUiThread(() -> {
                    int num = mListView.getAdapter().getItemCount();
                    // With zero items the list is hidden; otherwise only the text is hidden,
                    // because the list was already made visible at the start.
                    if (num <= 0) {
                        mListView.setVisibility(View.GONE);
                        empty_text.setVisibility(View.VISIBLE);
                    } else {
                        empty_text.setVisibility(View.GONE);
                    }
                });
                // Runs once only; the timer is cancelled after its single check, ending its thread.
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 1000);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
