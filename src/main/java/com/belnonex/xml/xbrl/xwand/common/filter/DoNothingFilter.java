/*
 * Narrows parent/child link lists, resource lists and link-model lists to the items related under
 * a given role and arcrole, keeping input order and applying no sorting or prohibition handling.
 * The three pair-based overloads first validate each pair through the FilterBase check methods,
 * which throw XBRLDataException for unregistered relations. They then keep the item when
 * LinkbaseUtils.hasLinkInformation reports matching link information. The link-model overload
 * instead compares role against the owning declaration's role and arcrole against the arc,
 * treating a null criterion as matching anything.
 */
package com.belnonex.xml.xbrl.xwand.common.filter;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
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
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

public final class DoNothingFilter extends FilterBase {

  private static final long serialVersionUID = -1396669776024320663L;

  public LinkList filter(
    RelationLink     rParent,
    LinkList         cChildren,
    String            role,
    String            arcrole
  )
  {
    // Both arguments are required; an empty cChildren simply yields an empty result.
    if( ( null == rParent ) || ( null == cChildren ) ) {
      throw new NullPointerException();
    }
    final LinkListImpl result = new LinkListImpl(cChildren.size());
    final int size = cChildren.size();
    for( int i = 0; i < size; ++i ) {
      final RelationLink rChild = (RelationLink)cChildren.get(i);
      // Throws before the match test if rChild is not a registered child of rParent, so one bad
      // input aborts the whole call rather than being skipped.
      check(rParent, rChild);
      if( LinkbaseUtils.hasLinkInformation(rParent, rChild, role, arcrole) ) {
        result.add(rChild);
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
      if( LinkbaseUtils.hasLinkInformation(rParent, rChild, role, arcrole) ) {
        result.add(rParent);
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
      if( LinkbaseUtils.hasLinkInformation(rParent, aChild, rChild, role, arcrole) ) {
        result.add(rChild);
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

    // An empty input is returned as the same instance, not a copy.
    if( cLinkModels.size() == 0 ) {
      return cLinkModels;
    }

    // Allocated only on the first mismatch; while it stays null the input list itself is returned,
    // so callers can receive the very list they passed in.
    boolean[] eliminate = null;

    final int size =  cLinkModels.size();
    for( int i = 0; i < size; ++i ) {
      final LinkModel linkModel =  cLinkModels.get(i);

      check(linkModel);

      final Arc arc =  linkModel.getLinkInformation().getArc();
      final XLinkDecl xLinkDecl =  arc.getOwnerXLinkDecl();
      // A null role or arcrole imposes no constraint. For example, with role null and arcrole "a",
      // a model whose arc arcrole is "b" is marked for removal whatever its declaration's role.
      if( ( ( role != null ) && !XBRLUtils.equals(role, xLinkDecl.getRole()   ) )
          ||
          ( ( arcrole != null ) && !XBRLUtils.equals(arcrole, arc.getArcrole()) )
        )
       {
        if( eliminate == null ) {
          eliminate = new boolean[size];
        }
        eliminate[i] = true;
      }
    }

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
