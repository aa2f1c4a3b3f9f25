/*
 * Third page of the introductory tour shown before login. It inflates the tour3 layout and sets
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
 * @description Tour3 screen show in introductory screen of Login in App.
 */
public class Tour3 extends Fragment{

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.tour3, container, false);
		
		// Both typefaces are created from assets on each onCreateView call; the first text view
		// gets bold and the second regular, and the view is returned unattached for the fragment
		// to add.
		Typeface tfOpenSanReg = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
		Typeface tfOpenSanBold = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Bold.ttf");
		
		((TextView) rootview.findViewById(R.id.textView_tour31)).setTypeface(tfOpenSanBold); 
		((TextView) rootview.findViewById(R.id.textView_tour32)).setTypeface(tfOpenSanReg);
		return rootview;
	}

}
