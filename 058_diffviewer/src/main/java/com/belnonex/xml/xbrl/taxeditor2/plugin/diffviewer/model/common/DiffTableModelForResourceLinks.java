/*
 * Builds the rows of a diff table for one resource link, or for the instance footnote link, on the
 * side chosen by isFirst. embedLinkModel sorts the link's anchors into definition order. For each
 * anchor it adds an anchor row, followed by one row for each resource model in the requested role,
 * one level deeper. Each resource row is given the diff info found by
 * findResourceLinkModelDiffInfo and the DiffType derived from it. Rows are appended to the
 * caller's diffTypes and diffNodes lists.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffNodeForUserElement;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForElementDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.EmptyDiffInfoList;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * --------------------------------------------------
 * Resourceリンクの差分ビュー行保持用モデル
 * --------------------------------------------------
 */
public class DiffTableModelForResourceLinks extends DiffTableModelForLinks
{
	/**
	 * The link type is kept by the superclass and read back through getLinkType when rows are
	 * embedded.
	 */
	public DiffTableModelForResourceLinks(short linkType)
	{
		super(linkType);
	}

	// Resourceリンクについてモデル構築
	protected void embedLinkModel(List diffTypes, List diffNodes, String role, int level)
	{
		// Both the taxonomy set and the instance of the current side are fetched up front, though
		// each link type reads only one of them.
		TaxonomySet taxonomySet = isFirst() ? getFirstTaxonomySet() : getSecondTaxonomySet();
		Instance instance = isFirst() ? getFirstInstance() : getSecondInstance();

		// Resourceリンクを取得
		ResourceLink resourceLink;
		// Type 6 takes the footnote link from the instance. Every other type is looked up by
		// number in the taxonomy set.
		if (getLinkType() == 6) {
			// フットノートリンク
			resourceLink = instance.getFootnoteLink();
		} else {
			// Resourceリンク
			resourceLink = taxonomySet.getResourceLink(getLinkType());
		}

		// アンカーのリスト順にResourceモデルを取得し、階層構造を構築
		AnchorList anchorList = resourceLink.getAnchors();
		
		// アンカーを定義順にソート
		List sortedAnchorList = sortAnchors(anchorList);
		
		int anchorCount = sortedAnchorList.size();
		for (int a = 0; a < anchorCount; a++) {
			Anchor anchor = (Anchor) sortedAnchorList.get(a);
			// Anchor rows always get DiffType 0 rather than one derived from diff info; only
			// resource rows carry a computed type.
			DiffType dt = new DiffType((short) 0);
			diffTypes.add(dt);

			// アンカーを追加
			if (anchor instanceof ElementDecl) {
				diffNodes.add(new DiffNodeForElementDecl(
					this.getTaxonomySetDiffInfo(), null, (ElementDecl)anchor, dt, isFirst(), level));
			} else if (anchor instanceof UserElement) {
				diffNodes.add(new DiffNodeForUserElement(
					this.getInstanceDiffInfo(), null, (UserElement)anchor, dt, isFirst(), level));
			}

			//目的のロールに属するモデルを取得
			LinkModelList lmList = resourceLink.getResourceModels(anchor, ResourceLink.FILTER_ORDERING, role, null);
			int resourceCount = lmList.size();
			for (int r = 0; r < resourceCount; r++) {
				addResourceLinkModel((ResourceLinkModel)lmList.get(r), diffTypes, diffNodes, level + 1);
			}
		}
	}

	// Resourceモデルの追加
	@SuppressWarnings("unchecked")
	private void addResourceLinkModel(ResourceLinkModel resourceLinkModel, List diffTypes, List diffNodes, int level)
	{
		// リンクモデルの差分情報を取得
		ResourceLinkModelDiffInfo resourceLinkModelDiffInfo = findResourceLinkModelDiffInfo(resourceLinkModel);
		// 差分種別を取得
		DiffType dt = getDiffType(resourceLinkModelDiffInfo);
		// When no matching diff info is found, the argument is null, and getDiffType decides the
		// row's type from that.
		diffTypes.add(dt);

		// リンクモデルを追加
		diffNodes.add(new DiffNodeForResourceLinkModel(
			this.getXBRLRootDiffInfo(), resourceLinkModelDiffInfo, resourceLinkModel, dt, isFirst(), level));
	}

	// Resourceリンクの差分情報を取得
	@SuppressWarnings("unchecked")
	private ResourceLinkModelDiffInfo findResourceLinkModelDiffInfo(ResourceLinkModel resourceLinkModel)
	{
		// Without root diff info, the empty list skips the loop, so the method returns null.
		DiffInfoList dnList =
			(this.getXBRLRootDiffInfo() != null) ?
						this.getXBRLRootDiffInfo().getDiffInfoList(resourceLinkModel) : new EmptyDiffInfoList();

		// ResourceLinkModelDiffInfo のインターフェイスがあればオブジェクト同士の厳密な比較をせずに探す。
		for (int i = 0; i < dnList.size(); i++) {
			DiffInfo diff = dnList.get(i);
			// Only ResourceLinkModelDiffInfo entries are considered. The model on the current side
			// is taken from the first or second object, matching isFirst.
			if (diff instanceof ResourceLinkModelDiffInfo) {
				// ResourceLinkModelのリソースが一致するか判定
				ResourceLinkModel firstResourceLinkModel = isFirst() ?
					(ResourceLinkModel)diff.getFirstObject() :
					(ResourceLinkModel)diff.getSecondObject();

				// Matching compares the resources by identity instead of comparing the link model
				// objects, and the first match wins.
				if (firstResourceLinkModel.getResource() == resourceLinkModel.getResource()) {
					return (ResourceLinkModelDiffInfo)diff;
				}
			}
		}
		// 見つからなければnull
		return null;
	}
	
