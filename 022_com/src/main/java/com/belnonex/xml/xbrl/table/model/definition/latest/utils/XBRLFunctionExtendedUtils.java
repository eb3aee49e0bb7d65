/*
 * Implements a concept-relationships style search over a taxonomy set.
 * conceptRelationshipsFunction picks which link kinds to search from the optional link name and,
 * for each kind, calls appendRelationLinksWithAxis. That method checks the axis, handles siblings
 * through the concept's parents, then walks the relationship graph up or down through
 * appendRelationLinksWithAxisForStep. All matching arcs go into one shared result list, so the
 * order of kinds and the depth-first walk set the order of results. The only static state is the
 * fixed set of accepted axis names.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.utils;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * concept-relationships関数を実装するための対応クラス
 */
public class XBRLFunctionExtendedUtils {

	/** リンクの起点から行ってまでの子リンク全て */
	public static final String SEARCH_LINK_AXIS_DESCENDANT = "descendant";
	/** リンクの起点から行ってまでの子リンク */
	public static final String SEARCH_LINK_AXIS_CHILD = "child";
	/** リンクの起点から始まって行ってまでの親リンク全て */
	public static final String SEARCH_LINK_AXIS_ANCESTOR = "ancestor";
	/** リンクの起点から行ってまでの親リンク */
	public static final String SEARCH_LINK_AXIS_PARENT = "parent";
	/** リンクの起点と同じ子リンクの兄弟と自身 */
	public static final String SEARCH_LINK_AXIS_SIBLING = "sibling";
	/** descendantとsiblingの合成 */
	public static final String SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT = "sibling-or-descendant";

	/** プレゼンテーションリンクのローカル名 */
	public static final String PRESENTATION_LINK_LOCALNAME = "presentationLink";
	/** 定義リンクのローカル名 */
	public static final String DEFINITION_LINK_LOCALNAME = "definitionLink";
	/** 計算リンクのローカル名 */
	public static final String CALCURATION_LINK_LOCALNAME = "calculationLink";

	/** プレゼンテーションアークのローカル名 */
	public static final String PRESENTATION_ARC_LOCALNAME = "presentationArc";
	/** 定義アークのローカル名 */
	public static final String DEFINITION_ARC_LOCALNAME = "definitionArc";
	/** 計算アークのローカル名 */
	public static final String CALCURATION_ARC_LOCALNAME = "calculationArc";

	/** 検索リンクアクセス軸セット */
	private static final Set<String> searchAxes;
	
	static{
		// 検索する際のリンクのアクセス軸
		searchAxes = new HashSet<String>();
		// This set is checked at the start of each search; a null or unlisted axis makes the
		// search add nothing.
		searchAxes.add(SEARCH_LINK_AXIS_DESCENDANT);
		searchAxes.add(SEARCH_LINK_AXIS_CHILD);
		searchAxes.add(SEARCH_LINK_AXIS_ANCESTOR);
		searchAxes.add(SEARCH_LINK_AXIS_PARENT);
		searchAxes.add(SEARCH_LINK_AXIS_SIBLING);
		searchAxes.add(SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT);
	}
	
