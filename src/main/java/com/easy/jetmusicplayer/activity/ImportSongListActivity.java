/*
 * First step of playlist import: gets a share link either as pasted text or from a scanned QR code
 * image, then opens ImportSongsActivity with it under "link". Text goes into parse, typed by the
 * user or taken from the clipboard in onResume. The image route runs a permission check, the
 * system image picker (request 300), a MediaStore path lookup and BarcodeReader, and puts the
 * decoded text into link. Submit needs exactly one of the two sources filled.
 */
package com.easy.jetmusicplayer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.easy.customlibrary.util.KeyBoardUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.PermissionUtil;
import com.easy.customlibrary.util.StringSpannerUtil;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.util.VertifyUtil;
import com.easy.customlibrary.widget.LimitEditView;
import com.easy.jetmusicplayer.R;
import com.google.gson.Gson;

import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;

public class ImportSongListActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_one,tv_two,tv_three,submit;
    private LinearLayout add_img;
    private LimitEditView parse;
    private ImageView img;
    private String one ="打开网易云音乐或QQ音乐歌单页，点击“分享”按钮，然后点击“音乐卡片”（QQ音乐）或“复制链接”（网易云音乐） 如图：";
    private String two = "QQ音乐：将保存的音乐卡片上传。";
    private String three = "网易云音乐：将上一步复制的链接粘贴到下面的输入框内。";
    private String link = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_import_song_list);
        setBaseTitle("导入歌单");
        // The numeric arguments to StringSpannerUtil.setColor are given for these exact texts, so
        // editing a text means rechecking them.
        tv_one.setText(StringSpannerUtil.setColor(one,getResources().getColor(R.color.colorBlack),29,41,42,59));
        tv_two.setText(StringSpannerUtil.setColor(two,getResources().getColor(R.color.colorBlack),13,15));
        tv_three.setText(StringSpannerUtil.setColor(three,getResources().getColor(R.color.colorBlack),15,17));

        add_img.setOnClickListener(this);
        img.setOnClickListener(this);
        submit.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return, including from the image picker; index 0 must equal the label
        // "Copied Text" and index 1 must be non-empty before it is pasted.
        String clipTxt[] = KeyBoardUtil.getTextFromClip(this);
        if(clipTxt != null && clipTxt[0].equals("Copied Text") && !clipTxt[1].equals("")) {
            parse.setText(clipTxt[1]);
            // Clearing the clipboard stops the same text being pasted again on the next resume.
            KeyBoardUtil.clearClipboard(this);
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // add_img comes from the app's R and img from the library's R; both open the picker.
        if (id == R.id.add_img || id == com.easy.customlibrary.R.id.img) {
                String permiss = PermissionUtil.checkPermission(this,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                LogUtil.log("Permission",permiss);
                // An empty result means nothing is missing; otherwise the comma-separated names
                // are split and requested, and nothing here reopens the picker after a grant, so
                // the user taps again.
                if (permiss.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");//相片类型
                    startActivityForResult(intent, 300);
                } else {

                    String permissions[] = permiss.split(",");
                    LogUtil.log("permiss",new Gson().toJson(permissions));
                    PermissionUtil.requestPermission(this, permissions);
                }
        } else if (id == R.id.submit) {

                // link is only set by a scan and prasePhoto clears parse afterwards, so this fires
                // when text is typed after a successful scan.
                if (!parse.getText().toString().equals("") && !link.equals("")) {
                    ToastUtil.show("音乐分享链接和QQ音乐卡片不能同时导入");

                } else if (parse.getText().toString().equals("") && link.equals("")) {
                    ToastUtil.show("请将网易云音乐的链接粘贴到框内或将QQ音乐的音乐卡片上传");
                } else {
                    if (!parse.getText().toString().equals("")) {
                        link = parse.getText().toString();
                    }
                    startActivity(new Intent(ImportSongListActivity.this, ImportSongsActivity.class).putExtra("link", link));
                    // Unlike the scan route, submit also finishes this screen.
                    ImportSongListActivity.this.finish();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 300) {

            String path = null;
            if (data != null) {
                Uri u = data.getData();
                // A missing intent or uri, or one VertifyUtil.isEmpty rejects, leaves path null
                // and ends in a toast.
                if (u != null && !VertifyUtil.isEmpty(data.getData())) {
                    path = getRealFilePath(this, data.getData());
                }
            }
            if (path == null) {
                ToastUtil.show("路径获取失败");
                return;
            }
            prasePhoto(path);
        }
    }
    private String getRealFilePath(final Context context, final Uri uri ) {
        LogUtil.log("getRealFilePath",new Gson().toJson(uri));
        String data = null;
        // Asks only for the DATA column; a null cursor falls back to the uri's own path.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
        if ( null == cursor ) {
            data = uri.getPath();
        } else {
            // The path stays null when the provider has no rows or no DATA column.
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) data = cursor.getString(index);
            }
            cursor.close();
        }
        return data;

    }
    private void prasePhoto(String path) {
        LogUtil.log("getRealFilePath-prasePhoto",path);
        Bitmap bm = BitmapFactory.decodeFile(path);
        CodeResult result = BarcodeReader.getInstance().read(bm);
        // A null or empty decode shows the unreadable-code toast and keeps any earlier link.
        if(result.getText() == null || result.getText().equals("")) {
            ToastUtil.show("二维码不能识别");
        } else {
            link = result.getText();
            // This screen stays open and link keeps the scanned text, so a later submit with an
            // empty box sends it again.
            startActivity(new Intent(ImportSongListActivity.this,ImportSongsActivity.class).putExtra("link",link));
        }
        // parse is cleared after every scan attempt, success or not.
        parse.setText("");
    }
}
