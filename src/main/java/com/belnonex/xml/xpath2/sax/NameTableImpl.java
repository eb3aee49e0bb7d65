/*
 * Specializes a shared name table so the namespace prefix maps it creates also implement the
 * data-model NamespacePrefixMap interface. The constructor registers one empty map in the
 * inherited prefixMaps table. getEmptyNamespacePrefixMap returns that same instance each time, and
 * createNamespacePrefixMap builds the adapter type for all other maps.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapImpl;

/**
 * The implementation of NameTable
 */
class NameTableImpl extends com.belnonex.xml.xpath2.util.NameTableImpl
                                implements NameTable {
    /**
     * Field initializers run before the constructor body, so this map already exists when it is
     * registered below.
     */
    private final NamespacePrefixMapImpl2 emptyMap = new NamespacePrefixMapImpl2(this);

    public NameTableImpl() {
        // Stored as its own key and value, so a lookup with an equal map finds this instance.
        prefixMaps.put(emptyMap, emptyMap);
    }

    protected NamespacePrefixMapImpl createNamespacePrefixMap(String[] strings, String defaultPrefix, String defaultURI) {
        return new NamespacePrefixMapImpl2(this, strings, defaultPrefix, defaultURI);
    }

    public NamespacePrefixMap getEmptyNamespacePrefixMap() {
        return emptyMap;
    }

    /**
     * Each binding method casts the base result to NamespacePrefixMap, so the base must return
     * instances implementing it, such as those from createNamespacePrefixMap.
     */
    private final static class NamespacePrefixMapImpl2 extends NamespacePrefixMapImpl
                                    implements NamespacePrefixMap {

        NamespacePrefixMapImpl2(NameTableImpl nameTable) {
            super(nameTable);
        }

        private NamespacePrefixMapImpl2(NameTableImpl nameTable, String[] tables, String defaultPrefix, String defaultURI) {
            super(nameTable,tables, defaultPrefix,defaultURI);
        }

        public NamespacePrefixMap unbind(String prefix) {
            return (NamespacePrefixMap)_unbind(prefix);
        }

        public NamespacePrefixMap bind(String prefix,String URI) {
            return (NamespacePrefixMap)_bind(prefix,URI);
        }

        public NamespacePrefixMap bindDefault(String URI) {
            return (NamespacePrefixMap)_bindElementDefault(URI);
        }

        public NamespacePrefixMap unbindDefault() {
            return (NamespacePrefixMap)_unbindElementDefault();
        }

        /**
         * The cast holds because both constructors receive a NameTableImpl, which implements
         * NameTable.
         */
        public NameTable getNameTable() {
            return (NameTable)m_nameTable;
        }
    }

}
