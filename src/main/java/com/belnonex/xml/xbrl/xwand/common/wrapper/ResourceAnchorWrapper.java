/*
 * Wraps a resource anchor so it can carry its own definition locator, which can be replaced later.
 * The owner document follows that locator, while resource lookups, the registration check, the
 * anchor type and the text form are forwarded to the wrapped anchor. Changing the resource is
 * refused.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * ResourceAnchorのラッパー
 */
public final class ResourceAnchorWrapper implements ResourceAnchor, java.io.Serializable {
    
    /**
     * シリアルバージョンID
     */
    private static final long serialVersionUID = -3268039896282890168L;
    
    /**
     * ラップするResourceAnchorの定義位置となるLocator
     */
    private Locator m_wrpDefLoc;
    
    /**
     * ラップする対象のResourceAnchor
     */
    private ResourceAnchor m_orgResourceAnchor;
    
    /**
     * コンストラクタ
     * @param wrpDefLoc ラップするResourceAnchorの定義位置となるLocator
     * @param orgResourceAnchor ラップする対象のResourceAnchor
     */
    public ResourceAnchorWrapper(Locator wrpDefLoc, ResourceAnchor orgResourceAnchor) {
        m_wrpDefLoc = wrpDefLoc;
        m_orgResourceAnchor = orgResourceAnchor;
    }
    
    public void setDefinitionLocator(Locator defLoc) {
        // Replacing the locator also changes the owner document returned.
        // isDefinitionLocatorRegistered still asks the wrapped anchor, so it does not reflect this
        // value.
        m_wrpDefLoc = defLoc;
    }
    
    public Locator getDefinitionLocator() {
        return m_wrpDefLoc;
    }
    
    public boolean isDefinitionLocatorRegistered() {
        return m_orgResourceAnchor.isDefinitionLocatorRegistered();
    }
    
    public XBRLDocument getOwnerDocument() {
        // Taken from the wrapper's locator rather than from the wrapped anchor; if that locator is
        // null this throws NullPointerException.
        return m_wrpDefLoc.getOwnerDocument();
    }
    
    public Resource getResource() {
        return m_orgResourceAnchor.getResource();
    }
    
    public Element getResourceAsElement() {
        return m_orgResourceAnchor.getResourceAsElement();
    }
    
    public Element getResourceAsElement(boolean bReturnNullIfNotRegistered) {
        return m_orgResourceAnchor.getResourceAsElement(bReturnNullIfNotRegistered);
    }
    
    public void setResource(Resource resource) {
        // The resource can only be changed on the wrapped anchor itself, never through this
        // wrapper.
        throw new UnsupportedOperationException();
    }
    
    public short getAnchorType() {
        return m_orgResourceAnchor.getAnchorType();
    }
    
    public String toString() {
        return m_orgResourceAnchor.toString();
    }
    
}
