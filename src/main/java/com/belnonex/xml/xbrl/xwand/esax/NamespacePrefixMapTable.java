/*
 * Interns immutable namespace/prefix maps so that maps with equal bindings and equal default
 * namespace share one instance. Each map keeps a flat array of prefix, namespace pairs and a
 * default namespace. bind, unbind, bindDefault and unbindDefault never change a map; they build a
 * new one and pass it through intern, which returns the stored equal map if there is one, or else
 * stores and returns the new map. All maps made from one table share its hashtable, and access to
 * it is synchronized.
 */
package com.belnonex.xml.xbrl.xwand.esax;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;

import java.util.Hashtable;

/**
 * <h1>NamespacePrefixMapTable</h1>
 * <p>
 * Instance of common NamespacePrefixMap
 *
 * @see com.belnonex.xml.xbrl.xwand.esax.HandlerStackableXMLReader
 */
final class NamespacePrefixMapTable {

    /**
     * Empty
     */
    private final NamespacePrefixMapEx emptyMap = new NamespacePrefixMapImpl();

    /**
    * List of NamespacePrefixMap.
    */
    private final Hashtable m_prefixMaps = new Hashtable();

    /**
     * Constructor.
     */
    public NamespacePrefixMapTable() {
        // Seeding the empty map means that undoing every binding, for example binding "a" and then
        // unbinding "a", interns back to this same empty instance.
        m_prefixMaps.put(emptyMap, emptyMap);
    }

    /**
     * Returns NamespacePrefixMap without any namespace/prefix mappings.
     * @return Empty NamespacePrefixMap
     */
    public NamespacePrefixMapEx getEmptyNamespacePrefixMap() {
        return emptyMap;
    }

    /**
     * Clears all interned maps except the empty one.
     */
    public void clear() {
        synchronized (m_prefixMaps) {
            m_prefixMaps.clear();
            // Re-adding the empty map after clearing keeps the instance returned by
            // getEmptyNamespacePrefixMap canonical.
            m_prefixMaps.put(emptyMap, emptyMap);
        }
    }

    /**
     * An immutable {@link NamespacePrefixMap} implementation.
     */
    final class NamespacePrefixMapImpl extends NamespacePrefixMapEx {

        /**
         * Array of (prefix,namespace) pair sorted by prefix.
         */
        private final String[] bindings;

        private final String defaultNS;

        NamespacePrefixMapImpl() {
            bindings = new String[0];
            defaultNS = null;
        }

        private NamespacePrefixMapImpl(String[] bindings, String defaultNS) {
            this.bindings = bindings;
            this.defaultNS = defaultNS;
        }

        public final int getSize() {
            // Two array slots per pair, so 4 entries give 2 pairs.
            return bindings.length>>1;
        }

        public final String getPrefix(int idx) {
            return bindings[(idx<<1)];
        }

        public final String getNamespace(int idx) {
            // idx 2 maps to slot 5, the namespace half of the third pair.
            return bindings[(idx<<1)|1];
        }

        /**
         * uri must not be null, because equals is called on it; only odd slots, the namespaces,
         * are compared.
         */
        public final String getPrefix(String uri) {
            for (int i = 1; i < bindings.length; i+=2) {
                if (uri.equals(bindings[i]))
                    return bindings[i-1];
            }
            return null;
        }

        public final String getNamespace(String prefix) {
            for (int i = 0; i < bindings.length; i+=2 ) {
                if (prefix.equals(bindings[i]))
                    return bindings[i+1];
            }
            return null;
        }

        public final String getDefaultNamespace() {
            return defaultNS;
        }

        public NamespacePrefixMap unbind(String prefix) {
            for (int i = 0; i < bindings.length; i+=2) {
                if (!prefix.equals(bindings[i])) {
                    continue;
                }

                // Drops the matched pair and keeps the order of the others. An unknown prefix
                // falls through and returns this map unchanged.
                String[] newBindings = new String[bindings.length - 2];
                System.arraycopy(bindings, 0, newBindings, 0, i);
                System.arraycopy(bindings, i + 2, newBindings, i, bindings.length - i - 2);
                return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
            }
            return this;
        }

        public NamespacePrefixMap bind(String prefix, String uri) {
            int i = 0;
            while ( i<bindings.length ) {
                // Pairs are kept sorted by prefix, so the scan stops at the first larger prefix.
                // Binding "b" into a map holding "a" and "c" stops at i=2 and inserts there,
                // giving a, b, c.
                int c = prefix.compareTo(bindings[i]);
                if (c < 0) break;
                if (c == 0) {
                    if(uri.equals(bindings[i+1]))
                        return this;
                    else {
                        // prefix exists but uri is different.
                        String[] newBindings = bindings.clone();
                        newBindings[i+1] = uri;  // replace uri
                        return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
                    }
                }
                i+=2;
            }

            // prefix is not declared yet.  add at the i-th entry
            String[] newBindings = new String[bindings.length + 2];

            System.arraycopy(bindings, 0, newBindings, 0, i);
            newBindings[i]   = prefix;
            newBindings[i+1] = uri;
            System.arraycopy(bindings, i, newBindings, i+2, bindings.length - i);

            return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
        }

        public NamespacePrefixMap bindDefault(String uri) {
            // A null defaultNS is never equal to a non-null uri, so binding any default into a map
            // with no default creates a new map.
            if(uri.equals(defaultNS))
                return this;
            else
                return intern(new NamespacePrefixMapImpl(bindings,uri));
        }

        public NamespacePrefixMap unbindDefault() {
            if(defaultNS==null)
                return this;
            else
                return intern(new NamespacePrefixMapImpl(bindings,null));
        }

        public int hashCode() {
            int hashCode = defaultNS!=null ? defaultNS.hashCode() : 0;
            // XOR ignores order, while equals compares slot by slot; maps that are equal still
            // always get equal hashes.
            for( int i=0; i<bindings.length; i++ )
                hashCode ^= bindings[i].hashCode();
            return hashCode;
        }

        public boolean equals(Object o) {
            if (o==null || !(o instanceof NamespacePrefixMapImpl))
                return false;

            NamespacePrefixMapImpl that = (NamespacePrefixMapImpl) o;
            if (this.defaultNS==null) {
                if(that.defaultNS!=null)
                    return false;
            }
            else {
                if(!this.defaultNS.equals(that.defaultNS))
                    return false;
            }

            if (this.bindings.length != that.bindings.length)
                return false;
            for (int i = 0; i < this.bindings.length; i++) {
                if (!this.bindings[i].equals(that.bindings[i]))
                    return false;
            }
            return true;
        }

        /**
         * Returns a NamespacePrefixMap that is semantically equal to the given map
         * but canonical.
         */
        NamespacePrefixMap intern(NamespacePrefixMap newMap) {
            // The hashtable is shared by every map from this table, so lookup and insert must
            // happen under one lock; otherwise two threads could store different instances for
            // equal maps.
            synchronized (m_prefixMaps) {
                Object x = m_prefixMaps.get(newMap);
                if (x != null) {
                    return (NamespacePrefixMap) x;
                }
                else {
                    m_prefixMaps.put(newMap, newMap);
                    return newMap;
                }
            }
        }
    }
}
