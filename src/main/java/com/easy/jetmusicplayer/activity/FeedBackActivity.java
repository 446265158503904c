/*
 * Collects feedback text and a contact entry and posts them. The submit action in the title bar
 * checks both fields, then sends them through the presenter. showLoading and hideLoading drive the
 * shared dialog. initData parses the reply and closes the screen when OkHttpUtil.vertify accepts
 * it.
 */
package com.easy.jetmusicplayer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.widget.LimitEditView;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class FeedBackActivity extends BaseActivity {
    private LimitEditView content,phone;
    private TextView submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_feed_back);
        setBaseTitle(R.string.feedback);
        setBaseRight(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is checked before contact, so with both empty only the content hint is
                // shown.
                if(content.getText().toString().equals("")) {
                    ToastUtil.show(R.string.feedback_hint);
                } else if(phone.getText().toString().equals("")) {
                    ToastUtil.show(R.string.feedback_contact);
                } else {
                    // BodyUtil.feed takes the contact first and the content second.
                    iPresenter.loadData(UrlUtil.feedback,true
                            , BodyUtil.feed(phone.getText().toString(),content.getText().toString()));
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The current load dialog is passed in and the returned one replaces it.
        load = DialogUtil.showProgress(this, load, "");
    }

    @Override
    public void hideLoading() {

        load.hide();
    }

    @Override
    public void initData(final String url, final String data) {
        // Handling is posted to the UI thread because it touches views, shows a toast and finishes
        // the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseBean<String> baseBean = null;
                try {
                    baseBean = new Gson().fromJson(data,new TypeToken<BaseBean<String>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (OkHttpUtil.vertify(baseBean)) {
                    // On success the keyboard is closed for both fields, the server's message is
                    // shown and the screen closes; otherwise nothing happens here.
                    closeSoftKeybord();
                    ToastUtil.show(baseBean.getMessage());
                    FeedBackActivity.this.finish();
                }
            }
        });

    }

    public void closeSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
    }
    @Override
    public void showErrorMsg(String url) {

    }
}
