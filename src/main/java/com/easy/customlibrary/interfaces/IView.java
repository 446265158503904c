package com.easy.customlibrary.interfaces;

/**
 * Screen side of IPresenter: loading state and the raw reply of each request.
 */
public interface IView {
    /**
     * Loading state for a request; hideLoading ends what showLoading began.
     */
    void showLoading();

    void hideLoading();

    void showErrorMsg(String msg);

    /**
     * Gets the request url and the raw reply text ("" when the request failed).
     */
    void initData(String url, String data);
}
