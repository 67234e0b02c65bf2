/*
 * Feeds a grid with one ImageView per entry of the caller's bitmap list. getView binds the bitmap
 * at each position and, on a tap, passes that position and the fixed value 1 to the hosting
 * context's onClick.
 */
package com.elrovik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ramadan.qibla.prayertimes.R;
import com.elrovik.interfaces.GalleryClickListener;

import java.util.ArrayList;

/**
 * Grid adapter over arr_bitmap. Taps go to the hosting context through GalleryClickListener.
 */
public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater = null;
	GalleryClickListener clickListener;
	/**
	 * The constructor replaces this empty list with the caller's own instance, which getCount and
	 * getView then read.
	 */
	ArrayList<Bitmap> arr_bitmap = new ArrayList<>();
	String[] gallery_img;


	public GalleryAdapter(Context context, String[] gallery_img, ArrayList<Bitmap> arr_bitmap) {
		this.mContext = context;
		this.gallery_img = gallery_img;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arr_bitmap = arr_bitmap;

		try
		{
			// The context must implement GalleryClickListener. Otherwise construction fails with a
			// ClassCastException.
			clickListener = (GalleryClickListener) mContext;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException( " exception "+e.getMessage());
		}

	}

	public int getCount() {
		return arr_bitmap.size();

	}

	public Object getItem(int position) {
		// Returns the position itself rather than the bitmap, so getItem yields an Integer.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView( final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is not reused: each call inflates a new view with no parent.
		View gridView = inflater.inflate(R.layout.gallery_image, null);

		ImageView iv = (ImageView)gridView.findViewById(R.id.gal_img);
		iv.setImageBitmap(arr_bitmap.get(position));

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final, so each click listener reports the position it was built for.
				clickListener.onClick(position, 1);
			}
		});



		return gridView;
	}




}
