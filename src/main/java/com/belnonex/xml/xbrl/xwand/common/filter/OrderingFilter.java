/*
 * Narrows link, resource and link-model lists like the other filters and returns the survivors
 * sorted by the order value of their arcs. In the three pair-based overloads, each pair is
 * validated by the FilterBase checks and kept when getResolvedLinkInformation yields link
 * information for the role and arcrole. Kept items are wrapped in a link model carrying that
 * information, sorted with the shared comparator, and unwrapped back to the child, parent or
 * resource. The link-model overload keeps models whose declaration role and arc arcrole match the
 * non-null criteria and sorts them the same way. Arc use is not consulted, so prohibited arcs are
 * not removed here.
 */
package com.belnonex.xml.xbrl.xwand.common.filter;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class OrderingFilter extends FilterBase {

  private static final long serialVersionUID = 2732537757734733923L;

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

    // Models are collected first because the sort needs each item's link information, which a
    // plain child list does not carry.
    List models =  new ArrayList(cChildren.size());
    LinkListImpl result = new LinkListImpl(cChildren.size());

    int size = cChildren.size();
    for( int i = 0; i < size; ++i ) {
      RelationLink rChild = (RelationLink)cChildren.get(i);
      check(rParent, rChild);

      // A null result drops the child; the returned entry is what later supplies the arc order for
      // sorting.
      LinkInformation linkInformation = rParent.getResolvedLinkInformation(rChild, role, arcrole);
      if( linkInformation != null ) {
        // add
        models.add(new RelationLinkModelImpl(rParent, rChild, linkInformation));
      }
    }

    // Collections.sort is stable, so children with equal arc order keep their input order.
    Collections.sort(models, m_orderComparator);

    size = models.size();
    for( int i = 0; i < size; ++i ) {
      RelationLinkModel model =  (RelationLinkModel)models.get(i);
      result.add( model.getChildRelationLink() );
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

    List models =  new ArrayList(rParents.size());
    LinkListImpl result =  new LinkListImpl(rParents.size());

    int size = rParents.size();
    for( int i = 0; i < size; ++i ) {
      RelationLink rParent = (RelationLink)rParents.get(i);
      check(rParent, rChild);

      LinkInformation linkInformation = rParent.getResolvedLinkInformation(rChild, role, arcrole);
      if( linkInformation != null ) {
        // add
        models.add(new RelationLinkModelImpl(rParent, rChild, linkInformation));
      }
    }

    Collections.sort(models, m_orderComparator);

    size = models.size();
    for( int i = 0; i < size; ++i ) {
      RelationLinkModel model =  (RelationLinkModel)models.get(i);
      result.add( model.getParentRelationLink() );
    }

    return result;
  }

  // sort by LinkInformation#Arc#Order
  public ResourceList filter(
    ResourceLink rParent,
    Anchor       aChild,
    ResourceList cChildren,
    String       role,
    String       arcrole
  )
  {
    // Same pipeline as the child overload, keyed by anchor and resource; the result holds
    // resources in ascending arc order.
    if( ( null == rParent ) || ( null == aChild ) || ( null == cChildren ) ) {
      throw new NullPointerException();
    }

    List models =  new ArrayList(cChildren.size());
    ResourceListImpl result =  new ResourceListImpl(cChildren.size());

    int size = cChildren.size();
    for( int i = 0; i < size; ++i ) {
      Resource rChild = cChildren.get(i);
      check(rParent, aChild, rChild);

      LinkInformation linkInformation = rParent.getResolvedLinkInformation(aChild, rChild, role, arcrole);
      if( linkInformation != null ) {
        // add
        models.add(new ResourceLinkModelImpl(rParent, aChild, rChild, linkInformation));
      }
    }

    Collections.sort(models, m_orderComparator);

    size = models.size();
    for( int i = 0; i < size; ++i ) {
      ResourceLinkModel model =  (ResourceLinkModel)models.get(i);
      result.add( model.getResource() );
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

    // Only the empty case returns the input instance; any other input yields a new list, even when
    // no model is removed.
    if( cLinkModels.size() == 0 ) {
      return cLinkModels;
    }

    final int size =  cLinkModels.size();

    List tmp =  new ArrayList(size);
    LinkModelListImpl result =  new LinkModelListImpl(size);

    for( int i = 0; i < size; ++i ) {
      final LinkModel linkModel =  cLinkModels.get(i);

      check(linkModel);

      final Arc arc =  linkModel.getLinkInformation().getArc();
      final XLinkDecl xLinkDecl =  arc.getOwnerXLinkDecl();
      // A null role or arcrole matches anything; both non-null criteria must equal the declaration
      // role and arc arcrole for the model to be kept.
      if( ( ( role == null ) || XBRLUtils.equals(role, xLinkDecl.getRole()   ) )
          &&
          ( ( arcrole == null ) || XBRLUtils.equals(arcrole, arc.getArcrole()) )
        )
       {
        tmp.add(linkModel);
      }
    }

    Collections.sort(tmp, m_orderComparator);

    int tmp_size = tmp.size();
    for( int i = 0; i < tmp_size; ++i ) {
      LinkModel model =  (LinkModel)tmp.get(i);
      result.add(model);
    }

    return result;
  }


  /**
   * One comparator per filter instance, shared by all four overloads; it holds no state.
   */
  private final OrderComparator m_orderComparator =  new OrderComparator();
  /**
   * Orders link models by ascending arc order. For example, models whose arcs have orders 2, 1 and
   * 1 sort as the two order-1 models, in their input order, followed by the order-2 model. Every
   * compared element must be a LinkModel, and a model without link information raises
   * XBRLDataException instead of being placed anywhere.
   */
  private final static class OrderComparator implements Comparator, Serializable {

    private static final long serialVersionUID = -1628845762637132584L;

    public int compare(Object obj1, Object obj2)
    {
      final LinkModel model1 = (LinkModel)obj1;
      final LinkModel model2 = (LinkModel)obj2;

      final LinkInformation linkInformation1 =  model1.getLinkInformation();
      final LinkInformation linkInformation2 =  model2.getLinkInformation();

      if( ( linkInformation1 == null ) || ( linkInformation2 == null ) ) {
        throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_LINK, null, null);
      }

      final Arc arc1 =  linkInformation1.getArc();
      final Arc arc2 =  linkInformation2.getArc();

      if( arc1.getOrder() > arc2.getOrder() ) return 1;
      if( arc1.getOrder() < arc2.getOrder() ) return -1;
      return 0;
    }
  }
}
