/*
 * Exposes a list resource's list type and its skip-empty-item flag to the property panel as text
 * values. isSupportedObject admits only ListImpl, which the setters cast to, while the getters
 * read through the List interface.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.List;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ListImpl;

public class ListPropertyModel extends RenderingResourcePropertyModel {

    public ListPropertyModel() {
	addSinglePropertyModel(new ListTypeModel());
	addSinglePropertyModel(new SkipEmptyItemModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof ListImpl);
    }

    private static class ListTypeModel extends SinglePropertyModelBase {
	public String getName() {
	    return "listType";
	}

	/**
	 * Maps the list type code to one of four names through List's constants; any other code falls
	 * through the switch and shows an empty string.
	 */
	public Object getValue(Object target) {
	    List list = (List)target;
	    String retVal = "";
	    switch(list.getListType()) {
	    case List.LIST_TYPE_ORDERED: retVal = "ordered"; break;
	    case List.LIST_TYPE_UNORDERED: retVal = "unordered"; break;
	    case List.LIST_TYPE_DESCRIPTION: retVal = "description"; break;
	    case List.LIST_TYPE_PARAGRAPH: retVal = "paragraph"; break;
	    }
	    return retVal;
	}

	/**
	 * Writes the literal short code paired with each name, while getValue decodes through List's
	 * constants, so adding a list type means updating both places.
	 */
	public void setValue(Object target, String newValue) {
	    ListImpl list = (ListImpl)target;
	    // unknown values leave the list type unchanged
	    if ("description".equals(newValue)) list.setListType((short) 2);
	    else if ("ordered".equals(newValue)) list.setListType((short) 0);
	    else if ("unordered".equals(newValue)) list.setListType((short) 1);
	    else if ("paragraph".equals(newValue)) list.setListType((short) 3);
	}
    }

    private static class SkipEmptyItemModel extends SinglePropertyModelBase {
	public String getName() {
	    return "skipEmptyItem";
	}

	public Object getValue(Object target) {
	    return String.valueOf(((List)target).isSkipEmptyItem());
	}

	/**
	 * Only the exact, case-sensitive text "true" turns the flag on; "TRUE", null or anything else
	 * turns it off.
	 */
	public void setValue(Object target, String newValue) {
	    ((ListImpl)target).setSkipEmptyItem("true".equals(newValue));
	}
    }
}
