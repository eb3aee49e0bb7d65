package com.belnonex.xml.xbrl.utr.impl;

import com.belnonex.xml.xbrl.utr.UTRDocument;
import com.belnonex.xml.xbrl.utr.UTREntry;
import com.belnonex.xml.xbrl.utr.UTREntryCache;
import com.belnonex.xml.xbrl.utr.UTREntryList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link UTRDocument}.
 */
public class UTRDocumentImpl extends UTRElementImpl implements UTRDocument {

    /**
     * An empty UTREntryList.
     */
    private static final UTREntryList EMPTY_ENTRIES = new UTREntryListImpl();

    /**
     * The resource location of this UTRDocumentImpl.
     */
    private String systemId;

    /**
     * The version of the UTRDocument.
     */
    private String version;

    /**
     * The date of last update.
     */
    private String lastUpdated;

    /**
     * A list of the UTREntry.
     */
    private UTREntryListImpl entries;

    /**
     * The hash map item type to UTREntry.
     */
    private Map entriesByItemType;

    /**
     * The hash map namespace-item type to UTREntry.
     */
    private Map entriesByNsItemType;

    /**
     * Constructs a new instance for the specified resource.
     * 
     * @param systemId
     *            the system identifier of the resource to represent.
     */
    public UTRDocumentImpl(String systemId) {
        // The entry list starts empty. Entries arrive through addChild or addUTREntry.
        setSystemId(systemId);
        this.entries = new UTREntryListImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSystemId() {
        return this.systemId;
    }

    /**
     * Sets the system identifier of the resource.
     * 
     * @param systemId
     *            the system identifier of the resource to represent.
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVersion() {
        return this.version;
    }

    /**
     * Sets version string for the UTRDocument.
     * 
     * @param version
     *            The UTR version string.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLastUpdated() {
        return this.lastUpdated;
    }

    /**
     * Sets last-updated date for the UTRDocument.
     * 
     * @param lastUpdated
     *            The date of last update.
     */
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTREntryList getUTREntries() {
        // This is the live list, not a copy. All entries must be added before the first type
        // lookup, because the index is built only once.
        return this.entries;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTREntryList getUTREntriesByItemType(String nsItemType, String itemType) {
        // By default, when both an unqualified list and a namespaced list exist, only REC entries
        // are kept in the merged result.
        return getUTREntriesByItemType(nsItemType, itemType, true);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized UTREntryList getUTREntriesByItemType(String nsItemType, String itemType, boolean recOnly) {
        // Lazily indexes entries, which eliminates need to do this when loading
        // UTR docs
        if ((entriesByItemType == null) || (entriesByNsItemType == null)) {
            // Both maps are created together and filled under this object's lock, so each document
            // is indexed exactly once.
            entriesByItemType = new HashMap();
            entriesByNsItemType = new HashMap();
            indexEntries();
        }

        // Entries are indexed either by namespace plus name, or by name alone when they have no
        // namespace. A null namespace or name skips that index.
        UTREntryListImpl nsEntries = ((nsItemType != null) && (itemType != null)) ? getOrCreateNsEntries(nsItemType,
                itemType, false) : null;
        UTREntryListImpl itemEntries = (itemType != null) ? getOrCreateEntries(itemType, false) : null;

        if ((nsEntries != null) && (itemEntries != null)) {
            // Found both
            // Add each entry to the result
            UTREntryListImpl result = new UTREntryListImpl();
            // Namespaced entries come first in the merged list, followed by unqualified ones.
            copyEntries(result, nsEntries, recOnly);
            copyEntries(result, itemEntries, recOnly);
            // Otherwise the returned lists are the index's own or the shared empty list, so
            // callers must not modify them.
            return result;
        } else if (nsEntries != null) {
            // Found namespace
            return nsEntries;
        } else if (itemEntries != null) {
            // Found no namespace
            return itemEntries;
        } else {
            // Found neither
            return EMPTY_ENTRIES;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTREntryList getUTREntries(NumericItem item) {
        return getUTREntries(item, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTREntryList getUTREntries(NumericItem item, UTREntryCache cache) {

        // A fact whose declaration has no content type has no possible entries and is never
        // reported.
        ContentType type = XMLSchemaUtils.getContentType(item.getElementDecl());
        if (type != null) {
            if (cache != null) {
                // Results are cached per content type, so all facts sharing a type also share one
                // result list.
                UTREntryList result = cache.getUTREntries(type);
                if (result != null) {
                    return result;
                }
            }

            // Search for and embed all relevant entries. If necessary, trace
            // all the way to the base type.
            UTREntryListImpl result = new UTREntryListImpl();
            // The order is the fact's own type first, then each base type in turn.
            embedUTREntries(type, result, new HashSet());

            if (cache != null) {
                cache.putUTREntries(type, result);
            }

            return result;
        }
        return EMPTY_ENTRIES;
    }

    /**
     * Collects the entries for type and for each of its base types. A null visited set skips the
     * check at this level only, because the recursion always passes a set.
     */
    public void embedUTREntries(ContentType type, UTREntryListImpl result, Set visited) {

        if (visited != null) {
            if (visited.contains(type)) {
                return;
            }
            visited.add(type);
        }

        String currNS = type.getNamespace();
        String currItemType = type.getName();

        UTREntryList currEntries = getUTREntriesByItemType(currNS, currItemType);
        final int fCount = currEntries.size();
        for (int i = 0; i < fCount; i++) {
            UTREntry currEntry = currEntries.get(i);
            result.add(currEntry);
        }

        // The chain stops at a type in the XBRL instance namespace. For example, a type derived
        // from a type in that namespace collects its own entries, then that base type's entries,
        // and stops there.
        if (XBRLStringManager.isXbrlInsNsURI(currNS)) {
            return;
        }

        String baseNS = type.getBaseNamespaceURI();
        String baseItemType = type.getBaseLocalName();

        if ((baseNS != null) && (baseItemType != null)) {
            ContentType base = XMLSchemaUtils.getContentType(type.getOwnerXMLSchema().getOwnerTaxonomySet(), baseNS,
                    baseItemType);
            if (base != null) {
                // The same set is passed down, so a loop in the derivation chain ends instead of
                // recursing forever.
                embedUTREntries(base, result, (visited != null) ? visited : new HashSet());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public UTREntryList getMatchedUTREntries(NumericItem item) {
        return getMatchedUTREntries(item, null);
    }

    /**
     * {@inheritDoc}
     */
    public UTREntryList getMatchedUTREntries(NumericItem item, UTREntryCache cache) {
        UTREntryListImpl result = new UTREntryListImpl();
        UTREntryList possibleEntries = getUTREntries(item, cache);
        final int count = possibleEntries.size();
        for (int i = 0; i < count; i++) {
            UTREntry entry = possibleEntries.get(i);
            // Null means the entry does not apply to this fact and is treated the same as a
            // mismatch.
            Boolean matched = entry.isMatched(item);
            if (matched != null && matched.booleanValue()) {
                result.add(entry);
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addUTREntry(UTREntry entry) {
        this.entries.add(entry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTRDocument getRoot() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTRElementImpl getParent() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChild(UTRElementImpl child) {

        // Children that are not entries are ignored.
        if (child instanceof UTREntry) {
            addUTREntry((UTREntry) child);
        }
    }

    /**
     * Copies information from one list into another.
     * 
     * @param dest
     *            The destination of the copy
     * @param src
     *            The source
     * @param recOnly
     *            <code>true</code> if only entries in REC state should be
     *            copied
     */
    private void copyEntries(UTREntryListImpl dest, UTREntryList src, boolean recOnly) {
        final int fCount = src.size();
        for (int i = 0; i < fCount; i++) {
            UTREntry entry = src.get(i);
            // With recOnly false, every entry is copied regardless of status.
            if (!recOnly || entry.isREC()) {
                dest.add(entry);
            }
        }
    }

    /**
     * Gets the entries for the specified item type, creating the entry list if
     * necessary.
     * 
     * @param itemType
     *            The local item type name
     * @param create
     *            <code>true</code> if the entry list should be created if
     *            missing
     * @return The entries for the specified type
     */
    private UTREntryListImpl getOrCreateEntries(String itemType, boolean create) {
        if (itemType == null) {
            // Callers check for null before calling; a null name here is a programming error.
            throw new NullPointerException();
        }

        UTREntryListImpl entries = (UTREntryListImpl) this.entriesByItemType.get(itemType);
        // With create false, a missing type returns null, which the lookup treats as "not found".
        if (entries == null && create) {
            entries = new UTREntryListImpl();
            this.entriesByItemType.put(itemType, entries);
        }
        return entries;
    }

    /**
     * Gets the entries for the specific namespace item type, creating the entry
     * list if necessary.
     * 
     * @param nsItemType
     *            The item type namespace
     * @param itemType
     *            The local item type name
     * @param create
     *            <code>true</code> if the entry list should be created if
     *            missing
     * @return The entries for the specified type
     */
    private UTREntryListImpl getOrCreateNsEntries(String nsItemType, String itemType, boolean create) {

        if ((nsItemType == null) || (itemType == null)) {
            // Both parts are required; callers check them first.
            throw new NullPointerException();
        }

        UTREntryListImpl entries = null;

        // Lazily create the map
        Map mapItemType = (Map) this.entriesByNsItemType.get(nsItemType);
        if (mapItemType == null && create) {
            mapItemType = new HashMap();
            this.entriesByNsItemType.put(nsItemType, mapItemType);
        }

        if (mapItemType != null) {
            entries = (UTREntryListImpl) mapItemType.get(itemType);
            if (entries == null && create) {
                entries = new UTREntryListImpl();
                mapItemType.put(itemType, entries);
            }
        }

        return entries;
    }

    /**
     * Creates indices on entries by item type and namespace/item type.
     */
    private void indexEntries() {

        UTREntryList allEntries = getUTREntries();
        final int fCount = allEntries.size();
        for (int i = 0; i < fCount; i++) {
            UTREntry entryInfo = allEntries.get(i);
            String nsItemType = entryInfo.getNsItemType();
            String itemType = entryInfo.getItemType();
            // An entry without an item type is never indexed, so no type lookup can ever return
            // it.
            if (itemType != null) {
                // Can't index on null item type
                UTREntryListImpl entries = null;
                if (nsItemType != null) {
                    entries = getOrCreateNsEntries(nsItemType, itemType, true);
                } else {
                    entries = getOrCreateEntries(itemType, true);
                }
                // An entry goes into exactly one index: the namespaced one if it has a namespace,
                // the name-only one otherwise.
                entries.add(entryInfo);
            }
        }
    }
}
