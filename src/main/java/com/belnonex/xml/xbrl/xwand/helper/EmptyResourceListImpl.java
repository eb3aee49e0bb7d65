/*
 * A ResourceList that is always empty: size returns 0, contains returns false for any resource,
 * and get throws IndexOutOfBoundsException for every index.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;

import java.io.Serializable;

/**
 * 無効なResourceListです。get()，size()，contains()が有効です。
 * <br>
 */
public class EmptyResourceListImpl implements ResourceList, Serializable {

    private static final long serialVersionUID = -9083919755866346226L;

    public Resource get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return 0;
    }

    public boolean contains(Resource resource) {
        return false;
    }
}
