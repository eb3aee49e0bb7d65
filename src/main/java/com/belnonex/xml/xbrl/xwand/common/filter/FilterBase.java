/*
 * Supplies the consistency checks shared by the link filters, so each filter rejects inputs whose
 * claimed relations are not registered in the link structure. Every check throws XBRLDataException
 * rather than returning a flag. The link-model check reuses the pair checks before confirming that
 * the model's own link information is among those registered for its pair.
 */
package com.belnonex.xml.xbrl.xwand.common.filter;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.EmptyResourceListImpl;

import java.io.Serializable;

public abstract class FilterBase implements RelationLinkFilter, ResourceLinkFilter, Serializable {

  private static final long serialVersionUID = 3502937633225685744L;

  /**
   * Used when the link holds no resources for the anchor, so the membership test below runs on a
   * list instead of null.
   */
  private static final ResourceList EMPTY_RESOURCE_LIST = new EmptyResourceListImpl();

  /**
   * Two stages with distinct error codes: first the child must list rParent among its parents,
   * then rParent must hold at least one link information entry for that child.
   */
  protected final void check(RelationLink rParent, RelationLink rChild)
  {
    if( rChild.getParents().contains(rParent) == false ) {
      Object[] params = {
        rParent,
        rChild
      };
      throw new XBRLDataException(XBRLDataException.ERROR_NO_PARENT_CHILD_RELATION_EXISTS_BETWEEN_LINKS, null, params);
    }
    if( rParent.getLinkInformationList(rChild).size() == 0 ) {
      throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_LINK, null, null);
    }

    return;
  }

  /**
   * Mirrors the relation-link check for a resource link: the resource must be among those the link
   * holds for the anchor, and at least one link information entry must exist for that
   * anchor/resource pair.
   */
  protected final void check(ResourceLink rParent, Anchor aChild, Resource rChild)
  {
    ResourceList cChild;
    if( rParent.hasResources(aChild) ) {
      cChild = rParent.getResources(aChild);
    }
    else {
      cChild = EMPTY_RESOURCE_LIST;
    }

    if( cChild.contains(rChild) == false ) {
      // bad link!
      Object[] params = {
        rParent,
        aChild,
        rChild
      };
      throw new XBRLDataException(XBRLDataException.ERROR_NO_RELATION_EXISTS_BETWEEN_ANCHOR_AND_RESOURCE, null, params);
    }
    if( rParent.getLinkInformationList(aChild, rChild).size() == 0 ) {
      throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_LINK, null, null);
    }

    return;
  }

  protected final void check(LinkModel linkModel)
  {
    final LinkInformation linkInformation = linkModel.getLinkInformation();

    // The deeper check runs only when the link information is owned by a different model; a model
    // that owns its own link information, or one that is neither a relation nor a resource model,
    // passes unchecked.
    if( linkInformation.getOwnerLinkModel() != linkModel ) {
      if( linkModel instanceof RelationLinkModel ) {
        check_sub( (RelationLinkModel)linkModel );
      }
      else if( linkModel instanceof ResourceLinkModel ) {
        check_sub( (ResourceLinkModel)linkModel );
      }
    }
  }

  private final void check_sub(RelationLinkModel linkModel)
  {
    final RelationLink parent = linkModel.getParentRelationLink();
    final RelationLink child = linkModel.getChildRelationLink();
    final LinkInformation linkInformation = linkModel.getLinkInformation();

    check(parent, child);

    // Beyond the pair having some link information, the model's specific entry must be one of
    // them.
    LinkInformationList cLinkInformations = parent.getLinkInformationList(child);
    if( cLinkInformations.contains(linkInformation) == false ) {
      throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_LINK, null, null);
    }

    return;
  }

  private final void check_sub(ResourceLinkModel linkModel)
  {
    final ResourceLink parent = linkModel.getResourceLink();
    final Anchor child = linkModel.getAnchor();
    final Resource resource = linkModel.getResource();
    final LinkInformation linkInformation = linkModel.getLinkInformation();

    check(parent, child, resource);

    LinkInformationList cLinkInformations = parent.getLinkInformationList(child, resource);
    if( cLinkInformations.contains(linkInformation) == false ) {
      throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_LINK, null, null);
    }

    return;
  }
}
