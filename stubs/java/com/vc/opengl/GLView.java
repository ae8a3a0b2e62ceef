// Stand-in for the VV audio/video SDK's video view (the SDK is not served).
package com.vc.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLView extends GLSurfaceView {

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
