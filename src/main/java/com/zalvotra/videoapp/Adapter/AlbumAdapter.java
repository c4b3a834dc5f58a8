/*
 * Binds a list of local file paths to row_item_status rows: each row shows the file, loaded by
 * Glide from a file Uri, and its 1-based position as a label. The adapter keeps the caller's list,
 * so changes to it need a notify call before they show.
 */
package com.zalvotra.videoapp.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotra.videoapp.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {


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

    public AlbumAdapter(Context context, List<String> moviesList)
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
        String image=moviesList.get(position);

        // Each string is wrapped as a File, so it must be a filesystem path rather than a URL.
        Glide.with(context).load(Uri.fromFile(new File(image))).into(holder.imageView);
        // Position 0 is labelled "1". Concatenating with "" turns the int into text, since
        // setText(int) would look up a resource id.
        holder.txt_category.setText(""+(position+1));


    }

    @Override
    public int getItemCount()
    {
        return moviesList.size();
    }
}
