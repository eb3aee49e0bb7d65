package com.belnonex.xml.xbrl.gnl.model.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The GNL object map which allows one GNL object (unique by the object) to be
 * mapped to one key object.
 */
public class GNLObjectMap {

    /**
     * Null keys and null values are never stored, so a null from getMapping always means the key
     * has no mapping.
     */
    private Map map = new HashMap();

    /**
     * This returns null if no mapped entity exists.
     */
    public Object getMapping(Object key_) {
        if (key_ == null) {
            throw new NullPointerException(
                    "Null was passed to the first argument of the function GNLObjectMap#getMapping().");
        }

        return map.get(key_);
    }

    /**
     * Submit a new mapping. If an existing same key is specified, the value is
     * replaced.
     */
    public void putMapping(Object key_, Object value_) {
        if (key_ == null) {
            throw new NullPointerException(
                    "Null was passed to the first argument of the function GNLObjectMap#putMapping().");
        }
        if (value_ == null) {
            throw new NullPointerException(
                    "Null was passed to the second argument of the function GNLObjectMap#putMapping().");
        }

        // Keys rely on the key objects' equals() and hashCode().
        map.put(key_, value_);
    }

    /**
     * @return Whether the mapping exists
     */
    public boolean containsMapping(Object key_) {
        if (key_ == null) {
            throw new NullPointerException(
                    "Null was passed to the first argument of the function GNLObjectMap#containsMapping().");
        }

        return map.containsKey(key_);
    }

    /**
     * Remove an existing mapping. If the specified key does not exist,
     * nothing occurs.
     */
    public void removeMapping(Object key_) {
        if (key_ == null) {
            throw new NullPointerException(
                    "Null was passed to the first argument of the function GNLObjectMap#removeMapping().");
        }
        if (!containsMapping(key_)) {
            return;
        }

        map.remove(key_);
    }
}
