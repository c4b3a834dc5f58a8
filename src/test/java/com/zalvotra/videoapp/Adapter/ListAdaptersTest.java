/*
 * Robolectric tests of four RecyclerView adapters, each shown alone in a plain Activity.
 * AlbumAdapter and SahreGridAdapter label images with numbers starting at 1, GalleryAdapter shows
 * text rows, and RvAdapter binds a HomeModel's money, name and picture. show attaches the list as
 * the screen and runs one looper pass so the rows lay out. Tests whose rows load images then wait
 * until every row has a drawable.
 */
package com.zalvotra.videoapp.Adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotra.videoapp.Model.HomeModel;
import com.zalvotra.videoapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import videostatus.VideoStatusServer;

import static com.zalvotra.videoapp.Screens.idleUntil;
import static com.zalvotra.videoapp.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private static final String CLIPS = "https://videostatus.example/files/";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Started before each test, since two tests load images from CLIPS URLs.
        VideoStatusServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void albumAndGalleryShowLocalImagesNumberedFromOneAndTextRows() throws Exception {
        // AlbumAdapter is given absolute paths of image files on disk, not URLs.
        String first = new File("stubs/videostatus/files/clip1.png").getAbsolutePath();
        String second = new File("stubs/videostatus/files/clip2.png").getAbsolutePath();
        RecyclerView album = show(new AlbumAdapter(activity, Arrays.asList(first, second)));
        idleUntil(() -> imagesLoaded(album, R.id.img_cate));
        // Row labels are positions counted from 1, not the paths they were given.
        assertEquals(Arrays.asList("1", "2"), titles(album));

        RecyclerView gallery = show(new GalleryAdapter(activity, Arrays.asList("Sunrise", "Beach")));
        assertEquals(Arrays.asList("Sunrise", "Beach"), titles(gallery));
    }

    @Test
    public void shareGridAndHomeRowsLoadTheirImageUrls() throws Exception {
        RecyclerView grid = show(new SahreGridAdapter(activity, Arrays.asList(CLIPS + "clip1.png", CLIPS + "clip3.png")));
        idleUntil(() -> imagesLoaded(grid, R.id.img_cate));
        assertEquals(Arrays.asList("1", "2"), titles(grid));

        HomeModel row = new HomeModel();
        set(row, "money", "250");
        set(row, "username", "Asha");
        set(row, "userimage", CLIPS + "clip2.png");
        RecyclerView home = show(new RvAdapter(activity, Collections.singletonList(row)));
        idleUntil(() -> imagesLoaded(home, R.id.imgperson));
        assertEquals("250", text(home, R.id.txtrupees));
        assertEquals("Asha", text(home, R.id.txtname));
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Without this pass the list has not laid out yet, so it has no children to read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static boolean imagesLoaded(RecyclerView list, int imageId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(imageId)).getDrawable() == null) {
                return false;
            }
        }
        // A list with no children yet would pass the loop above, so the count check keeps that
        // case false. For example, 2 rows laid out for 2 items with both drawables set gives true.
        return list.getChildCount() == list.getAdapter().getItemCount();
    }

    private static String text(RecyclerView list, int textId) {
        // Reads only child 0, which suits the single-row home list.
        return ((TextView) list.getChildAt(0).findViewById(textId)).getText().toString();
    }

    /** HomeModel has no setters for these; its rows come filled from elsewhere. */
    private static void set(HomeModel model, String field, String value) throws Exception {
        // getDeclaredField finds fields declared on HomeModel itself, and setAccessible lets even
        // private ones be written.
        Field f = HomeModel.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(model, value);
    }
}
