/*
 * Abstract base for formula-link resources that are built on the generic-link resource and also
 * answer the ModelChanger rename calls. Its own direct rename and scope checks report no change,
 * so changeQName returns false here. The deep rename calls instead hand this resource to
 * ModelChangeUtils, which returns the list of resources it changed.
 */
package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.impl.CommonResourceGeneratorImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.List;

/**
 *
 * FLResourceImpl
 */
public abstract class FLResourceImpl extends GNLResourceImpl
    implements FLResource, ModelChanger {

  /**
   * Constructs new FLResourceImpl
   */
  public FLResourceImpl() {
  }

  /**
   * Constructs new FLResourceImpl from tag-info
   */
  protected FLResourceImpl( XWDLinkObject xwtag, GNLGenericLinkImpl li )
      throws GNLDataModelException {
    // The tag object and owning generic link go straight to the generic-resource constructor; any
    // failure there surfaces as the declared GNLDataModelException.
    super( xwtag, li );
  }

  /**
   * Casts the generic link to CommonResourceGeneratorImpl; a link of any other type makes this
   * throw ClassCastException.
   */
  public CommonResourceGeneratorImpl getCMNGenericLink() {
    return (CommonResourceGeneratorImpl)getGNLGenericLink();
  }

  public boolean changeReferenceVariableName( QName oldName, QName newName ) {
    // Do nothing since XLink resource has no variable reference.
    return false;
  }

  public boolean changeReferenceElementName(QName oldName, QName newName) {
        // Do nothing since XLink resource has no element reference.
        return false;
    }

  public boolean hasLocalVariableNameScope(QName qname) {
    // Do nothing since XLink resource has no local variable.
    return false;
  }

    /**
     * Adding a child leaves this resource unchanged.
     */
    public void addChild(com.belnonex.xml.xbrl.gnl.model.GNLResource param, com.belnonex.xml.xbrl.gnl.model.GNLLinkModel param2){
    }

    /**
     * Delegates to the element-name rename, so in this class the result is false and nothing is
     * renamed.
     */
    public boolean changeQName(QName from, QName to){
        return changeReferenceElementName(from, to);
    }

    /**
     * The element walk and the renaming are done by ModelChangeUtils starting from this resource,
     * not by the no-op method above.
     */
    public List<GNLResource> changeDeepReferenceElementName(QName from, QName to) {
        return ModelChangeUtils.changeElementName(this, from, to);
    }

    public List<GNLResource> changeDeepReferenceVariableName(QName from, QName to) {
        return ModelChangeUtils.changeVariableName(this, from, to);
    }
}
