/*
 * Builds rows for resource links, such as labels, references or instance footnotes, under each
 * role. The resource link comes from the instance's footnote link when the link type is 6,
 * otherwise from the taxonomy set. Its anchors are sorted into document order, and each anchor row
 * is followed by its resource-model rows for that role. A resource-model row gets its diff info by
 * matching the resource by identity. Static identity-based indexOf helpers supply the positions
 * used by the sort.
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
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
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
import java.util.List;

/**
 * ResourceLinkの比較結果テーブルモデル クラス
 */
public class DiffTableModelForResourceLinks extends DiffTableModelForLinks {
	
	/**
	 * コンストラクタ
	 * 
	 * @param linkType リンクタイプ（{@link LinkInformation#TYPE_LABEL}
	 * または{@link LinkInformation#TYPE_REFERENCE}または{@link XLinkDecl#TYPE_FOOTNOTE}）
	 */
	public DiffTableModelForResourceLinks(short linkType) {
		super(linkType);
	}

	/**
	 * Anchor rows go at the given level, normally 1 under the role row, and their resources go one
	 * level deeper. The same anchors are listed again for every role.
	 */
	protected void embedLinkModel(List diffTypeList, List diffNodeList,
	String role, int level) {
		TaxonomySet taxonomySet = isFirst() ? getFirstTaxonomySet() : getSecondTaxonomySet();
		Instance instance = isFirst() ? getFirstInstance() : getSecondInstance();
		
		ResourceLink rl = null;
		// footnote links come from the instance
		if (getLinkType() == 6) {
			rl = instance.getFootnoteLink();
		} else {
			rl = taxonomySet.getResourceLink(getLinkType());
		}
		// Sorting makes the row order follow the declaration or document order rather than the
		// order the link returns anchors in.
		List anchorList = sortAnchors(rl.getAnchors());
		for (int j = 0, size = anchorList.size(); j < size; j++) {
			Anchor anchor = (Anchor)anchorList.get(j);
			DiffType diffType = new DiffType(DiffType.TYPE_IDENTICAL);
			diffTypeList.add(diffType);
			// Element declarations use the taxonomy-set diff info and user elements use the
			// instance diff info, each with no separate diff info of its own.
			if (anchor instanceof ElementDecl) {
				diffNodeList.add(new DiffNodeForElementDecl(getTaxonomySetDiffInfo(),
					null, (ElementDecl)anchor, diffType, isFirst(), level));
			} else if (anchor instanceof UserElement) {
				diffNodeList.add(new DiffNodeForUserElement(getInstanceDiffInfo(),
					null, (UserElement)anchor, diffType, isFirst(), level));
			}
			// Only resources under the current role are listed, in ordering-filtered order.
			LinkModelList resourceModels =
				rl.getResourceModels(anchor, ResourceLink.FILTER_ORDERING, role, null);
			for (int k = 0, size2 = resourceModels.size(); k < size2; k++) {
				ResourceLinkModel rlm = (ResourceLinkModel)resourceModels.get(k);
				embedResourceLinkModel(rlm, diffTypeList, diffNodeList, level + 1);
			}
		}
	}
	
	/**
	 * Resources are leaves here: one row per model, and no children are looked up.
	 */
	private void embedResourceLinkModel(ResourceLinkModel rlm,
	List diffTypeList, List diffNodeList, int level) {
		ResourceLinkModelDiffInfo lrmDiffInfo = findResourceLinkModelDiffInfo(rlm);
		DiffType diffType = getDiffType(lrmDiffInfo);
		diffTypeList.add(diffType);
		diffNodeList.add(new DiffNodeForResourceLinkModel(getXBRLRootDiffInfo(),
			lrmDiffInfo, rlm, diffType, isFirst(), level));
	}
	
