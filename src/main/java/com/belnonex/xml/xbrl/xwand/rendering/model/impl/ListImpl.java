/*
 * A titled list component whose items come from one sequence, with a numeric list type and a flag
 * for skipping empty items.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.List;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;

public class ListImpl extends TitledComponentImpl implements List {

	/**
	 * Each list gets its own empty sequence, so getContent returns null only if setContent was
	 * given null.
	 */
	Sequence content= new SequenceImpl();
	short listType = 0;
	boolean skipEmptyItem = false;
	
	public ListImpl() {}

	public short getComponentType() {
		return Component.COMPONENT_TYPE_LIST;
	}

	public short getListType() {
		return listType;
	}

	public void setListType(short listType) {
		this.listType=listType;
		
	}

	public Sequence getContent() {
		return content;
	}

	public void setContent(Sequence content) {
		this.content = content;
	}

	public boolean isSkipEmptyItem() {
		return skipEmptyItem;
	}

	public void setSkipEmptyItem(boolean skipEmptyItem) {
		this.skipEmptyItem = skipEmptyItem;
	}

}
