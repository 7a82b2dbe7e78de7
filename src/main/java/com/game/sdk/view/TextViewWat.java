package com.game.sdk.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps blanks out of the account field: an account name has none.
 */
public class TextViewWat implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (Character.isWhitespace(s.charAt(i))) {
                s.delete(i, i + 1);
            }
        }
    }
}
