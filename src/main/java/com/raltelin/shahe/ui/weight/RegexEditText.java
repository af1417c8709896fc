package com.raltelin.shahe.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input field used by the input dialog's layout.
 */
public class RegexEditText extends EditText {

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one layout inflation calls.
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
