/*
 * Base for the app's screens, tying each activity to shared helpers. onCreate locks portrait and
 * registers the activity with ActivityCollector, which onDestroy undoes. It also prepares a
 * progress dialog and builds an IPresenter over this IView. Subclasses must call setLayoutId after
 * super.onCreate. That call sets the content, binds views and finds the optional title,
 * right-action and back views that setBaseTitle and setBaseRight fill in. Launches through
 * startActivity(Class) or startActivitys record the launching activity in the static
 * activityBefore.
 */
package com.easy.jetmusicplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.easy.customlibrary.R;
import com.easy.customlibrary.interfaces.IView;
import com.easy.customlibrary.persenter.IPresenter;
import com.easy.customlibrary.util.ActivityCollector;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.ViewBindUtil;
import com.easy.customlibrary.widget.CustomProgressDialog;

public abstract class BaseActivity extends AppCompatActivity implements IView {
    /**
     * Built in onCreate with this activity as its view; subclasses such as FeedBackActivity call
     * loadData on it.
     */
    public IPresenter iPresenter;
    public int page = 1;
    public Activity activity;
    public Intent serviceintent = null;
    public static Activity activityBefore;
    private ImageView base_back;
    public TextView base_title;
    public TextView base_right;

    /**
     * Made and dismissed in onCreate, so it is non-null for subclasses that show or hide it later.
     */
    public CustomProgressDialog  load ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置竖屏锁定
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);
        DisplayUtil.getDisplay(this);

        activity = this;
            // load is still null on this first call; the returned dialog is dismissed at once so
            // the screen opens without a spinner.
            load = DialogUtil.showProgress(this, load, "");
        load.dismiss();
        iPresenter = new IPresenter(this);
    }

    private void permiss() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(load != null) {
            load.dismiss();
        }
        ActivityCollector.removeActivity(this);
    }

    /**
     * Call once per screen after super.onCreate. The title and right views are looked up here, so
     * setBaseTitle and setBaseRight hit a null view if called earlier or if the layout lacks those
     * ids.
     */
    public void setLayoutId(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(layoutId,null);
        setContentView(view);
        ViewBindUtil.bindViews(this,view);
        // base_title is resolved from the library's R, while base_right and base_back use the
        // app's R.
        base_title = (TextView) findViewById(R.id.base_title);
        base_right = (TextView) findViewById(com.easy.jetmusicplayer.R.id.base_right);
        base_back = (ImageView) findViewById(com.easy.jetmusicplayer.R.id.base_back);
        // The back view is optional; when present it simply finishes the screen.
        if (base_back != null) {
            base_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

    }

    public void startActivity(Class<?> activity) {
        activityBefore = this.activity;
        startActivity(new Intent(this, activity));
    }

    public void startActivitys(Intent intent) {
        activityBefore = this.activity;
        startActivity(intent);
    }


    public void onBack() {
        finish();
    }

    /**
     * Accepts a string resource id or a String. R.string.about resolves through getResources, a
     * literal String is used as is, and any other type, including null, leaves the title empty.
     */
    public void setBaseTitle(Object title){
        String titleStr = "";
        if(Integer.class.isInstance(title)) {
            int titleInt = (Integer)title;
            titleStr = getResources().getString(titleInt);
        } else if(String.class.isInstance(title)) {
            titleStr = (String)title;
        }
        base_title.setText(titleStr);
    }

    /**
     * Same Integer-or-String rule as setBaseTitle, then the listener is attached to the right
     * view.
     */
    public void setBaseRight(Object title,View.OnClickListener onClickListener) {
        String titleStr = "";
        if(Integer.class.isInstance(title)) {
            int titleInt = (Integer)title;
            titleStr = getResources().getString(titleInt);
        } else if(String.class.isInstance(title)) {
            titleStr = (String)title;
        }
        base_right.setText(titleStr);
        base_right.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("baseActivity","onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log("baseActivity","onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log("baseActivity","onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.log("baseActivity","onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log("baseActivity","onStop");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.log("baseActivity","newConfig");
    }
}
