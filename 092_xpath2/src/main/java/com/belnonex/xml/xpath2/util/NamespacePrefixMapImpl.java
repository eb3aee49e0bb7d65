/*
 * Holds an immutable set of prefix-to-namespace bindings together with optional default element
 * and function namespaces. It resolves lexical QNames into Names through its name table. Bindings
 * are stored in one flat array in which prefix and namespace alternate, and _bind keeps the array
 * sorted by prefix. Each _bind/_unbind method either returns this when nothing changes or builds a
 * new map through the name table and returns the interned copy. Because a bindings array is never
 * written once it is handed to a constructor, derived maps can share it.
 */
package com.belnonex.xml.xpath2.util;

import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;

abstract public class NamespacePrefixMapImpl {

    /**
     * Used to create Names and to build and intern the maps derived from this one.
     */
    protected final NameTableImpl m_nameTable;

    protected NamespacePrefixMapImpl(NameTableImpl nameTable) {
        m_nameTable = nameTable;
        namespaceBindings
            = new String[0];
        elementDefaultNamespace
            = null;
        functionDefaultNamespace
            = null;
    }

    /**
     * The bindings array is kept by reference and not copied. Callers must not change it
     * afterwards, and other maps may share it.
     */
    protected NamespacePrefixMapImpl(
            NameTableImpl nameTable,
            String [] bindings,
            String      edns,
            String      fdns) {

        m_nameTable = nameTable;
        namespaceBindings
            = bindings;
        elementDefaultNamespace
            = (edns==null) ? null : edns.intern();
        functionDefaultNamespace
            = (fdns==null) ? null : fdns.intern();
    }


    /* prefix/namespace pairs, stored alternately */
    private final String[] namespaceBindings;
    private final String   elementDefaultNamespace;
    private final String   functionDefaultNamespace;

    /**
     * Counts pairs: an array of 6 strings holds 3 bindings.
     */
    final public int getSize() {
        return (namespaceBindings.length>>1);
    }

    final public String getPrefix(int index)
    {
        return namespaceBindings[index<<1];
    }

    /**
     * Index 2 reads array slot 5, the namespace that follows prefix slot 4.
     */
    final public String getNamespace(int index)
    {
        return namespaceBindings[(index<<1) | 1];
    }

    /**
     * Scans only the namespace slots and returns the first matching prefix. It returns null if the
     * namespace is not bound.
     */
    final public String getPrefix(String namespace)
    {
        for (int i=1; i<namespaceBindings.length; i+=2)
        {
            if(namespace.equals(namespaceBindings[i]))
            {
                return namespaceBindings[i-1];
            }
        }
        return null;
    }

    final public String getNamespace(String prefix)
    {
        for( int i=0; i<namespaceBindings.length; i+=2)
        {
            if(prefix.equals(namespaceBindings[i]))
            {
                return namespaceBindings[i+1];
            }
        }
        return null;
    }

    final public String getDefaultNamespace()
    {
        return elementDefaultNamespace;
    }

    final public String getFunctionDefaultNamespace()
    {
        return functionDefaultNamespace;
    }


    /**
     * An unprefixed attribute name gets no namespace; the element default does not apply. The
     * prefix "xml" always resolves to the XML namespace, even with no binding for it.
     */
    public Name expandAttributeName(String qName) throws XPathException{
        final int colon = qName.indexOf((int)':');
        if(colon == -1) {
	    return m_nameTable.createName(qName);
	} else {
            if(colon == 3 && qName.regionMatches(0, "xml", 0, 3)) {
		return m_nameTable.createName(
                    qName, "http://www.w3.org/XML/1998/namespace");
            }

            for(int i=0; i<namespaceBindings.length; i+=2) {
                final String pref = namespaceBindings[i];
                // The length check makes the region match exact. For "ab:c" the colon is at 2, so
                // "ab" matches but "a" and "abc" do not.
                if(pref.length() == colon && qName.regionMatches(0,pref,0,colon)) {
                    return m_nameTable.createName(qName, this.namespaceBindings[i+1]);
                }
            }

            // An unbound prefix is reported with the prefix text as the message argument.
            throw new XPathDataModelException (
                0,
		new String[] { qName.substring(0, colon) },
		(ItemIterator)null,
		(Exception)null);
        }
    }

