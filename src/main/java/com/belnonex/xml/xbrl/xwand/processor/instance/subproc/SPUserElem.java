/*
 * Turns each user-defined element of an XBRL instance, read through SAX events, into a numeric
 * item, a non-numeric item or a tuple, attaches it to its parent, fills it from its attributes and
 * text, and checks it against its taxonomy declaration. createComponent picks the kind from the
 * declaration, and the create methods route each attribute through the embed helpers;
 * componentChildrenAdded then stores the element text as the item's value. A contextRef or unitRef
 * that cannot be resolved yet is parked in per-run maps keyed by the ProcessInformationSax, and
 * such items skip validateComponent until instanceCreated binds the references and validates them.
 * setUp and tearDown empty those maps, and problems are passed to the run's error handler rather
 * than thrown here.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.NonNumericItemImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericItemImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.TupleImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of processing user element declared in instance processing.
 */
public final class SPUserElem extends SPTextHolderBase {
    // local attribute kind
    private static final Integer LA_ID = new Integer(1);
    /**
     * Attribute kinds are compared by identity (==) in the create methods. This works because
     * LN_TO_LA_MAP hands back these very Integer objects, so a lookup of "unitRef" yields the same
     * reference as LA_UNITREF.
     */
    private static final Integer LA_CONTEXTREF = new Integer(2);
    private static final Integer LA_UNITREF = new Integer(3);
    private static final Integer LA_DECIMALS = new Integer(4);
    private static final Integer LA_PRECISION = new Integer(5);
    /**
     * Maps an attribute's local name to its kind. A name with no entry, or any attribute that has
     * a namespace, gets a null kind and falls through to the generic attribute handling.
     */
    private static final Map<String,Integer> LN_TO_LA_MAP;

    static {
        // Filled once when the class loads and only read afterwards, so every SPUserElem shares
        // the same lookup table.
        LN_TO_LA_MAP = new HashMap<String,Integer>();
        // These attributes are looked up only when their namespace is empty.
        LN_TO_LA_MAP.put("id",LA_ID);
        LN_TO_LA_MAP.put("contextRef",LA_CONTEXTREF);
        LN_TO_LA_MAP.put("unitRef",LA_UNITREF);
        LN_TO_LA_MAP.put("decimals",LA_DECIMALS);
        LN_TO_LA_MAP.put("precision",LA_PRECISION);
    }

    /**
     * Pending contextRef ids, with one inner map per processing run. An item is entered here when
     * its context was not yet defined at the moment the item's attributes were read.
     */
    private Map<ProcessInformationSax,Map<Item,String>> m_itemToConIdMap;
    /**
     * Pending unitRef ids, per run, in the same way as m_itemToConIdMap; only numeric items can
     * appear, because only they accept a unitRef.
     */
    private Map<ProcessInformationSax,Map<NumericItem,String>> m_itemToUniIdMap;
    /**
     * Whether sibling duplicate checks run. It is read from a processor feature setting in setUp
     * and stays false until then.
     */
    private boolean m_checkDup;

    /**
     * Creates SPUserElem.
     */
    public SPUserElem() {
        m_checkDup = false;
    }

    public void init(short kind) {
        super.init(kind);

        // init and dispose drop both outer maps entirely, while setUp and tearDown only empty the
        // inner map belonging to one run.
        m_itemToConIdMap = null;
        m_itemToUniIdMap = null;
    }

    public void dispose(short kind) {
        super.dispose(kind);

        m_itemToConIdMap = null;
        m_itemToUniIdMap = null;
    }

    public void setUp(ProcessInformationSax pi) {
        super.setUp(pi);

        try {
            // A failure to read the feature is printed and swallowed, leaving m_checkDup at its
            // previous value, so setUp still goes on to clear the maps.
            m_checkDup = SAXProcUtils.isYes(pi.getXBRLProcessor() ,"http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple");
        } catch( XBRLProcessorException exc ) {
            exc.printStackTrace();
        }

        // Starting a run with empty maps keeps pending references left from an earlier use of the
        // same ProcessInformationSax from being bound again.
        clearMaps(pi);
    }

    public void tearDown(ProcessInformationSax pi) {
        super.tearDown(pi);

        // Clearing after the run removes the items that were held as map keys.
        clearMaps(pi);
    }

    /**
     * Clears maps to load binary relation between item and context id or unit id.
     */
    private void clearMaps(ProcessInformationSax pi) {
        // Passing false means nothing is allocated just to be cleared; a run that never deferred a
        // reference has no inner maps, and both values are null.
        Map<Item,String> itemToCidMap = getItemToContextIdMap(pi,false);
        Map<NumericItem,String> itemToUniIdMap = getItemToUnitIdMap(pi,false);
        if( itemToCidMap != null ) {
            itemToCidMap.clear();
        }
        if( itemToUniIdMap != null ) {
            itemToUniIdMap.clear();
        }
    }

    public Object createComponent(
        Object parentComponent, 
        String namespaceURI, 
        String localName, 
        String qualifiedName,
        Attributes attrs, 
        ProcessInformationSax pi) throws XBRLProcessorException {
        // User elements are only created under an instance or a tuple.
        if(parentComponent instanceof Instance == false &&
           parentComponent instanceof Tuple == false) {
            return null;
        }

        // Elements in the XBRL instance or linkbase namespace are not user elements.
        if(XBRLStringManager.isXbrlInsNsURI(namespaceURI) == true ||
           XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI) == true) {
            return null;
        }

