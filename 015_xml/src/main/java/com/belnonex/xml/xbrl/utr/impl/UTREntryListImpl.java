package com.belnonex.xml.xbrl.utr.impl;

import com.belnonex.xml.xbrl.utr.UTREntry;
import com.belnonex.xml.xbrl.utr.UTREntryList;

import java.util.ArrayList;

/**
 * Implementation of {@link UTREntryList}.
 */
public final class UTREntryListImpl implements UTREntryList {
    /** The list of entries. */
    private ArrayList entries = new ArrayList();

    /**
     * {@inheritDoc}
     */
    @Override
    public UTREntry get(int index) {
        if (entries == null) {
            throw new IndexOutOfBoundsException();
        }
        // An index outside 0..size()-1 throws IndexOutOfBoundsException from ArrayList.
        return (UTREntry) this.entries.get(index);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public int size() {
        return this.entries.size();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public boolean contains(UTREntry entry) {
        // contains and remove rely on UTREntry equality. Duplicates are allowed and insertion
        // order is kept.
        return this.entries.contains(entry);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public boolean add(UTREntry entry) {
        return this.entries.add(entry);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void add(int index, UTREntry entry) {
        // Entries at and after index shift one place to the right.
        this.entries.add(index, entry);
    }

    /**
     * Removes the specified UTREntry.
     * 
     * @param entry
     *            The entry to remove
     * @return <code>true</code> if an object was removed as a result of this
     *         call
     */
    public boolean remove(UTREntry entry) {
        // Only the first equal entry is removed.
        return this.entries.remove(entry);
    }

    /**
     * Gets the index of the specified UTREntry.
     * 
     * @param entry
     *            The entry in the list
     * @return The index of the entry in the list
     */

    public int indexOf(UTREntry entry) {
        return this.entries.indexOf(entry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        if (this.entries == null) {
            return super.toString();
        }
        return this.entries.toString();
    }
}
