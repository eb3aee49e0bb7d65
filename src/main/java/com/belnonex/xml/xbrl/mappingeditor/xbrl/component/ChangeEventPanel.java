/*
 * Gives Swing panels a change-notification channel. Listeners register in an EventListenerList,
 * and subclasses call fireComponentChanged when their input changes, so each registered
 * ChangeListener receives a ChangeEvent whose source is this panel.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 入力内容が変更されたとき{@link ChangeEvent}を送信するパネルです。
 */
public class ChangeEventPanel extends JPanel {

  private EventListenerList changeListeners = new EventListenerList();

  public void addChangeListener(ChangeListener l) {
    changeListeners.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
    changeListeners.remove(ChangeListener.class, l);
  }

  /**
   * 登録されたリスナーに、このパネルの内容が変わったことを通知します。
   */
  protected void fireComponentChanged() {
    // getListeners returns a new array, so a listener that adds or removes listeners during
    // dispatch does not disturb this loop; one event object is shared by all listeners.
    ChangeListener[] listeners = changeListeners.getListeners(ChangeListener.class);
    ChangeEvent event = new ChangeEvent(this);
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].stateChanged(event);
    }
  }
}
