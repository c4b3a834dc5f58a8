/*
 * Drives one launch end to end. With VideoStatusServer up, MainActvity opens on page pos, and the
 * test waits until that page's first row has a thumbnail drawable. It then walks the decor view
 * tree, printing the text of each shown TextView, and draws the whole window into a PNG.
 */
package com.zalvotra.videoapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotra.videoapp.Activity.MainActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import videostatus.VideoStatusServer;

/**
 * The app's start in its host, Robolectric: `mvn -B test -Dtest=AppStart`. Starts the video status
 * stand-in, launches MainActvity, waits for the first list and its thumbnails, prints the texts on
 * the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        VideoStatusServer.start();
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        // Uses pos rather than 0, so the wait follows whichever page the launcher opens.
        RecyclerView list = Screens.list(Screens.page(activity, MainActvity.pos));
        Screens.idleUntil(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.img_cate)).getDrawable() != null);

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Sized from the laid-out decor view; NATIVE graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so hidden texts are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
