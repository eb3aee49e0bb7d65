/*
 * Editor pane that shows the current formula link's filters in a FilterTree and keeps tree
 * selection in step with the rest of the editor. Link load and change events, and role-type
 * events, rebuild the tree, while view and editability events are forwarded to the tree, the
 * drag-and-drop handler and the popup support. A selection in the tree is published as a
 * FormulaResourceSelectionModel, and an incoming FormulaObjectSelectionModel selects matching
 * nodes. The constructor builds the Swing parts, but init must run after the parent editor is set,
 * because it registers with the parent's managers and creates the popup support that editability
 * events use.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaObjectSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.FilterTree;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class FilterPane extends com.belnonex.xml.xbrl.framework.common.AbstractEditorPane implements ModelEventListener, ModelSelectionListener, TreeSelectionListener, FormulaResourceTreePane{
    
    static {
        // The bundle is loaded through this class's own class loader, so the lookup works where
        // the default loader cannot see the formula resources.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, FilterPane.class.getClassLoader());
    }
    
    public static final String ID = "formula.pane.filter";
    
    public String getId(){
        return ID;
    }
    
    public EditorCore newInstance(){
        return new FilterPane();
    }
    
    public FilterPane(){
        // The no-argument form, used by newInstance, creates an editable pane.
        this(true);
    }
    
    public FilterPane(boolean editable){
        
        this.editable = editable;
        this.panel = new JPanel(new java.awt.BorderLayout());
        this.treeNodeCreator = new FormulaTreeNodeCreator();
        // The tree builds its nodes through the node creator held in treeNodeCreator.
        this.tree = new FilterTree(treeNodeCreator);
        this.tree.addTreeSelectionListener(this);
        this.tree.addMouseListener(
        new MouseAdapter(){
            // Clicking a node that is already selected fires no TreeSelectionEvent, so a click
            // republishes the selection directly; null is safe because valueChanged ignores its
            // argument.
            public void mouseClicked(MouseEvent e){
                FilterPane.this.valueChanged(null);
            }
        });
        
        this.tree.setSource(this);
        
        JScrollPane pane = new JScrollPane(this.tree);
        this.panel.add(pane,BorderLayout.CENTER);
        
        // The handler is kept in a field so model events can pass it the view and editability
        // later; creating the DropTarget attaches it to the tree, so the object need not be
        // stored.
        this.dndHandler = new FilterPaneDnDHandlerImpl(this);
        new java.awt.dnd.DropTarget(this.tree,new com.belnonex.xml.xbrl.tool.formula.transfer.DropTargetListenerImpl(this.dndHandler));
        
    }
    
    public void clean(){
    }
    
    public Component getComponent(){
        return this.panel;
    }
    
    public void repaint(){
        this.panel.revalidate();
        this.panel.repaint();
    }
    
    public void init(){
        // Editability events call popupMenuSupport, which exists only once this method has run.
        super.init();
        
        setDisplayName(MessageCreator.createMessage("formulaEditor.labelFilterPane"));
        
        com.belnonex.xml.xbrl.framework.common.Editor editor = getParent();
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);
        // Only stores the flag; nothing else in this pane reads it.
        setEditable(this.editable);
        this.popupMenuSupport = new com.belnonex.xml.xbrl.tool.formula.pane.FormulaEditPopupMenuSupport(this,this.tree);
    }
    
    public boolean isEditable(){
        return this.editable;
    }
    
    public void setEditable(boolean newEditable){
        this.editable = newEditable;
    }
    
    /**
     * Package-private and called from the event handlers: it replaces the tree model, then opens
     * the tree below the root.
     */
    void setFormulaLinkModel(FormulaLinkModel linkModel){
        // Rebuilding the tree without focus must not fire selection events
        if(!hasFocus){
            tree.removeTreeSelectionListener(this);
        }
        tree.setFormulaLinkModel(linkModel);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
        // Each direct child of the root goes through JTreeUtils.expandTreeNode after every reload,
        // so the tree opens past its first level instead of showing only the top nodes.
        for(int i=0,count=root.getChildCount();i<count;i++){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
            JTreeUtils.expandTreeNode(tree,node,false);
        }
        this.panel.revalidate();
        this.panel.repaint();
        // The listener is re-added only when it was removed above, so it is never registered
        // twice.
        if(!hasFocus){
            tree.addTreeSelectionListener(this);
        }
    }
    
    public void eventOccurred(Object source, com.belnonex.xml.xbrl.framework.common.model.Model model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType type){
        // Loading and changing a link are handled alike, because both cases need a full rebuild
        // from the new model.
        if(type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED) || type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED)){
            FormulaLinkModel bFormulaLinkModel = (FormulaLinkModel)model;
            setFormulaLinkModel(bFormulaLinkModel);
        }
        else if(type.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED)){
            FormulaEditorViewModel formulaEditorViewModel = (FormulaEditorViewModel)model;
            FormulaEditorView view = formulaEditorViewModel.getFormulaEditorView();
            // The same view goes to the drop handler and the tree so that dropped items and
            // displayed nodes refer to the same input taxonomy view.
            this.dndHandler.setFormulaEditorView(view);
            this.tree.setFormulaEditorView(view);
            JTreeUtils.repaint(this.tree);
            repaint();
        }
        else if(type.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)){
            // Editability is fanned out to popup menus, drops and tree rendering, so each one uses
            // the same editable-linkbase rules.
            this.editability = ((FormulaLinkbaseEditabilityModel)model).getFormulaLinkbaseEditability();
            this.popupMenuSupport.setEditability(this.editability);
            this.dndHandler.setEditability(this.editability);
            this.tree.setFormulaLinkbaseEditability(this.editability);
            com.belnonex.xml.xbrl.swing.util.JTreeUtils.repaint(this.tree);
        }
        else if(model.isModelTypeSupported(RoleTypeModel.TYPE)){
            FormulaLinkModel bFormulaLinkModel = this.tree.getFormulaLinkModel();
            setFormulaLinkModel(bFormulaLinkModel);
        }
    }
    
    public void valueChanged(javax.swing.event.TreeSelectionEvent e){
        
        // Selections before the pane is attached to an editor have nowhere to be published.
        if(getParent() == null)
            return;
        
        // Skip while the pane is not visible
        if(this.panel != null){
            // A zero-height visible area means the pane is not on screen, and its selection is
            // then not published.
            java.awt.Rectangle visibleRect = this.panel.getVisibleRect();
            if(visibleRect.height == 0)
                return;
        }
        
        FLResource resource = null;
        // Only a single selection can yield a resource; none or several publish a selection model
        // whose resource is null.
        if(this.tree.getSelectionCount()==1){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
            Object value = node.getUserObject();
            // Link-model nodes wrap their resource, so the destination object is unwrapped before
            // the FLResource check.
            if(value instanceof GNLLinkModel){
                GNLLinkModel calculationLinkModelElement = (GNLLinkModel) value;
                value = calculationLinkModelElement.getDestinationLinkObject();
            }
            if(value instanceof FLResource){
                resource = (FLResource)value;
            }
        }
        
        com.belnonex.xml.xbrl.framework.common.model.Model model = new FormulaResourceSelectionModel(resource);
        getParent().getModelSelectionManager().fireModelSelectionChanged(this,model);
    }
    
    public void modelSelectionChanged(Object source,com.belnonex.xml.xbrl.framework.common.model.Model model){
        if(model.isModelTypeSupported(FormulaObjectSelectionModel.TYPE)){
            FormulaObjectSelectionModel formulaObjectSelectionModel = (FormulaObjectSelectionModel)model;
            Object target = formulaObjectSelectionModel.getTarget();
            // A null target is a broadcast; a model addressed to another pane is ignored.
            if(target == null || target == this){
                this.tree.selectNodesByObjects(formulaObjectSelectionModel.getObjects(),formulaObjectSelectionModel.isExpandTreePath());
            }
        }
    }
    
    public javax.swing.JTree getTree(){
        return this.tree;
    }
    
    public void nodeSelectionChanged(){
        // Same path as a tree click: the current selection is republished.
        valueChanged(null);
    }
    
    public FLFormulaLink getFormulaLink(){
        com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel formulaLinkModel = this.tree.getFormulaLinkModel();
        // Null until a link model has been loaded into the tree.
        return formulaLinkModel != null ? formulaLinkModel.getFormulaLink() : null;
    }
    
    
    public void setFocus(boolean value){
        // Read by setFormulaLinkModel to decide whether the rebuild may fire selection events.
        this.hasFocus = value;
    }
    
    private FilterTree tree;
    
    private javax.swing.JPanel panel;
    
    private boolean editable;
    
    private FormulaTreeNodeCreator treeNodeCreator;
    
    private FormulaLinkbaseEditability editability;
    
    private FormulaEditPopupMenuSupport popupMenuSupport;
    
    /**
     * Declared as FormulaDnDHandlerBase but always a FilterPaneDnDHandlerImpl created in the
     * constructor.
     */
    private com.belnonex.xml.xbrl.tool.formula.pane.FormulaDnDHandlerBase dndHandler;
    
    private boolean hasFocus;
    
    
}
