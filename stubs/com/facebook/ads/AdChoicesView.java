// Stand-in for the ad service's AdChoicesView (com.facebook.ads): an empty view beside a blank ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }

    /**
     * A blank ad has no choices icon, so the view takes no room (a plain View would take all the
     * room its parent offers).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
