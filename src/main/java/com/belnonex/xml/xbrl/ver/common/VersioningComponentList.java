/*
 * Typed, iterable, index-addressed view of components. It declares no methods to add or remove
 * entries.
 */
package com.belnonex.xml.xbrl.ver.common;

import java.util.Iterator;

/**
 * バージョニングコンポーネントの読み取り用リストです。<br/>
 */
public interface VersioningComponentList<T extends VersioningComponent> extends Iterable<T> {

  T get(int index);

  int size();

  boolean contains(T component);

  Iterator<T> iterator();
}
