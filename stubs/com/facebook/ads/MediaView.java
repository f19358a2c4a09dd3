// Stand-in for the ad service's MediaView (com.facebook.ads): a plain view a layout can hold,
// where the ad's cover would go.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
