/*
 * Shared backing store for the typed comment lists, wrapping an ArrayList. The public lookups
 * contains and indexOf use equals, while removal and reference lookup inside the package use
 * identity. An element that is equal but a distinct object is therefore neither removed nor used
 * as an insertion point. Two lists are equal only when they are of the same concrete class and
 * hold equal elements in the same order.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * コメント要素のリストの実装の基底クラスです。
 * 要素の追加・削除はこのパッケージの実装クラスだけが行います。
 */
abstract class CommentComponentListImpl implements Serializable {

    private static final long serialVersionUID = 3092187744069614770L;

    private List m_list = new ArrayList();

    public int size() {
        return m_list.size();
    }

    public boolean contains(Object o) {
        return m_list.contains(o);
    }

    public int indexOf(Object o) {
        return m_list.indexOf(o);
    }

    protected Object getObject(int index) {
        return m_list.get(index);
    }

    /**
     * Package-private, like the other mutators, so code outside this package can only read these
     * lists.
     */
    void add(Object o) {
        m_list.add(o);
    }

    void add(int index, Object o) {
        m_list.add(index, o);
    }

    /**
     * 指定のオブジェクトそのもの (同一性で比較) を削除します。
     * 
     * @return 削除した場合true
     */
    boolean remove(Object o) {
        int size = m_list.size();
        for (int i = 0; i < size; ++i) {
            // Identity, not equals: if the list holds two equal remarks, only the exact object
            // passed is removed.
            if (m_list.get(i) == o) {
                m_list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 指定のオブジェクトそのもの (同一性で比較) の位置を返します。
     * 
     * @return 位置、ない場合は-1
     */
    int indexOfIdentical(Object o) {
        int size = m_list.size();
        for (int i = 0; i < size; ++i) {
            if (m_list.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 参照要素の前に挿入します。参照要素がnullの場合は末尾に追加します。
     * 
     * @exception IllegalArgumentException
     *                参照要素がリストにない場合
     */
    void insert(Object o, Object ref) {
        if (ref == null) {
            add(o);
            return;
        }
        // Example: in [a, b, c], inserting x before b finds index 1 and yields [a, x, b, c].
        int index = indexOfIdentical(ref);
        if (index < 0) {
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgRefInfoNotFound"));
        }
        add(index, o);
    }

    public int hashCode() {
        // Includes the concrete class to match equals, which rejects lists of any other class.
        return 31 * getClass().hashCode() + XWandUtils.hashCode(m_list);
    }

    /**
     * 同じ種類のリストで、同じ順に等しい要素を持てば等しいものとします。
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return m_list.equals(((CommentComponentListImpl) obj).m_list);
    }
}
