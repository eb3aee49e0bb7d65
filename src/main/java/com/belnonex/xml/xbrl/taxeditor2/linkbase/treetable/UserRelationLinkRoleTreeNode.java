/*
 * After the superclass has rebuilt this role node, appends one IsolatedLinkTreeNode child for each
 * isolated link information held by the user-defined XLink declarations in the taxonomy set's
 * documents. It does this only when the node has no arcrole. Documents are kept only if their
 * escaped absolute system id is in the tree view's system-id set. Declarations are kept only if
 * their role equals this node's xlink role and their QName is in the view's xlink-name set. A null
 * set or a null role skips that filter.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.Set;

/**
 * 関係リンク・ロールノード.<BR>
 */
public final class UserRelationLinkRoleTreeNode
  extends RelationLinkRoleTreeNode
{

  /**
   * Constructor.<BR>
   * @param xlinkRole
   * @param linkOperator
   * @param linkTreeView
   */
  public UserRelationLinkRoleTreeNode(
    String       xlinkRole,
    LinkOperator linkOperator,
    LinkTreeView linkTreeView
  )
  {
    super(xlinkRole, linkOperator, linkTreeView);
  }

  /**
   * this method rebuild this node.<BR>
   * @param refresh whether this object should refresh.
   */
  public void rebuild(boolean refresh)
  {
    // The superclass rebuild runs first, so the isolated-link nodes added below come after
    // whatever children it produced.
    super.rebuild(refresh);

    // The cast assumes the operator given at construction is a RelationLinkOperator. A null
    // operator or a null taxonomy set leaves only the superclass result.
    RelationLinkOperator linkOperator =
      (RelationLinkOperator)getLinkOperator();
    if (linkOperator == null)
    {
      return;
    }
    TaxonomySet taxonomySet = linkOperator.getTaxonomySet();
    if (taxonomySet == null)
    {
      return;
    }
    // A null role disables the role check in the declaration loop, so declarations of every role
    // are taken.
    String targetXLinkRole = getXLinkRole();
    String targetArcrole = getArcrole();
    if (targetArcrole != null)
    {
      // isolated links are only added when no arcrole is set.
      return;
    }

    // Either set may be null, and null means that kind of filtering is skipped rather than
    // everything being excluded.
    Set targetSystemIds  = getLinkTreeView().getSystemIds();
    Set targetXLinkNames = getLinkTreeView().getXLinkDeclNames();

    XBRLDocumentList docs = XWandUtils.getAllDocuments(taxonomySet);
    int docCount = docs.size();
    for (int i = 0; i < docCount; i++)
    {
      XBRLDocument doc = docs.get(i);

      if (targetSystemIds != null)
      {
        // check target xbrl linkbase whether it filters system ids
        String systemId = doc.getSystemId();
        try {
          // Ids are escaped to absolute URI strings so they compare equal to the entries in the
          // view's set. If conversion throws, the raw system id is compared instead.
          systemId = URIUtils.toEscapedAbsoluteURIString(systemId);
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (!targetSystemIds.contains(systemId))
        {
          continue;
        }
      }

      XLinkDeclList xlinkDecls = doc.getXLinkDecls();
      int xlinkDeclCount = xlinkDecls.size();
      for (int j = 0; j < xlinkDeclCount; j++)
      {
        XLinkDecl xlinkDecl = xlinkDecls.get(j);
        // Only UserXLinkDecl instances are considered, which is what makes the cast in the name
        // check below valid.
        if (!(xlinkDecl instanceof UserXLinkDecl))
        {
          continue;
        }

        if ((targetXLinkRole != null) &&
            (!targetXLinkRole.equals(xlinkDecl.getRole())))
        {
          continue;
        }

        if (targetXLinkNames != null)
        {
          // check target xlink whether it filters name
          UserXLinkDecl userXLinkDecl = (UserXLinkDecl)xlinkDecl;
          // Names are matched as a QName built from the declaration's namespace URI and local
          // name, so both parts must agree with a set entry.
          if (!targetXLinkNames.contains(new QName(
            userXLinkDecl.getNamespaceURI(),
            userXLinkDecl.getLocalName())))
          {
            continue;
          }
        }

        IsolatedLinkInformationList linkInfos =
          xlinkDecl.getIsolatedLinkInformationList();

        int linkInfoCount = linkInfos.size();
        for (int k = 0; k < linkInfoCount; k++)
        {
          IsolatedLinkInformation linkInfo = linkInfos.get(k);
          // Each isolated link information gets its own new node, sharing this node's operator and
          // tree view.
          IsolatedLinkTreeNode treeNode =
            new IsolatedLinkTreeNode(linkInfo, linkOperator, getLinkTreeView());
          add(treeNode);
        }
      }
    }
  }

  /**
   * return the link data type supported by this object.<BR>
   * @return the link data type supported by this object.
   */
  public short getLinkDataType()
  {
    return 0;
  }
}
