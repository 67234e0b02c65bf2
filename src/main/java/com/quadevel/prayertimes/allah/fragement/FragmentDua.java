/*
 * Shows eight fasting and meal duas one at a time, pages through them with animated arrows, and
 * plays each dua's recording from the app assets. The duas are read from the database once in
 * onActivityCreated. The shared index id selects both the database row and the matching English
 * title, and counter holds the 1-based number shown to the user. A radio group picks whether the
 * dua appears in Arabic, pronunciation or translation, and every page change applies that choice
 * again. The banner ad loads only when the remove-ads flag is unset, and the database is closed in
 * onStop.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.res.AssetFileDescriptor;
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
import android.widget.RadioGroup;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the radio group's listener, so a change of language redraws the current dua
 * straight away.
 */
public class FragmentDua extends Fragment implements RadioGroup.OnCheckedChangeListener {

    EditText editsearch;
    ListView list;
    AdapterCalender adapter;
    String type = "country";
    String[] city_name;
    AdRequest adRequest;
    TextView txt_name_all, txt_name_en, txt_counter;
    private AdView mAdmobView;
    ImageView img_allah, img_tone, img_stop, img_slider_next, img_slider_previous;
    LinearLayout lyt_content;
    MediaPlayer player;
    private Database db;
    ArrayList<Country> arraylist = new ArrayList<>();
    List<AllahNames> dblist;
    /**
     * Index into both dblist and title. The arrows keep it between 0 and 7, so dblist needs at
     * least eight rows.
     */
    int id = 0;
    /**
     * Kept equal to id + 1 and passed to the counter string. It is moved and clamped alongside id
     * rather than computed from it.
     */
    int counter = 1;
    RadioGroup radioGroup;
    AdView mAdView;
    /**
     * Titles by position: title[id] is shown beside row id of the list from getAllDuas, so this
     * order pairs each title with the row at the same index.
     */
    String[] title = {"Invocations for breaking the fast",
            "Invocations before eating",
            "Invocations after eating",
            "A dinner guest's invocation for his host",
            "Invocation for someone who gives you drink or offers it to you",
            "Invocation for a family who invites you to break your fast with them",
            "Invocation for someone who offers you food when you are fasting, which you decline",
            "What to say when you are fasting and someone is rude to you"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dua, container, false);
        mAdmobView = (AdView) view.findViewById(R.id.banner_container);
        // The request is built every time the view is created, but it is only sent when the user
        // has not bought ad removal.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
        boolean isPurchased = Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased");
        if (!isPurchased) {
            mAdmobView.loadAd(adRequest);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        player = new MediaPlayer();
        Tracker mTracker = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        mTracker.setScreenName("Dua");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        txt_name_all = (TextView) getView().findViewById(R.id.txt_name_all);
        txt_name_en = (TextView) getView().findViewById(R.id.txt_name_en);
        txt_counter = (TextView) getView().findViewById(R.id.txt_counter);
        radioGroup = (RadioGroup) getView().findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        // The stored theme number picks the background. 0 uses the default drawable, and any other
        // value n is looked up by name at run time, so 3 becomes "<package>:drawable/theme3".
        long position_prefrence = Utils.getInstance(getActivity()).loadLong("user_theme");
        LinearLayout theme = (LinearLayout) getView().findViewById(R.id.layoutdua);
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
        db = new Database(getActivity());
        dblist = db.getAllDuas();
        // Starts on the Arabic text of the first dua whatever button is checked. Later page
        // changes follow the checked button through showCheckedLanguage.
        txt_name_all.setText(dblist.get(0).language_ar);
        txt_name_en.setText(title[id]);
        txt_counter.setText(getString(R.string.txt_counter_dua, counter));
        lyt_content = (LinearLayout) getView().findViewById(R.id.lyt_content);
        img_tone = (ImageView) getView().findViewById(R.id.img_tone);
        img_stop = (ImageView) getView().findViewById(R.id.img_stop);
        img_slider_next = (ImageView) getView().findViewById(R.id.img_slider_next);
        img_slider_previous = (ImageView) getView().findViewById(R.id.img_slider_previous);
        LogUtils.i("", "" + dblist.get(0).name);
        // Hides the previous arrow, because id starts at 0.
        changeSliderView();

        img_slider_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-out animation starts at once. The content swap and slide-in run in a
                // runnable posted 150 ms later, so the old text does not change before it starts
                // moving.
                Animation slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
                lyt_content.startAnimation(slideup);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        id = id + 1;
                        counter = counter + 1;
                        // Clamps at the last dua. From id 6 a tap gives id 7 and counter 8. A
                        // further tap queued before the arrow hides would give 8 and 9, which are
                        // reset to 7 and 8.
                        if (id >= 7) {
                            id = 7;
                            counter = 8;
                        }
                        showCheckedLanguage();
                        txt_name_en.setText(title[id]);
                        txt_counter.setText(getString(R.string.txt_counter_dua, counter));
                        Animation slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
                        lyt_content.startAnimation(slidedown);
                        changeSliderView();
                    }
                };
                new Handler().postDelayed(runnable, 150);
                // Runs on the tap itself, before the delayed page change, so the old dua's audio
                // is stopped before the new dua appears.
                stopTone();

            }
        });
        img_slider_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
                lyt_content.startAnimation(slideup);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        id = id - 1;
                        counter = counter - 1;
                        // Mirrors the clamp on the next arrow. From id 1 a tap gives id 0 and
                        // counter 1, and an extra queued tap is held at 0 and 1.
                        if (id <= 0) {
                            id = 0;
                            counter = 1;
                        }
                        txt_name_en.setText(title[id]);

                        showCheckedLanguage();
                        txt_counter.setText(getString(R.string.txt_counter_dua, counter));
                        Animation slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
                        lyt_content.startAnimation(slidedown);
                        changeSliderView();
                    }
                };
                new Handler().postDelayed(runnable, 150);
                stopTone();
            }
        });

        img_tone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the recording for the dua on screen now, using the current id rather than
                // one captured when the listener was set.
                playTone(id);
            }
        });

        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTone();
            }
        });

    }

    /**
     * Swaps the stop icon back to the play icon only when something is playing. If playback
     * already ended, the completion listener has done that swap.
     */
    public void stopTone() {
        if (player.isPlaying()) {
            player.stop();
            img_tone.setVisibility(View.VISIBLE);
            img_stop.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the current dua in the language whose button is checked. If no button is checked, -1
     * matches no case and the text stays unchanged.
     */
    public void showCheckedLanguage() {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        showLanguage(checkedId);
    }

    /**
     * Maps each of the three language buttons to the matching text field of row id, so the caller
     * must keep id within the list.
     */
    public void showLanguage(int checkedId) {
        switch (checkedId) {
            case R.id.menu_arabic:
                txt_name_all.setText(dblist.get(id).language_ar);
                break;
            case R.id.menu_pronun:
                txt_name_all.setText(dblist.get(id).language_eu);
                LogUtils.i("FragmentDua" + " showCheckedLanguage pronun" + " " + dblist.get(id).language_eu + " Name " + dblist.get(id).getName());
                break;
            case R.id.menu_translation:
                txt_name_all.setText(dblist.get(id).language_en);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires on each new selection, so the text changes language without a page change.
        showLanguage(checkedId);
    }

    public void playTone(int pos) {

        try {
            // The asset path is built from the row's name, so a row named x loads "dua/x.mp3". If
            // the file cannot be opened, the IOException is logged and both buttons stay as they
            // were.
            AssetFileDescriptor afd = getActivity().getAssets().openFd("dua/" + dblist.get(pos).name + ".mp3");
            // A new player is made on each tap and the field is pointed at it, so stopTone and
            // isPlaying act on the latest one.
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
            // While a recording plays, the play button is hidden and the stop button shown. The
            // completion listener below swaps them back when the recording ends.
            img_tone.setVisibility(View.GONE);
            img_stop.setVisibility(View.VISIBLE);


            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.i("FragmentDua" + " onCompletion" + " ");
                    img_stop.setVisibility(View.GONE);
                    img_tone.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the arrows in step with id: previous is hidden at 0 and next at 7. INVISIBLE is used,
     * so the layout keeps their space and the content does not shift.
     */
    public void changeSliderView() {
        if (id <= 0) {
            img_slider_previous.setVisibility(View.INVISIBLE);
        } else {
            img_slider_previous.setVisibility(View.VISIBLE);
        }

        if (id >= 7) {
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
