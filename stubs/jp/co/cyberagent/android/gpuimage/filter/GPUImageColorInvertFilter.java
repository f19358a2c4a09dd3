// Stand-in for a GPUImage filter (jp.co.cyberagent.android.gpuimage) that GPUImageFilterTools
// creates: inverted colours. It draws nothing here; its own class tells it apart from the other filters.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorInvertFilter extends GPUImageFilter {
}
