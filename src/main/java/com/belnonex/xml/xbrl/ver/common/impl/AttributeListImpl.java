/*
 * Holds a component's attributes in an ArrayList that is created only on the first add; until then
 * a null list behaves as an empty one. getAttribute scans by position and matches on local name
 * and namespace, turning an empty namespace into null so it matches the null stored by
 * AttributeImpl.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.AttributeList;
import com.belnonex.xml.xbrl.ver.util.EmptyIterator;
import com.belnonex.xml.xbrl.ver.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 属性のリストです。
 */
public final class AttributeListImpl implements AttributeList, Serializable {

	private static final long serialVersionUID = 8136400614911920904L;

	/**
	 * A single shared iterator is returned for every list that has never held an attribute.
	 */
	private static final EmptyIterator<Attribute> emptyIterator = new EmptyIterator<Attribute>();

	/** 属性のリストです。 */
	private List<Attribute> m_attrList;

	public Attribute get(int index) {
		if(m_attrList==null){
			// This keeps an empty, never-filled list consistent with size returning 0.
			throw new IndexOutOfBoundsException();
		}
		return m_attrList.get(index);
	}

	public int size() {
		if(m_attrList==null){
			return 0;
		}
		return m_attrList.size();
	}

	public boolean contains(Attribute attr) {
		if(m_attrList==null){
			return false;
		}
		return m_attrList.contains(attr);
	}

	public Iterator<Attribute> iterator() {
		if(m_attrList==null){
			return emptyIterator;
		}
		return m_attrList.iterator();
	}

    /**
     * 属性名で属性を取得します。
     * @param namespaceURI 名前空間URI
     * @param localName ローカル名
     * @return 属性
     */
    public final Attribute getAttribute(String namespaceURI, String localName) {
        if (StringUtils.isEmpty(namespaceURI)) {
            namespaceURI = null;
        }
        // Duplicates are not prevented by add, so the first match in insertion order wins.
        for (int i = 0, size = size(); i < size; ++i) {
            Attribute attr = get(i);
            if (StringUtils.equals(attr.getLocalName(), localName) &&
                    StringUtils.equals(attr.getNamespaceURI(), namespaceURI)) {
                return attr;
            }
        }
        return null;
    }

	public void add(Attribute attr) {
		if(m_attrList==null){
			m_attrList = new ArrayList<Attribute>();
		}
		m_attrList.add(attr);
	}

	public boolean remove(Attribute attr) {
		if(m_attrList==null){
			return false;
		}
		// Removes the first element equal to attr; AttributeImpl does not override equals, so this
		// is by identity.
		return m_attrList.remove(attr);
	}


}
