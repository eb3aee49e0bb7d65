/*
 * Read-only, indexed view of components of one type, with a size and a membership test.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericComponentList<T extends GenericComponent> {

    T get(int index);

    int size();

    boolean contains(T component);

}
