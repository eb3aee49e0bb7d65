/*
 * Keeps parsed taxonomy sets in memory under a key built from the identifiers used to load them,
 * so a caller can reuse a set instead of reloading it. Every add overload funnels into the
 * four-argument form, and get builds its key the same way. All public methods synchronize on the
 * cache, which also keeps add from changing the table during get's fallback scan. When no key
 * matches exactly, get returns a cached set whose schemas include one of the requested primary
 * identifiers after URI normalisation.
 */
package com.belnonex.xml.xbrl.util.cache;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * スキーマファイルの一時保管庫。
 * 受け側でキーを指定して保管して、同じキーで登録してあるものが無ければ
 * 受け側で改めて開く。
 */
 public class TaxonomySetCache {
    /**
     * Maps the combined key to its TaxonomySet; adding again under the same key replaces the
     * earlier set, and as a Hashtable it rejects a null taxonomy with NullPointerException.
     */
    private Hashtable data = new Hashtable();

    /**
     * 特に指定が無ければcreateCacheKey(null, new String[]{systemIdentifier}, null)がキーとなる
     */
    public synchronized void add(TaxonomySet taxonomy, String systemIdentifier) {
        this.add(taxonomy, null, new String[]{systemIdentifier}, null);
    }

    public synchronized void add(TaxonomySet taxonomy, String[] systemIdentifiers) {
        this.add(taxonomy, null, systemIdentifiers, null);
    }

    /**
     * The key ignores which array an identifier came from, so add(t, {"a.xsd"}) is found by
     * get(null, {"a.xsd"}, null).
     */
    public synchronized void add(TaxonomySet taxonomy, String[] systemIdentifiers, String[] priIDs, String[] secIDs) {
        this.data.put(createCacheKey(systemIdentifiers, priIDs, secIDs), taxonomy);
    }

    /**
     * Returns null when neither the exact key nor the primary-identifier scan finds a set.
     */
    public synchronized TaxonomySet get(String[] systemIdentifiers, String[] priIDs, String[] secIDs) {
        return this.getTaxonomy(createCacheKey(systemIdentifiers, priIDs, secIDs), priIDs, this.data);
    }

    private TaxonomySet getTaxonomy(String systemIdentifier, String[] priIDs, Hashtable data) {
        TaxonomySet rtnVal = null;
        rtnVal = (TaxonomySet)data.get(systemIdentifier);
        // With priIDs null the scan below can never match, so the result stays null.
        if (rtnVal == null) {
            Map.Entry entry = null;
            TaxonomySet tmp = null;
            String string = null;
            String corrID = null;
            // no exact key: look for a cached set containing one of the primary schemas
            for (Iterator iter = data.entrySet().iterator(); iter.hasNext(); ) {
                entry = (Map.Entry)iter.next();
                tmp = (TaxonomySet)entry.getValue();
                XBRLDocumentList xdl = tmp.getAllSchemas();
                for (int i = 0; i < xdl.size(); i++) {
                    corrID = xdl.get(i).getSystemId();
                    if (priIDs != null) {
                        for (int j = 0; j < priIDs.length; j ++) {
                            string = priIDs[j];
                            try {
                                // Both sides go through the same absolute, unescape, escape,
                                // unescape chain so that differently escaped spellings of one
                                // location compare equal; if a step throws, the strings compared
                                // are whatever the earlier steps produced.
                                string = Utils.toAbsoluteURIString(string);
                                string = Utils.toUnescapedURIString(string);
                                string = Utils.toEscapedURIString(string);
                                string = Utils.toUnescapedURIString(string);
                                corrID = Utils.toAbsoluteURIString(corrID);
                                corrID = Utils.toUnescapedURIString(corrID);
                                corrID = Utils.toEscapedURIString(corrID);
                                corrID = Utils.toUnescapedURIString(corrID);
                            } catch(Exception ioe) {}
                            // The first hit ends all three loops; Hashtable iteration order is
                            // unspecified, so when several cached sets contain the schema, which
                            // one is returned is not fixed.
                            if (string.equals(corrID)) {
                                rtnVal = tmp;
                                break;
                            }
                        }
                        if (rtnVal != null) {
                            break;
                        }
                    }
                }
                if (rtnVal != null) {
                    break;
                }
            }
        }
        return rtnVal;
    }

    /**
     * Collects every non-null identifier from the three arrays, sorts them and joins them with no
     * separator, so order and source array do not matter: {"b.xsd"}, {"a.xsd"}, null gives
     * "a.xsdb.xsd". Null or all-null arrays give the empty key.
     */
    private final static String createCacheKey(String[] primaryIDs, String[] secondaryIDs, String[] thirdIDs) {
        String rtnStr = "";
        ArrayList list = new ArrayList();
        if (primaryIDs != null) {
            for (int i = 0; i < primaryIDs.length; i++) {
                if (primaryIDs[i] != null) {
                    list.add(primaryIDs[i]);
                }
            }
        }
        if (secondaryIDs != null) {
            for (int i = 0; i < secondaryIDs.length; i++) {
                rtnStr = "";
                if (secondaryIDs[i] != null) {
                    list.add(secondaryIDs[i]);
                }
            }
        }
        if (thirdIDs != null) {
            for (int i = 0; i < thirdIDs.length; i++) {
                rtnStr = "";
                if (thirdIDs[i] != null) {
                    list.add(thirdIDs[i]);
                }
            }
        }
        Collections.sort(list);
        rtnStr = "";
        for (int i = 0; i < list.size(); i++) {
            rtnStr += (String)list.get(i);
        }
        return rtnStr;
    }
}
