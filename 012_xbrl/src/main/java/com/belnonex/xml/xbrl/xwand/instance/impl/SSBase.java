package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class implementation for segment and scenario.
 *
 */
public abstract class SSBase implements Serializable {
    /**
     * serialVersionUID for java serialization
     */
    private static final long serialVersionUID = 8478914865898704546L;

    /**
     * Default comparisonOption.
     */
    private static final ComparisonOption DEF_COMP_OPTION = UserElementImpl.DEF_COMP_OPTION;

    /**
     * The owning instance. Several methods below cast it to InstanceImpl for the empty document,
     * the element map and the signature cache, so any other Instance type fails with a
     * ClassCastException there.
     */
    protected Instance instance = null;

    /**
     * Creates a new instance of SSBase.
     *
     * @param instance the instance, this object belongs to.
     */
    public SSBase(Instance instance) {
        super();

        this.instance = instance;
    }

    /**
     * Checks namespace violation. If namespace violation is detected, throws an XBRLDataException.
     *
     * @param node the node to be checked.
     * @exception com.belnonex.xml.xbrl.xwand.common.XBRLDataException the exception thrown if
     *            namespace violation is detected.
     */
    protected final void checkNamespace(Node node) {
        // Only element nodes are checked themselves, but every node, including the fragment
        // itself, has its children walked below, so the whole subtree is covered.
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            String nsUri = node.getNamespaceURI();
            String localName = node.getLocalName();

            // Nodes without a namespace URI or local name skip the name checks but are still
            // recursed into.
            if ((nsUri != null) && (localName != null)) {
                // An element directly in the XBRL instance namespace is rejected even when no
                // validator is available.
                if (XBRLStringManager.isXbrlInsNsURI(nsUri)) {
                    String[] details = new String[] {
                        nsUri, localName, "http://www.xbrl.org/2003/instance", this.getLocalName()
                        };
                    Object[] extObjs = new Object[] { node };
                    throw new XBRLDataException(4192, details, extObjs);
                }

                // Without a validator the substitution-group chain cannot be followed, so only the
                // direct namespace test above applies.
                XBRLValidator validator = getValidator();

                if (validator != null) {
                    if (validator.isDefinedAsInsElemSubstitutable(nsUri, localName)) {
                        String[] details = new String[] {
                            nsUri, localName, "http://www.xbrl.org/2003/instance", this.getLocalName()
                            };
                        Object[] extObjs = new Object[] { node };
                        throw new XBRLDataException(4192, details, extObjs);
                    }
                    else {
                        String nsUriL = nsUri;

                        String subsGrpNsUri;
                        String subsGrpLocalName;

                        XMLSchema nsSchema;

                        // Walks up the substitution-group chain. Each step looks up the head
                        // element in the schema that owns the current declaration. The walk ends
                        // when no declaration is found or a declaration names no head. It fails as
                        // soon as a head is in the instance namespace or is itself substitutable
                        // for an instance element. Example: A heads to B, and B heads to
                        // xbrli:item; the walk visits A, then B, then throws at B's head.
                        for (ElementDecl ed = XMLSchemaUtils.getElementDecl(instance.getTaxonomySet().getXMLSchema(nsUriL),
                                nsUriL, localName); ed != null;
                                ed = XMLSchemaUtils.getElementDecl(nsSchema, subsGrpNsUri, subsGrpLocalName))
                        {
                            subsGrpNsUri = ed.getSubstitutionGroupNamespaceURI();
                            subsGrpLocalName = ed.getSubstitutionGroupLocalName();
                            nsSchema = ed.getOwnerXMLSchema();

                            if ((subsGrpNsUri == null) || (subsGrpLocalName == null)) {
                                break;
                            }

                            if (XBRLStringManager.isXbrlInsNsURI(subsGrpNsUri) ||
                                    validator.isDefinedAsInsElemSubstitutable(subsGrpNsUri, subsGrpLocalName))
                            {
                                String[] details = new String[] {
                                    nsUri, localName, "http://www.xbrl.org/2003/instance", this.getLocalName()
                                    };
                                Object[] extObjs = new Object[] { node };
                                throw new XBRLDataException(4192, details, extObjs);
                            }
                        }
                    }
                }
            }
        }

