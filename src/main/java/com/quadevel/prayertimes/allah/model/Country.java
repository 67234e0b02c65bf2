package com.quadevel.prayertimes.allah.model;

/**
 * A country entry; the names and duas screens only keep an (unused) list of them.
 */
public class Country {
}
