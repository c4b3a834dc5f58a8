/*
 * Fetches one category of videos by HTTP POST into a swipe-to-refresh list, and starts a player
 * when a row is tapped. onCreateView wires the view first and then starts the interstitial load;
 * the runnable posted from viewBind runs later on the UI thread and starts the first fetch. Each
 * fetch runs getVideoData on an AsyncTask background thread, and onPostExecute refills the static
 * arrVideoData on the main thread and calls loadList to attach an adapter. A row tap awards 5
 * points via BaseApplication, copies the list into Utility.arrayList_Tmp, opens
 * SongsVideoPlayerActivity with that row's URL and title, and shows the ad if loaded.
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

import com.zalvotra.videoapp.R;
import com.zalvotra.videoapp.Activity.SongsVideoPlayerActivity;
import com.zalvotra.videoapp.Adapter.AllVideoAdapter;
import com.zalvotra.videoapp.ItemClickSupport.ItemClickSupport;
import com.zalvotra.videoapp.Model.Model;
import com.zalvotra.videoapp.Utils.BaseApplication;
import com.zalvotra.videoapp.Utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class MarathiFragment  extends Fragment {


    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * getVideoData sends this as the only form field, keyed "category".
     */
    String category="Marathi Video";
    RecyclerView recyclerView;
    /**
     * Static and shared by all instances. It is cleared before each fetch and refilled with
     * the fetched rows on the main thread, and the adapter reads this same list.
     */
    public static ArrayList<Model> arrVideoData=new ArrayList<>();
    /**
     * Assigned on the background thread from "success"; parsing happens only when it is 1.
     */
    int successCode;

    /**
     * Loaded in ShowAds, shown on a tap only when isLoaded is true, and loaded again in
     * onAdClosed.
     */
    private InterstitialAd mInterstitialAd;


    public MarathiFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lasted_frg,container, false);

        // viewBind only posts the first fetch here, so ShowAds still runs before that fetch
        // begins.
        viewBind(view);
        ShowAds();
        return view;
    }

    /**
     * Requests an ad as the view is created, giving it time to load before a tap. onAdClosed is
     * the only callback with work in it.
     */
    private void ShowAds() {
        mInterstitialAd = new InterstitialAd(getContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAD));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }


        });
    }
    /**
     * Binds the refresh layout and the RecyclerView, then installs the tap listener, the refresh
     * listener and the posted first load.
     */
    private void viewBind(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView=view.findViewById(R.id.recyer_view);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {

                System.out.println("setPoint"+ BaseApplication.getPoint());
                // Each tap adds 5; a stored 0 becomes 5.
                BaseApplication.setPoint(BaseApplication.getPoint() + 5);

                // The chosen index and a copy of the rows are put in static fields, whose values
                // last beyond this fragment.
                position_remove = position;
                Utility.arrayList_Tmp.clear();
                Utility.arrayList_Tmp.addAll(arrVideoData);
                Intent intent=new Intent(getActivity(), SongsVideoPlayerActivity.class);
                // The index is applied to arrVideoData, the same list the adapter shows, so it
                // names the tapped row.
                intent.putExtra("video_url",arrVideoData.get(position).getVideo_url());
                intent.putExtra("video_title",arrVideoData.get(position).getVideo_title());
                startActivity(intent);
                // The player starts before the ad is shown. Any exception from the ad calls is
                // caught and ignored, so the tap still completes.
                try {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }catch (Exception e){

                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Clearing the list and notifying any adapter blanks the rows while the new data
                // loads.
                arrVideoData.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                // Offline means no task runs, so the spinner is stopped here; nothing else would
                // stop it.
                if(Utility.isOnline(getActivity())) {

                    new VideoStatusDataStartFetch().execute();

                }
                else {

                    Toast.makeText(getActivity(),"Required Internet Connection..",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }



            }
        });

        // Posting waits until the view is attached and then runs on the UI thread, so the spinner
        // shows for the first load.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {

                arrVideoData.clear();
                swipeRefreshLayout.setRefreshing(true);

                if(Utility.isOnline(getActivity())) {

                    // Each load needs a new task object, since an AsyncTask executes only once.
                    new VideoStatusDataStartFetch().execute();

                }
                else {

                    Toast.makeText(getActivity(),"Required Internet Connection..",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    public static int position_remove =0;
    /**
     * Background-thread fetch. It posts the category and returns the videos only when "success"
     * is 1. Otherwise it returns an empty list.
     */
    private ArrayList<Model> getVideoData() {

        // Created anew per call. An exception inside the loop returns the rows parsed up to that
        // point; one thrown earlier returns the list empty.
        ArrayList<Model> videoData = new ArrayList<>();
        String networkResponse = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://api.example/videostatus_adservice/get_all_video_data.php");

        // Add your data
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair("category", category));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request

            networkResponse = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Log.i("Response : ",""+networkResponse);
            // Example: {"success":1,"data":[x]}, where x holds name, video_url and img_url, gives
            // one Model. {"success":0} gives an empty list, and loadList attaches nothing.
            JSONObject jsonObject = new JSONObject(networkResponse);
            // If "success" is missing or not readable as an int, JSONException is thrown and the
            // catch returns an empty list.
            successCode = jsonObject.getInt("success");
            if (successCode == 1) {

                JSONArray jsonArrayData = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArrayData.length(); i++) {

                    JSONObject jsonObject2 = jsonArrayData.getJSONObject(i);

                    // Each of the three getString calls throws on a missing key, which ends the
                    // loop with only the earlier rows.
                    String name = jsonObject2.getString("name");
                    String video_url = jsonObject2.getString("video_url");
                    String image_url = jsonObject2.getString("img_url");


                    Model video = new Model();
                    video.setVideo_title(name);
                    video.setVideo_url(video_url);
                    video.setImage_url(image_url);

                    videoData.add(video);
                    // The same list is passed on each pass, so after the loop Model has been given
                    // every row.
                    Model.setArrVideoStatus(videoData);
                }

                Log.d("Tag",""+videoData.size());
            }



        } catch (ClientProtocolException e) {

        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            // Runs after success or any caught error and shuts down the client's connection
            // manager.
            httpclient.getConnectionManager().shutdown();
        }
        return videoData;
    }

    /**
     * Inner and non-static, so it reaches getVideoData and this fragment's views; onPostExecute
     * runs on the main thread.
     */
    class VideoStatusDataStartFetch extends AsyncTask<Void,Void,ArrayList<Model>> {

        private VideoStatusDataStartFetch() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<Model> doInBackground(Void... params) {

            return getVideoData();
        }

        @Override
        protected void onPostExecute(ArrayList<Model> videoData) {
            super.onPostExecute(videoData);

            // Ends the spinner that was begun by the posted first load or by a swipe.
            swipeRefreshLayout.setRefreshing(false);

            // Clearing before the copy makes the list equal to this fetch's result, even if
            // another fetch added rows meanwhile.
            arrVideoData.clear();
            arrVideoData.addAll(videoData);
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            loadList();
        }
    }

    /**
     * Attaches a new adapter and layout manager whenever rows exist; an empty list leaves the
     * RecyclerView unchanged.
     */
    private void loadList(){

        if(arrVideoData.size()>0){
            AllVideoAdapter adapter = new AllVideoAdapter(getActivity(),arrVideoData);
            // One span, vertical, not reversed.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }
}
