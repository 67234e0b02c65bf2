/*
 * Shows a grid of 25 reward tasks for one date and lets the user mark each one done or not done
 * through a dialog, keeping the answers in one LorveNia row per date. onCreate reads the date from
 * the intent, loads that date's row, copies its 25 int fields into rewards_done and hands the
 * titles, icons and flags to RewardsGridAdapter. Tapping a grid item opens showAlert. Its happy
 * and sad cards write 1 or 0 into either the unsaved lorveNia (saveRewards) or the loaded row
 * (updateRewards), and also into rewards_done. OK then inserts or updates and redraws the grid,
 * while Cancel restores the old value. Index n must mean the same reward in the title array, the
 * icon array and all four index mappings.
 */
package com.lorvenia.appsourcehub.lorvenia;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvenia.appsourcehub.lorvenia.adapter.RewardsGridAdapter;
import com.lorvenia.appsourcehub.lorvenia.model.LorveNia;
import com.lorvenia.orm.SugarRecord;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.databinding.ActivityRewardlistBinding;
import com.quadevel.prayertimes.allah.databinding.AlertRewardActionBinding;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.util.List;

/**
 * Per-day checklist of 25 rewards for the date passed in the intent. Each reward is stored as 1
 * (done) or 0 in a single LorveNia row, matched on REWARDDATE.
 */
public class RewardList extends AppCompatActivity implements View.OnClickListener {

    /**
     * Generated binding for activity_rewardlist, which supplies the toolbar, tvTitle, the
     * lvRewards grid and the ivDone button; it must be set before the action bar or the title is
     * touched.
     */
    ActivityRewardlistBinding binding;
    /**
     * Read from the "extra_selected_date" extra, then used as the REWARDDATE query argument and
     * stored on an inserted row; it stays null when the intent has no extras.
     */
    String selectedDate;
    /**
     * Loaded from resources in onCreate; showAlert reads arr_rewards_title[pos], so the array
     * needs at least 25 entries in the same order as the icons.
     */
    String[] arr_rewards_title;
    /**
     * Holds 25 icons in reward order: index 0 is iftar snacks, index 24 is opening a fast with a
     * non-Muslim, matching the setter cases in saveRewards and updateRewards.
     */
    int[] arr_rewards_imageid = new int[]{R.drawable.ic_send_iftar_snacks, R.drawable.ic_feed_homeless_person, R.drawable.ic_feed_poor_person, R.drawable.ic_greet_everyone_smile, R.drawable.ic_say_salaam_all, R.drawable.ic_donate_money_charity, R.drawable.ic_five_prayer_masjid, R.drawable.ic_one_quran_chapter, R.drawable.ic_more_quran_chapters, R.drawable.ic_contact_family_friend, R.drawable.ic_perform_taraweeh_prayer, R.drawable.ic_new_things_ramadan, R.drawable.ic_provide_food_iftar, R.drawable.ic_spend_10days_masjid, R.drawable.ic_memorize_ayat_quran, R.drawable.ic_invite_nonmuslim_openfast, R.drawable.ic_makedua_for_poor, R.drawable.ic_ramadan_msg_nonmuslims, R.drawable.ic_isha_fajar_masjid, R.drawable.ic_lesstv_read_islam, R.drawable.ic_ask_allah_forgiveness, R.drawable.ic_remind_parents_payzakat, R.drawable.ic_pay_your_zakat, R.drawable.ic_fruits_open_fast, R.drawable.ic_open_fast_nonmuslim};
    /**
     * Starts as all false; this array object, not a copy, is what onCreate passes to
     * RewardsGridAdapter, and the dialog handlers write into it before OK calls
     * notifyDataSetChanged.
     */
    boolean[] rewards_done = new boolean[25];
    RewardsGridAdapter rewardsGridAdapter;
    /**
     * Re-inflated on every showAlert call; the card listeners read this field, so they act on the
     * views of the dialog opened last.
     */
    AlertRewardActionBinding alertbinding;
    /**
     * Unsaved record that gathers taps when no row exists for the date. It is created once per
     * screen, so fields set in several dialogs build up in it before each save.
     */
    LorveNia lorveNia;
    /**
     * Result of the onCreate query. Its size picks the path in every handler: 0 means insert
     * through lorveNia, 1 means update the loaded row, and any larger size matches neither branch.
     */
    List<LorveNia> rc_detail;
    /**
     * Banner ad view; the request below is built once and reused.
     */
    private AdView mAdmobView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates activity_rewardlist, sets it as the content view and returns the binding that
        // every later view access goes through.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rewardlist);

