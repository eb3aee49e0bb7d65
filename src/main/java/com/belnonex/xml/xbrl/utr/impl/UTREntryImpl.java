package com.belnonex.xml.xbrl.utr.impl;

import com.belnonex.xml.xbrl.utr.UTRDocument;
import com.belnonex.xml.xbrl.utr.UTREntry;
import com.belnonex.xml.xbrl.utr.UTREntryList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * UTR(Units Type Registry) Entry Element Object Implementation
 *
 */
public class UTREntryImpl extends UTRElementImpl implements UTREntry {

    // an empty UTREntryList
    private static final UTREntryList EMPTY_UTR_ENTRY_LIST = new UTREntryListImpl();

    private String m_id;
    private String m_unitId;
    private String m_unitName;
    private String m_nsUnit;
    private String m_itemType;
    private String m_nsItemType;
    private String m_itemTypeDate;
    private String m_symbol;
    private String m_numeratorItemType;
    private String m_nsNumeratorItemType;
    private String m_denominatorItemType;
    private String m_nsDenominatorItemType;
    private String m_definition;
    private String m_baseStandard;
    private String m_status;
    private String m_versionDate;

    /// parent element
    private UTRElementImpl m_parent;

    /**
     * Constructor
     *
     * @param parent  parent element
     */
    public UTREntryImpl(UTRElementImpl parent) {
	// A parent is required because getRoot() is always reached through it, so a null parent would
	// otherwise only fail at the first registry lookup.
	if (parent == null) throw new NullPointerException();
	m_parent = parent;
    }

    /**
     * get "id" attribute
     * @return "id" attribute
     */
    public String getId() {
	return m_id;
    }

    /**
     * set "id" attribute
     * @param id "id" attribute
     */
    public void setId(String id) {
	m_id = id;
    }

    /**
     * get "unitId" attribute
     * @return "unitId" attribute
     */
    public String getUnitId() {
	return m_unitId;
    }

    /**
     * set "unitId" attribute
     * @param unitId "unitId" attribute
     */
    public void setUnitId(String unitId) {
	m_unitId = unitId;
    }

    /**
     * get "unitName" attribute
     * @return "unitName" attribute
     */
    public String getUnitName() {
	return m_unitName;
    }

    /**
     * set "unitName" attribute
     * @param unitName "unitName" attribute
     */
    public void setUnitName(String unitName) {
	m_unitName = unitName;
    }

    /**
     * get "nsUnit" attribute
     * @return "nsUnit" attribute
     */
    public String getNsUnit() {
	return m_nsUnit;
    }

    /**
     * set "nsUnit" attribute
     * @param nsUnit "nsUnit" attribute
     */
    public void setNsUnit(String nsUnit) {
	m_nsUnit = nsUnit;
    }

    /**
     * get "itemType" attribute
     * @return "itemType" attribute
     */
    public String getItemType() {
	return m_itemType;
    }

    /**
     * set "itemType" attribute
     * @param itemType "itemType" attribute
     */
    public void setItemType(String itemType) {
	m_itemType = itemType;
    }

    /**
     * get "nsItemType" attribute
     * @return "nsItemType" attribute
     */
    public String getNsItemType() {
	return m_nsItemType;
    }

    /**
     * set "nsItemType" attribute
     * @param nsItemType "nsItemType" attribute
     */
    public void setNsItemType(String nsItemType) {
	m_nsItemType = nsItemType;
    }

    /**
     * get "itemTypeDate" attribute
     * @return "itemTypeDate" attribute
     */
    public String getItemTypeDate() {
	return m_itemTypeDate;
    }

    /**
     * set "itemTypeDate" attribute
     * @param itemTypeDate "itemTypeDate" attribute
     */
    public void setItemTypeDate(String itemTypeDate) {
	m_itemTypeDate = itemTypeDate;
    }

    /**
     * get "numeratorItemType" attribute
     * @return "numeratorItemType" attribute
     */
    public String getNumeratorItemType() {
	return m_numeratorItemType;
    }

    /**
     * set "numeratorItemType" attribute
     * @param numeratorItemType "numeratorItemType" attribute
     */
    public void setNumeratorItemType(String numeratorItemType) {
	m_numeratorItemType = numeratorItemType;
    }

    /**
     * get "nsNumeratorItemType" attribute
     * @return "nsNumeratorItemType" attribute
     */
    public String getNsNumeratorItemType() {
	return m_nsNumeratorItemType;
    }

    /**
     * set "nsNumeratorItemType" attribute
     * @param nsNumeratorItemType "nsNumeratorItemType" attribute
     */
    public void setNsNumeratorItemType(String nsNumeratorItemType) {
	m_nsNumeratorItemType = nsNumeratorItemType;
    }