	// アンカーを定義順（スキーマ内の要素宣言順、スキーマ順、インスタンス内の要素順）にソート
	private List sortAnchors(AnchorList anchors){
		
		// The anchors are copied into an ArrayList so that Collections.sort can reorder them
		// without touching the AnchorList.
		List sortedList = new ArrayList();
		
		for(int index = 0; index < anchors.size(); index++){
			sortedList.add(anchors.get(index));
		}
		
		// The comparator caches one index map per schema, taxonomy set and instance. Each list is
		// scanned once per sort instead of once per comparison.
		Collections.sort(sortedList, new Comparator(){
			private Map elementDeclIndexMaps = new HashMap(); // key: XMLSchema, value: Map(key: ElementDecl, value: インデックス)
			private Map schemaIndexMaps = new HashMap(); // key: TaxonomySet, value: Map(key: XMLSchema, value: インデックス)
			private Map instanceIndexMaps = new HashMap(); // key: Instance, value: Map(key: InstanceElement, value: インデックス)
			
			public int compare(Object o1, Object o2) {
				 // Declarations in the same schema are ordered by their declaration position.
				 // Declarations in different schemas are ordered by the position of their schema
				 // in the owning taxonomy set. A declaration in schema 2 sorts after one in schema
				 // 0, whatever their own positions are.
				 if (o1 instanceof ElementDecl && o2 instanceof ElementDecl) {
					 ElementDecl ed1 = (ElementDecl)o1;
					 ElementDecl ed2 = (ElementDecl)o2;
					 XMLSchema s1 = ed1.getOwnerXMLSchema();
					 XMLSchema s2 = ed2.getOwnerXMLSchema();
					 TaxonomySet ts1 = s1.getOwnerTaxonomySet();
					 TaxonomySet ts2 = s2.getOwnerTaxonomySet();
					 if (s1 == s2) {
						 int index1 = indexOfElementDecl(s1, ed1);
						 int index2 = indexOfElementDecl(s2, ed2);
						 if (index1 < index2) {
							 return -1;
						 } else if (index1 > index2) {
							 return 1;
						 }
					 } else {
						 // Each schema's index is read from its own taxonomy set, so schemas from
						 // different sets are compared by their positions in separate lists.
						 int index1 = indexOfSchema(ts1, s1);
						 int index2 = indexOfSchema(ts2, s2);
						 if (index1 < index2) {
							 return -1;
						 } else if (index1 > index2) {
							 return 1;
						 }
					 }
				 } else if (o1 instanceof UserElement && o2 instanceof UserElement) {
					 UserElement userElement1 = (UserElement)o1;
					 UserElement userElement2 = (UserElement)o2;
					 Instance instance1 = userElement1.getOwnerInstance();
					 Instance instance2 = userElement2.getOwnerInstance();
					 int index1 = indexOfInstanceElement(instance1, userElement1);
					 int index2 = indexOfInstanceElement(instance2, userElement2);
					 if (index1 < index2) {
						 return -1;
					 } else if (index1 > index2) {
						 return 1;
					 }
				 }
				 // Mixed anchor types and equal positions return 0. Collections.sort is stable, so
				 // such anchors keep their original list order.
				 return 0; // AnchorListに異なる型のアンカーが混在していると境界ができて無意味なソートができるけど放置する
			}
			
			private int indexOfElementDecl(XMLSchema schema, ElementDecl elementDecl) {
				Map indexMap = (Map)elementDeclIndexMaps.get(schema);
				if (indexMap == null) {
					indexMap = new HashMap();
					ElementDeclList ls1Edl = schema.getElementDecls();
					for (int i2 = 0; i2 < ls1Edl.size(); i2++) {
						indexMap.put(ls1Edl.get(i2), new Integer(i2));
					}
					elementDeclIndexMaps.put(schema, indexMap);
				}
				Integer index = (Integer)indexMap.get(elementDecl);
				// A declaration missing from its schema's list gets -1 and sorts before every
				// declaration that is found.
				return index != null ? index.intValue() : -1;	
			}
			
			private int indexOfSchema(TaxonomySet taxonomySet, XMLSchema schema) {
				Map indexMap = (Map)schemaIndexMaps.get(taxonomySet);
				if (indexMap == null) {
					indexMap = new HashMap();
					XBRLDocumentList ls1Edl = taxonomySet.getAllSchemas();
					for (int i2 = 0; i2 < ls1Edl.size(); i2++) {
						indexMap.put(ls1Edl.get(i2), new Integer(i2));
					}
					schemaIndexMaps.put(taxonomySet, indexMap);
				}
				Integer index = (Integer)indexMap.get(schema);
				// An unknown schema likewise gets -1 and sorts first.
				return index != null ? index.intValue() : -1;	
			}
			
			private int indexOfInstanceElement(Instance instance, UserElement userElement) {
				Map indexMap = (Map)instanceIndexMaps.get(instance);
				if (indexMap == null) {
					indexMap = new HashMap();
					InstanceElementList descendantsAndSelf = instance.getDescendantsAndSelf((InstanceElementFilter)null);
					for (int i = 0; i < descendantsAndSelf.size(); i++) {
						indexMap.put(descendantsAndSelf.get(i), new Integer(i));
					}
					instanceIndexMaps.put(instance, indexMap);
				}
				Integer index = (Integer)indexMap.get(userElement);
				// An element missing from the instance's list gets -1 and sorts ahead of all
				// located elements.
				return index != null ? index.intValue() : -1;
			}
		});
		
		return sortedList;
		
	}

}
