/*
 * Shows the about screen by inflating its layout and titling it through BaseActivity; the view
 * callbacks stay empty because this screen starts no presenter request.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.easy.jetmusicplayer.R;

public class AboutActivity extends BaseActivity {
    private WebView web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_about);
        // Needs setLayoutId to have run first, because that is where base_title is looked up.
        setBaseTitle(R.string.about);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMsg(String url) {

    }

    @Override
    public void initData(String url, String data) {

    }
}
