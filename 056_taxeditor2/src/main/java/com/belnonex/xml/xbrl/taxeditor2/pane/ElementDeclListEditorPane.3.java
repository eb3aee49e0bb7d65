package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.LabelStringSorter;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.TypeSorter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.ValueSelectionTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree pane listing the global declarations of the taxonomy set: elements, groups, attributes,
 * attribute groups and derived types. It reacts to model events and selection changes from other
 * views and keeps its tree in step with them.
 */
public class ElementDeclListEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener,
        EditorViewHolder {

    private JPopupMenu m_popupMenu1;
    private JPopupMenu m_popupMenu2;
    private ExtendedElementDeclListTree m_tree;
    private TypeSorter m_typeSorter;
    private LabelStringSorter m_labelStringSorter;
    private ValueSelectionTableCellRenderer m_renderer;
    SearchBoxPanel m_findElemPanel;
    private TaxonomyEditability m_editability;
    /**
     * Cleared while modelSelectionChanged applies a selection made elsewhere, and set back to true
     * when it finishes.
     */
    private boolean dispathSelectionEvent = true;

    /**
     * Only stored and returned by this class; nothing here checks it.
     */
    private boolean m_editable = true;

    public void eventOccurred(Object source, Model model, ModelEventType type) {
        // Events from documentation models skip the whole structural block. The editor-view,
        // editability, find-option and error handling below still runs for them.
        if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {

            // The source != this check in each branch ignores events this pane raised itself, so
            // its own edits are not applied to the tree a second time.
            if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) && source != this) {
                updateTreeNode(((ElementDeclModel) model).getElementDecl());
                // The node is updated in place first. A full rebuild only happens when a filter or
                // sorter is active, since only then can the changed value move or hide the node.
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED) && source != this) {
                ElementDecl elementDecl = ((ElementDeclModel) model).getElementDecl();
                // Additions and moves resync the whole tree rather than inserting one node, then
                // select the affected declaration.
                syncTree();
                selectTreeNode(elementDecl);
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED) && source != this) {
                ElementDecl elementDecl = ((ElementDeclModel) model).getElementDecl();
                syncTree();
                selectTreeNode(elementDecl);
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED) && source != this) {
                ElementDecl elementDecl = ((ElementDeclModel) model).getElementDecl();
                // The neighbour must be found before removeNode, because afterwards the original
                // node no longer exists. If the node is not found or has no neighbour, userObj
                // stays null and selectTreeNode gets null.
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(elementDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(elementDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_CHANGED) && source != this) {
                updateTreeNode(((GroupDeclModel) model).getGroupDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_ADDED) && source != this) {
                GroupDecl groupDecl = ((GroupDeclModel) model).getGroupDecl();
                syncTree();
                selectTreeNode(groupDecl);
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_MOVED) && source != this) {
                GroupDecl groupDecl = ((GroupDeclModel) model).getGroupDecl();
                syncTree();
                selectTreeNode(groupDecl);
            } else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_REMOVED) && source != this) {
                GroupDecl groupDecl = ((GroupDeclModel) model).getGroupDecl();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(groupDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(groupDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_CHANGED) && source != this) {
                updateTreeNode(((AttrDeclModel) model).getAttrDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_ADDED) && source != this) {
                AttrDecl attrDecl = ((AttrDeclModel) model).getAttrDecl();
                syncTree();
                selectTreeNode(attrDecl);
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_MOVED) && source != this) {
                AttrDecl attrDecl = ((AttrDeclModel) model).getAttrDecl();
                syncTree();
                selectTreeNode(attrDecl);
            } else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_REMOVED) && source != this) {
                AttrDecl attrDecl = ((AttrDeclModel) model).getAttrDecl();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(attrDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(attrDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_CHANGED) && source != this) {
                updateTreeNode(((AttrGroupDeclModel) model).getAttrGroupDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_ADDED) && source != this) {
                AttrGroupDecl attrGroupDecl = ((AttrGroupDeclModel) model).getAttrGroupDecl();
                syncTree();
                selectTreeNode(attrGroupDecl);
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_MOVED) && source != this) {
                AttrGroupDecl attrGroupDecl = ((AttrGroupDeclModel) model).getAttrGroupDecl();
                syncTree();
                selectTreeNode(attrGroupDecl);
            } else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_REMOVED) && source != this) {
                AttrGroupDecl attrGroupDecl = ((AttrGroupDeclModel) model).getAttrGroupDecl();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(attrGroupDecl);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(attrGroupDecl);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_CHANGED) && source != this) {
                updateTreeNode(((DerivedTypeModel) model).getDerivedType());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_ADDED) && source != this) {
                DerivedType derivedType = ((DerivedTypeModel) model).getDerivedType();
                syncTree();
                selectTreeNode(derivedType);
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_MOVED) && source != this) {
                DerivedType derivedType = ((DerivedTypeModel) model).getDerivedType();
                syncTree();
                selectTreeNode(derivedType);
            } else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_REMOVED) && source != this) {
                DerivedType derivedType = ((DerivedTypeModel) model).getDerivedType();
                DefaultMutableTreeNode orgNode = getObjectHolderTreeNode(derivedType);
                DefaultMutableTreeNode selectionNode =
                        orgNode != null ? JTreeUtils.getNextOrPreviousTreeNode(orgNode) : null;
                Object userObj = selectionNode != null ? selectionNode.getUserObject() : null;
                removeNode(derivedType);
                selectTreeNode(userObj);
            } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
                    || type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
                taxonomyChanged((TaxonomySetModel) model);
            } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ELEMENTS_SORTED)) {
                taxonomyChanged((TaxonomySetModel) model);

            } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
                    || type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
                taxonomyChanged((TaxonomySetModel) model);
            } else if (type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED)
                    || type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED)
                    || type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
                // A label change only alters how an element is shown, so the element's node is
                // refreshed rather than the tree being resynced.
                updateTreeNode(((LabelLinkModificationModel) model).getElementDecl());
                rebuildTreeIfFilterOrSorterIsUsed();
            } else if (type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_CHANGED)
                || type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED)
                || type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED)) {

            // A null link model is ignored. The model is cast to ResourceLinkModel only when the
            // link type is 4, so models of that type must be ResourceLinkModel.
            LinkModel linkModel = ((LinkInformationModel) model).getLinkModel();
            if (linkModel != null && linkModel.getLink().getLinkType() == 4) {
                
                // Event types that also carry these locator or arc attribute changes leave the
                // tree untouched; only other link information changes refresh the anchor node.
                if(!type.isEventTypeSupported(LocatorModel.LOCATOR_ID_CHANGED)
                        && !type.isEventTypeSupported(LocatorModel.LOCATOR_LABEL_CHANGED)
                        && !type.isEventTypeSupported(LocatorModel.LOCATOR_TITLE_CHANGED)
                        && !type.isEventTypeSupported(ArcModel.ARC_ACTUATE_CHANGED)
                        && !type.isEventTypeSupported(ArcModel.ARC_SHOW_CHANGED)
                        && !type.isEventTypeSupported(ArcModel.ARC_TITLE_CHANGED)) {
                    updateTreeNode(((ResourceLinkModel) linkModel).getAnchor());
                    rebuildTreeIfFilterOrSorterIsUsed();
                }
            }
            }
        }

        // This chain runs for every model, whether or not a branch above matched.
        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            setEditorView(((EditorViewModel) model).getEditorView());
            rebuildTreeIfFilterOrSorterIsUsed();
        } else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // The editability is kept in this pane and passed to the tree, which receives no event
            // of its own.
            m_editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
            m_tree.setTaxonomyEditability(m_editability);
        } else if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this) {
            // Nothing to do here for default value option changes from other sources.
        } else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
            FindOptionModel findOptionModel = (FindOptionModel) model;
            m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(findOptionModel.isUseRegexp());
        }

        // Errors are checked separately, so an event can update the tree and report an error in
        // the same call.
        if (type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
            errorOccurred(((ErrorModel) model).getError());
        }
    }

    /**
     * Applies a selection made in another view to this tree. The flag stays false for the duration
     * so the selection made here is marked as not one to pass on.
     */
    public void modelSelectionChanged(Object source, Model model) {
        dispathSelectionEvent = false;
        if (model.isModelTypeSupported(ElementDeclModel.TYPE) && source != this) {
            ElementDeclModel elemModel = (ElementDeclModel) model;
            selectTreeNode(elemModel.getElementDecl(), elemModel.isFocusRequested());

        } else if (model.isModelTypeSupported(AttrDeclModel.TYPE) && source != this) {
            AttrDeclModel attrDeclModel = (AttrDeclModel) model;
            AttrDecl attrDecl = attrDeclModel.getAttrDecl();
            // Only global attribute declarations are selected here; other attribute declarations
            // are ignored.
            if (XWandUtils.isGlobal(attrDecl)) {
                selectTreeNode(attrDecl, attrDeclModel.isFocusRequested());
            }

        } else if (model.isModelTypeSupported(DerivedTypeModel.TYPE) && source != this) {
            DerivedTypeModel derivedTypeModel = (DerivedTypeModel) model;
            DerivedType derivedType = derivedTypeModel.getDerivedType();
            // Likewise, only global derived types are selected here.
            if (XWandUtils.isGlobal(derivedType)) {
                selectTreeNode(derivedType, derivedTypeModel.isFocusRequested());
            }

        } else if (model.isModelTypeSupported(GroupDeclModel.TYPE) && source != this) {
            GroupDeclModel groupDeclModel = (GroupDeclModel) model;
            selectTreeNode(groupDeclModel.getGroupDecl(), groupDeclModel.isFocusRequested());

        } else if (model.isModelTypeSupported(AttrGroupDeclModel.TYPE) && source != this) {
            AttrGroupDeclModel attrengroupDeclModel = (AttrGroupDeclModel) model;
            selectTreeNode(attrengroupDeclModel.getAttrGroupDecl(), attrengroupDeclModel.isFocusRequested());
        }
        dispathSelectionEvent = true;
    }

    /**
     * The tree, both sorters and the renderer all take the same view so labels and ordering stay
     * consistent. The tree and sorters must be set up first; the renderer may be null.
     */
    public void setEditorView(EditorView editorView) {
        m_tree.setEditorView(editorView);
        m_typeSorter.setEditorView(editorView);
        m_labelStringSorter.setEditorView(editorView);
        if (m_renderer != null) {
            m_renderer.setEditorView(editorView);
        }
    }

    /**
     * The tree holds the current view; this pane keeps no separate copy.
     */
    public EditorView getEditorView() {
        return m_tree.getEditorView();
    }

    public boolean isEditable() {
        return m_editable;
    }

    public void setEditable(boolean editable) {
        m_editable = editable;
    }

    // ポップアップメニュー
    protected void showPopupMenu1(MouseEvent e) {
        // Swing reports the popup trigger on mouse press on some platforms and on release on
        // others. Callers should therefore pass both events; events that are not the trigger are
        // ignored.
        if (!e.isPopupTrigger()) {
            return;
        }
        m_popupMenu1.show(e.getComponent(), e.getX(), e.getY());
    }

    // ポップアップメニュー
    protected void showPopupMenu2(MouseEvent e) {
        // Same trigger rule as showPopupMenu1, for the second menu.
        if (!e.isPopupTrigger()) {
            return;
        }
        m_popupMenu2.show(e.getComponent(), e.getX(), e.getY());
    }

}
