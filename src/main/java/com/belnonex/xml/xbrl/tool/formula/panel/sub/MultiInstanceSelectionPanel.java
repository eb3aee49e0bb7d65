/*
 * A Swing form panel that shows the instance QNames of a formula link as a tree of check boxes,
 * lets the user add or rename entries through a name dialog, and reports which names are checked,
 * renamed and removed. setFormulaLinkbaseEditability must run first: it stores the editability
 * used by most other methods, rebuilds the tree and clears the change lists. setFactVariable or
 * setFormula then checks the nodes that match the object's instance links. Tree selection drives
 * which buttons are enabled. Check-box changes drive validation, which needs at least one checked
 * node. The input flag picks input or output instances and the matching standard instance used as
 * a fallback.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.sub;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.tree.CheckBoxTree;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableCheckBoxTreeNode;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MultiInstanceSelectionPanel extends FormValidationPanel {

    private CheckBoxTree checkBoxTree;

    private DefaultMutableTreeNode root;

    /**
     * Maps each node built in setFormulaLinkbaseEditability to the QName it had when loaded. Nodes
     * created by the Add button are never put here, so editInstance uses a missing entry to tell a
     * newly added name from an existing instance.
     */
    private Map treeNodeOriginalQNameMap = new HashMap(5);


    /**
     * QNames created through the Add button in this session; renaming such an entry replaces its
     * old name here.
     */
    private List addedInstanceQNames = new ArrayList(5);

    /**
     * InstanceResourceEditInformation entries for loaded instances that were renamed, at most one
     * per original QName, because editInstance drops any earlier entry for the same original
     * before adding the new one.
     */
    private List editedInstanceQNames = new ArrayList(5);

    /**
     * User objects of removed nodes, in removal order; this can include names that were added in
     * the same session.
     */
    private List removedInstanceQNames = new ArrayList(5);

    private JButton addButton;

    private JButton editButton;

    private JButton removeButton;

    static{
        // Runs once when the class loads, so the message keys used by every constructor and
        // renderer below resolve through MessageCreator.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                MultiInstanceSelectionPanel.class.getClassLoader());
    }

    private FormulaLinkbaseEditability editability;

    /**
     * True when the panel handles input instances: it loads those, and falls back to the standard
     * input instance; false means output instances and the standard output instance.
     */
    private boolean input;


    /**
     * Pairs the QName a loaded instance had in the formula link with the name the user gave it, so
     * a caller can apply the rename.
     */
    public static class InstanceResourceEditInformation{
        private QName originalInstanceQName;
        private QName modifiedInstanceQName;
        public InstanceResourceEditInformation(QName originalInstanceQName, QName modifiedInstanceQName){
            this.originalInstanceQName = originalInstanceQName;
            this.modifiedInstanceQName = modifiedInstanceQName;
        }
        public QName getOriginalInstanceQName(){
            return originalInstanceQName;
        }
        public QName getModifiedInstanceQName(){
            return modifiedInstanceQName;
        }
    }

    public MultiInstanceSelectionPanel(boolean input) {
        this.input = input;
        setLayout(new BorderLayout());
        // The root holds a plain Object and is hidden. Every child is a
        // DefaultMutableCheckBoxTreeNode whose user object is a QName, and the casts in the
        // methods below depend on that.
        root = new DefaultMutableTreeNode(new Object());
        checkBoxTree = new CheckBoxTree();
        // A JTree row height of zero or less lets the cell renderer decide the height of each row.
        checkBoxTree.setRowHeight(0);
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        checkBoxTree.setModel(treeModel);
        checkBoxTree.setRootVisible(false);
        checkBoxTree.setCellRenderer(new InstanceResourceTreeCellRenderer());
        // Changing the selection only affects which buttons are enabled; changing a check box
        // affects validation, handled by the listener below.
        checkBoxTree.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e){
                updateButtons();
            }
        });
        checkBoxTree.addChangeListener(new ChangeListener(){
           public void stateChanged(ChangeEvent e){
               validateForms();
           }
        });
        addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
        addButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                addInstance();
            }
        });
        editButton = new JButton(MessageCreator.createMessage("common.buttonEdit"));
        editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                editInstance();
            }
        });
        removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
        removeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                removeInstance();
            }
        });
        JScrollPane scrollPane = new JScrollPane(checkBoxTree);
        scrollPane.setPreferredSize(new Dimension(300,80));
        add(scrollPane, BorderLayout.CENTER);
        // A single-column grid placed in the NORTH of a wrapper keeps the buttons at their natural
        // height and at the top, rather than stretched over the panel's height.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        JPanel wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.add(buttonPanel, BorderLayout.NORTH);
        add(wrapperPanel, BorderLayout.EAST);
        // Nothing is selected yet, so this starts with edit and remove disabled.
        updateButtons();
    }

    /**
     * Resets all change tracking, then builds one node for each instance QName found in the
     * formula link for the panel's direction. Only the first node starts checked; with three
     * names, only index 0 is selected.
     */
    public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability){
        this.editability = editability;
        treeNodeOriginalQNameMap.clear();
        addedInstanceQNames.clear();
        editedInstanceQNames.clear();
        removedInstanceQNames.clear();
        root.removeAllChildren();
        QName[] instanceQNames = FormulaResourceUtils.getInstanceQNames(
                editability.getFormulaLink(), input, !input);
        for(int i = 0; i < instanceQNames.length; i++){
            QName instanceQName = instanceQNames[i];
            DefaultMutableCheckBoxTreeNode node = new DefaultMutableCheckBoxTreeNode(instanceQName);
            node.setSelected(  i == 0 );
            root.add(node);
            treeNodeOriginalQNameMap.put(node, instanceQName);
        }
        DefaultTreeModel treeModel = (DefaultTreeModel)checkBoxTree.getModel();
        // The children were changed on the node directly rather than through the model, so the
        // model must be told to reload the root's structure before the tree shows them.
        treeModel.nodeStructureChanged(root);
    }

    /**
     * Edit and remove are disabled if any selected node is a standard instance or an instance that
     * cannot be edited. Otherwise edit needs exactly one selected node. For example, two editable
     * nodes selected turns edit off and remove on.
     */
    private void updateButtons(){
        TreePath[] selectionPaths = checkBoxTree.getSelectionPaths();
        if(selectionPaths == null || selectionPaths.length == 0){
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
            return;
        }
        for(int i = 0; i < selectionPaths.length; i++){
            DefaultMutableCheckBoxTreeNode selectedNode = (DefaultMutableCheckBoxTreeNode)selectionPaths[i].getLastPathComponent();
            QName instanceQName = (QName)selectedNode.getUserObject();
            if( FormulaResourceUtils.isStandardInputInstance(instanceQName) ||
                    FormulaResourceUtils.isStandardOutputInstance(instanceQName) ||
                    !isEditableInstanceResource(instanceQName) ){
                editButton.setEnabled(false);
                removeButton.setEnabled(false);
                return;
            }
        }
        editButton.setEnabled( selectionPaths.length == 1);
        removeButton.setEnabled( selectionPaths.length > 0);
    }

    /**
     * A name that the formula link does not contain, such as one just added with the Add button,
     * counts as editable. Only instances that are found are checked against the editability.
     */
    private boolean isEditableInstanceResource(QName instanceQName){
        FLInstance instance = FormulaResourceUtils.getInstanceByQName(editability.getFormulaLink(), instanceQName);
        if(instance == null || editability == null){
            return true;
        }else{
            return editability.isEditable(instance);
        }
    }

    /**
     * Shows the name dialog and reads its result after the dialog is disposed. On accept, the name
     * is recorded as added and every existing node is unchecked, so the new node ends up as the
     * only checked one.
     */
    protected void addInstance(){
        InstanceNameEditPanel editPanel = new InstanceNameEditPanel();
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), addButton.getText(), editPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        if( dialog.isAccepted() ){
            QName instanceQName = editPanel.getInstanceQName();
            addedInstanceQNames.add(instanceQName);
            int nodeCount = root.getChildCount();
            for(int i = 0; i < nodeCount; i++){
                DefaultMutableCheckBoxTreeNode node = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
                node.setSelected(false);
            }
            // This node is not entered in treeNodeOriginalQNameMap, so a later edit of it updates
            // addedInstanceQNames instead of creating an edit record.
            DefaultMutableCheckBoxTreeNode addNode = new DefaultMutableCheckBoxTreeNode(instanceQName);
            addNode.setSelected(true);
            root.add(addNode);
            DefaultTreeModel treeModel = (DefaultTreeModel)checkBoxTree.getModel();
            treeModel.nodeStructureChanged(root);
            // The check states were changed in code here, so validation is run again to refresh
            // the dialog's result.
            validateForms();
        }
    }

    /**
     * Works on the single selection path, which relies on the edit button being enabled only when
     * exactly one node is selected. The dialog is filled with the current name, which stays
     * allowed as the unchanged name.
     */
    protected void editInstance(){
        DefaultMutableCheckBoxTreeNode selectedNode = (DefaultMutableCheckBoxTreeNode)checkBoxTree.getSelectionPath().getLastPathComponent();
        QName instanceQName = (QName)selectedNode.getUserObject();
        InstanceNameEditPanel editPanel = new InstanceNameEditPanel();
        editPanel.setInstanceQName(instanceQName);
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), editButton.getText(), editPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        if( dialog.isAccepted() ){
            QName originalInstanceQName = (QName)treeNodeOriginalQNameMap.get(selectedNode);
            QName modifiedInstanceQName = editPanel.getInstanceQName();
            // A loaded instance. Any earlier edit record for the same original is replaced, so
            // renaming A to B and then to C leaves the single record A to C.
            if(originalInstanceQName != null){
                int size = editedInstanceQNames.size();
                for(int i = 0; i < size; i++){
                    InstanceResourceEditInformation information = (InstanceResourceEditInformation)editedInstanceQNames.get(i);
                    if(originalInstanceQName.equals(information.getOriginalInstanceQName())){
                        editedInstanceQNames.remove(information);
                        break;
                    }
                }
                selectedNode.setUserObject(modifiedInstanceQName);
                editedInstanceQNames.add(new InstanceResourceEditInformation(originalInstanceQName, modifiedInstanceQName));
                DefaultTreeModel treeModel = (DefaultTreeModel)checkBoxTree.getModel();
                treeModel.nodeStructureChanged(root);
            }else{
                // A name added in this session: its current name in the added list is swapped for
                // the new one, and List.remove drops only the first equal entry.
                addedInstanceQNames.remove(instanceQName);
                addedInstanceQNames.add(modifiedInstanceQName);
                selectedNode.setUserObject(modifiedInstanceQName);
                DefaultTreeModel treeModel = (DefaultTreeModel)checkBoxTree.getModel();
                treeModel.nodeStructureChanged(root);
            }
            validateForms();
        }
    }

    /**
     * Each selected node is detached from the root and its current QName is queued for removal.
     * The node stays a key in treeNodeOriginalQNameMap.
     */
    protected void removeInstance(){
        TreePath[] selectionPaths = checkBoxTree.getSelectionPaths();
        for(int i = 0; i < selectionPaths.length; i++){
            DefaultMutableCheckBoxTreeNode selectedNode = (DefaultMutableCheckBoxTreeNode)selectionPaths[i].getLastPathComponent();
            root.remove(selectedNode);
            removedInstanceQNames.add(selectedNode.getUserObject());
        }
        DefaultTreeModel treeModel = (DefaultTreeModel)checkBoxTree.getModel();
        treeModel.nodeStructureChanged(root);
    }


    /**
     * Clears all checks and re-enables every node. Then, for each instance link of the fact
     * variable whose source object is an FLInstance, it checks that node and enables it only when
     * the link is editable. With no links at all, the standard instance for this direction is
     * checked instead.
     */
    public void setFactVariable(FLFactVariable factVariable){
        clearSelection();
        setInstanceRelationshipEnabled(true);
        GNLLinkModelList linkModels;
        // The result is read from the variable's links with resolving and ordering filtering; the
        // source side of each link is taken as the instance.
        linkModels = factVariable.getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
        if(linkModels.size() > 0){
            for(int i = 0, size = linkModels.size(); i < size; i++){
                GNLLinkModel linkModel = linkModels.get(i);
                GNLLinkObject toObject = linkModel.getSourceLinkObject();
                if(toObject instanceof FLInstance){
                    FLInstance instance = (FLInstance)toObject;
                    setInstanceSelected(instance.getName(), true);
                    setInstanceEnabled(instance.getName(), editability.isEditable(linkModel));
                }
            }
        }else{
            setInstanceSelected( input ? FormulaResourceUtils.QNAME_STANDARD_INPUT_INSTANCE :
                                         FormulaResourceUtils.QNAME_STANDARD_OUTPUT_INSTANCE,
                    true);
        }
    }

    /**
     * Same procedure as setFactVariable, except that the formula's links point to the instance on
     * their destination side. It also reads editability, so setFormulaLinkbaseEditability must
     * already have run.
     */
    public void setFormula(FLFormula formula){
        clearSelection();
        setInstanceRelationshipEnabled(true);
        GNLLinkModelList linkModels = formula.getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
        if(linkModels.size() > 0){
            for(int i = 0, size = linkModels.size(); i < size; i++){
                GNLLinkModel linkModel = linkModels.get(i);
                GNLLinkObject toObject = linkModel.getDestinationLinkObject();
                if(toObject instanceof FLInstance){
                    FLInstance instance = (FLInstance)toObject;
                    setInstanceSelected(instance.getName(), true);
                    setInstanceEnabled(instance.getName(), editability.isEditable(linkModel));
                }
            }
        }else{
            setInstanceSelected( input ? FormulaResourceUtils.QNAME_STANDARD_INPUT_INSTANCE :
                                         FormulaResourceUtils.QNAME_STANDARD_OUTPUT_INSTANCE,
                    true);
        }
    }

    /**
     * Unchecks every node but leaves the enabled states and the change lists as they are.
     */
    public void clearSelection(){
        int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++){
            DefaultMutableCheckBoxTreeNode childNode = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
            childNode.setSelected(false);
        }
    }

    private void setInstanceRelationshipEnabled(boolean enabled){
        int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++){
            DefaultMutableCheckBoxTreeNode childNode = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
            childNode.setEnabled(enabled);
        }
    }

    /**
     * Matches on QName equality with each node's user object and updates every matching node. A
     * null name is ignored, and a name that is not in the tree changes nothing.
     */
    public void setInstanceSelected(QName instanceQName, boolean selected){
        if(instanceQName == null) return;
        int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++){
            DefaultMutableCheckBoxTreeNode childNode = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
            if(instanceQName.equals(childNode.getUserObject())){
                childNode.setSelected(selected);
            }
        }
    }

    private void setInstanceEnabled(QName instanceQName, boolean enabled){
        if(instanceQName == null) return;
        int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++){
            DefaultMutableCheckBoxTreeNode childNode = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
            if(instanceQName.equals(childNode.getUserObject())){
                childNode.setEnabled(enabled);
            }
        }
    }

    /**
     * Collects checked names in tree order. When exactly one name is checked and it is a standard
     * input or output instance, an empty array is returned instead. For example, only the standard
     * input checked gives length 0, while the standard input plus a named instance gives both.
     */
    public QName[] getSelectedInstanceQNames(){
        List instanceQNameList = new ArrayList(root.getChildCount());
        int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++){
            DefaultMutableCheckBoxTreeNode childNode = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
            if(childNode.isSelected()){
                instanceQNameList.add(childNode.getUserObject());
            }
        }
        if(instanceQNameList.size() == 1){
            QName instanceQName = (QName)instanceQNameList.get(0);
            if( FormulaResourceUtils.isStandardInputInstance(instanceQName) ||
                    FormulaResourceUtils.isStandardOutputInstance(instanceQName) ){
                return new QName[0];
            }
        }
        return (QName[])instanceQNameList.toArray(new QName[instanceQNameList.size()]);
    }

    /**
     * Returns a new array built from the list, in removal order.
     */
    public QName[] getRemovedInstanceQNames(){
        return (QName[])removedInstanceQNames.toArray(new QName[removedInstanceQNames.size()]);
    }

    /**
     * Returns the current edit records as a new array, with one record per renamed original name.
     */
    public InstanceResourceEditInformation[] getEditedInstanceQNames(){
        return (InstanceResourceEditInformation[])editedInstanceQNames.toArray(
                new InstanceResourceEditInformation[editedInstanceQNames.size()]);
    }

    /**
     * The form is valid exactly when at least one node is checked. Otherwise a validation event
     * with code 0 carries the message asking the user to pick a target instance.
     */
    public void validateForms(){
        boolean selected = false;
        int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++){
            DefaultMutableCheckBoxTreeNode childNode = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
            if(childNode.isSelected()){
                selected = true;
                break;
            }
        }
        if( !selected ){
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errSpecifyTargetInstance")));
            return;
        }
        notifyValid();
    }


    /**
     * Drops the default folder or leaf icon. Standard instances get localized labels. Other names
     * are formatted through the first editable formula linkbase when one exists, and otherwise use
     * QName.toString.
     */
    private class InstanceResourceTreeCellRenderer extends DefaultTreeCellRenderer{
        public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus){
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            setIcon(null);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            if(node.getUserObject() instanceof QName){
                QName instanceQName = (QName)node.getUserObject();
                if( FormulaResourceUtils.isStandardInputInstance(instanceQName) ){
                    setText(MessageCreator.createMessage("formulaEditor.labelStandardInputInstance"));
                }else if( FormulaResourceUtils.isStandardOutputInstance(instanceQName) ){
                    setText(MessageCreator.createMessage("formulaEditor.labelStandardOutputInstance"));
                }else if(editability != null && editability.getFirstEditableFormulaLinkbase() != null){
                        setText(FormulaResourceUtils.getQNameString(editability.getFirstEditableFormulaLinkbase(), instanceQName));
                }else{
                    setText(instanceQName.toString());
                }
            }
            return this;
        }
    }

    /**
     * The dialog body for one instance name. At construction it copies the QNames of every node
     * then in the tree, including the node being edited; orgQName lets that one name through
     * validation.
     */
    private class InstanceNameEditPanel extends FormValidationPanel{
        private JTextField nameField;
        private QName orgQName;
        private Set usedInstanceNames = new HashSet();
        public InstanceNameEditPanel(){
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
            JLabel titleLabel = new JLabel(MessageCreator.createMessage(
                    "formulaEditor.labelInstanceName") + " : ");
            nameField = new JTextField(30);
            add(titleLabel, BorderLayout.WEST);
            add(nameField, BorderLayout.CENTER);
            addFormComponent(nameField);
            int childCount = root.getChildCount();
            for(int i = 0; i < childCount; i++){
                DefaultMutableCheckBoxTreeNode childNode = (DefaultMutableCheckBoxTreeNode)root.getChildAt(i);
                usedInstanceNames.add(childNode.getUserObject());
            }
            // Pressing Enter in the field accepts the dialog in the same way as the OK button.
            nameField.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    accept();
                }});
        }
        /**
         * Parses the text against the first editable formula linkbase. The result may be null,
         * which validateForms reports as an invalid name.
         */
        public QName getInstanceQName(){
            String qNameString = nameField.getText();
            return FormulaResourceUtils.parseQName(editability.getFirstEditableFormulaLinkbase(), qNameString);
        }
        public void setInstanceQName(QName instanceQName){
            this.orgQName = instanceQName;
            nameField.setText(FormulaResourceUtils.getQNameString(editability.getFirstEditableFormulaLinkbase(), instanceQName));
        }
        /**
         * Checks run in order: empty text, then QName syntax, then whether the name can be parsed,
         * then whether it is unique. The first failure is reported against the name field with
         * code 0.
         */
        public void validateForms(){
            String instanceName = nameField.getText();
            if(instanceName.length() == 0){
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("formulaEditor.errInputInstanceName"), nameField));
                return;
            }
            if(!XMLStringCheckUtils.isQName(nameField.getText())){
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("formulaEditor.errInvalidInstanceName"), nameField));
                return;
            }
            QName instanceQName = getInstanceQName();
            if(instanceQName == null){
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("formulaEditor.errInvalidInstanceName"), nameField));
                return;
            }
            // The unchanged original name is accepted; otherwise the name must not be a standard or already used one
            if( orgQName != null && orgQName.equals(instanceQName) ||
                    !FormulaResourceUtils.isStandardInputInstance(instanceQName) &&
                    !FormulaResourceUtils.isStandardOutputInstance(instanceQName) &&
                    !usedInstanceNames.contains(instanceQName) ){
                notifyValid();
                return;
            }
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errInstanceNameAlreadyUsed"), nameField));
        }
    }
}
