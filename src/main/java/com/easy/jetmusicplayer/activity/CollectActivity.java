/*
 * Picker that lists the user's saved playlists and returns the chosen one's mine_id to its caller
 * under "id" with RESULT_OK. Tapping a row returns that id directly. The add button opens
 * AddActivity, and a playlist created there is forwarded the same way, so the caller gets one
 * result either way. Tapping view closes the picker with no result.
 */
package com.easy.jetmusicplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.interfaces.OnAdapterClickListener;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.adapter.CollectSongListAdapter;

import java.util.List;

public class CollectActivity extends BaseActivity {
    private RecyclerView rv;
    private TextView add;
    private CollectSongListAdapter collectSongListAdapter;
    private View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_collect);
        collectSongListAdapter = new CollectSongListAdapter();
        collectSongListAdapter.setCollect(false);
        collectSongListAdapter.setOnAdapterClickListener(new OnAdapterClickListener<CollectBean>() {
            @Override
            public void setOnItemClick(CollectBean collectBean, int position) {
                Intent intent = new Intent();
                intent.putExtra("id",collectBean.getMine_id());
                CollectActivity.this.setResult(RESULT_OK,intent);
                CollectActivity.this.finish();
            }
        });
       // ViewUtil.setRecycle attaches the adapter to rv before getData fills it.
       ViewUtil.setRecycle(this,rv,collectSongListAdapter);
       add.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               CollectActivity.this.startActivityForResult(new Intent(CollectActivity.this,AddActivity.class),1);
           }
       });
       view.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               CollectActivity.this.finish();
           }
       });
       getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("id",data.getLongExtra("id",0));
            CollectActivity.this.setResult(RESULT_OK,intent);
            CollectActivity.this.finish();
        }
    }

    /**
     * Clears the adapter first so a repeat call does not duplicate rows; a null or empty query
     * leaves the list empty. The 0 matches the type AddActivity stores.
     */
    private void getData() {
        collectSongListAdapter.clear();
        List<CollectBean> collectBeans = CollectUtil.query(this,0);
        if(collectBeans != null && !collectBeans.isEmpty()) {
            collectSongListAdapter.addDataAll(collectBeans);
        }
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
