/*
 * Creates a user playlist from a typed name and hands its id back to the caller. Confirming stores
 * a new CollectBean through CollectUtil, then returns RESULT_OK with the bean's mine_id under
 * "id", which CollectActivity forwards to its own caller. Cancelling finishes with no result set.
 * cancle, sure and name are used right after setLayoutId, which runs ViewBindUtil.bindViews on
 * this activity.
 */
package com.easy.jetmusicplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.widget.LimitEditView;
import com.easy.jetmusicplayer.R;
import com.google.gson.Gson;

public class AddActivity extends BaseActivity {
    private TextView cancle,sure;
    private LimitEditView name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_add);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddActivity.this.finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is taken as typed; an empty box is not rejected and still yields a
                // stored record.
                CollectBean collectBean = new CollectBean();
                collectBean.setContent("");
                collectBean.setName(name.getText().toString());
                collectBean.setPic("");
                collectBean.setNum(0l);
                collectBean.setPlaylist_id("00");
                collectBean.setSitetype_id("mine");
                // Type 0 is the same value CollectActivity passes to CollectUtil.query when
                // listing.
                collectBean.setType(0);
                // The clock is read twice, so mine_id and time can differ by a millisecond or
                // more; mine_id is the key returned below.
                collectBean.setMine_id(System.currentTimeMillis());
                collectBean.setTime(String.valueOf(System.currentTimeMillis()));
                LogUtil.log("insertcollect",new Gson().toJson(collectBean));
                CollectUtil.insert(AddActivity.this,collectBean);
                name.requestFocus();
                // Hides the keyboard through name's window token before the activity closes.
                closeSoftKeybord();
                Intent intent = new Intent();
                intent.putExtra("id",collectBean.getMine_id());
                setResult(RESULT_OK,intent);
                AddActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void closeSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMsg(String url) {

    }

    @Override
    public void initData(String url, String data) {

    }
}
