/*
 * Removes all whitespace from the watched field after each edit.
 */
package com.game.sdk.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps blanks out of the account field: an account name has none.
 */
public class TextViewWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String clean = text.replaceAll("\\s", "");
        // Replacing only when something was removed matters because replace fires afterTextChanged
        // again; that second pass finds no change and stops.
        if (!clean.equals(text)) {
            s.replace(0, s.length(), clean);
        }
    }
}
