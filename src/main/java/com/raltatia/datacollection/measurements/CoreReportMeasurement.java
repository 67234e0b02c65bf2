/*
 * Produces a stored report from one core measurement run. perform starts a CoreMeasurement on a
 * copy of the instruction with saving turned off, and builds a ReportMeasurementResult from the
 * caller's instruction. When the core measurement finishes, and only if the caller asked for
 * saving, both results are combined into one row in the reports table. If the report class is
 * uploadable, that database is sent right away. notifyFinished follows in either case.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.ReportMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.sending.SendSingleDb;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.Set;

public class CoreReportMeasurement extends AbstractFinishListenable
    implements HasDbTable, HasRequiredListeners, SingleMeasurement {
  private static final String logTag = "CoreReportMeasurement";

  /**
   * Set by perform; getResult and getMeasurementId must be called after perform, since it is null
   * before.
   */
  private CoreMeasurement measurement;
  private ReportMeasurementResult result;

  /**
   * Reads the newest 3000 reports, highest _id first.
   */
  String reportsQuery = "select * from reports"
      + " order by _id desc limit 3000";

  @Override
  public final Set<ContinuousMonitor> getContinuousMonitors() {
    return new CoreMeasurement().getContinuousMonitors();
  }

  @Override
  public final Saveable getResult() {
    return measurement.getResult();
  }

  @Override
  @Expose
  public void perform(final MeasurementInstruction instruction) {
    // Uses a separate instruction, so clearing saveResults for the inner core measurement leaves
    // the caller's flag unchanged. That flag decides below whether the report is stored.
    final MeasurementInstruction ins = new MeasurementInstruction(instruction);
    ins.saveResults = false;

    measurement = new CoreMeasurement();
    measurement.perform(ins);
    // The timestamp goes on the caller's instruction after the core measurement is started and
    // before the report result is built from it.
    instruction.timestamp = System.currentTimeMillis();
    result = new ReportMeasurementResult(instruction);

    // Saving waits for the core measurement's finish notification, when its result is available.
    measurement.addOnFinishListener(
        new OnFinishListener() {

          @Override
          public final void onFinish() {
            if (instruction.saveResults) {
              // Results are keyed by class, so the report result and the core result each fill
              // their own entry.
              final CoreReportMeasurementResult.Builder coreReportBuilder =
                  CoreReportMeasurementResult.builder()
                      .addResult(result)
                      .addResult(measurement.getResult());

              final CoreReportMeasurementResult coreReportResult =
                  new CoreReportMeasurementResult(coreReportBuilder);
              // Called so that the static database field is open before the insert below.
              CoreReportDatabase.getInstance();
              ContentValues contentValues = new ContentValues();
              // SemiVariable values go in first; the combined result's columns are added onto the
              // same ContentValues.
              contentValues = coreReportResult.toContentValues(SemiVariable.fillContentValues(contentValues));

              CoreReportDatabase.database.insert("reports", null, contentValues);

              SendingConfig.getInstance();
              // Upload is checked per measurement class; when allowed, a task sends this
              // measurement's table from the report database on the IMMEDIATE schedule.
              if (SendingConfig.isUploadable(
                  MeasurementManager.MeasurementClass.CORE_X_REPORT)) {
                new SendSingleDb.SendSingleDbTask(MeasurementManager.MeasurementClass.CORE_X_REPORT,
                    CoreReportMeasurement.this, (MeasurementDb) CoreReportDatabase.getInstance(),
                    SendSingleDb.SendSchedule.IMMEDIATE).execute();
              }
            }

            // Runs whether or not the report was saved, so finish listeners are always told.
            notifyFinished();
          }
        }
    );
  }

  @Override
  public final int getDelay() {
    // The delay comes from a fresh CoreMeasurement, matching the plain core measurement.
    return new CoreMeasurement().getDelay();
  }

  @Override
  public final int getMeasurementId() {
    return measurement.getMeasurementId();
  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.CORE_X_REPORT;
  }

  @Override
  public final Database getDatabase() {
    return CoreReportDatabase.getInstance();
  }

  @Override
  public final Cursor getCursor() {
    CoreReportDatabase.getInstance();
    return CoreReportDatabase.database.rawQuery(reportsQuery, null);
  }

  @Override
  public final void deleteRange(final int reportFirstId, final int reportLastId) {
    CoreReportDatabase.getInstance();
    // Both bounds are inclusive, as in the other table-backed measurements.
    DbUtils.executeSql(
        CoreReportDatabase.database,
        "delete from reports"
            + " where _id>="
            + reportFirstId
            + " AND _id<="
            + reportLastId
    );
  }

  @Override
  public final String getTableName() {
    return "reports";
  }
}
