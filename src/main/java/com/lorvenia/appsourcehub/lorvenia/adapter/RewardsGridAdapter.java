/*
 * Backs a grid from three arrays read in parallel by position. titles alone sets the count, so
 * images and done must be at least that long or getView fails with an index error.
 */
package com.lorvenia.appsourcehub.lorvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;

/**
 * Rows of rewards: each shows its image and title, and a done mark while done[position] is set.
 * The caller keeps changing the same done array and then calls notifyDataSetChanged.
 */
public class RewardsGridAdapter extends BaseAdapter {

    private Context mContext;
    private String[] titles;
    private int[] images;
    /**
     * Kept by reference, so changes the caller makes to this array show on the next redraw.
     */
    private boolean[] done;

    public RewardsGridAdapter(Context context, String[] titles, int[] images, boolean[] done) {
        this.mContext = context;
        this.titles = titles;
        this.images = images;
        this.done = done;
    }

    public int getCount() {
        return titles.length;
    }

    public Object getItem(int position) {
        return titles[position];
    }

    public long getItemId(int position) {
        // The position doubles as the id, since rows have no other key.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; a recycled view is then refilled in
        // full.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_reward, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_reward)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.tv_reward)).setText(titles[position]);
        // Set on every call because recycled views keep the previous mark; INVISIBLE keeps the
        // mark's space so rows stay aligned.
        convertView.findViewById(R.id.iv_reward_done).setVisibility(done[position] ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
