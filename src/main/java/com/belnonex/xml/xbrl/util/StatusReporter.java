/*
 * Callback contract for announcing a process's start, progress messages and end.
 */
package com.belnonex.xml.xbrl.util;

 public interface StatusReporter {
    public void processStart();
    public void update(String message);
    public void processEnd();
}
