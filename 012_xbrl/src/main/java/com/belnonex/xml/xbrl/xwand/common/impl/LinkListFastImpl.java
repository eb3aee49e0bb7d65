/*
 * Keeps a HashSet beside the inherited list so that contains becomes a hash lookup instead of a
 * linear scan. Both add overloads update the list first and then the set, which is created lazily
 * with the list's initial capacity. The list may hold duplicates while the set holds one entry, so
 * remove drops an element from the set only once no equal element is left in the list.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;

import java.util.HashSet;
import java.util.Set;

/**
 * 検索用のセットを併用するリンクリストインタフェースの実装クラスです。
 */
public final class LinkListFastImpl extends LinkListImpl {

    private static final long serialVersionUID = -5100296033870494583L;

    private Set m_set;

    public LinkListFastImpl() {
        super();
    }

    public LinkListFastImpl(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * A null set means nothing has been added yet, so the answer is false.
     */
    public boolean contains(Link obj) {
        if (m_set == null) {
            return false;
        }

        return m_set.contains(obj);
    }

    public boolean add(Link obj) {
        boolean modified = super.add(obj);
        if (m_set == null) {
            m_set = new HashSet(getInitialCapacity());
        }
        m_set.add(obj);

        return modified;
    }

    public void add(int index, Link obj) {
        super.add(index, obj);
        if (m_set == null) {
            m_set = new HashSet(getInitialCapacity());
        }
        m_set.add(obj);
    }

    /**
     * For example, after X is added twice and removed once, the list still contains X, so the set
     * keeps it as well.
     */
    public boolean remove(Link obj) {
        boolean modified = super.remove(obj);

        if (modified  &&  !super.contains(obj)) {
            if (m_set != null) {
                m_set.remove(obj);
            }
        }

        return modified;
    }

}
