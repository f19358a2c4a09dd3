// Stand-in for a GPUImage filter (jp.co.cyberagent.android.gpuimage) that GPUImageFilterTools
// creates: warm brown tones. It draws nothing here; its own class tells it apart from the other filters.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSepiaToneFilter extends GPUImageFilter {
}
