/*
 * An IsolatedLinkInformationList that is always empty: size returns 0, contains returns false for
 * any argument, and get throws IndexOutOfBoundsException whatever index is passed. It holds no
 * fields beyond the serial version.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;

import java.io.Serializable;

/**
 * 無効なIsolatedLinkInformationListです。get()，size()，contains()が有効です。
 * <br>
 */
public final class EmptyIsolatedLinkInformationListImpl implements
        IsolatedLinkInformationList, Serializable {

    private static final long serialVersionUID = 1956254838748519447L;

    public IsolatedLinkInformation get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return 0;
    }

    public boolean contains(IsolatedLinkInformation isolatedLink) {
        return false;
    }

}
