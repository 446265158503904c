/*
 * Runs the settings screen. Six rows share one click handler, which can check for updates, toggle
 * the locked-player setting, clear the cache, open the about page, share the app or open feedback.
 * During setup it requests the declaration text through the presenter; initData parses the reply
 * on the UI thread and keeps its content in about for the about page. onLoad fills in the version,
 * the cache size and the switch state from PhoneUtil and SpUtil.
 */
package com.easy.jetmusicplayer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.record.ContactRecord;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.customlibrary.util.PhoneUtil;
import com.easy.customlibrary.util.ShareUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.widget.BaseDialog;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.FeedBackActivity;
import com.easy.jetmusicplayer.activity.WebActivity;
import com.easy.jetmusicplayer.util.SpUtil;
import com.easy.jetmusicplayer.util.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.BuglyUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout version_ll,locked_player_ll, cache_ll,about_ll,share_ll,feedback_ll;
    private TextView version,cache;
    private BaseDialog dialog;
    /**
     * Holds the declaration content once a reply passes OkHttpUtil.vertify. Before that, and
     * whenever the reply fails the check, the about page gets the initial value.
     */
    private String about = "";
    private SwitchCompat enable_locked_player;

    @Override
    public void onBegin() {
        version_ll.setOnClickListener(this);
        locked_player_ll.setOnClickListener(this);
        cache_ll.setOnClickListener(this);
        about_ll.setOnClickListener(this);
        share_ll.setOnClickListener(this);
        feedback_ll.setOnClickListener(this);
        getAbout();

    }

    private void getAbout() {
        // The reply to this request arrives later through initData, not as a return value.
        iPresenter.loadData(UrlUtil.declaration,false,null);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onLoad() {
        version.setText(PhoneUtil.getVersion(MusicApplication.mContext));
        cache.setText(PhoneUtil.getCacheSize(MusicApplication.mContext));
        enable_locked_player.setChecked(SpUtil.get().enableLockedPlayer());
    }

    @Override
    public void initData(String tag, String data) {
        // Handled on the UI thread, so about is written on the same thread that reads it in
        // onClick.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseBean<String> bean = null;
                // A parse failure is caught and printed, leaving bean null for the check below.
                try {
                    bean = new Gson().fromJson(data, new TypeToken<BaseBean<String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (OkHttpUtil.vertify(bean)) {
                    about = bean.getContent();
                }
            }
        });


    }

    @Override
    public void showLoading() {
        load.show();
    }

    @Override
    public void hideLoading() {
        load.dismiss();
    }

    @Override
    public void showErrorMsg(String msg) {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_ll:
                BuglyUtil.checkupdate();
                break;
            case R.id.locked_player_ll:
                // The switch is flipped first and its new state is then saved, so what is stored
                // is the state now shown.
                enable_locked_player.setChecked(!enable_locked_player.isChecked());
                // Reads the stored record, sets the one flag on it and passes the record back to
                // SpUtil.save.
                ContactRecord record = SpUtil.get();
                record.setEnableLockedPlayer(enable_locked_player.isChecked());
                SpUtil.save(record);
                break;
            case R.id.cache_ll:
                // The size is read before clearing so the toast can report how much was freed; the
                // label is then refreshed with the size after clearing.
                String cacheSize = PhoneUtil.getCacheSize(activity);
                PhoneUtil.clearCache(activity);
                cache.setText(PhoneUtil.getCacheSize(activity));
                ToastUtil.show(getString(R.string.clearedcache)+" "+cacheSize);
                break;
            case R.id.about_ll:
                // Passes the declaration text as "content" together with the localized about
                // title.
                startActivity(new Intent(activity,WebActivity.class)
                        .putExtra("title",getString(R.string.about))
                        .putExtra("content",about));
                break;
            case R.id.share_ll:
                String shareText = getString(R.string.share_text);
                ShareUtil.shareText(MusicApplication.mContext,getString(R.string.app_name),shareText);
                break;
            case R.id.feedback_ll:
                startActivity(FeedBackActivity.class);
                break;
            default:break;
        }
    }
}
