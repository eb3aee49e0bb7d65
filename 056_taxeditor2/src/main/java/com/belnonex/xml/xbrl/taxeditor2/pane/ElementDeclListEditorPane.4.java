package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import java.util.HashSet;
import java.util.Set;

public class ElementDeclListEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, EditorViewHolder {

    private ExtendedElementDeclListTree m_tree;
    private TaxonomyEditability m_editability;
    private DefaultValueOptionModel m_defaultValueOption;

//-------------------------------------
//    Methods
//-------------------------------------

    protected void addElements(ContentModelModel[] models,
                               ContentModelModel[] insertBeforeModel,
                               String title) {
        // Every model is added by one undoable sequence, so a batch of several new declarations is
        // undone as a single step.
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, title);
        try {
            // The user objects are collected for every model, including one whose type code
            // matches no branch below and so adds no command.
            Object[] objects = new Object[models.length];
            for (int i = 0; i < models.length; i++) {
                ContentModelModel model = models[i];
                // The two arrays run in parallel: insertBeforeModel must be at least as long as
                // models, and entry i gives the sibling that models[i] goes before.
                ContentModelModel modelBefore = insertBeforeModel[i];

                objects[i] = model.getUserObject();

                // The content model type code picks both the add command and the cast. A model
                // whose code does not match the class cast to here throws a ClassCastException,
                // which ends up in the dialog below.
                if (model.getContentModelType() == 1) {
                    command.addCommand(new ElementAddCommand(this, (ElementDeclModel)model, (ElementDeclModel)modelBefore));
                }
                else if (model.getContentModelType() == 4) {
                    command.addCommand(new AttrDeclAddCommand(this, (AttrDeclModel)model, (AttrDeclModel)modelBefore));
                }
                else if (model.getContentModelType() == 16) {
                    command.addCommand(new SimpleTypeAddCommand(this, (SimpleTypeModel)model, (SimpleTypeModel)modelBefore));
                }
                else if (model.getContentModelType() == 32) {
                    // Codes 32 and 64 both go through ContentTypeAddCommand.
                    command.addCommand(new ContentTypeAddCommand(this, (ContentTypeModel)model, (ContentTypeModel)modelBefore));
                }
                else if (model.getContentModelType() == 64) {
                    command.addCommand(new ContentTypeAddCommand(this, (ContentTypeModel)model, (ContentTypeModel)modelBefore));
                }
                else if (model.getContentModelType() == 4096) {
                    command.addCommand(new GroupDeclAddCommand(this, (GroupDeclModel)model, (GroupDeclModel)modelBefore));
                }
                else if (model.getContentModelType() == 8192) {
                    command.addCommand(new AttrGroupDeclAddCommand(this, (AttrGroupDeclModel)model, (AttrGroupDeclModel)modelBefore));
                }
            }

            // A lone command runs by itself instead of inside the sequence.
            if (command.getCommandCount() == 1) {
                this.executeCommand(command.getCommand(0));
            } else {
                this.executeCommand(command);
            }

            // The tree is updated only after the command has run without throwing, so a failed add
            // leaves the tree unchanged.
            this.insertNodes(objects);
            this.selectTreeNodes(objects);
        } catch (Exception e) {
            // Any failure, from a cast or from a command, is shown to the user and not rethrown.
            MessageDialog.showMessageDialog(this.getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * Adds new item element on metric.
     */
    protected void addItem() {
        // If nothing is selected, or the selected schema cannot take element declarations, the
        // first schema that can is used. If there is none, nothing is added.
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }
        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        // The selection decides only how many declarations are added: one per selected node, or
        // one when nothing is selected. The selected nodes are not otherwise used.
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        // These sets hold the ids and names already picked in this loop. They are passed to the
        // generators so each new pick can avoid the ones taken earlier in the same batch.
        Set newIds = new HashSet();
        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newItem";
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            ElementDecl tmp = targetSchema.createElementDecl(declName, null);
            String idBase = null;
            // The default value option, when present, decides the id base. It may return null or
            // an empty string.
            if (m_defaultValueOption != null) {
                idBase = m_defaultValueOption.getElementId(tmp);
            } else {
                // Without the option, the base is "id_" plus the name, so "newItem" gives
                // "id_newItem".
                idBase = "id_" + tmp.getName();
            }

            String id = null;
            // An empty or null base leaves the id null. That null is still set on the declaration
            // and added to newIds.
            if ((idBase != null) && (idBase.length() > 0)) {
                id = TaxonomyUtils.getDefaultElementId(targetSchema, null, idBase, newIds);
            }
            tmp.setId(id);
            // New items default to xbrli:item with monetaryItemType, an instant period type and
            // nillable true. XBRL 2.1 requires item declarations to carry a period type.
            tmp.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
            tmp.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
            tmp.setPeriodType("instant");
            tmp.setNillable(true);
            // Every declaration in one batch is placed before the same next sibling.
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            // The sibling is dropped if it is not in the target schema, for example after the
            // fallback to another schema. In that case the new declaration has no insert position.
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            // A model is built even when insertBefore is null, so the arrays never hold null
            // entries.
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newIds.add(id);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new tuple element on metric.
     */
    protected void addTuple() {
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newIds = new HashSet();
        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            // Tuples get only the substitution group: no type, period type or nillable, unlike
            // items.
            String declName = "newTuple";
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            ElementDecl tmp = targetSchema.createElementDecl(declName, null);
            String idBase = null;
            if (m_defaultValueOption != null) {
                idBase = m_defaultValueOption.getElementId(tmp);
            } else {
                idBase = "id_" + tmp.getName();
            }
            String id = null;
            if ((idBase != null) && (idBase.length() > 0)) {
                id = TaxonomyUtils.getDefaultElementId(targetSchema, null, idBase, newIds);
            }
            tmp.setId(id);
            tmp.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "tuple");
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newIds.add(id);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new part element on metric.
     */
    protected void addPart() {
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newPart";
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            // Parts use the no-argument factory and are named afterwards. They get the linkbase
            // part substitution group and xs:string type.
            ElementDecl tmp = targetSchema.createElementDecl();
            tmp.setName(declName);
            tmp.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
            tmp.setType("http://www.w3.org/2001/XMLSchema", "string");
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new other elements on metric.
     */
    protected void addOtherElement() {
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(ElementDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(ElementDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newOtherElem";
            declName = TaxonomyUtils.getDefaultElementName(targetSchema, null, declName, newDeclNames);
            // Other elements get only a name. Substitution group and type are left unset.
            ElementDecl tmp = targetSchema.createElementDecl();
            tmp.setName(declName);
            ElementDecl insertBefore = this.getNextSiblingElementDecl();
            if ((insertBefore != null) && !targetSchema.getElementDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new ElementDeclModel(tmp);
            modelsBefore[i] = new ElementDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new group elements on metric.
     */
    protected void addGroup() {
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(GroupDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(GroupDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newGroup";
            // Group names are checked with the group name generator, separately from element
            // names.
            declName = TaxonomyUtils.getDefaultGroupDeclName(targetSchema, null, declName, newDeclNames);
            GroupDecl tmp = targetSchema.createGroupDecl();
            tmp.setName(declName);
            // The group's insert position comes from the next sibling group and must be among the
            // target schema's group declarations.
            GroupDecl insertBefore = this.getNextSiblingGroupDecl();
            if ((insertBefore != null) && !targetSchema.getGroupDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new GroupDeclModel(tmp);
            modelsBefore[i] = new GroupDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }

    /**
     * Adds new Attribute on metric.
     */
    protected void addAttr() {
        XMLSchema targetSchema = this.getSelectedSchema();
        //no target, or contains target is not permitted.
        if ((targetSchema == null) || !m_editability.getTargetSchemas(AttrDecl.class).contains(targetSchema)) {
            //find first target
            targetSchema = m_editability.getFirstTargetSchema(AttrDecl.class);
        }
        if (targetSchema == null) {
            return;
        }

        Object selected[] = JTreeUtils.getSelectedTreeNodes(m_tree);
        int addSize = selected.length;
        if (addSize == 0) {
            addSize = 1;
        }

        ContentModelModel[] models = new ContentModelModel[addSize];
        ContentModelModel[] modelsBefore = new ContentModelModel[addSize];

        Set newDeclNames = new HashSet();
        for (int i = 0; i < addSize; i++) {
            String declName = "newAttr";
            declName = TaxonomyUtils.getDefaultAttrDeclName(targetSchema, null, declName, newDeclNames);
            AttrDecl tmp = targetSchema.createAttrDecl();
            tmp.setName(declName);
            // New attributes default to xs:string.
            tmp.setType("http://www.w3.org/2001/XMLSchema", "string");
            // The attribute's insert position must be among the target schema's attribute
            // declarations, or it is dropped.
            AttrDecl insertBefore = this.getNextSiblingAttrDecl();
            if ((insertBefore != null) && !targetSchema.getAttrDecls().contains(insertBefore)) {
                insertBefore = null;
            }

            models[i] = new AttrDeclModel(tmp);
            modelsBefore[i] = new AttrDeclModel(insertBefore);
            newDeclNames.add(declName);
        }

        String title = MessageCreator.createMessage("taxeditor.command.addElement");
        this.addElements(models, modelsBefore, title);
    }
}
