/*
 * Base for link models that support XBRL-style overriding and prohibition of a link. Subclasses
 * must supply overrideLink(XLinkDecl) and getEquivalentAndSelfLinkInformationList; here both throw
 * UnsupportedOperationException. The document-based entry points validate the document, find or
 * create a matching XLinkDecl in it and delegate to the declaration-based methods. prohibitLink is
 * an override whose new arc is then marked "prohibited". getOverridingLinkInformation clones this
 * model's link information with a priority one above the strongest equivalent, so the clone
 * outranks every existing arc.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;

import java.io.Serializable;

 public abstract class LinkModelImpl
     implements LinkModel, Serializable{

  private static final long serialVersionUID = -8035330714060776766L;

  public final LinkModel prohibitLink(XLinkDecl ownerXLinkDecl){
    LinkModel linkModel = overrideLink(ownerXLinkDecl);
    // Changing the use affects the new link only because the returned model's arc belongs to the
    // override, not to the original link.
    linkModel.getLinkInformation().getArc().setUse("prohibited");
    return linkModel;
  }

  public final LinkModel prohibitLink(XBRLDocument document){
    if(document == null){
      throw new NullPointerException();
    }
    return prohibitLink(getOrCreateXLinkDecl(document));
  }

  public final LinkInformation getHighestPriorityLinkInformation() {
    /* Return highest priority LinkInformation. In same priority, use latest one. */
    LinkInformation ret = null;
    LinkInformationList infoList = getEquivalentAndSelfLinkInformationList();
    if(infoList.size() > 0){
      ret = infoList.get(0);
    }
    for (int i = 1, length = infoList.size();i < length; i++) {
      LinkInformation li = infoList.get(i);
      Arc arc = li.getArc();
      Arc arc2 = ret.getArc();
      int priority = arc.getPriority();
      int priority2 = arc2.getPriority();
      if(( priority == priority2 ) && "prohibited".equals(arc2.getUse()) && "optional".equals(arc.getUse())){
          /* Optional - Prohibited = Prohibited */
      } else if (priority >= priority2) {
        ret = li;
      }
    }
    // An empty equivalent list falls back to this model's own link information.
    if (ret == null) {
      ret = getLinkInformation();
    }
    return ret;
  }

  /**
   * Subclasses that support overriding must replace this, because
   * getHighestPriorityLinkInformation and getOverridingLinkInformation depend on it.
   */
  public LinkInformationList getEquivalentAndSelfLinkInformationList(){
    throw new UnsupportedOperationException();
  }

  /**
   * prohibitLink and both overrideLink(XBRLDocument) overloads reach this method, so without a
   * subclass version they all throw.
   */
  public LinkModel overrideLink(XLinkDecl ownerXLinkDecl){
    throw new UnsupportedOperationException();
  }

  public final LinkModel overrideLink(XBRLDocument document){
    if(document == null){
      throw new NullPointerException();
    }
    return overrideLink(getOrCreateXLinkDecl(document));
  }

  protected final LinkInformation getOverridingLinkInformation(XLinkDecl overridingXLinkDecl, Anchor parent){
    LinkInformation  oldOverridenlinkInformation = getLinkInformation();
    /* Get highest priority */
    LinkInformation highestPriorityLinkInformation = getHighestPriorityLinkInformation();
    int priority = highestPriorityLinkInformation.getArc().getPriority();
    /* Make clone with priority + 1 */
    LinkInformation newLinkInformation = oldOverridenlinkInformation.clone(overridingXLinkDecl);
    newLinkInformation.getArc().setPriority(priority + 1);
    /* Attach the clone to the given anchor */
    newLinkInformation = LinkbaseUtils.changeLinkInformation(newLinkInformation, parent);
    return newLinkInformation;
  }

  /**
   * Checks that the document accepts this link type, then reuses the first declaration with the
   * owner's role that is either unused or already holds this link type. If none fits, a new
   * declaration with that role is created and added to the document.
   */
  private XLinkDecl getOrCreateXLinkDecl(XBRLDocument document){
    LinkbaseUtils.checkLinkType(document, getLink().getLinkType());
    // A document of type 1 is accepted only when it is the document that owns this link; any other
    // one raises XBRLDataException 4195.
    if((document.getDocumentType() == 1) &&
            (document != getLinkInformation().getOwnerDocument())){
      // Document type 1 is only allowed when it owns the link
      throw new XBRLDataException(4195,null,null);
    }
    XLinkDecl ownerXLinkDecl = getLinkInformation().getOwnerXLinkDecl();
    XLinkDeclList xLinkDeclList = document.getXLinkDeclsByRole(ownerXLinkDecl.getRole());
    XLinkDecl ret = null;
    for(int i = 0, length = xLinkDeclList.size(); i < length; i++){
      XLinkDecl tempXLinkDecl = xLinkDeclList.get(i);
      // A declaration with no linked and no isolated link information can take any link type, so
      // it is reused as well.
      if((tempXLinkDecl.getLinkInformationList().size() == 0 &&
          tempXLinkDecl.getIsolatedLinkInformationList().size() == 0) ||
         (LinkbaseUtils.getLinkType(tempXLinkDecl) == getLink().getLinkType())){
        ret = tempXLinkDecl;
        break;
      }
    }
    if(ret == null){
      ret = document.createXLinkDecl();
      ret.setRole(ownerXLinkDecl.getRole());
      document.addXLinkDecl(ret);
    }
    return ret;
  }
}
