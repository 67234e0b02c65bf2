package com.raltatia.datacollection.measurements.templates;

/**
 * The database of a session table, whose time column carries the start suffix.
 */
public interface SessionMeasurementDatabase extends MeasurementDb {
}
