/*
 * Stand-in for the wave library's WaveSurfaceView: the SurfaceView the recorder draws on.
 */
package com.cokus.wavelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class WaveSurfaceView extends SurfaceView {
    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
