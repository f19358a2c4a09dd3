// Stand-in for GPUImage's filter base class (jp.co.cyberagent.android.gpuimage), under the short
// name the app's code uses. As a filter of its own it is the "Normal" one: it leaves the picture
// as it is.
package jp.co.cyberagent.android.gpuimage;

public class v {
}