    /**
     * get "denominatorItemType" attribute
     * @return "denominatorItemType" attribute
     */
    public String getDenominatorItemType() {
	return m_denominatorItemType;
    }

    /**
     * set "denominatorItemType" attribute
     * @param denominatorItemType "denominatorItemType" attribute
     */
    public void setDenominatorItemType(String denominatorItemType) {
	m_denominatorItemType = denominatorItemType;
    }

    /**
     * get "nsDenominatorItemType" attribute
     * @return "nsDenominatorItemType" attribute
     */
    public String getNsDenominatorItemType() {
	return m_nsDenominatorItemType;
    }

    /**
     * set "nsDenominatorItemType" attribute
     * @param nsDenominatorItemType "nsDenominatorItemType" attribute
     */
    public void setNsDenominatorItemType(String nsDenominatorItemType) {
	m_nsDenominatorItemType = nsDenominatorItemType;
    }

    /**
     * get "symbol" attribute
     * @return "symbol" attribute
     */
    public String getSymbol() {
	return m_symbol;
    }

    /**
     * set "symbol" attribute
     * @param symbol "symbol" attribute
     */
    public void setSymbol(String symbol) {
	m_symbol = symbol;
    }

    /**
     * get "definition" attribute
     * @return "definition" attribute
     */
    public String getDefinition() {
	return m_definition;
    }

    /**
     * set "definition" attribute
     * @param definition "definition" attribute
     */
    public void setDefinition(String definition) {
	m_definition = definition;
    }

    /**
     * get "baseStandard" attribute
     * @return "baseStandard" attribute
     */
    public String getBaseStandard() {
	return m_baseStandard;
    }

    /**
     * set "baseStandard" attribute
     * @param baseStandard "baseStandard" attribute
     */
    public void setBaseStandard(String baseStandard) {
	m_baseStandard = baseStandard;
    }

    /**
     * get "status" attribute
     * @return "status" attribute
     */
    public String getStatus() {
	return m_status;
    }

    /**
     * set "status" attribute
     * @param status "status" attribute
     */
    public void setStatus(String status) {
	m_status = status;
    }

    /**
     * get "versionDate" attribute
     * @return "versionDate" attribute
     */
    public String getVersionDate() {
	return m_versionDate;
    }

    /**
     * set "versionDate" attribute
     * @param versionDate "versionDate" attribute
     */
    public void setVersionDate(String versionDate) {
	m_versionDate = versionDate;
    }

    /**
     * returns true if this UNIT is a simple unit defined in XBRL specification.
     * <DL>
     * <DT><B>Example</B></DT>
     * <DD>iso4217:CAD is a simple unit.</DD>
     * </DL>
     *
     * @return true if this UNIT is a simple unit
     */
    public boolean isSimpleUnit() {
        // A unit with a namespace counts as simple even if item types for numerator or denominator
        // are also set. Without nsUnit, it is simple only when both are absent; for example, no
        // nsUnit plus a numeratorItemType makes it a division unit.
        return (getNsUnit() != null ||                       // non XBRLUnit
               (getNumeratorItemType() == null &&            // simple unit
                getDenominatorItemType() == null));          // simple unit
    }

    /**
     * returns true if this UNIT is a recommendation(REC) in UTR.
     *
     * @return true if the status of this UNIT is "REC"
     */
    public boolean isREC() {
	// The comparison is case-sensitive, and a missing status yields false.
	return ("REC".equals(getStatus()));
    }

    /**
     * {@inheritDoc}
     */
    public String getUnitString() {
        String unitString = null;
        if (isSimpleUnit()) {
            String unit = getUnitId();
            String nsUnit = getNsUnit();
            if (nsUnit != null) {
                // An empty prefix from the first lookup is replaced by the result of a second
                // lookup. A null prefix is left for the next check.
                String prefix = XBRLStringManager.getDefaultPrefix((short) 1, nsUnit);
                if (prefix != null && prefix.length() == 0) {
                    prefix = XBRLStringManager.getDefaultPrefix((short) 2, nsUnit);
                }
                // Only a null prefix, not an empty one, gets the fixed "utr" prefix, and only for
                // the registry's own namespace.
                if (prefix == null && nsUnit.equals("http://www.xbrl.org/2009/utr")) {
                    prefix = "utr";
                }
                // Without nsUnit the bare unitId is used unchanged.
                unit = XMLUtils.getQName(nsUnit, unit, prefix);
            }
            unitString = unit;
        } else { // complicated unit
            // Division units are reported by unitId alone, with no prefix applied.
            unitString = getUnitId();
        }
        return unitString;
    }

