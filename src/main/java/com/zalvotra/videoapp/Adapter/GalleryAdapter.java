/*
 * Lists strings as plain text in row_item_status rows. Unlike the other adapters, it loads no
 * image, so the row's ImageView shows whatever the layout gives it.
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

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {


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

    public GalleryAdapter(Context context, List<String> moviesList)
    {
        this.moviesList = moviesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_status, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each string is shown exactly as stored, with no capitalisation or numbering.
        holder.txt_category.setText(moviesList.get(position));
    }

    @Override
    public int getItemCount()
    {
        // The count is read from the caller's list on each call, so additions show once the
        // adapter is notified.
        return moviesList.size();
    }
}
