package com.raltatia.datacollection.interrupters;

import java.io.Serializable;

/**
 * A session that a routine or a session schedule is tied to.
 */
public class Session implements Serializable {
}
