/*
 * Final step of playlist import: names the imported playlist and saves it. Songs come from the
 * static MusicUtil.TempSongsSelect; the source url and a suggested name come from the launching
 * intent. Confirming saves through MusicUtil.saveMineCollect, closes the ImportSongsActivity
 * screen via ActivityCollector, clears the static selection and finishes. A clear button empties
 * the name and is shown only while the name is non-empty.
 */
package com.easy.jetmusicplayer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.customlibrary.util.ActivityCollector;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.widget.LimitEditView;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.util.MusicUtil;

import java.util.List;

public class ImportCollectActivity extends BaseActivity {
    private LimitEditView name;
    private ImageView del;
    private TextView complete;
    private List<SongBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_import_collect);
        setBaseTitle("导入歌单");

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getIntent().getStringExtra("url");
                // Reads the url extra at click time; list was captured from TempSongsSelect in
                // onCreate.
                MusicUtil.saveMineCollect(name.getText().toString(),url, list);
                ActivityCollector.finishActivity(ImportSongsActivity.class);
                ToastUtil.show("导入成功");
                // Cleared after saving; this screen keeps its own reference in list.
                MusicUtil.TempSongsSelect = null;

                ImportCollectActivity.this.closeSoftKeybord();
                ImportCollectActivity.this.finish();
            }
        });
        // Assigned after the listener is set but before any click can happen, so the field is
        // filled by then.
        list = MusicUtil.TempSongsSelect;

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads name rather than s; both hold the new text here.
                if(name.getText().toString().equals("")) {
                    del.setVisibility(View.GONE);
                } else {
                    del.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String getName = getIntent().getStringExtra("name");
        // Prefilling fires onTextChanged, so del is shown for a suggested name; a null or empty
        // extra leaves del as the layout sets it.
        if(getName != null && !getName.equals("")) {
            name.setText(getName);
        }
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
