/*
 * Interns qualified names so that each distinct name string within one namespace maps to a single
 * Name object, and interns namespace prefix maps so that equal maps are shared. Names are kept in
 * one table per namespace URI plus a separate table for names without a namespace. A prefixed name
 * such as "p:b" is linked to the interned entry for its local part "b" in the same table. Equality
 * and hashing of names rely on that shared link. Subclasses decide how prefix maps are built, and
 * NamespacePrefixMapImpl passes every map it derives through internPrefixMap.
 */
package com.belnonex.xml.xpath2.util;

import com.belnonex.xml.xpath2.dm.Name;

import java.util.Hashtable;

abstract public class NameTableImpl {

    /**
     * Maps each prefix map to itself, so a lookup with an equal map returns the instance stored
     * first.
     */
    protected final Hashtable /* of NsPrefixMap -> NsPrefixMap */ prefixMaps;

    protected NameTableImpl() {
	super();
        // All three tables must be assigned before the createName call below, which reads
        // namespaceTables.
        this.namespaceTables = new java.util.Hashtable();
        this.noNamespaceTable = new java.util.Hashtable();
        this.prefixMaps      = new java.util.Hashtable();
        this.xsiNil          = createName("nil", "http://www.w3.org/2001/XMLSchema-instance");
    }

    /* created from initial constructor, never changed */
    private java.util.Hashtable /* of String -> Hashtable */ namespaceTables;

    /* created from initial constructor, never changed */
    private java.util.Hashtable /* of String -> Name */ noNamespaceTable;

    abstract protected NamespacePrefixMapImpl createNamespacePrefixMap();

    abstract protected NamespacePrefixMapImpl createNamespacePrefixMap(
		String[] s, String defelemns, String deffuncns);

    /**
     * The namespace is a Hashtable key, so it must not be null; names without a namespace go
     * through createName(String) instead.
     */
    public Name createName(String qName, String namespace) {
	Hashtable localNameTable;
	// The per-namespace table is created under the outer lock, so two threads asking for a new
	// namespace end up sharing one table.
	synchronized (namespaceTables) {
	    localNameTable = (Hashtable)namespaceTables.get(namespace);
	    if (localNameTable == null) {
		localNameTable = new Hashtable();
		namespaceTables.put(namespace, localNameTable);
	    }
	}

	return internName(localNameTable, qName, namespace);
    }

    public Name createName(String qName) {
	return internName(noNamespaceTable, qName, null);
    }

    /* package */ NameImpl internName(Hashtable nameTable, String qName, String namespace) {
	synchronized (nameTable) {
	    NameImpl name = (NameImpl)nameTable.get(qName);
	    if (name == null) {
		final int colon = qName.indexOf((int)':');
		name = (colon == -1)
		    ? new NameImpl(qName, namespace)
		    : new NameImpl(qName, namespace, internName(nameTable, qName.substring(colon+1), namespace));
		nameTable.put(qName, name);
	    }
	    return name;
	}
    }

    /* package */ NamespacePrefixMapImpl internPrefixMap(NamespacePrefixMapImpl npm) {
	synchronized (prefixMaps) {
	    final Object got = prefixMaps.get(npm);
	    if (got != null) return (NamespacePrefixMapImpl)got;
	    prefixMaps.put(npm, npm);
	    return npm;
	}
    }

    private final Name xsiNil;

    public Name getXsiNil() {
	return this.xsiNil;
    }


    /**
     * Every name in one table that has the same local part shares one localNameHolder. For
     * example, "p:b", "q:b" and "b" all hold the entry for "b".
     */
    private class NameImpl extends Name {

        NameImpl(String qName, String namespace) {
            super();

            this.qName           = qName;
            this.namespace       = namespace; // might be null
            this.localNameHolder = this;
        }

        NameImpl(String qName, String namespace, NameImpl lnh) {
            super();

            this.qName           = qName;
            this.namespace       = namespace;
            this.localNameHolder = lnh;
        }

        private NameImpl localNameHolder;

        private String namespace;

        private String qName;

        public String getNamespace() {
            return (this.namespace);
        }

        public String getLocalPart() {
            return this.localNameHolder.qName;
        }



        /**
         * Returns null for an unprefixed name. "p:b" gives "p".
         */
        public String getPrefix() {
            final int colon = qName.indexOf((int)':');
            if (colon < 0)
                return null;

            return (this.qName.substring(0, colon));
        }
        public String getQName() {
            return (qName);
        }
        
        public boolean equals(Object obj) {
            if( obj == null || !(obj instanceof Name) )
                return false;

            Name name = (Name) obj;

            if( ( namespace == null && name.getNamespace() == null )
		|| ( namespace != null && namespace.equals(name.getNamespace()) ) )
                return getLocalPart().equals(name.getLocalPart()) ;

            return false;
        }

        public String toString() {
            return qName;
        }
        
        /**
         * Hashes the shared local-part entry, so names that equals treats as equal within one
         * table, such as "p:b" and "q:b", get the same hash.
         */
        public int hashCode() {
            return System.identityHashCode(this.localNameHolder);
        }
    }
}
