/*
 * Feeds the related-video grid in SongsVideoPlayerActivity: each Model becomes a row_item_grid
 * cell with a capitalised title and a thumbnail loaded by Glide.
 */
package com.zalvotra.videoapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotra.videoapp.Model.Model;
import com.zalvotra.videoapp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {


    private List<Model> moviesList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txt_category;
        public ImageView imageView;

        public MyViewHolder(View view)
        {
            super(view);
            txt_category=view.findViewById(R.id.txt_category);
            imageView=view.findViewById(R.id.img_cate);
        }
    }

    public GridAdapter(Context context, ArrayList<Model> moviesList)
    {
        this.moviesList = moviesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_grid, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String str = moviesList.get(position).getVideo_title();

            // Capitalises only the first character, e.g. "love status" becomes "Love status".
            // Titles must be non-null and non-empty, or substring throws.
            String Cap  = str.substring(0, 1).toUpperCase() + str.substring(1);
           holder.txt_category.setText(Cap);

        Glide.with(context)
                .load(moviesList.get(position).getImage_url())
                .into(holder.imageView);

    }

    @Override
    public int getItemCount()
    {
        // The size comes from the list given to the constructor, which in SongsVideoPlayerActivity
        // is the shared Utility.arrayList_Tmp.
        return moviesList.size();
    }
}
