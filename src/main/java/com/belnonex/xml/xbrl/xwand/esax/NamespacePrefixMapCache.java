package com.belnonex.xml.xbrl.xwand.esax;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;

import java.util.Hashtable;

/**
 * manage namespace and prefix hash map.
 */
final class NamespacePrefixMapCache
{

    /**
     * Seeded into the cache at construction, so an empty map rebuilt by unbinding resolves back to
     * this same instance.
     */
    private final NamespacePrefixMapBase emptyMap;
    /**
     * Maps are both keys and values here, so a lookup with any equal map returns the single shared
     * instance.
     */
    private final Hashtable cache;

    public NamespacePrefixMapCache()
    {
        emptyMap = new NamespacePrefixMapImpl();
        cache = new Hashtable();
        cache.put(emptyMap, emptyMap);
    }

    public NamespacePrefixMapBase getEmptyMap()
    {
        return emptyMap;
    }

    /**
     * NamespacePrefixMap class for esax implementation.
     * <p>
     * The prefix-namespace pairs are sorted by prefix to compare fast.
     */
    final class NamespacePrefixMapImpl
        extends NamespacePrefixMapBase
    {

        /**
         * pairs alternates prefix and namespace, so size is half its length; six entries make
         * three bindings.
         */
        public final int getSize()
        {
            return pairs.length >> 1;
        }

        public final String getPrefix(int index)
        {
            return pairs[index << 1];
        }

        public final String getNamespace(int index)
        {
            // Odd slot of the index-th pair; index 2 reads pairs[5].
            return pairs[index << 1 | 1];
        }

        public final String getPrefix(String namespace)
        {
            // Scans namespaces only; when several prefixes share a namespace, the first in prefix
            // sort order wins.
            for (int i = 1; i < pairs.length; i += 2)
            {
                if (namespace.equals(pairs[i]))
                {
                    return pairs[i - 1];
                }
            }
            return null;
        }

        public final String getNamespace(String prefix)
        {
            for (int i = 0; i < pairs.length; i += 2)
            {
                if (prefix.equals(pairs[i]))
                {
                    return pairs[i + 1];
                }
            }
            return null;
        }

        /**
         * @return the default namespace's URI. NULL if no default namespace exists.
         */
        public final String getDefaultNamespace()
        {
            return defaultNamespace;
        }

        /**
         * @return this if the prefix is not bound
         */
        public NamespacePrefixMap unbind(String prefix)
        {
            // Removing one pair and shifting the rest left keeps prefixes sorted, which equals
            // depends on.
            for (int i = 0; i < pairs.length; i += 2)
            {
                if (prefix.equals(pairs[i]))
                {
                    String newpairs[] = new String[pairs.length - 2];
                    System.arraycopy(pairs, 0, newpairs, 0, i);
                    System.arraycopy(pairs, i + 2, newpairs, i, pairs.length
                            - i - 2);
                    return intern(owner.new NamespacePrefixMapImpl(newpairs,
                            defaultNamespace));
                }
            }
            // Unbound prefix: nothing changes and no new map is created.
            return this;
        }

        /**
         * @return this if the prefix is already bound to the namespace
         */
        public NamespacePrefixMap bind(String prefix, String namespace)
        {
            // pairs stays sorted ascending by prefix; the scan stops at the first larger prefix,
            // which is where a new pair goes.
            int i = 0;
            do
            {
                if (i >= pairs.length)
                    break;
                int cmp = prefix.compareTo(pairs[i]);
                if (cmp < 0)
                    break;
                if (cmp == 0)
                {
                    if (namespace.equals(pairs[i + 1]))
                    {
                        return this;
                    }
                    else
                    {
                        // Cloned rather than written in place because pairs arrays are shared
                        // between maps, including cached ones.
                        String newpairs[] = pairs.clone();
                        newpairs[i + 1] = namespace;
                        return intern(owner.new NamespacePrefixMapImpl(
                                newpairs, defaultNamespace));
                    }
                }
                i += 2;
            } while (true);
            // Insert at i; binding "b" to y in [a,x,c,z] stops at i=2 and gives [a,x,b,y,c,z].
            String newpairs[] = new String[pairs.length + 2];
            System.arraycopy(pairs, 0, newpairs, 0, i);
            newpairs[i] = prefix;
            newpairs[i + 1] = namespace;
            System.arraycopy(pairs, i, newpairs, i + 2, pairs.length - i);
            return intern(owner.new NamespacePrefixMapImpl(newpairs,
                    defaultNamespace));
        }

        public NamespacePrefixMap bindDefault(String namespace)
        {
            //if this object's namespace URI (defaultNamespace) is equal to [default
            //] -> return itself
            if (namespace.equals(defaultNamespace))
            {
                return this;
            }
            else
            {
                // Reuses this map's pairs array without copying, which relies on no map ever
                // writing to its array after construction.
                return intern(owner.new NamespacePrefixMapImpl(pairs, namespace));
            }

        }

        public NamespacePrefixMap unbindDefault()
        {
            // A null defaultNamespace means no default is bound, so there is nothing to remove.
            if (defaultNamespace == null)
            {
                return this;
            }
            else
            {
                return intern(owner.new NamespacePrefixMapImpl(pairs, null));
            }
        }

        public int hashCode()
        {
            // XOR over every prefix and namespace. It agrees with equals because equal maps hold
            // identical sorted arrays.
            int hash = defaultNamespace != null ? defaultNamespace.hashCode()
                    : 0;
            for (int i = 0; i < pairs.length; i++)
                hash ^= pairs[i].hashCode();

            return hash;
        }

        /**
         * check every prefix-namespace pairs and default namespace.
         */
        public boolean equals(Object obj)
        {
            if (obj == null || !(obj instanceof NamespacePrefixMapImpl))
            {
                return false;
            }
            NamespacePrefixMapImpl rhs = (NamespacePrefixMapImpl) obj;
            if (defaultNamespace == null)
            {
                if (rhs.defaultNamespace != null)
                {
                    return false;
                }
            }
            else if (!defaultNamespace.equals(rhs.defaultNamespace))
            {
                return false;
            }
            // Element-wise comparison is only correct because bind and unbind keep pairs in prefix
            // order.
            if (pairs.length != rhs.pairs.length)
            {
                return false;
            }
            for (int i = 0; i < pairs.length; i++)
            {
                if (!pairs[i].equals(rhs.pairs[i]))
                {
                    return false;
                }
            }
            return true;
        }

        /**
         * Store the given namespace prefix map object to the cache. If there is the object
         * equivalent to that one, then return the cached object.
         * 
         * This method can be called by multiple threads without any external synchronization.
         * 
         * @param original
         *            the namespace prefix map to be interned.
         * @return The object equivalent to that one. It maybe another (cached) one
         *         if there is another equivalent object in the cache.
         */
        NamespacePrefixMap intern(NamespacePrefixMap original)
        {
            // Locks the shared table so the lookup and put act as one step; two threads interning
            // equal maps get the same instance.
            synchronized (NamespacePrefixMapCache.getCache(owner))
            {
                Object newobj = NamespacePrefixMapCache.getCache(owner)
                        .get(original);
                // An equal map is already cached. The caller gets that one and the new object is
                // dropped.
                if (newobj != null)
                    return (NamespacePrefixMap) newobj;
                else
                    NamespacePrefixMapCache.getCache(owner).put(original,
                            original);
                return original;
            }
        }

        /**
         * prefix-namespace pairs (prefix, namespace URI, prefix, namespace URI...)
         */
        private final String pairs[];
        private final String defaultNamespace;
        /**
         * Derived maps are built with owner.new so they intern into the same cache as this map.
         */
        private final NamespacePrefixMapCache owner = NamespacePrefixMapCache.this;

        /**
         * Only used for the cache's empty map.
         */
        NamespacePrefixMapImpl()
        {
            this.pairs = new String[0];
            this.defaultNamespace = null;
        }

        /**
         * Takes the array as given without copying; callers must not modify it afterwards.
         */
        private NamespacePrefixMapImpl(String pairs[], String defaultNamespace)
        {
            this.pairs = pairs;
            this.defaultNamespace = defaultNamespace;
        }
    }

    /**
     * Static access to the table for the inner map class's intern.
     */
    static Hashtable getCache(NamespacePrefixMapCache cache) {
        return cache.cache;
    }
}
