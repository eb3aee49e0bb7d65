/*
 * Interns immutable namespace prefix maps so that equal maps share one instance: bind, unbind and
 * the default-namespace operations build a candidate map, look it up in a hash table of existing
 * maps, and return the stored instance when one is there. Each map keeps its prefix/namespace
 * pairs in one flat array ordered by prefix, and holds the default namespace separately. The empty
 * map is created with the table and stays registered across clear. Maps are inner instances, so
 * their intern calls write into the table that created them.
 */
package com.belnonex.xml.xsc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class NamespacePrefixMapTable {

    private final NamespacePrefixMapEx emptyMap = new NamespacePrefixMapImpl();
    /**
     * Each key is also its own value, so a lookup with a freshly built map returns the stored
     * equal map; this depends on the equals and hashCode of NamespacePrefixMapImpl.
     */
    private final HashMap m_prefixMaps = new HashMap();

    public NamespacePrefixMapTable() {
        // Registering the empty map means that unbinding the last prefix of a map with no default
        // resolves back to this same instance.
        m_prefixMaps.put(emptyMap, emptyMap);
    }

    public NamespacePrefixMapEx getEmptyNamespacePrefixMap() {
        return emptyMap;
    }

    /**
     * Drops all interned maps except the empty one.
     */
    public void clear() {
        m_prefixMaps.clear();
        m_prefixMaps.put(emptyMap, emptyMap);
    }

    // Quicksort of the bindings by the prefix values (not the namespace values)
    private static void sortBindings(String[] bindings, int left, int right) {
        if(left < right) {
            final int q = partitionBindings(bindings, left, right);
            sortBindings(bindings, left, q-1);
            sortBindings(bindings, q+1, right);
        }
    }

    private static int partitionBindings(String[] bindings, int left, int right) {
        // Uses the prefix of the last pair as the pivot. Because the increment sits in the
        // condition, i advances only for pairs whose prefix is <= pivot, and a pair already in
        // place is not swapped with itself. Example with prefixes b,a,c: pivot c; both b and a
        // qualify in place, so c lands at index 2. The next call sorts b,a against pivot a, which
        // yields a,b.
        final String pivot = bindings[right << 1];
        int i = left-1;
        for(int j = left; j < right; j++) {
            if(bindings[j << 1].compareTo(pivot) <= 0 && ++i != j)
                exchangeBinding(bindings, i, j);
        }
        exchangeBinding(bindings, ++i, right);
        return i;
    }

    private static void exchangeBinding(String[] bindings, int v1, int v2) {
        // The shifts turn pair indices into array slots. The prefix is swapped first, and after
        // the increment the namespace that follows it.
        v1 <<= 1; v2 <<= 1;
        String temp = bindings[v1]; bindings[v1] = bindings[v2]; bindings[v2] = temp;
        v1++; v2++;
        temp = bindings[v1]; bindings[v1] = bindings[v2]; bindings[v2] = temp;
    }

    /*****************************************************************************************
    * A simple implementation of NamespacePrefixMap.
    *
    * Bindings are kept as prefix/namespace pairs sorted by prefix; instances are immutable
    * and interned in the owning table.
    ****************************************************************************************/
    final class NamespacePrefixMapImpl extends NamespacePrefixMapEx{
        private final String[] bindings;
        private final String defaultNS;
        /**
         * The hash is cached lazily. No method here writes into a map's array after construction,
         * so the cached value stays valid.
         */
        private boolean m_hasHashCode;
        private int m_hashCode;

        NamespacePrefixMapImpl() {
            this(new String[0], null);
        }

        private NamespacePrefixMapImpl(String[] bindings, String defaultNS){
            this.bindings = bindings;
            this.defaultNS = defaultNS;
            this.m_hasHashCode = false;
            this.m_hashCode = 0;
        }

        public final int getSize() {
            // The array holds two slots per binding, so the size is half its length.
            return bindings.length >> 1;
        }

        public final String getPrefix(int index){
            return bindings[index << 1];
        }

        public final String getNamespace(int index) {
            // The low bit of index<<1 is always 0, so OR-ing 1 gives the namespace slot 2*index+1.
            return bindings[(index << 1) | 1];
        }

        public final String getPrefix(String namespace) {
            // Scans only the namespace slots and returns the prefix of the first match, which is
            // the smallest such prefix because of the sort order. The default namespace is not
            // considered.
            for (int i = 1; i < bindings.length; i += 2) {
                if (namespace.equals(bindings[i]))
                    return bindings[i - 1];
            }
            return null;
        }

        public final String getNamespace(String prefix) {
            // This is a linear scan, not a search that uses the sort order. It returns null for an
            // unbound prefix, and the default namespace is never returned here.
            for (int i = 0; i < bindings.length; i += 2) {
                if (prefix.equals(bindings[i])) {
                    return bindings[i + 1];
                }
            }
            return null;
        }
        public final String getDefaultNamespace() {
            return defaultNS;
        }
        /** non-destructive unbind of prefix */
        @Override public NamespacePrefixMap unbind(String prefix) {
            // Copies the array around the matching pair, which keeps the remaining pairs in prefix
            // order. An unknown prefix returns this unchanged.
            for (int i = 0; i < bindings.length; i += 2) {
                if (!prefix.equals(bindings[i])) continue;
                final String[] newBindings = new String[bindings.length - 2];
                System.arraycopy(bindings, 0, newBindings, 0, i);
                System.arraycopy(bindings, i + 2, newBindings, i, bindings.length - i - 2);
                return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
            }
            return this;
        }

        /** non-destructive bind of prefix */
        @Override public NamespacePrefixMap bind(String prefix, String namespace) {
            int i = 0;
            // Walks the prefixes in order and stops at the first greater one (the insertion point)
            // or at an equal one. Example: with pairs a->x, c->z, binding b->y breaks at slot 2
            // and produces a->x, b->y, c->z.
            for (i = 0; i < bindings.length; i += 2) {
                final int comparison = prefix.compareTo(bindings[i]);
                // Find place for binding.
                if (comparison < 0) break;
                // If prefix is already set
                if (comparison == 0) {
                    if (namespace.equals(bindings[i + 1])) {
                        // Already set to the same value, return this
                        return this;
                    }
                    else {// prefix found, but we have to change the namespace
                        // Replacing only the namespace in a clone keeps the order and leaves this
                        // map untouched.
                        final String[] newBindings = bindings.clone();
                        newBindings[i + 1] = namespace;
                        return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
                    }
                }
            }
            // Insert the new binding at its sorted position
            final String[] newBindings = new String[bindings.length + 2];
            System.arraycopy(bindings, 0, newBindings, 0, i);
            newBindings[i] = prefix;
            newBindings[i + 1] = namespace;
            // Shifts the tail from the insertion point two slots right, behind the new pair.
            System.arraycopy(bindings, i, newBindings, i + 2, bindings.length - i);
            return intern(new NamespacePrefixMapImpl(newBindings, defaultNS));
        }

        @Override public NamespacePrefixMap bindDefault(String namespace) {
            // An unchanged default returns this. Otherwise the new map shares this map's bindings
            // array, which is possible because neither map writes into it.
            if(namespace.equals(defaultNS)){
                return this;
            }else{
                return intern(new NamespacePrefixMapImpl(bindings, namespace));
            }
        }

        @Override public NamespacePrefixMap unbindDefault() {
            if (defaultNS == null){
                return this;
            } else {
                return intern(new NamespacePrefixMapImpl(bindings, null));
            }
        }

        /**
         * For an empty map, collects all pairs in one pass, sorts once and interns once, instead
         * of interning a map for every pair. A map that already has bindings or a default uses the
         * pairwise bind inherited from NamespacePrefixMapEx.
         */
        @Override public NamespacePrefixMap bind(String[] bindings, int count) {
            // Shortcut for common case where the bindings are already empty
            if (this.bindings.length != 0 || this.defaultNS != null)
                return super.bind(bindings, count);

            final NamespacePrefixMapImpl map = this;
            if(bindings == null) return map;

            String defaultNS = null;
            final List newBindings = new ArrayList();
            for(int i = 0; i < count; i++) {
                final String prefix = bindings[2*i];
                if(prefix != null) {
                    final String namespace = bindings[2*i + 1];

                    // A later empty-prefix entry overwrites an earlier one. An empty prefix with a
                    // null namespace leaves the default unset.
                    if(prefix.length() == 0)
                        defaultNS = namespace;
                    else {
                        newBindings.add(prefix);
                        newBindings.add(namespace);
                    }
                }
            }
            // When nothing was bound, the empty map itself is returned without a table lookup.
            if (newBindings.size() == 0 && defaultNS == null) return map;
            final String[] newBindingArray = new String[newBindings.size()];
            newBindings.toArray(newBindingArray);

            final int length = newBindingArray.length >> 1;
            // length counts pairs, and sortBindings takes inclusive pair indices; one pair needs
            // no sorting.
            if(length > 1) sortBindings(newBindingArray, 0, length - 1);
            return intern(new NamespacePrefixMapImpl(newBindingArray, defaultNS));
        }

        @Override public int hashCode() {
            if (m_hasHashCode) return m_hashCode;
            // XORs the hashes of the default namespace and of every prefix and namespace string.
            // The result does not depend on order, so maps that are equal by the positional check
            // below always hash alike.
            int hashCode = (defaultNS != null) ? defaultNS.hashCode() : 0;
            for (int i = 0; i < bindings.length; i++){
                hashCode ^= bindings[i].hashCode();
            }
            m_hasHashCode = true;
            m_hashCode = hashCode;
            return hashCode;
        }

        @Override public boolean equals(Object other) {
            if (other == null) return false;
            if (other instanceof NamespacePrefixMapImpl == false) return false;
            final NamespacePrefixMapImpl otherMap = (NamespacePrefixMapImpl)other;
            // The default namespaces must both be null or be equal.
            if (defaultNS == null) {
                if (otherMap.defaultNS != null) return false;
            }else{
                if (!defaultNS.equals(otherMap.defaultNS)) return false;
            }
            if (bindings.length != otherMap.bindings.length) return false;
            // The comparison is positional, so it relies on both maps keeping their pairs in
            // prefix order.
            for (int i = 0; i < bindings.length; i++){
                if( !bindings[i].equals(otherMap.bindings[i]) )
                    return false;
            }
            return true;
        }

        NamespacePrefixMap intern(NamespacePrefixMap map) {
            // Returns the stored equal map when there is one; otherwise the argument is stored and
            // becomes the shared instance.
            final Object existingMap = m_prefixMaps.get(map);
            if (existingMap != null) return (NamespacePrefixMap)existingMap;
            m_prefixMaps.put(map, map);
            return map;
        }

    }

}