    /**
     * Resolves element and type names the same way as attribute names. The difference is that an
     * unprefixed name takes the default element namespace when one is set.
     */
    public Name expandElementTypeName(String qName)
       throws XPathException
    {
        final int colon = qName.indexOf((int)':');
        if(colon == -1) {
	    return (this.elementDefaultNamespace != null) 
                    ? ( m_nameTable.createName(qName, this.elementDefaultNamespace) )
                    : ( m_nameTable.createName(qName) );
	} else {
            if(colon == 3 && qName.regionMatches(0, "xml", 0, 3)) {
		return m_nameTable.createName(
                    qName, "http://www.w3.org/XML/1998/namespace");
            }

            for(int i=0; i<namespaceBindings.length; i+=2) {
                final String pref = namespaceBindings[i];
                if(pref.length() == colon && qName.regionMatches(0,pref,0,colon)) {
                    return (m_nameTable.createName(qName, this.namespaceBindings[i+1]));
                }
            }

            throw new XPathDataModelException (
                0,
		new String[] { qName.substring(0, colon) },
		(ItemIterator)null,
		(Exception)null);
        }
    }

    /**
     * Resolves function names. An unprefixed name takes the default function namespace if one is
     * set; otherwise it has no namespace.
     */
    public Name expandFunctionName(String qName)
       throws XPathException
    {
        final int colon = qName.indexOf((int)':');
        if(colon == -1) {
	    return (functionDefaultNamespace != null)
                ? ( m_nameTable.createName(qName, this.functionDefaultNamespace) )
                : ( m_nameTable.createName(qName) );
        }

        if(colon == 3 && qName.regionMatches(0, "xml", 0, 3)) {
	    return m_nameTable.createName(
                qName, "http://www.w3.org/XML/1998/namespace");
        }

        for(int i=0; i<this.namespaceBindings.length; i+=2) {
            final String pref = this.namespaceBindings[i];
            if(pref.length() == colon && qName.regionMatches(0,pref,0,colon)) {
                return m_nameTable.createName(qName, this.namespaceBindings[i+1]);
            }
        }

        throw new XPathDataModelException (
            0,
	    new String[] { qName.substring(0, colon) },
	    (ItemIterator)null,
	    (Exception)null);
    }

    /**
     * Returns this when the prefix is not bound. Otherwise it copies the pairs before and after
     * the match. For 6 slots with the match at 2, slots 0–1 and 4–5 go into a 4-slot array at
     * positions 0 and 2.
     */
    public NamespacePrefixMapImpl _unbind(String prefix)
    {
        for(int i=0; i<this.namespaceBindings.length; i+=2)
        {
            if (prefix.equals(this.namespaceBindings[i]))
            {
                int lengthToLeft  = i;
                int lengthToRight = this.namespaceBindings.length-2-lengthToLeft;

                String [] a = new String[lengthToLeft+lengthToRight];
                System.arraycopy(this.namespaceBindings, 0, a, 0, lengthToLeft);
                System.arraycopy(this.namespaceBindings, i+2, a, i, lengthToRight);
                return m_nameTable.internPrefixMap(
		    m_nameTable.createNamespacePrefixMap(a,
							 this.elementDefaultNamespace,
							 this.functionDefaultNamespace));
            }
        }

        return (this);
    }

    /**
     * Keeps the bindings sorted by prefix using String.compareTo, so equal sets of bindings give
     * equal arrays whatever order they were bound in.
     */
    public NamespacePrefixMapImpl _bind(String prefix, String namespace)
    {
        String[] newBindings;
        int i=0;

        try
            {
                for(; i < namespaceBindings.length; i+=2)
                {
                    int comparison = prefix.compareTo(namespaceBindings[i]);

                    // Passing the insertion point leaves i at the slot where the new pair belongs.
                    if( comparison < 0)
                    {
                        // we've gone too far
                        // no match, insert new prefix
                        break;
                    }

                    if( comparison==0)
                    {
                        // we've found the match
                        // no growth: mutated values, must return new map
                        if(namespace.equals(namespaceBindings[i+1]))
                        {
                            return (this);
                        }
                        else
                        {
                            // Rebinding an existing prefix works on a clone, so the shared
                            // original array stays unchanged.
                            String[] a1 = (String[])this.namespaceBindings.clone();

                            a1[i+1] = namespace.intern();

                            return this.m_nameTable.internPrefixMap(m_nameTable.createNamespacePrefixMap(
                                                                                                  a1,
                                                                                                  this.elementDefaultNamespace,
                                                                                                  this.functionDefaultNamespace));
                        }
                    }
                }

                // growth: new value, must insert in order
                newBindings = new String[this.namespaceBindings.length+2];
                // Example: binding "b" into ["a",u1,"c",u3] stops at i=2. Slots 0–1 are copied,
                // "b" and its namespace go into 2–3, and the old slots 2–3 move to 4–5.
                System.arraycopy(this.namespaceBindings, 0, newBindings, 0, i);
                newBindings[i] = prefix;
                newBindings[i+1] = namespace.intern();
                System.arraycopy(this.namespaceBindings, i,
                                 newBindings, i+2, namespaceBindings.length-i);

                NamespacePrefixMapImpl newMap
                    = m_nameTable.createNamespacePrefixMap(newBindings,
						        this.elementDefaultNamespace,
						        this.functionDefaultNamespace);

                return this.m_nameTable.internPrefixMap(newMap);
            }
        catch (Throwable errx)
            {
                // Any throwable from the body, such as a NullPointerException for a null prefix,
                // is rethrown as-is.
                throw sneakyThrow(errx);
            }
    }

