/*
 * Shows a list of image sources as row_item_grid cells, each loaded by Glide from its string and
 * labelled with its 1-based position.
 */
package com.zalvotra.videoapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotra.videoapp.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class SahreGridAdapter extends RecyclerView.Adapter<SahreGridAdapter.MyViewHolder> {


    private List<String> moviesList;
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

    public SahreGridAdapter(Context context, List<String> moviesList)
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

        // Position 2 shows "3". Concatenating with "" makes the label text rather than a resource
        // id for setText.
        holder.txt_category.setText(""+(position+1));
        // Glide takes the string itself as its model, so each entry can be a URL or a file path.
        Glide.with(context)
                .load(moviesList.get(position))
                .into(holder.imageView);

    }

    @Override
    public int getItemCount()
    {
        return moviesList.size();
    }
}
