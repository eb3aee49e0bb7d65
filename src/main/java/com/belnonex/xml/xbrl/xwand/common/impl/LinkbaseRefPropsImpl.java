package com.belnonex.xml.xbrl.xwand.common.impl;

/**
 * An implementation of protocol class {@link LinkbaseRefProps}.
 */
public final class LinkbaseRefPropsImpl
        extends LinkbaseRefPropsBaseImpl
{
	private static final long serialVersionUID = -4874190505099773407L;

	/**
     * Creates a new instance.
     */
    public LinkbaseRefPropsImpl(Object parentObject) {
        // The role is never stored. setRole ignores its argument, and getRole always returns null.
        super(parentObject);
    }

    /**
     * This operation is unloaded (Do nothing.)
     */
    public void setRole(String role) {}

    /**
     * Gets role of xlink attributes for linkbaseRef.
     */
    public String getRole() { return null; }
}
