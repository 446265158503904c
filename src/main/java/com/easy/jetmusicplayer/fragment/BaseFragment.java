/*
 * Base for the app's fragments. It inflates the layout named by setLayoutId and binds views into
 * fields. Once the activity exists, it prepares a progress dialog and a presenter, then calls
 * onBegin, followed by onLoad when isVisible is set. Subclasses rely on this order: view fields
 * are bound before onBegin, and activity and iPresenter are set before either hook runs.
 */
package com.easy.jetmusicplayer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.easy.customlibrary.interfaces.IView;
import com.easy.customlibrary.persenter.IPresenter;
import com.easy.customlibrary.util.DialogUtil;
import com.easy.customlibrary.util.ViewBindUtil;
import com.easy.customlibrary.widget.CustomProgressDialog;
import com.easy.jetmusicplayer.activity.BaseActivity;

public abstract class BaseFragment extends Fragment implements IView {

    public int page =1;
    public Activity activity;
    public IPresenter iPresenter;
    public boolean isVisible = true;
    public CustomProgressDialog load ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(),container,false);
        ViewBindUtil.bindViews(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Builds the dialog up front and hides it at once, so load is non-null when subclasses
        // call show or dismiss.
        load = DialogUtil.showProgress(activity,load,"");
        load.dismiss();

        iPresenter = new IPresenter(this);
        onBegin();
        if (isVisible) {
            onLoad();
        }
    }
    public void startActivity(Class<?> clz) {
        // Records this fragment's activity in BaseActivity.activityBefore before launching; the
        // new activity is started with the new-task flag.
        BaseActivity.activityBefore = activity;
        startActivity(new Intent(activity,clz).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public abstract int setLayoutId();
    public abstract void onLoad();
    public abstract void onBegin();


}