    public NamespacePrefixMapImpl _bindElementDefault(String namespace)
    {
        // A null current default never equals the argument, so the first binding always builds a
        // new map. The namespace argument itself must not be null.
        if( namespace.equals(this.elementDefaultNamespace) )
        {
            return this;
        }
        else
        {
            NamespacePrefixMapImpl newMap
                = m_nameTable.createNamespacePrefixMap(this.namespaceBindings, namespace, this.functionDefaultNamespace);
            return this.m_nameTable.internPrefixMap(newMap);
        }
    }

    public NamespacePrefixMapImpl _unbindElementDefault()
    {
        if( this.elementDefaultNamespace == null )
        {
            return (this);
        }
        else
        {
            return this.m_nameTable.internPrefixMap(m_nameTable.createNamespacePrefixMap(this.namespaceBindings, null, this.functionDefaultNamespace));
        }
    }

    public NamespacePrefixMapImpl _bindFunctionDefault(String namespace)
    {
        if( namespace.equals(this.functionDefaultNamespace) )
        {
            return (this);
        }
        else
        {
            return this.m_nameTable.internPrefixMap(m_nameTable.createNamespacePrefixMap(this.namespaceBindings, this.elementDefaultNamespace, namespace));
        }
    }

    public NamespacePrefixMapImpl _unbindFunctionDefault()
    {
        if( this.functionDefaultNamespace == null )
        {
            return (this);
        }
        else
        {
            return this.m_nameTable.internPrefixMap(m_nameTable.createNamespacePrefixMap(this.namespaceBindings, this.elementDefaultNamespace, null));
        }
    }

    /**
     * XORs all strings, so it ignores the order of the bindings, while equals compares them slot
     * by slot. Equal maps therefore always hash alike, as interning requires.
     */
    public int hashCode()
       {
            int h = 0;
            h ^= this.elementDefaultNamespace==null ? 0 : this.elementDefaultNamespace.hashCode();
            h ^= this.functionDefaultNamespace==null ? 0 : this.functionDefaultNamespace.hashCode();

            for(int i=0; i<this.namespaceBindings.length; i++)
            {
                h ^= namespaceBindings[i].hashCode();
            }
            return h;
        }

    public boolean equals(Object xo) {
	if ( (xo == null) || ! (xo instanceof NamespacePrefixMapImpl) ) return false;
	final NamespacePrefixMapImpl other = (NamespacePrefixMapImpl)xo;

	if (this.elementDefaultNamespace == null) {
	    if (other.elementDefaultNamespace != null) return false;
	} else {
	    if (!this.elementDefaultNamespace.equals(other.elementDefaultNamespace)) return false;
	}

	if (this.functionDefaultNamespace == null) {
	    if (other.functionDefaultNamespace != null) return false;
	} else {
	    if (!this.functionDefaultNamespace.equals(other.functionDefaultNamespace)) return false;
	}

	if (this.namespaceBindings.length != other.namespaceBindings.length) return false;

	for (int i=0; i<this.namespaceBindings.length; i++)
	    if (!this.namespaceBindings[i].equals(other.namespaceBindings[i])) return false;

	return true;
    }

    /* rethrows the given throwable unchanged, without wrapping it */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
