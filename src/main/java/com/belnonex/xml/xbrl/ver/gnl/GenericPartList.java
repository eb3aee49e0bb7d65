/*
 * Read-only, indexed list of reference parts, with a size and a membership test.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericPartList {

    GenericPart get(int index);

    int size();

    boolean contains(GenericPart part);

}
