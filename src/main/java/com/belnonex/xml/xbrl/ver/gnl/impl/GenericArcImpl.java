/*
 * Adapts a UserArc to the GenericArc contract by passing each getter and setter through to the
 * wrapped arc. Setters turn the wrapped arc's IllegalArgumentException or XBRLDataException into a
 * VersioningDataException built by GenericComponentImpl, naming the attribute by a QName. The
 * owning linkbase is not stored but reached through the xlink declaration, and the inherited error
 * and validation helpers rely on that path.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericArcInt;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

/**
 * Holds no state beyond the two references set in the constructor, so all arc data lives in the
 * UserArc.
 */
public final class GenericArcImpl extends GenericComponentImpl implements GenericArcInt {

    private static final long serialVersionUID = 4498920982728481807L;

    private final GenericXLinkDecl m_xlDecl;

    private final UserArc m_userArc;

    public GenericArcImpl(final GenericXLinkDecl xlDecl, final UserArc userArc) {
        super();
        // Both references are required, since every accessor dereferences one of them; a null
        // fails here instead of later.
        if (xlDecl == null || userArc == null) throw new NullPointerException();
        m_xlDecl = xlDecl;
        m_userArc = userArc;
    }

    public String getArcrole() {
        return m_userArc.getArcrole();
    }

    public void setArcrole(String arcrole) {
        try {
            m_userArc.setArcrole(arcrole);
        } catch (final IllegalArgumentException e) {
            // The xlink namespace URI is passed so createQName can look up the prefix this
            // linkbase has declared for it, for use in the error description.
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName("http://www.w3.org/1999/xlink", "arcrole"), arcrole, e);
        }
    }

    public String getTitle() {
        return m_userArc.getTitle();
    }

    public void setTitle(String title) {
        m_userArc.setTitle(title);
    }

    public String getShow() {
        return m_userArc.getShow();
    }

    public void setShow(String show) {
        try {
            m_userArc.setShow(show);
        } catch (final IllegalArgumentException e) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName("http://www.w3.org/1999/xlink", "show"), show, e);
        }
    }

    public String getActuate() {
        return m_userArc.getActuate();
    }

    public void setActuate(String actuate) {
        try {
            m_userArc.setActuate(actuate);
        } catch (final IllegalArgumentException e) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName("http://www.w3.org/1999/xlink", "actuate"), actuate, e);
        }
    }

    public double getOrder() {
        return m_userArc.getOrder();
    }

    public void setOrder(final double dVal) {
        try {
            m_userArc.setOrder(dVal);
        } catch (final IllegalArgumentException e) {
            // Order has no namespace, so createQName skips the prefix lookup; the double is turned
            // back into text so the error can show the rejected value.
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName(null, "order"), Double.toString(dVal), e);
        }
    }

    public String getUse() {
        return m_userArc.getUse();
    }

    public void setUse(String strVal) {
        try {
            m_userArc.setUse(strVal);
        } catch (final IllegalArgumentException e) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName(null, "use"), strVal, e);
        }
    }

    public int getPriority() {
        return m_userArc.getPriority();
    }

    public void setPriority(int nPriority) {
        m_userArc.setPriority(nPriority);
    }

    public UserAttrList getUserAttrs() {
        return m_userArc.getUserAttrs();
    }

    public GenericXLinkDecl getOwnerXLinkDecl() {
        return m_xlDecl;
    }

    public String getId() {
        // The id is read from the custom attribute list as an attribute with no namespace, not
        // from a separate field, so getUserAttrs exposes it too.
        return m_userArc.getUserAttrs().getValue(null, "id");
    }

    public void setId(String strId) {
        try {
            m_userArc.getUserAttrs().setAttribute(null, "id", strId);
        } catch (XBRLDataException e) {
            // An XBRLDataException from the attribute list is reported as an invalid id value.
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName(null, "id"), strId, e);
        }
    }

    public TitleList getTitles() {
        return m_userArc.getTitles();
    }

    public void addTitle(final Title title) {
        m_userArc.addTitle(title);
    }

    public void insertTitle(final Title title, final Title nextTitle) {
        try {
            m_userArc.insertTitle(title, nextTitle);
        } catch (XBRLDataException e) {
            // Here the failure is wrapped with its own description instead of being mapped to an
            // attribute error.
            throw createError_WRAPPED_ERROR(e);
        }
    }

    public boolean removeTitle(final Title title) {
        return m_userArc.removeTitle(title);
    }

    public boolean hasTitles() {
        return m_userArc.hasTitles();
    }

    public String getNamespaceURI() {
        return m_userArc.getNamespaceURI();
    }

    public String getLocalName() {
        return m_userArc.getLocalName();
    }

    public GenericLinkbase getOwnerLinkbase() {
        // Resolves through the xlink declaration, so getInnerInformation, getVersioningOption and
        // createQName all depend on that declaration having an owning linkbase.
        return getOwnerXLinkDecl().getOwnerLinkbase();
    }

    public GenericComponent.GenericComponentType getComponentType() {
        return COMPONENT_TYPE_ARC;
    }

    /**
     * Gives the wrapped arc itself, so changes made through it show up at once in this adapter.
     */
    public UserArc getUserArc() {
        return m_userArc;
    }
}
