/*
 * Collects relationship links around a concept along a named search axis: descendant, child,
 * ancestor, parent, sibling or sibling-or-descendant. The public entry picks which link types to
 * search from an optional link QName. For each type it calls appendRelationLinksWithAxis, which
 * sets the depth and direction and then hands the walk to a recursive helper. The helper follows
 * parent links (toward source) or child links (toward destination) one depth level per call. It
 * filters by link and arc name and appends each accepted link to one shared list, which also
 * serves as the visited set for unlimited-depth walks.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.utils;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XBRLFunctionExtendedUtils
{
    public static final String SEARCH_LINK_AXIS_DESCENDANT = "descendant";
    public static final String SEARCH_LINK_AXIS_CHILD = "child";
    public static final String SEARCH_LINK_AXIS_ANCESTOR = "ancestor";
    public static final String SEARCH_LINK_AXIS_PARENT = "parent";
    public static final String SEARCH_LINK_AXIS_SIBLING = "sibling";
    public static final String SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT = "sibling-or-descendant";

    public static final String PRESENTATION_LINK_LOCALNAME = "presentationLink";
    public static final String DEFINITION_LINK_LOCALNAME = "definitionLink";
    public static final String CALCURATION_LINK_LOCALNAME = "calculationLink";
    public static final String PRESENTATION_ARC_LOCALNAME = "presentationArc";
    public static final String DEFINITION_ARC_LOCALNAME = "definitionArc";
    public static final String CALCURATION_ARC_LOCALNAME = "calculationArc";
    
    /**
     * Axis names that are accepted. Any other axis string makes appendRelationLinksWithAxis add
     * nothing.
     */
    private static final Set<String> LINK_AXIS_NAME_SET = new HashSet<String>();
    static
    {
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_DESCENDANT);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_CHILD);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_ANCESTOR);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_PARENT);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_SIBLING);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT);
    }

    /**
     * 指定Conceptにリンクしているルールを取得します。
     * @param ts
     * @param elementDecl
     * @param linkRole
     * @param arcRole
     * @param axis 
     * @param maxDepth
     * @param linkName
     * @param arcName
     * @return
     */
    public static ArrayList<LinkModel> conceptRelationshipsFunction(
        TaxonomySet ts, ElementDecl elementDecl, String linkRole,
        String arcRole, String axis, int maxDepth, QName linkName, QName arcName)
    {

        // An empty or null link role is replaced by the standard XBRL default link role.
        if (linkRole == null || "".equals(linkRole))
        {
            linkRole = "http://www.xbrl.org/2003/role/link";
        }

        // リンク指定
        boolean presentation = true;
        boolean definition   = true;
        boolean calculation  = true;
        boolean normal       = true;
        // A null link name searches all four link types. A standard-namespace presentation,
        // definition or calculation link name limits the search to that type. Any other name
        // searches only code 0, the non-standard links.
        if (linkName != null)
        {
            if ("http://www.xbrl.org/2003/linkbase".equals(linkName.getNamespaceURI())
                    && PRESENTATION_LINK_LOCALNAME.equals(linkName.getLocalName()))
            {
                presentation = true;
                definition   = false;
                calculation  = false;
                normal       = false;
            }else if("http://www.xbrl.org/2003/linkbase".equals(linkName.getNamespaceURI())
                    && DEFINITION_LINK_LOCALNAME.equals(linkName.getLocalName()))
            {
                presentation = false;
                definition   = true;
                calculation  = false;
                normal       = false;
            }else if("http://www.xbrl.org/2003/linkbase".equals(linkName.getNamespaceURI())
                    && CALCURATION_LINK_LOCALNAME.equals(linkName.getLocalName()))
            {
                presentation = false;
                definition   = false;
                calculation  = true;
                normal       = false;
            }else
            {
                presentation = false;
                definition   = false;
                calculation  = false;
                normal       = true;
            }
        }

        // Every selected type appends to this one list, in the order presentation, definition,
        // calculation, then code 0.
        ArrayList<LinkModel> relationLinkList = new ArrayList<LinkModel>();
        if (presentation)
        {
            appendRelationLinksWithAxis(ts, axis, maxDepth,
                elementDecl, (short) 1, linkRole, arcRole,
                relationLinkList, linkName, arcName);
        }

        if (definition)
        {
            appendRelationLinksWithAxis(ts, axis, maxDepth, elementDecl,
                (short) 3, linkRole, arcRole, relationLinkList, linkName, arcName);
        }

        if (calculation)
        {
            appendRelationLinksWithAxis(ts, axis, maxDepth, elementDecl,
                (short) 2, linkRole, arcRole, relationLinkList, linkName, arcName);
        }

        if (normal)
        {
            appendRelationLinksWithAxis(ts, axis, maxDepth, elementDecl,
                (short) 0, linkRole, arcRole, relationLinkList, linkName, arcName);
        }

        return relationLinkList;
    }


    public static void appendRelationLinksWithAxis(
        TaxonomySet ts, String axis, int maxDepth,
        ElementDecl elementDecl, short linkType,
        String linkRole, String arcRole, List<LinkModel> relationLinkList, QName linkName, QName arcName)
    {
        // An unknown or null axis leaves the list unchanged.
        if (axis == null || !LINK_AXIS_NAME_SET.contains(axis))
        {
            return;
        }

        // [sibling | sibling-or-descendant]
        if ((SEARCH_LINK_AXIS_SIBLING.equals(axis) || SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT.equals(axis)) && elementDecl != null)
        {
            // 親を検索
            LinkModelList list = elementDecl.getParentRelationLinkModels(linkType,
                    RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);

            // For each parent link of the start concept, the helper collects that parent's child
            // links at depth 1 only. These are the start concept's siblings.
            for (int i=0, len=list.size(); i<len; i++)
            {
                LinkModel modelInfo = list.get(i);
                LinkInformation linkInf = modelInfo.getLinkInformation();
                ElementDecl currentResourceElementDecl = (ElementDecl)linkInf.getSrcLocator().getReferencedAnchor();
                appendRelationLinksWithAxisSub(false, 1, 1,
                     currentResourceElementDecl, linkType, linkRole, arcRole,
                     relationLinkList, linkName, arcName);

                // Removes modelInfo, the link from this parent to the start concept, from the
                // collected list. The result therefore keeps only links to other siblings.
                relationLinkList.remove(modelInfo);
            }
        }

        boolean isParent = false;
        
        // Parent and child always mean exactly one level, whatever maxDepth the caller passed.
        if (SEARCH_LINK_AXIS_PARENT.equals(axis) || SEARCH_LINK_AXIS_CHILD.equals(axis))
        {
            // 深さ指定
            maxDepth = 1;
        }

        if (SEARCH_LINK_AXIS_PARENT.equals(axis) || SEARCH_LINK_AXIS_ANCESTOR.equals(axis))
        {
            isParent = true;
        }

        // A maxDepth of 0 means no limit. The helper treats Integer.MAX_VALUE as its signal to
        // stop revisiting links it has already collected.
        if (maxDepth == 0)
        {
            // 0の場合はすべて取得
            maxDepth = Integer.MAX_VALUE;
        }

        // [ancestor | descendant | sibling-or-descendant]
        if (!SEARCH_LINK_AXIS_SIBLING.equals(axis))
        {
            // Sibling-only searches stop after the sibling step. Sibling-or-descendant also goes
            // on to walk descendants from the start concept, because isParent stays false.
            if (elementDecl != null)
            {
                // 起点指定あり
                appendRelationLinksWithAxisSub(isParent, 1, maxDepth,
                   elementDecl, linkType, linkRole, arcRole,
                   relationLinkList, linkName, arcName);
            }else
            {
               // 起点指定なし
                LinkList rootRelationLinks = ts.getRootRelationLinks(linkType, linkRole, arcRole);
                // With no start concept, the walk starts from the anchor of every root
                // relationship link in the role, and root anchors that are not element
                // declarations are skipped.
                for(int i = 0, len = rootRelationLinks.size(); i < len; i++)
                {
                    RelationLink link = (RelationLink)rootRelationLinks.get(i);
                    if(link.getAnchor() instanceof ElementDecl)
                    {
                    appendRelationLinksWithAxisSub(isParent, 1, maxDepth,
                       (ElementDecl)link.getAnchor(), linkType, linkRole, arcRole,
                       relationLinkList, linkName, arcName);
                    }
                }
            }
        }
    }

    private static void appendRelationLinksWithAxisSub(boolean isParent,
        int currentDepth, int requestDepth, ElementDecl currentResourceElementDecl,
        short linkType, String linkRole, String arcRole,
        List<LinkModel> relationLinkList, QName linkName, QName arcName)
    {
        // Depth starts at 1 and grows by one with each recursion. Example: with requestDepth 2,
        // depth 1 adds children, depth 2 adds grandchildren, and the call at depth 3 returns at
        // once.
        if (requestDepth < currentDepth)
        {
            return;
        }
        LinkModelList linkModelList = null;

        ElementDecl eld = null;

        // A null concept adds nothing, because the list of links stays null and the loop is not
        // entered.
        if(currentResourceElementDecl != null) {

        if (isParent)
        {
            // 親
            linkModelList = currentResourceElementDecl.getParentRelationLinkModels(linkType,
                    RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
        }else
        {
            // 子
            linkModelList = currentResourceElementDecl.getChildRelationLinkModels(linkType,
                    RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
        }

        for (int i=0, len=linkModelList.size(); i<len; i++)
        {
            // With unlimited depth, a link already in the list is neither added nor followed
            // again, which ends walks over cyclic relationships. With a finite depth, repeats are
            // allowed and the depth limit ends the recursion.
            LinkModel modelInfo = linkModelList.get(i);
            // 深さ無制限の場合は取得済みのリンクを辿らない
            if(!relationLinkList.contains(modelInfo) || requestDepth != Integer.MAX_VALUE)
            {
                LinkInformation linkInformation = modelInfo.getLinkInformation();
                // The link-name filter applies only to links owned by a user XLink declaration.
                // Standard links pass it without a check.
                if(linkName != null && linkInformation.getOwnerXLinkDecl() instanceof UserXLinkDecl)
                {
                    UserXLinkDecl xlinkDecl = (UserXLinkDecl)linkInformation.getOwnerXLinkDecl();
                    if(!linkName.getNamespaceURI().equals(xlinkDecl.getNamespaceURI()) || !linkName.getLocalName().equals(xlinkDecl.getLocalName()))
                    {
                        continue;
                    }
                }
                
                // The arc is cast to ArcInt, and its namespace and local name must both equal
                // arcName.
                if(arcName != null)
                {
                    ArcInt arc = (ArcInt)linkInformation.getArc();
                    if(!arcName.getNamespaceURI().equals(arc.getNamespaceURI()) || !arcName.getLocalName().equals(arc.getLocalName()))
                    {
                        continue;
                    }
                }
                
                // Links whose source or destination does not resolve are skipped. They are neither
                // collected nor followed.
                if(linkInformation.getSrcLocator().getReferencedAnchor() == null || linkInformation.getDestLocator().getReferencedAnchor() == null)
                {
                   continue;
                }
    
                // A link is added before its far end is explored, so the list holds links in
                // depth-first order.
                relationLinkList.add(modelInfo);
                eld = null;
                // 再帰呼び出し
                if (isParent)
                {
                    eld = (ElementDecl)linkInformation.getSrcLocator().getReferencedAnchor();
                }else
                {
                    eld = (ElementDecl)linkInformation.getDestLocator().getReferencedAnchor();
                }
                // The next concept is the link's source when walking up and its destination when
                // walking down.
                appendRelationLinksWithAxisSub(isParent, currentDepth + 1, requestDepth,
                      eld, linkType, linkRole, arcRole, relationLinkList, linkName, arcName);
            }
        }
    }
    }
}
