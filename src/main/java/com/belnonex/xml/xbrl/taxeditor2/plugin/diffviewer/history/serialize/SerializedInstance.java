/*
 * Holds the system id of an instance document together with a map from system id to stored bytes;
 * Java serialization can write it whole. Null ids and null byte arrays are rejected on put, so
 * every stored value is a real array. Equality compares the instance id and the byte contents with
 * Arrays.equals, so two holders with equal bytes in distinct arrays are equal. hashCode is also
 * built from contents, which keeps it consistent with equals.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SerializedInstance implements Serializable {

    // for serialize.
    private static final long serialVersionUID = 8956123692895711761L;

    /** system id of instance document. */
    private String m_insSysId;

    /** key: system id, value: serialized data. */
    private final Map m_map = new HashMap();

    public SerializedInstance() {
    }

    public String getInstanceSystemId() {
        return m_insSysId;
    }

    public void setInstanceSystemId(String surl) {
    	m_insSysId = surl;
    }

    public void put(String sUrl, byte[] buf) {
        if ((sUrl == null) || (buf == null)) {
            throw new NullPointerException();
        }
        // The given array itself is stored, and a second put for the same id replaces the first.
        m_map.put(sUrl, buf);
    }

    public byte[] get(String sUrl) {
        if (sUrl == null) {
            throw new NullPointerException();
        }
        // Returns null for an unknown id, and returns the stored array itself, so changes by the
        // caller alter the held data.
        return (byte[]) m_map.get(sUrl);
    }

    public Iterator getSystemIds() {
        // Iterates the live key set in HashMap order, and that order is not stable across
        // different maps.
        return m_map.keySet().iterator();
    }

    public boolean equals(Object obj) {

        if (obj instanceof SerializedInstance) {

            SerializedInstance ins = (SerializedInstance) obj;

            if (equalStrings(ins.m_insSysId, this.m_insSysId) && equalMaps(ins.m_map, this.m_map)) {
                return true;
            }

        } else {
            // Object.equals is identity, and obj is not this here, so this branch always gives
            // false, null included.
            return super.equals(obj);
        }

        return false;
    }

    // private.
    private boolean equalStrings(String str0, String str1) {
        if (str0 == str1) {
            return true;
        }

        if ((str0 == null) || (str1 == null)) {
            return false;
        }

        return str0.equals(str1);
    }

    // private.
    private boolean equalMaps(Map map0, Map map1) {

        // Equal sizes plus every key of map0 found in map1 with equal bytes means the key sets
        // match too.
        if (map0.size() != map1.size()) {
            return false;
        }

        Set entrySet = map0.entrySet();
        Iterator i = entrySet.iterator();

        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String key0 = (String) entry.getKey();
            byte[] buf0 = (byte[]) entry.getValue();

            byte[] buf1 = (byte[]) map1.get(key0);

            // Since put never stores null, a null here means the key is absent.
            if (buf1 == null) {
                return false;
            }

            if (!Arrays.equals(buf0, buf1)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // The content hash is weighted by 10000 and added to the id's hash; int overflow just
        // wraps around.
        return (hashOrZero(m_insSysId) + mapHash(m_map) * 10000);
    }

    // private.
    private int hashOrZero(String str) {
        if (str != null) {
            return (str.hashCode());
        } else {
            return 0;
        }
    }

    // private.
    private int mapHash(Map map) {
        int result = 0;

        Set entrySet = map.entrySet();
        Iterator i = entrySet.iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            byte[] buf = (byte[]) entry.getValue();

            // Each key adds 32 times its hash, and each byte adds value × position × 32, with
            // negative bytes subtracting. Example: key "a" (hash 97) with bytes {1, 2} gives 3104
            // + 32 + 128 = 3264.
            result += key.hashCode() * 32;

            for (int j = 0; j < buf.length; j++) {
                result += buf[j] * (j + 1) * 32;
            }
        }

        return result;
    }
}
