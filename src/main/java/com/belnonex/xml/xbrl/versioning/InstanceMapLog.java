package com.belnonex.xml.xbrl.versioning;

import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>An instance of this class records whether XBRL elements in &quot;from&quot;
 * instance are mapped or not to XBRL elements in &quot;to&quot; instance.
 * It also records reasons of failures to perform mappings.
 * </p>
 */

public class InstanceMapLog {

    /**
     * An element is unknown in DTS and thus not mapped.
     */
    public static final int ERROR_TYPE_FACT_UNKNOWN = -1;

    /**
     * An element is not expected in a &quot;to&quot; DTS in mapping.
     */
    public static final int ERROR_TYPE_FACT_UNEXPECTED_ELEMENT_DECL = 0;

    /**
     * A &quot;from&quot; element does not match to a data content model question expected in a &quot;to&quot; instance.
     */
    public static final int ERROR_TYPE_FACT_TARGET_MISSING = 1;

    /**
     * A mapping target element is abstract in a &quot;to&quot; instance.
     */
    public static final int ERROR_TYPE_FACT_TARGET_ABSTRACT = 2;

    /**
     * A &quot;from&quot; element is an item but its mapping target is a tuple in a &quot;to&quot; instance.
     */
    public static final int ERROR_TYPE_FACT_ITEM_TO_TUPLE_MISMATCH = 3;

    /**
     * A &quot;from&quot; element is a tuple but its mapping target is an item in a &quot;to&quot; instance.
     */
    public static final int ERROR_TYPE_FACT_TUPLE_TO_ITEM_MISMATCH = 4;

    /**
     * The period type of a &quot;from&quot; element does not match to the period type of its mapping target question in a &quot;to&quot; instance.
     */
    public static final int ERROR_TYPE_FACT_PERIODTYPE_MISMATCH = 5;

    /**
     * A &quot;from&quot; data element is numeric but its mapping target is non-numeric question type in a &quot;to&quot; instance.
     */
    public static final int ERROR_TYPE_FACT_NUMERIC_TO_NONNUMERIC_MISMATCH = 6;

    /**
     * A &quot;from&quot; data element is non-numeric but its mapping target is numeric question type in a &quot;to&quot; instance.
     */
    public static final int ERROR_TYPE_FACT_NONNUMERIC_TO_NUMERIC_MISMATCH = 7;

    /**
     * A &quot;from&quot; element maps into multiple elements in mapping and all reverse mapping of the elements are not a question of the &quot;from&quot; element.
     */
    public static final int ERROR_TYPE_FACT_MULTIPLE_TARGET = 8;

    /**
      * A context element is missing in mapping target instance.
      */
    public static final int ERROR_TYPE_FACT_CONTEXT_MISSING = 10;

    /**
      * A unit element is missing in mapping target instance.
      */
    public static final int ERROR_TYPE_FACT_UNIT_MISSING = 11;

    /**
      * A mapping target item does not confirm to its content model question.
      */
    public static final int ERROR_TYPE_FACT_CONTENTMODEL_VIOLATION = 12;

    /**
     * Itemtypes of mapping source and mapping target are not convertable.
     */
    public static final int ERROR_TYPE_FACT_UNCONVERTABLE_ITEMTYPES = 14;

    /**
     * A footnote element does not reference facts.
     */
    public static final int ERROR_TYPE_FOOTNOTE_NO_FACT = 0;

    /**
     * A footnote element references multiple facts.
     */
    public static final int ERROR_TYPE_FOOTNOTE_MUTIPLE_FACTS = 1;

    // --------------------------------------------------------------
    //  Attributes
    // --------------------------------------------------------------

    /*    mappedFacts
     *  Map object maintaining maps between InstanceElement objects in &quot;from&quot; instance and its corresponding mapped InstanceElement objects in &quot;to&quot; instance.
     */
    private Map mappedFacts;

