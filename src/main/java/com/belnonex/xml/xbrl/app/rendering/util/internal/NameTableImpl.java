/*
 * Interns XPath names and namespace prefix maps so that equal values share one object within a
 * table. Names are kept in one Hashtable per namespace URI, plus a separate table for names
 * without a namespace, and are keyed by qualified name. A prefixed name links to the unprefixed
 * entry for its local part, and that entry is its identity for equality and hashing. Prefix maps
 * are immutable and rebuilt on each bind or unbind, and each new map passes through intern so that
 * an equal existing map is returned instead. Each lookup and insert runs under a lock on the table
 * it touches.
 */
package com.belnonex.xml.xbrl.app.rendering.util.internal;

import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.io.Serializable;
import java.util.Hashtable;

public class NameTableImpl
    implements NameTable, Serializable
{
    /**
     * Equality between two NameImpl objects compares only their canon references, so p:a and q:a
     * from the same namespace table are equal, while names from different namespace tables never
     * are.
     */
    private class NameImpl extends Name
    {

        /**
         * Points to itself for an unprefixed name, and to the entry for the text after the first
         * colon for a prefixed one.
         */
        private NameImpl canon;

        NameImpl(String qName, String namespace)
        {
            this.qName = qName;
            this.namespace = namespace;
            canon = this;
        }

        NameImpl(String qName, String namespace, NameImpl localPart)
        {
            this.qName = qName;
            this.namespace = namespace;
            canon = localPart;
        }

        public String getNamespace()
        {
            return namespace;
        }

        /**
         * For a prefixed name this is the text after the first colon, read from the canon entry.
         */
        public String getLocalPart()
        {
            return canon.qName;
        }

        public String getPrefix()
        {
            int colon = qName.indexOf(':');
            if (colon < 0)
                return null;
            else
                return qName.substring(0, colon);
        }

        public String getQName()
        {
            return qName;
        }

        public boolean equals(Object other)
        {
            if (other == null)
                return false;
            if (other instanceof NameImpl)
                return ((NameImpl)other).canon == canon;
            // A Name from another implementation matches when both namespaces are null or equal
            // and the local parts are equal; a null namespace on this side never matches a
            // non-null one.
            if (other instanceof Name)
            {
                Name that = (Name)other;
                if ((namespace != null || that.getNamespace() != null) && (namespace == null || !namespace.equals(that.getNamespace())))
                    return false;
                return getLocalPart().equals(that.getLocalPart());
            } else
            {
                return false;
            }
        }

        public String toString()
        {
            return qName;
        }

        /**
         * Hashing the canon's identity keeps hashCode consistent with the canon-based equality
         * between NameImpl objects.
         */
        public int hashCode()
        {
            return System.identityHashCode(canon);
        }

        private String qName;
        private String namespace;
    }


    public NameTableImpl()
    {
        emptyMap = new NamespacePrefixMapImpl();
        prefixMaps = new Hashtable();
        namespaces = new Hashtable();
        docNamespace = new Hashtable();
        // Registering the empty map lets intern return this instance for any map with no bindings
        // and no default namespace.
        prefixMaps.put(emptyMap, emptyMap);
        nameXsiNil = createName("nil", "http://www.w3.org/2001/XMLSchema-instance");
    }

    /**
     * The namespace must not be null, because Hashtable.get throws NullPointerException on a null
     * key; names without a namespace go through createName(String). The outer lock covers only
     * finding or adding the namespace's table, and the name itself is created under that table's
     * own lock.
     */
    public Name createName(String localPart, String namespace)
    {
        Hashtable localParts;
        synchronized (namespaces)
        {
            localParts = (Hashtable)namespaces.get(namespace);
            if (localParts == null)
                namespaces.put(namespace, localParts = new Hashtable());
        }
        return createName(localParts, localPart, namespace);
    }

    public Name createName(String localPart)
    {
        // Uses the separate table for names without a namespace, so these names never equal a
        // same-spelled name in any namespace.
        return createName(docNamespace, localPart, null);
    }

    /**
     * Recursing on the text after the first colon makes sure the unprefixed entry exists, so "p:a"
     * gets the "a" entry from the same table as its canon, created if needed. The recursion runs
     * while the table's lock is held, and Java monitors are reentrant, so it does not block.
     */
    NameImpl createName(Hashtable localParts, String qName, String namespace)
    {
        NameImpl v;
        synchronized (localParts)
        {
            v = (NameImpl)localParts.get(qName);
            if (v == null)
            {
                int colon = qName.indexOf(':');
                if (colon == -1)
                    v = new NameImpl(qName, namespace);
                else
                    v = new NameImpl(qName, namespace, createName(localParts, qName.substring(colon + 1), namespace));
                localParts.put(qName, v);
            }
        }
        return v;
    }

    public NamespacePrefixMap getEmptyNamespacePrefixMap()
    {
        return emptyMap;
    }

    /**
     * Returns the existing map equal to the argument, or registers and returns the argument
     * itself; callers must keep the returned instance.
     */
    NamespacePrefixMap intern(NamespacePrefixMap map)
    {
        synchronized (prefixMaps)
        {
            NamespacePrefixMap old = (NamespacePrefixMap)prefixMaps.get(map);
            if (old != null)
                return old;
            prefixMaps.put(map, map);
        }
        return map;
    }

    public Name getXsiNil()
    {
        return nameXsiNil;
    }

    private NamespacePrefixMap emptyMap;
    private Hashtable prefixMaps;
    private Hashtable namespaces;
    private Hashtable docNamespace;
    private final Name nameXsiNil;
    private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

    /**
     * Holds the bindings as one flat array of prefix and namespace pairs, sorted by prefix. For
     * example, with {"a", nsA, "b", nsB}, getSize returns 2 and getNamespace(1) reads bindings[3].
     * No method here writes to an array once it reaches a constructor, so maps may share one
     * array.
     */
    private final class NamespacePrefixMapImpl
        implements NamespacePrefixMap, Serializable
    {

        public final int getSize()
        {
            return bindings.length >> 1;
        }

        public final String getPrefix(int index)
        {
            return bindings[index << 1];
        }

        public final String getNamespace(int index)
        {
            return bindings[index << 1 | 1];
        }

        /**
         * Scans the odd slots and returns the first prefix, in prefix order, that is bound to the
         * namespace, or null; a null argument throws NullPointerException.
         */
        public final String getPrefix(String namespace)
        {
            for (int i = 1; i < bindings.length; i += 2)
                if (namespace.equals(bindings[i]))
                    return bindings[i - 1];

            return null;
        }

        public final String getNamespace(String prefix)
        {
            for (int i = 0; i < bindings.length; i += 2)
                if (prefix.equals(bindings[i]))
                    return bindings[i + 1];

            return null;
        }

        public final String getDefaultNamespace()
        {
            return defaultNS;
        }

        /**
         * Unprefixed attribute names take no namespace, even when a default namespace is set. The
         * xml prefix maps to the XML namespace without needing a binding. The full qualified name
         * is passed on, so the Name keeps its prefix.
         */
        public Name expandAttributeName(String qualifiedName)
            throws XPathException
        {
            int colon = qualifiedName.indexOf(':');
            if (colon == -1)
                return createName(qualifiedName);
            if (colon == 3 && qualifiedName.regionMatches(0, "xml", 0, 3))
                return createName(qualifiedName, "http://www.w3.org/XML/1998/namespace");
            // Comparing lengths first turns the region match into an exact prefix match, so a
            // binding for p does not match ps:x.
            for (int i = 0; i < bindings.length; i += 2)
                if (bindings[i].length() == colon && qualifiedName.regionMatches(0, bindings[i], 0, colon))
                    return createName(qualifiedName, bindings[i + 1]);

            // An unbound prefix raises PREFIX_NOT_BOUND, with the prefix text as its argument.
            throw new XPathDataModelException(XPathDataModelException.PREFIX_NOT_BOUND, new String[] {
                qualifiedName.substring(0, colon)
            }, null, null);
        }

        /**
         * Differs from expandAttributeName only in putting unprefixed names in the default
         * namespace when one is set.
         */
        public Name expandElementTypeName(String qualifiedName)
            throws XPathException
        {
            int colon = qualifiedName.indexOf(':');
            if (colon == -1)
            {
                if (defaultNS != null)
                    return createName(qualifiedName, defaultNS);
                else
                    return createName(qualifiedName);
            }
            if (colon == 3 && qualifiedName.regionMatches(0, "xml", 0, 3))
                return createName(qualifiedName, "http://www.w3.org/XML/1998/namespace");
            for (int i = 0; i < bindings.length; i += 2)
                if (bindings[i].length() == colon && qualifiedName.regionMatches(0, bindings[i], 0, colon))
                    return createName(qualifiedName, bindings[i + 1]);

            throw new XPathDataModelException(XPathDataModelException.PREFIX_NOT_BOUND, new String[] {
                qualifiedName.substring(0, colon)
            }, null, null);
        }

        /**
         * Copies the array around the removed pair, so the remaining pairs stay sorted; a prefix
         * that is not bound returns this map unchanged.
         */
        public NamespacePrefixMap unbind(String prefix)
        {
            for (int i = 0; i < bindings.length; i += 2)
                if (prefix.equals(bindings[i]))
                {
                    String newBindings[] = new String[bindings.length - 2];
                    System.arraycopy(bindings, 0, newBindings, 0, i);
                    System.arraycopy(bindings, i + 2, newBindings, i, bindings.length - i - 2);
                    return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
                }

            return this;
        }

        /**
         * Walks the sorted pairs to the first prefix greater than the new one, which is the
         * insertion point. For {"a", .., "c", ..}, bind("b", x) stops at index 2 and yields {"a",
         * .., "b", x, "c", ..}. Rebinding a prefix to the namespace it already has returns this
         * map.
         */
        public NamespacePrefixMap bind(String prefix, String namespace)
        {

            int i = 0;
            for (; i < bindings.length; i += 2)
            {
                int c = prefix.compareTo(bindings[i]);
                if (c < 0)
                    break;
                if (c != 0)
                    continue;
                if (namespace.equals(bindings[i + 1]))
                {
                    return this;
                }
                else
                {
                    // Cloning leaves this map unchanged, while the copy gets the new namespace at
                    // the same position.
                    String newBindings[] = bindings.clone();
                    newBindings[i + 1] = namespace.intern();
                    return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
                }
            }

            String newBindings[] = new String[bindings.length + 2];
            System.arraycopy(bindings, 0, newBindings, 0, i);
            newBindings[i] = prefix;
            newBindings[i + 1] = namespace.intern();
            System.arraycopy(bindings, i, newBindings, i + 2, bindings.length - i);
            return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
        }

        /**
         * A null namespace throws NullPointerException here; unbindDefault is the way to clear the
         * default.
         */
        public NamespacePrefixMap bindDefault(String namespace)
        {
            if (namespace.equals(defaultNS))
                return this;
            else
                return intern(new NamespacePrefixMapImpl(bindings, namespace));
        }

        public NamespacePrefixMap unbindDefault()
        {
            if (defaultNS == null)
                return this;
            else
                return intern(new NamespacePrefixMapImpl(bindings, null));
        }

        public NameTable getNameTable()
        {
            return NameTableImpl.this;
        }

        /**
         * XOR over all strings does not depend on their order, so equal maps always hash alike.
         */
        public int hashCode()
        {
            int hk = defaultNS == null ? 0 : defaultNS.hashCode();
            for (int i = 0; i < bindings.length; i ++)
                hk ^= bindings[i].hashCode();

            return hk;
        }

        public boolean equals(Object other)
        {
            if (other == null || !(other instanceof NamespacePrefixMapImpl))
                return false;
            NamespacePrefixMapImpl that = (NamespacePrefixMapImpl)other;
            if (defaultNS == null)
            {
                if (that.defaultNS != null)
                    return false;
            } else
            if (!defaultNS.equals(that.defaultNS))
                return false;
            if (bindings.length != that.bindings.length)
                return false;
            for (int i = 0; i < bindings.length; i ++)
                if (!bindings[i].equals(that.bindings[i]))
                    return false;

            return true;
        }

        private final String bindings[];
        private final String defaultNS;

        NamespacePrefixMapImpl()
        {
            bindings = new String[0];
            defaultNS = null;
        }

        private NamespacePrefixMapImpl(String bindings[], String defaultNS)
        {
            this.bindings = bindings;
            // Interning the default namespace, as bind does for the namespaces it stores, makes
            // equal URIs share one String.
            this.defaultNS = defaultNS != null ? defaultNS.intern() : null;
        }
    }

}
