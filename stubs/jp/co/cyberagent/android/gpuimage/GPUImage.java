// Stand-in for GPUImage's renderer (jp.co.cyberagent.android.gpuimage). GPUImage is an OpenGL ES
// renderer that cannot render here: this one gives the view a renderer that draws nothing, starts
// the camera preview, keeps the filter and the image, and hands the image back as it is.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImage {
    private GLSurfaceView glSurfaceView;
    private GPUImageFilter filter;
    private Bitmap image;

    public GPUImage(Context context) {
    }

    /**
     * Gives the view a renderer that draws nothing, so the view's render calls work.
     */
    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
    }

    /**
     * Starts the camera's preview. Rotation and mirroring would only matter for drawing.
     */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.startPreview();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Asks the view, if there is one, for a render.
     */
    public void requestRender() {
        if (glSurfaceView != null)
            glSurfaceView.requestRender();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /**
     * The kept image as it is: nothing is drawn through the filter.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
