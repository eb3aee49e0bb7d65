/*
 * CardLayout that tracks the index of the shown card and stops at either end instead of wrapping
 * around, so callers can ask whether the first or last card is showing.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import java.awt.CardLayout;
import java.awt.Container;

public class CardLayoutEx extends CardLayout {
  private int size;

  /**
   * Changes only through next and previous, so it matches the shown card only while all navigation
   * goes through them and size equals the card count.
   */
  private int currentId = 0;

  public CardLayoutEx(int size) {
    this.size = size;
  }

  public void next(Container container) {
    if (currentId < size - 1) {
      super.next(container);
      currentId++;
    }
  }

  public void previous(Container container) {
    if (currentId > 0) {
      super.previous(container);
      currentId--;
    }
  }

  public int getCurrentId() {
    return currentId;
  }

  public boolean isLast() {
    if (size - 1 == currentId) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isFirst() {
    if (0 == currentId) {
      return true;
    } else {
      return false;
    }
  }
}
