/*
 * Input filter for the nickname field. It drops any inserted text that matches
 * StringUtils.ILLEGAL_CHARS_PATTERN or equals a single space, and otherwise accepts an edit only
 * while it ends before position 32.
 */
package com.fx.userinfomodule.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.lantelix.commonlibrary.file.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NicknameInputFilter implements InputFilter {
    final RegisterFragment fragment;

    NicknameInputFilter(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile(StringUtils.ILLEGAL_CHARS_PATTERN);
        Matcher matcher = pattern.matcher(source.toString());
        if (matcher.find() || source.equals(" ")) {
            return "";
        } else if (dend < 32) {
            return null;
        }

        return "";
    }
}
