/*
 * Shows the home screen's search bar as a tappable label rather than an editable field. Tapping
 * the bar opens SerachHistoryActivity through BaseFragment.startActivity, which records the
 * current activity and sets the new-task flag. The data and loading callbacks are left empty.
 */
package com.easy.jetmusicplayer.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.widget.LimitEditView;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.SerachHistoryActivity;

public class HomeFragment extends BaseFragment {
    private LinearLayout serach_view;
    private LimitEditView search;
    private TextView search_tv;

    @Override
    public void onBegin() {
        // The edit field is hidden and the static text shown, so typing happens on the next screen
        // rather than here.
        search.setVisibility(View.GONE);
        search_tv.setVisibility(View.VISIBLE);
        // The whole serach_view row takes the click, not only the text inside it.
        serach_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the one-argument startActivity overload from BaseFragment, not Fragment's
                // Intent version.
                startActivity(SerachHistoryActivity.class);
            }
        });
    }
    private void move(boolean isup){
        float y = serach_view.getY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(serach_view, "translationY", 0, -y + DisplayUtil.dp2px(MusicApplication.mContext,50));
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setDuration(500);//设置的时长应该是各个动画执行的时间
        set.start();
    }


    @Override
    public int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void initData(String tag, String data) {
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
