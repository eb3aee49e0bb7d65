/*
 * An InstanceElementList that is always empty: size is 0, contains is false for any argument, and
 * get throws IndexOutOfBoundsException for every index. It keeps no state, so any instance can
 * stand in for another.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;

import java.io.Serializable;

/**
 * 無効なInstanceElementListです。get()，size()，contains()が有効です。
 * <br>
 */
public final class EmptyInstanceElementListImpl implements InstanceElementList,
        Serializable {

    private static final long serialVersionUID = 7180227525504404760L;

    public InstanceElement get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return 0;
    }

    public boolean contains(InstanceElement elem) {
        return false;
    }

}
