/*
 * Tree node for an element declaration. It resolves the element's type and shows it as a single
 * child: a simple content, complex content or simple type node.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

public final class ElementDeclTreeNode extends ContentModelTreeNode {

	public ElementDeclTreeNode(ElementDeclModel elementDeclModel) {
		super(elementDeclModel);
	}

	public void setElementDeclModel(ElementDeclModel elementDeclModel) {
		setUserObject(elementDeclModel);
	}

	public ElementDeclModel getElementDeclModel() {
		return (ElementDeclModel) getUserObject();
	}

	public void rebuild(boolean rebuildFlag) {

		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();

		ElementDeclModel elementDeclModel = getElementDeclModel();

		ElementDecl elementDecl = elementDeclModel.getElementDecl();
		XMLSchema schema = elementDeclModel.getXMLSchema();
		// Inline definitions win: an inline content type is used first, then an inline simple
		// type.
		DerivedType derivedType = null;
		boolean isContentType = false;
		if (elementDecl.getContentType() != null) {
			derivedType = elementDecl.getContentType();
			isContentType = true;
		} else {
			derivedType = elementDecl.getSimpleType();
		}

		// When there is no inline type and XWandUtils.isXbrlStdNsURI rejects the type namespace,
		// the type is looked up by namespace and local name in the owning taxonomy set, content
		// type before simple type. The schema then switches to the one that declares the found
		// type.
		if ((derivedType == null)
				&& (!XWandUtils.isXbrlStdNsURI(elementDecl
						.getTypeNamespaceURI()))) {
			TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema()
					.getOwnerTaxonomySet();
			derivedType = XWandUtils.getContentType(taxonomySet, elementDecl
					.getTypeNamespaceURI(), elementDecl.getTypeLocalName());
			if (derivedType != null) {
				isContentType = true;
			} else {
				derivedType = XWandUtils.getSimpleType(taxonomySet, elementDecl
						.getTypeNamespaceURI(), elementDecl.getTypeLocalName());
			}
			if (derivedType != null) {
				schema = derivedType.getOwnerXMLSchema();
			}
		}

		// An unresolved type leaves the node with no children, since they were already removed
		// above.
		if (derivedType == null) {
			return;
		}

		ContentModelTreeNode child;
		boolean simpleContentFlag = isSimpleContent(derivedType);

		if (m_treeNodePool.containsKey(derivedType)) {
			child = m_treeNodePool.getTreeNode(derivedType);
			if (rebuildFlag)
				child.rebuild(rebuildFlag);
		} else {
			// For example, an element whose named type resolves through getContentType to a
			// content that is not simple gets a ComplexContentTreeNode, and a resolved simple type
			// always gets a SimpleTypeTreeNode. The element declaration, not the model's root, is
			// passed as each child model's root object.
			if (isContentType) {
				if (simpleContentFlag) {
					child = new SimpleContentTreeNode(
							new SimpleContentModel(schema, elementDecl,
									(SimpleContent) derivedType));
				} else {
					child = new ComplexContentTreeNode(
							new ComplexContentModel(schema, elementDecl,
									(ComplexContent) derivedType));
				}
			} else {
				child = new SimpleTypeTreeNode(new SimpleTypeModel(schema,
						elementDecl, (SimpleType) derivedType));
			}
			child.rebuild(rebuildFlag);
		}

		add(child);

		m_treeNodePool.clear();

	}

}
