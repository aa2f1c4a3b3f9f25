package com.elrevik.vee.indulge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velvovex.pois.beans.response.POIAutoSuggestResponse;
import com.velvovex.pois.beans.response.POIData;

import java.util.List;

/**
 * Drop-down rows of the check-in place search: one row per place in the search response, showing
 * its name. The server has already matched the places to the typed text, so the filter keeps
 * every row in the response's order; a picked row's position is its index in getPoiDatas().
 */
public class IndulgeCheckinAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private int layoutRes;
    private List<POIData> places;

    /**
     * checkins may be null (no search answered yet); the list is then empty.
     */
    public IndulgeCheckinAdapter(Context context, int layoutRes, POIAutoSuggestResponse checkins) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.places = checkins != null ? checkins.getPoiDatas() : null;
    }

    @Override
    public int getCount() {
        return places != null ? places.size() : 0;
    }

    @Override
    public POIData getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // indulge_checkin_item is a single TextView
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutRes, parent, false));
        row.setText(getItem(position).getName());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = places;
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((POIData) resultValue).getName();
            }
        };
    }
}
