package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The arc implementation class of the user-defined link.
 * <li>
 * You can not have the extended link have the multiple arcs which have the same
 * expanded name, ( the same namespace URI and local name ) but different labels
 * if the arcs have the same NCName value to the order attribute in the same
 * extended link. Therefore, the following situation can not be allowed: <br>
 * <pre>
 * [not allowed]
 * &lt;link:link&gt;
 *   &lt;link:loc label="l1" /&gt;
 *   &lt;link:loc label="l2" /&gt;
 *   &lt;link:loc label="l3" /&gt;
 *   &lt;!-- The expanded names are the same, but the labels are different 
 *        and the order have the same NCName value. --&gt;
 *   &lt;genArc1:ext from="l1" to="l2" order="1" /&gt;
 *   &lt;genArc1:ext from="l2" to="l3" order="1" /&gt;
 * &lt;/link:link&gt;
 * 
 * [allowed]
 * &lt;link:extended&gt;
 *   &lt;link:loc label="1" /&gt;
 *   &lt;link:loc label="2" /&gt;
 *   &lt;link:loc label="3" /&gt;
 *   &lt;!-- The expanded name is the same and order is different. --&gt;
 *   &lt;genarc2:arc from="1" to="2" order="1" /&gt;
 *   &lt;genarc2:arc from="2" to="3" order="2" /&gt;
 * &lt;/link:extended&gt;
 * </pre>
 * </li>
 * 
 */
public class UserArcImpl extends ArcImpl implements UserArc {

    private static final long serialVersionUID = -4779428307517523225L;

    /**
     * These local names count as generic only in the 2008 generic-link namespace. Any other name
     * needs the validator's substitution-group check.
     */
    private static final Set GNL_NAME_SET = new HashSet();
    static {
        GNL_NAME_SET.add("arc");
    }

    private String m_namespaceURI;

    private String m_localName;

    private NamespacePrefixMap m_prefixMap;

    /**
     * Constructor.
     * 
     * @param parent
     *            parent UserXLinkDeclInt.
     */
    public UserArcImpl(UserXLinkDeclInt parent) {
        // The default name goes through setName, so it gets the same validation and arcrole check
        // as a caller's name.
        super(parent);

        // default
        setName("http://xbrl.org/2008/generic", "arc");
    }

    /**
     * Gets the namespace URI of this element.
     * 
     * @return the namespace URI of this element.
     */
    public final String getNamespaceURI() {
        return m_namespaceURI;
    }

    /**
     * Gets the local name of this element.
     * 
     * @return the local name of this element.
     */
    public final String getLocalName() {
        return m_localName;
    }

    /**
     * Sets the namespace URI and the local name of this element.
     * 
     * @param namespaceURI
     *            namespace URI of this element.
     * @param localName
     *            local name of this element.
     * @throws XBRLIllegalArgumentException
     *             <li>When the specified namespace URI is a predefined
     *             namespace URI.
     *       <li>When an arcrole URI which is already defined in the instance
     *             or taxonomy is not allowed to be used on the specified arc
     *             name.
     */
    public void setName(String namespaceURI, String localName) {
        // A predefined namespace is refused before any validation. A null namespace passes this
        // test.
        if (namespaceURI != null && XBRLStringManager.isPhNsURI(namespaceURI)) {
            throw new XBRLIllegalArgumentException(
                    4118,
                    new String[] { namespaceURI });
        }

        String nVal, setVal;
        final XBRLValidator vali = getValidator();
        final XBRLDataProperties dp = getDataProperties();

        // Without a validator, both names are stored exactly as given, unvalidated and not
        // interned.
        if (vali != null) {
            nVal = vali.validate(namespaceURI, "http://www.w3.org/2001/XMLSchema",
                    "anyURI");
            setVal = namespaceURI;
            if (nVal != null && dp.isNormalizeValueEnabled() == true) {
                // Only a normalized value is interned. The caller's original string is kept as is.
                setVal = Utils.intern(nVal);
            }
            namespaceURI = setVal;

            nVal = vali.validateNCName(localName);
            setVal = localName;
            if (nVal != null && dp.isNormalizeValueEnabled() == true) {
                setVal = Utils.intern(nVal);
            }
            localName = setVal;
        }

        // When both values of namespaceURI and localName are defined, and the
        // type of arcrole href is reference, checks if the target role type
        // can be used on namespaceURI:localName
        checkArcrole(namespaceURI, localName, getArcrole());

        // The fields change only after checkArcrole has passed. A rejected name leaves the
        // previous name in place.
        m_namespaceURI = namespaceURI;
        m_localName = localName;

        // Change tracking runs only on success, after both parts of the name are set.
        attrChanged();
    }

