package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ElementDeclListEditorPane
		extends AbstractEditorPane
		implements ModelEventListener, ModelSelectionListener, EditorViewHolder {

	private ExtendedElementDeclListTree	m_tree;
	private TaxonomyEditability			m_editability		= null;

	protected void addAttrGroup() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		// If the selected schema cannot take attribute groups, the first schema that can is used.
		// Without any such schema nothing is added.
		if (schema == null || !m_editability.getTargetSchemas(AttrGroupDecl.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(AttrGroupDecl.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newAttrGroup";
		// One new declaration is created for each selected tree node, with at least one when
		// nothing is selected. For example, three selected nodes yield three attribute groups.
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		// Names handed out earlier in this loop are passed back in, so each generated name differs
		// from those before it in the same batch.
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultAttrGroupDeclName(
							schema,
							null,
							defaultName,
							newNames);
			AttrGroupDecl attrGroupDecl = schema.createAttrGroupDecl();
			attrGroupDecl.setName(name);

			AttrGroupDecl nextDecl  = getNextSiblingAttrGroupDecl();
			// A sibling from another schema is not a valid insertion anchor, so it is dropped. A
			// null anchor wraps into a model holding null.
			if (nextDecl != null && !schema.getAttrGroupDecls().contains(nextDecl)) {
				nextDecl = null;
			}
			addModels[i]	= new AttrGroupDeclModel(attrGroupDecl);
			nextModels[i]	= new AttrGroupDeclModel(nextDecl);
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addElement"));
	}
	protected void addSimpleType() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		// The selected schema is kept only when it can take simple types. Otherwise the first such
		// schema is used.
		if (schema == null || !m_editability.getTargetSchemas(SimpleType.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(SimpleType.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newSimpleType";
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultTypeName(
							schema,
							null,
							defaultName,
							newNames);
			SimpleType st = schema.createSimpleType();
			st.setName(name);
			// New simple types start as restrictions of xs:string.
			st.setBase("http://www.w3.org/2001/XMLSchema", "string");

			SimpleType nextType  = getNextSiblingSimpleType();
			if (nextType != null && !schema.getSimpleTypes().contains(nextType)) {
				nextType = null;
			}
			addModels[i]	= new SimpleTypeModel(st);
			nextModels[i]	= new SimpleTypeModel(nextType);
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addSimpleType"));
	}
	protected void addSimpleContent() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		if (schema == null || !m_editability.getTargetSchemas(SimpleContent.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(SimpleContent.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newItemType";
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultTypeName(
							schema,
							null,
							defaultName,
							newNames);
			SimpleContent st = schema.createSimpleContent();
			st.setName(name);
			// New item types start from the XBRL instance stringItemType.
			st.setBase("http://www.xbrl.org/2003/instance", "stringItemType");
			// The shared nonNumericItemAttrs group is referenced when the schema offers it.
			// Otherwise the id and contextRef attributes are declared one by one.
			AttrGroupRef nonNumericItemAttrs = getNonNumericItemAttrs(schema);
			if (nonNumericItemAttrs != null) {
				st.addAttrGroupRef(nonNumericItemAttrs);
			} else {
				st.addAttrDecl(getIdAttrDecl(schema));
				st.addAttrDecl(getContextRefAttrDecl(schema));
			}

			ContentType nextType  = getNextSiblingContentType();
			if (nextType != null && !schema.getContentTypes().contains(nextType)) {
				nextType = null;
			}
			SimpleContentModel	scm = new SimpleContentModel(st);
			ContentTypeModel	ctm;
			// 1: simple content, 2: complex content
			if (nextType != null && nextType.getContentType() == 1) {

				// The anchor model is built with the same declaration passed as both the old and
				// the new value.
				SimpleContent next = (SimpleContent) nextType;
				ctm = new SimpleContentModel(schema, next, next);
			} else if (nextType != null && nextType.getContentType() == 2) {

				ComplexContent next = (ComplexContent) nextType;
				ctm = new ComplexContentModel(schema, next, next);
			} else {
				// No anchor yields a model whose schema and declarations are all null.
				ctm = new SimpleContentModel(null, null, null);
			}
			addModels[i]	= scm;
			nextModels[i]	= ctm;
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addContentType"));
	}
	protected void addComplexContent() {

		// 要素追加
		XMLSchema schema = getSelectedSchema();
		if (schema == null || !m_editability.getTargetSchemas(ComplexContent.class).contains(schema)) {
			schema = m_editability.getFirstTargetSchema(ComplexContent.class);
		}
		if (schema == null) {
			return;
		}

		String	defaultName	= "newTupleType";
		int		cmdCount	= JTreeUtils.getSelectedTreeNodes(m_tree).length;
		if (cmdCount == 0) cmdCount = 1;
		ContentModelModel[] addModels	= new ContentModelModel[cmdCount];
		ContentModelModel[] nextModels	= new ContentModelModel[cmdCount];
		Set	newNames	= new HashSet();
		for (int i = 0; i < cmdCount; i++) {
			String name = TaxonomyUtils.getDefaultTypeName(
							schema,
							null,
							defaultName,
							newNames);
			ComplexContent st = schema.createComplexContent();
			st.setName(name);
			// The tuple attribute group is referenced when the schema offers it. Otherwise only
			// the id attribute is declared.
			AttrGroupRef tupleAttrs = getTupleAttrs(schema);
			if (tupleAttrs != null) {
				st.addAttrGroupRef(tupleAttrs);
			} else {
				st.addAttrDecl(getIdAttrDecl(schema));
			}

			// As for item types, the anchor may be either kind of content type, so both kinds are
			// handled below.
			ContentType nextType  = getNextSiblingContentType();
			if (nextType != null && !schema.getContentTypes().contains(nextType)) {
				nextType = null;
			}
			ComplexContentModel	ccm = new ComplexContentModel(st);
			ContentTypeModel	ctm;
			// 1: simple content, 2: complex content
			if (nextType != null && nextType.getContentType() == 1) {

				SimpleContent next = (SimpleContent) nextType;
				ctm = new SimpleContentModel(schema, next, next);
			} else if (nextType != null && nextType.getContentType() == 2) {

				ComplexContent next = (ComplexContent) nextType;
				ctm = new ComplexContentModel(schema, next, next);
			} else {
				ctm = new SimpleContentModel(null, null, null);
			}
			addModels[i]	= ccm;
			nextModels[i]	= ctm;
			newNames.add(name);
		}
		addElements(addModels,
			nextModels,
			MessageCreator.createMessage(
					"taxeditor.command.addContentType"));
	}

	protected void removeElement() {

		DefaultSequenceCommand deletionSequence = new DefaultSequenceCommand(
			this,
			MessageCreator.createMessage("taxeditor.command.removeElements"));

		TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		Object nextSelectedObject = null;

		List	oldNodeObjects	= new ArrayList();

		try {
			for (int i = 0; i < selectedNodes.length; i++) {

				DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
					selectedNodes[i];

				// 削除後に選択する次/前ノードを取得する
				DefaultMutableTreeNode nextNode = JTreeUtils.getNextOrPreviousTreeNode(currentNode);
				// Moving onto the root would select the invisible parent, so the selection is
				// cleared instead.
				if (nextNode == currentNode.getRoot()) {

					// 次ノードが Tree ルートノードの場合は選択解除
					nextNode = null;
				}
	
				Object nodeObject = currentNode.getUserObject();					
				// The selection target is overwritten on every pass, before the editability check,
				// so after deletion the tree selects the neighbour of the last selected node, even
				// when that node was skipped.
				nextSelectedObject = nextNode != null ? nextNode.getUserObject() : null;

				if		(nodeObject instanceof ElementDecl) {
	
					// 各 Command 生成
					ElementDecl elementDecl = (ElementDecl) nodeObject;
					if (m_editability != null &&
						!m_editability.isEditable(elementDecl)) {

						// Non-editable declarations are skipped silently, so a mixed selection
						// deletes only its editable part.
						continue;
					}
					if (XWandUtils.getReferringLinks(elementDecl).length > 0) {
	
						String message = MessageCreator.createMessage(
							"common_xwand.msgElemDeclReferencedByLinks",
							new Object[] {
								"{" + elementDecl.getNamespace()
								+"}"+ elementDecl.getName() } );
						MessageDialog.showMessageDialog(
							getComponent(),
							message,
							JOptionPane.ERROR_MESSAGE);
	
						// A declaration still referenced by links aborts the whole removal after
						// the error dialog. Commands already queued for earlier nodes are never
						// executed and no tree node is removed.
						return;
					}

					deletionSequence.addCommand( new ElementRemoveCommand(
						this,
						new ElementDeclModel(elementDecl) ) );
					oldNodeObjects.add(nodeObject);

				} else if (nodeObject instanceof GroupDecl) {

					GroupDecl groupDecl = (GroupDecl) nodeObject;
					XMLSchema	ownerSchema = groupDecl.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(groupDecl)) {

						continue;
					}
					GroupDeclModel	dm = new GroupDeclModel(
												ownerSchema,
												groupDecl,
												groupDecl);

					deletionSequence.addCommand( new GroupDeclRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof AttrDecl) {

					AttrDecl attrDecl = (AttrDecl) nodeObject;
					XMLSchema	ownerSchema = attrDecl.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(attrDecl)) {

						continue;
					}
					AttrDeclModel	dm = new AttrDeclModel(
												ownerSchema,
												attrDecl,
												attrDecl);

					deletionSequence.addCommand( new AttrDeclRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof AttrGroupDecl) {

					AttrGroupDecl attrDecl = (AttrGroupDecl) nodeObject;
					XMLSchema	ownerSchema = attrDecl.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(attrDecl)) {

						continue;
					}
					AttrGroupDeclModel	dm = new AttrGroupDeclModel(
												ownerSchema,
												attrDecl,
												attrDecl);

					deletionSequence.addCommand( new AttrGroupDeclRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof ContentType) {

					ContentType ctype = (ContentType) nodeObject;
					XMLSchema	ownerSchema = ctype.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(ctype)) {

						continue;
					}
					// Any ContentType that is not a SimpleContent is cast to ComplexContent. A
					// failing cast lands in the catch below, which rebuilds the tree.
					ContentTypeModel	dm = (ctype instanceof SimpleContent) ?
										new SimpleContentModel(
												ownerSchema,
												(SimpleContent) ctype,
												(SimpleContent) ctype) :
										(ContentTypeModel) new ComplexContentModel(
												ownerSchema,
												(ComplexContent) ctype,
												(ComplexContent) ctype);

					deletionSequence.addCommand( new ContentTypeRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				} else if (nodeObject instanceof SimpleType) {

					SimpleType ctype = (SimpleType) nodeObject;
					XMLSchema	ownerSchema = ctype.getOwnerXMLSchema();
					if (m_editability != null &&
						!m_editability.isEditable(ctype)) {

						continue;
					}
					SimpleTypeModel	dm = new SimpleTypeModel(
												ownerSchema,
												ctype,
												ctype);

					deletionSequence.addCommand( new SimpleTypeRemoveCommand(
							this,
							dm) );
	
					oldNodeObjects.add(nodeObject);
				}
			}

			boolean	executed = false;
			// A single queued command is executed on its own rather than inside the sequence. Zero
			// queued commands still take the sequence branch.
			if (deletionSequence.getCommandCount() == 1) {

				executed = executeCommand(deletionSequence.getCommand(0));
			} else {

				executed = executeCommand(deletionSequence);
			}

			// Tree nodes are removed and the selection moved only when the command reports it ran.
			// Otherwise the tree is left exactly as it was.
			if (executed) {

				Object[] nodeObjects = new Object[oldNodeObjects.size()];
				oldNodeObjects.toArray(nodeObjects);
				removeNodes(nodeObjects);

				selectTreeNode(nextSelectedObject);
			}			
		} catch (Exception ex) {

			// なんらかのエラーが発生した場合は、ツリーを再構築して
			// ダイアログ表示
			rebuildTree();

			selectTreeNode(nextSelectedObject);

			MessageDialog.showMessageDialog(
				getComponent(),
				ex.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
