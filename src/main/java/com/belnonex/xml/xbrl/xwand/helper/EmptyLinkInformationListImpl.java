/*
 * A LinkInformationList that is always empty: size is 0, contains is false, get throws
 * IndexOutOfBoundsException for any index, and getEquivalentLinkInformationList returns a shared
 * empty list whatever link is passed.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;

import java.io.Serializable;

/**
 * 無効なLinkInformationListです。get()，size()，contains()が有効です。
 * <br>
 */
public final class EmptyLinkInformationListImpl implements LinkInformationList,
        Serializable {

    private static final long serialVersionUID = -6910338548946556603L;

    /**
     * Single shared empty instance handed out by getEquivalentLinkInformationList, so that call
     * creates no new object.
     */
    private static final LinkInformationList EMPTY_LINK_INFORMATION_LIST = new EmptyLinkInformationListImpl();

    public LinkInformation get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return 0;
    }

    public boolean contains(LinkInformation linkInformation) {
        return false;
    }

    public LinkInformationList getEquivalentLinkInformationList(
            LinkInformation linkInformation) {
        return EMPTY_LINK_INFORMATION_LIST;
    }
}
