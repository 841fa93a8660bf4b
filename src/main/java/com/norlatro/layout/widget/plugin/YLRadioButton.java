/*
 * Provides a RadioButton whose four constructors each run the incoming context through
 * MixSDK.getViewContext before calling the matching superclass constructor, forwarding attrs and
 * style arguments untouched.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norlatro.layout.main.MixSDK;

public class YLRadioButton extends RadioButton {

    public YLRadioButton(Context context) {
        // getContext() on this button returns whatever getViewContext produced here, not the
        // caller's argument.
        super(MixSDK.getViewContext(context));
    }

    public YLRadioButton(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public YLRadioButton(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
    }

    public YLRadioButton(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
    }
}
