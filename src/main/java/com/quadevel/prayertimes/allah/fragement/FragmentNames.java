/*
 * Shows the entries of the names list one at a time, each with its text, English meaning, number
 * and an image, and plays a recording of the current entry. The rows are read from the database
 * once in onActivityCreated. The shared index id picks the row for the text, the image asset and
 * the sound asset, and it is clamped to 0..99. An arrow tap slides the content out, swaps it 150
 * ms later and slides it back in. A single MediaPlayer made with the view is reused for every tap
 * and released in onDestroyView, and the banner ad loads only when ad removal has not been bought.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.adapter.AdapterCalender;
import com.quadevel.prayertimes.allah.database.Database;
import com.quadevel.prayertimes.allah.model.AllahNames;
import com.quadevel.prayertimes.allah.model.Country;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FragmentNames extends Fragment {

    EditText editsearch;
    ListView list;
    AdapterCalender adapter;
    String type = "country";
    TextView txt_name_ar, txt_name_en, txt_counter;
    String[] city_name;
    AdRequest adRequest;
    private AdView mAdmobView;
    ImageView img_allah, img_tone, img_slider_next, img_slider_previous;
    LinearLayout lyt_content;
    MediaPlayer player;
    private Database db;
    ArrayList<Country> arraylist = new ArrayList<>();
    List<AllahNames> dblist;
    /**
     * Index into dblist, kept between 0 and 99, so the list needs at least 100 rows.
     */
    int id = 0;
    int interflag = 2;
    private Cursor employees;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_names, container, false);

        mAdmobView = (AdView) view.findViewById(R.id.banner_container);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
        // Load ads into Banner Ads
        mAdmobView.setAdListener(new AdListener() {
            // Shows the banner view once an ad has loaded. Nothing changes when loading fails.
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdmobView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }
        });

        boolean isPurchased = Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased");
        if (!isPurchased) {
            mAdmobView.loadAd(adRequest);
        }

        // Made once here rather than on each tap, so playTone can use isPlaying on this same
        // player to decide between starting and stopping.
        player = new MediaPlayer();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // The player is made with the view, so it is released with it.
    @Override
    public void onDestroyView() {
        player.release();
        super.onDestroyView();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Tracker mTracker = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        mTracker.setScreenName("100 Names");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The stored theme number picks the background. 0 uses the default drawable, and any other
        // value n is looked up by name at run time, so 2 becomes "<package>:drawable/theme2".
        long position_prefrence = Utils.getInstance(getActivity()).loadLong("user_theme");
        LinearLayout theme = (LinearLayout) getView().findViewById(R.id.layout_allah);
        LogUtils.i("position_prefrence" + position_prefrence);
        if (position_prefrence == 0) {
            theme.setBackgroundResource(R.drawable.bg_main);
        } else {
            String setBackground;
            setBackground = "theme" + position_prefrence;
            String name = getActivity().getPackageName();
            String path = name + ":drawable/";
            int imageResource = getResources().getIdentifier(path + setBackground, null, null);
            theme.setBackgroundResource(imageResource);
        }

        txt_name_ar = (TextView) getView().findViewById(R.id.txt_name_ar);
        txt_name_en = (TextView) getView().findViewById(R.id.txt_name_en);
        txt_counter = (TextView) getView().findViewById(R.id.txt_counter);

        db = new Database(getActivity());
        dblist = db.getAllahNames();
        // The top text shows language_eu, and the counter shows the row's own id field rather than
        // its position in the list.
        txt_name_ar.setText(dblist.get(0).language_eu);
        txt_name_en.setText(dblist.get(0).language_en);
        txt_counter.setText(getString(R.string.txt_counter, dblist.get(0).id));
        lyt_content = (LinearLayout) getView().findViewById(R.id.lyt_content);
        img_tone = (ImageView) getView().findViewById(R.id.img_tone);
        img_allah = (ImageView) getView().findViewById(R.id.img_allah);
        img_slider_next = (ImageView) getView().findViewById(R.id.img_slider_next);
        img_slider_previous = (ImageView) getView().findViewById(R.id.img_slider_previous);
        img_allah.setImageDrawable(loadImageFromAsset(dblist.get(0).name));

        LogUtils.i("", "" + dblist.get(0).name);
        changeSliderView();

        img_slider_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interflag = interflag + 1;
                // The slide-out starts at once. The content swap and slide-in wait 150 ms in a
                // posted runnable.
                Animation slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
                lyt_content.startAnimation(slideup);
                Runnable runnable = new Runnable() {
                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void run() {
                        // Keeps id at 99, the list's last index, at the last name. The next arrow
                        // is hidden from there, but quick taps can still be queued.
                        id = id + 1;
                        if (id >= 99) {
                            id = 99;
                        }

                        // Every field is read from row id after the clamp, so the text, number and
                        // image all refer to the same entry.
                        txt_name_ar.setText(dblist.get(id).language_eu);

                        txt_name_en.setText(dblist.get(id).language_en);
                        txt_counter.setText(getString(R.string.txt_counter, dblist.get(id).id));
                        img_allah.setImageDrawable(loadImageFromAsset(dblist.get(id).name));

                        Animation slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
                        lyt_content.startAnimation(slidedown);
                        changeSliderView();
                    }
                };
                new Handler().postDelayed(runnable, 150);


            }
        });
        img_slider_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interflag = interflag + 1;
                Animation slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
                lyt_content.startAnimation(slideup);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        id = id - 1;
                        // From id 1 a tap gives 0. A second tap queued before the arrow hides
                        // would give -1, which is reset to 0.
                        if (id <= 0) {
                            id = 0;
                        }

                        txt_name_ar.setText(dblist.get(id).language_eu);

                        txt_name_en.setText(dblist.get(id).language_en);
                        img_allah.setImageDrawable(loadImageFromAsset(dblist.get(id).name));
                        txt_counter.setText(getString(R.string.txt_counter, dblist.get(id).id));
                        Animation slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
                        lyt_content.startAnimation(slidedown);
                        changeSliderView();
                    }
                };
                new Handler().postDelayed(runnable, 150);

            }
        });

        img_tone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles: the first plays the current entry's recording, and the next
                // tap stops it.
                playTone(id);
            }
        });
    }


    public void playTone(int pos) {

        try {
            // The asset is opened before the player is checked. A missing "sound/<name>.mp3"
            // throws here, so that tap neither starts nor stops playback.
            AssetFileDescriptor afd = getActivity().getAssets().openFd("sound/" + dblist.get(pos).name + ".mp3");
            // Pressing while playing only stops. A stopped player must be reset before it can play
            // again, and the else branch does that on the next tap.
            if (player.isPlaying()) {
                player.stop();
                img_tone.setImageResource(R.drawable.play);
            } else {
                player.stop();
                // reset returns the player to its idle state, so a data source can be set for
                // whichever entry is now shown.
                player.reset();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                player.prepare();
                player.start();
                img_tone.setImageResource(R.drawable.stop);
            }
            // Set again on every tap. When a recording ends, the icon returns to play, so the next
            // tap starts playback instead of stopping.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    img_tone.setImageResource(R.drawable.play);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads "images/<name>_480.jpg" from assets. Returns null if the file cannot be opened, which
     * clears the image view.
     */
    public Drawable loadImageFromAsset(String name) {
        try {
            // get input stream
            AssetManager mngr = getActivity().getAssets();
            InputStream ims = null;
            ims = mngr.open("images/" + name + "_480.jpg");
            // load image as Drawable
            return Drawable.createFromStream(ims, null);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Hides the previous arrow at 0 and the next arrow at 99. INVISIBLE is used, so the layout
     * keeps their space.
     */
    public void changeSliderView() {
        LogUtils.i("FragmentNames changeSliderView id " + id);
        if (id <= 0) {
            img_slider_previous.setVisibility(View.INVISIBLE);
        } else {
            img_slider_previous.setVisibility(View.VISIBLE);
        }

        if (id >= 99) {
            img_slider_next.setVisibility(View.INVISIBLE);
        } else {
            img_slider_next.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the database opened in onActivityCreated when the fragment stops.
        db.close();
    }

}
