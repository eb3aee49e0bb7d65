/*
 * Feeds the top-level components of every schema in a taxonomy set to a ListCreateHandler. For
 * each schema it walks the element, attribute, attribute group and group declarations, then the
 * simple and content types, in that order. Standard XBRL schemas are skipped when the flag is on.
 * createObjectList gathers the same stream into a list, and getSchemaComponentOrder ranks
 * components by kind in matching order for sorting.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

import java.util.ArrayList;
import java.util.List;

/**
 * タクソノミセットの各スキーマのトップレベルのスキーマ構成要素 (要素宣言、属性宣言、属性グループ宣言、
 * グループ宣言、型定義の順) を並べる ListCreator。XBRL 標準スキーマは除外することができる。
 */
public class ElementDeclListCreator implements ListCreator {
	/**
	 * May be null; createList then adds nothing.
	 */
	private TaxonomySet taxonomySet;
	/**
	 * When true, schemas that XWandUtils.isXbrlStdXMLSchema reports as standard are left out.
	 */
	private boolean xbrlStdSchemaIgnored;

	public ElementDeclListCreator() {
		// Starts with no taxonomy set, so setTaxonomySet must be called before createList gives
		// any result.
		this(null, false);
	}

	public ElementDeclListCreator(TaxonomySet taxonomySet) {
		this(taxonomySet, false);
	}

	public ElementDeclListCreator(TaxonomySet taxonomySet, boolean xbrlStdSchemaIgnored) {
		this.taxonomySet = taxonomySet;
		this.xbrlStdSchemaIgnored = xbrlStdSchemaIgnored;
	}

	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}

	public boolean isXbrlStdSchemaIgnored() {
		return xbrlStdSchemaIgnored;
	}

	public void setXbrlStdSchemaIgnored(boolean xbrlStdSchemaIgnored) {
		this.xbrlStdSchemaIgnored = xbrlStdSchemaIgnored;
	}

	public void createList(final ListCreateHandler handler) {
		// A null set is treated as empty, and the handler is never called.
		if (taxonomySet == null) {
			return;
		}
		// Schema order and the order within each list come from the taxonomy set; nothing is
		// sorted here.
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		for (int i = 0, size = schemas.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema)schemas.get(i);
			// Skips the whole schema, so none of its components reach the handler.
			if (xbrlStdSchemaIgnored && XWandUtils.isXbrlStdXMLSchema(schema)) {
				continue;
			}
			ElementDeclList elementDecls = schema.getElementDecls();
			for (int j = 0, n = elementDecls.size(); j < n; j++) {
				handler.add(elementDecls.get(j));
			}
			AttrDeclList attrDecls = schema.getAttrDecls();
			for (int j = 0, n = attrDecls.size(); j < n; j++) {
				handler.add(attrDecls.get(j));
			}
			AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
			for (int j = 0, n = attrGroupDecls.size(); j < n; j++) {
				handler.add(attrGroupDecls.get(j));
			}
			GroupDeclList groupDecls = schema.getGroupDecls();
			for (int j = 0, n = groupDecls.size(); j < n; j++) {
				handler.add(groupDecls.get(j));
			}
			// Simple types and content types are both type definitions and share rank 4 in
			// getSchemaComponentOrder.
			SimpleTypeList simpleTypes = schema.getSimpleTypes();
			for (int j = 0, n = simpleTypes.size(); j < n; j++) {
				handler.add(simpleTypes.get(j));
			}
			ContentTypeList contentTypes = schema.getContentTypes();
			for (int j = 0, n = contentTypes.size(); j < n; j++) {
				handler.add(contentTypes.get(j));
			}
		}
	}

	/**
	 * タクソノミセットのスキーマ構成要素を createList と同じ順に並べたリストを返す。
	 */
	public static List createObjectList(TaxonomySet taxonomySet, boolean xbrlStdSchemaIgnored) {
		final List list = new ArrayList();
		// The handler closes over the final local list, so components arrive in the same order
		// createList produces them.
		new ElementDeclListCreator(taxonomySet, xbrlStdSchemaIgnored).createList(new ListCreateHandler() {
			public void add(Object obj) {
				list.add(obj);
			}
		});
		return list;
	}

	/**
	 * スキーマ構成要素の種類の並び順 (要素宣言 0、属性宣言 1、属性グループ宣言 2、グループ宣言 3、型定義 4、その他 5) を返す。
	 */
	public static int getSchemaComponentOrder(Object obj) {
		// Checked in this order, so the first matching kind gives the rank; DerivedType covers
		// both simple and content types, and anything else ranks 5.
		if (obj instanceof ElementDecl) {
			return 0;
		}
		if (obj instanceof AttrDecl) {
			return 1;
		}
		if (obj instanceof AttrGroupDecl) {
			return 2;
		}
		if (obj instanceof GroupDecl) {
			return 3;
		}
		if (obj instanceof DerivedType) {
			return 4;
		}
		return 5;
	}
}
