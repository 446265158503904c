package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.easy.jetmusicplayer.R;

/**
 * Shows a titled text page; the extras "title" and "content" give the title and the text.
 */
public class WebActivity extends BaseActivity {
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content must be non-null by the time setText runs, right after setLayoutId.
        setLayoutId(R.layout.activity_web);
        setBaseTitle(getIntent().getStringExtra("title"));
        // A missing "content" extra gives null, which TextView shows as empty text.
        content.setText(getIntent().getStringExtra("content"));
    }

    /**
     * No loading, error or data handling on this page; all four callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void initData(String url, String data) {

    }
}
