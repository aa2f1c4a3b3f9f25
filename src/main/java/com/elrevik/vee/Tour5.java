/*
 * Fifth page of the introductory tour shown before login. It inflates the tour5 layout and sets
 * the fonts of its two text views from asset files.
 */
package com.elrevik.vee;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * @description Tour5 screen show in introductory screen of Login in App.
 */
public class Tour5 extends Fragment{

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.tour5, container, false);
		
		// Unlike the earlier pages, the first text view gets the regular face and the second gets
		// bold; both faces are created from assets on each call.
		Typeface tfOpenSanReg = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
		Typeface tfOpenSanBold = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Bold.ttf");
		((TextView) rootview.findViewById(R.id.textView_tour51)).setTypeface(tfOpenSanReg); 
		((TextView) rootview.findViewById(R.id.textView_tour52)).setTypeface(tfOpenSanBold); 
		return rootview;
	}

}