        Instance ins = pi.getInstance();
        // The taxonomy lookup decides the kind of component. An element with no declaration is
        // reported and null is returned, so nothing is attached to the parent.
        ElementDeclInt em = (ElementDeclInt)pi.getTaxonomySet().getElementDecl(namespaceURI,localName);
        if(em == null) {
            reportError_ERROR_ELEMENT_NOT_DEFINED(ins,null,namespaceURI,localName,pi);
            return null;
        }
        // The cast holds because the first check admitted only Instance or Tuple parents.
        InstanceElement parent = (InstanceElement)parentComponent;

        UserElement userElem = null;
        // The same modified flag and validation info feed every is...Decl test and the chosen
        // constructor.
        boolean modified = em.isModified();
        ValidationInfo vi = em.getElementNodeInfo();
        // Item declarations are tested before tuple declarations, and numeric before non-numeric.
        // A declaration that is neither an item nor a tuple is reported as not being a user
        // element.
        if(em.isItemDecl(modified,vi) == true) {
            if(em.isNumericItemDecl(modified,vi) == true) {
                userElem = createNumericItem(em,attrs,modified,vi,pi);
            } else {
                userElem = createNonNumericItem(em,attrs,modified,vi,pi);
            }
        } else if(em.isTupleDecl(modified,vi) == true) {
            userElem = createTuple(em,attrs,modified,vi,pi);
        } else {
            reportError_ERROR_ELEMENT_IS_NOT_USER_ELEMENT(ins,null,namespaceURI,localName,pi);
            return null;
        }
        // Append the child to the parent.
        try {
            parent.addChild(userElem);
        } catch(RuntimeException re) {
            // Runtime exceptions from addChild() are reported as processing errors.
            reportError(re,pi);
        }

        initText();

