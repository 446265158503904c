/*
 * Splash screen that shows the app version and starts a TimeCountDown of 4000 ms in 1000 ms steps.
 * When its handler gets message 0, it cancels the countdown, opens MainActivity and finishes this
 * screen.
 */
package com.easy.jetmusicplayer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.easy.customlibrary.util.PhoneUtil;
import com.easy.customlibrary.util.TimeCountDown;
import com.easy.jetmusicplayer.R;

public class WelcomeActivity extends BaseActivity {
    private String TAG="adsdk::";
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_welcome);

        version.setText("ver. "+ PhoneUtil.getVersion(this));

        timeCountDown=new TimeCountDown(4000,1000,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 0 starts the handoff, and any other what value is ignored.
                if(msg.what==0){
                    timeCountDown.cancel();
                    startActivity(MainActivity.class);
                    finish();
                }
            }
        });
        timeCountDown.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here as well, so a countdown still running when the screen is destroyed before
        // message 0 is stopped.
        timeCountDown.cancel();
    }

    public TimeCountDown timeCountDown;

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
    public void initData(String tag, String info) {

    }
}
