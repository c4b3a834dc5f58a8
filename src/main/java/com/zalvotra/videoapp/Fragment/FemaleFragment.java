/*
 * Lists the server's videos for one fixed category in a single column with pull-to-refresh, and
 * opens a player for a tapped row. onCreateView inflates the layout, has ShowAds start loading an
 * interstitial, and then lets viewBind attach the listeners and post the first fetch. A fetch goes
 * through VideoStatusDataStartFetch, which calls getVideoData off the main thread and then, on the
 * main thread, refills the static arrVideoData and calls loadList to set a new adapter.
 * arrVideoData and position_remove are static and so shared across instances, and each tap also
 * changes BaseApplication's point count and Utility.arrayList_Tmp.
 */
package com.zalvotra.videoapp.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvotra.videoapp.Activity.SongsVideoPlayerActivity;
import com.zalvotra.videoapp.Adapter.AllVideoAdapter;
import com.zalvotra.videoapp.ItemClickSupport.ItemClickSupport;
import com.zalvotra.videoapp.Model.Model;
import com.zalvotra.videoapp.R;
import com.zalvotra.videoapp.Utils.BaseApplication;
import com.zalvotra.videoapp.Utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FemaleFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Server "success" code from the latest response; it is set and checked inside getVideoData on
     * the background thread.
     */
    int success;
    /**
     * Rebuilt by ShowAds each time onCreateView runs.
     */
    private InterstitialAd mInterstitialAd;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared rows behind the list; fetches clear and refill this same object rather than replacing
     * it, so the reference given to AllVideoAdapter in loadList sees each update.
     */
    public static ArrayList<Model> arrVideoData = new ArrayList<>();
    /**
     * Index of the row most recently tapped in any instance, written just before the player is
     * started.
     */
    public static int position_remove;
    /**
     * Only value posted to the server, under the "category" key, and so the filter for the rows
     * returned.
     */
    String category="Female Video";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // viewBind needs swipe_refresh_layout and recyer_view from this layout; ShowAds is called
        // before it so the interstitial exists before the click listener can run.
        View rootview = inflater.inflate(R.layout.lasted_frg, container, false);
        ShowAds();
        viewBind(rootview);
        return rootview;
    }

    /**
     * Builds the interstitial with the unit id from the InterstitialAD string resource and loads
     * it. Of the listener callbacks only onAdClosed acts, loading a new ad after one is dismissed;
     * a failed load is left without a retry here.
     */
    private void ShowAds() {
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAD));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial once this one is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Finds the two views, attaches tap and refresh handling, and posts the initial fetch so it
     * runs on the main thread once onCreateView has finished.
     */
    private void viewBind(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recyer_view);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The printed total is the value before this tap; each tap then adds 5, so 20
                // becomes 25.
                System.out.println("setPoint" + BaseApplication.getPoint());
                BaseApplication.setPoint(BaseApplication.getPoint() + 5);
                position_remove = position;
                // Clearing first makes Utility.arrayList_Tmp a copy of exactly the rows now
                // listed, without rows from a previous tap.
                Utility.arrayList_Tmp.clear();
                Utility.arrayList_Tmp.addAll(arrVideoData);
                Intent intent = new Intent(getActivity(), SongsVideoPlayerActivity.class);
                // Reads the row from the live static list; a refresh that clears it takes the rows
                // off the screen too.
                intent.putExtra("video_url", arrVideoData.get(position).getVideo_url());
                intent.putExtra("video_title", arrVideoData.get(position).getVideo_title());
                // The player opens before the ad; with no loaded ad only the player appears, and
                // an exception thrown by the ad call is caught so the tap is not interrupted.
                startActivity(intent);
                try {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } catch (Exception nope) {
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are removed and any attached adapter notified before the request
                // starts; without a connection a toast is shown, the spinner stops and the list
                // stays empty.
                arrVideoData.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // No adapter is attached to a new view yet, so clearing needs no notify; the
                // spinner is turned on here because no swipe started this fetch.
                arrVideoData.clear();
                swipeRefreshLayout.setRefreshing(true);
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Runs on a background thread. Posts the category and returns the rows of the "data" array
     * only when "success" is 1, and none for any other value. Network and JSON errors are
     * swallowed and return whatever rows were parsed before the failure.
     */
    private ArrayList<Model> getVideoData() {
        ArrayList<Model> videoData = new ArrayList<>();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://videostatus.example/videostatus_adservice/get_all_video_data.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("category", category));
            // Form-encoded body with the single pair category, which for this class goes out as
            // category=Female+Video.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            String responsebody = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + responsebody);
            JSONObject jsonObject = new JSONObject(responsebody);
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                // Every element must carry string values for name, video_url and img_url; a
                // missing one throws and stops the loop, so with element 3 of 4 broken, elements 0
                // to 2 are returned.
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    JSONObject jsonObject2 = jsonArrayData.getJSONObject(i);
                    String name = jsonObject2.getString("name");
                    String video_url = jsonObject2.getString("video_url");
                    String image_url = jsonObject2.getString("img_url");
                    Model video = new Model();
                    video.setVideo_title(name);
                    video.setVideo_url(video_url);
                    video.setImage_url(image_url);
                    videoData.add(video);
                    // Passes the fetched list itself to Model on every pass, so the last call
                    // leaves Model holding the full list.
                    Model.setArrVideoStatus(videoData);
                }
                Log.d("Tag", "" + videoData.size());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            // Executes whether the request succeeded or a caught exception ended it, shutting down
            // the client created for this call.
            httpclient.getConnectionManager().shutdown();
        }
        return videoData;
    }


    /**
     * Fetches off the main thread, then on the main thread stops the spinner, puts the rows in
     * the list and binds the adapter.
     */
    class VideoStatusDataStartFetch extends AsyncTask <Void, Void, ArrayList<Model>> {
        private VideoStatusDataStartFetch() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The request runs here, off the main thread; its list is delivered to onPostExecute.
         */
        protected ArrayList<Model> doInBackground(Void... arg0) {
            return getVideoData();
        }

        protected void onPostExecute(ArrayList<Model> videoData) {
            super.onPostExecute(videoData);
            // Ends the spinner and refills the shared list in place with the fetched rows; with
            // none fetched, the list stays empty.
            swipeRefreshLayout.setRefreshing(false);
            arrVideoData.clear();
            arrVideoData.addAll(videoData);
            // Any existing adapter is notified first; loadList replaces it only when rows arrived,
            // so an empty fetch leaves the old adapter showing nothing.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            loadList();
        }
    }

    /**
     * Skipped for an empty list; otherwise attaches a new AllVideoAdapter over the shared list
     * with a one-column vertical GridLayoutManager and a default item animator.
     */
    private void loadList() {
        if (arrVideoData.size() > 0) {
            AllVideoAdapter adapter = new AllVideoAdapter(getActivity(), arrVideoData);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }
}