	/**
	 * リンク検索を行います
	 * @param tx タクソノミーセット
	 * @param conceptdecl 対象解析要素
	 * @param role リンクロール
	 * @param arcrole アークロール
	 * @param linkaxis 検索軸
	 * @param generations 指定階層数
	 * @param linkno 拡張リンク名
	 * @param arcno アーク名
	 * @return 検索結果
	 */
    public static ArrayList<LinkModel> conceptRelationshipsFunction(TaxonomySet tx, ElementDecl conceptdecl,
            String role,String arcrole,String linkaxis,int generations,QName linkno,QName arcno) {

		// A null or empty role falls back to the standard link role before any search.
		if (role == null || "".equals(role)) {
			role = "http://www.xbrl.org/2003/role/link";
		}

		// 0. リンクの種別.
		boolean isPresentation = true;
		boolean isDefinition = true;
		boolean isCalculation = true;
		boolean isOtherLink = true;

        // Without a link name every kind, other links included, is searched. A name in the
        // standard linkbase namespace narrows the search to that one kind. Any other name searches
        // only other links, and the step then filters arcs by that name.
        if (linkno != null) {
			if ("http://www.xbrl.org/2003/linkbase".equals(linkno.getNamespaceURI())
					&& PRESENTATION_LINK_LOCALNAME.equals(linkno.getLocalName())) {
				isPresentation = true;
				isDefinition = false;
				isCalculation = false;
				isOtherLink = false;

			} else if ("http://www.xbrl.org/2003/linkbase".equals(linkno.getNamespaceURI())
					&& DEFINITION_LINK_LOCALNAME.equals(linkno.getLocalName())) {
				isPresentation = false;
				isDefinition = true;
				isCalculation = false;
				isOtherLink = false;

			} else if ("http://www.xbrl.org/2003/linkbase".equals(linkno.getNamespaceURI())
					&& CALCURATION_LINK_LOCALNAME.equals(linkno.getLocalName())) {
				isPresentation = false;
				isDefinition = false;
				isCalculation = true;
				isOtherLink = false;

			} else {
				isPresentation = false;
				isDefinition = false;
				isCalculation = false;
				isOtherLink = true;
			}
        }

		// リンク種別コード: 1=プレゼンテーション, 3=定義, 2=計算, 0=その他
		ArrayList<LinkModel> ret = new ArrayList<LinkModel>();
		// Each enabled kind appends to the same list in this fixed order, so results of earlier
		// kinds come first.
		if (isPresentation) {
			// 1. リンク検索を実施
			appendRelationLinksWithAxis(tx, linkaxis, generations, conceptdecl, (short) 1, role, arcrole, ret,linkno,arcno);
		}

		if (isDefinition) {
			// 1. リンク検索を実施
			appendRelationLinksWithAxis(tx, linkaxis, generations, conceptdecl, (short) 3, role, arcrole, ret,linkno,arcno);
		}

		if (isCalculation) {
			// 1. リンク検索を実施
			appendRelationLinksWithAxis(tx, linkaxis, generations, conceptdecl, (short) 2, role, arcrole, ret,linkno,arcno);
		}

		if (isOtherLink) {
			// 1. リンク検索を実施
			appendRelationLinksWithAxis(tx, linkaxis, generations, conceptdecl, (short) 0, role, arcrole, ret,linkno,arcno);
		}
		return ret;
    }
	
	/**
     * リンク検索を再帰呼び出しで行います。
	 * @param declorg リンク検索の基準要素
	 * @param linktype リンクタイプ
	 * @param role リンクロール
	 * @param arcrole アークロール
	 * @param result 検索結果
	 * @param linkaxis リンク検索軸
	 * @param generations リンク検索する階層数
	 */
	public static void appendRelationLinksWithAxis(TaxonomySet taxonomySet,
			String linkaxis,int generations, ElementDecl declorg,
			short linktype, String role, String arcrole,
			List<LinkModel> result, QName linkno, QName arcno) {
		
		//0. checks
		if(linkaxis == null || !searchAxes.contains(linkaxis) ){
			return;
		}

		
		//1. have parent for sibling;
		if( ("sibling".equals(linkaxis) || "sibling-or-descendant".equals(linkaxis)) && declorg != null ){
			// For the sibling axes the parents of the starting concept are found first, and each
			// parent's direct children are added with a one-generation downward step.
			LinkModelList parentList = declorg.getParentRelationLinkModels(linktype, RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole);
			for(int i = 0, size = parentList.size(); i < size; i++ ){
				LinkModel link = (LinkModel)parentList.get(i);
				
				// The parent is the source end of the parent arc; after that parent's child arcs
				// are added, the arc found here is taken out of result again.
				ElementDecl decl = (ElementDecl)link.getLinkInformation().getSrcLocator().getReferencedAnchor();
				appendRelationLinksWithAxisForStep(false, 1, 1, decl, linktype, role, arcrole, result, linkno, arcno);
				
				//remove parent info
				result.remove(link);
			}
		}
		
		boolean isupward = false;
		
		// Parent and child are single-step axes, so any depth passed in is replaced by 1.
		if("parent".equals(linkaxis) || "child".equals(linkaxis)){
			generations = 1;
		}
		
		// Only parent and ancestor walk toward sources; every other axis walks toward
		// destinations.
		if("parent".equals(linkaxis) || "ancestor".equals(linkaxis)){
			isupward = true;
		}
		//1. 自身のリンクと子供リンクを検索する
		if(generations == 0){
			// A depth of 0 means no limit; with Integer.MAX_VALUE the step also skips arcs already
			// in result, so each arc is followed at most once and a cycle cannot recurse forever.
			generations = Integer.MAX_VALUE;
		}
		
		// when sibling, don't need following.
		if(!"sibling".equals(linkaxis)){
			// Plain sibling stops after the parent step above. Every other axis walks from the
			// concept or, when no concept is given, from each root link whose anchor is an element
			// declaration.
			if(declorg != null){
				appendRelationLinksWithAxisForStep(isupward, 1, generations, declorg, linktype, role, arcrole, result, linkno, arcno);
			}else{
				LinkList rootlist = taxonomySet.getRootRelationLinks(linktype, role, arcrole);
			
				for(int i = 0, size = rootlist.size(); i < size; i++ ){
					RelationLink link = (RelationLink)rootlist.get(i);
					if( link.getAnchor() instanceof ElementDecl){
						ElementDecl decl = (ElementDecl)link.getAnchor();
						appendRelationLinksWithAxisForStep(isupward, 1, generations, decl, linktype, role, arcrole, result, linkno, arcno);
					}
				}
			}
		}
	}
    
