/*
 * Shows a greeting image passed in through the intent extras and lets the user save it to a folder
 * on external storage or share it through a chooser. onCreate first shows a local decode of the
 * image, then has Picasso load image_url into the same view, and derives file_name from that URL.
 * Both menu actions and the permission callback call saveImage, which renders the view itself
 * rather than copying the source file. The m_share flag, set by the menu handler, tells
 * onRequestPermissionsResult which action to resume once storage permission is granted. imageFile,
 * set by saveImage, is the file the share intent points at.
 */
package com.elrovik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ramadan.qibla.prayertimes.R;
import com.quadevel.prayertimes.allah.databinding.ActivityElroVikBinding;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ElroVikActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 0;
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private static final int PICK_APP = 1, PICK_OPTION = 2;
    AdRequest adRequest;
    /**
     * Request code for the share chooser; onActivityResult matches on it to increment count when
     * the chooser returns.
     */
    private static final int SHARE_IMAGE = 5;
    private AdView mAdmobView;
    /**
     * mshare and m_share are set together by the menu handler, to 0 and false for save or 1 and
     * true for share; m_share is the one read in onRequestPermissionsResult to pick which action
     * to resume.
     */
    int mshare = 0;
    boolean m_share = false;
    /**
     * Either a local file path that decodeBitmap reads with decodeFile, or a value starting with
     * "https", for which the encoded image bytes arrive separately as EXTRA_BITMAP.
     */
    String path = "";
    String image_url = "";
    String file_name = "";
    ActivityElroVikBinding binding;

    int count = 2;

    Bitmap bmp;
    /**
     * Target file of the latest saveImage call; both share paths read it for EXTRA_STREAM.
     */
    File imageFile;
    Bundle extra;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ramadan_greetings);


        setSupportActionBar(binding.lyToolbar.toolbar);
        setTitle(getString(R.string.menu_ramadan_greetings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The back arrow is tinted white with SRC_ATOP before it becomes the up indicator.
        final Drawable upArrow = ContextCompat.getDrawable(this, com.sahaab.hijrical.R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        mAdmobView = (AdView) findViewById(R.id.banner_container);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
        // The banner keeps the visibility the layout gives it until an ad loads; a failed load
        // leaves it unchanged.
        mAdmobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdmobView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        // An ad is requested only while the stored remove-ads flag is false.
        if(!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased"))
        mAdmobView.loadAd(adRequest);

        // Clear images left over from earlier shares
        File dir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(com.sahaab.hijrical.R.string.app_name));
        // Only the share folder is emptied at each create, so shared copies do not pile up there
        // and saveImage() does not find a stale file of the same name. Files in the save folder are
        // kept.
        if (dir.exists() && dir.isDirectory()) {
            // dir.list() returns null on an I/O error, hence the null check; the result of each
            // delete is ignored, so a file that cannot be removed stays.
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }

        }

        extra = getIntent().getExtras();
        if (extra != null) {
            LogUtils.i(extra.getString(Utils.EXTRA_POS) + " EXTRA_PATH " + extra.getString(Utils.EXTRA_PATH));
            path = extra.getString(Utils.EXTRA_PATH);
            image_url = extra.getString(Utils.EXTRA_IMAGE_URL);
            // The local decode fills the view at once; Picasso then replaces it with the image
            // from image_url, fitted to the view's measured size.
            binding.greetLayout.setImageBitmap(decodeBitmap());
            LogUtils.i("ElroVikActivity onCreate image_url " + extra.getString(Utils.EXTRA_PATH));
            Picasso.with(this).load(image_url).fit().into(binding.greetLayout);
            // The name keeps its leading slash: a URL ending in "/eid.jpg" gives "/eid.jpg". File
            // collapses the doubled separator this makes in saveImage(). image_url must be non-null
            // whenever extras are present.
            file_name = image_url.substring(image_url.lastIndexOf("/"));
            LogUtils.i("ElroVikActivity onCreate file_name " + file_name);

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, including ones the switch does not match.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_save:
                // The flags record which action was asked for, so that if a permission request
                // interrupts it, onRequestPermissionsResult can run the same action later.
                mshare = 0;
                m_share = false;
                // When permission is missing, hasStoragePermission has already started the request
                // and returns false, so nothing more happens here until the result callback.
                if (hasStoragePermission()) {
                    // Saved copies go to a folder at the storage root named by folder_name, unlike
                    // shared copies, which go under Pictures and are cleared in onCreate.
                    File dir = new File(Environment
                            .getExternalStorageDirectory(), getString(R.string.folder_name));
                    if (!dir.exists()) {
                        // mkdir creates only the last level; if the folder is still missing,
                        // createNewFile in saveImage throws and the write error toast is shown.
                        dir.mkdir();
                    }
                    // saveImage() returns the target path whether or not it wrote a new file, and null
                    // when writing it failed.
                    String saved = saveImage(dir);
                    if (saved == null) {
                        break;
                    }
                    Utils.Toast(this,getString(R.string.lbl_save_success,saved));
                    // The Handler is bound to the main thread's looper, so count is incremented
                    // there two seconds after a successful save.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            LogUtils.i(" Runnable ");
                            count++;
                        }
                    }, 2000);
                }
                break;

            case R.id.action_share:
                mshare = 1;
                m_share = true;
                if (hasStoragePermission()) {

                    File dir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(com.sahaab.hijrical.R.string.app_name));
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    // Must run before the intent is built, because it sets imageFile, which
                    // EXTRA_STREAM points at. Nothing is shared when writing the file failed.
                    if (saveImage(dir) == null) {
                        break;
                    }

                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("image/*");
