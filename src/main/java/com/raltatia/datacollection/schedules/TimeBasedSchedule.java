package com.raltatia.datacollection.schedules;

import java.util.ArrayList;
import java.util.List;

/**
 * A schedule for one event after a delay, plus a list of further events that starts empty.
 */
public class TimeBasedSchedule
  extends Schedule
{
  public long delay;
  public ScheduleManager.Event event;
  public List<ScheduleManager.Event> events = new ArrayList();
  
  public TimeBasedSchedule(ScheduleManager.Event event, long delay)
  {
    this.delay = delay;
    this.event = event;
  }
  
  /**
   * Appends the event and returns this same schedule, so calls can be chained.
   */
  public final TimeBasedSchedule addEvent(ScheduleManager.Event event)
  {
    events.add(event);
    return this;
  }
}
