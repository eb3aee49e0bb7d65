/*
 * Collects the attributes from an item iterator into an array, optionally dropping those whose
 * isId() is true, merge-sorts them by qualified name and returns them as a new iterator. A single
 * shared comparator instance casts each item to Node and compares AtomicQNameValue wrappers of
 * their names, so every item read from the input must be a Node. When no attribute remains, the
 * shared empty iterator is returned rather than an iterator over an empty array.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.util.Comparator;
import com.belnonex.xml.xpath2.util.MergeSort;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>Attribute</code>クラス用Comparatorクラス
 */
class AttrComparator implements Comparator {

    /**
     * Holds no state, so this one instance serves every sort, and the private constructor keeps
     * others from being made.
     */
    private static final AttrComparator m_theInstance = new AttrComparator();

    /**
     * 属性をその名前空間URI/名前の順に並べ替えます。（xml:id属性を除きます。）
     *
     * @param attrs 属性の反復子
     */
    public static SafeItemIterator sortAttributes(SafeItemIterator attrs) {
        return sortAttributes(attrs, true);
    }

    /**
     * 属性をその名前空間URI/名前の順に並べ替えます。
     *
     * @param attrs 属性の反復子
     * @param excludeIdAttr xml:id属性をソート対象から外す場合（<code>true</code>)
     */
    public static SafeItemIterator sortAttributes(SafeItemIterator attrs, boolean excludeIdAttr) {
        // An identity check against the shared empty iterator skips reading when there is nothing
        // to read.
        if (attrs == NullItemIterator.getInstance()) {
            return NullItemIterator.getInstance();
        }
        List<Item> attrList = null;
        Item attr;
        while ((attr = attrs.next()) != null) {
            if (excludeIdAttr && ((Node) attr).isId()) {
                continue;
            }
            // The list is created lazily, so an input whose attributes are all excluded leaves it
            // null and gets the empty iterator below.
            if (attrList == null) {
                attrList = new ArrayList<Item>();
            }
            attrList.add(attr);
        }
        if (attrList == null) {
            return NullItemIterator.getInstance();
        }
        Item[] attrArray = new Item[attrList.size()];
        attrList.toArray(attrArray);
        // A single element is already in order, so sorting starts at two.
        if (attrArray.length > 1) {
            MergeSort.sort(m_theInstance, attrArray);
        }
        return XPath2Utils.createXPath2ItemIterator(attrArray);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public int compare(Object o1, Object o2) {
        final Node attr1 = (Node) o1;
        final Node attr2 = (Node) o2;
        return new AtomicQNameValue(attr1.getName()).compareTo(new AtomicQNameValue(attr2.getName()));
    }

    private AttrComparator() {
    }
}
