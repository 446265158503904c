/*
 * Drives the Mine tab, the feedback screen and the reply helpers of OkHttpUtil under Robolectric,
 * against the test server that AppTestSupport.startHost brings up. The tab test builds the main
 * screen and switches to the tab. It then taps each row and reads the started activities in order
 * through next(), so each tap that opens a screen is paired with one read. The feedback tests go
 * through a helper that fills both fields and presses submit, then compare what the server
 * recorded. The last two tests call the reply check, the null-content rewrite, the JSON body
 * builder and a threaded request directly.
 */
package com.easy.jetmusicplayer;

import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.easy.customlibrary.entity.ParameterBean;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.jetmusicplayer.activity.FeedBackActivity;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.WebActivity;
import com.easy.jetmusicplayer.fragment.MineFragment;
import com.easy.jetmusicplayer.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okio.Buffer;

import static com.easy.jetmusicplayer.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab (job 21), feedback (job 22) and the reply checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Application app;

    /**
     * startHost runs before every test; the counts taken later do not assume the server's stored
     * feedback starts empty.
     */
    @Before
    public void setUp() {
        AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the oldest activity intent the application has started and not yet handed out, or null
     * when none is queued.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mineTabRows() throws Exception {
        // Writes 4096 zero bytes into the cache folder so the cache row has a known, non-zero size
        // to show and clear. The expected text comes from the same formatter, so it matches any
        // locale.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cover.jpg"))) {
            out.write(new byte[4096]);
        }
        String size = Formatter.formatFileSize(app, 4096);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        MineFragment mine = null;
        // Keeps the last MineFragment the manager holds; if none is attached, mine stays null and
        // getView below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        View v = mine.getView();
        // Lets the requests the main screen starts finish, then discards one queued start so the
        // later next() calls line up with the row taps.
        waitFor(() -> OkHttpUtil.okHttpClient.dispatcher().runningCallsCount() == 0);
        next();

        assertEquals("1.0.4", ((TextView) v.findViewById(R.id.version)).getText().toString());

        // The switch starts on, and each row tap flips both the switch and the stored preference;
        // the second tap puts both back on.
        SwitchCompat locked = v.findViewById(R.id.enable_locked_player);
        assertTrue(locked.isChecked());
        v.findViewById(R.id.locked_player_ll).performClick();
        assertFalse(locked.isChecked());
        assertFalse(SpUtil.get().enableLockedPlayer());
        v.findViewById(R.id.locked_player_ll).performClick();
        assertTrue(SpUtil.get().enableLockedPlayer());

        assertEquals(size, ((TextView) v.findViewById(R.id.cache)).getText().toString());
        // Clearing deletes the files in the cache folder, toasts the size it had, and redraws the
        // row with the formatted size of zero bytes.
        v.findViewById(R.id.cache_ll).performClick();
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("Cache cleared: " + size, ShadowToast.getTextOfLatestToast());
        assertEquals(Formatter.formatFileSize(app, 0), ((TextView) v.findViewById(R.id.cache)).getText().toString());

        v.findViewById(R.id.about_ll).performClick();
        Intent about = next();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, about).setup().get();
        assertEquals("About", ((TextView) web.findViewById(R.id.base_title)).getText().toString());
        assertTrue(((TextView) web.findViewById(R.id.content)).getText().toString().startsWith("JetMusic Player plays music"));

        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the share
        // text.
        v.findViewById(R.id.share_ll).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        v.findViewById(R.id.feedback_ll).performClick();
        assertEquals(FeedBackActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Builds a fresh feedback screen, fills the message and contact boxes, and presses the title
     * bar's right button, which submits. The screen is returned so callers can check whether it is
     * finishing.
     */
    private FeedBackActivity feedback(String content, String contact) {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.content)).setText(content);
        ((EditText) screen.findViewById(R.id.phone)).setText(contact);
        screen.findViewById(R.id.base_right).performClick();
        return screen;
    }

    @Test
    public void feedbackIsSentThenTheReplyToastedAndTheScreenClosed() {
        // The nanoTime suffix makes the message unique, so the contains check below cannot match
        // feedback stored earlier on the shared server.
        String text = "Lyrics run ahead " + System.nanoTime();
        FeedBackActivity screen = feedback(text, "mira@example.com");
        waitFor(screen::isFinishing);
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = new HashMap<>();
        sent.put("feedback", text);
        sent.put("contact", "mira@example.com");
        assertTrue(AppTestSupport.server.getFeedback().contains(sent));
    }

    @Test
    public void feedbackNeedsBothFields() {
        // Both submissions are refused before any request is sent, so the stored count must not
        // change and the screen must stay open.
        int before = AppTestSupport.server.getFeedback().size();
        FeedBackActivity screen = feedback("", "mira@example.com");
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        screen = feedback("Great app", "");
        assertEquals("Please enter your contact details", ShadowToast.getTextOfLatestToast());
        // The client may still be null if nothing has built it yet, so either state ends the wait.
        waitFor(() -> OkHttpUtil.okHttpClient == null || OkHttpUtil.okHttpClient.dispatcher().runningCallsCount() == 0);
        assertFalse(screen.isFinishing());
        assertEquals(before, AppTestSupport.server.getFeedback().size());
    }

    @Test
    public void replyTextChecks() {
        // vertify accepts a reply only when code is 1, status is 200 and content is present and
        // not an empty string; null and empty text fail.
        String ok = "{\"code\":1,\"status\":200,\"message\":\"ok\",\"content\":[]}";
        String emptyContent = "{\"code\":1,\"status\":200,\"content\":\"\",\"message\":\"ok\"}";
        assertTrue(OkHttpUtil.vertify(ok));
        assertFalse(OkHttpUtil.vertify((String) null));
        assertFalse(OkHttpUtil.vertify(""));
        assertFalse(OkHttpUtil.vertify(ok.replace("\"code\":1", "\"code\":0")));
        assertFalse(OkHttpUtil.vertify(ok.replace("200", "500")));
        assertFalse(OkHttpUtil.vertify(emptyContent));

        // getResult rewrites "content":"" to "content":null, and the rewritten text then passes
        // vertify. Text without an empty content comes back unchanged, and null stays null.
        assertEquals("{\"code\":1,\"status\":200,\"content\":null,\"message\":\"ok\"}", OkHttpUtil.getResult(emptyContent));
        assertTrue(OkHttpUtil.vertify(OkHttpUtil.getResult(emptyContent)));
        assertEquals(ok, OkHttpUtil.getResult(ok));
        assertNull(OkHttpUtil.getResult(null));
    }

    @Test
    public void jsonBodyAndFailedThreadedRequest() throws Exception {
        // The body builder turns the ParameterBean list into one JSON object whose keys keep the
        // list order.
        Buffer body = new Buffer();
        OkHttpUtil.getStringRequestBody(Arrays.asList(new ParameterBean("content", "Nice app"),
                new ParameterBean("contact", "mira@example.com"))).writeTo(body);
        assertEquals("{\"content\":\"Nice app\",\"contact\":\"mira@example.com\"}", body.readUtf8());

        // Port 1 on the loopback address refuses the connection, and the callback is expected to
        // receive an empty string on that failure, which the wait checks for.
        AtomicReference<String> result = new AtomicReference<>();
        new OkHttpUtil().createRequestSynch("http://127.0.0.1:1/", null, result::set);
        waitFor(() -> "".equals(result.get()));
    }
}
