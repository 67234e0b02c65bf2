package com.raltatia.datacollection.schedules;

/**
 * A monitor instruction holding a tag and a delay. Its constructor sets the event to PERIODIC,
 * which subclasses may reassign.
 */
public class TimeBasedMonitorInstruction
  extends MonitorInstruction
{
  public long delay;
  public String tag;
  
  TimeBasedMonitorInstruction(String tag, long delay)
  {
    event = ScheduleManager.Event.PERIODIC;
    this.delay = delay;
    this.tag = tag;
  }
}
