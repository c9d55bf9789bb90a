/*
 * Shows a list of BackgroundImageItem entries in a RecyclerView, inflating
 * fragment_backgroundimage for each row and filling its two text views with the item's id and
 * content. Clicking a row passes the item that row currently shows to the BackgroundImageListener
 * given at construction, if one was given.
 */
package com.renlazo.postermaker.background_n_sticker_intents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlazo.postermaker.R;

import java.util.List;

import catalog.BackgroundImageCatalog;

/**
 * a {@link RecyclerView.Adapter} that can display a { BackgroundImageItem}.
 */
public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.BackgroundImageViewHolder> {

    /**
     * The list is stored by reference, not copied, and getItemCount reads its size on every call,
     * so the caller must follow any change to it with a RecyclerView notify call for the rows to
     * match.
     */
    private final List<BackgroundImageCatalog.BackgroundImageItem> items;
    /**
     * May be null; clicks are then ignored by the check in the row listener.
     */
    private final BackgroundImageFragment.BackgroundImageListener listener;

    public BackgroundImageAdapter(List<BackgroundImageCatalog.BackgroundImageItem> items, BackgroundImageFragment.BackgroundImageListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BackgroundImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_backgroundimage, parent, false);
        return new BackgroundImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BackgroundImageViewHolder holder, int position) {

        // Stores the bound item on the holder because the listener reads holder.item only at click
        // time, so a recycled holder reports the item bound last rather than the one from its
        // first position.
        holder.item = items.get(position);
        holder.idText.setText(items.get(position).id);
        holder.contentText.setText(items.get(position).content);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    listener.onBackgroundImageSelected(holder.item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

   /**
    * Looks up the row's views once, when the holder is created, so binding never searches the
    * layout again; item is the only field that changes, and it is reassigned on every bind.
    */
   public class BackgroundImageViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView idText;
        public final TextView contentText;
        public BackgroundImageCatalog.BackgroundImageItem item;

        public BackgroundImageViewHolder(View view) {
            super(view);
            itemView = view;
            idText = view.findViewById(R.id.id);
            contentText = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentText.getText() + "'";
        }
    }
}
