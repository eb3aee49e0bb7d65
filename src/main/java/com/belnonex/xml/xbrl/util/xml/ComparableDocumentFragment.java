/*
 * Wraps a DOM fragment so it can be sorted and used as a hash key: the constructor serializes it
 * once for ordering and hashes a second, whitespace-free serialization, and equality checks that
 * hash before comparing node content.
 */
package com.belnonex.xml.xbrl.util.xml;

import org.w3c.dom.DocumentFragment;

/**
 * a comparable document fragment class
 *
 */
public class ComparableDocumentFragment implements Comparable {
	private DocumentFragment fragment;
	private String serialized;
	private int hash;

	public ComparableDocumentFragment(DocumentFragment dFrag){
		fragment = dFrag;
		serialized = XMLUtils.documentFragmentToString(dFrag);
		// Removing whitespace lets fragments differing only in spacing share a hash, so equals
		// still reaches the node comparison for them.
		hash = XMLUtils.documentFragmentToString(dFrag,true,true).replaceAll("\\s","").hashCode();
	}
	/*
	 * コンパレータ
	 */
	public int compareTo(Object obj) {
		ComparableDocumentFragment cDFrag = (ComparableDocumentFragment)obj;
		// Content-equal fragments give 0 even if their serialized text differs.
		if (equals(cDFrag)) return 0;
		else return serialized.compareTo(cDFrag.serialized);
	}
	public boolean equals(Object obj) {
		if (obj instanceof ComparableDocumentFragment) {
			return equals((ComparableDocumentFragment)obj);
		}
		else return false;
	}
	public boolean equals(ComparableDocumentFragment cDFrag) {
		if (fragment == null) {
			return cDFrag.fragment == null;
		}
		else if (cDFrag.fragment == null) {
			return false;
		}
		else {
			if(hash== cDFrag.hash){
				return XMLUtils.equalsNodes(fragment, cDFrag.fragment); // 内容が同じかどうかを調べる
			}else{
				return false;
			}
		}
	}

	public int hashCode(){
		return hash;
	}
}
