/*
 * A LinkModelList that is always empty: size returns 0, contains returns false for any argument,
 * and get throws IndexOutOfBoundsException for every index, with no state kept.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

import java.io.Serializable;

/**
 * 無効なLinkModelListです。get()，size()，contains()が有効です。
 * <br>
 */
public final class EmptyLinkModelListImpl implements LinkModelList, Serializable {

    private static final long serialVersionUID = -6523341625629209076L;

    public LinkModel get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return 0;
    }

    public boolean contains(LinkModel resource) {
        return false;
    }

}
