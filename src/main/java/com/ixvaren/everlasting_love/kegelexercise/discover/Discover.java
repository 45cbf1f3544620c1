/*
 * Offers two device play modes, classic and musical, each opened as its own activity. Both entries
 * first check the application-wide bleDevice field. While it is null, the user gets a short
 * connect-device toast and nothing opens. Otherwise the matching activity is started on top, and
 * the host stays open.
 */
package com.ixvaren.everlasting_love.kegelexercise.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.module.quwan.MusicalPage;
import com.ixvaren.everlasting_love.module.quwan.VibratorEggClassic;

public class Discover extends BaseFragment {

    private RelativeLayout classic_pattern;
    private RelativeLayout musical_pattern;

    @Override
    protected void findView(View view) {
        classic_pattern = view.findViewById(R.id.classic_pattern);
        musical_pattern = view.findViewById(R.id.musical_pattern);
    }

    @Override
    protected int setViewId() {
        return R.layout.discover_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        classic_pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bleDevice counts as no connected device. The check runs on every tap, so
                // connecting later enables the entry without recreating the view.
                if (MuSeApplication.bleDevice == null) {
                    Toast.makeText(getContext(), R.string.connect_device_tip, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), VibratorEggClassic.class);
                    startActivity(intent);
                }
            }
        });

        musical_pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate as the classic entry but opens MusicalPage instead.
                if (MuSeApplication.bleDevice == null) {
                    Toast.makeText(getContext(), R.string.connect_device_tip, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), MusicalPage.class);
                    startActivity(intent);
                }
            }
        });
    }
}