// Add data to the intent, the receiving app will decide
// what to do with it.
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(com.sahaab.hijrical.R.string.app_name));
                    // Uri.fromFile gives a file URI to the copy in the public Pictures folder.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.short_url));
                    // SHARE_IMAGE lets onActivityResult recognise the return from the chooser.
                    startActivityForResult(Intent.createChooser(share, getString(R.string.action_share)), SHARE_IMAGE);
                }
                break;
        }
        return true;
    }

    /**
     * Picks the decode source from path: a value starting with "https" means the bytes came as
     * EXTRA_BITMAP, and anything else is read as a file path. The result is also kept in bmp.
     * BitmapFactory returns null when the data cannot be decoded, and the view then stays empty
     * until Picasso delivers the image.
     */
    public Bitmap decodeBitmap() {
        if (path.startsWith("https")) {
            byte[] byteArray = getIntent().getByteArrayExtra(Utils.EXTRA_BITMAP);
            bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } else {
            bmp = BitmapFactory.decodeFile(path);
        }
        return bmp;

    }

    /**
     * Renders the displayed view to a JPEG at quality 100, stored as dir plus file_name. An
     * existing file is left untouched and only an error toast is shown. An exception is printed
     * and shown as an error toast, and then null is returned instead of the path.
     */
    public String saveImage(File dir) {

        try {
            imageFile = new File(dir.getAbsolutePath() + File.separator + file_name);
            // Because the share folder is emptied in onCreate, a second share of the same image in
            // one session finds the file and reuses it, still returning its path.
            if (!imageFile.exists()) {
                View v = binding.greetLayout;
                // Captures what the view currently shows, including Picasso's fitted image, at the
                // view's own width and height laid out from origin 0,0.
                v.setDrawingCacheEnabled(true);
                int measuredHeight = binding.greetLayout.getHeight();
                v.layout(0, 0, binding.greetLayout.getWidth(), measuredHeight);
                v.buildDrawingCache(true);
                // createBitmap copies the cache, so the pixels survive disabling and clearing the
                // cache on the next line.
                Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false); // clear drawing cache
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Encoding into memory first means the file is created only after compression has
                // succeeded.
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                imageFile = new File(dir.getAbsolutePath() + File.separator + file_name);
                LogUtils.i(" path " + imageFile.getAbsolutePath());
                // createNewFile throws an IOException when the folder does not exist, which lands
                // in the outer catch.
                imageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    // The finally closes the stream even when the write throws; the exception
                    // still reaches the outer catch and makes the method return null.
                    fos.write(bytes.toByteArray());
                } finally {
                    fos.close();
                }

            } else {
                Utils.Toast(this,getString(R.string.lbl_save_err));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.Toast(this,getString(R.string.lbl_write_err));
            return null;
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * On API 23 and above, checks both storage permissions; if either is missing, it requests the
     * pair with request code 124 and returns false, and the answer arrives later in
     * onRequestPermissionsResult. Below API 23 the permissions are granted at install, so it
     * returns true.
     */
    public boolean hasStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(ElroVikActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ElroVikActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                requestPermissions(permissions, 124);

                return false;

            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, is ignored; otherwise both
        // entries must be granted, in the order they were requested: write, then read.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                LogUtils.i(m_share + " mshare " + mshare);
                // Resumes the action chosen before the request: with m_share false this repeats
                // the save branch of onOptionsItemSelected, with it true the share branch,
                // including the null check on saveImage.
                if (!m_share) {
                    File dir = new File(Environment
                            .getExternalStorageDirectory(), getString(R.string.folder_name));
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    String saved = saveImage(dir);
                    if (saved == null) {
                        return;
                    }
                    Utils.Toast(this,getString(R.string.lbl_save_success,saved));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            LogUtils.i(" Runnable ");
                            count++;
                        }
                    }, 2000);
                } else if (m_share) {
                    File dir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(com.sahaab.hijrical.R.string.app_name));
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    if (saveImage(dir) == null) {
                        return;
                    }
                    LogUtils.i(" Runnable " + imageFile.getAbsolutePath());
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("image/*");
// Add data to the intent, the receiving app will decide
// what to do with it.
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(com.sahaab.hijrical.R.string.app_name));
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.short_url));
                    startActivityForResult(Intent.createChooser(share, getString(R.string.action_share)), SHARE_IMAGE);

                }
            } else {
                Utils.Toast(this,getString(R.string.no_storage_permission));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish() closes the activity directly; the toolbar's up arrow also ends up here.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(" photo_path: " + requestCode);
        if (requestCode == SHARE_IMAGE) {
            // count is incremented however the chooser ended, since resultCode is not checked.
            count++;

        }
    }

}
