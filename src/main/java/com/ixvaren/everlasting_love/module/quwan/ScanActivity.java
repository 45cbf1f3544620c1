package com.ixvaren.everlasting_love.module.quwan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

/**
 * Reads a device's barcode, typed into barcode_input by a scanner (or by hand), and hands it to
 * QuWanFragment as the local broadcast "DeviceUpdate" with extra "DeviceUpdateData".
 */
public class ScanActivity extends BaseActivity {

    private EditText barcode_input;
    private Button confirm_btn;

    @Override
    protected int setViewId() {
        return R.layout.scan_layout;
    }

    @Override
    protected void findView() {
        barcode_input = findViewById(R.id.barcode_input);
        confirm_btn = findViewById(R.id.confirm_btn);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        barcode_input.requestFocus();
    }

    @Override
    protected void initEvents() {
        confirm_btn.setOnClickListener(v -> sendBarcode());
        // A scanner ends the code with Enter; the key's down and up both arrive here, so only one
        // of them sends.
        barcode_input.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                sendBarcode();
            }
            return true;
        });
    }

    @Override
    protected void loadData() {

    }

    private void sendBarcode() {
        String barcode = barcode_input.getText().toString().trim();
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        Intent intent = new Intent("DeviceUpdate");
        intent.putExtra("DeviceUpdateData", barcode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
