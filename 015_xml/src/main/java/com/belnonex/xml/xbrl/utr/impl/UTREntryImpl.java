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
 * Implementation of {@link UTREntry}.
 */
public class UTREntryImpl extends UTRElementImpl implements UTREntry {

    /**
     * An empty UTREntryList.
     */
    private static final UTREntryList EMPTY_ENTRIES = new UTREntryListImpl();

    /**
     * The parent UTRElementImpl.
     */
    private UTRElementImpl parent;

    /**
     * The id of the UTREntry.
     */
    private String id;

    /**
     * The value of unitId of the UTREntry.
     */
    private String unitId;

    /**
     * The value of unitName of the UTREntry.
     */
    private String unitName;

    /**
     * The unit namespace of the UTREntry.
     */
    private String nsUnit;

    /**
     * The item type of the UTREntry.
     */
    private String itemType;

    /**
     * The namespace of the item type of the UTREntry.
     */
    private String nsItemType;

    /**
     * The date of the item type of the UTREntry.
     */
    private String itemTypeDate;

    /**
     * The symbol of the UTREntry.
     */
    private String symbol;

    /**
     * The numerator item type of the UTREntry.
     */
    private String numeratorItemType;

    /**
     * The namespace of the numerator item type of the UTREntry.
     */
    private String nsNumeratorItemType;

    /**
     * The denominator item type of the UTREntry.
     */
    private String denominatorItemType;

    /**
     * The namespace of the denominator itemType of the UTREntry.
     */
    private String nsDenominatorItemType;

    /**
     * The definition of the UTREntry.
     */
    private String definition;

    /**
     * The base standard of the UTREntry.
     */
    private String baseStandard;

    /**
     * The status of the UTREntry.
     */
    private String status;

    /**
     * The version date of the UTREntry.
     */
    private String versionDate;

