/*
 * Shows the login layout and at once opens MainActivity; none of its loading or data callbacks do
 * anything.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;

import com.easy.jetmusicplayer.R;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_login);
        // Launches the main screen straight from onCreate, without finishing this activity.
        startActivity(MainActivity.class);

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData(String requestCode, String json) {

    }

    @Override
    public void showErrorMsg(String msg) {

    }
}
