package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclDefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

public class ElementDeclListEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, EditorViewHolder {


	private ExtendedElementDeclListTree m_tree;
	private ElementDeclDefaultMutableTreeNodeCreator declCreator;
	private TaxonomySet m_taxonomySet;
	private TaxonomyEditability m_editability;
	private DefaultValueOptionModel m_defaultValueOption;
	
	/**
	 * Selects the tree node for the first entry of os that maps to one, and ignores later entries
	 * once a node is selected. Returns false when no taxonomy set is loaded or when no entry maps
	 * to a node. Global declarations are selected directly, and local ones are mapped to the
	 * declaration or content type that holds them.
	 */
	private boolean focusObjects(Object[] os){
		if (m_taxonomySet == null) return false;
		for (int i=0; i< os.length; i++){
			Object o = os[i];
			if (o instanceof ElementDecl){
				ElementDecl el = (ElementDecl)o;
				if (XWandUtils.isGlobal(el)){
					selectTreeNode(el);
					return true;
				}else{
					Object userObj = getUserObject(m_taxonomySet, el);
					if (userObj != null){
						selectTreeNode(userObj);
						return true;
					}
				}
			} else if (o instanceof AttrDecl){
				AttrDecl at = (AttrDecl)o;
				if (XWandUtils.isGlobal(at)){
					selectTreeNode(at);
					return true;
				}else{
					Object userObj = getUserObject(m_taxonomySet, at);
					if (userObj != null){
						selectTreeNode(userObj);
						return true;
					}
				}
			} else if (o instanceof GroupDecl){
				// Only global group and attribute group declarations can be selected here; local
				// ones fall through to the next entry.
				GroupDecl gr = (GroupDecl)o;
				if (XWandUtils.isGlobal(gr)){
					selectTreeNode(gr);
					return true;
				}
			} else if (o instanceof AttrGroupDecl){
				AttrGroupDecl ag = (AttrGroupDecl)o;
				if (XWandUtils.isGlobal(ag)){
					selectTreeNode(ag);
					return true;
				}
			} else if (o instanceof SimpleType){
				SimpleType si = (SimpleType)o;
				if (XWandUtils.isGlobal(si)){
					selectTreeNode(si);
					return true;
				}else{
					Object userObj = getUserObject(m_taxonomySet, si);
					if (userObj != null){
						selectTreeNode(userObj);
						return true;
					}
				}
			} else if (o instanceof ContentType){
				ContentType ct = (ContentType)o;
				if (XWandUtils.isGlobal(ct)){
					selectTreeNode(ct);
					return true;
				}else{
					// A local content type is shown through its element declaration, not through a
					// content type node.
					ElementDecl el = XWandUtils.getElementDecl(m_taxonomySet, ct);
					if (el != null){
						selectTreeNode(el);
						return true;
					}
				}
			} else if (o instanceof Facet){
				Facet facet = (Facet)o;
				Object userObj = getUserObject(m_taxonomySet, facet);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if (o instanceof Particle){
				Particle p = (Particle)o;
				Object userObj = getUserObject(m_taxonomySet, p);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if(o instanceof AnyAttr){
				AnyAttr anyAttr = (AnyAttr)o;
				Object userObj = getUserObject(m_taxonomySet, anyAttr);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if(o instanceof AttrGroupRef){
				AttrGroupRef ref = (AttrGroupRef)o;
				Object userObj = getUserObject(m_taxonomySet, ref);
				if (userObj != null){
					selectTreeNode(userObj);
					return true;
				}
			} else if (o instanceof Node){
				Node node = (Node)o;
				ElementDecl el = XWandUtils.getElementDecl(m_taxonomySet, node);
				if (el != null){
					selectTreeNode(el);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * These getUserObject overloads find the holder of a local item and prefer the element
	 * declaration over the content type. Null means neither was found.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, SimpleType si) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, si);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, si);
			if (ct != null){
				return ct;
			}
		}
		return null;
	}
	/**
	 * For a facet, the simple type is tried between the element declaration and the content type.
	 */
	private Object getUserObject(TaxonomySet taxonomySet, Facet facet) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, facet);
		if (el != null){
			return el;
		}else {
			SimpleType si = XWandUtils.getSimpleType(taxonomySet, facet);
			if (si != null){
				return si;
			}else{
				ContentType ct = XWandUtils.getContentType(taxonomySet, facet);
				if (ct != null){
					return ct;
				}
			}
		}
		return null;
	}

