/*
 * Holds the state shared by arcs of an extended link: the arcrole, the XLink title, actuate and
 * show attributes, the use, priority and order values, a lazily built title list and
 * user-attribute list, and a name that is stored in the owner document. Setters check their values
 * against XBRL rules and against the arcrole and role types found through the owning XLink
 * declaration's document, throwing XBRLIllegalArgumentException or XBRLDataException on a
 * mismatch. getSignature builds a cached key from the arc type, the declaration signature, the
 * arcrole, the order and the user attributes, and setArcrole and setOrder invalidate it through
 * attrChanged. Subclasses may override createUserAttrs and getSignature_sub.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

/**
 * <code>{@link com.belnonex.xml.xbrl.xwand.common.Arc Arc}</code>
 * 의 기본 구현 클래스.
 *
 */
public abstract class ArcImpl implements ArcInt, Serializable {
    private static final long serialVersionUID = 1238445324341929962L;

    /**
     * Last result of getSignature_sub, transient so it is rebuilt on first use after
     * deserialization; attrChanged clears it, and getSignature also drops it when the inputs
     * recorded below no longer match.
     */
    private transient String signatureCache = null;
    /**
     * The attribute and declaration signatures that signatureCache was built from; getSignature
     * compares fresh values with these to decide whether the cache is stale.
     */
    private transient String cachedAttrSignature = null;
    private transient String cachedDeclSignature = null;

    /**
     * Owning extended-link declaration, non-null once constructed; the owner document, taxonomy
     * set, validator and data properties are all reached through it.
     */
    protected XLinkDeclInt xlDecl;

    /**
     * Constructs an <code>ArcImpl</code>.
     */
    public ArcImpl(XLinkDeclInt xlDecl) {
        // A null declaration is rejected at once because getOwnerDocument, setArcrole and the
        // delegating helpers all dereference xlDecl.
        if (xlDecl == null) {
            throw new NullPointerException();
        }
        this.xlDecl = xlDecl;
        // Defaults are set without marking anything as specified: use is optional, priority 0 and
        // order 1.0, while the three isXxxSpecified flags stay false until a setter runs.
        use = "optional";
        priority = 0;
        order = 1.0d;
    }

    /**
     * Gets the arcrole type definition of this arc.
     */
    public final ArcroleTypeInt getArcroleType() {
        ArcroleTypeInt ati = null;
        XBRLDocument doc = this.getOwnerDocument();
        String arcrole = this.getArcrole();
        // With no arcrole set the lookup is skipped and null is returned.
        if (arcrole != null) {
            ati = (ArcroleTypeInt) XBRLUtils.getArcroleTypeByArcroleURI(doc, arcrole);
        }
        return ati;
    }

    /**
     * The arcrole for this arc.
     */
    protected String m_arcrole;

    /**
     * {@inheritDoc}
     */
    public final String getArcrole() {
        return m_arcrole;
    }

    /**
     * {@inheritDoc}
     */
    public void setArcrole(String s) {
        XBRLDocument doc = xlDecl.getOwnerDocument();

        // Gets the arcrole type definition for the new specified arc role.
        ArcroleTypeInt ati = null;
        // A null arcrole skips every check below.
        if (s != null) {
            // Gets the arcrole type definition by the arcrole URI.
            ati = (ArcroleTypeInt) XBRLUtils.getArcroleTypeByArcroleURI(doc, s);

            // Constrains the new specified arcrole `s' to be defined for this arc.
            if (!XBRLStringManager.isArcrole(s, this.getArcType())) {
                // Arcroles that XBRLStringManager already accepts for this arc type bypass these
                // checks; any other arcrole must have a type definition (else error 4101), must
                // list this element's expanded name in usedOn when that name is known (else 4100),
                // and must be an absolute URI (else XBRLDataException 4134 wrapping message 4099).
                String expName = this.getExpandedName();
                if (ati == null) {
                    throw new XBRLIllegalArgumentException(4101, new String[] { s, expName });
                }

                if (expName != null && !ati.hasUsedOn(expName)) {
                    throw new XBRLIllegalArgumentException(4100, new String[] { s, expName });
                }

                // Requires the new specified arcrole value to be an absolute URI.
                if (!XMLUtils.isAbsoluteURI(s)) {
                    throw new XBRLDataException(4134, new String[] { CommonResourceKeys.MESSAGE_CREATOR.createMessage(4099, new String[] { s }) }, null);
                }
            }
        }

        // Sets the specified `s' as the new arcrole for this arc.
        m_arcrole = (ati != null) ? ati.getArcroleURI() : Utils.intern(s);
        // The arcrole is part of the signature, so the cached signature must be dropped.
        this.attrChanged();
    }