        setSupportActionBar(binding.toolbar);
        // Resolves to the String overload at the bottom of this class, which needs both the
        // binding and the support action bar set first.
        setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // SRC_ATOP keeps the arrow's shape (its alpha) but paints it white before it becomes the
        // Up indicator.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Titles must be loaded before the adapter is built and before any tap can reach
        // showAlert.
        arr_rewards_title = getResources().getStringArray(R.array.arr_rewards_title);

        // The tapped position is used directly as the reward index in showAlert, so the grid order
        // must equal the array order.
        binding.lvRewards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlert(position);
            }
        });

        Bundle extras = getIntent().getExtras();

        // Fresh empty record for the insert path; it gets the date only when OK is pressed.
        lorveNia = new LorveNia();

        mAdmobView = (AdView) findViewById(R.id.banner_container);

        adRequest = new AdRequest.Builder().
                addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").
                build();
        // The banner is only made visible in onAdLoaded. A failed load does nothing, so the banner
        // keeps whatever visibility the layout gives it.
        mAdmobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdmobView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });

        // When the remove-ads preference is true, no ad is requested, so onAdLoaded never runs and
        // the banner is not shown.
        boolean isRemoveAdsBuy = Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased");
        if (!isRemoveAdsBuy) {
            mAdmobView.loadAd(adRequest);
        }

        if(extras!=null) {
            selectedDate = extras.getString("extra_selected_date");
        }

        // Only a result of exactly one row is read. With no row, taps fill the fields of the fresh
        // lorveNia object, which is inserted on OK. With one row, that row is changed in
        // place and updated on OK.
        rc_detail = LorveNia.find(LorveNia.class, "REWARDDATE=?", selectedDate);
        // Each stored field maps to one index, and only the value 1 counts as done. For example
        // getFeed_poor_person() returning 1 sets rewards_done[2] true, while 0 or any other number
        // leaves it false. With zero or several rows this block is skipped and every flag keeps
        // its false default.
        if(rc_detail.size()==1){
            if(rc_detail.get(0).getSend_iftar_snacks()==1){
                rewards_done[0] = true;
            }else{
                rewards_done[0] = false;
            }
            if(rc_detail.get(0).getFeed_homeless_person()==1){
                rewards_done[1] = true;
            }else{
                rewards_done[1] = false;
            }
            if(rc_detail.get(0).getFeed_poor_person()==1){
                rewards_done[2] = true;
            }else{
                rewards_done[2] = false;
            }
            if(rc_detail.get(0).getGreet_everyone_smile()==1){
                rewards_done[3] = true;
            }else{
                rewards_done[3] = false;
            }
            if(rc_detail.get(0).getSay_salam_all()==1){
                rewards_done[4] = true;
            }else{
                rewards_done[4] = false;
            }
            if(rc_detail.get(0).getDonate_money_charity()==1){
                rewards_done[5] = true;
            }else{
                rewards_done[5] = false;
            }
            if(rc_detail.get(0).getFive_prayer_masjid()==1){
                rewards_done[6] = true;
            }else{
                rewards_done[6] = false;
            }
            if(rc_detail.get(0).getOne_quran_chapter()==1){
                rewards_done[7] = true;
            }else{
                rewards_done[7] = false;
            }
            if(rc_detail.get(0).getMore_quran_chapters()==1){
                rewards_done[8] = true;
            }else{
                rewards_done[8] = false;
            }
            if(rc_detail.get(0).getContact_family_friend()==1){
                rewards_done[9] = true;
            }else{
                rewards_done[9] = false;
            }
            if(rc_detail.get(0).getPerform_taraweeh_prayer()==1){
                rewards_done[10] = true;
            }else{
                rewards_done[10] = false;
            }
            if(rc_detail.get(0).getNew_things_ramadan()==1){
                rewards_done[11] = true;
            }else{
                rewards_done[11] = false;
            }
            if(rc_detail.get(0).getProvide_food_iftar()==1){
                rewards_done[12] = true;
            }else{
                rewards_done[12] = false;
            }
            if(rc_detail.get(0).getSpend_10days_masjid()==1){
                rewards_done[13] = true;
            }else{
                rewards_done[13] = false;
            }
            if(rc_detail.get(0).getMemorize_ayat_quran()==1){
                rewards_done[14] = true;
            }else{
                rewards_done[14] = false;
            }
            if(rc_detail.get(0).getInvite_nonmuslim_openfast()==1){
                rewards_done[15] = true;
            }else{
                rewards_done[15] = false;
            }
            if(rc_detail.get(0).getMakedua_for_poor()==1){
                rewards_done[16] = true;
            }else{
                rewards_done[16] = false;
            }
            if(rc_detail.get(0).getRamadan_msg_nonmuslims()==1){
                rewards_done[17] = true;
            }else{
                rewards_done[17] = false;
            }
            if(rc_detail.get(0).getIsha_fajar_masjid()==1){
                rewards_done[18] = true;
            }else{
                rewards_done[18] = false;
            }
            if(rc_detail.get(0).getLesstv_read_islam()==1){
                rewards_done[19] = true;
            }else{
                rewards_done[19] = false;
            }
            if(rc_detail.get(0).getAsk_allah_forgiveness()==1){
                rewards_done[20] = true;
            }else{
                rewards_done[20] = false;
            }
            if(rc_detail.get(0).getRemind_parents_payzakat()==1){
                rewards_done[21] = true;
            }else{
                rewards_done[21] = false;
            }
            if(rc_detail.get(0).getPay_your_zakat()==1){
                rewards_done[22] = true;
            }else{
                rewards_done[22] = false;
            }
            if(rc_detail.get(0).getFruits_open_fast()==1){
                rewards_done[23] = true;
            }else{
                rewards_done[23] = false;
            }
            if(rc_detail.get(0).getOpen_fast_nonmuslim()==1){
                rewards_done[24] = true;
            }else{
                rewards_done[24] = false;
            }
        }
        // Built only after the flags are filled, so the first draw already shows the stored state.
        rewardsGridAdapter = new RewardsGridAdapter(this, arr_rewards_title, arr_rewards_imageid, rewards_done);
        binding.lvRewards.setAdapter(rewardsGridAdapter);

        // The activity itself handles the Done button in onClick below.
        binding.ivDone.setOnClickListener(this);
    }

    /**
     * Builds and shows the done/not-done dialog for reward pos. Nothing reaches the database here
     * until OK is pressed: the card taps only change in-memory fields and flags.
     */
    public void showAlert(final int pos){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and outside touches cannot close the dialog, so it always ends through OK
        // or Cancel, and one of those two handlers runs after any tap.
        builder.setCancelable(false);

        // Stays 0 unless a stored row exists; it only chooses which icon is preselected.
        int done = 0;
        // Captured before any card tap so that Cancel can restore the flag and the field to this
        // value.
        final boolean wasDone = rewards_done[pos];
        // The root view is passed only for layout parameters (attachToRoot is false); setView
        // attaches the inflated view to the dialog instead.
        alertbinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.alert_reward_action, (ViewGroup) binding.getRoot(), false);
        builder.setView(alertbinding.getRoot());

        alertbinding.tvAppName.setText(getString(R.string.app_name));
        alertbinding.tvRewardName.setText(getString(R.string.str_reward_action, arr_rewards_title[pos]));
        // Only a stored row preselects an icon. For pos 6 with getFive_prayer_masjid() equal to 1,
        // the happy icon is shown selected. On the insert path neither icon is preselected, even
        // when this session already set the field in lorveNia.
        if(rc_detail.size()==1){
            switch (pos) {
                case 0:
                    done = rc_detail.get(0).getSend_iftar_snacks();
                    break;
                case 1:
                    done = rc_detail.get(0).getFeed_homeless_person();
                    break;
                case 2:
                    done = rc_detail.get(0).getFeed_poor_person();
                    break;
                case 3:
                    done = rc_detail.get(0).getGreet_everyone_smile();
                    break;
                case 4:
                    done = rc_detail.get(0).getSay_salam_all();
                    break;
                case 5:
                    done = rc_detail.get(0).getDonate_money_charity();
                    break;
                case 6:
                    done = rc_detail.get(0).getFive_prayer_masjid();
                    break;
                case 7:
                    done = rc_detail.get(0).getOne_quran_chapter();
                    break;
                case 8:
                    done = rc_detail.get(0).getMore_quran_chapters();
                    break;
                case 9:
                    done = rc_detail.get(0).getContact_family_friend();
                    break;
                case 10:
                    done = rc_detail.get(0).getPerform_taraweeh_prayer();
                    break;
                case 11:
                    done = rc_detail.get(0).getNew_things_ramadan();
                    break;
                case 12:
                    done = rc_detail.get(0).getProvide_food_iftar();
                    break;
                case 13:
                    done = rc_detail.get(0).getSpend_10days_masjid();
                    break;
                case 14:
                    done = rc_detail.get(0).getMemorize_ayat_quran();
                    break;
                case 15:
                    done = rc_detail.get(0).getInvite_nonmuslim_openfast();
                    break;
                case 16:
                    done = rc_detail.get(0).getMakedua_for_poor();
                    break;
                case 17:
                    done = rc_detail.get(0).getRamadan_msg_nonmuslims();
                    break;
                case 18:
                    done = rc_detail.get(0).getIsha_fajar_masjid();
                    break;
                case 19:
                    done = rc_detail.get(0).getLesstv_read_islam();
                    break;
                case 20:
                    done = rc_detail.get(0).getAsk_allah_forgiveness();
                    break;
                case 21:
                    done = rc_detail.get(0).getRemind_parents_payzakat();
                    break;
                case 22:
                    done = rc_detail.get(0).getPay_your_zakat();
                    break;
                case 23:
                    done = rc_detail.get(0).getFruits_open_fast();
                    break;
                case 24:
                    done = rc_detail.get(0).getOpen_fast_nonmuslim();
                    break;
            }
            if(done==0){
                alertbinding.ivSad.setImageResource(R.drawable.ic_sad_selected);
            }else if(done==1){
                alertbinding.ivHappy.setImageResource(R.drawable.ic_happy_selected);
            }
        }

        // Marks the reward done: swaps the selected icon, writes 1 to whichever record the row
        // count picks, and sets the grid flag. When both cards are tapped in turn, the last tap
        // wins.
        alertbinding.cvHappy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertbinding.ivSad.setImageResource(R.drawable.ic_sad);
                alertbinding.ivHappy.setImageResource(R.drawable.ic_happy_selected);
                if(rc_detail.size()==0) {
                    saveRewards(pos, 1);
                }else if(rc_detail.size()==1) {
                    updateRewards(pos, 1);
                }
                rewards_done[pos] = true;
            }
        });

        // Same as the happy card, but writes 0 and clears the flag.
        alertbinding.cvSad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertbinding.ivSad.setImageResource(R.drawable.ic_sad_selected);
                alertbinding.ivHappy.setImageResource(R.drawable.ic_happy);
                if(rc_detail.size()==0) {
                    saveRewards(pos, 0);
                }else if(rc_detail.size()==1) {
                    updateRewards(pos, 0);
                }
                rewards_done[pos] = false;
            }
        });

        // Writes the pending change and then redraws the grid from rewards_done.
        builder.setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // rc_detail is not queried again after this insert, so it stays empty for the rest
                // of this screen. Every later OK saves the same lorveNia object again, with
                // more fields set.
                if(rc_detail.size()==0) {
                    // Stamps the row with the screen's date just before the insert, so it can be
                    // found later by the REWARDDATE query.
                    lorveNia.setReward_date(selectedDate);
                    SugarRecord.saveInTx(lorveNia);
                    rewardsGridAdapter.notifyDataSetChanged();
                }else if(rc_detail.size()==1) {
                    // Persists every field currently set on the loaded row, including any other
                    // changes already made to it in memory.
                    rc_detail.get(0).update();
                    rewardsGridAdapter.notifyDataSetChanged();
                }
            }
        });

        // Cancel puts back the grid flag and the record field that this dialog's taps changed, so
        // the next OK does not write them.
        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the captured value back without touching the database. Example: the
                // stored field is 0, the user taps happy (field 1, flag true), then Cancel sets
                // the field back to 0 and the flag to false.
                if(rc_detail.size()==0) {
                    saveRewards(pos, wasDone ? 1 : 0);
                }else if(rc_detail.size()==1) {
                    updateRewards(pos, wasDone ? 1 : 0);
                }
                rewards_done[pos] = wasDone;
                // Dismisses explicitly, since this dialog cannot be cancelled any other way.
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Maps pos to the matching setter on the loaded row. Callers only call it when rc_detail holds
     * exactly one row, and a pos outside 0 to 24 changes nothing. The case order must match
     * onCreate, showAlert and saveRewards.
     */
    public void updateRewards(int pos, int done){
        switch(pos){
            case 0:
                rc_detail.get(0).setSend_iftar_snacks(done);
                break;
            case 1:
                rc_detail.get(0).setFeed_homeless_person(done);
                break;
            case 2:
                rc_detail.get(0).setFeed_poor_person(done);
                break;
            case 3:
                rc_detail.get(0).setGreet_everyone_smile(done);
                break;
            case 4:
                rc_detail.get(0).setSay_salam_all(done);
                break;
            case 5:
                rc_detail.get(0).setDonate_money_charity(done);
                break;
            case 6:
                rc_detail.get(0).setFive_prayer_masjid(done);
                break;
            case 7:
                rc_detail.get(0).setOne_quran_chapter(done);
                break;
            case 8:
                rc_detail.get(0).setMore_quran_chapters(done);
                break;
            case 9:
                rc_detail.get(0).setContact_family_friend(done);
                break;
            case 10:
                rc_detail.get(0).setPerform_taraweeh_prayer(done);
                break;
            case 11:
                rc_detail.get(0).setNew_things_ramadan(done);
                break;
            case 12:
                rc_detail.get(0).setProvide_food_iftar(done);
                break;
            case 13:
                rc_detail.get(0).setSpend_10days_masjid(done);
                break;
            case 14:
                rc_detail.get(0).setMemorize_ayat_quran(done);
                break;
            case 15:
                rc_detail.get(0).setInvite_nonmuslim_openfast(done);
                break;
            case 16:
                rc_detail.get(0).setMakedua_for_poor(done);
                break;
            case 17:
                rc_detail.get(0).setRamadan_msg_nonmuslims(done);
                break;
            case 18:
                rc_detail.get(0).setIsha_fajar_masjid(done);
                break;
            case 19:
                rc_detail.get(0).setLesstv_read_islam(done);
                break;
            case 20:
                rc_detail.get(0).setAsk_allah_forgiveness(done);
                break;
            case 21:
                rc_detail.get(0).setRemind_parents_payzakat(done);
                break;
            case 22:
                rc_detail.get(0).setPay_your_zakat(done);
                break;
            case 23:
                rc_detail.get(0).setFruits_open_fast(done);
                break;
            case 24:
                rc_detail.get(0).setOpen_fast_nonmuslim(done);
                break;
        }
    }

    /**
     * Same index-to-setter mapping as updateRewards, but applied to the unsaved lorveNia for the
     * insert path; a pos outside 0 to 24 changes nothing.
     */
    public void saveRewards(int pos, int done){
        switch(pos){
            case 0:
                lorveNia.setSend_iftar_snacks(done);
                break;
            case 1:
                lorveNia.setFeed_homeless_person(done);
                break;
            case 2:
                lorveNia.setFeed_poor_person(done);
                break;
            case 3:
                lorveNia.setGreet_everyone_smile(done);
                break;
            case 4:
                lorveNia.setSay_salam_all(done);
                break;
            case 5:
                lorveNia.setDonate_money_charity(done);
                break;
            case 6:
                lorveNia.setFive_prayer_masjid(done);
                break;
            case 7:
                lorveNia.setOne_quran_chapter(done);
                break;
            case 8:
                lorveNia.setMore_quran_chapters(done);
                break;
            case 9:
                lorveNia.setContact_family_friend(done);
                break;
            case 10:
                lorveNia.setPerform_taraweeh_prayer(done);
                break;
            case 11:
                lorveNia.setNew_things_ramadan(done);
                break;
            case 12:
                lorveNia.setProvide_food_iftar(done);
                break;
            case 13:
                lorveNia.setSpend_10days_masjid(done);
                break;
            case 14:
                lorveNia.setMemorize_ayat_quran(done);
                break;
            case 15:
                lorveNia.setInvite_nonmuslim_openfast(done);
                break;
            case 16:
                lorveNia.setMakedua_for_poor(done);
                break;
            case 17:
                lorveNia.setRamadan_msg_nonmuslims(done);
                break;
            case 18:
                lorveNia.setIsha_fajar_masjid(done);
                break;
            case 19:
                lorveNia.setLesstv_read_islam(done);
                break;
            case 20:
                lorveNia.setAsk_allah_forgiveness(done);
                break;
            case 21:
                lorveNia.setRemind_parents_payzakat(done);
                break;
            case 22:
                lorveNia.setPay_your_zakat(done);
                break;
            case 23:
                lorveNia.setFruits_open_fast(done);
                break;
            case 24:
                lorveNia.setOpen_fast_nonmuslim(done);
                break;
        }
    }

    /**
     * Blanks the action bar's own title and shows the text in the layout's tvTitle instead; it
     * dereferences getSupportActionBar(), so it must run after setSupportActionBar.
     */
    public void setTitle(String title) {
        getSupportActionBar().setTitle("");
        binding.tvTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is ignored, and every item is reported as handled by returning true.
        super.onOptionsItemSelected(item);
        // Up starts a new LorveNiaActivity and finishes this screen rather than returning
        // through the back stack. The Done button and the back key do the same.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, LorveNiaActivity.class);
            startActivity(intent);
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the Done image is registered with this listener in onCreate.
        if(v.getId()==R.id.iv_done){
            Intent i = new Intent(this, LorveNiaActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same route as Up and Done, so every exit lands on a fresh LorveNiaActivity.
        Intent i = new Intent(this, LorveNiaActivity.class);
        startActivity(i);
        finish();
    }
}
