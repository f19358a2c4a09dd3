package com.telrano.selfiecamera.gpufilters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.InvertFilter;
import jp.co.cyberagent.android.gpuimage.SepiaFilter;
import jp.co.cyberagent.android.gpuimage.VignetteFilter;
import jp.co.cyberagent.android.gpuimage.v;

/**
 * Creates the filter for a position of AppUtils.filters / filter_names. Each position has a filter
 * of its own class, since the screens tell filters apart by class.
 */
public class GPUImageFilterTools {

    /**
     * Hands the position's filter to the listener. Position 0, "Normal", and any position past the
     * list get the plain filter, which leaves the picture as it is.
     */
    public void Applyeffects(int position, Context context, OnGpuImageFilterChosenListener listener) {
        v filter;
        switch (position) {
            case 1:
                filter = new GrayscaleFilter();
                break;
            case 2:
                filter = new SepiaFilter();
                break;
            case 3:
                filter = new InvertFilter();
                break;
            case 4:
                filter = new VignetteFilter();
                break;
            default:
                filter = new v();
                break;
        }
        listener.onGpuImageFilterChosenListener(filter);
    }

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(v filter);
    }
}
