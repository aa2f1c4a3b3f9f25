package com.elrevik.vee;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * @description Tour1 screen show in introductory screen of Login in App.
 */
public class Tour1 extends Fragment{

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.tour1, container, false);
		// First text view bold, second regular, as on the other tour pages.
		Typeface tfOpenSanReg = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
		Typeface tfOpenSanBold = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Bold.ttf");

		((TextView) rootview.findViewById(R.id.textView_tour11)).setTypeface(tfOpenSanBold);
		((TextView) rootview.findViewById(R.id.textView_tour12)).setTypeface(tfOpenSanReg);

		return rootview;
	}

}