    /*    mappedContexts
     *  Map object maintaining maps between Context objects in &quot;from&quot; instance and its corresponding mapped Context objects in &quot;to&quot; instance.
     */
    private Map mappedContexts;

    /*    mappedUnits
     *  Map object maintaining maps between Unit objects in &quot;from&quot; instance and its corresponding mapped Unit objects in &quot;to&quot; instance.
     */
    private Map mappedUnits;

    /*    mappedFootnotes
     *  Map object maintaining maps between ResourceLinkModel objects in &quot;from&quot; instance and its corresponding mapped ResourceLinkModel objects in &quot;to&quot; instance.
     */
    private Map mappedFootnotes;

    /*
     * Lists for unmapped elements(facts) and their reasons.
     */
    private List unmappedFacts;
    /**
     * These lists are parallel with unmappedFacts: entry i of all three describes the same fact,
     * so they must grow together, one element per add.
     */
    private List unmappedFactReasonTypes;
    private List unmappedFactReasonDescriptions;

    /*
     * Lists for unmapped contexts and their reasons.
     */
    private List unmappedContexts;
    /**
     * This list is index-aligned with unmappedContexts and with the description list below it.
     */
    private List unmappedContextReasonTypes;
    private List unmappedContextReasonDescriptions;

    /*
     * Lists for unmapped units and their reasons.
     */
    private List unmappedUnits;
    /**
     * This list is index-aligned with unmappedUnits and with the description list below it.
     */
    private List unmappedUnitReasonTypes;
    private List unmappedUnitReasonDescriptions;

    /*
     * Lists for unmapped footnotes and their reasons.
     */
    private List unmappedFootnotes;
    /**
     * This list is index-aligned with unmappedFootnotes and with the description list below it.
     */
    private List unmappedFootnoteReasonTypes;
    private List unmappedFootnoteReasonDescriptions;

    /**
     * Constructor.
     */
    public InstanceMapLog () {
        // Maps and lists start empty, so on a fresh log every getMapped call returns null and
        // every count is 0.
        mappedFacts = new HashMap();
        mappedContexts = new HashMap();
        mappedUnits = new HashMap();
        mappedFootnotes = new HashMap();
        unmappedFacts = new ArrayList();
        unmappedFactReasonTypes = new ArrayList();
        unmappedFactReasonDescriptions = new ArrayList();
        unmappedContexts = new ArrayList();
        unmappedContextReasonTypes = new ArrayList();
        unmappedContextReasonDescriptions = new ArrayList();
        unmappedUnits = new ArrayList();
        unmappedUnitReasonTypes = new ArrayList();
        unmappedUnitReasonDescriptions = new ArrayList();
        unmappedFootnotes = new ArrayList();
        unmappedFootnoteReasonTypes = new ArrayList();
        unmappedFootnoteReasonDescriptions = new ArrayList();
    }

    /**
     * Clear previous mappings.
     */
    public void clear () {
        // This empties the mappings as well as the unmapped records, leaving the log as freshly
        // constructed.
        mappedFacts.clear();
        mappedContexts.clear();
        mappedUnits.clear();
        mappedFootnotes.clear();
        unmappedFacts.clear();
        unmappedFactReasonTypes.clear();
        unmappedFactReasonDescriptions.clear();
        unmappedContexts.clear();
        unmappedContextReasonTypes.clear();
        unmappedContextReasonDescriptions.clear();
        unmappedUnits.clear();
        unmappedUnitReasonTypes.clear();
        unmappedUnitReasonDescriptions.clear();
        unmappedFootnotes.clear();
        unmappedFootnoteReasonTypes.clear();
        unmappedFootnoteReasonDescriptions.clear();
    }

