/*
 * Shows the web page linked from the current song (MusicUtil.songBean) in a WebView inside the
 * player screen. onBegin configures the WebView and the close button. onLoad then loads the song's
 * link and sets a title made of a fixed prefix plus the site name. Each finished page load pauses
 * the music player when it is available, and the close button starts playback again. The presenter
 * callbacks are empty because the fragment makes no requests of its own.
 */
package com.easy.jetmusicplayer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.PlayFragmentActivity;
import com.easy.jetmusicplayer.util.MusicPlayerUtil;
import com.easy.jetmusicplayer.util.MusicUtil;

public class WebFragment extends BaseFragment {
    private View link_view;
    private TextView link_title;
    private ImageView link_close;
    private WebView link_web;
    @Override
    public int setLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onBegin() {
        initLinkView();
        link_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing resumes the song the page paused and hands the screen back to fragment
                // 0 of the player activity.
                if (MusicPlayerUtil.Companion.isPlayAvaliablenotplay()) {
                    MusicPlayerUtil.Companion.start();
                }
                PlayFragmentActivity.showFragment(0);
            }
        });
    }

    @Override
    public void onLoad() {
        // When the song has no link, no page load is started.
        if (MusicUtil.songBean.getLink() != null){
            link_web.loadUrl(MusicUtil.songBean.getLink());
        }
        // The title is set here only when a site name exists; onPageFinished sets it again after
        // each load.
        if (MusicUtil.songBean.getSite_name() != null){
            link_title.setText("来自"+MusicUtil.songBean.getSite_name());
        }
    }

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
    public void initData(String httpUrl, String data) {

    }

    private void initLinkView(){
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some plain HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            link_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript, script-opened windows and DOM storage are switched on so that script-driven
        // pages run inside this view.
        link_web.getSettings().setJavaScriptEnabled(true);
        link_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        link_web.getSettings().setDomStorageEnabled(true);
        // Lets page media start without a tap; the check guards the API level this call is used
        // from.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            link_web.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Wide viewport plus overview mode lays the page out at its declared width and then zooms
        // out so it fits the screen.
        link_web.getSettings().setUseWideViewPort(true);
        link_web.getSettings().setLoadWithOverviewMode(true);
        link_web.getSettings().setSupportZoom(true);
        link_web.setFocusable(true);
        link_web.getSettings().setTextZoom(100);
        // Taking focus lets the page receive key and text input.
        link_web.requestFocus();
        // setWebViewClient keeps only the last client, so this one client does all of it.
        link_web.setWebViewClient(new WebViewClient() {
                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                          // Runs after every finished page, including links
                                          // followed inside the view, so each load pauses the
                                          // player again if it is available.
                                          super.onPageFinished(view, url);
                                          link_title.setText("来自"+MusicUtil.songBean.getSite_name());
                                          if (MusicPlayerUtil.Companion.isPlayerAvaliable()) {
                                              MusicPlayerUtil.Companion.pause();
                                          }
                                      }

                                      @Override
                                      public void onReceivedSslError(WebView view, final SslErrorHandler mHandler, SslError error) {
                                          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                          builder.setMessage("ssl证书验证失败");
                                          builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialog, int which) {
                                                  mHandler.proceed();
                                              }
                                          });
                                          builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialog, int which) {
                                                  mHandler.cancel();
                                              }
                                          });
                                          builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                              @Override
                                              public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                  // Back acts only on key up; it cancels the load and
                                                  // closes the dialog, and returning true marks the
                                                  // key as handled, while other keys fall through.
                                                  if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                                      mHandler.cancel();
                                                      dialog.dismiss();
                                                      return true;
                                                  }
                                                  return false;
                                              }
                                          });
                                          builder.create().show();
                                      }

                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                          // Returning false lets the WebView itself load each
                                          // navigated URL instead of handing it to another app.
                                          return false;
                                      }
                                  }
        );
    }
}
