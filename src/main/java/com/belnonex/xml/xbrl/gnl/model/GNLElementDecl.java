/*
 * A link object for an element declaration, exposing its name both as a QName and as a QNameValue.
 */
package com.belnonex.xml.xbrl.gnl.model;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public interface GNLElementDecl extends GNLLinkObject {

  public QName getQName();

  public QNameValue getQNameValue();

}
