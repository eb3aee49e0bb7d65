package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * A class representing the list of member models in the dimension filter.
 */
public class FLMemberModelListImpl
    extends GNLObjectList
	implements FLMemberModelList {

	/**
	 * Constructor.
	 */
	public FLMemberModelListImpl() {
	    
	}

	/**
	 * Constructor.
	 * @param cap The initial capacity of the array list.
	 */
	public FLMemberModelListImpl(int cap) {
		// cap is only the initial capacity of the backing list, not a limit.
		super(cap) ;
	}

	/**
	 * Gets the FLMemberModel object stored in list.
	 * @param index The list index.
	 * @return The FLMemberModel object at the specified index.
	 */
	public FLMemberModel get(int index) {
		// add accepts only FLMemberModel, so this cast holds for every object added through this
		// class.
		return (FLMemberModel)super.getObject(index) ;
	}

	/**
	 * Gets the number of objects stored in list.
	 * @return The number of objects.
	 */
	public int size() {
		// This delegates to the stored object count, which is the same count that get indexes
		// into.
		return super.getObjectNum() ;
	}	

	/**
	 * Checks whether a specified object is stored in list
	 * @param o The FLMemberModel object to be checked.
	 * @return True if the specified object is stored in list.
	 */
	public boolean contains(FLMemberModel o) {
		return super.containsObject(o) ;
	}	

	/**
	 * Appends the specified FLMemberModel object to list.
	 * @param o The FLMemberModel object to be appended.
	 */
	public void add(FLMemberModel o) {
		super.addObject(o) ;
	}

}
