// Stand-in for GPUImage's filter base class (jp.co.cyberagent.android.gpuimage). As a filter of its
// own it is the "Normal" one: it leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
