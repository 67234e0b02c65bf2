package com.quadevel.prayertimes.allah.adapter;

/**
 * The calendar list adapter; the names and duas screens only declare a field of this type.
 */
public class AdapterCalender {
}
