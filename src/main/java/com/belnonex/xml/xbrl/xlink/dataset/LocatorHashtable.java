package com.belnonex.xml.xbrl.xlink.dataset;

import java.util.Enumeration;

import org.w3c.dom.Node;

/**
 * Data storing locators by the Node of resource.
 */
public interface LocatorHashtable {

	/**
	 * Searches locators by the given Node of resource.
	 *
	 * @param resourceNode The Node of resource.
	 * @return The locator list. <code>null</code> is the case for no locators.
	 */
    public abstract LocatorList get(Node resourceNode);

	/**
	 * Obtains the number of elements.
	 */
    public abstract int size();

	/**
	 * Tests if this hashtable contains the given Node key.
	 * @param resourceNode The Node key for resource.
	 */
    public abstract boolean containsKey(Node resourceNode);

	/**
	 * Obtains enumeration for Nodes of resources.
	 * @return Enumeration for Node of resources.
	 */
    public abstract Enumeration keys();

	/**
	 * Obtains enumeration for locators.
	 * @return Enumeration for locators.
	 */
    public abstract Enumeration elements();
}
