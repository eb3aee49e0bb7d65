/*
 * Collects the parts of a node's typed value in the order they are added and turns them into a
 * sequence of atomic items. A text reference gives its own value, an atomic typed value gives one
 * item, and a list typed value gives one item per member, so a list of three tokens yields three
 * items.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.ListTypedValue;

import java.util.ArrayList;

/**
 * The typed value of a node: a list of schema typed values (TypedValue) and references to the
 * node's text (SaxChildReference), iterated as atomic values.
 */
final class SaxValueList {
    private final ArrayList values = new ArrayList();

    void add(Object value) {
        values.add(value);
    }

    /**
     * The items are gathered into a snapshot first, so values added after this call do not appear
     * in the returned iterator.
     */
    SafeItemIterator iterator() {
        final ArrayList items = new ArrayList();
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value instanceof SaxChildReference) {
                items.add(((SaxChildReference)value).getValue());
            } else if (value instanceof AtomicTypedValue) {
                items.add(AtomicValue.valueOf((AtomicTypedValue)value));
            } else if (value instanceof ListTypedValue) {
                ListTypedValue list = (ListTypedValue)value;
                for (int j = 0; j < list.getAtomicValueCount(); j++) {
                    items.add(AtomicValue.valueOf(list.getAtomicValue(j)));
                }
            }
        }
        return new SafeItemIterator() {
            int next = 0;
            public Item next() {
                // Returns null once the snapshot is used up, which marks the end of the sequence.
                return next < items.size() ? (Item)items.get(next++) : null;
            }
        };
    }
}
