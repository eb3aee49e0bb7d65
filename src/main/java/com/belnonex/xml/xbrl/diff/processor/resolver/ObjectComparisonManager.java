/*
 * Treats two objects as equivalent when a user-supplied ObjectMap, registered for their class,
 * pairs them. isEquivalent takes the first registered entry whose class matches both objects and
 * splits each object into identifiers. It turns each identifier into a key through the value
 * resolver and looks up the first side's key in the map. The answer is TRUE only when at least one
 * identifier is mapped to the matching second key and every other identifier is equal by the
 * identifier resolver. Otherwise the answer is null, never FALSE, so other comparators can decide.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ObjectMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * オブジェクトの種類 (クラス) ごとに ObjectMap を持ち、ユーザが対応付けたオブジェクトを同じものと
 * 見なす ObjectComparator。
 * オブジェクトは ObjectIdentifierResolver があればその識別子に分けられ、各識別子は
 * ObjectValueResolver で文字列にされて ObjectMap を引かれる。すべての識別子が対応付けられて
 * いれば (対応付けのない識別子は ObjectIdentifierResolver#equals で等しければよい) TRUE、
 * そうでなければ判定しない (null)。
 */
public class ObjectComparisonManager implements ObjectComparator {

  /**
   * オブジェクトを対応付けの単位 (識別子) に分ける。
   */
  public interface ObjectIdentifierResolver {
    public Object[] getIdentifiers(Object object);
    public boolean equals(Object id1, Object id2);
  }

  /**
   * オブジェクト (識別子) から ObjectMap のキーとなる値を求める。
   */
  public interface ObjectValueResolver {
    public String getValue(Object object, InnerInformation info, DiffOption option, boolean isFirst);
  }

  private static final class Entry {
    final Class objectClass;
    final ObjectMap objectMap;
    final ObjectIdentifierResolver identifierResolver;
    final ObjectValueResolver valueResolver;

    Entry(Class objectClass, ObjectMap objectMap,
          ObjectIdentifierResolver identifierResolver, ObjectValueResolver valueResolver) {
      this.objectClass = objectClass;
      this.objectMap = objectMap;
      this.identifierResolver = identifierResolver;
      this.valueResolver = valueResolver;
    }
  }

  /**
   * Entries are kept in the order they were added. Only the first entry whose class accepts both
   * objects is used, so a broad class added early hides narrower ones added later.
   */
  private final List entries = new ArrayList();

  /**
   * Built once with the default constructor and passed to every value-resolver call.
   */
  private final DiffOption option = new DiffOption();

  public ObjectComparisonManager() {
  }

  public void addObjectMap(Class objectClass, ObjectMap objectMap) {
    // With no resolvers, the whole object is its single identifier and is used as the map key
    // directly.
    addObjectMap(objectClass, objectMap, null, null);
  }

  public void addObjectMap(Class objectClass, ObjectMap objectMap,
                           ObjectIdentifierResolver identifierResolver,
                           ObjectValueResolver valueResolver) {
    entries.add(new Entry(objectClass, objectMap, identifierResolver, valueResolver));
  }

  public ObjectMap[] getObjectMaps() {
    ObjectMap[] maps = new ObjectMap[entries.size()];
    for (int i = 0; i < maps.length; i++) {
      maps[i] = ((Entry)entries.get(i)).objectMap;
    }
    return maps;
  }

  public boolean isAllEmpty() {
    for (int i = 0; i < entries.size(); i++) {
      if (!((Entry)entries.get(i)).objectMap.isEmpty()) return false;
    }
    return true;
  }

  public void clearAllObjectMaps() {
    for (int i = 0; i < entries.size(); i++) {
      ((Entry)entries.get(i)).objectMap.clearObjectMaps();
    }
  }

  public Boolean isEquivalent(Object obj1, Object obj2, ComparisonInfo comparisonInfo) {
    // Any other ComparisonInfo kind gives the value resolver a null info.
    InnerInformation info = comparisonInfo instanceof InnerInformation ? (InnerInformation)comparisonInfo : null;
    for (int i = 0; i < entries.size(); i++) {
      Entry entry = (Entry)entries.get(i);
      // When no entry's class accepts both objects, the result is null.
      if (entry.objectClass.isInstance(obj1) && entry.objectClass.isInstance(obj2)) {
        return isEquivalent(entry, obj1, obj2, info);
      }
    }
    return null;
  }

  private Boolean isEquivalent(Entry entry, Object obj1, Object obj2, InnerInformation info) {
    ObjectMap map = entry.objectMap;
    // An empty map never decides, even when the identifiers are equal.
    if (map.isEmpty()) return null;
    Object[] ids1 = entry.identifierResolver != null ? entry.identifierResolver.getIdentifiers(obj1) : new Object[] { obj1 };
    Object[] ids2 = entry.identifierResolver != null ? entry.identifierResolver.getIdentifiers(obj2) : new Object[] { obj2 };
    // No identifiers, or different counts on the two sides, give null.
    if (ids1.length == 0 || ids1.length != ids2.length) return null;
    boolean mapped = false;
    for (int i = 0; i < ids1.length; i++) {
      Object key1 = getValue(entry, ids1[i], info, true);
      Object key2 = getValue(entry, ids2[i], info, false);
      // Example: ids1 = [a, b] and ids2 = [x, b]. If the map pairs key(a) with key(x), b is not in
      // the map, and the identifier resolver calls b equal to b, the result is TRUE. With no
      // identifier resolver, any unmapped identifier gives null.
      if (map.containsFirstObject(key1)) {
        Object second = map.getSecondObject(key1);
        // A missing or different second key stops with null, not FALSE.
        if (second == null || !second.equals(key2)) return null;
        mapped = true;
      } else if (entry.identifierResolver == null || !entry.identifierResolver.equals(ids1[i], ids2[i])) {
        return null;
      }
    }
    // Identifiers that are all equal but none of them mapped still give null.
    return mapped ? Boolean.TRUE : null;
  }

  private Object getValue(Entry entry, Object object, InnerInformation info, boolean isFirst) {
    // With no value resolver, the identifier itself is the map key.
    return entry.valueResolver != null ? entry.valueResolver.getValue(object, info, option, isFirst) : object;
  }
}
