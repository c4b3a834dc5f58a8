/*
 * Binds HomeModel entries to rv_home_item rows: each row shows the entry's money and username
 * text, and Glide loads its user image into imgperson.
 */
package com.zalvotra.videoapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotra.videoapp.Model.HomeModel;
import com.zalvotra.videoapp.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeModel> albumList;
    private InterstitialAd mInterstitialAd;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView overflow;

        public TextView txtrupees,txtname;

        public ImageView imgperson;



        public MyViewHolder(View view) {
            super(view);
            txtrupees=view.findViewById(R.id.txtrupees);
            txtname=view.findViewById(R.id.txtname);
            imgperson=view.findViewById(R.id.imgperson);
        }
    }


    /**
     * Keeps the caller's list; binding and getItemCount read it directly, so changes need a notify
     * call before they show.
     */
    public RvAdapter(Context mContext, List<HomeModel> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_home_item, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        final HomeModel model= albumList.get(position);

        holder.txtrupees.setText(model.getMoney());
        holder.txtname.setText(model.getUsername());

        // Prints the thumbnail value to standard output on every bind; the row does not display
        // the thumbnail.
        System.out.println("imgpage="+model.getThumbnail());
        // getUserimage(), not getThumbnail(), is the image the row shows.
        Glide.with(mContext).load(model.getUserimage()).into(holder.imgperson);



        // A new listener is set on each bind, replacing any left on a recycled holder.
        holder.imgperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });

    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }


}