        return userElem;
    }

    /**
     * Sets the collected text as the specified value of an item.
     * This method is performed after the children of the component have been added.
     *
     * @param newComp the created component
     * @param pi the processing information
     */
    public void componentChildrenAdded(Object newComp,ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
        super.componentChildrenAdded(newComp,pi);

        // Text of Item must be non-null value although it might be empty string.
        UserElement item = (UserElement)newComp;
        ElementDecl em = item.getElementDecl();
        // The element type code, not the declaration, decides numeric versus non-numeric here.
        // Tuples match neither kind, so their text is never stored.
        short compKind = item.getElementType();
        // 2: numeric item, 3: non-numeric item
        boolean isNumeric = (compKind == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM);
        boolean isValueItem = (isNumeric == true || compKind == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM);
        // Fraction items are left out because their value is held in a numerator and a
        // denominator, which validateComponent_int checks instead of the specified value.
        boolean isFractionItem = (isNumeric == true && em.isFractionItemDecl() == true);
        String text = getText(isNumeric,false,pi);
        if(isValueItem == true && isFractionItem == false) {
            Item i = (Item)item;
            // Non-empty text becomes the value. Empty text on a non-nil item is stored as an empty
            // string, so the value is not left null. A nil item with empty text gets no value at
            // all.
            if(isEmpty(text) == false) {
                i.setSpecifiedValue(text);
            } else if(i.isNil() == false) {
                try {
                    // If the item rejects an empty string, the exception is dropped here. A
                    // numeric item whose value then stays null is reported as having no value by
                    // validateComponent_int.
                    i.setSpecifiedValue("");
                } catch(XBRLDataException xde) {
                    // Ignored.
                }
            }
        }
    }

    /**
     * Resolves all context&unit references were pended and does item validation 
     * except cases of context/unit not found.
     */
    public void instanceCreated(Instance ins,ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
        // Order matters here. Both bind passes must finish before validateBindedItems runs;
        // otherwise the deferred items would be checked with no context or unit and reported as
        // referring to none.
        super.instanceCreated(ins,pi);
        // bind context references
        bindContexts(ins,pi);
        // bind unit references
        bindUnits(ins,pi);
        // validate binded items for context and unit
        validateBindedItems(ins,pi);
    }

    public void validateComponent(Object component,ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
        super.validateComponent(component,pi);

        // Items whose context or unit reference is still pending are validated
        // later in instanceCreated().
        Map<Item,String> itemToCidMap = getItemToContextIdMap(pi,false);
        Map<NumericItem,String> itemToUnitMap = getItemToUnitIdMap(pi,false);
        // An item is validated now only if it appears in neither pending map. For example, an item
        // whose contextRef was deferred but whose unitRef resolved is skipped here and validated
        // later from validateBindedItems.
        if(( itemToCidMap == null || itemToCidMap.size() == 0 || itemToCidMap.containsKey(component) == false) && 
           ( itemToUnitMap == null || itemToUnitMap.size() == 0 || itemToUnitMap.containsKey(component) == false)) {
            validateComponent_int(component,pi);
        }
    }

    /**
     * Validates the UserElement.
     *
     */
    private void validateComponent_int(Object component,ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
        // Shared by the immediate path from validateComponent and the deferred path from
        // validateBindedItems, so both paths apply the same checks.
        UserElement item = (UserElement)component;
        // duplicate check of siblings, when enabled.
        if(m_checkDup == true) {
             // The item itself is passed as the location of the warning.
             checkDuplication(item,item,pi.getCompCache(),pi);
        }

        Instance ins = pi.getInstance();
        // Tuples get only the duplicate check above; the period and unit checks below apply to
        // items.
        short compKind = item.getElementType();
        ElementDeclInt em = (ElementDeclInt)item.getElementDecl();
        // 2: numeric item, 3: non-numeric item
        boolean isValueItem = (compKind == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM || compKind == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM);

        if(isValueItem == true) {
            // for both numeric item and non-numeric item
            // If the context of the item is specified, then perform period validation.
            Item vI = (Item)item;
            Context ctx = vI.getContext();
            // The period is examined only when a context exists. A context that has no period gets
            // no period check.
            Period p = (ctx != null) ? ctx.getPeriod() : null;
            if(ctx == null) {
                reportError_ERROR_ITEM_REFERS_NO_CONTEXT(ins,vI,vI.getNamespace(),vI.getName(),pi);
            } else if(p != null) {
                // An instant item accepts only an instant period. A duration item accepts either a
                // duration period or a forever period. A declaration whose period type is neither
                // of these is not checked.
                if(XBRLStringManager.isPeriodInstant(em.getPeriodType()) == true) {
                    if(p.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
                        reportError_ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM(ins,em,vI,pi);
                    } 
                } else if(XBRLStringManager.isPeriodDulation(em.getPeriodType()) == true) {
                    if(p.getPeriodType() != Period.PERIOD_TYPE_DURATION && p.getPeriodType() != Period.PERIOD_TYPE_FOREVER) {
                        reportError_ERROR_INVALID_PERIOD_FOR_DURATION_ITEM(ins,em,vI,pi);
                    } 
                }
            }
        }

        if(compKind == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
            NumericItem item_num = (NumericItem)item;
            // The cast to UnitImpl gives access to isCurrency and isShares.
            UnitImpl unit = (UnitImpl)item_num.getUnit();
            boolean isMoneyUnitIgnored = false;
            boolean isSharesUnitIgnored = false;
            boolean em_modified = em.isModified();
            ValidationInfo em_vi = em.getElementNodeInfo();
            if(unit != null) {
                // Monetary is tested before shares, so a declaration that matches both is held to
                // the currency rule only. The two flags record which rule applied, and they later
                // stop the fraction test from running for such items.
                if(em.isMonetaryItemDecl(em_modified,em_vi) == true) {
                    // for monetaryItem
                    isMoneyUnitIgnored = true;
                    if(unit.isCurrency() == false) {
                        reportError_ERROR_INVALID_UNIT_FOR_MONETARY_ITEM(ins,item_num,item_num.getNamespace(),item_num.getName(),pi);
                    }
                } else if(em.isSharesItemDecl(em_modified,em_vi) == true) {
                    // for sharesItem
                    isSharesUnitIgnored = true;
                    if(unit.isShares() == false) {
                        reportError_ERROR_INVALID_UNIT_FOR_SHARES_ITEM(ins,item_num,item_num.getNamespace(),item_num.getName(),pi);
                    }
                }
            } else {
                // With no unit both flags stay false, so the value check below still depends on
                // whether the declaration is a fraction.
                reportError_ERROR_NUMERIC_ITEM_REFERS_NO_UNIT(ins,item_num,item_num.getNamespace(),item_num.getName(),pi);
            }

            if(item.isNil() == false) {
                // The fraction test runs only when neither unit rule applied. For example, a
                // fraction declaration with an ordinary unit must have both a numerator and a
                // denominator, while any other numeric item must have a specified value.
                boolean isFractionUnitIgnored = (isMoneyUnitIgnored == false && isSharesUnitIgnored == false && em.isFractionItemDecl(em_modified,em_vi) == true);
                // numeric text value must have numeric value.
                if((isFractionUnitIgnored == false && item_num.getSpecifiedValue() == null) ||
                   (isFractionUnitIgnored == true && (item_num.getNumerator() == null || item_num.getDenominator() == null))) {
                    reportError_ERROR_VALUE_OF_ITEM_NOT_SPECIFIED(ins,item_num,item_num.getNamespace(),item_num.getName(),pi);
                }
                // Checked only for non-nil items; a nil numeric item needs neither precision nor
                // decimals.
                if(item_num.getPrecision() == null && item_num.getDecimals() == null) {
                    reportError_ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED(ins,item_num,item_num.getNamespace(),item_num.getName(),pi);
                }
            }
        } else if(compKind == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
            NonNumericItem item_nonNum = (NonNumericItem)item;

            // Nil non-numeric items need no value, so only non-nil items get the empty-string
            // default.
            if(item_nonNum.isNil() == false) {
                // A non-nil item without a value gets an empty string as its value.
                if(item_nonNum.getSpecifiedValue() == null) {
                    try {
                        // If the empty string is rejected as data, that is reported as a missing
                        // value. Any other runtime failure is reported through the generic
                        // reportError.
                        item_nonNum.setSpecifiedValue("");
                    } catch(XBRLDataException xde) {
                        reportError_ERROR_VALUE_OF_ITEM_NOT_SPECIFIED(ins,item_nonNum,item_nonNum.getNamespace(),item_nonNum.getName(),pi);
                    } catch(RuntimeException re) {
                        reportError(re,pi);
                    }
                }
            }
        }
    }

    /**
     * Checks duplication of the element and reports a warning if found.
     */
    private void checkDuplication(UserElement item,Object loc,Map cmCache,ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        // InstanceUtils decides what counts as a duplicate sibling, using the component cache
        // passed in. A hit is raised through warning(), not error().
        if(InstanceUtils.hasDuplicateSiblings(item,cmCache) == true) {
            String systemId = item.getOwnerInstance().getSystemId();
            int lineNo = getLineNumber(pi);
            int colNo = getColumnNumber(pi);

            ElementDecl em = item.getElementDecl();
            // The message values name the including schema's target namespace and the
            // declaration's name, not the namespace of the instance element.
            String contextName = em.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String sourceName = em.getName();
            String values[] = {contextName,sourceName};
            Object locations[] = {loc};
            eh.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_ITEMS_OR_TUPLES_ARE_DUPLICATES,values,locations,null,systemId,lineNo,colNo));
        }
    }

    // utility APIs (public)
    /**
     * Returns namespace of the target.
     * This method always returns null in SPUserElem.
     *
     * @return null in SPUserElem.
     */
    public String getTargetNamespaceURI() {
        return null;
    }

    /**
     * Returns local name of the target.
     * This method always returns null in SPUserElem.
     *
     * @return null in SPUserElem.
     */
    public String getTargetLocalName() {
        return null;
    }

    private UserElement createNumericItem(
        ElementDeclInt em,
        Attributes attrs, 
        boolean modified,
        ValidationInfo vi,
        ProcessInformationSax pi) throws XBRLProcessorException {
        final Instance ins = pi.getInstance();
        final NumericItemImpl nI = new NumericItemImpl(ins,em,modified,vi);
        // check if fraction Item Decl.
        final boolean isFractionItem = em.isFractionItemDecl(modified,vi);

        // nil is set before the attribute loop, so it is known whatever order the attributes come
        // in.
        embedNilAttr(nI,attrs);

        final int len = attrs.getLength();
        for(int i=0;i < len;i++) {
            final String nsUri = attrs.getURI(i);
            final String lName = attrs.getLocalName(i);
            final String qName = attrs.getQName(i);
            final String attValue = attrs.getValue(i);
            // Falls back to the qualified name when the parser reports no local name.
            final String attName = (lName != null) ? lName : qName;
            // Only attributes with no namespace get a kind. For example, a unitRef attribute in
            // some other namespace has kind null and ends up in embedUserAttr.
            final Integer attKind = isEmpty(nsUri) ? LN_TO_LA_MAP.get(attName) : null;
            try {
                // embedItemAttr claims id, xsi:nil and contextRef. Whatever it leaves is matched
                // against the kinds that only numeric items have, and the rest is offered as a
                // user attribute.
                if(embedItemAttr(nI,nsUri,attName,attValue,attKind,pi) == false) {
                    if(attKind == LA_UNITREF) {
                        embedUnitRef(ins,nI,attValue,pi);
                    } else if(attKind == LA_DECIMALS) {
                        embedDecimals(ins,nI,isFractionItem,attValue,pi);
                    } else if(attKind == LA_PRECISION) {
                        embedPrecision(ins,nI,isFractionItem,attValue,pi);
                    } else {
                        embedUserAttr(nI,nsUri,attName,attValue,pi);
                    }
                }
            } catch(RuntimeException re) {
                // A runtime failure on one attribute is reported and the loop moves on, so later
                // attributes are still applied.
                reportError(re,pi);
            }
        }

        return nI;
    }
 
    private void embedUnitRef(Instance ins, NumericItem nI, String attValue, ProcessInformationSax pi) throws XBRLProcessorException {
        // A unit defined earlier in the document is bound at once. An id whose unit is not yet
        // defined is remembered for bindUnits. Only an id that trims to null is reported straight
        // away, with a null id in the message.
        String tStr = trimIntern(attValue,true,false,pi); 
        Unit unit = (tStr != null) ? ins.getUnitById(tStr) : null;
        if(unit != null) {
            nI.setUnit(unit);
        } else if(tStr != null) {
            // The unit may be defined later; it is bound in instanceCreated().
            Map<NumericItem,String> itemToUniIdMap = getItemToUnitIdMap(pi,true);
            // The map keeps insertion order, so bindUnits resolves and reports items in the order
            // they were read.
            itemToUniIdMap.put(nI,tStr);
        } else {
            reportError_ERROR_UNIT_NOT_FOUND(ins,nI,tStr,pi);
        }
    }

    private void embedDecimals(Instance ins, NumericItem nI, boolean isFractionItem, String attValue, ProcessInformationSax pi) throws XBRLProcessorException {
        if(attValue != null) {
            // Whichever of decimals and precision comes second in attribute order is the one
            // rejected. For example, precision="4" followed by decimals="2" stores precision 4,
            // reports both as specified, and never passes decimals to setDecimals.
            if(isFractionItem != true && nI.getPrecision() != null) {
                // Both decimals and precision can not be specified in Numeric.
                reportError_ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED(ins,nI,nI.getNamespace(),nI.getName(),pi);
            } else if(isFractionItem != true) {
                try {
                    // setDecimals receives the trimmed value; an IllegalArgumentException from it
                    // becomes an invalid-decimals error instead of being thrown.
                    nI.setDecimals(trimIntern(attValue,true,false,pi));
                } catch(IllegalArgumentException iae) {
                    // invalid decimals attribute value was specified for numeric fact.
                    reportError_ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE(ins,nI,nI.getNamespace(),nI.getName(),pi);
                }
            } else {
                // Fraction must not have either precision or decimal.
                reportError_ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS(ins,nI,nI.getNamespace(),nI.getName(),pi);
            }
        }
   }

    private void embedPrecision(Instance ins, NumericItem nI, boolean isFractionItem, String attValue, ProcessInformationSax pi) throws XBRLProcessorException {
        if(attValue != null) {
            // Mirrors embedDecimals with the roles swapped. On a fraction item, either attribute
            // is an error whatever else is present.
            if(isFractionItem != true && nI.getDecimals() != null) {
                // Both decimals and precision can not be specified in Numeric.
                reportError_ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED(ins,nI,nI.getNamespace(),nI.getName(),pi);
            } else if(isFractionItem != true) {
                try {
                    nI.setPrecision(trimIntern(attValue,true,false,pi));
                } catch(IllegalArgumentException iae) {
                    // invalid precision attribute value was specified for numeric fact.
                    reportError_ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE(ins,nI,nI.getNamespace(),nI.getName(),pi);
                }
            } else {
                // Fraction must not have either precision or decimal.
                reportError_ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS(ins,nI,nI.getNamespace(),nI.getName(),pi);
            }
        }
   }

    private UserElement createNonNumericItem(
        ElementDeclInt em,
        Attributes attrs, 
        boolean modified,
        ValidationInfo vi,
        ProcessInformationSax pi) throws XBRLProcessorException {
        Instance ins = pi.getInstance();
        NonNumericItem nI = new NonNumericItemImpl(ins,em,modified,vi);

        // As for numeric items, nil is applied before the attribute loop.
        embedNilAttr(nI,attrs);

        final int len = attrs.getLength();
        for(int i=0;i < len;i++) {
            final String nsUri = attrs.getURI(i);
            final String lName = attrs.getLocalName(i);
            final String qName = attrs.getQName(i);
            final String attValue = attrs.getValue(i);
            final String attName = (lName != null) ? lName : qName;
            final Integer attKind = isEmpty(nsUri) ? LN_TO_LA_MAP.get(attName) : null;
            try {
                if(embedItemAttr(nI,nsUri,attName,attValue,attKind,pi) == false) {
                    // xml:lang is matched by its namespace and local name, so its kind is null.
                    // Its value becomes the item's language.
                    if(attKind == null && "lang".equals(attName) && "http://www.w3.org/XML/1998/namespace".equals(nsUri) == true) {
                        embedLanguage(nI,attValue,pi);
                    } else if(attKind == LA_UNITREF) {
                        // Unit must not be specified at non-numeric item
                        reportError_ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_UNIT_REF(ins,nI,nI.getNamespace(),nI.getName(),pi);
                    } else if(attKind == LA_DECIMALS || attKind == LA_PRECISION) {
                        // Neither decimals nor precision must be specified at non-numeric item
                        reportError_ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_PRECISION_AND_DECIMALS(ins,nI,nI.getNamespace(),nI.getName(),pi);
                    } else {
                        embedUserAttr(nI,nsUri,attName,attValue,pi);
                    }
                }
            } catch(RuntimeException re) {
                reportError(re,pi);
            }
        }

        return nI;
    }

    private void embedLanguage(NonNumericItem nI, String attValue, ProcessInformationSax pi) {
        // A null value leaves the language as it was. The trimmed value is passed with
        // trimIntern's third flag set to true, unlike the id and reference paths.
        if(attValue != null) {
            nI.setLanguage(trimIntern(attValue,true,true,pi));
        }
    }

    private UserElement createTuple(
        ElementDeclInt em,
        Attributes attrs, 
        boolean modified,
        ValidationInfo vi,
        ProcessInformationSax pi) throws XBRLProcessorException {
        Instance ins = pi.getInstance();
        Tuple tuple = new TupleImpl(ins,em,modified,vi);

        // nil is applied before the loop, as for items.
        embedNilAttr(tuple,attrs);

        final int len = attrs.getLength();
        for(int i=0;i < len;i++) {
            final String nsUri = attrs.getURI(i);
            final String lName = attrs.getLocalName(i);
            final String qName = attrs.getQName(i);
            final String attValue = attrs.getValue(i);
            final String attName = (lName != null) ? lName : qName;
            final Integer attKind = isEmpty(nsUri) ? LN_TO_LA_MAP.get(attName) : null;
            try {
                // Tuples accept only id and xsi:nil as their own attributes, and contextRef and
                // unitRef are errors. Every other attribute, including decimals and precision, is
                // offered to embedUserAttr.
                if(embedUserElemAttr(tuple,nsUri,attName,attValue,attKind,pi) == false) {
                    if(attKind == LA_CONTEXTREF) {
                        // context must not be specified at tuple
                        reportError_ERROR_TUPLE_MUST_NOT_HAVE_CONTEXT_REF(ins,tuple,tuple.getNamespace(),tuple.getName(),pi);
                    } else if(attKind == LA_UNITREF) {
                        // unit must not be specified at tuple
                        reportError_ERROR_TUPLE_MUST_NOT_HAVE_UNIT_REF(ins,tuple,tuple.getNamespace(),tuple.getName(),pi);
                    } else {
                        embedUserAttr(tuple,nsUri,attName,attValue,pi);
                    }
                }
            } catch(RuntimeException re) {
                reportError(re,pi);
            }
        }

        return tuple;
    }

    private boolean embedItemAttr(Item item, String nsUri, String attName, String attValue, Integer attKind, ProcessInformationSax pi) throws XBRLProcessorException {
        final Instance ins = pi.getInstance();
        // Returns true when the attribute was consumed, either as id or xsi:nil through
        // embedUserElemAttr, or as contextRef. False hands the attribute back to the caller's own
        // chain of checks.
        if(embedUserElemAttr(item,nsUri,attName,attValue,attKind,pi) == false) {
            if(attKind == LA_CONTEXTREF) {
                embedContextRef(ins,item,attValue,pi);
            } else {
                return false;
            }
        } 
        return true;
    }

    private void embedContextRef(Instance ins, Item item, String attValue, ProcessInformationSax pi) throws XBRLProcessorException {
        // A context declared before this item is set right away. Otherwise the trimmed id waits in
        // the context map for bindContexts. For example, contextRef="c1", where c1 appears later
        // in the document, is resolved then, or reported as not found if it is still missing.
        String tStr = trimIntern(attValue,true,false,pi);
        Context ctx = (tStr != null) ? ins.getContextById(tStr) : null;
        if(ctx != null) {
            item.setContext(ctx);
        } else if(tStr != null) {
            // The context may be defined later; it is bound in instanceCreated().
            Map<Item,String> itemToConIdMap = getItemToContextIdMap(pi,true);
            itemToConIdMap.put(item,tStr);
        } else {
            reportError_ERROR_CONTEXT_NOT_FOUND(ins,item,tStr,pi);
        }
    }

    private boolean embedUserElemAttr(UserElement ue, String nsUri, String attName, String attValue, Integer attKind, ProcessInformationSax pi) throws XBRLProcessorException {
        // id is recognised only without a namespace. xsi:nil needs its exact namespace, and its
        // kind is null because it carries one.
        if(attKind == LA_ID) {
            embedId(ue,attValue,pi);
        } else if(attKind == null && "nil".equals(attName) && "http://www.w3.org/2001/XMLSchema-instance".equals(nsUri) == true) {
            embedNil(ue,attValue,pi);
        } else {
            return false;
        } 
        return true;
    }

    private void embedId(UserElement ue, String attValue, ProcessInformationSax pi) {
        if(attValue != null) {
            ue.setId(trimIntern(attValue,true,false,pi));
        }
    }

    private void embedNil(UserElement ue, String attValue, ProcessInformationSax pi) throws XBRLProcessorException {
        if(attValue != null) {
            // Surrounding whitespace is ignored. Any other spelling, such as "1" or "TRUE", is
            // reported as invalid and leaves the nil flag set by embedNilAttr unchanged.
            if("true".equals(attValue.trim())) {
                ue.setNil(true);
            } else if("false".equals(attValue.trim())) {
                ue.setNil(false);
            } else {
                // invalid nil value.
                reportError_ERROR_INVALID_NIL_ATTRIBUTE_VALUE(pi.getInstance(),ue,ue.getNamespace(),ue.getName(),pi);
            }
        }
    }

    private boolean embedUserAttr(UserElement ue, String nsUri, String attName, String attValue, ProcessInformationSax pi) throws XBRLProcessorException {
        // The inherited overload decides whether the attribute is stored among the element's user
        // attributes; only when it refuses is the namespace examined.
        if(embedUserAttr(ue.getUserAttrs(),nsUri,attName,attValue,pi) == true) {
            return true;
        }

        Instance ins = pi.getInstance();
        // A refused attribute in an XBRL standard namespace, or an xsi:type, is reported. Any
        // other refused attribute is dropped with no report here, and false is returned.
        if(XBRLStringManager.isXbrlStdNsURI(nsUri)) {
            // user element must not have attributes defined in XBRL namespace.
            reportError_ERROR_USER_ELEMENT_MUST_NOT_HAVE_XBRL_ATTRIBUTE(ins,ue,ue.getNamespace(),ue.getName(),attName,pi);
        } else if(XBRLStringManager.isXmlSchemaInsNsURI(nsUri) && "type".equals(attName)) {
            // user element must not have xsi:type.
            reportError_ERROR_USER_ELEMENT_MUST_NOT_HAVE_XSI_TYPE(ins,ue,ue.getNamespace(),ue.getName(),pi);
        }

        return false;
    }

    private void embedNilAttr(UserElement ue, Attributes attrs) {
        // Reads xsi:nil directly from the attribute set, ahead of the main loop. Boolean.valueOf
        // treats any text other than a case-insensitive "true" as false, so the strict value check
        // is left to embedNil.
        final String nilVal = attrs.getValue("http://www.w3.org/2001/XMLSchema-instance","nil");
        if(nilVal != null) {
            ue.setNil(Boolean.valueOf(nilVal.trim()));
        }
    }

    private void bindContexts(Instance ins, ProcessInformationSax pi) throws XBRLProcessorException {
        // Reading with false means no map exists if no item deferred its context, and the method
        // returns at once.
        Map<Item,String> itemToCidMap = getItemToContextIdMap(pi,false);
        if(itemToCidMap == null) {
            return;
        }
        Iterator<Map.Entry<Item,String>> itemCidMapIte = itemToCidMap.entrySet().iterator();
        while(itemCidMapIte.hasNext()) {
            Map.Entry<Item,String> itemCidMap = itemCidMapIte.next();
            Item item = itemCidMap.getKey();
            String cId = itemCidMap.getValue();
            // Lookups now see every context in the instance. Entries are not removed, because
            // validateBindedItems still needs the keys; tearDown clears them.
            Context context = ins.getContextById(cId);
            if(context != null) {
                item.setContext(context);
            } else {
                // Context specified is not present.
                reportError_ERROR_CONTEXT_NOT_FOUND(ins,item,cId,pi);
            }
        }
    }

    private void bindUnits(Instance ins, ProcessInformationSax pi) throws XBRLProcessorException {
        Map<NumericItem,String> itemToUniIdMap = getItemToUnitIdMap(pi,false);
        if(itemToUniIdMap == null) { 
            return; 
        }
        Iterator<Map.Entry<NumericItem,String>> itemUIdMapIte = itemToUniIdMap.entrySet().iterator();
        while(itemUIdMapIte.hasNext()) {
            Map.Entry<NumericItem,String> itemUIdMap = itemUIdMapIte.next();
            NumericItem item = itemUIdMap.getKey();
            String uId = itemUIdMap.getValue();
            // Same pass as bindContexts, applied to units; entries stay in place for
            // validateBindedItems.
            Unit unit = ins.getUnitById(uId);
            if(unit != null) {
                item.setUnit(unit);
            } else {
                // Unit specified is not present.
                reportError_ERROR_UNIT_NOT_FOUND(ins,item,uId,pi);
            }
        }
    }

    private void validateBindedItems(Instance ins, ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
        // itemSet stops an item that was deferred for both its context and its unit from being
        // validated twice. For example, item A in both maps is validated in the context pass and
        // skipped in the unit pass.
        Set<Item> itemSet = new HashSet<Item>();
        Map<Item,String> itemToCidMap = getItemToContextIdMap(pi,false);
        Map<NumericItem,String> itemToUniIdMap = getItemToUnitIdMap(pi,false);

        if(itemToCidMap != null) {
            Iterator<Item> iItemIte = itemToCidMap.keySet().iterator();
            while(iItemIte.hasNext()) {
                Item iItem = iItemIte.next();
                if(itemSet.contains(iItem) == false) {
                    validateComponent_int(iItem,pi);
                    itemSet.add(iItem);
                }
            }
        }
        if(itemToUniIdMap != null) {
            Iterator<NumericItem> iItemIte = itemToUniIdMap.keySet().iterator();
            while(iItemIte.hasNext()) {
                NumericItem iItem = iItemIte.next();
                if(itemSet.contains(iItem) == false) {
                    validateComponent_int(iItem,pi);
                    itemSet.add(iItem);
                }
            }
        }
    }

    private Map<Item,String> getItemToContextIdMap(ProcessInformationSax pi, boolean createIfNotExsit) {
        // Builds the two-level map lazily: the outer map only when first needed, then an inner
        // LinkedHashMap for this run. With createIfNotExsit false it never allocates and may
        // return null, which is why every reader checks for null.
        if(m_itemToConIdMap == null && createIfNotExsit == true) {
            m_itemToConIdMap = new HashMap<ProcessInformationSax,Map<Item,String>>();
        }
        Map<Item,String> itemToCIdMap = (m_itemToConIdMap != null) ? m_itemToConIdMap.get(pi) : null;
        if(itemToCIdMap == null && createIfNotExsit == true) {
            itemToCIdMap = new LinkedHashMap<Item,String>();
            m_itemToConIdMap.put(pi,itemToCIdMap);
        }
        return itemToCIdMap;
    }

    private Map<NumericItem,String> getItemToUnitIdMap(ProcessInformationSax pi, boolean createIfNotExsit) {
        // Same scheme as getItemToContextIdMap, applied to unit ids.
        if(m_itemToUniIdMap == null && createIfNotExsit == true) {
            m_itemToUniIdMap = new HashMap<ProcessInformationSax,Map<NumericItem,String>>();
        }
        Map<NumericItem,String> itemToUIdMap = (m_itemToUniIdMap != null) ? m_itemToUniIdMap.get(pi) : null;
        if(itemToUIdMap == null && createIfNotExsit == true) {
            itemToUIdMap = new LinkedHashMap<NumericItem,String>();
            m_itemToUniIdMap.put(pi,itemToUIdMap);
        }
        return itemToUIdMap;
    }

    /**
     * Report error 12403.
     */
    private void reportError_ERROR_ELEMENT_NOT_DEFINED(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        // Each reporter below has this shape. It takes the run's error handler, the instance's
        // system id and the current line and column, packs the message values and one location
        // into an XBRLProcessorException, and passes it to error(). Whether processing continues
        // afterwards depends on the handler.
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        // loc is null when called from createComponent, because no element was created for the
        // undefined name.
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ELEMENT_NOT_DEFINED,values,locations,null,systemId,lineNo,colNo));
    }

    /**
     * Report error 12404.
     */
    private void reportError_ERROR_ELEMENT_IS_NOT_USER_ELEMENT(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Also called with a null location, for a declaration that is neither an item nor a tuple.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ELEMENT_IS_NOT_USER_ELEMENT,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12405.
     */
    private void reportError_ERROR_INVALID_NIL_ATTRIBUTE_VALUE(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Raised by embedNil for xsi:nil text other than "true" or "false".
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_NIL_ATTRIBUTE_VALUE,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12372.
     */
    private void reportError_ERROR_INVALID_UNIT_FOR_MONETARY_ITEM(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // The location is the numeric item whose unit is not a currency.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_UNIT_FOR_MONETARY_ITEM,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12373.
     */
    private void reportError_ERROR_INVALID_UNIT_FOR_SHARES_ITEM(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_UNIT_FOR_SHARES_ITEM,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12369.
     */
    private void reportError_ERROR_NUMERIC_ITEM_REFERS_NO_UNIT(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Raised from validation when no unit was bound, including after a deferred unitRef failed
        // to resolve.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_NUMERIC_ITEM_REFERS_NO_UNIT,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12408.
     */
    private void reportError_ERROR_UNIT_NOT_FOUND(Instance ins, Object loc, String uId, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        // The only message value is the unresolved id; it is null when the unitRef trimmed to
        // null.
        String values[] = { uId };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_UNIT_NOT_FOUND,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12320.
     */
    private void reportError_ERROR_VALUE_OF_ITEM_NOT_SPECIFIED(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Used both for numeric items lacking a value or a numerator and denominator, and for
        // non-numeric items whose empty default was rejected.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_VALUE_OF_ITEM_NOT_SPECIFIED,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12333.
     */
    private void reportError_ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_UNIT_REF(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_UNIT_REF,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12370.
     */
    private void reportError_ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM(Instance ins, ElementDecl em, Object loc, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        // The values name the including schema's target namespace and the declaration's name,
        // taken from the taxonomy rather than from the item.
        XMLSchema is = em.getOwnerXMLSchema();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { is.getTargetNamespaceOfIncludingSchema(),em.getName() };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12371.
     */
    private void reportError_ERROR_INVALID_PERIOD_FOR_DURATION_ITEM(Instance ins, ElementDecl em, Object loc, ProcessInformationSax pi) throws XBRLProcessorException {
        // Same as the instant case, with the duration error code.
        XBRLErrorHandler eh = pi.getErrorHandler();
        XMLSchema is = em.getOwnerXMLSchema();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { is.getTargetNamespaceOfIncludingSchema(),em.getName() };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_PERIOD_FOR_DURATION_ITEM,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12368.
     */
    private void reportError_ERROR_ITEM_REFERS_NO_CONTEXT(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Raised when an item reaches validation with no context bound.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ITEM_REFERS_NO_CONTEXT,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12407.
     */
    private void reportError_ERROR_CONTEXT_NOT_FOUND(Instance ins, Object loc, String cId, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        // The only message value is the missing context id; it is null when the contextRef trimmed
        // to null.
        String values[] = { cId };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_CONTEXT_NOT_FOUND,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12334.
     */
    private void reportError_ERROR_TUPLE_MUST_NOT_HAVE_CONTEXT_REF(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_TUPLE_MUST_NOT_HAVE_CONTEXT_REF,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12335.
     */
    private void reportError_ERROR_TUPLE_MUST_NOT_HAVE_UNIT_REF(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_TUPLE_MUST_NOT_HAVE_UNIT_REF,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12339.
     */
    private void reportError_ERROR_USER_ELEMENT_MUST_NOT_HAVE_XBRL_ATTRIBUTE(Instance ins, Object loc, String nsURI, String localName, String attName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        // This message carries four values: the element's namespace and name, the fixed XBRL
        // instance namespace, and the name of the offending attribute.
        String values[] = { nsURI,localName,"http://www.xbrl.org/2003/instance",attName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_USER_ELEMENT_MUST_NOT_HAVE_XBRL_ATTRIBUTE,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12346.
     */
    private void reportError_ERROR_USER_ELEMENT_MUST_NOT_HAVE_XSI_TYPE(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_USER_ELEMENT_MUST_NOT_HAVE_XSI_TYPE,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12331.
     */
    private void reportError_ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Raised by whichever of decimals or precision appears second on a non-fraction item.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12544.
     */
    private void reportError_ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12545.
     */
    private void reportError_ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12321.
     */
    private void reportError_ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Checked only for non-nil numeric items.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12324.
     */
    private void reportError_ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        // Raised for decimals or precision on a fraction item, each attribute being reported
        // separately.
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS,values,locations,null,systemId,lineNo,colNo));

    }

    /**
     * Report error 12332.
     */
    private void reportError_ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_PRECISION_AND_DECIMALS(Instance ins, Object loc, String nsURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
        XBRLErrorHandler eh = pi.getErrorHandler();
        String systemId = ins.getSystemId();
        int lineNo = getLineNumber(pi);
        int colNo = getColumnNumber(pi);

        String values[] = { nsURI,localName };
        Object locations[] = { loc };
        eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_PRECISION_AND_DECIMALS,values,locations,null,systemId,lineNo,colNo));

    }
}
