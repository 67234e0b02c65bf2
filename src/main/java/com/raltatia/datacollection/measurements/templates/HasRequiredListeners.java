package com.raltatia.datacollection.measurements.templates;

import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;

import java.util.Set;

/**
 * A measurement that needs continuous monitors running to read its values.
 */
public interface HasRequiredListeners {

    Set<ContinuousMonitor> getContinuousMonitors();
}