    /**
     * Plain XLink title attribute, kept apart from the Title elements held in m_titleHolder.
     */
    private String title;

    /**
     * {@inheritDoc}
     */
    public final String getTitle() {
        return title;
    }

    /**
     * {@inheritDoc}
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * The holder of the titles for this arc.
     */
    private TitleHolderImpl m_titleHolder;

    /**
     * {@inheritDoc}
     */
    public final synchronized TitleList getTitles() {
        // The holder is created on first access even for a read; hasTitles still answers through
        // the holder's own hasTitles.
        if (m_titleHolder == null) {
            m_titleHolder = new TitleHolderImpl();
        }
        return m_titleHolder.getTitles();
    }

    /**
     * {@inheritDoc}
     */
    public final void addTitle(Title title) {
        if (m_titleHolder == null) {
            m_titleHolder = new TitleHolderImpl();
        }
        m_titleHolder.addTitle(title);
    }

    /**
     * {@inheritDoc}
     */
    public final void insertTitle(Title newTitle, Title refTitle) {
        if (m_titleHolder == null) {
            m_titleHolder = new TitleHolderImpl();
        }
        m_titleHolder.insertTitle(newTitle, refTitle);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean removeTitle(Title title) {
        // No holder means no title was ever added, so nothing is created just to report false.
        if (m_titleHolder == null) {
            return false;
        } else {
            return m_titleHolder.removeTitle(title);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized boolean hasTitles() {
        return m_titleHolder != null && m_titleHolder.hasTitles();
    }

    private String actuate;

    /**
     * {@inheritDoc}
     */
    public final String getActuate() {
        return actuate;
    }

    /**
     * {@inheritDoc}
     */
    public final void setActuate(String s) {
        // null clears the attribute; any other value must be one XBRLStringManager accepts for
        // actuate, else error 4102.
        if (s != null && !XBRLStringManager.isActuateAttr(s)) {
            throw new XBRLIllegalArgumentException(4102, new String[] { s });
        }
        actuate = s;
    }

    private String show;

    /**
     * {@inheritDoc}
     */
    public final String getShow() {
        return show;
    }

    /**
     * {@inheritDoc}
     */
    public final void setShow(String s) {
        // Same rule as setActuate, checked against the show values, with error 4103.
        if (s != null && !XBRLStringManager.isShowAttr(s)) {
            throw new XBRLIllegalArgumentException(4103, new String[] { s });
        }
        show = s;
    }

    private String use;

    /**
     * {@inheritDoc}
     */
    public final String getUse() {
        return use;
    }

    /**
     * {@inheritDoc}
     */
    public final void setUse(String s) {
        // A null use falls back to optional but still counts as specified, so isUseSpecified
        // returns true afterwards; to leave it unmarked, call setUseSpecified(false) after this.
        if (s == null) {
            use = "optional";
        } else if (!XBRLStringManager.isUseAttr(s)) {
            throw new XBRLIllegalArgumentException(4104, new String[] { s });
        } else {
            use = s;
        }

        m_isUseSpecified = true;
    }

    /**
     * Tells whether use was set explicitly rather than left at its default; setUse sets it and
     * only setUseSpecified clears it.
     */
    private boolean m_isUseSpecified;

    /**
     * {@inheritDoc}
     */
    public final boolean isUseSpecified() {
        return m_isUseSpecified;
    }

    /**
     * {@inheritDoc}
     */
    public final void setUseSpecified(boolean isSpecified) {
        m_isUseSpecified = isSpecified;
    }

    private int priority;

    /**
     * {@inheritDoc}
     */
    public final int getPriority() {
        return priority;
    }

    /**
     * {@inheritDoc}
     */
    public final void setPriority(int priority) {
        // Priority is not part of the signature, so unlike setOrder this setter does not call
        // attrChanged.
        this.priority = priority;
        m_isPrioritySpecified = true;
    }

    private boolean m_isPrioritySpecified;

    /**
     * {@inheritDoc}
     */
    public final boolean isPrioritySpecified() {
        return m_isPrioritySpecified;
    }

    /**
     * {@inheritDoc}
     */
    public final void setPrioritySpecified(boolean isSpecified) {
        m_isPrioritySpecified = isSpecified;
    }

    private double order;

    /**
     * {@inheritDoc}
     */
    public final double getOrder() {
        return order;
    }

    /**
     * {@inheritDoc}
     */
    public final void setOrder(double order) {
        // Infinite and NaN values are rejected with error 4105; any finite value, negative ones
        // included, is accepted.
        if (Double.isInfinite(order) || Double.isNaN(order)) {
            throw new XBRLIllegalArgumentException(4105, new String[] { String.valueOf(order) });
        }
        this.order = order;
        m_isOrderSpecified = true;

        // Order is part of the signature, so the cache is cleared.
        this.attrChanged();
    }

    private boolean m_isOrderSpecified;

    /**
     * {@inheritDoc}
     */
    public final boolean isOrderSpecified() {
        return m_isOrderSpecified;
    }

    /**
     * {@inheritDoc}
     */
    public final void setOrderSpecified(boolean isSpecified) {
        m_isOrderSpecified = isSpecified;
    }

    /**
     * {@inheritDoc}
     */
    public String getGenericPreferredLabel() {
        // Arc types 4 to 6 throw UnsupportedOperationException; for the rest the value is read
        // from the preferredLabel attribute in the preferred-label namespace, which creates the
        // user-attribute list if it did not exist yet.
        checkArcTypeSupported();
        return getUserAttrs().getValue("http://xbrl.org/2013/preferred-label", "preferredLabel");
    }

    /**
     * {@inheritDoc}
     */
    public void setGenericPreferredLabel(String s) {
        checkArcTypeSupported();

        // A non-null label role must be a role type defined in the owner document (else error
        // 4133) whose usedOn includes the linkbase label element (else error 4134); null reaches
        // the attribute list unchecked.
        if (s != null) {
            // Constrains that s is a defined role.
            RoleTypeInt rti = (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(this.getOwnerXLinkDecl().getOwnerDocument(), s);
            if (rti == null) {
                throw new XBRLIllegalArgumentException(4133, new String[] { s });
            }

            // Constrains that the role definition should be used on label elements.
            if (!rti.hasUsedOn("{http://www.xbrl.org/2003/linkbase}label")) {
                throw new XBRLIllegalArgumentException(4134, new String[] { s });
            }
        }

        this.getUserAttrs().setAttribute("http://xbrl.org/2013/preferred-label", "preferredLabel", s);
    }

    private void checkArcTypeSupported() {
        short arcType = this.getArcType();
        if (arcType >= 4 && arcType <= 6) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * User attributes, created on the first getUserAttrs call by the overridable createUserAttrs.
     */
    private UserAttrList m_atts;

    /**
     * {@inheritDoc}
     */
    public final synchronized UserAttrList getUserAttrs() {
        if (m_atts == null) {
            m_atts = createUserAttrs();
        }
        return m_atts;
    }

    /**
     * Creates a <code>{@link com.belnonex.xml.xbrl.xwand.common.UserAttrList}</code> within this arc.
     *
     * @return the <code>UserAttrList</code> in this arc.
     */
    protected UserAttrList createUserAttrs() {
        // getSignature casts this list to ArcAttrListImpl, so an override must return that type or
        // a subclass of it.
        return new ArcAttrListImpl(this);
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized boolean hasUserAttrs() {
        // Checks without creating the list, so an arc whose attributes were never touched reports
        // false.
        return m_atts != null && m_atts.getLength() > 0;
    }

    /**
     * {@inheritDoc}
     */
    public Arc clone(XLinkDecl dstXLinkDecl) {
        // The copy is built through the destination declaration and the public setters, so each
        // value is checked again against the destination's document, and setArcrole can throw
        // there. Because setOrder, setPriority and setUse mark their values as specified, the copy
        // reports all three as specified whatever the source's flags were.
        Arc newArc = dstXLinkDecl.createArc(this.getArcType());

        newArc.setActuate(this.getActuate());
        newArc.setArcrole(this.getArcrole());
        newArc.setOrder(this.getOrder());
        newArc.setPriority(this.getPriority());
        newArc.setShow(this.getShow());
        newArc.setTitle(this.getTitle());
        newArc.setUse(this.getUse());

        // Titles and user attributes are copied only when present, so no empty holder or list is
        // created on the source arc.
        if (this.hasTitles()) {
            TitleList titles = this.getTitles();
            for (int i = 0, len = titles.size(); i < len; i++) {
                newArc.addTitle(titles.get(i));
            }
        }

        if (this.hasUserAttrs()) {
            UserAttrList attrs = this.getUserAttrs();
            UserAttrList newAttrs = newArc.getUserAttrs();

            // Attributes are copied index by index as namespace URI, local name and value.
            for (int i = 0, len = attrs.getLength(); i < len; i++) {
                newAttrs.setAttribute(attrs.getNamespaceURI(i), attrs.getLocalName(i), attrs.getValue(i));
            }
        }

        return newArc;
    }

    /**
     * {@inheritDoc}
     */
    public XBRLDocument getOwnerDocument() {
        return getOwnerXLinkDecl().getOwnerDocument();
    }

    /**
     * {@inheritDoc}
     */
    public final XLinkDecl getOwnerXLinkDecl() {
        return xlDecl;
    }

    /**
     * Gets the expanded name of this arc element.
     */
    protected String getExpandedName() {
        // The name is not stored on the arc; the namespace URI and local name are looked up in the
        // owner document keyed by this arc and then joined by Utils.getExpandedName.
        return Utils.getExpandedName(this.loadNamespaceURI(), this.loadLocalName());
    }

    /**
     * {@inheritDoc}
     */
    public String getNamespaceURI() {
        return this.loadNamespaceURI();
    }

    private String loadNamespaceURI() {
        return ((XBRLDocumentInt) this.getOwnerDocument()).getNamespaceURI(this);
    }

    /**
     * {@inheritDoc}
     */
    public String getLocalName() {
        return this.loadLocalName();
    }

    private String loadLocalName() {
        return ((XBRLDocumentInt) this.getOwnerDocument()).getLocalName(this);
    }

    /**
     * {@inheritDoc}
     */
    public void setName(String namespaceURI, String localName) {
        // The call does nothing when either part is null or the namespace is the XBRL linkbase
        // namespace.
        if (namespaceURI != null && localName != null) {
            if (!XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
                ((XBRLDocumentInt) this.getOwnerDocument()).setName(this, namespaceURI, localName);
            }
        }
    }

    /**
     * Gets the <code>{@link com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl TaxonomySet}</code> related to the owner document of this arc.
     *
     * @return the <code>{@link com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl TaxonomySet}</code> related to this arc.
     */
    protected final TaxonomySetImpl getTaxonomySet() {
        return XBRLUtils.getRelatedTaxonomySet(xlDecl.getOwnerDocument());
    }

    /**
     * Invoked when the attribute(s) of this arc are changed; clears the cached signature.
     */
    protected final synchronized void attrChanged() {
        // Only the cached signature is cleared; the recorded attribute and declaration signatures
        // are overwritten at the next rebuild.
        signatureCache = null;
    }

    /**
     * Gets the derivative text to calculate the signature for this arc.
     *
     * @return the signature for this arc.
     */
    public final String getSignature() {
        // Both input signatures are computed on every call outside the lock and then compared with
        // the ones the cache was built from, so a change in the user attributes or the owning
        // declaration rebuilds the signature even when attrChanged was not called.
        String attrSignature;
        if (this.hasUserAttrs()) {
            UserAttrList al = this.getUserAttrs();
            attrSignature = (al == null) ? "" : Utils.getSignature((ArcAttrListImpl) al);
        } else {
            attrSignature = "";
        }
        String declSignature = Utils.getSignature((XLinkDeclInt) getOwnerXLinkDecl());

        // Comparison and rebuild share one lock, so the cache and the two recorded inputs always
        // come from the same build.
        synchronized (this) {
            if (signatureCache != null) {
                if (!attrSignature.equals(cachedAttrSignature) || !declSignature.equals(cachedDeclSignature)) {
                    signatureCache = null;
                }
            }

            if (signatureCache == null) {
                cachedAttrSignature = attrSignature;
                cachedDeclSignature = declSignature;

                signatureCache = getSignature_sub(declSignature, attrSignature);
            }

            return signatureCache;
        }
    }

    protected String getSignature_sub(String declSignature, String attrSignature) {
        // A missing arcrole goes through Utils.getNonNullString before it is appended.
        String nonNullArcrole = Utils.getNonNullString(this.getArcrole());

        StringBuffer sb = new StringBuffer();
        // Fields are the arc type, declaration signature, arcrole, normalized order and the
        // attribute signature in braces, separated by the U+001F unit separator; type 2 in
        // declaration D with arcrole R and no user attributes gives 2, D, R, the normalized order
        // and {} joined by that character. Title, priority, use, show and actuate take no part.
        sb.append(this.getArcType());
        sb.append('\u001F');
        sb.append(declSignature);
        sb.append('\u001F');
        sb.append(nonNullArcrole);
        sb.append('\u001F');
        sb.append(XBRLUtils.getNormalizedValue(this.getOrder()));

        sb.append('\u001F');
        sb.append('{');
        sb.append(attrSignature);
        sb.append('}');

        return sb.toString();
    }

    protected final XBRLValidator getValidator() {
        return xlDecl.getValidator();
    }

    protected final XBRLDataProperties getDataProperties() {
        return xlDecl.getDataProperties();
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Only the arcrole is shown; without one the default Object.toString result is returned.
        String cond = "";
        String arcrole = this.getArcrole();
        if (arcrole != null) {
            cond += "(arcrole='" + arcrole + "')";
        }

        if (cond.length() > 0) {
            return cond;
        }

        return super.toString();
    }

    /**
     * Constants of the arc roles on reference relationships.
     */
    public interface ReferenceArcroleOld {
        String ARCROLE_ELEMENT_REFERENCE = "http://www.xbrl.org/linkprops/arc/element-reference";
        String ARCROLE_REFERENCE_ELEMENT = "http://www.xbrl.org/linkprops/arc/reference-element";
        String ARCROLE_ELEMENT_ACTUAL = "http://www.xbrl.org/linkprops/arc/element-actual";
        String ARCROLE_ACTUAL_ELEMENT = "http://www.xbrl.org/linkprops/arc/actual-element";
    }

    /**
     * Constants of the arc roles on label relationships.
     *
     */
    public interface LabelArcroleOld {
        String ARCROLE_ELEMENT_LABEL = "http://www.xbrl.org/linkprops/arc/element-label";
        String ARCROLE_LABEL_ELEMENT = "http://www.xbrl.org/linkprops/arc/label-element";
    }

    /**
     * Arcrole URIs for fact-to-footnote and footnote-to-fact relationships.
     */
    public interface FootnoteArcroleOld {
        String ARCROLE_FACT_FOOTNOTE = "http://www.xbrl.org/linkprops/arc/fact-footnote";
        String ARCROLE_FOOTNOTE_FACT = "http://www.xbrl.org/linkprops/arc/footnote-fact";
    }

    public interface RelationArcroleOld {
        /**
         * Constants of the arc roles on relationships.
         */
        String ARCROLE_PARENT_CHILD = "http://www.xbrl.org/linkprops/arc/parent-child";
        String ARCROLE_CHILD_PARENT = "http://www.xbrl.org/linkprops/arc/child-parent";
        String ARCROLE_ELEMENT_DIMENSION = "http://www.xbrl.org/linkprops/arc/element-dimension";
        String ARCROLE_DIMENSION_ELEMENT = "http://www.xbrl.org/linkprops/arc/dimension-element";
    }
}
