/*
 * Builds the sticker panel's view, a horizontal list filled by StickersAdapter with a cancel text
 * view below it, and routes both kinds of tap to the one listener given through
 * setOnStickerSelectionListener. A tapped row's position is turned into a fresh bitmap from
 * ResourceUtils.stickers before it is handed on. The listener must be set before the first tap, as
 * both handlers call it directly.
 */
package com.telrano.selfiecamera.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.adapters.StickersAdapter;
import com.telrano.selfiecamera.resUtils.ResourceUtils;
import com.telrano.selfiecamera.utils.RecyclerItemClickListener;

/**
 * The sticker panel: a row of ResourceUtils.stickers. A tap hands that sticker's bitmap to the
 * listener; cancel tells the listener the panel is done.
 */
public class StickersFragment extends Fragment {

    /**
     * Receives every sticker tap and the cancel; only the setter below assigns it.
     */
    private StickerSelectionListener listener;

    public interface StickerSelectionListener {
        void onStickerApplied(Bitmap sticker);

        void onStickerCancel();
    }

    public void setOnStickerSelectionListener(StickerSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_stickers, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.sticker_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new StickersAdapter(getContext()));
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter position indexes ResourceUtils.stickers directly, so item N
                        // of the adapter must show stickers[N]; e.g. position 2 decodes
                        // sticker_triangle_green, and each tap decodes a new bitmap.
                        Bitmap sticker = BitmapFactory.decodeResource(getResources(), ResourceUtils.stickers[position]);
                        listener.onStickerApplied(sticker);
                    }
                }));
        // Cancel only notifies the listener; removing the panel is left to it.
        view.findViewById(R.id.txt_sticker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerCancel();
            }
        });
        return view;
    }
}
