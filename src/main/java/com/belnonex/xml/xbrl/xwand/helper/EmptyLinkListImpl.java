/*
 * A LinkList that is always empty: size returns 0, contains returns false for any link, and get
 * throws IndexOutOfBoundsException for every index. It has no state to set up.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;

import java.io.Serializable;

/**
 * 無効なLinkListです。get()，size()，contains()が有効です。
 * <br>
 */
public final class EmptyLinkListImpl implements LinkList,
        Serializable {

    private static final long serialVersionUID = 7748181072383327031L;
    
    public EmptyLinkListImpl() {
        super();
    }

    public Link get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return 0;
    }

    public boolean contains(Link link) {
        return false;
    }

}