    /**
     * Map the supplied &quot;from&quot; InstanceElement to the supplied &quot;to&quot; InstanceElement.
     * @param fromElem A &quot;from&quot; InstanceElement.
     * @param toElem A &quot;to&quot; InstanceElement(s).
     */
    public void mapFact (InstanceElement fromElem, InstanceElement[] toElem) {
        // A later call with an equal key replaces the earlier mapping. The array reference is
        // stored as given, so later changes to its contents show through getMappedFact. The
        // unmapped-fact list is not touched, so a fact can be both mapped and recorded as
        // unmapped.
        mappedFacts.put(fromElem, toElem);
    }

    /**
     * Return an InstanceElement(s) in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; InstanceElement.
     * @param fromElem An InstanceElement in &quot;from&quot; instance.
     * @return An InstanceElement(s) in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; InstanceElement. In case the supplied InstanceElement is not mapped, a null value is returned.
     */
    public InstanceElement[] getMappedFact (InstanceElement fromElem) {
        // This returns null both when the fact was never mapped and when it was mapped to null,
        // because HashMap accepts null values and null keys. Lookup uses the key's equals and
        // hashCode.
        return (InstanceElement[])(mappedFacts.get(fromElem));
    }

    /**
     * Map the supplied &quot;from&quot; Context object to the supplied &quot;to&quot; Context object.
     * @param fromCtx A &quot;from&quot; Context object.
     * @param toCtx A &quot;to&quot; Context object.
     */
    public void mapContext (Context fromCtx, Context toCtx) {
        // A later call with an equal context replaces the earlier mapping. A null target is stored
        // as is.
        mappedContexts.put(fromCtx, toCtx);
    }

    /**
     * Return an Context object in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; Context object.
     * @param fromCtx An Context object in &quot;from&quot; instance.
     * @return An Context object in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; Context object. In case the supplied Context object is not mapped, a null value is returned.
     */
    public Context getMappedContext (Context fromCtx) {
        // A null result means either not mapped or mapped to null; the two cases look the same.
        return (Context)(mappedContexts.get(fromCtx));
    }

    /**
     * Map the supplied &quot;from&quot; Unit object to the supplied &quot;to&quot; Unit object.
     * @param fromUnit A &quot;from&quot; Unit object.
     * @param toUnit A &quot;to&quot; Unit object.
     */
    public void mapUnit (Unit fromUnit, Unit toUnit) {
        // The last mapping written for an equal unit wins, and a null target is stored as is.
        mappedUnits.put(fromUnit, toUnit);
    }

    /**
     * Return an Unit object in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; Unit object.
     * @param fromUnit An Unit object in &quot;from&quot; instance.
     * @return An Unit object in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; Unit object. In case the supplied Unit object is not mapped, a null value is returned.
     */
    public Unit getMappedUnit (Unit fromUnit) {
        return (Unit)(mappedUnits.get(fromUnit));
    }

    /**
     * Map the supplied &quot;from&quot; ResourceLinkModel object to the supplied &quot;to&quot; ResourceLinkModel object.
     * @param fromFootnote A &quot;from&quot; ResourceLinkModel object.
     * @param toFootnote A &quot;to&quot; ResourceLinkModel object.
     */
    public void mapFootnote (ResourceLinkModel fromFootnote, ResourceLinkModel toFootnote) {
        // The last mapping written for an equal footnote wins, and a null target is stored as is.
        mappedFootnotes.put(fromFootnote, toFootnote);
    }

    /**
     * Return an ResourceLinkModel object in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; ResourceLinkModel object.
     * @param fromFootnote An ResourceLinkModel object in &quot;from&quot; instance.
     * @return An ResourceLinkModel object in &quot;to&quot; instance, which is mapped target of the supplied &quot;from&quot; ResourceLinkModel object. In case the supplied ResourceLinkModel object is not mapped, a null value is returned.
     */
    public ResourceLinkModel getMappedFootnote (ResourceLinkModel fromFootnote) {
        return (ResourceLinkModel)(mappedFootnotes.get(fromFootnote));
    }

