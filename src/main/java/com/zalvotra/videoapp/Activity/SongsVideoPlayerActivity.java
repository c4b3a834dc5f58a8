/*
 * Plays the video passed in the intent extras, lists related videos in a two-column grid, and
 * offers download and share actions for the current video. The grid and the download button share
 * static state in Utility: str_video holds the URL that a download fetches, and arrayList_Tmp
 * backs both the grid adapter and the item-click lookup. videoPath is the path every share button
 * tests with File.exists(). The download task rewrites it after a completed write, and a grid tap
 * resets it. An interstitial ad is loaded at start, reloaded after each close, and shown when
 * leaving with back.
 */
package com.zalvotra.videoapp.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvotra.videoapp.Adapter.GridAdapter;
import com.zalvotra.videoapp.ItemClickSupport.ItemClickSupport;
import com.zalvotra.videoapp.R;
import com.zalvotra.videoapp.Utils.BaseApplication;
import com.zalvotra.videoapp.Utils.Utility;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SongsVideoPlayerActivity extends AppCompatActivity {

    String videoPath;
    String videoUrl;
    String videoTitle;
    FullscreenVideoLayout videoLayout;
    ProgressDialog progressDialog;
    TextView titleView;
    RecyclerView recyclerView;
    ImageView backButton;
    RelativeLayout whatsappLayout;
    RelativeLayout facebookLayout;
    RelativeLayout shareLayout;
    RelativeLayout downloadLayout;

    private InterstitialAd mInterstitialAd;

    /**
     * Directory that downloads are written into; it ends with "/". initView creates it with
     * mkdirs() when it is absent, which the download needs because FileOutputStream does not
     * create parent directories.
     */
    String storageDir = Environment.getExternalStorageDirectory() + "/Whatsappvideostatus/";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player_layout);
        initView();
        ShowAds();

    }

    /**
     * Wires every view, reads the intent extras and starts playback. The grid and share handlers
     * it installs read videoPath, videoTitle and Utility.str_video at click time, so later changes
     * to those fields take effect on the next tap.
     */
    private void initView() {

        // Share and download buttons check this path for an existing file. Until a download
        // completes, it points at a fixed file name and not at the current title.
        videoPath=Environment.getExternalStorageDirectory()+"/Whatsappvideostatus/abc.mp4";

        File destinationFile = new File(storageDir);
        if (destinationFile.exists()) {
            Log.d("Tag", "dir. already exists" );
        }
        else {
            // mkdirs also creates missing parents, and its boolean result is not checked. If it
            // fails, the failure surfaces later as an exception that downloadFile catches and
            // logs.
            destinationFile.mkdirs();
        }

        downloadLayout=findViewById(R.id.rl_download);
        whatsappLayout=findViewById(R.id.rl_whpsapp);
        facebookLayout=findViewById(R.id.rl_fb);
        shareLayout=findViewById(R.id.rl_share);

        downloadLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Pauses on every tap, whether or not a download then starts.
                videoLayout.pause();

                File file=new File(videoPath);
                // If a file already exists at videoPath, no download starts and no points are
                // added.
                if (file.exists())
                {
                    Toast.makeText(SongsVideoPlayerActivity.this,"Already Downloded....",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Only a tap that downloads adds 10 points.
                    int p = BaseApplication.getPoint();
                    p = p + 10;
                    BaseApplication.setPoint(p);
                    // Fetches Utility.str_video, which initView and each grid tap set to the
                    // current video's URL; the task saves it as videoTitle + ".mp4".
                    new DownloadFileFromURL().execute(Utility.str_video);

                }
            }
        });


        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v)
            {

                File file=new File(videoPath);
                // Sharing needs a downloaded file. setPackage limits the intent to one app, and
                // startActivity throws ActivityNotFoundException when no installed activity
                // handles it, so that case becomes a toast.
                if (file.exists())
                {
                    videoLayout.pause();
                    Uri videoURI = Uri.parse(videoPath);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    shareIntent.setType("video/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try
                    {
                        startActivity(shareIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(SongsVideoPlayerActivity.this,"Whatsapp doesn't installed",Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(SongsVideoPlayerActivity.this,"First of all download the video..",Toast.LENGTH_LONG).show();

                }
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                File file=new File(videoPath);
                // Same flow as the previous button, with a different target package and toast
                // text.
                if (file.exists())
                {
                    videoLayout.pause();

                    Uri videoURI = Uri.parse(videoPath);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    shareIntent.setType("video/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try
                    {
                        startActivity(shareIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();

                        Toast.makeText(SongsVideoPlayerActivity.this,"Facebook doesn't installed",Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(SongsVideoPlayerActivity.this,"First of all download the video..",Toast.LENGTH_LONG).show();

                }

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                File file=new File(videoPath);
                if (file.exists())
                {
                    videoLayout.pause();
                    Uri videoURI = Uri.parse(videoPath);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    shareIntent.setType("video/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try
                    {
                        startActivity(shareIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(SongsVideoPlayerActivity.this,"Not share video",Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(SongsVideoPlayerActivity.this,"First of all download the video..",Toast.LENGTH_LONG).show();

                }

            }
        });


        backButton=findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Goes through the overridden onBackPressed, so the back arrow also stops
                // playback, reopens the main screen and may show the ad.
                SongsVideoPlayerActivity.this.onBackPressed();
            }
        });

        titleView=findViewById(R.id.txt_title);
        recyclerView=findViewById(R.id.recyer_view);

        videoUrl=getIntent().getStringExtra("video_url");
        // video_title must be non-null and non-empty, or the substring call below throws.
        videoTitle=getIntent().getStringExtra("video_title");
        // Publishes the URL so the download button fetches the video that is playing.
        Utility.str_video=videoUrl;
        // Upper-cases only the first character, e.g. "sad song" becomes "Sad song"; the next
        // setText then replaces it with the raw title.
        String cap = videoTitle.substring(0, 1).toUpperCase() + videoTitle.substring(1);
        titleView.setText(cap);
        titleView.setText(videoTitle);
        videoLayout=findViewById(R.id.videoview);

        // The adapter and the click handler both index Utility.arrayList_Tmp, so a click position
        // maps to the same Model the grid shows. A span count of 2 gives two columns.
        GridAdapter mAdapter = new GridAdapter(getApplicationContext(),Utility.arrayList_Tmp);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2, GridLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);


        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                // Resets the share target to the fixed name, so the share and download checks act
                // on abc.mp4 until this video is downloaded.
                videoPath=Environment.getExternalStorageDirectory()+"/Whatsappvideostatus/abc.mp4";
                videoTitle= Utility.arrayList_Tmp.get(position).getVideo_title();
                // Updates videoTitle and str_video before loadVideo, so a download tap after this
                // grid tap saves the newly chosen video under its own title.
                Utility.str_video= Utility.arrayList_Tmp.get(position).getVideo_url();
                String cap = videoTitle.substring(0, 1).toUpperCase() + videoTitle.substring(1);
                titleView.setText(cap);
                String newUrl=Utility.arrayList_Tmp.get(position).getVideo_url();

                loadVideo(newUrl);

            }
        });

        // An IOException from setVideoURI is only printed.
        videoLayout.setActivity(this);
        Uri video = Uri.parse(videoUrl);
        try {
            videoLayout.setVideoURI(video);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the player to a new source: reset() clears the previous one before setVideoURI. Any
     * IOException is only printed.
     */
    private void loadVideo(String newUrl)
    {
        Uri video = Uri.parse(newUrl);
        try {

            if(videoLayout !=null)
            {
                videoLayout.reset();
            }

            videoLayout.setVideoURI(video);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }


    /**
     * Requests one interstitial at start. onAdClosed requests another, so after an ad is shown and
     * dismissed a fresh one can be ready for the next isLoaded() check in onBackPressed. The ad
     * unit id comes from the InterstitialAD string resource.
     */
    private void ShowAds() {
        mInterstitialAd = new InterstitialAd(SongsVideoPlayerActivity.this);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAD));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {

                AdRequest adRequestNew = new AdRequest.Builder()
                        .build();

                mInterstitialAd.loadAd(adRequestNew);
            }
        });
    }

    /**
     * super.onBackPressed() finishes this activity first, but the rest still runs. Playback stops,
     * MainActvity.pos is set to 1 before the main screen starts, and the interstitial shows only
     * if it has finished loading. Any exception from the ad calls is swallowed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(videoLayout !=null)
        {
            videoLayout.stop();
        }
        Intent mIntent = new Intent(SongsVideoPlayerActivity.this,MainActvity.class);
        MainActvity.pos = 1;
        startActivity(mIntent);
        try {

            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
        }
        catch (Exception e)
        {
        }

    }


    /**
     * AsyncTask whose callbacks run in order. onPreExecute opens dialog 0 on the UI thread,
     * doInBackground streams the file on a worker thread and publishes percent strings,
     * onProgressUpdate moves the bar, and onPostExecute closes the dialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first showDialog(0) reaches onCreateDialog, which assigns progressDialog before
            // the background work can publish progress.
            showDialog(0);        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            onDownloadFinished(result);
        }

        /**
         * Returns null in every case. Failures, including a rejected file name, are caught and
         * only logged. videoPath then keeps its earlier value, so the share buttons still find no
         * download.
         */
        protected String downloadFile(String... urls) {
            try {
                File outputFile = resolveInStorageDir(videoTitle + ".mp4");
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Creates or truncates the target, so an earlier file with the same title is
                // overwritten.
                OutputStream output = new FileOutputStream(outputFile);
                // Each read fills at most 1024 bytes, and only count bytes are written, since the
                // last read is usually short.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // A server that gives no length (-1) or 0 gets no progress bar.
                    if (fileLength > 0) {
                        // total is a long, so total*100 does not overflow on large files. E.g.
                        // 500,000 of 2,000,000 bytes gives 50,000,000/2,000,000 = 25, sent as
                        // "25".
                        publishProgress(""+(int)((total*100)/fileLength));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // Set only once the whole file is written, so share buttons never see a partial
                // file. The path contains a doubled separator, because storageDir already ends
                // with "/".
                videoPath=storageDir +"/"+videoTitle+".mp4";

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        /**
         * Canonicalises both paths, resolving ".." and symbolic links, and accepts the name only
         * if the result lies strictly inside storageDir. E.g. a title of "../x" resolves outside
         * it and raises IOException, which downloadFile catches.
         */
        private File resolveInStorageDir(String name) throws IOException {
            File base = new File(storageDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Appending the separator stops a sibling folder whose name merely starts with the
            // same text from passing the prefix test.
            if (!target.getPath().startsWith(base.getPath() + File.separator)) {
                throw new IOException("Invalid file name: " + name);
            }
            return target;
        }

        protected void updateProgress(String... values) {
            // values[0] is the percent string from publishProgress, from 0 to 100, which matches
            // the dialog's max of 100.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        protected void onDownloadFinished(String string) {
            // Closes dialog 0, opened in onPreExecute; the null result is ignored.
            dismissDialog(0);
            Utility.isOnline(getApplicationContext());

        }
    }

    /**
     * For id 0, builds a determinate horizontal progress dialog with max 100. It cannot be
     * cancelled by back or by an outside touch, and it is stored in progressDialog for
     * updateProgress. Any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(SongsVideoPlayerActivity.this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }
}
