/*
 * Supplies SaxOnDom with a NameTableImpl whose prefix maps are all of a private
 * NamespacePrefixMapImpl subclass, and which creates and registers one empty map at construction
 * as the root for every traversal.
 */
package com.belnonex.xml.xpath2.util;

/**
 * Name table used by <code>SaxOnDom</code>, holding its own empty
 * namespace prefix map.
 */
class SaxOnDomNameTableImpl extends NameTableImpl {

	private final NamespacePrefixMapImpl2 emptyMap;

	public SaxOnDomNameTableImpl() {
		super();
		this.emptyMap = new NamespacePrefixMapImpl2(this);
        // Registers the empty map as its own key in the inherited prefixMaps table, so the table
        // holds this instance.
        prefixMaps.put(emptyMap, emptyMap);
	}

    /**
     * Used in place of the base factory so derived maps share the same subclass as the empty map.
     */
    protected NamespacePrefixMapImpl createNamespacePrefixMap(String[] prefix, String namespace, String defaultNamespace) {
        return new NamespacePrefixMapImpl2(this, prefix, namespace, defaultNamespace);
    }
    
    /**
     * Returns the same instance on every call.
     */
    public NamespacePrefixMapImpl getEmptyNamespacePrefixMap() {
        return emptyMap;
    }

    private static final class NamespacePrefixMapImpl2 extends NamespacePrefixMapImpl {

        NamespacePrefixMapImpl2(NameTableImpl nameTable) {
            super(nameTable);
        }

        private NamespacePrefixMapImpl2(NameTableImpl nameTable, String[] prefix, String namespace, String defaultNamespace) {
            super(nameTable, prefix, namespace, defaultNamespace);
        }

    }
}