    /**
     * Returns whether this link has a generic type.
     * 
     * @return <code>true</code> when this link has a generic type, otherwise
     *         <code>false</code>.
     * 
     * @see UserXLinkDeclInt#isExtended()
     * @see #isGeneric(String, String)
     */
    public boolean isGeneric() {
        return isGeneric(getNamespaceURI(), getLocalName());
    }

    /**
     * Returns whether the specified arc has a generic type.
     * 
     * @param namespaceURI
     *            namespace URI of the arc.
     * @param localName
     *            local name of the arc.
     * @return <code>true</code> when the specified arc has a generic type,
     *         otherwise <code>false</code>.
     * 
     * @see UserXLinkDeclInt#isExtended()
     * @see #isGeneric()
     */
    private boolean isGeneric(String namespaceURI, String localName) {
        boolean ret = false;

        // If either part of the name is null, the arc is never treated as generic.
        if (namespaceURI != null && localName != null) {
            // This is the fast path for gen:arc itself. Otherwise the validator decides whether
            // the element can substitute for it, and with no validator the answer is false.
            if (GNL_NAME_SET.contains(localName)
                    && XBRLStringManager.isXbrlGnl2008NsURI(namespaceURI)) {
                ret = true;
            } else {
                final XBRLValidator vali = getValidator();
                if (vali != null) {
                    ret = vali.isDefinedAsSubstitutable(namespaceURI,
                            localName, "http://xbrl.org/2008/generic",
                            "arc");
                }
            }
        }
        return ret;
    }

    /**
     * Sets the URI of arcrole.
     * 
     * @param arcrole
     *            URI of arcrole.
     * @see #getArcrole()
     * @throws XBRLIllegalArgumentException
     *             <li>When an arcrole URI which is already defined in the instance or taxonomy is not allowed to be used on the specified arc name. 
     *             <li>When an arcrole URI which represents the href in the attached arcrole type is not allowed to be used on the specified arc name.
     *             </li>
     */
    public final void setArcrole(String arcrole) {
        // The check uses the arc's current name, so call setName before setArcrole when changing
        // both. If the check throws, m_arcrole is unchanged.
        ArcroleTypeInt atypi = checkArcrole(getNamespaceURI(), getLocalName(),
                arcrole);
        // A resolved arcrole type supplies the stored URI. An unknown arcrole is kept as the
        // interned argument.
        m_arcrole = (atypi != null) ? atypi.getArcroleURI() : Utils
                .intern(arcrole);

        attrChanged();
    }

    /**
     * Checks whether the specified role type can be used on namespaceURI:localName , 
     * when the specified namespaceURI, localName, and the specified role type are not null, and the type of arcrole href is reference.
     * 
     * @param namespaceURI
     *            namespace URI of the arc.
     * @param localName
     *            local name of the arc.
     * @param arcrole
     *            URI of arcrole.
     * @return role type, or null
     * @throws XBRLIllegalArgumentException
     *             <li>When an arcrole URI which is already defined in the instance or taxonomy is not allowed to be used on the specified arc name.
     *             <li>When an arcrole URI which represents the href in the attached arcrole type is not allowed to be used on the specified arc name.
     *             </li>
     */
    private ArcroleTypeInt checkArcrole(String namespaceURI, String localName,
            String arcrole) {

        // A null arcrole skips every check, so clearing the arcrole always succeeds.
        if (arcrole == null) {
            return null;
        }

        ArcroleTypeInt atypi = (ArcroleTypeInt) XBRLUtils.getArcroleTypeByArcroleURI(
                xlDecl.getOwnerDocument(), arcrole);

        // checks the compatibility between arcrole href and genArc:arc for
        // generic link arcs
        if (LinkbaseUtils.isGNL(getOwnerXLinkDecl())
                || isGeneric(namespaceURI, localName)) {

            String name = Utils.getExpandedName(namespaceURI, localName);
            // For generic arcs, the arcrole must be declared (4101). It must also list this arc's
            // expanded name in usedOn (4100), but that test is skipped when the expanded name is
            // null.
            if (atypi == null) {
                throw new XBRLIllegalArgumentException(
                        4101,
                        new String[] { arcrole, name });
            } else if (name != null) {
                if (!atypi.hasUsedOn(name)) {
                    throw new XBRLIllegalArgumentException(
                            4100,
                            new String[] { arcrole, name });
                }
            }
        }

        return atypi;
    }

