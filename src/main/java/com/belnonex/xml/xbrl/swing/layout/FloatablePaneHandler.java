/*
 * Paired calls to maximize or minimize a pane, keyed by a title object, and to undo each.
 */
package com.belnonex.xml.xbrl.swing.layout;

public interface FloatablePaneHandler {
   public void maximize(Object paneTitle);
   public void unmaximize(Object paneTitle);
   public void minimize(Object paneTitle);
   public void unminimize(Object paneTitle);
}
