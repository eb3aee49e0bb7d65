/*
 * Callback that receives a TaskListEvent, whose getError returns the selected error.
 */
package com.belnonex.xml.xbrl.swing.event;

/**
 * エラーイベントのリスナ
 */
public interface TaskListListener {
  public void selected(TaskListEvent event);
}
