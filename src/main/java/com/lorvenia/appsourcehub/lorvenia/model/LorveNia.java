/*
 * A SugarRecord model mapped to the LORVENIA table: each int and String field below becomes a
 * column through SugarRecord's reflection, with no annotations involved. LorveNiaActivity finds a
 * day's row through reward_date and reads the 25 flags through their getters in declaration order,
 * matching its title and image arrays index by index. The setters only change the object; nothing
 * reaches the database until saveInTx or update is called on it.
 */
package com.lorvenia.appsourcehub.lorvenia.model;

import com.lorvenia.orm.SugarRecord;

/**
 * One day's Ramadan rewards: each field is 1 when that reward is done and 0 when not, with the
 * day's date (yyyy-MM-dd) in reward_date and its text note.
 */
public class LorveNia extends SugarRecord {

    /**
     * Flag index 0 of 25; the flags through open_fast_nonmuslim are read in this declared order,
     * so moving or inserting one shifts every title and image after it.
     */
    int send_iftar_snacks;
    int feed_homeless_person;
    int feed_poor_person;
    int greet_everyone_smile;
    /**
     * Column SAYSALAMALL, since SugarRecord drops underscores and upper-cases the name.
     */
    int say_salam_all;
    int donate_money_charity;
    int five_prayer_masjid;
    int one_quran_chapter;
    int more_quran_chapters;
    int contact_family_friend;
    int perform_taraweeh_prayer;
    int new_things_ramadan;
    int provide_food_iftar;
    /**
     * Column SPEND10DAYSMASJID; the digits stay in place.
     */
    int spend_10days_masjid;
    int memorize_ayat_quran;
    int invite_nonmuslim_openfast;
    int makedua_for_poor;
    int ramadan_msg_nonmuslims;
    int isha_fajar_masjid;
    int lesstv_read_islam;
    int ask_allah_forgiveness;
    int remind_parents_payzakat;
    int pay_your_zakat;
    int fruits_open_fast;
    /**
     * Flag index 24, the last one read by showDay.
     */
    int open_fast_nonmuslim;
    /**
     * Column REWARDDATE, the text that LorveNiaActivity matches with "REWARDDATE=?", so its format
     * must stay yyyy-MM-dd.
     */
    String reward_date;
    /**
     * Column TXTNOTE; null until a note is set, and LorveNiaActivity treats null like an empty
     * note.
     */
    String txt_note;

    /**
     * Read by showDay, where only the value 1 counts as done.
     */
    public int getSend_iftar_snacks() {
        return send_iftar_snacks;
    }

    /**
     * Only the object changes here; the value is written by the next saveInTx or update.
     */
    public void setSend_iftar_snacks(int send_iftar_snacks) {
        this.send_iftar_snacks = send_iftar_snacks;
    }

    public int getFeed_homeless_person() {
        return feed_homeless_person;
    }

    public void setFeed_homeless_person(int feed_homeless_person) {
        this.feed_homeless_person = feed_homeless_person;
    }

    public int getFeed_poor_person() {
        return feed_poor_person;
    }

    public void setFeed_poor_person(int feed_poor_person) {
        this.feed_poor_person = feed_poor_person;
    }

    public int getGreet_everyone_smile() {
        return greet_everyone_smile;
    }

    public void setGreet_everyone_smile(int greet_everyone_smile) {
        this.greet_everyone_smile = greet_everyone_smile;
    }

    public int getSay_salam_all() {
        return say_salam_all;
    }

    public void setSay_salam_all(int say_salam_all) {
        this.say_salam_all = say_salam_all;
    }

    public int getDonate_money_charity() {
        return donate_money_charity;
    }

    public void setDonate_money_charity(int donate_money_charity) {
        this.donate_money_charity = donate_money_charity;
    }

    public int getFive_prayer_masjid() {
        return five_prayer_masjid;
    }

    public void setFive_prayer_masjid(int five_prayer_masjid) {
        this.five_prayer_masjid = five_prayer_masjid;
    }

    public int getOne_quran_chapter() {
        return one_quran_chapter;
    }

    public void setOne_quran_chapter(int one_quran_chapter) {
        this.one_quran_chapter = one_quran_chapter;
    }

    public int getMore_quran_chapters() {
        return more_quran_chapters;
    }

