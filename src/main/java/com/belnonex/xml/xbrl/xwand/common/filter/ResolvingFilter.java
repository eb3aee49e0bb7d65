/*
 * Narrows link, resource and link-model lists to items whose relationship under the given role and
 * arcrole is in effect, dropping those whose arc is marked prohibited. The pair-based overloads
 * validate each pair through the FilterBase checks and ask the parent link for its resolved link
 * information. They keep the item only when that exists and its arc use is not prohibited
 * according to XBRLStringManager. The link-model overload marks models that are prohibited or
 * mismatch the non-null role or arcrole, and copies the rest. Input order is kept throughout;
 * nothing is sorted.
 */
package com.belnonex.xml.xbrl.xwand.common.filter;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

public final class ResolvingFilter extends FilterBase {

  private static final long serialVersionUID = -3135661223472524868L;

  public LinkList filter(
    RelationLink     rParent,
    LinkList         cChildren,
    String            role,
    String            arcrole
  )
  {
    if( ( null == rParent ) || ( null == cChildren ) ) {
      throw new NullPointerException();
    }
    final LinkListImpl result = new LinkListImpl(cChildren.size());
    final int size = cChildren.size();
    for( int i = 0; i < size; ++i ) {
      final RelationLink rChild = (RelationLink)cChildren.get(i);
      check(rParent, rChild);
      // Inclusion depends on the resolved entry for this role and arcrole; a null result leaves
      // the child out.
      LinkInformation linkInformation =  rParent.getResolvedLinkInformation(rChild, role, arcrole);
      if( linkInformation != null ) {
        // A resolved entry whose arc use is prohibited still excludes the child, so prohibited
        // relations never appear in the result.
        if( !XBRLStringManager.isUseProhibited(linkInformation.getArc().getUse()) ) {
          result.add(rChild);
        }
      }
    }
    return result;
  }

  public LinkList filter(
    LinkList         rParents,
    RelationLink     rChild,
    String            role,
    String            arcrole
  )
  {
    if( ( null == rParents ) || ( null == rChild ) ) {
      throw new NullPointerException();
    }
    final LinkListImpl result = new LinkListImpl(rParents.size());
    final int size = rParents.size();
    for( int i = 0; i < size; ++i ) {
      final RelationLink rParent = (RelationLink)rParents.get(i);
      check(rParent, rChild);
      LinkInformation linkInformation =  rParent.getResolvedLinkInformation(rChild, role, arcrole);
      if( linkInformation != null ) {
        if( !XBRLStringManager.isUseProhibited(linkInformation.getArc().getUse()) ) {
          result.add(rParent);
        }
      }
    }
    return result;
  }

  public ResourceList filter(
    ResourceLink rParent,
    Anchor       aChild,
    ResourceList cChildren,
    String       role,
    String       arcrole
  )
  {
    if( ( null == rParent ) || ( null == aChild ) || ( null == cChildren ) ) {
      throw new NullPointerException();
    }
    final ResourceListImpl result = new ResourceListImpl(cChildren.size());
    final int size = cChildren.size();
    for( int i = 0; i < size; ++i ) {
      final Resource rChild = cChildren.get(i);
      check(rParent, aChild, rChild);
      LinkInformation linkInformation =  rParent.getResolvedLinkInformation(aChild, rChild, role, arcrole);
      if( linkInformation != null ) {
        if( !XBRLStringManager.isUseProhibited(linkInformation.getArc().getUse()) ) {
          result.add(rChild);
        }
      }
    }
    return result;
  }

  public LinkModelList filter(
    LinkModelList cLinkModels,
    String        role,
    String        arcrole
  )
  {
    if( cLinkModels == null )
      throw new NullPointerException();

    // Empty input comes back as the same instance.
    if( cLinkModels.size() == 0 ) {
      return cLinkModels;
    }

    boolean[] eliminate = null;

    final int size =  cLinkModels.size();
    for( int i = 0; i < size; ++i ) {
      final LinkModel linkModel =  cLinkModels.get(i);

      check(linkModel);

      final Arc arc =  linkModel.getLinkInformation().getArc();
      final XLinkDecl xLinkDecl =  arc.getOwnerXLinkDecl();
      // A prohibited arc is removed regardless of role and arcrole; otherwise null criteria match
      // anything.
      if(
        XBRLStringManager.isUseProhibited(arc.getUse())
        ||
        ( ( role != null ) && !XBRLUtils.equals(role, xLinkDecl.getRole()   ) )
        ||
        ( ( arcrole != null ) && !XBRLUtils.equals(arcrole, arc.getArcrole()) )
        )
       {
        // Allocated on the first removal only, so the array costs nothing when every model
        // survives.
        if( eliminate == null ) {
          eliminate = new boolean[size];
        }
        eliminate[i] = true;
      }
    }

    // When no model was removed the caller gets back its own list instead of a copy, unlike
    // OrderingFilter, which always builds a new one for non-empty input.
    if( eliminate != null ) {
      // create empty list.
      final LinkModelListImpl result =  new LinkModelListImpl(size);
      for( int i = 0; i < size; ++i ) {
        if( !eliminate[i] ) {
          result.add( cLinkModels.get(i) );
        }
      }
      return result;
    }
    else {
      // no elimination
      return cLinkModels;
    }
  }
}
