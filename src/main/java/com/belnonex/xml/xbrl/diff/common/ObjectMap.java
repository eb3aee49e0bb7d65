package com.belnonex.xml.xbrl.diff.common;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * This class stores mappings from objects (or their values) of the first document to those of the
 * second document, for one kind of object (element, context, unit ...).
 * </p>
 */
public final class ObjectMap implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String name;
  private final String id;
  private final String description;

  /** first -> second, in insertion order. */
  private Map m_f2sObjectMap = new LinkedHashMap();

  public ObjectMap() {
    this(null, null, null);
  }

  public ObjectMap(String name, String id, String description) {
    this.name = name;
    this.id = id;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public synchronized Iterator getFirstObjects() {
    return m_f2sObjectMap.keySet().iterator();
  }

  public synchronized boolean containsFirstObject(Object first) {
    return m_f2sObjectMap.containsKey(first);
  }

  /**
   * @return the second object mapped to the given first object, or null.
   */
  public synchronized Object getSecondObject(Object first) {
    return m_f2sObjectMap.get(first);
  }

  public synchronized void addObjectMap(Object first, Object second) {
    m_f2sObjectMap.put(first, second);
  }

  public synchronized void addAll(ObjectMap objectMap) {
    for (Iterator i = objectMap.getFirstObjects(); i.hasNext();) {
      Object first = i.next();
      addObjectMap(first, objectMap.getSecondObject(first));
    }
  }

  public synchronized void clearObjectMaps() {
    m_f2sObjectMap.clear();
  }

  public synchronized boolean isEmpty() {
    return m_f2sObjectMap.isEmpty();
  }
}
