/*
 * Holds a taxonomy set in serializable form: one list of primary schema system IDs, six lists of
 * primary linkbase system IDs indexed by linkbase type 0 to 5, and a map from system ID to that
 * document's bytes. Callers fill the lists through the live lists the getters return, and fill the
 * map through put. equals compares the lists in order and the byte contents by value. hashCode
 * combines the same three parts, so sets that are equal also hash alike.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * モデル化された依存 Taxonomy Set.
 */
public final class SerializedTaxonomySet implements Serializable {

    private static final long serialVersionUID = 566486002777868212L;

    /**
     * Primary Schema の SystemID 一覧.
     */
    private final List m_priXsSysIdList = new ArrayList();

    /**
     * Primary Linkbase の SystemID 一覧.
     */
    private final List[] m_priLbSysIdLists = new List[6];

    /**
     * Map.
     */
    private final Map m_map = new HashMap();

    /**
     * Constructor.
     */
    public SerializedTaxonomySet() {
        // Creates one list for each of the six types, so getPrimaryLinkbaseSystemIds never returns
        // null for types 0 to 5.
        for (short i = 0; i <= 5; ++i) {
            this.m_priLbSysIdLists[i] = new ArrayList();
        }
    }

    /**
     * Primary Schema の SystemID 一覧を取得する.
     */
    public List getPrimarySchemaSystemIds() {
        // Returns the live list rather than a copy, so anything a caller adds changes this set.
        return this.m_priXsSysIdList;
    }

    /**
     * Primary Linkbase の SystemID 一覧を取得する.
     */
    public List getPrimaryLinkbaseSystemIds(final short linkbaseType) {
        // A type outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return this.m_priLbSysIdLists[linkbaseType];
    }

    /**
     * Put.
     */
    public void put(final String systemId, final byte[] content) {
        // Rejecting nulls keeps the map free of null keys and values. That lets a null from get
        // mean "not stored", and mapsEqual relies on the same rule.
        if (systemId == null || content == null) {
            throw new NullPointerException();
        } else {
            // Putting the same system ID again replaces its earlier content.
            this.m_map.put(systemId, content);
        }
    }

    /**
     * Get.
     */
    public byte[] get(final String systemId) {
        if (systemId == null) {
            throw new NullPointerException();
        } else {
            return (byte[])this.m_map.get(systemId);
        }
    }

    /**
     * Get SystemId Iterator.
     */
    public Iterator getSystemIds() {
        // Keys come in HashMap order, not insertion order. Callers that walk this twice over an
        // unchanged set get the same order both times.
        return this.m_map.keySet().iterator();
    }

    // Override

    /**
     * equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof SerializedTaxonomySet ) {
            final SerializedTaxonomySet tgt = (SerializedTaxonomySet)obj;

            return this.listsEqual(tgt.m_priXsSysIdList, this.m_priXsSysIdList)
                && this.listArraysEqual(tgt.m_priLbSysIdLists, this.m_priLbSysIdLists)
                && this.mapsEqual(tgt.m_map, this.m_map);
        } else {
            // For any other type this is Object identity, which cannot match here, so the result
            // is false.
            return super.equals(obj);
        }
    }

    private boolean listsEqual(final List src, final List tgt) {
        return src.equals(tgt);
    }

    /**
     * 両方の List 配列が同じ内容かを確認.
     */
    private boolean listArraysEqual(final List[] src, final List[] tgt) {
        if (src.length != tgt.length) {
            return false;
        } else {
            for (int n = 0, i = src.length; n < i; ++n) {
                if (!this.listsEqual(src[n], tgt[n])) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * 両方の Map が同じ内容かを確認.
     */
    private boolean mapsEqual(final Map src, final Map tgt) {
        // Sizes are checked first, so checking that every src key exists in tgt is enough to prove
        // both maps have the same key set.
        if (src.size() != tgt.size()) {
            return false;
        } else {
            final Iterator iter = src.entrySet().iterator();

            while (iter.hasNext()) {
                final Map.Entry entry = (Map.Entry)iter.next();

                final String key = (String)entry.getKey();
                final byte[] srcContent = (byte[])entry.getValue();
                final byte[] tgtContent = (byte[])tgt.get(key);

                // Because put never stores null, a null here means the key is missing from tgt.
                if (tgtContent == null) {
                    return false;
                } else {
                    if (!Arrays.equals(srcContent, tgtContent)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * hashCode.
     */
    @Override
    public int hashCode() {
        // Weights the three parts so they rarely cancel each other out, for example list hash 1,
        // lists hash 2 and map hash 3 give 1 + 200 + 30000 = 30201. Overflow wraps silently, which
        // is harmless for a hash.
        return this.hashOfList(this.m_priXsSysIdList)
            + 100 * this.hashOfLists(this.m_priLbSysIdLists)
            + 10000 * this.hashOfMap(this.m_map);
    }

    private int hashOfList(final List list) {
        return list.hashCode();
    }

    private int hashOfLists(final List[] lists) {
        int hash = 0;

        for (int i = 0, iz = lists.length; i < iz; ++i) {
            // Weighting by position (i + 1) means moving an ID list to another linkbase type
            // changes the hash.
            hash += this.hashOfList(lists[i]) * (i + 1) * 32;
        }

        return hash;
    }

    private int hashOfMap(final Map map) {
        int hash = 0;

        final Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry)iter.next();

            final String key = (String)entry.getKey();
            final byte[] val = (byte[])entry.getValue();

            hash += key.hashCode() * 32;

            for (int i = 0, iz = val.length; i < iz; ++i) {
                // Bytes are signed (-128 to 127), and each byte is weighted by its position, so
                // reordered content gives a different sum.
                hash += val[i] * (i + 1) * 32;
            }
        }

        return hash;
    }
}
