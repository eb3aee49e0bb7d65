/*
 * A serializable list of XBRL documents that keeps an ArrayList for order and index access beside
 * a HashSet for fast membership checks by document. Both collections are created together on the
 * first add, sized with the capacity given at construction. Before that, every query answers as
 * for an empty list: size 0, contains false, indexOf -1, and get throws. The set is transient and
 * is rebuilt from the list in readObject after deserialization. contains(String) scans the list by
 * system ID instead of using the set.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A document list.
 *
 *
 */
public final class XBRLDocumentListImpl implements XBRLDocumentList, Serializable {

    private static final long serialVersionUID = -932171662448085512L;

    private ArrayList list;

    /**
     * Holds each distinct document in list, so contains(XBRLDocument) needs no scan; it is null
     * exactly when list is null.
     */
    private transient Set m_liSet;

    /**
     * Used only when the two collections are first created; changing it later has no effect on
     * them.
     */
    private int m_cap;

    /**
     * A constructor.
     */
    public XBRLDocumentListImpl() {
        this(10);
    }

    /**
     * A constructor.
     * @param cap The initial capacity of this list.
     */
    public XBRLDocumentListImpl(final int cap) {
        this.m_cap = cap;
    }

    /**
     * {@inheritDoc}
     */
    public XBRLDocument get(final int index) {
        if (this.list == null) {
            // No list yet means nothing was added, so every index is out of range, as for an empty
            // ArrayList.
            throw new IndexOutOfBoundsException();
        }

        return (XBRLDocument)this.list.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
        if (this.list == null) {
            return 0;
        }

        return this.list.size();
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(final XBRLDocument value) {
        if (this.m_liSet == null) {
            return false;
        } else {
            return this.m_liSet.contains(value);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(final String systemId) {
        if (this.list == null) {
            return false;
        }

        final int size = this.list.size();
        for (int i = 0; i < size; ++i) {
            // A linear scan comparing through Utils.isSameURI rather than equals, so its cost
            // grows with the list size.
            if (Utils.isSameURI(this.get(i).getSystemId(), systemId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean add(final XBRLDocument doc) {
        if (this.list == null) {
            this.list = new ArrayList(this.m_cap);
            // Created together with the list so that later code can assume both are null or both
            // exist.
            this.m_liSet = new HashSet(this.m_cap);
        }

        final boolean added = this.list.add(doc);

        // The set ignores duplicates: a document added twice appears twice in the list but once in
        // the set.
        this.m_liSet.add(doc);

        return added;
    }

    /**
     * {@inheritDoc}
     */
    public void add(final int index, final XBRLDocument doc) {
        if (this.list == null) {
            this.list = new ArrayList(this.m_cap);
            this.m_liSet = new HashSet(this.m_cap);
        }

        this.list.add(index, doc);

        this.m_liSet.add(doc);
    }

    /**
     * {@inheritDoc}
     */
    public void addAll(final XBRLDocumentList dd) {
        final int size = dd.size();
        for (int i = 0; i < size; ++i) {
            // Each document goes through add so the set stays in step; since size is read first,
            // passing this list to itself appends each entry once.
            this.add(dd.get(i));
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean remove(final XBRLDocument doc) {
        if (this.list == null) {
            return false;
        }

        final boolean removed = this.list.remove(doc);

        // List.remove drops only the first match, so the set keeps the document while another copy
        // remains; for example, added twice and removed once, contains still returns true.
        if (removed && !this.list.contains(doc)) {
            this.m_liSet.remove(doc);
        }

        return removed;
    }

    /**
     * {@inheritDoc}
     */
    public int indexOf(final XBRLDocument doc) {
        if (this.list == null) {
            return -1;
        }

        return this.list.indexOf(doc);
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        if (this.list == null) {
            return;
        }

        this.list.clear();
        // Both are cleared but kept, so later adds skip the lazy creation.
        this.m_liSet.clear();
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        if (this.list == null) {
            // With no list yet this is Object's class-and-hash form, not "[]".
            return super.toString();
        }

        return this.list.toString();
    }

    private void readObject(final ObjectInputStream s) throws IOException, ClassNotFoundException {

        s.defaultReadObject();

        // the lookup set is transient and rebuilt from the list
        if (this.list != null) {
            this.m_liSet = new HashSet(this.list.size());

            final int size = this.list.size();
            for (int i = 0; i < size; ++i) {
                // Duplicates in the list collapse into one set entry, matching how add fills the
                // set.
                this.m_liSet.add(this.list.get(i));
            }
        }
    }
}
