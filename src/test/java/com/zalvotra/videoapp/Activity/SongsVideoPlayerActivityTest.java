/*
 * Robolectric tests of the path from a tap on a Latest row through SongsVideoPlayerActivity: the
 * intent, playback, the grid, downloading, sharing and going back. setUp starts VideoStatusServer
 * and installs a ShadowMediaPlayer info provider that records each data source handed to a media
 * player. The last entry in that record is therefore what is playing. The helpers chain:
 * tapLatestRow opens MainActvity and taps a row, openPlayer builds the player from that tap's
 * intent and waits for its grid, and download taps download and waits for the progress dialog to
 * close.
 */
package com.zalvotra.videoapp.Activity;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.github.rtoshiro.view.video.FullscreenVideoView;
import com.sun.net.httpserver.HttpServer;
import com.zalvotra.videoapp.Fragment.LastestFragment;
import com.zalvotra.videoapp.R;
import com.zalvotra.videoapp.Utils.BaseApplication;
import com.zalvotra.videoapp.Utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videostatus.VideoStatusServer;

import static com.zalvotra.videoapp.Screens.idleUntil;
import static com.zalvotra.videoapp.Screens.list;
import static com.zalvotra.videoapp.Screens.page;
import static com.zalvotra.videoapp.Screens.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsVideoPlayerActivityTest {
    /**
     * Base of the video URLs in the served lists: clip1 to clip3 are Latest rows 0 to 2.
     */
    private static final String CLIPS = "https://videostatus.example/files/";

    /**
     * Filled by the provider set in setUp; its last entry is the source the player most recently
     * opened.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MainActvity main;

    @Before
    public void setUp() throws Exception {
        VideoStatusServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    @After
    public void resetPage() {
        // The back test leaves pos at 1; resetting it keeps later launches opening on Latest.
        MainActvity.pos = 0;
    }

    @Test
    public void rowTapAddsFivePointsCopiesTheListAndOpensThePlayer() throws Exception {
        // Read before the tap, so the check holds whatever total earlier tests left behind.
        int points = BaseApplication.getPoint();
        Intent intent = tapLatestRow(1);

        assertEquals(points + 5, BaseApplication.getPoint());
        // The player's grid relies on this copy of the list the tapped tab was showing.
        assertEquals(LastestFragment.arrVideoData, Utility.arrayList_Tmp);
        assertEquals(SongsVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is the second video, clip2. Its title arrives in the intent lower-cased as sunset
        // drive, while the rows show it capitalised.
        assertEquals(CLIPS + "clip2.mp4", intent.getStringExtra("video_url"));
        assertEquals("sunset drive", intent.getStringExtra("video_title"));
    }

    @Test
    public void playsTheVideoListsTheGridAndPlaysAGridPick() throws Exception {
        SongsVideoPlayerActivity player = openPlayer(1);
        RecyclerView grid = (RecyclerView) player.findViewById(R.id.recyer_view);
        TextView title = (TextView) player.findViewById(R.id.txt_title);

        assertEquals("sunset drive", title.getText().toString());
        assertEquals(DataSource.toDataSource(CLIPS + "clip2.mp4"), played.get(played.size() - 1));
        assertEquals(Arrays.asList("Good morning status", "Sunset drive", "Rainy day"), titles(grid));

        // Child 2 of the grid is Rainy day. Tapping it changes the title and starts clip3 without
        // leaving the activity.
        grid.getChildAt(2).performClick();
        assertEquals("Rainy day", title.getText().toString());
        assertEquals(DataSource.toDataSource(CLIPS + "clip3.mp4"), played.get(played.size() - 1));
    }

    @Test
    public void downloadAddsTenPointsAndSavesTheServedVideoOnce() throws Exception {
        SongsVideoPlayerActivity player = openPlayer(1);
        // Read after the row tap has already added its 5 points, so the download alone must add
        // exactly 10.
        int points = BaseApplication.getPoint();

        File saved = download(player, "sunset drive");
        assertEquals(points + 10, BaseApplication.getPoint());
        assertArrayEquals(servedBytes("clip2.mp4"), Files.readAllBytes(saved.toPath()));

        // Kept from the first download. A second tap on the same title must only toast and leave
        // this dialog closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        player.findViewById(R.id.rl_download).performClick();
        assertEquals("Already Downloded....", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadAfterAGridPickSavesThePickedVideoUnderItsOwnTitle() throws Exception {
        SongsVideoPlayerActivity player = openPlayer(0);
        // The player opens on good morning status and then switches to sunset drive through grid
        // child 1. Each download must be saved under the title current at that moment, with that
        // video's bytes.
        File first = download(player, "good morning status");

        ((RecyclerView) player.findViewById(R.id.recyer_view)).getChildAt(1).performClick();
        File picked = download(player, "sunset drive");

        assertArrayEquals(servedBytes("clip1.mp4"), Files.readAllBytes(first.toPath()));
        assertArrayEquals(servedBytes("clip2.mp4"), Files.readAllBytes(picked.toPath()));
    }

    @Test
    public void aDownloadCutOffMidwayIsNeitherSharedNorTakenAsDownloaded() throws Exception {
        // Port 0 lets the system pick a free port. Length 0 in sendResponseHeaders means a body of
        // unknown length, so after 1024 bytes the thrown exception cuts the response short and the
        // client's read fails partway.
        HttpServer cutOff = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cutOff.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[1024]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        cutOff.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsVideoPlayerActivity.class)
                    .putExtra("video_url", "http://127.0.0.1:" + cutOff.getAddress().getPort() + "/cut.mp4")
                    .putExtra("video_title", "cut off");
            // Built from a hand-made intent that points at the local server, not from a tapped
            // row.
            SongsVideoPlayerActivity player = Robolectric.buildActivity(SongsVideoPlayerActivity.class, intent).setup().get();
            player.findViewById(R.id.rl_download).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            idleUntil(() -> !dialog.isShowing());

            // A broken download must not count. Share still asks for a download first and starts
            // nothing, and a new download tap opens the progress dialog again instead of toasting
            // that the video is already downloaded.
            player.findViewById(R.id.rl_share).performClick();
            assertEquals("First of all download the video..", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(player).getNextStartedActivity());
            player.findViewById(R.id.rl_download).performClick();
            assertTrue(dialog.isShowing());
            idleUntil(() -> !dialog.isShowing());
        } finally {
            // In finally, so the port is freed even when an assertion fails.
            cutOff.stop(0);
        }
    }

    @Test
    public void shareSendsTheDownloadedVideoOnlyAfterADownload() throws Exception {
        SongsVideoPlayerActivity player = openPlayer(1);
        // Buttons and expected packages pair by index; the third share sets no package.
        int[] buttons = {R.id.rl_whpsapp, R.id.rl_fb, R.id.rl_share};
        String[] packages = {"com.whatsapp", "com.facebook.katana", null};
        for (int button : buttons) {
            player.findViewById(button).performClick();
            assertEquals("First of all download the video..", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(player).getNextStartedActivity());

        File saved = download(player, "sunset drive");
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("video/*", share.getType());
            assertEquals(packages[i], share.getPackage());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // Canonical files, so two spellings of the same path still compare equal.
            assertEquals(saved.getCanonicalFile(), new File(stream.getPath()).getCanonicalFile());
        }
    }

    @Test
    public void shareWithNoAppToTakeItSaysSo() throws Exception {
        SongsVideoPlayerActivity player = openPlayer(1);
        download(player, "sunset drive");
        // From here, startActivity fails for intents that no registered activity can take. That is
        // the case for all three shares here, so each button reaches its no-app toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);

        player.findViewById(R.id.rl_whpsapp).performClick();
        assertEquals("Whatsapp doesn't installed", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.rl_fb).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.rl_share).performClick();
        assertEquals("Not share video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsTheVideoAndOpensMainOnPageOne() throws Exception {
        SongsVideoPlayerActivity player = openPlayer(1);

        player.findViewById(R.id.img_back).performClick();

        assertTrue(player.isFinishing());
        FullscreenVideoLayout video = (FullscreenVideoLayout) player.findViewById(R.id.videoview);
        // Back must stop playback, finish the activity, start MainActvity and set pos to 1, the
        // Love page.
        assertEquals(FullscreenVideoView.State.STOPPED, video.getCurrentState());
        assertEquals(MainActvity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MainActvity.pos);
    }

    /** Opens MainActvity on Latest, waits for its rows and taps one; returns the intent that the tap sent. */
    private Intent tapLatestRow(int row) throws Exception {
        main = Robolectric.buildActivity(MainActvity.class).setup().get();
        RecyclerView list = list(page(main, 0));
        // Three laid-out rows means the Latest fetch has finished and every row can be tapped.
        idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(row).performClick();
        // The tap only records the intent on main's shadow; openPlayer builds the player from it.
        return shadowOf(main).getNextStartedActivity();
    }

    private SongsVideoPlayerActivity openPlayer(int row) throws Exception {
        SongsVideoPlayerActivity player = Robolectric.buildActivity(SongsVideoPlayerActivity.class, tapLatestRow(row)).setup().get();
        RecyclerView grid = (RecyclerView) player.findViewById(R.id.recyer_view);
        // The grid fills from the list copied at the tap; waiting for all three rows lets a test
        // click any of them.
        idleUntil(() -> grid.getChildCount() == 3);
        return player;
    }

    /** Taps download and waits for the progress dialog to close; returns where the video is to be. */
    private static File download(SongsVideoPlayerActivity player, String title) throws Exception {
        player.findViewById(R.id.rl_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        idleUntil(() -> !dialog.isShowing());
        File saved = new File(Environment.getExternalStorageDirectory(), "Whatsappvideostatus/" + title + ".mp4");
        assertTrue(saved.isFile());
        return saved;
    }

    private static byte[] servedBytes(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/videostatus/files", name));
    }
}
