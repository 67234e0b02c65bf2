package com.quadevel.prayertimes.allah.model;

/**
 * A row of the names and duas tables: the asset base name, the Arabic text, the
 * transliteration (language_eu) and the English meaning.
 */
public class AllahNames {

    public int id;
    public String name;
    public String language_ar;
    public String language_eu;
    public String language_en;

    public String getName() {
        return name;
    }
}
