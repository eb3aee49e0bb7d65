/*
 * Stores user attributes as an immutable linked chain: each node holds one URI, qualified name and
 * value and points to a parent, ending at EmptyUserAttrsImpl.INSTANCE. addValue and addUserAttr
 * never change an existing node; they return a new head whose parent is the old chain. Name
 * lookups walk from the newest node toward the root.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;

public class UserAttrsImpl implements UserAttrs
{

    private UserAttrs parent;
    private String uri;
    private String qname;
    private String value;

    public UserAttrsImpl(String uri, String qname, String value)
    {
	this(EmptyUserAttrsImpl.INSTANCE, uri, qname, value);
    }
    
    /**
     * A null qname is rejected because getLocalName and getPrefix split it. A null parent is
     * swapped for the empty instance so that every recursive call has a target.
     */
    public UserAttrsImpl(UserAttrs parent, String uri, String qname, String value)
    {
	if (qname == null)
	{
	    throw new NullPointerException();
	}
	if (parent != null)
	{
	    this.parent = parent;
	}
	else
	{
	    this.parent = EmptyUserAttrsImpl.INSTANCE;
	}
	this.uri = uri;
	this.qname = qname;
	this.value = value;
    }

    /**
     * Namespaces match when both are null or when they are equal. The local name is compared using
     * the part after the first colon, so "p:scale" matches "scale". A newer entry hides an older
     * one that has the same name.
     */
    public String getValue(String namespaceURI, String localName)
    {
	if ( ((namespaceURI == null && uri == null) ||
	      (namespaceURI != null && namespaceURI.equals(uri)))
	     && getLocalName().equals(localName))
	{
	    return value;
	}
	return parent.getValue(namespaceURI, localName);
    }

    public int getLength()
    {
	return parent.getLength() + 1;
    }

    public String getValue(int index)
    {
	if (isThisIndex(index)) {
	    return value;
	}
	return parent.getValue(index);
    }

    public String getNamespaceURI(int index)
    {
	if (isThisIndex(index)) {
	    return uri;
	}
	return parent.getNamespaceURI(index);
    }
    
    public String getLocalName(int index)
    {
        if (isThisIndex(index)) {
            return getLocalName();
        }
        return parent.getLocalName(index);
    }

    public UserAttrsImpl addValue(String uri, String qname, String value)
    {
	return new UserAttrsImpl(this, uri, qname, value);
    }

    public String getPrefix(int index)
    {
	if (isThisIndex(index)) {
	    return getPrefix();
	}
	return parent.getPrefix(index);
    }

    public String getQName(int index)
    {
	if (isThisIndex(index)) {
	    return qname;
	}
	return parent.getQName(index);
    }

    /**
     * Prints entries from index 0 upward as "{uri}:local = value", separated by ", " inside
     * brackets.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer("[");
	int size = getLength();
	for (int i = 0; i < size; i++) {
	    sb.append('{');
	    sb.append(getNamespaceURI(i));
	    sb.append("}:");
	    sb.append(getLocalName(i));
	    sb.append(" = ");
	    sb.append(getValue(i));
	    if (i < size - 1) sb.append(", ");
	}
	sb.append(']');
	return sb.toString();
    }
    
    private String getPrefix()
    {
	int     pos = qname.indexOf(':');
	if (pos == -1) {
	    return null;
	} else {
	    return qname.substring(0, pos);
	}
    }
    
    private String getLocalName()
    {
	int     pos;
	if ((pos = qname.indexOf(':')) == -1) {
	    return qname;
	} else {
	    return qname.substring(pos + 1);
	}
    }

    /**
     * The head holds index getLength() - 1. For a chain of length 3, index 2 is answered here, 0
     * and 1 go to the parent, and 3 or -1 throws.
     */
    private boolean isThisIndex(int index)
    {
	int len = getLength();
	if (index < 0 || index >= len) {
	    throw new IndexOutOfBoundsException("index = " + index + " size = " + len);
	}
	return (len == index + 1);
    }
    
    /**
     * Rebuilds the chain from index 0 upward, skipping each entry with this local name and a
     * matching namespace. Order is kept and every duplicate is dropped. If the name is absent, the
     * input is returned unchanged.
     */
    public static UserAttrs removeUserAttr(UserAttrs attrs, String nsuri, String localName)
    {
	if (attrs.getValue(nsuri, localName) == null) {
	    return attrs;
	}
	UserAttrs   copy = EmptyUserAttrsImpl.INSTANCE;
	String      cnsuri;
	int         size = attrs.getLength();
	for (int i = 0; i < size; i++) {
	    cnsuri = attrs.getNamespaceURI(i);
	    if (!localName.equals(attrs.getLocalName(i))
		|| (nsuri != cnsuri
		    && (nsuri == null || !nsuri.equals(cnsuri)))) {
		copy = new UserAttrsImpl(copy, cnsuri,
					 attrs.getQName(i),
					 attrs.getValue(i));
	    }
	}
	return copy;
    }

    
    /**
     * Removes any same-named entries and then adds the new one as the head. A null value only
     * removes, and a null attrs is accepted because the constructor replaces it with the empty
     * chain.
     */
    public static UserAttrs addUserAttr(UserAttrs attrs, String uri, String qname, String value)
    {
	int     pos = qname.indexOf(':');
        String  localName = (pos != -1) ? qname.substring(pos + 1) : qname;
        UserAttrs   retAttrs = attrs;

        if (attrs != null
            && attrs.getValue(uri, localName) != null) {
            retAttrs = removeUserAttr(retAttrs, uri, localName);
        }
        if (value != null) {
            retAttrs = new UserAttrsImpl(retAttrs, uri, qname, value);
        }
        return retAttrs;
    }

}
