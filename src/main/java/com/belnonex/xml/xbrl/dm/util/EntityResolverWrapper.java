package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.formula.FormulaLinkEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * The wrapper object for XBRLEntityResolver and FormulaLinkEntityResolver.
 *
 */
public final class EntityResolverWrapper implements FormulaLinkEntityResolver, XBRLEntityResolver {
  
  /**
   * The XBRLEntityResolver object to be wrapped.
   */
  private XBRLEntityResolver m_entResolver = new DefaultEntityResolver();

  /**
   * The constructor.
   */
  public EntityResolverWrapper() { }
  
  /**
   * Returns the XBRLEntityResolver object to be wrapped.
   * 
   * @return A XBRLEntityResolver corresponding to the value given to set.
   */
  public XBRLEntityResolver getEntityResolver() {
    return m_entResolver;
  }

  /**
   * Sets an XBRLEntityResolver object.
   * 
   * @param entResolver An XBRLEntityResolver object.
   */
  public void setEntityResolver(XBRLEntityResolver entResolver) {
    // A null argument is replaced by a default resolver, so m_entResolver is never null and the
    // resolve methods need no null check.
    if(entResolver == null) {
      entResolver = new DefaultEntityResolver();
    }
    this.m_entResolver = entResolver;
  }
  
  
  public Source resolveEntity(String uri) {
    // A bare URI carries no public identifier, so null is passed. A null result from the wrapped
    // resolver falls back to the built-in source lookup.
    Source src = m_entResolver.resolveInputEntity(null, uri);
    if(src == null) {
      src = DMUtils.getInnerSource(null, uri);
    }
    return src;
  }

  
  public Source resolveInputEntity(String publicId, String systemId) {
    Source src = m_entResolver.resolveInputEntity(publicId, systemId);
    if(src == null) {
      src = DMUtils.getInnerSource(publicId, systemId);
    }
    return src;
  }

  
  public Result resolveOutputEntity(String arcRole, String refersTo) {
    // Output entities have no fallback, so a null from the wrapped resolver is returned as is.
    return m_entResolver.resolveOutputEntity(arcRole, refersTo);
  }
  
}
