/*
 * Shows every sticker drawable listed in ResourceUtils.stickers as a centre-cropped image, with no
 * selection or click handling. The item count and each image are both read from that shared static
 * array at call time. If the array's contents change, the list is out of step until the adapter is
 * notified.
 */
package com.telrano.selfiecamera.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.resUtils.ResourceUtils;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.ViewHolder> {
    private Context context;

    public StickersAdapter(Context context) {
        this.context = context;
    }

    private void setImage(ViewHolder holder, int id) {
        Glide.with(context).load(id).apply(RequestOptions.centerCropTransform()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Read live from the static array on each call rather than copied into the adapter.
        return ResourceUtils.stickers.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position indexes the same array whose length set the count, so it stays in range
        // while the array is unchanged.
        setImage(holder, ResourceUtils.stickers[position]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.sticker_adapter_view, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.adapter_image);
        }
    }
}
