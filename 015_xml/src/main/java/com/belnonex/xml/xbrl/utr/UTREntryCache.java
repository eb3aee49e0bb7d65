/*
 * Caches UTR entry lists keyed by content type in a HashMap; a later put for the same type
 * replaces the earlier list.
 */
package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.HashMap;
import java.util.Map;

public class UTREntryCache {

    private Map entriesByType = new HashMap();

    public UTREntryCache() {
        super();
    }
    
    /**
     * Returns null when nothing was stored for the type.
     */
    public UTREntryList getUTREntries( ContentType contentType ) {
        return (UTREntryList)entriesByType.get(contentType);
    }
    
    public void putUTREntries( ContentType contentType, UTREntryList utrEntryList ) {
        entriesByType.put(contentType, utrEntryList);
    }
}
