package com.easy.jetmusicplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.CollectBean;
import com.easy.customlibrary.db.dao.CollectUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.jetmusicplayer.activity.ImportCollectActivity;
import com.easy.jetmusicplayer.activity.ImportSongListActivity;
import com.easy.jetmusicplayer.activity.ImportSongsActivity;
import com.easy.jetmusicplayer.activity.SongSelectActivity;
import com.easy.jetmusicplayer.entity.SongBean;
import com.easy.jetmusicplayer.model.BodyUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import static com.easy.jetmusicplayer.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Importing a shared playlist (job 19) and lighting unplayable songs (job 20).
 */
@RunWith(RobolectricTestRunner.class)
public class ImportAndLightTest {
    private static final String SHARE = "Listen to Late Night Lanterns on Tunes Harbor";
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        OkHttpUtil.okHttpClient = null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapRow(Activity activity, int position) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ((RecyclerView) activity.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int rows(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Picks an image file the way the gallery answers the screen's pick request. */
    private static void pickImage(ImportSongListActivity screen, File image) {
        screen.findViewById(R.id.add_img).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A PNG file of the matrix, or a blank one for null: the picture the user picks. */
    private File png(String name, BitMatrix matrix) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private File qrCard(String content) throws Exception {
        return png("card.png", new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300));
    }

    private static SongBean song(String id, String name, String singer, int canPlay, String pay) {
        SongBean song = new SongBean();
        song.setSong_id(id);
        song.setSong_name(name);
        song.setSinger_name(singer);
        song.setSite_id("1");
        song.setCan_play(canPlay);
        song.setPay_play(pay);
        return song;
    }

    @Test
    public void importPastedShareTextAsOwnList() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("Copied Text", SHARE));
        ImportSongListActivity screen = Robolectric.buildActivity(ImportSongListActivity.class).setup().get();
        assertEquals(SHARE, text(screen, R.id.parse));
        screen.findViewById(R.id.submit).performClick();
        assertTrue(screen.isFinishing());

        ImportSongsActivity songs = Robolectric.buildActivity(ImportSongsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(songs) == 4);
        assertEquals("已选4首歌曲 / 共4首歌曲", text(songs, R.id.tv_num));
        assertTrue(text(songs, R.id.tv_des).startsWith("共4首歌曲。其中1首歌曲没有版权，2首歌曲需要付费，"));
        tapRow(songs, 3);
        assertEquals("已选3首歌曲 / 共4首歌曲", text(songs, R.id.tv_num));
        songs.findViewById(R.id.next).performClick();

        ImportCollectActivity collect = Robolectric.buildActivity(ImportCollectActivity.class,
                shadowOf(songs).getNextStartedActivity()).setup().get();
        assertEquals("Late Night Lanterns", text(collect, R.id.name));
        ((EditText) collect.findViewById(R.id.name)).setText("Night owl");
        collect.findViewById(R.id.complete).performClick();
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isFinishing() && songs.isFinishing());
        waitFor(() -> !CollectUtil.query(app, 0).isEmpty());
        CollectBean list = CollectUtil.query(app, 0).get(0);
        assertEquals("Night owl", list.getName());
        assertEquals(3, list.getNum());
        waitFor(() -> SongUtil.query(app, String.valueOf(list.getMine_id())).size() == 3);
        List<String> saved = new ArrayList<>();
        SongUtil.query(app, String.valueOf(list.getMine_id())).forEach(s -> saved.add(s.getSong_id()));
        assertEquals(Arrays.asList("s2001", "s2003", "s2008"), saved);
    }

    @Test
    public void importQrCardOpensTheListItNames() throws Exception {
        ImportSongListActivity screen = Robolectric.buildActivity(ImportSongListActivity.class).setup().get();
        pickImage(screen, qrCard(SHARE));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SHARE, opened.getStringExtra("link"));

        ImportSongsActivity songs = Robolectric.buildActivity(ImportSongsActivity.class, opened).setup().get();
        waitFor(() -> rows(songs) == 4);
        assertEquals("已选4首歌曲 / 共4首歌曲", text(songs, R.id.tv_num));
    }

    @Test
    public void importRefusesMissingBothOrUnreadableInputUnknownListsAndEmptySelection() throws Exception {
        ImportSongListActivity screen = Robolectric.buildActivity(ImportSongListActivity.class).setup().get();
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请将网易云音乐的链接粘贴到框内或将QQ音乐的音乐卡片上传", ShadowToast.getTextOfLatestToast());

        pickImage(screen, png("blank.png", null));
        assertEquals("二维码不能识别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A gallery entry whose provider has no row for it.
        Uri gone = Uri.parse("content://media/external/images/media/404");
        shadowOf(app.getContentResolver()).setCursor(gone, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return 0;
            }

            @Override
            public void close() {
            }
        });
        screen.findViewById(R.id.add_img).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals("路径获取失败", ShadowToast.getTextOfLatestToast());

        pickImage(screen, qrCard(SHARE));
        shadowOf(screen).getNextStartedActivity();
        ((EditText) screen.findViewById(R.id.parse)).setText(SHARE);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("音乐分享链接和QQ音乐卡片不能同时导入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ImportSongsActivity unknown = Robolectric.buildActivity(ImportSongsActivity.class,
                new Intent(app, ImportSongsActivity.class).putExtra("link", "no such list")).setup().get();
        waitFor(() -> "歌单导入失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(unknown));

        ImportSongsActivity songs = Robolectric.buildActivity(ImportSongsActivity.class,
                new Intent(app, ImportSongsActivity.class).putExtra("link", SHARE)).setup().get();
        waitFor(() -> rows(songs) == 4);
        songs.findViewById(R.id.all).performClick();
        assertEquals("已选0首歌曲 / 共4首歌曲", text(songs, R.id.tv_num));
        songs.findViewById(R.id.next).performClick();
        assertEquals("请至少选择一首歌曲", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(songs).getNextStartedActivity());
    }

    @Test
    public void lightSendsTheSelectedSongsThatCannotPlay() {
        String[] sent = new String[1];
        OkHttpUtil.okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("lighten-songs")) {
                sent[0] = ((FormBody) chain.request().body()).value(0);
            }
            return chain.proceed(chain.request());
        }).build();
        ArrayList<SongBean> list = new ArrayList<>(Arrays.asList(
                song("s2001", "Paper Lanterns", "Mira Vale", 1, "free"),
                song("s2003", "Slow Comet", "Mira Vale", 1, "buy"),
                song("s2011", "Paper Lanterns", "Mira Vale", 0, "free")));
        SongSelectActivity screen = Robolectric.buildActivity(SongSelectActivity.class,
                new Intent(app, SongSelectActivity.class).putExtra("list", list)).setup().get();
        assertEquals(3, rows(screen));
        screen.findViewById(R.id.base_right).performClick();
        assertEquals("取消全选", text(screen, R.id.base_right));
        tapRow(screen, 1);
        screen.findViewById(R.id.light).performClick();
        assertTrue(screen.load.isShowing());
        waitFor(() -> sent[0] != null && !screen.load.isShowing());

        JsonArray songs = JsonParser.parseString(sent[0]).getAsJsonArray();
        assertEquals(1, songs.size());
        assertEquals("Paper Lanterns", songs.get(0).getAsJsonObject().get("song_name").getAsString());
        assertEquals(0, songs.get(0).getAsJsonObject().get("can_play").getAsInt());
    }

    @Test
    public void lightBodySkipsPlayableFreeSongsAndSendsMissingPayAsBuy() {
        FormBody body = (FormBody) BodyUtil.lightBody(Arrays.asList(
                song("s2001", "Paper Lanterns", "Mira Vale", 1, "free"),
                song("s2003", "Slow Comet", "Mira Vale", 1, "buy"),
                song("s2017", "Driftwood", "Odette Marsh", 0, null),
                song("s2005", "Ribbon Road", "The Copper Foxes", 0, "")));
        assertEquals("songs", body.name(0));
        JsonArray songs = JsonParser.parseString(body.value(0)).getAsJsonArray();
        assertEquals(3, songs.size());
        assertEquals("Slow Comet", songs.get(0).getAsJsonObject().get("song_name").getAsString());
        assertEquals("Mira Vale", songs.get(0).getAsJsonObject().get("singer_name").getAsString());
        assertEquals("buy", songs.get(1).getAsJsonObject().get("pay_play").getAsString());
        assertEquals(0, songs.get(1).getAsJsonObject().get("can_play").getAsInt());
        assertEquals("buy", songs.get(2).getAsJsonObject().get("pay_play").getAsString());
        assertNull(BodyUtil.lightBody(Arrays.asList(song("s2001", "Paper Lanterns", "Mira Vale", 1, "free"))));
    }
}