	private Object getUserObject(TaxonomySet taxonomySet, Particle particle) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, particle);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, particle);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	private Object getUserObject(TaxonomySet taxonomySet, AttrDecl attrDecl) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, attrDecl);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, attrDecl);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	private Object getUserObject(TaxonomySet taxonomySet, AnyAttr anyAttr) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, anyAttr);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, anyAttr);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	private Object getUserObject(TaxonomySet taxonomySet, AttrGroupRef ref) {
		ElementDecl el = XWandUtils.getElementDecl(taxonomySet, ref);
		if (el != null){
			return el;
		}else{
			ContentType ct = XWandUtils.getContentType(taxonomySet, ref);
			if (ct != null){
				return ct;
			}
		}
		return null;		
	}
	
	//TaxonomySetの変更
	protected void taxonomyChanged(TaxonomySetModel t) {
		// Order matters here: the creator is built from the new taxonomy set and installed on the
		// tree before makeMap and the selection refresh run.
		m_taxonomySet = t.getTaxonomySet();
		declCreator = new ElementDeclDefaultMutableTreeNodeCreator(m_taxonomySet);
		m_tree.setTreeNodeCreator(declCreator);
		makeMap();
		this.treeSelectionChanged();
		this.repaint();
	}

	
	/**
	 * Commands run through the parent component rather than through this pane.
	 */
	protected boolean executeCommand(Command comm)
			throws CommandExecutionException, UnpermittedCommandException {
		return CommandUtils.executeCommand(this.getParent(),comm);
	}

	private void copyElements(Object[] ele) {
		XMLSchema schema = getSelectedSchema();
		// Copies go into the selected schema only when it is one of the editable target schemas
		// for element declarations. Otherwise the first such schema is used.
		if(schema == null || !m_editability.getTargetSchemas(ElementDecl.class).contains(schema))
			schema = m_editability.getFirstTargetSchema(ElementDecl.class);
		// contentModels and insertBefores are parallel lists. Each accepted copy adds exactly one
		// entry to both, and the final size check relies on that.
		List contentModels = new ArrayList();
		List insertBefores = new ArrayList();
		// Ids and names handed out in this batch are not yet in the schema. They are passed to the
		// name and id generators so that two copies of the same item stay distinct.
		Set copiedIds = new HashSet();
		Set copiedNames = new HashSet();
		for (int i = 0; i < ele.length; i++) {
			ContentModelModel model;
			if(ele[i] instanceof ContentModelModel)
				model = CMUtils.cloneContentModelModel(schema,null,((ContentModelModel)ele[i]).getUserObject(),true);
			else
				model = CMUtils.cloneContentModelModel(schema,null,ele[i],true);
			// Items that cannot be cloned are skipped without touching either list.
			if (model == null) {
				continue;
			}
			String newId = null;
			String newName = null;
			// element declaration
			if (model.getContentModelType() == 1) {
				ElementDecl edecl = ((ElementDeclModel)model).getElementDecl();
				// A name is changed only when it clashes with the target schema. The new name is
				// derived from a base such as "copyOfSales" for "Sales".
				if (edecl != null && edecl.getName() != null) {
					if(schema.getElementDeclByName(edecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultElementName(schema, null, "copyOf" + edecl.getName(),copiedNames);
						edecl.setName(newName);
					}
				}
				if (edecl != null) {
					// An element gets a fresh id whenever it has one or is an item or tuple, even
					// without a clash, which differs from attributes. The base is taken after any
					// rename: a copy renamed to "copyOfSales" gets the base "id_copyOfSales" when
					// there is no default value option.
					if ((edecl.getId() != null)
							|| edecl.isItemDecl() || edecl.isTupleDecl()) {
						String newIdBase = null;
						if(m_defaultValueOption != null){
							newIdBase = m_defaultValueOption.getElementId(edecl);
						}else{
							newIdBase = new StringBuffer().append("id_").append(edecl.getName()).toString();
						}
						// An empty or null base leaves newId null, and that null is still passed
						// to setId.
						if (newIdBase != null && newIdBase.length() > 0) {
							newId = com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils.getDefaultElementId(schema, null, newIdBase,copiedIds);
						}
						edecl.setId(newId);
					}
				}
				ElementDecl nextSibling = getNextSiblingElementDecl();
				// A next sibling from another schema cannot serve as the insertion point, so a
				// null one is used instead.
				if(nextSibling != null && !schema.getElementDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new ElementDeclModel(nextSibling));
			// attribute declaration
			} else if (model.getContentModelType() == 4) {
				AttrDecl adecl = ((AttrDeclModel)(model)).getAttrDecl();
				if (adecl != null && adecl.getName() != null) {
					if(schema.getAttrDeclByName(adecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultAttrDeclName(schema, null, "copyOf" + adecl.getName(),copiedNames);
						adecl.setName(newName);
					}
				}
				// An attribute id is replaced only when it clashes with an existing attribute id
				// in the schema.
				if (adecl != null && adecl.getId() != null) {
					if(schema.getAttrDeclById(adecl.getId()) != null){
						String newIdBase = null;
						if(m_defaultValueOption != null){
							newIdBase = m_defaultValueOption.getElementId(adecl);
						}else{
							newIdBase = new StringBuffer().append("id_").append(adecl.getName()).toString();
						}
						if (newIdBase != null && newIdBase.length() > 0) {
							newId = com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils.getDefaultElementId(schema, null, newIdBase,copiedIds);
						}
						adecl.setId(newId);
					}
				}
				AttrDecl nextSibling = getNextSiblingAttrDecl();
				if(nextSibling != null && !schema.getAttrDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new AttrDeclModel(nextSibling));
			// simple type
			} else if (model.getContentModelType() == 16) {
				SimpleType stype = ((SimpleTypeModel)(model)).getSimpleType();
				if (stype != null && stype.getName() != null) {
					if(schema.getSimpleTypeByName(stype.getName()) != null){
						newName = TaxonomyUtils.getDefaultTypeName(schema, null, "copyOf" + stype.getName(),copiedNames);
						stype.setName(newName);
					}
				}
				SimpleType nextSibling = getNextSiblingSimpleType();
				if(nextSibling != null && !schema.getSimpleTypes().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new SimpleTypeModel(nextSibling));
			// content types
			} else if (model.getContentModelType() == 32 || model.getContentModelType() == 64) {
				// Types 32 and 64 share this branch. The insertion point is wrapped as simple or
				// complex content according to the sibling's own kind.
				ContentType ctype = ((ContentTypeModel)(model)).getContentType();
				if (ctype != null && ctype.getName() != null) {
					if(schema.getContentTypeByName(ctype.getName()) != null){
						newName = TaxonomyUtils.getDefaultTypeName(schema, null, "copyOf" + ctype.getName(),copiedNames);
						ctype.setName(newName);
					}
				}
				ContentType nextSibling = getNextSiblingContentType();
				if(nextSibling != null && !schema.getContentTypes().contains(nextSibling)){
					nextSibling = null;
				}
				// 1: simple content, 2: complex content
				if (nextSibling != null && nextSibling.getContentType() == 1) {
					insertBefores.add(new SimpleContentModel((SimpleContent)nextSibling));
				} else if (nextSibling != null && nextSibling.getContentType() == 2) {
					insertBefores.add(new ComplexContentModel((ComplexContent)nextSibling));
				} else {
					// When there is no usable sibling, a simple content model around null stands
					// in for either kind.
					insertBefores.add(new SimpleContentModel(null));
				}
			// group declaration
			} else if(model.getContentModelType() == 4096){
				GroupDecl gDecl = ((GroupDeclModel)(model)).getGroupDecl();
				if(gDecl != null && gDecl.getName() != null){
					if(schema.getGroupDeclByName(gDecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultGroupDeclName(schema, null, "copyOf" + gDecl.getName(),copiedNames);
						gDecl.setName(newName);
					}
				}
				GroupDecl nextSibling = getNextSiblingGroupDecl();
				if(nextSibling != null && !schema.getGroupDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new GroupDeclModel(nextSibling));
			// attribute group declaration
			} else if(model.getContentModelType() == 8192){
				AttrGroupDecl agDecl = ((AttrGroupDeclModel)(model)).getAttrGroupDecl();
				if(agDecl != null && agDecl.getName() != null){
					if(schema.getAttrGroupDeclByName(agDecl.getName()) != null){
						newName = TaxonomyUtils.getDefaultAttrGroupDeclName(schema, null, "copyOf" + agDecl.getName(),copiedNames);
						agDecl.setName(newName);
					}
				}
				AttrGroupDecl nextSibling = getNextSiblingAttrGroupDecl();
				if(nextSibling != null && !schema.getAttrGroupDecls().contains(nextSibling)){
					nextSibling = null;
				}
				insertBefores.add(new AttrGroupDeclModel(nextSibling));
			} else
				continue;
			contentModels.add(model);
			if (newId != null) {
				copiedIds.add(newId);
			}
			if (newName != null) {
				copiedNames.add(newName);
			}
		}

		ContentModelModel[] cont = (ContentModelModel[])contentModels.toArray(new ContentModelModel[contentModels.size()]);
		ContentModelModel[] insert = (ContentModelModel[])insertBefores.toArray(new ContentModelModel[insertBefores.size()]);

		// Nothing is added when no item was copied.
		if (cont.length > 0 &&insert.length > 0 && cont.length == insert.length)
			addElements(cont, insert,MessageCreator.createMessage("taxeditor.command.addElement"));
	}
		
}