    /**
     * Add an unmapped InstanceElement object (i.e. a fact).
     * <p>
     * @param iElem An InstanceElement object which is not mapped during instance versioning.
     * @param reason The reason why the supplied InstanceElement object is unmapped.
     * @param errMsg A message text describing the error.
     */

    public void addUnmappedInstanceElement (InstanceElement iElem, int reason,
        String errMsg) {
        // This appends without checking for duplicates or for an existing entry in mappedFacts.
        // The reason is stored as given, with no check against the ERROR_TYPE constants.
        unmappedFacts.add(iElem);
        unmappedFactReasonTypes.add(new Integer(reason));
        unmappedFactReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped Context object.
     * <p>
     * @param  contextObj  A Context object which is not mapped during instance versioning.
     * @param  reason  The reason why the supplied context is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedContext (Context contextObj, int reason, String errMsg) {
        unmappedContexts.add(contextObj);
        unmappedContextReasonTypes.add(new Integer(reason));
        unmappedContextReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped Unit object.
     * <p>
     * @param  unitObj  A Unit object which is not mapped during instance versioning.
     * @param  reason  The reason why the supplied unit is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedUnit (Unit unitObj, int reason, String errMsg) {
        unmappedUnits.add(unitObj);
        unmappedUnitReasonTypes.add(new Integer(reason));
        unmappedUnitReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped ResourceLinkModel object (i.e. a footnote).
     * <p>
     * @param footnoteObj A ResourceLinkModel object which is not mapped during instance versioning.
     * @param reason The reason why the supplied ResourceLinkModel object is unmapped.
     * @param errMsg A message text describing the error.
     */
    public void addUnmappedFootnote (ResourceLinkModel footnoteObj, int reason, String errMsg) {
        // Footnote reasons reuse the values 0 and 1, which the fact reason constants also use. A
        // reason code must therefore be read by the list it came from: 0 here means
        // ERROR_TYPE_FOOTNOTE_NO_FACT, not ERROR_TYPE_FACT_UNEXPECTED_ELEMENT_DECL.
        unmappedFootnotes.add(footnoteObj);
        unmappedFootnoteReasonTypes.add(new Integer(reason));
        unmappedFootnoteReasonDescriptions.add(errMsg);
    }

    /**
     * Return the number of unmapped InstanceElement objects (i.e. facts).
     * @return Number of unmapped InstanceElement objects.
     */
    public int getUnmappedFactCount () {
        // The count is sized from the reason list, which equals the fact list while the paired
        // appends keep them aligned.
        return unmappedFactReasonTypes.size();
    }

    /**
     * Get the i-th InstanceElement object which was not mapped.
     * @param i Array index.
     * @return An InstanceElement object.
     */
    public InstanceElement getUnmappedFact (int i) {
       // Valid indexes run from 0 to getUnmappedFactCount() minus 1. Others throw
       // IndexOutOfBoundsException, as with each indexed getter in this class.
       return (InstanceElement)(unmappedFacts.get(i));
    }

    /**
     * Get the reason why the i-th InstanceElement object was unmapped.
     * @param i Array index.
     * @return An error type.
     */
    public int getUnmappedFactReasonType (int i) {
       // For facts, this may be ERROR_TYPE_FACT_UNKNOWN, which is -1, so a negative result is a
       // valid reason.
       return ((Integer)(unmappedFactReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th InstanceElement object was unmapped.
     * @param i Array index.
     * @return An error message string.
     */
    public String getUnmappedFactReasonDescription (int i) {
       // This returns null if null was passed as the message.
       return (String)(unmappedFactReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied InstanceElement object is unmapped.
     * @param obj The InstanceElement object to test.
     * @return &lt;code&gt;true&lt;/code&gt; if the InstanceElement object is unmapped and &lt;code&gt;false&lt;/code&gt; otherwise.
     */
    public boolean isUnmappedFact (InstanceElement obj) {
      // This is a linear search by equals over recorded facts only; it ignores mappedFacts.
      return unmappedFacts.contains(obj);
    }

    /**
     * Return the number of unmapped Context objects.
     * @return Number of unmapped Context objects.
     */
    public int getUnmappedContextCount () {
        return unmappedContextReasonTypes.size();
    }

    /**
     * Get the i-th Context object which was not mapped.
     * @param i Array index.
     * @return An Context object.
     */
    public Context getUnmappedContext (int i) {
       return (Context)(unmappedContexts.get(i));
    }

    /**
     * Get the reason why the i-th Context object was unmapped.
     * @param i Array index.
     * @return An error type.
     */
    public int getUnmappedContextReasonType (int i) {
       return ((Integer)(unmappedContextReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th Context object was unmapped.
     * @param i Array index.
     * @return An error message string.
     */
    public String getUnmappedContextReasonDescription (int i) {
       return (String)(unmappedContextReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied Context object is unmapped.
     * @param obj The Context object to test.
     * @return &lt;code&gt;true&lt;/code&gt; if the Context object is unmapped and &lt;code&gt;false&lt;/code&gt; otherwise.
     */
    public boolean isUnmappedContext (Context obj) {
      return unmappedContexts.contains(obj);
    }

    /**
     * Return the number of unmapped Unit objects.
     * @return Number of unmapped Unit objects.
     */
    public int getUnmappedUnitCount () {
        return unmappedUnitReasonTypes.size();
    }

    /**
     * Get the i-th Unit object which was not mapped.
     * @param i Array index.
     * @return An Unit object.
     */
    public Unit getUnmappedUnit (int i) {
       return (Unit)(unmappedUnits.get(i));
    }

    /**
     * Get the reason why the i-th Unit object was unmapped.
     * @param i Array index.
     * @return An error type.
     */
    public int getUnmappedUnitReasonType (int i) {
       return ((Integer)(unmappedUnitReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th Unit object was unmapped.
     * @param i Array index.
     * @return An error message string.
     */
    public String getUnmappedUnitReasonDescription (int i) {
       return (String)(unmappedUnitReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied Unit object is unmapped.
     * @param obj The Unit object to test.
     * @return &lt;code&gt;true&lt;/code&gt; if the Unit object is unmapped and &lt;code&gt;false&lt;/code&gt; otherwise.
     */
    public boolean isUnmappedUnit (Unit obj) {
        return unmappedUnits.contains(obj);
    }

    /**
     * Return the number of unmapped ResourceLinkModel objects (i.e. footnotes).
     * @return Number of unmapped ResourceLinkModel objects.
     */
    public int getUnmappedFootnoteCount () {
        return unmappedFootnoteReasonTypes.size();
    }

    /**
     * Get the i-th ResourceLinkModel object which was not mapped.
     * @param i Array index.
     * @return An ResourceLinkModel object.
     */
    public ResourceLinkModel getUnmappedFootnote (int i) {
       return (ResourceLinkModel)(unmappedFootnotes.get(i));
    }

    /**
     * Get the reason why the i-th ResourceLinkModel object was unmapped.
     * @param i Array index.
     * @return An error type.
     */
    public int getUnmappedFootnoteReasonType (int i) {
       // Compare this result with the FOOTNOTE constants, not the FACT ones, since both sets start
       // at 0.
       return ((Integer)(unmappedFootnoteReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th ResourceLinkModel object was unmapped.
     * @param i Array index.
     * @return An error message string.
     */
    public String getUnmappedFootnoteReasonDescription (int i) {
       return (String)(unmappedFootnoteReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied ResourceLinkModel object is unmapped.
     * @param obj The ResourceLinkModel object to test.
     * @return &lt;code&gt;true&lt;/code&gt; if the ResourceLinkModel object is unmapped and &lt;code&gt;false&lt;/code&gt; otherwise.
     */
    public boolean isUnmappedFootnote (ResourceLinkModel obj) {
        return unmappedFootnotes.contains(obj);
    }
}
