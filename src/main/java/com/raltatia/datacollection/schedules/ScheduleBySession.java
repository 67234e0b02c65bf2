/*
 * Builds a schedule tied to a session. The builder records the session, and build hands its tag,
 * session and event list to the private constructor. Only the session has a setter. The builder's
 * tag and event list are package-private fields, and the event list is shared with the schedule by
 * reference rather than copied.
 */
package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.interrupters.Session;

import java.util.ArrayList;
import java.util.List;

public class ScheduleBySession
  extends Schedule
{
  private List<ScheduleManager.Event> events = new ArrayList();
  public final Session session;
  
  private ScheduleBySession(ScheduleBySessionBuilder builder)
  {
    tag = builder.tag;
    session = builder.session;
    scheduleEvents = builder.events;
  }
  
  @Expose
  public static ScheduleBySessionBuilder getBuilder()
  {
    return new ScheduleBySessionBuilder();
  }
  
  public static class ScheduleBySessionBuilder
  {
    final List<ScheduleManager.Event> events = new ArrayList();
    String tag;
    Session session;
    
    @Expose
    public ScheduleBySessionBuilder setSession(Session session)
    {
      this.session = session;
      return this;
    }
    
    @Expose
    public ScheduleBySession build()
    {
      return new ScheduleBySession(this);
    }
  }
}
