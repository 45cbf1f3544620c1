/*
 * Shows a welcome screen with one button that leads to the kegel exercise activity, and logs
 * changes in its visibility.
 */
package com.ixvaren.everlasting_love.kegelexercise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;

public class WelcomKegel extends BaseFragment {

    private LinearLayout to_kegel;

    @Override
    protected void findView(View view) {
        to_kegel = view.findViewById(R.id.to_kegel);
    }

    @Override
    protected int setViewId() {
        return R.layout.welcom_kegel_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        to_kegel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when ButtonUtils.isFastClick() returns true. The host activity is
                // then finished, so Back does not return to the welcome screen.
                if (ButtonUtils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), KegelExercise.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs only after the fragment is attached, because this hint can arrive before it is
        // added.
        if (this.isAdded()) {
            if (isVisibleToUser) {
                Log.e("ddddd", "显示");
            } else {
                Log.e("ddddd", "隐藏");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The teardown of the view is logged with the same hidden message used when the fragment
        // becomes invisible.
        Log.e("ddddd", "隐藏");
    }
}
