package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
 * UTREntry is the interface of the entry of UTR document.
 */
public interface UTREntry {
    /** the status of "PWD" */
	public final static String STATUS_PWD = "PWD";
	/** the status of "CR" */
	public final static String STATUS_CR = "CR";
	/** the status of "REC" */
	public final static String STATUS_REC = "REC";
	/** the status of "NIE" */
	public final static String STATUS_NIE = "NIE";
	/** the status of "PROPOSED" */
	public final static String STATUS_PROPOSED = "PROPOSED";
	/** the status of "IWD" */
	public final static String STATUS_IWD = "IWD";
	/** the status of "ACK" */
	public final static String STATUS_ACK = "ACK";
	/** the status of "RR" */
	public final static String STATUS_PR = "RR";
	
    /** the baseStandard of "ISO4217" */
	public final static String BASE_STANDARD_ISO4217 = "ISO4217";
	/** the baseStandard of "SI" */
	public final static String BASE_STANDARD_SI = "SI";
	/** the baseStandard of "Customary" */
	public final static String BASE_STANDARD_CUSTOMARY = "Customary";
	/** the baseStandard of "Non-SI" */
	public final static String BASE_STANDARD_NON_SI = "Non-SI";
	/** the baseStandard of "XBRL" */
	public final static String BASE_STANDARD_XBRL = "XBRL";
	/** the baseStandard of empty */
	public final static String BASE_STANDARD_EMPTY = "";
	   
    /**
     * Returns the id of this UTR entry.
     * @return a string representation of the id of this UTR entry.
     */
    public String getId();
    
    /**
     * Returns the unitId of this UTR entry.
     * @return a string representation of the unitId of this UTR entry.
     */
    public String getUnitId();
    
    /**
     * Returns the unitName of this UTR entry.
     * @return a string representation of the unitName of this UTR entry.
     */
    public String getUnitName();
    
    /**
     * Returns the nsUnit of this UTR entry.
     * @return a string representation of the nsUnit of this UTR entry.
     */
    public String getNsUnit();
    
    /**
     * Returns the itemType of this UTR entry.
     * @return a string representation of the itemType of this UTR entry.
     */
    public String getItemType();
        
    /**
     * Returns the nsItemType of this UTR entry.
     * @return a string representation of the nsItemType of this UTR entry.
     */
    public String getNsItemType();
    
    /**
     * Returns the itemTypeDate of this UTR entry.
     * @return a string representation of the itemTypeDate of this UTR entry.
     */
    public String getItemTypeDate();
    
    /**
     * Returns the numeratorItemType of this UTR entry.
     * @return a string representation of the numeratorItemType of this UTR entry.
     */
    public String getNumeratorItemType();
    
    /**
     * Returns the nsNumeratorItemType of this UTR entry.
     * @return a string representation of the nsNumeratorItemType of this UTR entry.
     */
    public String getNsNumeratorItemType();
    
    /**
     * Returns the denominatorItemType of this UTR entry.
     * @return a string representation of the denominatorItemType of this UTR entry.
     */
    public String getDenominatorItemType();
    
    /**
     * Returns the nsDenominatorItemType of this UTR entry.
     * @return a string representation of the nsDenominatorItemType of this UTR entry.
     */
    public String getNsDenominatorItemType();
    
    /**
     * Returns the symbol of this UTR entry. If this UTR entry doesn't have symbol, it returns the symbol of deepest ancestor UTR entry which has a symbol.
     * @return a string representation of the symbol of this UTR entry.
     */
    public String getSymbol();
    
    /**
     * Returns the definition of this UTR entry.
     * @return a string representation of the definition of this UTR entry.
     */
    public String getDefinition();
    
    /**
     * Returns the base standard of this UTR entry.
     * @return a string representation of the base standard of this UTR entry.
     */
    public String getBaseStandard();
    
    /**
     * Returns the status of this UTR entry.
     * @return a string representation of the status of this UTR entry.
     */
    public String getStatus();
    
    /**
     * Returns the versionDate of this UTR entry.
     * @return a string representation of the versionDate of this UTR entry.
     */
    public String getVersionDate();

	/**
	 * Judges whether the UTR entry is simple unit. That is to say, the UTR entry has no numerator item type and denominator item type.  
	 * @return true if the UTR entry is simple unit. 
	 */
    public boolean isSimpleUnit();
    
	/**
	 * Judges whether the UTR entry's status is RECommendation. 
	 * @return true if the UTR entry's status is RECommendation. 
	 */
    public boolean isREC();

	/**
	 * Returns the unit string of UTREntry.
	 * If the UTREntry contains numerator item and denominator item, the string will be like "numeratorItemType/denominatorItemType", otherwise just "itemType".
	 * In whatever case, both namespace and local name are included in a string.
	 * This value is often used for maintaining Map(s) in other classes.
     * @return unit string of UTREntry 
	 */
	public String getUnitString();

	/**
	 * Gets numerator item types UTR entries of this UTR entry, as a list of UTR entries. 
     * @return list of numerator item types UTR entries
     */
    public UTREntryList getNumeratorItemUTREntries();

    /**
	 * Gets denominator item types UTR entries of this UTR entry, as a list of UTR entries. 
     * @return list of denominator item types UTR entries
     */
    public UTREntryList getDenominatorItemUTREntries();

    /**
     * Judges whether this UTR entry is a match according to Unit Matching Algorithm which TAXONOMY must match to item and namespace of the instance. 
     * @param ni instance numeric item. 
     * @return true if this UTR entry is a match. 
     */
    public Boolean isMatched(NumericItem ni);
}