	/**
	 * Same matching as for relation links, but the match is on identity of the resource held by
	 * this side's object. It returns null when nothing matches or when there is no root diff info.
	 */
	private ResourceLinkModelDiffInfo findResourceLinkModelDiffInfo(ResourceLinkModel m) {
		DiffInfoList list = (getXBRLRootDiffInfo() != null) ?
			getXBRLRootDiffInfo().getDiffInfoList(m) : new EmptyDiffInfoList();
		for (int i = 0, size = list.size(); i < size; i++) {
			DiffInfo info = list.get(i);
			if (!(info instanceof ResourceLinkModelDiffInfo)) continue;
			ResourceLinkModelDiffInfo lrmInfo = (ResourceLinkModelDiffInfo)info;
			ResourceLinkModel included = isFirst() ? 
				(ResourceLinkModel)lrmInfo.getFirstObject() :
				(ResourceLinkModel)lrmInfo.getSecondObject();
			if (included.getResource() != m.getResource()) continue;
			return lrmInfo;
		}
		return null;
	}

	/**
	 * The anchors are copied into a new ArrayList for Collections.sort, so the link's own
	 * AnchorList is left unchanged.
	 */
	private List sortAnchors(AnchorList anchorList) {
		List list = new ArrayList();
		for (int k = 0, size2 = anchorList.size(); k < size2; k++) {
			list.add(anchorList.get(k));
		}
		Collections.sort(list, new Comparator() {
			// Built from the first compared user element's owner instance and then reused for the
			// rest of this sort. This avoids walking the instance tree on every comparison.
			private InstanceElementList instanceElements;
			
			public int compare(Object o1, Object o2) {
				// A pair of different kinds, for example a declaration and a user element, falls
				// through to 0.
				if (o1 instanceof ElementDecl && o2 instanceof ElementDecl) {
					ElementDecl ed1 = (ElementDecl)o1;
					ElementDecl ed2 = (ElementDecl)o2;
					XMLSchema xs1 = ed1.getOwnerXMLSchema();
					XMLSchema xs2 = ed2.getOwnerXMLSchema();
					// In the same schema, declaration order decides.
					if (xs1 == xs2) {
						ElementDeclList eds = xs1.getElementDecls();
						int i1 = indexOf(eds, ed1);
						int i2 = indexOf(eds, ed2);
						if (i1 < i2) return -1;
						else if (i1 > i2) return 1;
					} else {
						// In different schemas, the schemas' positions in the taxonomy-set list
						// (taken from xs1's owner) decide, so all declarations of an earlier
						// schema sort first.
						XBRLDocumentList xss = xs1.getOwnerTaxonomySet().getAllSchemas();
						int i1 = indexOf(xss, xs1);
						int i2 = indexOf(xss, xs2);
						if (i1 < i2) return -1;
						else if (i1 > i2) return 1;
					}
				} else if (o1 instanceof UserElement && o2 instanceof UserElement) {
					UserElement ue1 = (UserElement)o1;
					UserElement ue2 = (UserElement)o2;
					if (instanceElements == null) {
						// A null filter is passed so that every element in the instance, including
						// the instance itself, gets a position.
						instanceElements = ue1.getOwnerInstance().getDescendantsAndSelf((InstanceElementFilter)null);
					}
					int i1 = indexOf(instanceElements, ue1);
					int i2 = indexOf(instanceElements, ue2);
					if (i1 < i2) return -1;
					else if (i1 > i2) return 1;
				}
				return 0;	// ties keep their original order
			}
		});
		return list;
	}
	
	/**
	 * Compares by reference, not equals, and returns -1 when absent. An absent item therefore
	 * sorts before any found one: for example -1 against 3 gives -1 in compare.
	 */
	public static final int indexOf(ElementDeclList l, ElementDecl d) {
		for (int i = 0, size = l.size(); i < size; i++) {
			if (l.get(i) == d) return i;
		}
		return -1;
	}
	
	public static final int indexOf(InstanceElementList l, InstanceElement e) {
		for (int i = 0, size = l.size(); i < size; i++) {
			if (l.get(i) == e) return i;
		}
		return -1;
	}
	
	public static final int indexOf(XBRLDocumentList l, XBRLDocument d) {
		for (int i = 0, size = l.size(); i < size; i++) {
			if (l.get(i) == d) return i;
		}
		return -1;
	}
}