    /**
     * Gets a copy of this object.
     * 
     * <li>
     * <b>Note</b></li>
     * Copied Link has no "Label" and "Reference" because these element are
     * unavailable in generic links.
     * 
     * @param parentDecl
     *            parent XLinkDecl of a copy of this object to return.
     * @return a new object which copies this object.
     */
    public final Arc clone(XLinkDecl parentDecl) {
        // A null parent throws a NullPointerException. A parent that is not a UserXLinkDecl is
        // refused with error 4144.
        if (parentDecl == null)
            throw new NullPointerException();
        if (parentDecl instanceof UserXLinkDecl == false) {
            throw new XBRLIllegalArgumentException(
                    4144,
                    new String[] { String.valueOf(((XLinkDeclInt) parentDecl).getLinkType()) });
        }

        final UserXLinkDecl upxldi = (UserXLinkDecl) parentDecl;

        final UserArc cloned = upxldi.createUserArc();
        // The name must be copied before the arcrole. Otherwise the arcrole would be checked
        // against createUserArc's default name and could be rejected for a valid source arc.
        cloned.setName(this.getNamespaceURI(), this.getLocalName());
        cloned.setActuate(this.getActuate());
        cloned.setArcrole(this.getArcrole());
        cloned.setOrder(this.getOrder());
        cloned.setPriority(this.getPriority());
        cloned.setShow(this.getShow());
        cloned.setTitle(this.getTitle());
        cloned.setUse(this.getUse());
        // Titles are appended one by one to the new arc in their original order.
        if (this.hasTitles()) {
            final TitleList origTitles = this.getTitles();
            final int titleNum = origTitles.size();
            for (int i = 0; i < titleNum; i++) {
                cloned.addTitle(origTitles.get(i));
            }
        }

        // Attributes go through setAttribute, so the new arc's attribute list applies its own
        // settability rules to each one.
        if (this.hasUserAttrs()) {
            final UserAttrList origAttrs = this.getUserAttrs();
            final UserAttrList clonedAttrs = cloned.getUserAttrs();
            final int attrNum = origAttrs.getLength();
            for (int i = 0; i < attrNum; i++) {
                clonedAttrs.setAttribute(origAttrs.getNamespaceURI(i), origAttrs.getLocalName(i),
                        origAttrs.getValue(i));
            }
        }
        // Arc does not have label.

        ((UserArcImpl)cloned).setNamespacePrefixMap(getNamespacePrefixMap());
        
        return cloned;
    }

    /**
     * Gets a new UserArcAttrListImpl.
     * 
     * @return a new UserArcAttrListImpl.
     */
    protected final UserAttrList createUserAttrs() {
        // Each attribute list is bound to this arc.
        return new UserArcAttrListImpl(this);
    }
    
    /**
     * Gets the type of this Arc.
     * 
     * @return the arc type, always 0.
     */
    public final short getArcType() {
        return 0;
    }

    /**
     * Gets the expand name.
     * 
     * @return a CURIE string.
     */
    protected final String getExpandedName() {
        // A null part of the name is passed through to Utils unchanged.
        return Utils.getExpandedName(this.getNamespaceURI(), this.getLocalName());
    }

    /** 
     * Gets the namespace prefix map of this arc. This value is not saved with
     * this work but used by <code>save</code> or <code>saveToString</code> API. If this value is <code>null</code>, 
     * then the namespace prefixes of this arc are automatically generated.
     *
     * @return the namespace prefix map of this arc, or <code>null</code>
     * @see #setNamespacePrefixMap(NamespacePrefixMap)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#save(String, String, short, short)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#saveToString(RelationLinkModel, short, String, short, short)
     */
    
    public NamespacePrefixMap getNamespacePrefixMap() {
        return m_prefixMap;
    }

    /** 
     * Sets the namespace prefix map of this arc. This value is not saved with
     * this work but used by <code>save</code> or <code>saveToString</code> API. If this value is <code>null</code>, 
     * then the namespace prefixes of this arc are automatically generated.
     *
     * @param prefixes the namespace prefix map of this arc, or <code>null</code>
     * @see #getNamespacePrefixMap()
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#save(String, String, short, short)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#saveToString(RelationLinkModel, short, String, short, short)
     */
    
    public void setNamespacePrefixMap(NamespacePrefixMap prefixes) {
        // The map is stored by reference. A clone made by clone(XLinkDecl) shares the same map
        // object with its source.
        m_prefixMap = prefixes;
    }

    /**
     * Gets string which represents the signature of this object.
     * 
     * @param optionFlags
     *            the flags for output option.
     * @param preString
     *            previous string
     * @return the string which represents the signature of this object.
     * @see #checkSignatureChanged
     * @see #getSignature()
     * @see Signature#calculateSignature(String)
     */
    protected String getSignature_sub(String preString, String optionFlags) {
        String ret = super.getSignature_sub(preString, optionFlags);
        // The expanded name is appended to the inherited signature, with null replaced by a
        // non-null string. Arcs differing only in element name therefore get different signatures.
        ret = Utils.getSignature(ret, Utils.getNonNullString(getExpandedName()));
        return ret;
    }
}
