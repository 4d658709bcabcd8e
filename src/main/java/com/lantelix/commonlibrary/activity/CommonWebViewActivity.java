/*
 * Concrete web activity with no extra views; BaseWebViewActivity does all the work.
 */
package com.lantelix.commonlibrary.activity;

public class CommonWebViewActivity extends BaseWebViewActivity {

    @Override
    public void initViews() {

    }
}
