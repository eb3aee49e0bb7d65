/*
 * Static helpers for the table model that read a taxonomy. They collect dimensions that have
 * defaults and their default members, and find which breakdown axis and nesting depth a definition
 * node has by walking its owner-axis chain. They also look up root relationship links for a
 * standard link type, mapping a link QName's local name to the short codes 1, 2 and 3 that
 * getLinkType returns and getLinkList uses as an index. The last two pick the table-linkbase
 * namespace and prefix a linkbase uses. No state is shared apart from the constant namespace list.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.utils;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.TLContents;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableUtils 
{
  /**
   * Candidate table-linkbase namespaces, searched in this order by getTableLinkNamespaceURI. The
   * first entry is also the fallback when none is found.
   */
  private static final String[] TABLE_LINK_NS_URIS = { 
	"http://xbrl.org/2014/table", 
    "http://xbrl.org/PR/2013-12-18/table",
 	"http://xbrl.org/CR/2013-11-13/table",
	"http://xbrl.org/PWD/2013-08-28/table",
	"http://xbrl.org/PWD/2013-05-17/table",
	"http://xbrl.org/PWD/2013-01-16/table",
	"http://xbrl.org/2011/table" };

  /**
   * Passes the lookup straight to the taxonomy set with no extra handling.
   */
  public static ElementDecl resolvedElementDecl(TaxonomySet ts, String ns, String name)
  {
    return ts.getElementDecl(ns, name);
  }

  /**
   * 一度以上defaultが定義されているディメンション一覧を作成し返す。
   * @param taxonomy
   * @return dimension list
   */
  public static List<ElementDecl> createDimensionHasDefaultList(DimensionalTaxonomy taxonomy)
  {
    // Keeps the order in which dimensions first appear. Duplicates are rejected with
    // List.contains, which scans the list once for each dimension.
    List<ElementDecl> result = new ArrayList<ElementDecl>();
    DimensionItemList dimensionList = taxonomy.getDimensionItemSet().getExplicitDimensionItems();
    int size = dimensionList.size();
    for(int i = 0; i < size; i++)
    {
      ExplicitDimensionItem dim = (ExplicitDimensionItem)dimensionList.get(i);
      ElementDecl dimElement = dim.getElementDecl();
      if(dim.getDefaultDomainMemberDecl() != null && !result.contains(dimElement))
      {
        result.add(dimElement);
      }
    }
    return result;
  }

  /**
   * 指定したTaxonomyに含まれる明示的ディメンションの、defaultが設定されているメンバ一覧を作成し返す。
   * @param taxonomy
   * @return member list
   */
  public static List<ElementDecl> createDimensionDefaultList(DimensionalTaxonomy taxonomy)
  {
    List<ElementDecl> result = new ArrayList<ElementDecl>();
    // The set gives fast duplicate checks, while the list keeps the order in which each default
    // member is first met. A member shared as the default of several dimensions is added once.
    Set<ElementDecl> defaultList = new HashSet<ElementDecl>();
    DimensionItemList dimensionList = taxonomy.getDimensionItemSet().getExplicitDimensionItems();
    int size = dimensionList.size();
    for(int i = 0; i < size; i++)
    {
      ExplicitDimensionItem dim = (ExplicitDimensionItem)dimensionList.get(i);
      ElementDecl memberElement = dim.getDefaultDomainMemberDecl();
      if(memberElement != null && !defaultList.contains(memberElement))
      {
        result.add(memberElement);
        defaultList.add(memberElement);
      }
    }
    return result;
  }

  /**
   * 指定されたTLDefinitionNodeがどのような軸に属すかを取得し、{@link TLAxisType}で返す.
   * @param node
   * @return
   */
  public static TLAxisType getAxisDisposition(TLDefinitionNode node)
  {
	// An open node takes its axis from its own parent link models. A closed node climbs its owner
	// axes recursively until it reaches one with no owner, then reads that node's parent links.
	// Any other node type gives null.
	if(TLDefinitionNodeType.OPEN_DEFINITION_NODE.equals(node.getDefinitionNodeType()))
	{
		GNLLinkModelList linkModelList = node.getParentsLinkModels(null, null, null, true);
		return getAxisDisposition(linkModelList);
	}else if(TLDefinitionNodeType.CLOSED_DEFINITION_NODE.equals(node.getDefinitionNodeType()))
	{
		TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
		// A closed node nested in another node gets the same axis as its outermost owner.
		TLDefinitionNode parentDefinitionNode = closedNode.getOwnerAxis();
		if(parentDefinitionNode == null)
		{
			GNLLinkModelList linkModelList = closedNode.getParentsLinkModels(null, null, null, true);
			return getAxisDisposition(linkModelList);
		}else
		{
			return getAxisDisposition(parentDefinitionNode);
		}
	}else
	{
		return null;
	}
  }

  /**
   * Returns the axis of the first breakdown link model in the list. Non-breakdown models are
   * skipped, and the result is null if there are none or the list is null or empty.
   */
  private static TLAxisType getAxisDisposition(GNLLinkModelList linkModelList)
  {
	if(linkModelList != null && linkModelList.size() > 0)
	{
		int size = linkModelList.size();
		for(int i=0; i < size; i++)
		{
			Object linkModel = linkModelList.get(i);
			if(linkModel instanceof TLTableBreakdownLinkModel)
			{
				return ((TLTableBreakdownLinkModel)linkModelList.get(i)).getAxis();
			}
		}
	}
	return null;
  }

  /**
   * Same as the five-argument form with no relation map, so links always come from the taxonomy
   * set.
   */
  public static LinkList getLinkList(QName targetLinkName, final String linkRole, String arcRole, TaxonomySet ts)
  {
    return getLinkList(targetLinkName, linkRole, arcRole, ts, null);
  }
  
  public static LinkList getLinkList(QName targetLinkName, final String linkRole, String arcRole, TaxonomySet ts,RelationLinkMap[] map)
  {
    String linkNs = null;
    String linkName = null;
    if(targetLinkName != null)
    {
      linkName = targetLinkName.getLocalName();
      linkNs = targetLinkName.getNamespaceURI();
    }
    // With no link name given, it retries with the presentation, then calculation, then definition
    // link QNames. It returns the first non-empty result, or null if all three are empty.
    if(linkName == null || linkName.length() == 0)
    {
      LinkList list = getLinkList(TLContents.QNAME_PRESENTATIONLINK, linkRole, arcRole, ts, map);
      if(list != null && list.size() > 0)
      {
        return list;
      }
      list = getLinkList(TLContents.QNAME_CALCULATIONLINK, linkRole, arcRole, ts, map);
      if(list != null && list.size() > 0)
      {
        return list;
      }
      list = getLinkList(TLContents.QNAME_DEFINITIONLINK, linkRole, arcRole, ts, map);
      if(list != null && list.size() > 0)
      {
        return list;
      }
      return null;
    }else if(linkNs != null)
    {
      // TaxonomySetが持っているのは標準XLink（XBRLリンク）のみ
      short linkType = getLinkType(targetLinkName);
      // Only presentation, calculation and definition names give a positive code. Any other local
      // name falls through to null, and so does a name that has no namespace.
      if(linkType > 0)
      {
        LinkList rootRelationLinks = null;
    	// The prebuilt map is used only when no arc role is requested. It is indexed by link code,
    	// so it needs entries up to index 3.
    	if(arcRole == null && map != null)
    	{
    	  rootRelationLinks = map[linkType].getRootRelationLinks(linkRole);
    	}else
    	{
    	  rootRelationLinks = ts.getRootRelationLinks(linkType, linkRole, arcRole);
    	}
        return rootRelationLinks;
      }
    }
    return null;
  }

  /**
   * UserXLinkの拡張はないものとして、リンクタイプを取得。
   * @param baseQName
   * @return
   */
  public static final short getLinkType(QName baseQName)
  {
    // Only the local name is checked, so a namespace never affects the result. A null QName, a
    // null local name or an unknown name returns -1.
    short linkType = -1;
    String localName = null;
    if(baseQName != null)
    {
      localName = baseQName.getLocalName();
    }

    if(localName != null)
    {
      if(localName.equals("presentationLink"))
      {
        linkType = 1;
      }else if(localName.equals("calculationLink"))
      {
        linkType = 2;
      }else if(localName.equals("definitionLink"))
      {
        linkType = 3;
      }
    }
    return linkType;
  }
  
  public static int getCurrentLayer(TLDefinitionNode node)
  {
    // An open node is layer 0. Any other node is treated as a closed node, which gets one extra
    // layer for each owner step.
    int layer = 0;
    if(TLDefinitionNodeType.OPEN_DEFINITION_NODE.equals(node.getDefinitionNodeType()))
    {
      // 最外郭から参照されたOpen Definition Node
      return layer;
    }
    
    TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
    if(closedNode.getOwnerAxis() != null)
    {
      layer++;
      // Example: closed node A owned by closed node B, which is owned by open node C. The trace
      // gives 1 + (1 + 0), so A is at layer 2.
      layer += getCurrentLayer(closedNode.getOwnerAxis());
    }
    return layer;
  }

  public static final String getTableLinkNamespaceURI(Linkbase linkbase)
  {
    String result = null;
    // First pass: the first candidate for which the linkbase declares a prefix wins.
    for (int i = 0; i <  TABLE_LINK_NS_URIS.length; i++)
    {
      String uri = TABLE_LINK_NS_URIS[i]; 
      String prefix = linkbase.getNamespacePrefix(uri);
      if (prefix != null)
      {
        result = uri;
        break;  
      }
    }
    // inclusionを見てみる
    if (result == null)	
    {
      // Second pass: the first candidate whose schema is loaded in the owning taxonomy set.
      TaxonomySet ts = linkbase.getOwnerTaxonomySet();
      for (int i = 0; i <  TABLE_LINK_NS_URIS.length; i++)
      {
        String uri = TABLE_LINK_NS_URIS[i];
        if (ts.getXMLSchema(uri) != null)
        {
          result = uri;
          break;  
        }
      }
    }
    // If neither pass finds one, the first list entry is used.
    if (result == null)
    {
		result = TABLE_LINK_NS_URIS[0];
    }
    return result;
  }
  
  public static final String getTableLinkNamespacePrefix(Linkbase linkbase, String uri)
  {
    String result = linkbase.getNamespacePrefix(uri);
    // Falls back to the fixed prefix "table" when the linkbase has no prefix bound to the
    // namespace.
    if (result == null) result = "table";
    return result;
  }

}
