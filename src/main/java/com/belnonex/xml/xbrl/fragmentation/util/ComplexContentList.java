package com.belnonex.xml.xbrl.fragmentation.util;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;

import java.util.ArrayList;

/**
 * This class is a list of ComplexContent.
 */
public class ComplexContentList {
	/**
	 * Holds only ComplexContent objects, because add accepts nothing else; this is what makes the
	 * cast in get hold. Duplicates are kept, and insertion order is preserved.
	 */
	private ArrayList items = new ArrayList();
	
	/**
	 * Return <CODE>true</CODE> if this list contains the specified ComplexContent.
	 * 
	 * @param target ComplexContent to be checked.
	 * @return <CODE>true</CODE> if this list contains the specified ComplexContent.
	 */
	public boolean contains(ComplexContent target) {
		// Matching uses the equals method of the stored ComplexContent.
		return items.contains(target);
	}
	
	/**
	 * Return the ComplexContent located at the specified index.
	 * 
	 * @param index an index of ComplexContent to return.
	 * @return The ComplexContent located at the specified index.
	 */
	public ComplexContent get(int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < size().
		return (ComplexContent)items.get(index);
	}
	
	/**
	 * Add a specified complexContent as the last item in this list.
	 * 
	 * @param complexContent   ComplexContet to be registered.
	 */
	public void add(ComplexContent complexContent) {
		items.add(complexContent);
	}
	
	/**
	 * Return the number of item in this list. 
	 * 
	 * @return the number of item in this list. 
	 */
	public int size() {
		return items.size();
	}
}
