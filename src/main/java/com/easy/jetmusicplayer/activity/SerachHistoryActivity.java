/*
 * Shows past search keywords newest first and starts a search from a typed or tapped keyword.
 * onCreate wires the buttons and the field, and onResume empties the field, reloads the list
 * through HistoryUtil and raises the keyboard. Submitting with the keyboard's search action, or
 * tapping an entry, stores a millisecond timestamp string for the keyword and opens
 * SerachPageActivity with it under the "input" extra. The clear button deletes every stored entry
 * and empties the adapter.
 */
package com.easy.jetmusicplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.HistoryBean;
import com.easy.customlibrary.db.dao.HistoryUtil;
import com.easy.customlibrary.interfaces.OnAdapterClickListener;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.customlibrary.widget.LimitEditView;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.HistoryAdapter;
import com.easy.jetmusicplayer.ads.AdsUtil;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*历史搜索记录*/
public class SerachHistoryActivity extends BaseActivity implements OnAdapterClickListener<HistoryBean> {

    /**
     * Used in onCreate without assignment, so they must already hold their views once setLayoutId
     * returns.
     */
    private LimitEditView search;
    private ImageView del;
    private TextView clear;
    private TextView cancle;
    private RecyclerView rv;
    /*历史记录适配器*/
    private HistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_serach_history);
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.initBannerAds(this, (FrameLayout) findViewById(R.id.adViewcontainer), 2);
        historyAdapter = new HistoryAdapter();
        historyAdapter.setOnAdapterClickListener(this);
        // The adapter is bound here while still empty, and onResume fills it through getData.
        ViewUtil.setRecycle(this, rv, historyAdapter);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is cleared as well as the adapter, so the next onResume reload stays
                // empty.
                HistoryUtil.deleteAll(MusicApplication.mContext);
                historyAdapter.clear();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows while the field holds any text, spaces included.
                if (!search.getText().toString().equals("")) {
                    del.setVisibility(View.VISIBLE);
                } else {
                    del.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled and consumed with true; other actions return
                // false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input shows a toast and neither stores nor
                    // navigates; other input is stored untrimmed.
                    if (search.getText().toString().trim().equals("")) {
                        ToastUtil.show(R.string.keywords_not_null);
                    } else {
                        HistoryBean bean = new HistoryBean();
                        bean.setContent(search.getText().toString());
                        // The time is kept as a string of milliseconds, which getData sorts as
                        // text.
                        bean.setTime(System.currentTimeMillis() + "");
                        HistoryUtil.insert(MusicApplication.mContext, bean);
                        Intent it = new Intent(SerachHistoryActivity.this, SerachPageActivity.class);
                        it.putExtra("input", bean.getContent());
                        startActivitys(it);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 强制显示键盘（targetView为 文本输入框）
     */
    void showSoftInputFromWindow(AppCompatEditText targetView) {
        // Focus is requested, then the window's soft input mode is set to always visible so the
        // keyboard opens for this field.
        targetView.setFocusable(true);
        targetView.setFocusableInTouchMode(true);
        targetView.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (search != null) {
            // Clearing on every return keeps the last keyword from lingering after coming back
            // from the results screen.
            search.setText("");
        }
        getData();
        // This call compiles only because LimitEditView is an AppCompatEditText.
        showSoftInputFromWindow(search);
    }

    private void getData() {
        // Clearing first keeps each resume from appending a second copy of the history.
        historyAdapter.clear();
        List<HistoryBean> list = HistoryUtil.queryAll(MusicApplication.mContext);
        LogUtil.log("history", new Gson().toJson(list));
        // Sorting runs only for two or more entries.
        if (list != null && !list.isEmpty() && list.size() > 1) {
            Collections.sort(list, new Comparator<HistoryBean>() {
                public int compare(HistoryBean info1, HistoryBean info2) {// 降序
                    // Strings compare character by character, so equal-length timestamps order
                    // like numbers, e.g. "1500" comes before "1200"; a null time becomes "0" and
                    // falls below any time starting with a nonzero digit.
                    String date2 = info2.getTime() == null ? "0" : info2.getTime();
                    String date1 = info1.getTime() == null ? "0" : info1.getTime();
                    return date2.compareTo(date1);
                }
            });
        }
        // Receives the sorted list, or the list exactly as queryAll returned it when it had fewer
        // than two entries.
        historyAdapter.addDataAll(list);
    }


    @Override
    public void setOnItemClick(HistoryBean bean, int position) {
        // Refreshing the time and updating the entry moves it to the top on the next getData, then
        // the same keyword is searched again.
        bean.setTime(System.currentTimeMillis() + "");
        HistoryUtil.update(MusicApplication.mContext, bean);
        Intent it = new Intent(SerachHistoryActivity.this, SerachPageActivity.class);
        it.putExtra("input", bean.getContent());
        startActivitys(it);
    }

    /**
     * Nothing here loads through the presenter, so these callbacks are left empty.
     */
    @Override
    public void initData(String url, String data) {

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
}
