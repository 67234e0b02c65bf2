package com.quadevel.prayertimes.allah.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.ActivityDetails;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.Utils;

/**
 * One row per daily dua, with the image and text ActivityDetails shows. A tap opens
 * ActivityDetails at that row's index under the "Position" key.
 */
public class App_adapter extends BaseAdapter {

    private final Context context;
    private final String[] duas;
    private final TypedArray images;

    public App_adapter(Context context) {
        this.context = context;
        duas = context.getResources().getStringArray(R.array.duas_array);
        images = new Utils(context).imgsduas;
    }

    @Override
    public int getCount() {
        return duas.length;
    }

    @Override
    public Object getItem(int position) {
        return duas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_dua, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_dua)).setImageResource(images.getResourceId(position, -1));
        ((TextView) convertView.findViewById(R.id.txt_dua)).setText(duas[position]);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityDetails.class).putExtra("Position", position));
            }
        });
        return convertView;
    }
}
