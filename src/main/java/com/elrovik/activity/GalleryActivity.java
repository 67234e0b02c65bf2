/*
 * Loads a list of image URLs into bitmaps, a page at a time, and shows them in a list backed by
 * GalleryAdapter. onCreate starts the first LoadPageTask when the device is online, and the scroll
 * listener starts each later one. Every task appends its page to arr_bitmap and advances fromlimt.
 * loadingMore gates the two: it starts true, so no scroll load can begin before the first page
 * arrives, and only onPostExecute clears it.
 */
package com.elrovik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ramadan.qibla.prayertimes.R;
import com.elrovik.adapter.GalleryAdapter;
import com.elrovik.interfaces.GalleryClickListener;
import com.quadevel.prayertimes.allah.databinding.ActivityGalleryBinding;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Shows the URLs from R.array.gallery_img as bitmaps, loaded nine at a time as the list scrolls.
 * Clicking an item opens ElroVikActivity.
 */
public class GalleryActivity extends AppCompatActivity implements GalleryClickListener {

    ActivityGalleryBinding binding;

    GalleryAdapter adapter;

    private AdView mAdmobView;
    AdView mAdView;
    AdRequest adRequest;
    Bundle extra;

    /**
     * Handed to the adapter as its data list, so onPostExecute only appends to it and notifies.
     * onClick takes entry pos from here and the URL at the same pos from gallery_img.
     */
    ArrayList<Bitmap> arr_bitmap = new ArrayList<>();
    String[] gallery_img;
    /**
     * Index of the first URL the next task fetches; it grows by 9 after each page, so pages cover
     * 0 to 8, 9 to 17 and so on.
     */
    int fromlimt = 0;
    boolean loadMore = false;

    /**
     * Item count at which the scroll listener asks for the next page. With 20 URLs, pages of 9, 9
     * and 2 leave 20 rows while this reaches 27, so the sum can never match again and loading
     * stops.
     */
    int mTotalItemCount = 9;
    /**
     * If the device was offline at start, no first task runs and this stays true, so scrolling
     * never loads.
     */
    Boolean loadingMore = true;
    Boolean stopLoadingData = false;
    String mText = "", mPos = "0";
    int m = 0;
    // The first page's loading dialog; onDestroy closes it if that page is still loading.
    ProgressDialog mdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.menu_ramadan_greetings) + "</font>"));

        gallery_img = getResources().getStringArray(R.array.gallery_img);

        /*Admob banner ad*/
        mAdmobView = (AdView) findViewById(R.id.banner_container);

        final AdRequest adRequest = new AdRequest.Builder().
                addTestDevice("YOUR_TEST_DEVICE_ID").

                build();
        //Setting up the listener
        mAdmobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Show admob view if ads loaded successfully
                mAdmobView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        // The banner loads only when the stored purchase flag is false, and the listener reveals
        // it only after an ad arrives.
        if(!Utils.getInstance(GalleryActivity.this).loadBoolean("pref_is_remove_ads_purchased")) {
            //Loading the ad
            mAdmobView.loadAd(adRequest);
        }

        extra = getIntent().getExtras();
        if(extra!=null){
            mText = extra.getString(Utils.EXTRA_TEXT);
            mPos = extra.getString(Utils.EXTRA_POS);
        }

        if(Utils.getInstance(GalleryActivity.this).isOnline()){
            new LoadPageTask().execute();
        } else {
            Utils.Toast(GalleryActivity.this, getString(R.string.lbl_no_connection));
        }

        binding.gallList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Setting loadingMore and raising the target before starting the task keeps
                // repeated onScroll calls from launching duplicate tasks. Example: 9 rows with
                // rows 3 to 8 visible gives 3 + 6 = 9, so page two is requested and the target
                // becomes 18.
                if ((firstVisibleItem + visibleItemCount == mTotalItemCount) && !loadingMore && !stopLoadingData) {
                    binding.loadingBar.setVisibility(View.VISIBLE);
                    mTotalItemCount = mTotalItemCount + 9;
                    loadingMore = true;
                    loadMore = true;
                    new LoadPageTask().execute();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compresses the clicked bitmap to PNG bytes and passes them to ElroVikActivity, with that
     * row's URL under both the path and URL extras. pos must be valid in both arr_bitmap and
     * gallery_img.
     */
    @Override
    public void onClick(int pos, int isLock) {
        Bitmap bitmap = arr_bitmap.get(pos);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        LogUtils.i("GalleryActivity onClick image_url " + gallery_img[pos]);
        startActivity(new Intent(GalleryActivity.this, ElroVikActivity.class)
        .putExtra(Utils.EXTRA_BITMAP, byteArray)
        .putExtra(Utils.EXTRA_PATH, gallery_img[pos])
        .putExtra(Utils.EXTRA_IMAGE_URL, gallery_img[pos]));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
        super.onDestroy();
    }

    public class LoadPageTask extends AsyncTask<Void, Void, Void>{
        // Filled off the main thread; onPostExecute adds it to arr_bitmap, the adapter's list.
        ArrayList<Bitmap> page = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A dialog is built for every page but shown only when fromlimt is 0; later pages rely
            // on loadingBar, which the scroll listener shows.
            mdialog = new ProgressDialog(GalleryActivity.this);
            mdialog.setTitle(getString(com.sahaab.hijrical.R.string.app_name));
            mdialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            mdialog.setMessage(getString(R.string.progress_dialog_loading));
            mdialog.setCancelable(false);
            if(fromlimt == 0)
            mdialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Covers indexes fromlimt through fromlimt + 8 and skips any past the end of the
            // array, so the last page may be short or empty. Glide's get() blocks this background
            // thread until each 275 by 275 bitmap is ready.
            for(int i = fromlimt; i < fromlimt + 9; i++) {
                if(i < gallery_img.length){
                    Bitmap bitmap;
                    try {
                        bitmap = Glide.
                                with(GalleryActivity.this)
                                .load(gallery_img[i])
                                .asBitmap()
                                .placeholder(com.sahaab.hijrical.R.drawable.ic_launcher)
                                .error(com.sahaab.hijrical.R.drawable.ic_launcher)
                                .into(275, 275)
                                .get();
                        page.add(bitmap);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        // The failed image keeps its cell, showing the error image, so each later
                        // cell stays at its own URL's position.
                        page.add(BitmapFactory.decodeResource(getResources(), com.sahaab.hijrical.R.drawable.ic_launcher));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This test must run before fromlimt is advanced below, so it matches the check that
            // showed the dialog in onPreExecute.
            if(fromlimt == 0)
            mdialog.dismiss();

            arr_bitmap.addAll(page);
            // If the first page is empty, the adapter stays null and the next non-empty page
            // creates it.
            if(arr_bitmap.size() > 0 && adapter == null) {
                adapter = new GalleryAdapter(GalleryActivity.this, gallery_img, arr_bitmap);
                binding.gallList.setAdapter(adapter);
            } else if(adapter != null) {
                adapter.notifyDataSetChanged();
            }

            fromlimt = fromlimt + 9;
            binding.loadingBar.setVisibility(View.GONE);
            loadingMore = false;

            super.onPostExecute(aVoid);
        }
    }
}
