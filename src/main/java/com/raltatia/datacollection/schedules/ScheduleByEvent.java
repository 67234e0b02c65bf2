/*
 * Builds an exposed schedule driven by events. The builder collects measurement events, and build
 * hands the builder's tag, measurement events and event list to the private constructor. The
 * schedule keeps the builder's lists by reference rather than copying them. Events added through
 * the builder after build therefore also show up in the built schedule.
 */
package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@Expose
public class ScheduleByEvent
  extends Schedule
{
  public List<ScheduleManager.Event> measurementEvents = new ArrayList();
  
  private ScheduleByEvent(ScheduleByEventBuilder builder)
  {
    tag = builder.tag;
    // Replaces the field's initial empty list with the builder's own list object.
    measurementEvents = builder.measurementEvents;
    scheduleEvents = builder.events;
  }
  
  @Expose
  public static ScheduleByEventBuilder getBuilder()
  {
    return new ScheduleByEventBuilder();
  }
  
  @Expose
  public static class ScheduleByEventBuilder
  {
    String tag;
    final List<ScheduleManager.Event> events = new ArrayList();
    final List<ScheduleManager.Event> measurementEvents = new ArrayList();
    
    @Expose
    public ScheduleByEventBuilder addMeasurementEvent(ScheduleManager.Event event)
    {
      measurementEvents.add(event);
      return this;
    }
    
    @Expose
    public ScheduleByEvent build()
    {
      return new ScheduleByEvent(this);
    }
  }
}
