/*
 * Each call stores one point of a session in the composite sessions table. At a START point the
 * core result, together with the SemiVariable values, is inserted as a new row. At any other point
 * a call parameters measurement also runs, and both results update the newest row with the same
 * name. The work runs inside a listener added to the static CoreMeasurement list after perform,
 * which removes itself after its first onMeasurement. Only the end point calls notifyFinished.
 * CoreMeasurementSessionDatabase.getInstance must run before its static database field is read.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.telephony.ServiceState;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurement;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionMeasurement;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs the core measurements as a session: saves their values at the start and at the end of the
 * session and notifies the call drop listeners when a call was dropped.
 */
public class CoreMeasurementSession extends AbstractFinishListenable implements
    HasDbTable, HasRequiredListeners, SessionMeasurement {
  private static final String logTag = CoreMeasurementSession.class.getSimpleName();

  /**
   * Reads the newest 1500 session rows, highest _id first.
   */
  String sessionsQuery = "select * from "
      + CoreMeasurementSessionDatabase.COMPOSITE_MEASUREMENT_SESSIONS_TABLE
      + " order by _id desc limit 1500";
  /**
   * Static, so all sessions share one listener set; the copy-on-write set lets listeners be added
   * or removed while the loop below iterates, and adding the same listener twice keeps one entry.
   */
  static Set<OnMeasurementListener> callDropListeners =
      new CopyOnWriteArraySet<OnMeasurementListener>();

  @Override
  public void perform(final MeasurementInstruction instruction) {
    // Only session instructions are accepted; a non-session one throws before any measurement
    // starts.
    if (!instruction.isSession) {
      throw new IllegalArgumentException("Session MeasurementInstruction required, "
          + "but you have me a non-session measurement");
    }

    CoreMeasurement measurement = new CoreMeasurement();

    // the session saves the core measurement result itself
    instruction.saveResults = false;

    measurement.perform(instruction);

    // Registers on the static CoreMeasurement listener list, so this listener gets the next result
    // delivered there, and it removes itself at the end of onMeasurement.
    CoreMeasurement.addListener(new OnMeasurementListener() {

      @Override
      public final void onMeasurements(List<Saveable> saveables) {
        // not used
      }

      @Override
      public void onMeasurement(Saveable saveable) {
        GenericMeasurementResult coreMeasurementResult = (GenericMeasurementResult) saveable;

        // The name is stamped from the instruction so that getLatestRowId can later find this
        // session's row by the same name at the end point.
        coreMeasurementResult.setName(instruction.name);

        // Any session point other than START is handled as the end of the session.
        if (instruction.sessionPoint == MeasurementManager.SessionPoint.START) {

          // Called only so that the static database field is opened before the insert below reads
          // it.
          CoreMeasurementSessionDatabase.getInstance();

          if (coreMeasurementResult != null) {
            // The row starts with the SemiVariable columns, and the core result's START columns
            // are then added onto the same ContentValues.
            ContentValues contentValues = SemiVariable.fillContentValues(new ContentValues());
            contentValues =
                coreMeasurementResult.toSessionContentValues(contentValues, MeasurementManager.SessionPoint.START);

            // The new row gets the largest autoincrement _id for this name, which is what
            // updateSessionEnd and markSessionInterrupted look up.
            CoreMeasurementSessionDatabase.database.insert(
                CoreMeasurementSessionDatabase.COMPOSITE_MEASUREMENT_SESSIONS_TABLE, null, contentValues);
          }
        } else {

          final CallParametersMeasurement callParamMeasurement = new CallParametersMeasurement();

          // Runs with the same instruction and reads its result right away, giving the end
          // snapshot stored next to the core END columns.
          callParamMeasurement.perform(instruction);

          final CallParametersMeasurementResult callParametersMeasurementResult =
              (CallParametersMeasurementResult) callParamMeasurement.getResult();

          // updateSessionEnd writes nothing when the result is null or no row with this name
          // exists (id -1).
          CoreMeasurementSessionDatabase.getInstance()
              .updateSessionEnd(coreMeasurementResult, callParametersMeasurementResult);

          // Call drops are checked only for the instruction named "calls".
          if (instruction.name.equals("calls")) {
            final ServiceStateMeasurementResult ssResult =
                (ServiceStateMeasurementResult) coreMeasurementResult
                    .getSubResult(ServiceStateMeasurementResult.class);

            // A missing service state sub-result or SS_STATE value makes the call or the Integer
            // unboxing throw a NullPointerException, which is caught and treated as no drop.
            try {
              final int serviceState =
                  (Integer) ssResult.getValue(ServiceStateMeasurementResult.SaveableField.SS_STATE);
              // Example: a service state of STATE_OUT_OF_SERVICE at the end of a "calls" session
              // passes the same core result to every registered call drop listener.
              if (serviceState == ServiceState.STATE_OUT_OF_SERVICE
                  || serviceState == ServiceState.STATE_EMERGENCY_ONLY) {
                // the call was dropped: notify the listeners
                for (OnMeasurementListener callDropListener : callDropListeners) {
                  callDropListener.onMeasurement((GenericMeasurementResult) saveable);
                }
              }
            } catch (NullPointerException e) {
              // null == not a call drop. carry on
            }

          }

          // Only the end point signals completion, so finish listeners see one notification per
          // session, not one at START.
          notifyFinished();
        }
        // Removing itself stops this listener from handling a later session's results.
        CoreMeasurement.removeListener(this);
      }
    });
  }

  @Override
  public final int getMeasurementId() {
    // Delegates to a fresh CoreMeasurement, so the session reports the same id as the plain core
    // measurement.
    return new CoreMeasurement().getMeasurementId();
  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.CORE_SESSION;
  }

  @Override
  public final void markSessionInterrupted(MeasurementInstruction instruction) {
    CoreMeasurementSessionDatabase sessionDb = CoreMeasurementSessionDatabase.getInstance();
    // Returns -1 when no row has this name or the query fails, and then nothing is marked.
    long id = sessionDb.getLatestRowId(instruction.name);

    if (id >= 0) {
      ContentValues contentValues = new ContentValues();
      // Sets the interrupted flag column to 1 on the newest row for this instruction's name.
      contentValues.put(
          GeneralDbFields.SaveableField.SESSION_INTERRUPTED.name(), 1);
      CoreMeasurementSessionDatabase.database.update(
          CoreMeasurementSessionDatabase.COMPOSITE_MEASUREMENT_SESSIONS_TABLE,
          contentValues, "_id = " + id, null);
    }
  }

  @Override
  public final Set<ContinuousMonitor> getContinuousMonitors() {
    return new CoreMeasurement().getContinuousMonitors();
  }

  @Override
  public final Saveable getResult() {
    // not implemented
    return null;
  }

  @Override
  public final Database getDatabase() {
    return CoreMeasurementSessionDatabase.getInstance();
  }

  @Override
  public final Cursor getCursor() {
    CoreMeasurementSessionDatabase.getInstance();
    // getInstance is called first so that the static database field is open before the query.
    return CoreMeasurementSessionDatabase.database.rawQuery(sessionsQuery, null);
  }

  @Override
  public final void deleteRange(final int sessionFirstId, final int sessionLastId) {
    CoreMeasurementSessionDatabase.getInstance();
    // Both bounds are inclusive: first 5 and last 9 delete ids 5 through 9, and first greater than
    // last deletes nothing.
    DbUtils.executeSql(
        CoreMeasurementSessionDatabase.database,
        "delete from "
            + CoreMeasurementSessionDatabase.COMPOSITE_MEASUREMENT_SESSIONS_TABLE
            + " where _id>="
            + sessionFirstId
            + " AND _id<="
            + sessionLastId
    );
  }

  @Expose
  public static void addCallDropListener(OnMeasurementListener onCallDropListener) {
    // Listeners must be added before a "calls" session ends to receive its drop result.
    callDropListeners.add(onCallDropListener);
  }

  @Expose
  public static void removeCallDropListener(OnMeasurementListener onCallDropListener) {
    callDropListeners.remove(onCallDropListener);
  }

  @Override
  public final String getTableName() {
    return CoreMeasurementSessionDatabase.COMPOSITE_MEASUREMENT_SESSIONS_TABLE;
  }
}
