/*
 * Holds the attributes of one arc and produces an order-independent signature of them. The
 * no-namespace arc attributes use, priority and order cannot be set through this list. Validity
 * accepts those three and any attribute outside the XBRL XLink namespace. Each mutator delegates
 * to the superclass and then clears a cached signature, which getSignature rebuilds lazily from
 * the sorted, normalized attributes. Owner details such as namespace, validator and document come
 * from the arc given to the constructor.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * UserAttrList Implementation
 * 
 */
public class ArcAttrListImpl extends UserAttrListImpl implements SignatureHolder {

	private static final long serialVersionUID = 6949902430903773902L;

	/**
	 * Shared by all instances; filled once in the static block below.
	 */
	private static final HashSet unsettableAttrNames = new HashSet();
    
    private static final HashSet validAttrNames = new HashSet();
    
    private ArcImpl m_arc;

    private transient String signatureCache = null;

    static {
        unsettableAttrNames.add("use");
        unsettableAttrNames.add("priority");
        unsettableAttrNames.add("order");
        validAttrNames.add("use");
        validAttrNames.add("priority");
        validAttrNames.add("order");
    }

    public ArcAttrListImpl(ArcImpl o) {
        m_arc = o;
    }

    /**
     * Attributes in the XLink namespace, and the names use, priority and order with an empty
     * namespace, are refused here; any other attribute follows the superclass rule.
     */
    public boolean isSettableAttribute(String namespaceURI, String localName) {
        if (XBRLStringManager.isXLinkNsURI(namespaceURI)) {
            return false;
        } else if (isEmpty(namespaceURI) && localName != null
            && unsettableAttrNames.contains(localName)) {
            return false;
        } else {
            return super.isSettableAttribute(namespaceURI, localName);
        }
    }

    /**
     * Attributes in the namespace that isXbrlXLinkNsURI accepts are invalid outright. With an
     * empty namespace only the three arc attributes count as valid, and a null local name passes.
     */
    public boolean isValidAttribute(String namespaceURI, String localName) {
        if (XBRLStringManager.isXbrlXLinkNsURI(namespaceURI)) {
            return false;
        } else if (isEmpty(namespaceURI) && localName != null
						&& !validAttrNames.contains(localName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The mutators are final, so a subclass cannot change attributes without clearing the
     * signature cache. Each clears it only after the superclass call returns.
     */
    public final void clear() {
        super.clear();
        attrChanged();
    }

    public final void removeAttribute(int index) {
        super.removeAttribute(index);
        attrChanged();
    }

    public final void setAttribute(String namespaceURI, String qualifiedName, String value) {
        super.setAttribute(namespaceURI, qualifiedName, value);
        attrChanged();
    }

    public final void setValue(int index, String value) {
        super.setValue(index, value);
        attrChanged();
    }
    
    /**
     * Shares the instance lock with getSignature, so a reset and a lazy computation do not
     * interleave.
     */
    protected final synchronized void attrChanged(){
        signatureCache = null;
    }
    
    /**
     * Computed at most once per change. The field is transient, so a deserialized list starts with
     * null and computes the signature on first call.
     */
    public final synchronized String getSignature(){
        if ( signatureCache == null ) {
        	signatureCache = computeSignature();
        }
        return signatureCache;
    }
    
    private String computeSignature(){
    	int length = getLength();
        // An arc with no attributes has the empty signature.
        if (length == 0) {
            return "";
        } else {
        	// TreeMap orders by expanded name, so attributes set in different orders give the same
        	// signature. If two entries share an expanded name, the later value replaces the
        	// earlier.
        	Map attrMap = new TreeMap();
            XBRLDocument ownerDocument = m_arc.getOwnerDocument();
            XBRLValidator validator = getValidator();
            for (int i = 0; i < length; i++) {
                String namespaceURI = Utils.getNonNullString(getNamespaceURI(i));
                String localName = Utils.getNonNullString(getLocalName(i));
                // Values are normalized in the context of the arc's document and validator, so the
                // signature reflects normalized rather than raw text.
                String normalizedValue = XBRLUtils.getNormalizedAttrValue(ownerDocument,
                		namespaceURI, localName, getValue(i), validator);
                attrMap.put(Utils.getExpandedName(namespaceURI,localName), normalizedValue);
            }
            return Utils.getSignature(attrMap);
        }
    }

    protected final String getOwnerNamespaceURI() {
        return m_arc.getNamespaceURI();
    }

    protected final String getOwnerLocalName() {
        return m_arc.getLocalName();
    }

    protected final XBRLDataProperties getDataProperties() {
        return m_arc.getDataProperties();
    }

    protected final XBRLValidator getValidator() {
        return m_arc.getValidator();
    }
    
    protected XBRLDocument getOwnerDocument() {
    	return m_arc.getOwnerDocument();
    }
}
