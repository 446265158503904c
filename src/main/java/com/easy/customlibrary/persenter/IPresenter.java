package com.easy.customlibrary.persenter;

import android.os.Handler;
import android.os.Looper;

import com.easy.customlibrary.interfaces.IView;
import com.easy.customlibrary.interfaces.OnDataLoadListener;
import com.easy.customlibrary.model.DataModel;

import okhttp3.RequestBody;

/**
 * Runs requests for an IView and hands every reply back on the main thread.
 */
public class IPresenter {
    private IView iView;
    private DataModel dataModel = new DataModel();
    /**
     * Bound to the main looper, so posted work runs on the UI thread even when the presenter is
     * built on another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public IPresenter(IView iView) {
        this.iView = iView;
    }

    /**
     * Shows the loading state first when asked; success and failure alike end with hideLoading
     * and initData(url, text), text being "" on failure.
     */
    public void loadData(final String url, boolean showLoading, RequestBody body) {
        if (showLoading) {
            iView.showLoading();
        }
        dataModel.getData(url, body, new OnDataLoadListener() {
            @Override
            public void onFinish(final String result) {
                // Posted to the main thread so the view touches its widgets there, whatever thread
                // onFinish is called on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs even when showLoading was never called, so the view must accept a
                        // hide without a show.
                        iView.hideLoading();
                        iView.initData(url, result);
                    }
                });
            }
        });
    }
}
