/*
 * Shows filter thumbnails from drawable resource ids, each with a caption, and lays a cover image
 * over the chosen one. filtersList and filterNames are parallel arrays indexed by the same
 * position: the item count comes from filtersList, so filterNames needs at least as many entries.
 * The selection starts at -1, meaning no cover shows until the first tap. A later tap rebinds the
 * old and new rows.
 */
package com.telrano.selfiecamera.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telrano.selfiecamera.R;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    /**
     * -1 means nothing selected; no position matches it.
     */
    private int selected = -1;
    private Context context;
    private int[] filtersList;
    private String[] filterNames;

    public RecycleAdapter(Context context, int[] filtersList, String[] filterNames) {
        this.context = context;
        this.filtersList = filtersList;
        this.filterNames = filterNames;
    }

    private void setImage(ViewHolder holder, int id) {
        // Glide loads the drawable asynchronously and centre-crops it into the holder's image;
        // loading into a reused ImageView replaces any earlier request for it.
        Glide.with(context).load(id).apply(RequestOptions.centerCropTransform()).into(holder.imageView);
    }


    @Override
    public int getItemCount() {
        return filtersList.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        setImage(holder,filtersList[position]);
        // Same index as the image, so the caption belongs to this filter only while both arrays
        // keep the same order.
        holder.filterText.setText(filterNames[position]);

        if (position == selected) {
            holder.imageCover.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the cover but keeps its space in the layout, unlike GONE.
            holder.imageCover.setVisibility(View.INVISIBLE);

        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected == position)
                    return;

                // Move the cover from the old item to the tapped one
                int previousSelection=selected;
                selected=position;
                // Example: with row 1 covered, tapping row 4 rebinds row 1 without its cover and
                // row 4 with it.
                notifyItemChanged(previousSelection);
                notifyItemChanged(selected);

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_layout, viewGroup, false);
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView filterText;
        private ImageView imageView,imageCover;
        private RelativeLayout rootView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imag_adapter);
            imageCover=itemView.findViewById(R.id.imag_cover_adapter);
            filterText = itemView.findViewById(R.id.txt_adapter);
            rootView=itemView.findViewById(R.id.root_adapter);

        }
    }
}