        // Children are checked after the node itself, so the first offending element in document
        // order raises the exception.
        NodeList nds = node.getChildNodes();
        int cLen = nds.getLength();

        for (int i = 0; i < cLen; i++) {
            checkNamespace(nds.item(i));
        }
    }

    /**
     * Checks empty. If empty content or non-element content is found, throws an XBRLDataException.
     *
     * @param docFrg the document fragment to be checked.
     * @exception com.belnonex.xml.xbrl.xwand.common.XBRLDataException the exception thrown if
     *            empty or non-element content is found.
     */
    protected void checkChildren(DocumentFragment docFrg) {
        // Empty content is tested before element content, so an empty fragment always gets the
        // first error code, never the second.
        if (XMLUtils.hasEmptyContent(docFrg)) {
            throw new XBRLDataException(4202, null, null);
        }

        if (!XMLUtils.hasElementContent(docFrg)) {
            throw new XBRLDataException(4203, null, null);
        }
    }

    /**
     * Compares dimension elements with the specified comparison option.
     * If the comparison option is null, the default comparison option is used.
     *
     * @param ssBase the SSBase object to be compared.
     * @param compOpt the ComparisonOption.
     * @return true if two SSBase objects are dimensionally equal, false otherwise.
     */
    protected final boolean dim_equals(SSBase ssBase, ComparisonOption compOpt) {
        return dim_equals_sub(ssBase, compOpt, true);
    }

    /**
     * Compares non-dimension elements with the specified comparison option.
     * If the comparison option is null, the default comparison option is used.
     *
     * @param ssBase the SSBase object to be compared.
     * @param compOpt the ComparisonOption.
     * @return true if two SSBase objects are non-dimensionally equal, false otherwise.
     */
    protected final boolean non_dim_equals(SSBase ssBase, ComparisonOption compOpt) {
        return dim_equals_sub(ssBase, compOpt, false);
    }

    private final boolean dim_equals_sub(SSBase ssBase, ComparisonOption compOpt,
            boolean dimesnionalComparison)
    {
        // Null selects the shared default option, the same one UserElementImpl uses.
        if (compOpt == null) {
            compOpt = DEF_COMP_OPTION;
        }

        // Identity short-circuit, which also skips building the filter and comparing.
        if (ssBase == this) {
            return true;
        }

        DocumentFragment this_df = getDocumentFragment();
        // A null ssBase is treated as an empty fragment from this instance's empty document, with
        // this object's instance, map and validator standing in for the missing side.
        Instance compInstance = ssBase != null? ssBase.instance : this.instance;

        ExiElementMap compExiElemMap = ssBase != null? ssBase.getExiElementMap() : getExiElementMap();
        XBRLValidator compValidator = ssBase != null? ssBase.getValidator() : getValidator();
        DocumentFragment comp_df = ssBase != null? ssBase.getDocumentFragment() : null;

        if (comp_df == null) {
            comp_df = ((InstanceImpl)instance).getEmptyDocument().createDocumentFragment();
        }

        Document f_document = this_df != null? this_df.getOwnerDocument() : null;
        Document s_document = comp_df != null? comp_df.getOwnerDocument() : null;

        NodeFilterBase nIgnoreFilter;

        // Each filter receives the negation of the option's element-order flag for its kind of
        // element.
        if (dimesnionalComparison) {
            nIgnoreFilter = new DimensionNodeFilter(instance, compInstance, f_document,
                    s_document, !compOpt.isDimensionElementOrderUsed());
        }
        else {
            nIgnoreFilter = new NonDimensionNodeFilter(instance, compInstance, f_document,
                    s_document, !compOpt.isNonDimensionElementOrderUsed());
        }

        // This side's map and validator come from this object and the other side's from ssBase, so
        // fragments from different instances are each read in their own context.
        return XBRLUtils.s_equals(instance, compInstance, this_df, comp_df, getExiElementMap(),
                getValidator(), compExiElemMap, compValidator, null, null, true, nIgnoreFilter,
                null);
    }

    /**
     * Gets signature for comparison.<br>
     * The signature is signature inclusive of dimension elements and non-dimension elements.
     * If getSignatureCache() != null, that signature cache is used.
     *
     * @return signature for comparison.
     */
    public final String getSignature() {
        // When a cache exists it decides the result and may return stored values, so attrChanged
        // must run after every edit.
        SignatureCache sgFC = getSignatureCache();
        return (sgFC != null)? sgFC.getSignature(this) : getSignature_int(false);
    }

    /**
     * Gets signature for formula.<br>
     * The signature is signature inclusive of dimension elements and non-dimension elements.
     * If getSignatureCache() != null, that signature cache is used.
     *
     * @return signature for formula.
     */
    public final String getSignatureFormula() {
        SignatureCache sgFC = getSignatureCache();
        return (sgFC != null)? sgFC.getSignatureFormula(this) : getSignature_int(true);
    }

    protected String getSignature_int(boolean forFormula) {
        // The local name wraps the body, so a segment and a scenario with identical children still
        // give different signatures, e.g. "<scenario>…</>" versus "<segment>…</>".
        return "<" + getLocalName() + ">" +
               XBRLUtils.getSignature(instance, getDocumentFragment(), getExiElementMap(),
                        getValidator(), forFormula) +
               "</>";
    }

    /**
     * Gets signatures for comparison of sub-elements.<br>
     * The signatures are signatures inclusive of dimension elements and non-dimension elements.
     * If getSignatureCache() != null, that signature cache is used.
     *
     * @return sub-element signatures for comparison.
     */
    public final String[] getSubSignatures() {
        SignatureCache sgFC = getSignatureCache();
        return (sgFC != null)? sgFC.getSubSignatures(this) : getSubSignatures_int(false);
    }

    /**
     * Gets signatures for formula of sub-elements.<br>
     * The signatures are signatures inclusive of dimension elements and non-dimension elements.
     * If getSignatureCache() != null, that signature cache is used.
     *
     * @return sub-element signatures for formula.
     */
    public final String[] getSubSignaturesFormula() {
        SignatureCache sgFC = getSignatureCache();
        return (sgFC != null)? sgFC.getSubSignaturesFormula(this) : getSubSignatures_int(true);
    }

    protected String[] getSubSignatures_int(boolean forFormula) {
        DocumentFragment docFrg = getDocumentFragment();

        if (docFrg != null) {
            // Only element children are listed, so text or comments between them do not shift
            // indexes. Index i here matches the index used by getSubSignature_int and the count
            // from getSubSignatureCount_int.
            NodeList nl = XMLUtils.getElementNodeList(
                                    docFrg.getChildNodes());
            String[] subSignatures = new String[nl.getLength()];
            ExiElementMap exiElemMap = getExiElementMap();
            XBRLValidator xbrlValidator = getValidator();

            for (int i = 0, len = nl.getLength(); i < len; i++) {
                subSignatures[i] = XBRLUtils.getSignature(instance, nl.item(i), exiElemMap,
                                                   xbrlValidator, forFormula);
            }

            return subSignatures;
        }

        // No fragment yields an empty array, never null. getSubSignature_int returns null in the
        // same case.
        return new String[0];
    }

    /**
     * Gets the number of child elements.
     *
     * @return the number of child elements.
     */
    public final int getSubSignatureCount() {
        // Both count methods use the same element list and bypass the signature cache. Formula
        // mode does not change the number of children.
        return getSubSignatureCount_int();
    }

    /**
     * Gets the number of child elements for formula.
     *
     * @return the number of child elements for formula.
     */
    public final int getSubSignatureCountFormula() {
        return getSubSignatureCount_int();
    }

    protected int getSubSignatureCount_int() {
        DocumentFragment docFrg = getDocumentFragment();

        if (docFrg != null) {
            NodeList nl = XMLUtils.getElementNodeList(
                                    docFrg.getChildNodes());
            return nl.getLength();
        }

        return 0;
    }

    /**
     * Gets signature for comparison of the specified sub-element.<br>
     * The signature is signature inclusive of dimension elements and non-dimension elements.
     * if getSignatureCache() != null, that signature cache is used.
     *
     * @param index the index of the sub-element.
     * @return signature for comparison of the specified sub-element.
     */
    public final String getSubSignature(int index) {
        SignatureCache sgFC = getSignatureCache();
        return (sgFC != null)? sgFC.getSubSignature(this, index) : getSubSignature_int(index, false);
    }

    /**
     * Gets signature for formula of the specified sub-element.<br>
     * The signature is signature inclusive of dimension elements and non-dimension elements.
     * If getSignatureCache() != null, that signature cache is used.
     *
     * @param index the index of the sub-element.
     * @return signature for formula of the specified sub-element.
     */
    public final String getSubSignatureFormula(int index) {
        SignatureCache sgFC = getSignatureCache();
        return (sgFC != null)? sgFC.getSubSignatureFormula(this, index) : getSubSignature_int(index, true);
    }

    protected String getSubSignature_int(int index, boolean forFormula) {
        DocumentFragment docFrg = getDocumentFragment();

        if (docFrg != null) {
            NodeList nl = XMLUtils.getElementNodeList(
                                    docFrg.getChildNodes());
            ExiElementMap exiElemMap = getExiElementMap();
            XBRLValidator xbrlValidator = getValidator();

            // Under DOM, item returns null for an index outside 0..count-1, and no range check is
            // made here.
            return XBRLUtils.getSignature(instance, nl.item(index), exiElemMap,
                                   xbrlValidator, forFormula);
        }

        return null;
    }

    /**
     * Gets signature for existential comparison.<br>
     * The signature combines the dimension and non-dimension signatures with the default comparison option.
     *
     * @return signature for existential comparison.
     */
    public String getESignature() {
        return getESignature((ComparisonOption)null);
    }

    /**
     * Gets signature for existential comparison.<br>
     * The signature combines the dimension and non-dimension signatures according to the specified comparison option.
     *
     * @param compOpt the comparison option.
     * @return signature for existential comparison.
     */
    public String getESignature(ComparisonOption compOpt) {
        // The dimension and non-dimension parts are obtained separately, each through the cache
        // when one exists.
        String eSig_d = getESignature(true, compOpt);
        String eSig_nd = getESignature(false, compOpt);

        return "<" + getLocalName() + ">" +
               Utils.getSignature(eSig_d, eSig_nd) +
               "</>";
    }

    /**
     * Gets signature for existential comparison.<br>
     * Whether the signature is for dimensional comparison or non-dimensional comparison is specified
     * by dimensionalComparison.
     *
     * @param dimensionalComparison Whether the signature is for dimensional comparison or not.
     * @param compOpt the comparison option.
     * @return signature for existential comparison.
     */
    public String getESignature(boolean dimensionalComparison, ComparisonOption compOpt) {
        SignatureCache sgFC = getSignatureCache();
        return (sgFC != null)? sgFC.getESignature(this, dimensionalComparison, compOpt) :
                getESignature_int(dimensionalComparison, compOpt);
    }

    protected String getESignature_int(boolean dim, ComparisonOption compOpt) {
        if (compOpt == null) {
            compOpt = DEF_COMP_OPTION;
        }

        DocumentFragment docFrg = getDocumentFragment();
        Document document = (docFrg != null)? docFrg.getOwnerDocument() : null;

        NodeFilterBase nIgnoreFilter;
        String tag;

        if (dim) {
            nIgnoreFilter = new DimensionNodeFilter(instance, instance, document, document,
                    !compOpt.isDimensionElementOrderUsed());
            tag = "dim";
        }
        else {
            nIgnoreFilter = new NonDimensionNodeFilter(instance, instance, document, document,
                    !compOpt.isNonDimensionElementOrderUsed());
            tag = "non_dim";
        }

        String eSignature = XBRLUtils.getESignature(instance, docFrg, getExiElementMap(), getValidator(),
                                    true, false, nIgnoreFilter, null);

        // A null or empty body gives "" rather than an empty tag pair, so a side with no matching
        // children adds nothing to the combined signature.
        return ((eSignature != null) && (eSignature.length() > 0))? "<" + tag + ">" + eSignature + "</>" : "";
    }

    /**
     * Removes this object from the signature cache.<br>
     * This method must be called when any modification is applied.
     */
    protected void attrChanged() {
        SignatureCache sgFC = getSignatureCache();

        if (sgFC != null) {
            sgFC.removeFromCache(this);
        }
    }

    /**
     * Gets hash code for existential comparison.<br>
     * The hash code is hash code of signature of dimension elements and non-dimension elements.
     *
     * @return hash code for existential comparison.
     */
    public int getEHashCode() {
        return getEHashCode(null);
    }

    /**
     * Gets hash code for existential comparison.<br>
     * The hash code is hash code of signature of dimension elements and non-dimension elements
     * according to the specified comparison option.
     *
     * @param compOpt the comparison option.
     * @return hash code for existential comparison.
     */
    public int getEHashCode(ComparisonOption compOpt) {
        // Class.hashCode is identity-based, so this value differs between JVM runs and must not be
        // stored or compared across processes. Every subclass shares the SSBase term; only the
        // local-name tag in the signature separates segment from scenario.
        return Utils.getNonZeroSHashCode((classForName("com.belnonex.xml.xbrl.xwand.instance.impl.SSBase").hashCode()*31) + getESignature(compOpt).hashCode());
    }

    /**
     * Gets hash code for existential comparison.<br>
     * The hash code is hash code of signature that depends on the specified comparison option.
     * The signature of dimension elements is used if the specified dimensionalComparison is true.
     *
     * @return hash code for existential comparison.
     */
    public int getEHashCode(boolean dimensionalComparison, ComparisonOption compOpt) {
        return Utils.getNonZeroSHashCode((classForName("com.belnonex.xml.xbrl.xwand.instance.impl.SSBase").hashCode()*31) + getESignature(dimensionalComparison, compOpt).hashCode());
    }

    protected abstract DocumentFragment getDocumentFragment();

    protected ExiElementMap getExiElementMap() {
        return ((InstanceImpl)instance).getExiElementMap();
    }

    protected abstract String getLocalName();

    /**
     * Gets validator. If there are no validators, null is returned.
     *
     * @return the instance related validator if any, null otherwise
     */
    public final XBRLValidator getValidator() {
        return XBRLUtils.getValidator(instance);
    }

    /**
     * Gets the dataProperties related to this instance.
     *
     * @return the dataProperties related to this instance.
     */
    public final XBRLDataProperties getDataProperties() {
        return XBRLUtils.getDataProperties(instance);
    }

    /**
     * Gets the taxonomy set related to the instance that includes this object.
     *
     * @return the taxonomy set related to the instance that includes this object.
     */
    protected final TaxonomySetImpl getTaxonomySet() {
        return XBRLUtils.getRelatedTaxonomySet(instance);
    }

    protected SignatureCache getSignatureCache() {
        return ((InstanceImpl)instance).getSignatureCache();
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so callers need no throws clause. The
     * names passed are fixed strings naming classes of this library.
     */
    static Class classForName(String s) {
            try {
                    return Class.forName(s);
            } catch (ClassNotFoundException x) {
                    throw new NoClassDefFoundError(x.getMessage());
            }
    }

}