    /**
     * get UTRElementList of UTREntry elements that correspond to numeratorItemType
     * @return UTREntryList
     */
    public UTREntryList getNumeratorItemUTREntries() {
	// The static empty list is shared by every entry, so callers must not add to the returned
	// list.
	UTREntryList entryList = EMPTY_UTR_ENTRY_LIST;
        String nsNumeratorItemType = getNsNumeratorItemType();
        String numeratorItemType = getNumeratorItemType();
        if (numeratorItemType != null) {
            // nsNumeratorItemType may be null here and is passed through as is.
            entryList = getRoot().getUTREntriesByItemType(nsNumeratorItemType, numeratorItemType);
        }
        return entryList;
    }

    /**
     * get UTRElementList of UTREntry elements that corresponding to denominatorItemType
     * @return UTREntryList
     */
    public UTREntryList getDenominatorItemUTREntries() {
	// Same rule as for the numerator: the shared empty list comes back when no denominator item
	// type is set.
	UTREntryList entryList = EMPTY_UTR_ENTRY_LIST;
        String nsDenominatorItemType = getNsDenominatorItemType();
        String denominatorItemType = getDenominatorItemType();
        if (denominatorItemType != null) {
            entryList = getRoot().getUTREntriesByItemType(nsDenominatorItemType, denominatorItemType);
        }
        return entryList;
    }

    /**
     * check the unit in NumericItem Object is the same as this UTREntry's unit.
     * @param item NumericItem Object
     * @return true if matched, null if the item type does not match
     */
    public Boolean isMatched(NumericItem item) {
	// both have ItemType or
	// both have an extended ItemType
	String nsItemType = getNsItemType();
	String itemType = getItemType();
	// item must not be null. A null content type means the item type cannot be checked, so the
	// result is null.
	ContentType contentType = XMLSchemaUtils.getContentType(item.getElementDecl());
	if (contentType != null &&
	    isMatched(contentType, nsItemType, itemType, null)) {

	    boolean aliasMatch = false;
	    // Unit
	    Unit unit = item.getUnit();
	    // The unit check runs only after the item type has matched.
	    return (isSimpleUnit()) ?
		(isMatched_simpleUnit(unit)) :
		(isMatched_divisionUnit(unit));
	}
	// null means the entry does not apply to this item, which differs from false, meaning the item
	// type matched but the unit did not.
	return null;
    }

    /**
     * check the ItemType of the Element.
     * The allowed ContentType are follows:
     *
     * 1) both itemTypes are defined as ("if both itemTypes are defined"):
     *    both ItemType's namespaces are XBRL namespace and the same local name
     *    (a. XBRL namespace cases)
     *    or both ItemType's namespaces are not XBRL namespace.
     *    In this case, it checks following:
     *    in case both ItemType's namespaces are not XBRL namespace, it checks the
     *    namespace of both matched in case UTRItemType's namespace is defined.
     * 2) inserted ItemType is not defined,
     *    not XBRL namespace and has a base item type and
     *    the equivalence between the base item type of ItemType and UTREntryItemType
     *    in case  UTRItemType's namespace is defined.
     *    In this case, the ItemType's namespace must be the target namespace or
     *    both the ItemType's namespace and UTRItemType's namespace are the same.
     * OK     : quantityItemType == quantity
     * OK     : string == string
     * OK     : money == money
     * OK     : monetary == 20000403(date)
     * OK(NCN): monetary(x) == monetary
     * OK     : monetary == monetary
     * OK     : string == notDefinedItemType(string)
     * NG     : string == notDefinedItemType(money)
     * OK     : money == notDefinedItemType(money)
     *
     * NG     : string != money
     * NG     : money != string
     * OK     : money == money(nsx)
     * OK     : money(nsx) == money
     * NG     : money == money(nsy)
     * NG     : money(nsx) == money(nsy)
     *
     * NotSupported: money(nsx,typeDate1) == money(typeDate2)
     * @param contentType UTREntry contentType
     * @param nsItemType namespaceURI
     * @param itemType localName
     * @param visited ContentType Set
     * @return boolean true if matched
     */
    private boolean isMatched(ContentType contentType,
			      String nsItemType, String itemType,
			      Set visited) {
	// visited is null on the first call and is created only when the walk moves to a base type. It
	// stops cycles in the base-type chain.
	if (visited != null) {
	    if (visited.contains(contentType)) {
		// Reaching a type twice ends the walk with no match.
		return false; // already visited.
	    }
	    visited.add(contentType);
	}

	// compare with name of ItemType (XBRL/extended)
	String nsContentType = contentType.getNamespace();
	String nameContentType = contentType.getName();

	// return true if contentType is matched.
	if ((isNullOrEmpty(itemType) ||
	     Utils.equals(itemType, nameContentType)) &&
	    (isNullOrEmpty(nsItemType) ||
	     isNullOrEmpty(nsContentType) ||
	     Utils.equals(nsItemType, nsContentType))) {

	    return true;
	}

	// Types in the XBRL instance namespace are never followed to their base type; only extended
	// types are.
	if (!XBRLStringManager.isXbrlInsNsURI(nsContentType)) {
	    // base itemType namespace and name
	    String nsBaseContentType = contentType.getBaseNamespaceURI();
	    String nameBaseContentType = contentType.getBaseLocalName();
	    // Both base namespace and base local name are needed to resolve the base within the owning
	    // taxonomy set. An unresolved base ends the walk with false.
	    if (nsBaseContentType != null && nameBaseContentType != null) {
		ContentType baseContentType = XMLSchemaUtils.getContentType(
			contentType.getOwnerXMLSchema().getOwnerTaxonomySet(),
			nsBaseContentType, nameBaseContentType);
		if (baseContentType != null) {
		    if (visited == null) visited = new HashSet();
		    return isMatched(baseContentType, nsItemType, itemType, visited);
		}
	    }
	}
	return false;
    }

