/*
 * Sends clicks on a RecyclerView's rows to a single listener. The constructor registers a
 * child-attach listener that gives each row view the shared click listener as it is attached. That
 * click listener looks up the row's adapter position and forwards it. Rows attached before addTo
 * get no click listener. setOnItemClickListener can be called later, because the listener field is
 * only read at click time.
 */
package com.zalvotra.videoapp.ItemClickSupport;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns a click on a RecyclerView row into onItemClicked with the row's adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the adapter position, not the child index, so the number matches the adapter's
            // data even when row views are recycled or the list is scrolled.
            int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
            // A row whose data has just changed has no position until the next layout.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
