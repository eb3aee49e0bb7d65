/*
 * Builds a three-level tree through a TreeCreateHandler: the element declaration is the root, each
 * Reference reached over its resource links of type code 5 becomes a child, and each part of that
 * reference goes beneath it. Callers set the declaration and the optional roles before calling
 * createTreeNode, which reads them at that moment.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * 要素宣言の参照の木を作る。ルートは要素宣言、その子は参照リンクで結ばれた参照 (Reference)、
 * 参照の子はその部品 (Part)。拡張リンクロール・参照のロールが設定されていればそれに合うものだけを含む。
 */
public class ReferenceLinkTreeCreator implements TreeCreator {
	private TaxonomySet taxonomySet;
	private ElementDecl elementDecl;
	private String linkRole;
	private String referenceRole;

	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}

	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	public String getLinkRole() {
		return linkRole;
	}

	public void setLinkRole(String linkRole) {
		this.linkRole = linkRole;
	}

	public String getReferenceRole() {
		return referenceRole;
	}

	public void setReferenceRole(String referenceRole) {
		this.referenceRole = referenceRole;
	}

	public void createTreeNode(TreeCreateHandler handler) {
		// The root node is created even when elementDecl is null, so the handler always receives a
		// root; in that case nothing is added under it.
		Object root = handler.createNode(elementDecl);
		if (elementDecl == null) {
			return;
		}
		// Passes ResourceLink.FILTER_RESOLVING_AND_ORDERING together with linkRole and
		// referenceRole; children are added in the order of the returned list.
		LinkModelList models = elementDecl.getResourceLinkModels((short)5, ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				null, linkRole, null, referenceRole);
		for (int i = 0, size = models.size(); i < size; i++) {
			Resource resource = ((ResourceLinkModel)models.get(i)).getResource();
			// Resources that are not References are skipped, together with their parts.
			if (!(resource instanceof Reference)) {
				continue;
			}
			Object referenceNode = handler.createNode(resource);
			handler.addChild(root, referenceNode);
			PartList parts = ((Reference)resource).getParts();
			for (int j = 0, count = parts.size(); j < count; j++) {
				handler.addChild(referenceNode, handler.createNode(parts.get(j)));
			}
		}
	}
}
