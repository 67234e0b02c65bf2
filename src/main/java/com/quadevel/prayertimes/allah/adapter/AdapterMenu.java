package com.quadevel.prayertimes.allah.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;

import java.util.ArrayList;

/**
 * The drawer's rows, one label each; the selected row is marked with the accent colour.
 */
public class AdapterMenu extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> items;
    private int selection;

    public AdapterMenu(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView label = (TextView) convertView;
        label.setText(items.get(position));
        label.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        label.setBackgroundColor(position == selection
                ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
        return convertView;
    }
}
