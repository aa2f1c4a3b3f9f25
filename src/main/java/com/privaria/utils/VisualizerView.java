package com.privaria.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The audio recorder's visualizer area; WritePostScreen only looks it up.
 */
public class VisualizerView extends View {

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
