/*
 * Shows the help screen: onCreateView inflates the help layout, starts loading a banner ad into
 * its AdView and fills the text view from a string resource, then onViewCreated sets the host
 * activity's title.
 */
package com.zalvotra.videoapp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotra.videoapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class helpf extends Fragment {
    TextView helpText;
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the view unattached, because the fragment
        // framework adds it to the container itself.
        View view = inflater.inflate(R.layout.help, container, false);
        helpText=view.findViewById(R.id.txt_help);
        mAdView = view.findViewById(R.id.adView5);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        String helpPoint=getString(R.string.help1);
        helpText.setText(helpPoint);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Help");
    }
}
