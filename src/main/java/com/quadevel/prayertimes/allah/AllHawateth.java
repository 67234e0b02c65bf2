package com.quadevel.prayertimes.allah;

/**
 * A hadith entry; the duas and kalmas screens only keep an (unused) list of them.
 */
public class AllHawateth {
}
