/*
 * Provides English messages for errors found in group definition documents, keyed by the
 * hexadecimal string of each GDErrorResourceKeys code. Depending on the message, the $1 to $4
 * markers stand for the element, the attribute or child, the attribute value and its type. In the
 * range error, $3 is the context that could not be placed.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

/**
 * Error message resource for group definitions.
 *
 */
public class GDErrorResource extends ListResourceBundle {

	public GDErrorResource() {
	}

	/**
	 * MSG_NO_EXTRA_INFO shares the code 0x1001 with the CSV table. This causes no clash, because
	 * each bundle is looked up under its own base name.
	 */
	static final Object[][] contents = {
        {Integer.toHexString(GDErrorResourceKeys.MSG_NO_EXTRA_INFO)
        	, "No extra information."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_NO_ELEMENT)
        	, "The element '$1' has no child element '$2'."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_INVALID_ELEMENT)
        	, "The element '$1' cannot be located here."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_NO_ATTRIBUTE)
        	, "The element '$1' has no $2 attribute."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_INVALID_ATTRIBUTE)
        	, "The element '$1' cannot have the $2 attribute."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_INVALID_ATTRIBUTE_VALUE)
        	, "The $2 attribute value '$3' of the element '$1' is not valid for its type '$4'."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_UNEXPECTED_ATTRIBUTE_VALUE)
        	, "The $2 attribute value '$3' of the element '$1' is not expected."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_DUPLICATE_PERIOD)
        	, "The name attribute value, which represents a period, is used in the multiple child elements '$2' of the element '$1'."},
        {Integer.toHexString(GDErrorResourceKeys.MSG_EXCEED_RANGE)
        	, "The range attribute value '$2' of the element '$1' cannot decide the group to which the context '$3' belongs. The range attribute value must be modified."},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
