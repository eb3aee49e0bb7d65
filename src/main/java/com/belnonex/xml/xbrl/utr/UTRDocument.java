package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
 * UTRDocument is the interface for representing UTR document. 
 */
public interface UTRDocument {
    /**
     * Returns the system identifier.
     * @return the system identifier.
     */
    public String getSystemId();
    
    /**
     * Returns the version of UTR.
     * @return the version of UTR.
     */
    public String getVersion();
    
    /**
     * Returns a detail version of UTR.
     * @return a detail version of UTR.
     */
    public String getLastUpdated();
    
    /**
     * Returns a list of the UTR entries in this UTR document, as a UTREntryList.
     * @return a list of the UTR entries in this UTR document.
     */
    public UTREntryList getUTREntries();
    
    /**
     * Returns all the UTR entries whose item type and namespace are equivalent to given item type and namespace.
     * This is equivalent to calling getUTREntriesByItemType(String nsItemType, String itemType, false).
     * @param nsItemType specified namespace
     * @param itemType specified item type
     * @return list of the UTR entries
     */
    public UTREntryList getUTREntriesByItemType(String nsItemType, String itemType);
    
    /**
     * Returns all the UTR entries whose item type and namespace are equivalent to given item type and namespace. 
     * If flag include is set to true, UTR entries of the item type and namespace derived from given item type and namespace are also aggregated. 
     * @param nsItemType specified namespace
     * @param itemType specified item type
     * @param include flag to judge whether derived UTR entries should be aggregated
     * @return list of the UTR entries
     */
    public UTREntryList getUTREntriesByItemType(String nsItemType, String itemType, boolean include);
    
    /**
     * Returns all the UTR entries whose item type and namespace are equivalent to numeric item type and namespace of given numeric item. 
     * If B' is derivative of B that is item type of given numeric item and C' is bigger than C in "square bracket" of B' whose start and end are parallel to those of that of B, the UTR entries of C' are also returned. 
     * if something like "decimals" is specified via XBRLCustomUnitFValueRule, a UTR entry which matches the given numeric item is returned. If no something like "decimals" is specified, all UTR entries are returned. And sort the UTR entries by specificity in descending order.
     * @param ni given numeric item
     * @return list of the UTR entries
     */
    public UTREntryList getUTREntries(NumericItem ni);
    
    /**
     * Returns all the UTR entries whose item type and namespace are equivalent to numeric item type and namespace of given numeric item. 
     * If we consider a numeric item type B, then B' is derivative of B and B' is child node of B, then the UTR entries of B and the UTR entries of B' are also returned. 
     * if something like "decimals" is specified via XBRLCustomUnitFValueRule in given cache, a UTR entry which matches the given numeric item is returned. If no something like "decimals" is specified in given cache, all UTR entries are returned. And sort the UTR entries by specificity in descending order.
     * @param ni given numeric item
     * @param cache UTR entry cache to shortcut. If null, nothing is done. 
     * @return list of the UTR entries
     */
    public UTREntryList getUTREntries(NumericItem ni, UTREntryCache cache);
    
    /**
     * Returns all the matched UTR entries according to Unit Matching Algorithm which TAXONOMY must match to the numerator, denominator item of given numeric item type and namespace of different types in the instance. 
     * @param ni given numeric item
     * @return matched UTR entries. 
     */
    public UTREntryList getMatchedUTREntries(NumericItem ni);
    
    /**
     * Returns all the matched UTR entries according to Unit Matching Algorithm which TAXONOMY must match to the numerator, denominator item of given numeric item type and namespace of different types in the instance. 
     * @param ni given numeric item
     * @param cache UTR entry cache
     * @return matched UTR entries. 
     */
    public UTREntryList getMatchedUTREntries(NumericItem ni, UTREntryCache cache);
}