    public void setMore_quran_chapters(int more_quran_chapters) {
        this.more_quran_chapters = more_quran_chapters;
    }

    public int getContact_family_friend() {
        return contact_family_friend;
    }

    public void setContact_family_friend(int contact_family_friend) {
        this.contact_family_friend = contact_family_friend;
    }

    public int getPerform_taraweeh_prayer() {
        return perform_taraweeh_prayer;
    }

    public void setPerform_taraweeh_prayer(int perform_taraweeh_prayer) {
        this.perform_taraweeh_prayer = perform_taraweeh_prayer;
    }

    public int getNew_things_ramadan() {
        return new_things_ramadan;
    }

    public void setNew_things_ramadan(int new_things_ramadan) {
        this.new_things_ramadan = new_things_ramadan;
    }

    public int getProvide_food_iftar() {
        return provide_food_iftar;
    }

    public void setProvide_food_iftar(int provide_food_iftar) {
        this.provide_food_iftar = provide_food_iftar;
    }

    public int getSpend_10days_masjid() {
        return spend_10days_masjid;
    }

    public void setSpend_10days_masjid(int spend_10days_masjid) {
        this.spend_10days_masjid = spend_10days_masjid;
    }

    public int getMemorize_ayat_quran() {
        return memorize_ayat_quran;
    }

    public void setMemorize_ayat_quran(int memorize_ayat_quran) {
        this.memorize_ayat_quran = memorize_ayat_quran;
    }

    public int getInvite_nonmuslim_openfast() {
        return invite_nonmuslim_openfast;
    }

    public void setInvite_nonmuslim_openfast(int invite_nonmuslim_openfast) {
        this.invite_nonmuslim_openfast = invite_nonmuslim_openfast;
    }

    public int getMakedua_for_poor() {
        return makedua_for_poor;
    }

    public void setMakedua_for_poor(int makedua_for_poor) {
        this.makedua_for_poor = makedua_for_poor;
    }

    public int getRamadan_msg_nonmuslims() {
        return ramadan_msg_nonmuslims;
    }

    public void setRamadan_msg_nonmuslims(int ramadan_msg_nonmuslims) {
        this.ramadan_msg_nonmuslims = ramadan_msg_nonmuslims;
    }

    public int getIsha_fajar_masjid() {
        return isha_fajar_masjid;
    }

    public void setIsha_fajar_masjid(int isha_fajar_masjid) {
        this.isha_fajar_masjid = isha_fajar_masjid;
    }

    public int getLesstv_read_islam() {
        return lesstv_read_islam;
    }

    public void setLesstv_read_islam(int lesstv_read_islam) {
        this.lesstv_read_islam = lesstv_read_islam;
    }

    public int getAsk_allah_forgiveness() {
        return ask_allah_forgiveness;
    }

    public void setAsk_allah_forgiveness(int ask_allah_forgiveness) {
        this.ask_allah_forgiveness = ask_allah_forgiveness;
    }

    public int getRemind_parents_payzakat() {
        return remind_parents_payzakat;
    }

    public void setRemind_parents_payzakat(int remind_parents_payzakat) {
        this.remind_parents_payzakat = remind_parents_payzakat;
    }

    public int getPay_your_zakat() {
        return pay_your_zakat;
    }

    public void setPay_your_zakat(int pay_your_zakat) {
        this.pay_your_zakat = pay_your_zakat;
    }

    public int getFruits_open_fast() {
        return fruits_open_fast;
    }

    public void setFruits_open_fast(int fruits_open_fast) {
        this.fruits_open_fast = fruits_open_fast;
    }

    public int getOpen_fast_nonmuslim() {
        return open_fast_nonmuslim;
    }

    public void setOpen_fast_nonmuslim(int open_fast_nonmuslim) {
        this.open_fast_nonmuslim = open_fast_nonmuslim;
    }

    /**
     * The note dialog sets this on every save, including on a freshly created row.
     */
    public void setReward_date(String reward_date) {
        this.reward_date = reward_date;
    }

    /**
     * Null on a row that was never given a note.
     */
    public String getTxt_note() {
        return txt_note;
    }

    public void setTxt_note(String txt_note) {
        this.txt_note = txt_note;
    }
}