    /**
     * get UTRRoot Object
     * @return UTRRoot Object
     */
    public UTRDocument getRoot() {
	// The root is found through the parent chain, not stored here.
	return getParent().getRoot();
    }

    /**
     * get parent element
     * @return parent element
     */
    public UTRElementImpl getParent() {
	return m_parent;
    }

    /**
     * add child element
     * @param new_child
     */
    public void addChild(UTRElementImpl new_child) {
	// do nothing
    }

    /**
     * check the unit for non-division unit in UTREntry
     * @param unit Unit
     * @return boolean true if matched
     */
    private boolean isMatched_simpleUnit(Unit unit) {
        boolean matchValue = false;
        if (unit instanceof Multiply) {
            Multiply multiply = (Multiply)unit;
            // Only a Multiply with exactly one measure can match. Any other count passes null,
            // which always gives false, and a Divide also gives false here.
            matchValue = isMatched_simpleUnit(this,
                                (multiply.getMeasures().size() == 1) ?
                                multiply.getMeasures().get(0) : null);
        }
        return matchValue;
    }

    /**
     * check the unit in UTREntry Object is the same as Measure Object.
     * @param entry Simple UTREntry Object
     * @param measure Measure Object
     * @return boolean true if matched
     */
    private boolean isMatched_simpleUnit(UTREntry entry, Measure measure) {
        boolean matchValue = false;
        String nsUnit = entry.getNsUnit();
        String unitId = entry.getUnitId();
        if (measure != null) {
            // The local name must equal unitId. An empty or null nsUnit skips the namespace
            // comparison.
            matchValue = Utils.equals(unitId, measure.getLocalName()) &&
                (isNullOrEmpty(nsUnit) ||
                 Utils.equals(nsUnit, measure.getNamespaceURI()));
        }
        return matchValue;
    }

    /**
     * check the unit in UTREntryList Object is the same as Measure Object.
     * @param entryList UTREntryList Object
     * @param measure Measure Object
     * @return boolean true if matched
     */
    private boolean isMatched_simpleUnit(UTREntryList entryList, Measure measure) {
        // An empty list gives false here. The division check handles empty lists itself before
        // calling this.
        int nEntrySize = entryList.size();
        for (int i=0; i < nEntrySize; i++) {
            if (isMatched_simpleUnit(entryList.get(i), measure)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check the unit for division unit in UTREntry
     * @param unit Unit
     * @return boolean true if matched
     */
    private boolean isMatched_divisionUnit(Unit unit) {
        boolean matchValue = false;
        // UTREntryList
        UTREntryList numeratorEntries = getNumeratorItemUTREntries();
        UTREntryList denominatorEntries = getDenominatorItemUTREntries();
        
        // A unit that is not a Divide never matches a division entry.
        if (unit instanceof Divide) {
            Divide divide = (Divide) unit;
            // GetMeasure
            Measure numeratorMeasure =
                    (divide.getNumeratorMeasures().size() == 1) ?
                        divide.getNumeratorMeasures().get(0) : null;
            Measure denominatorMeasure =
                    (divide.getDenominatorMeasures().size() == 1) ?
                        divide.getDenominatorMeasures().get(0) : null;
            
            // An empty entry list accepts any measure on that side. For example, an entry with
            // only a numeratorItemType never rejects the denominator.
            boolean matchNumeratorValue =
                ((numeratorEntries.size() == 0) ||
                 isMatched_simpleUnit(numeratorEntries, numeratorMeasure));
            boolean matchDenominatorValue =
                ((denominatorEntries.size() == 0) ||
                 isMatched_simpleUnit(denominatorEntries, denominatorMeasure));
            matchValue = (matchNumeratorValue && matchDenominatorValue);
        }
        return matchValue;
    }
    
    /**
     * Treats null and "" alike so that absent attributes behave as wildcards.
     */
    private boolean isNullOrEmpty(String value) {
        return (value == null || value.length() == 0);
    }

}
