/*
 * Keeps objects first in, first out in a list; every method synchronizes on the queue, so threads
 * can share it.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class Queue {

  private List objects = new ArrayList();

  public Queue() {
  }

  public synchronized void add(Object obj) {
    this.objects.add(obj);
  }

  public synchronized int size() {
    return this.objects.size();
  }

  public synchronized boolean isEmpty() {
    return this.objects.isEmpty();
  }
  
  /**
   * Removes the oldest entry and throws, without waiting, when the queue is empty.
   */
  public synchronized Object get() {
    if (this.objects.isEmpty()) {
      throw new NoSuchElementException("Queue is empty");
    }
    return this.objects.remove(0);
  }

}
