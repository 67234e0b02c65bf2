/*
 * Plays one recitation, whose url and title come from the "Quran" preferences, through a single
 * static MediaPlayer shared by every instance of this screen. onCreate either reattaches to the
 * player already holding the same url or calls play, which releases any earlier player, builds a
 * new one and starts it together with MyService once preparation finishes. The completion and
 * error listeners, and stopPlayback, stop the service and reset the buttons. onClick pauses,
 * resumes, or rebuilds the player when none exists, and showPlaying always sets the play and pause
 * buttons to opposite visibility.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.service.MyService;

import java.io.IOException;

/**
 * Plays the chapter stored in the "Quran" preferences. The player and the progress views are
 * static, because MyService updates them every second while it runs; it runs from the start of
 * playback until the chapter ends. The buttons are static too, so that the player's listeners
 * reach the screen shown now. Leaving the screen keeps the recitation playing, and the
 * service's notification reopens this screen.
 */
public class IndividualChapter extends AppCompatActivity implements View.OnClickListener {

    public static MediaPlayer mediaPlayer;
    public static long totalDuration, currentDuration;
    public static SeekBar seekBar;
    public static TextView txt_totaltime, txt_curenttime;
    /** The url mediaPlayer was given, so that reopening the same chapter keeps playing it. */
    static String playingUrl;
    static ImageView img_play, img_pause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_chapter);
        SharedPreferences sp = getSharedPreferences("Quran", MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(sp.getString("title", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        txt_totaltime = (TextView) findViewById(R.id.txt_totaltime);
        txt_curenttime = (TextView) findViewById(R.id.txt_curenttime);
        img_play = (ImageView) findViewById(R.id.img_play);
        img_pause = (ImageView) findViewById(R.id.img_pause);
        img_play.setOnClickListener(this);
        img_pause.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser skips progress set from code, such as MyService's updates, so only a
                // drag seeks; progress is a percentage, so with totalDuration 300000 ms a progress
                // of 25 seeks to 75000 ms, and the long product cannot overflow.
                if (fromUser && mediaPlayer != null && totalDuration > 0) {
                    mediaPlayer.seekTo((int) (totalDuration * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        String url = sp.getString("url", "");
        // A paused player for the same url is kept as well, and only the buttons are restored from
        // isPlaying; any other url, or no player, starts over.
        if (mediaPlayer != null && url.equals(playingUrl)) {
            showPlaying(mediaPlayer.isPlaying());
        } else {
            play(url);
        }
    }

    /** Drops any earlier chapter, then prepares this one and starts it once it is ready. */
    void play(String url) {
        // The old player must be released and the service stopped before the static field is
        // replaced, or the old player would keep running with nothing pointing at it.
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        playingUrl = url;
        // Neither button works while the chapter is being prepared.
        img_play.setVisibility(View.GONE);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // The service is started only after start(), so its per-second updates read a
                // player that is already playing.
                startService(new Intent(IndividualChapter.this, MyService.class));
                showPlaying(true);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is not released here, so a later tap on play goes through onClick's
                // start branch and plays the chapter again.
                stopService(new Intent(IndividualChapter.this, MyService.class));
                showPlaying(false);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(IndividualChapter.this, R.string.err_recitation, Toast.LENGTH_SHORT).show();
                // After an error the player is released and set to null, so the next tap on either
                // button rebuilds it through play.
                stopPlayback();
                showPlaying(false);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, R.string.err_recitation, Toast.LENGTH_SHORT).show();
            stopPlayback();
            showPlaying(false);
        }
    }

    void stopPlayback() {
        // The service is stopped even when there is no player. playingUrl is cleared with the
        // player, so the next onCreate calls play instead of reattaching.
        stopService(new Intent(this, MyService.class));
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingUrl = null;
        }
    }

    void showPlaying(boolean playing) {
        img_play.setVisibility(playing ? View.GONE : View.VISIBLE);
        img_pause.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no player, after an error or a failed start, either button replays the url
        // currently saved in the preferences.
        if (mediaPlayer == null) {
            play(getSharedPreferences("Quran", MODE_PRIVATE).getString("url", ""));
        } else if (v.getId() == R.id.img_pause) {
            mediaPlayer.pause();
            showPlaying(false);
        } else {
            mediaPlayer.start();
            // Resuming starts the service again; the pause branch leaves it running.
            startService(new Intent(this, MyService.class));
            showPlaying(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only the screen is closed; nothing on this path releases the player, so the
            // recitation keeps playing.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
