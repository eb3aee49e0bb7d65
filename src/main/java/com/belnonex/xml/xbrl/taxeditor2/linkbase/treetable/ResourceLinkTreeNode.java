package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ResourceLinkTreeNode<BR>
 */
public abstract class ResourceLinkTreeNode extends LinkTreeNode
{

  /**
   * a corresponding ElementDecl object.
   */
  private ElementDecl m_elemDecl;

  /**
   * a corresponding Resource object.
   */
  private Resource m_resource;

  /**
   * constructor.<BR>
   *
   * @param link ResourceLink object
   * @param elem ElementDecl object
   * @param res Resource object
   * @param linkOperator a LinkOperator object.
   * @param treeView a LinkTreeView object.
   */
  public ResourceLinkTreeNode(
    final ResourceLink link,
    final ElementDecl  elem,
    final Resource     res,
    final LinkOperator linkOperator,
    final LinkTreeView treeView
  )
  {
    super(link, linkOperator, treeView);
    // setUserObject receives the same Resource that getResource returns, so the tree's user object
    // and m_resource start as one reference.
    setUserObject(res);
    m_elemDecl = elem;
    m_resource = res;
  }

  /**
   * a corresponding ResourceLink object.
   * @return a corresponding ResourceLink object.
   */
  public ResourceLink getResourceLink()
  {
    // The cast holds for the ResourceLink given to the constructor.
    return (ResourceLink)getLink();
  }

  /**
   * this method returns a corresponding ElementDecl object.<BR>
   * by overloading, user can change a ElementDecl object of this object
   * to another one.
   * @return a corresponding ElementDecl object.
   */
  public ElementDecl getElementDecl()
  {
    return m_elemDecl;
  }

  /**
   * returns a corresponding Anchor object.<BR>
   * in some cases, a return value of this method differs from that of
   * {@link #getElementDecl getElementDecl}.
   * @return a corresponding Anchor object.
   */
  public Anchor getAnchor()
  {
    // This returns the same field as getElementDecl, so a subclass overriding one of the two
    // methods must decide whether to override the other as well.
    return m_elemDecl;
  }

  /**
   * set the value of <code>m_elemDecl</code> to arg.<BR>
   * @param elemDecl ElementDecl object.
   */
  public void setElementDecl(ElementDecl elemDecl)
  {
    // Only the ElementDecl can be replaced; the Resource is fixed at construction. A node already
    // added to a ResourceLinkTreeNodePool stays filed under its old ElementDecl.
    m_elemDecl = elemDecl;
  }

  /**
   * this method returns a corresponding Resource object.<BR>
   * @return a corresponding Resource object.
   */
  public Resource getResource()
  {
    return m_resource;
  }
}
