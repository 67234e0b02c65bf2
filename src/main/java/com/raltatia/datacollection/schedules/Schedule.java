package com.raltatia.datacollection.schedules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * When a routine's measurement runs: the base of the periodic, one-shot, event and session
 * schedules.
 */
public abstract class Schedule implements Serializable {

    String tag;

    List<ScheduleManager.Event> scheduleEvents = new ArrayList<>();

    /**
     * The routine's name, copied here when the routine is built.
     */
    public String name;
}
