/*
 * Hosts three tabs (exercise, statistics, discover) in one container and switches between them
 * when a bottom menu item is tapped. A tab's fragment is created and added on its first selection
 * and stored by menu view id. After that it is only shown or hidden, so its state survives tab
 * changes. The activity also keeps the screen on and remembers the last fragment and menu item, so
 * it can hide and reset them on the next switch.
 */
package com.ixvaren.everlasting_love.kegelexercise;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.utils.BottomMenu2;
import com.ixvaren.everlasting_love.kegelexercise.discover.Discover;
import com.ixvaren.everlasting_love.kegelexercise.exercise.Exercise;
import com.ixvaren.everlasting_love.kegelexercise.statistics.Statistics;

import java.util.HashMap;

public class KegelExercise extends BaseActivity {

    private BottomMenu2 exercise;
    private BottomMenu2 statistics;
    private BottomMenu2 discover;

    private FragmentManager v4FragmentManager;
    /**
     * Maps a menu view id (boxed Integer) to the fragment created for it; only selete fills it.
     */
    private HashMap<Object, Object> fragmentMap;
    private BaseFragment lastFragment;
    private BottomMenu2 mLastMenu;

    @Override
    protected void findView() {
        exercise = findViewById(R.id.exercise);
        statistics = findViewById(R.id.statistics);
        discover = findViewById(R.id.discover);
    }

    @Override
    protected int setViewId() {
        return R.layout.kegel_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        ImmersionBar.with(this)
                .statusBarDarkFont(true)  //状态栏字体是深色
                .init();

        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        v4FragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap<>();
        // Simulates a tap on the exercise item so the first tab is picked through the same click
        // path as a user tap. fragmentMap must already exist at this point.
        exercise.performClick();

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
    }

    public void selete(View view) {
        BottomMenu2 bottomMenu2 = (BottomMenu2) view;

        bottomMenu2.onSelete();
        BaseFragment baseFragment = null;
        FragmentTransaction transaction = v4FragmentManager.beginTransaction();
        // If the fragment already exists, hide the current one and show the cached one. Tapping
        // the active tab hides and re-shows the same fragment, so it stays visible.
        if (fragmentMap.containsKey(view.getId())) {
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            }
            transaction.show((BaseFragment) fragmentMap.get(view.getId()));
            lastFragment = (BaseFragment) fragmentMap.get(view.getId());
        } else {
            switch (view.getId()) {
                case R.id.exercise:
                    baseFragment = new Exercise();
                    break;
                case R.id.statistics:
                    baseFragment = new Statistics();
                    break;
                case R.id.discover:
                    baseFragment = new Discover();
                    break;
            }

            transaction.add(R.id.neirong, baseFragment);
            fragmentMap.put(view.getId(), baseFragment);
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            }
            lastFragment = baseFragment;

        }
        //提交事务，允许状态丢失
        transaction.commitAllowingStateLoss();

        // Resets the previously selected menu item through onSuoFang only when a different item
        // was tapped, then remembers the new one.
        if (mLastMenu != null) {
            if (!mLastMenu.equals(bottomMenu2)) {
                mLastMenu.onSuoFang();
            }
        }
        mLastMenu = bottomMenu2;

    }

}
