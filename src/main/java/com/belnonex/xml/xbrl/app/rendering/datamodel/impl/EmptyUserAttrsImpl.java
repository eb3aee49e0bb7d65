/*
 * Singleton attribute set with no entries. Its length is zero, every index-based accessor throws
 * IndexOutOfBoundsException, a lookup by name returns null, and setting a value by name is
 * silently ignored.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;

public class EmptyUserAttrsImpl implements UserAttrs {

	/**
	 * The private constructor keeps this shared instance the only one.
	 */
	public static final EmptyUserAttrsImpl INSTANCE = new EmptyUserAttrsImpl();

	private EmptyUserAttrsImpl() {
	}

	public int getLength() {
		return 0;
	}

	public String getLocalName(int index) {
		// For index 2 the message reads "index = 2 size = 0".
		throw new IndexOutOfBoundsException("index = " + index + " size = 0");
	}

	public String getNamespaceURI(int index) {
		throw new IndexOutOfBoundsException("index = " + index + " size = 0");
	}

	public String getValue(int index) {
		throw new IndexOutOfBoundsException("index = " + index + " size = 0");
	}

	public String getPrefix(int index) {
		throw new IndexOutOfBoundsException("index = " + index + " size = 0");
	}

	public String getQName(int index) {
		throw new IndexOutOfBoundsException("index = " + index + " size = 0");
	}

	public String getValue(String namespaceURI, String localName) {
		return null;
	}

	public String toString() {
		return "[]";
	}

	public void setValue(int index, String value) {
		throw new IndexOutOfBoundsException("index = " + index + " size = 0");
	}

	/**
	 * Ignored, so a write through one holder cannot change the instance that other holders share.
	 */
	public void setValue(String namespaceURI, String localName, String value) {
	}
}