    /**
     * Constructs a new instance for the specified parent element.
     * 
     * @param parent
     *            The parent of this element
     * @throws NullPointerException
     *             If the parent is <code>null</code>
     */
    public UTREntryImpl(UTRElementImpl parent) {
        // The parent is required because getRoot walks up through it to reach the document for
        // numerator and denominator lookups.
        if (parent == null) {
            throw new NullPointerException();
        }

        this.parent = parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Sets id for the UTREntry.
     * 
     * @param id
     *            the id of this information.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUnitId() {
        return this.unitId;
    }

    /**
     * Sets unitId for the UTREntry.
     * 
     * @param unitId
     *            The unit ID
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUnitName() {
        return this.unitName;
    }

    /**
     * Sets unitName for the UTREntry.
     * 
     * @param unitName
     *            The name of this unit
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNsUnit() {
        return this.nsUnit;
    }

    /**
     * Sets unit namespace for the UTREntry.
     * 
     * @param nsUnit
     *            The unit namespace
     */
    public void setNsUnit(String nsUnit) {
        this.nsUnit = nsUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getItemType() {
        return this.itemType;
    }

    /**
     * Sets item type for the UTREntry.
     * 
     * @param itemType
     *            The item type
     */
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNsItemType() {
        return this.nsItemType;
    }

    /**
     * Sets item type namespace for the UTREntry.
     * 
     * @param nsItemType
     *            The item type namespace
     */
    public void setNsItemType(String nsItemType) {
        this.nsItemType = nsItemType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getItemTypeDate() {
        return this.itemTypeDate;
    }

    /**
     * Sets item type date for the UTREntry.
     * 
     * @param itemTypeDate
     *            The item type date.
     */
    public void setItemTypeDate(String itemTypeDate) {
        this.itemTypeDate = itemTypeDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNumeratorItemType() {
        return this.numeratorItemType;
    }

    /**
     * Sets the numerator item type for the UTREntry.
     * 
     * @param numeratorItemType
     *            The local name of the numerator item type.
     */
    public void setNumeratorItemType(String numeratorItemType) {
        this.numeratorItemType = numeratorItemType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNsNumeratorItemType() {
        return this.nsNumeratorItemType;
    }

    /**
     * Sets numerator item type namespace for the UTREntry.
     * 
     * @param nsNumeratorItemType
     *            The namespace of the numerator item type.
     */
    public void setNsNumeratorItemType(String nsNumeratorItemType) {
        this.nsNumeratorItemType = nsNumeratorItemType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDenominatorItemType() {
        return this.denominatorItemType;
    }

    /**
     * Sets denominator item type for the UTREntry.
     * 
     * @param denominatorItemType
     *            The local name of the denominator item type.
     */
    public void setDenominatorItemType(String denominatorItemType) {
        this.denominatorItemType = denominatorItemType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNsDenominatorItemType() {
        return this.nsDenominatorItemType;
    }

    /**
     * Sets denominator itemType namespace for the UTREntry.
     * 
     * @param nsDenominatorItemType
     *            The namespace of the denominator item type
     */
    public void setNsDenominatorItemType(String nsDenominatorItemType) {
        this.nsDenominatorItemType = nsDenominatorItemType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSymbol() {
        return this.symbol;
    }

    /**
     * Sets symbol for the UTREntry.
     * 
     * @param symbol
     *            The symbol for this unit, for instance, ISO currency code.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDefinition() {
        return this.definition;
    }

    /**
     * Sets definition for the UTREntry.
     * 
     * @param definition
     *            The description for the unit.
     */
    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBaseStandard() {
        return this.baseStandard;
    }

    /**
     * Sets base standard for the UTREntry.
     * 
     * @param baseStandard
     *            the base standard for the unit. This can, for example, be the
     *            base SI measure, or a standard code list or the printed
     *            version of a measure, for instance USD, $.
     */
    public void setBaseStandard(String baseStandard) {
        this.baseStandard = baseStandard;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStatus() {
        return this.status;
    }

    /**
     * Sets status (REC, WD, OBSOLETE, etc) for the UTREntry.
     * 
     * @param state
     *            the UTR processing state: REC, WD, INPROGRESS, OBSOLETE.
     */
    public void setStatus(String state) {
        this.status = state;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVersionDate() {
        return this.versionDate;
    }

    /**
     * Sets last revision date for the UTREntry.
     * 
     * @param versionDate
     *            The version date.
     */
    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }

    // Helper methods on an entry that get applied to these entries
    // and to an instance

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSimpleUnit() {
        // True if NsUnit IS NOT NULL OR NumeratorItemType IS NULL
        return (getNsUnit() != null || getNumeratorItemType() == null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isREC() {
        // The comparison is exact and case-sensitive, and a null status is never REC.
        return "REC".equals(getStatus());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUnitString() {
        // A simple unit with a namespace becomes a prefixed QName. A division unit, or a simple
        // unit without a namespace, returns the bare unit id.
        if (isSimpleUnit()) {
            // Return prefix:unit
            String unit = getUnitId();
            String nsUnit = getNsUnit();
            String unitQName;
            if (nsUnit != null) {
                String prefix = XBRLStringManager.getDefaultPrefix((short) 1, nsUnit);
                // An empty prefix from the first lookup triggers a second lookup of a different
                // kind. A null prefix skips that second lookup.
                if ((prefix != null) && prefix.length() == 0) {
                    prefix = XBRLStringManager.getDefaultPrefix((short) 2, nsUnit);
                }
                // Fall back to the "utr" prefix for the UTR namespace
                if (prefix == null && nsUnit.equals("http://www.xbrl.org/2009/utr")) {
                    prefix = "utr"; //$NON-NLS-1$
                }
                unitQName = XMLUtils.getQName(nsUnit, unit, prefix);
            } else {
                unitQName = unit;
            }

            return unitQName;
        }

        // Return the unit ID
        return getUnitId();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTREntryList getNumeratorItemUTREntries() {
        String nsNumeratorItemType = getNsNumeratorItemType();
        String numeratorItemType = getNumeratorItemType();
        if (numeratorItemType != null) {
            // The lookup goes through the root document with the default REC-only filter. A null
            // namespace consults only the name-only index.
            return getRoot().getUTREntriesByItemType(nsNumeratorItemType, numeratorItemType);
        }
        return EMPTY_ENTRIES;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTREntryList getDenominatorItemUTREntries() {
        String nsDenominatorItemType = getNsDenominatorItemType();
        String denominatorItemType = getDenominatorItemType();
        if (denominatorItemType != null) {
            return getRoot().getUTREntriesByItemType(nsDenominatorItemType, denominatorItemType);
        }
        return EMPTY_ENTRIES;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isMatched(NumericItem item) {
        // item must be a NumericItem
        // Currently does not support itemTypeDate (no versioning)

        String nsItemType = getNsItemType();
        String itemType = getItemType();

        // An entry without an item type never applies, so it returns null rather than false.
        if (itemType == null) {
            return null;
        }

        ContentType type = XMLSchemaUtils.getContentType(item.getElementDecl());
        if (type == null) {
            return null;
        }

        // Null means "not applicable" and TRUE or FALSE means "applicable", so a type mismatch
        // never counts against the fact on its own.
        if (matchesType(type, nsItemType, itemType, null)) {
            // Matches type locally, in schema or in the base type
            Unit unit = item.getUnit();
            // A simple entry accepts only a Multiply unit and a division entry only a Divide unit;
            // any other unit kind gives FALSE.
            return isSimpleUnit() ? Boolean.valueOf(matchesMultiplyUnit(unit)) : Boolean
                    .valueOf(matchesDivideUnit(unit));
        } else {
            // Type doesn't match exactly, not a problem
            return null;
        }
    }

    /**
     * Traverses the type hierarchy to determine if a match can be found against
     * the specified namespace and item type. Prevents loops using a set (may be
     * null on first call).
     * 
     * @param type
     *            The item type
     * @param nsItemType
     *            The namespace to match
     * @param itemType
     *            The name to match
     * @param visited
     *            A set of records visited (may be null)
     * @return <code>true</code> if the type or its base matches the namespace
     *         and item type
     */
    private boolean matchesType(ContentType type, String nsItemType, String itemType, Set visited) {

        // A null set skips the loop check at this level. The recursion below always passes a set,
        // so loops are caught from the first base type onward.
        if (visited != null) {
            if (visited.contains(type)) {
                return false;
            }
            visited.add(type);
        }

        String currNS = type.getNamespace();
        String currItemType = type.getName();

        // Match current type -based on replacement element's type
        if (((nsItemType != null) && (Utils.equals(itemType, currItemType)) && (Utils.equals(nsItemType, currNS)))
                || ((nsItemType == null) && (Utils.equals(itemType, currItemType)))) {
            // Without a namespace on the entry, a local name equal to itemType is enough to return true here.
            return true;
        }

        // Types in the XBRL instance namespace end the search without matching.
        if (XBRLStringManager.isXbrlInsNsURI(currNS)) {
            // No base type to check
            return false;
        }

        // Match base type - based on replacement element's base type
        String baseNS = type.getBaseNamespaceURI();
        String baseItemType = type.getBaseLocalName();
        if ((baseNS != null) && (baseItemType != null)) {
            ContentType base = XMLSchemaUtils.getContentType(type.getOwnerXMLSchema().getOwnerTaxonomySet(), baseNS,
                    baseItemType);
            if (base != null) {
                // The search continues through the base type with the same visited set.
                return matchesType(base, nsItemType, itemType, visited != null ? visited : new HashSet());
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTRDocument getRoot() {
        return getParent().getRoot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UTRElementImpl getParent() {
        return this.parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChild(UTRElementImpl child) {
        // Has no children
    }

    // Following are helper methods designed to compare 'this' UTREntry with an
    // item 'signature' (Unit).

    /**
     * Determines if this unit matches the multiply unit. The unit is valid only
     * if it is a multiply unit whose first measure matches this entry's unit
     * and namespace.
     * 
     * @param unit
     *            the unit to test
     * @return true if the unit matches, else false.
     */

    private boolean matchesMultiplyUnit(Unit unit) {

        boolean isValid = false;

        if (unit instanceof Multiply) {
            Multiply uUnit = (Multiply) unit;
            // Only the first measure is compared, and any others are ignored. An empty measure
            // list gives null, which never matches.
            Measure uUnitMeasure = (uUnit.getMeasures().size() > 0) ? uUnit.getMeasures().get(0) : null;
            isValid = matchesMeasure(this, uUnitMeasure);
        }

        return isValid;
    }

    /**
     * Determines if the measure matches a unit information entry.
     * 
     * @param entry
     *            the unit information entry
     * @param uUnitMeasure
     *            the unit to test
     * @return true if the measure matches a unit information entry, else false.
     */

    private boolean matchesMeasure(UTREntry entry, Measure uUnitMeasure) {

        boolean isValid;

        // An entry without unit namespace or unit id never matches
        String nsUnit = entry.getNsUnit();
        String unitId = entry.getUnitId();

        // The entry must have both a unit namespace and a unit id. The measure must then equal
        // both: local name to unit id and namespace URI to unit namespace.
        if ((nsUnit != null) && (unitId != null)) {
            // Does instance have a matching unit ?
            isValid = (uUnitMeasure != null) && ((Utils.equals(unitId, uUnitMeasure.getLocalName())))
                    && (Utils.equals(nsUnit, uUnitMeasure.getNamespaceURI()));
        } else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Determines if the measure matches one of the UTR entries.
     * 
     * @param uUnitEntries
     *            the entries to compare
     * @param uUnitMeasure
     *            the unit to compare
     * @return true if the measure matches one of the UTR entries, else false.
     */

    private boolean anyMatchesMeasure(UTREntryList uUnitEntries, Measure uUnitMeasure) {
        // An empty list returns false. matchesDivideUnit checks for empty lists before calling
        // this.
        final int count = uUnitEntries.size();
        for (int j = 0; j < count; j++) {
            if (matchesMeasure(uUnitEntries.get(j), uUnitMeasure)) {
                return true;
            }
        }

        return false;
    }

    /**
     * This returns true if matching item type measure.
     * 
     * @param unit
     *            is the Unit.
     * @return boolean value
     */
    private boolean matchesDivideUnit(Unit unit) {

        boolean isValid = false;

        // Look up the entries of the numerator and denominator item types
        UTREntryList uNumeratorI = getNumeratorItemUTREntries();
        UTREntryList uDenominatorI = getDenominatorItemUTREntries();

        if (unit instanceof Divide) {
            Divide uUnit = (Divide) unit;
            // Only the first numerator measure and the first denominator measure are compared. An
            // empty side gives null, which matches no entry.
            Measure uUnitNumerator = (uUnit.getNumeratorMeasures().size() > 0) ? uUnit.getNumeratorMeasures().get(0)
                    : null;
            Measure uUnitDenominator = (uUnit.getDenominatorMeasures().size() > 0) ? uUnit.getDenominatorMeasures()
                    .get(0) : null;

            // Each side is valid if it has no entries or one of them matches
            boolean isNumeratorValid = ((uNumeratorI.size() == 0) || anyMatchesMeasure(uNumeratorI, uUnitNumerator));
            boolean isDenominatorValid = ((uDenominatorI.size() == 0) || anyMatchesMeasure(uDenominatorI,
                    uUnitDenominator));

            // Both sides must pass. A unit that is not a Divide stays false even when both sides
            // have no entries.
            isValid = isNumeratorValid && isDenominatorValid;
        }

        // Return true if matching item type division
        return isValid;
    }
}