	/**
     * リンク検索を再帰呼び出しで行うための1ステップ分の検索
	 * @param currentgenerations 現在の階層数
	 * @param generations リンク検索する階層数
	 * @param declorg リンク検索の基準要素
	 * @param linktype リンクタイプ
	 * @param linkrole リンクロール
	 * @param arcrole アークロール
	 * @param result 検索結果
	 */
	private static void appendRelationLinksWithAxisForStep(boolean isUpward, int currentgenerations, int generations, ElementDecl declorg, short linktype, String linkrole, String arcrole, List<LinkModel> result, QName linkno, QName arcno){
		// Depth is counted from 1 at the start concept. Example: generations 2 adds children at
		// step 1 and grandchildren at step 2, then returns at step 3.
		if( generations < currentgenerations ){
			return;
		}
		LinkModelList list = null;
		ElementDecl decl = null;
		if(declorg != null){
			if(isUpward){
				list = declorg.getParentRelationLinkModels(linktype, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
			}else{
				list = declorg.getChildRelationLinkModels(linktype, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
			}
			
			for(int i = 0, size = list.size(); i < size; i++ ){
				LinkModel link = (LinkModel)list.get(i);
				
				// Duplicates are skipped only in an unlimited search; with a fixed depth the same
				// arc can be added again when reached by another path.
				if(result.contains(link) &&  generations == Integer.MAX_VALUE){
					continue;
				}
	
				LinkInformation linkinfo = link.getLinkInformation();
	
				// The link name filters only links whose owner is a user-defined link declaration;
				// arcs in other links pass unchecked.
				if( linkno != null ){
					if( linkinfo.getOwnerXLinkDecl() instanceof UserXLinkDecl){
						UserXLinkDecl upl = (UserXLinkDecl)linkinfo.getOwnerXLinkDecl();
						if( !(linkno.getNamespaceURI().equals(upl.getNamespaceURI()) && linkno.getLocalName().equals(upl.getLocalName()))){
							continue;
						}
					}
				}
				// The arc name must match both the arc's namespace and its local name.
				if( arcno != null ){
					ArcImpl arc = (ArcImpl)linkinfo.getArc();
					if( !(arcno.getNamespaceURI().equals(arc.getNamespaceURI()) && arcno.getLocalName().equals(arc.getLocalName()))){
						continue;
					}
				}
	
				// Arcs with an unresolved end are neither added nor followed.
				if( linkinfo.getSrcLocator().getReferencedAnchor() == null || linkinfo.getDestLocator().getReferencedAnchor() == null ){
					continue;
				}
				result.add(link);
	
				// The next concept is the source end when walking up and the destination end when
				// walking down, and the search recurses one generation deeper from it.
				decl = null;
				if(isUpward){
					decl = (ElementDecl)linkinfo.getSrcLocator().getReferencedAnchor();
				}else{
					decl = (ElementDecl)linkinfo.getDestLocator().getReferencedAnchor();
				}
				appendRelationLinksWithAxisForStep( isUpward, currentgenerations+1, generations, decl, linktype, linkrole, arcrole, result, linkno, arcno);
			}
		}
	}
	
	
}
