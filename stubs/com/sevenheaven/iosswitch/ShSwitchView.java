// Stand-in for the iOS-style ShSwitchView: Android's Switch, reporting each on/off change to its listener.
package com.sevenheaven.iosswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class ShSwitchView extends Switch {
    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        setOnCheckedChangeListener((button, isOn) -> listener.onSwitchStateChange(isOn));
    }
}
