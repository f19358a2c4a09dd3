package com.telrano.selfiecamera.gpufilters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Creates the filter for a position of AppUtils.filters / filter_names. Each position has a filter
 * of its own class, since the screens tell filters apart by class.
 */
public class GPUImageFilterTools {

    /**
     * Hands the position's filter to the listener. Position 0, "Normal", and any position past the
     * list get the plain filter, which leaves the picture as it is.
     */
    public void applyEffects(int position, Context context, OnGpuImageFilterChosenListener listener) {
        GPUImageFilter filter;
        switch (position) {
            case 1:
                filter = new GPUImageGrayscaleFilter();
                break;
            case 2:
                filter = new GPUImageSepiaToneFilter();
                break;
            case 3:
                filter = new GPUImageColorInvertFilter();
                break;
            case 4:
                filter = new GPUImageVignetteFilter();
                break;
            default:
                filter = new GPUImageFilter();
                break;
        }
        listener.onGpuImageFilterChosenListener(filter);
    }

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }
}
