/*
 * Receives a validation run's start, progress messages and end.
 */
package com.belnonex.xml.xbrl.apps.validator.model;

public interface StatusReporter {
    public void processStart();
    public void update(String message);
    public void processEnd();
}
