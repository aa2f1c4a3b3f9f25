package com.privaria.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One plain row per tag in the tag search list. The list is kept by reference, so tags the
 * screen adds to it show after notifyDataSetChanged().
 */
public class SearchActivityAdapter extends ArrayAdapter<String> {

	public SearchActivityAdapter(Context context, ArrayList<String> tags) {
		super(context, android.R.layout.simple_list_item_1, tags);
	}
}
