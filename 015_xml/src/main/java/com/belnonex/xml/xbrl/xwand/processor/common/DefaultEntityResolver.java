/*
 * Forwards input and output entity resolution to an optional delegate resolver and passes the
 * system id of each non-null result through Utils.fixFileURL. With no delegate set, both methods
 * return null.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * Entity resolver that delegates to another resolver and fixes the file URLs it returns.
 */
public final class DefaultEntityResolver implements XBRLEntityResolver {

  private XBRLEntityResolver delegate = null;

  /**
   * Passing this resolver itself clears the delegate, since delegating to itself would recurse
   * without end.
   */
  public void setEntityResolver(XBRLEntityResolver er) {
    if(er != this) {
      delegate = er;
    } else {
      delegate = null;
    }
  }

  public XBRLEntityResolver getEntityResolver() {
    return delegate;
  }

  public Source resolveInputEntity(String publicId, String systemId) {
    Source result = null;
    if(delegate != null) {
      result = delegate.resolveInputEntity(publicId, systemId);
      if(result != null) {
        // The delegate's own Source object receives the rewritten system id.
        result.setSystemId(Utils.fixFileURL(result.getSystemId()));
      }
    }
    return result;
  }

  public Result resolveOutputEntity(String publicId, String systemId) {
    Result result = null;
    if(delegate != null) {
      result = delegate.resolveOutputEntity(publicId, systemId);
      if(result != null) {
        result.setSystemId(Utils.fixFileURL(result.getSystemId()));
      }
    }
    return result;
  }
}
