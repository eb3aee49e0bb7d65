/*
 * Builds a Swing panel where the user picks dimension members in a checkbox tree and turns those
 * picks into segment or scenario fragments for new contexts. setDimensionalInstance loads the
 * taxonomy into the tree, fills the xlink-role filter, and then applies the selected role. Tree
 * selection changes enable or disable the action buttons, and checkbox changes or actions
 * revalidate the form. Typed members are edited in a dialog and attached as tree nodes, with
 * docFragNodeMap linking each such node to its fragment. getContextSegmentScenarios then combines
 * the chosen members of each dimension parent node into one fragment per distinct member
 * combination.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.tree.DocumentFragmentTree;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.tree.CheckBoxTreeNode;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Acts as the form behind the context-creation step: validateForms reports whether every dimension
 * under a selected parent has members, and getContextSegmentScenarios produces the result.
 */
public class DimensionContextTreePanel extends FormValidationPanel
   implements ContextSegmentScenarioCreationPanel {

   static {
      // Static initializers run in textual order, so these bundles are registered before ALL_ROLES
      // below is looked up through createMessage.
      MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
      MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
   }

   /**
    * Always placed at index 0 of the role combo; xlinkRoleChanged maps that index to a null role,
    * meaning no filter.
    */
   private static final String ALL_ROLES = MessageCreator.createMessage("inscrt.labelAllRoles");
   private DimensionContextTree tree;
   /**
    * Scratch tree used only to convert an edited fragment into tree nodes, which are then moved
    * into the main tree.
    */
   private DocumentFragmentTree docFragTree;
   /**
    * When checked, one context with neither segment nor scenario is emitted first, and its empty
    * key suppresses combinations that reduce to no members.
    */
   private JCheckBox createEmptySegmentScenarioContexts;
   private DimensionalInstance dimInstance;
   private JButton selectAllButton;
   private JButton deselectAllButton;
   private JButton selectSubtreeButton;
   private JButton deselectSubtreeButton;
   private JButton addTypedMemberButton;
   private JButton removeTypedMemberButton;
   /**
    * Key is a typed-member node in the main tree and the value is the fragment it was built from;
    * presence in this map is what marks a node as removable.
    */
   private Map docFragNodeMap;
   /**
    * Owner document for every fragment and element this panel creates, so they can be appended to
    * one another.
    */
   private Document document;
   private DefaultComboBoxModel xlinkRoleComboBoxModel;
   private XLinkRoleComboBox xlinkRoleComboBox;
   /**
    * Attached only after setDimensionalInstance has filled the combo, so refilling the model does
    * not trigger role changes midway.
    */
   private ActionListener xlinkRoleComboBoxActionListener;

   private static class SelectAllAction extends AbstractAction {
      private final DimensionContextTreePanel owner;

      SelectAllAction(DimensionContextTreePanel owner) {
         super(MessageCreator.createMessage("swing.labelSelectAll"));
         this.owner = owner;
      }

      public void actionPerformed(ActionEvent ae) {
         // Checks every node from the root down, then revalidates so the error state matches the
         // new checkbox state.
         owner.tree.setSubtreeChecked(
            (DefaultMutableTreeNode)owner.tree.getModel().getRoot(),
            true);
         owner.validateForms();
      }

   } // end SelectAllAction

   private static class DeselectAllAction extends AbstractAction {
      private final DimensionContextTreePanel owner;

      DeselectAllAction(DimensionContextTreePanel owner) {
         super(MessageCreator.createMessage("swing.labelDeselectAll"));
         this.owner = owner;
      }

      public void actionPerformed(ActionEvent ae) {
         // Mirrors SelectAllAction, clearing every checkbox from the root down before
         // revalidating.
         owner.tree.setSubtreeChecked(
            (DefaultMutableTreeNode)owner.tree.getModel().getRoot(),
            false);
         owner.validateForms();
      }

   } // end DeselectAllAction

   private static class SelectSubTreeAction extends AbstractAction {
      private final DimensionContextTreePanel owner;

      SelectSubTreeAction(DimensionContextTreePanel owner) {
         super(MessageCreator.createMessage("swing.labelSelectSubtree"));
         this.owner= owner;
      }

      public void actionPerformed(ActionEvent ae) {
         // This button is enabled only when treeSelectionChanged found a selection made entirely
         // of DomainMember or ExplicitDimensionItem nodes.
         TreePath[] selectionPaths = owner.tree.getSelectionPaths();
         for (int i=0; i<selectionPaths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
            owner.tree.setSubtreeChecked(node, true);
         }
         owner.validateForms();
      }

   } // end SelectSubTreeAction

   private static class DeselectSubTreeAction extends AbstractAction {

      private final DimensionContextTreePanel owner;

      DeselectSubTreeAction(DimensionContextTreePanel owner) {
         super(MessageCreator.createMessage("swing.labelDeselectSubtree"));
         this.owner = owner;
      }

      public void actionPerformed(ActionEvent ae) {
         TreePath[] selectionPaths = owner.tree.getSelectionPaths();
         for (int i=0; i<selectionPaths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
            owner.tree.setSubtreeChecked(node, false);
         }
         owner.validateForms();
      }

   } // end DeselectSubTreeAction

   private static class AddTypedMemberAction extends AbstractAction {
      private final DimensionContextTreePanel owner;

      AddTypedMemberAction(DimensionContextTreePanel owner) {
         super(MessageCreator.createMessage("inscrt.labelAddTypedMember"));
         this.owner = owner;
      }

      /**
       * Creates an empty domain root element for the selected typed dimension, lets the user fill
       * it in a dialog, and hangs the result under the selected node.
       */
      public void actionPerformed(ActionEvent ae) {
         DocumentFragment docFrag = owner.document.createDocumentFragment();

         TypedDimensionItem tdItem = owner.getSelectedTypedDimensionItem();
         if (tdItem == null) {
            return;
         }
         ElementDecl domainElem = tdItem.getDomainElementDecl();
         // The element is created in the target namespace of the schema that includes the domain
         // declaration, and the prefix is taken from the instance's own declarations.
         String ns = domainElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
         String prefix = owner.dimInstance.getInstance().getNamespacePrefix(ns);
         // namespace not yet declared in the instance: use a fallback prefix
         if (prefix == null) {
            prefix = "d0";
         } 
         // An empty prefix yields an unqualified name; for example prefix "ex" and name "id" give
         // "ex:id", while prefix "" gives just "id".
         String qName = (prefix.length() > 0) ? prefix + ":" + domainElem.getName() : domainElem.getName();
         Element rootElement = owner.document.createElementNS(ns, qName);
         docFrag.appendChild(rootElement);

         // A null result means the dialog was not accepted, so nothing is added.
         docFrag = owner.editDocumentFragment(tdItem.getElementDecl(), docFrag);
         if (docFrag == null) {
            return;
         }
         // The scratch tree renders the fragment under its root; child 0 is the node for the
         // fragment's root element.
         owner.docFragTree.setDocumentFragment(docFrag);
         DefaultMutableTreeNode docFragRoot = owner.docFragTree.getRootNode();
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)docFragRoot.getChildAt(0);
         // Detached from the scratch tree before being added, since a tree node can have only one
         // parent.
         docFragRoot.remove(node);
         DefaultMutableTreeNode selectedNode = owner.getSelectedNode();
         selectedNode.add(node);
         // Recorded so createContextElementInfos can later read the fragment's root element for
         // this member.
         owner.docFragNodeMap.put(node, docFrag);
         // Reloads the parent so the new child appears, then expands the parent and fully expands
         // the new member.
         JTreeUtils.reload(owner.tree, selectedNode);
         JTreeUtils.expandTreeNode(owner.tree, selectedNode, false);
         JTreeUtils.expandTreeNode(owner.tree, node, true);
         owner.validateForms();
      }

   } // end AddTypedMemberAction


   private static class RemoveTypedMemberAction extends AbstractAction {
      private final DimensionContextTreePanel owner;

      RemoveTypedMemberAction(DimensionContextTreePanel owner) {
         super(MessageCreator.createMessage("inscrt.labelRemoveTypedMember"));
         this.owner = owner;
      }

      public void actionPerformed(ActionEvent ae) {
         DefaultMutableTreeNode selectedNode = owner.getSelectedNode();
         // Only typed-member nodes are in the map; any other selected node is ignored.
         if (!owner.docFragNodeMap.containsKey(selectedNode)) {
            return;
         }
         DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
         // The node is removed from both the tree and the map so it no longer contributes a member
         // combination.
         parentNode.remove(selectedNode);
         owner.docFragNodeMap.remove(selectedNode);
         JTreeUtils.reload(owner.tree, parentNode);
         owner.validateForms();
      }

   } // end RemoveTypedMemberAction

   public DimensionContextTreePanel() {
      createEmptySegmentScenarioContexts= 
         new JCheckBox(MessageCreator.createMessage("inscrt.labelCreateContextsWithEmptySegmentAndScenario"));
      JPanel updPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
      updPanel.add(createEmptySegmentScenarioContexts);
      tree= new DimensionContextTree();
      // Checkbox edits inside the tree revalidate the form right away.
      tree.addChangeListener(
         new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               validateForms();
            }
         }
      );
      // Default view until setEditorView supplies one; label and sort settings come from it.
      tree.setEditorView(new EditorView());
      JScrollPane treeScrlPane = new JScrollPane(tree);
      xlinkRoleComboBoxModel = new DefaultComboBoxModel();
      xlinkRoleComboBox = new XLinkRoleComboBox();
      xlinkRoleComboBox.setModel(xlinkRoleComboBoxModel);
      ItemSelectionComboBoxPanel xlinkRoleComboBoxPanel = new ItemSelectionComboBoxPanel(xlinkRoleComboBox);

      // One column of equal-sized buttons; wrapping it in a flow-layout panel keeps the buttons at
      // their preferred size instead of stretching them along the east edge.
      JPanel gridPanel= new JPanel(new GridLayout(0, 1, 2, 2));
      selectAllButton= new JButton(new SelectAllAction(this));
      deselectAllButton = new JButton(new DeselectAllAction(this));
      selectSubtreeButton = new JButton(new SelectSubTreeAction(this));
      deselectSubtreeButton = new JButton(new DeselectSubTreeAction(this));
      addTypedMemberButton = new JButton(new AddTypedMemberAction(this));
      removeTypedMemberButton = new JButton(new RemoveTypedMemberAction(this));

      gridPanel.add(selectAllButton);
      gridPanel.add(deselectAllButton);
      gridPanel.add(selectSubtreeButton);
      gridPanel.add(deselectSubtreeButton);
      gridPanel.add(addTypedMemberButton);
      gridPanel.add(removeTypedMemberButton);
      JPanel jp= new JPanel();
      jp.add(gridPanel);

      setLayout(new BorderLayout());
      JPanel updallpanel = new JPanel(new BorderLayout());
      updallpanel.add(updPanel, BorderLayout.NORTH);
      updallpanel.add(xlinkRoleComboBoxPanel, BorderLayout.CENTER);
      updallpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      add(updallpanel, BorderLayout.NORTH);
      add(treeScrlPane, BorderLayout.CENTER);
      add(jp, BorderLayout.EAST);
      // Selection drives the enabled state of the subtree and typed-member buttons.
      tree.addTreeSelectionListener(
         new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent tse) {
               treeSelectionChanged();
            }
         }
      );
      docFragTree = new DocumentFragmentTree("Root");
      docFragNodeMap = new HashMap();
      document = XMLUtils.createDocumentBuilder().newDocument();
      // Created here but registered only at the end of setDimensionalInstance.
      xlinkRoleComboBoxActionListener = new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            xlinkRoleChanged();
         }
      };
   }

   private void xlinkRoleChanged() {
      // Index 0 is ALL_ROLES and -1 means no selection; both leave the role null, i.e. unfiltered.
      String xlinkRole = null;
      if (xlinkRoleComboBox.getSelectedIndex() > 0) {
         xlinkRole = (String) xlinkRoleComboBox.getSelectedItem();
      }
      tree.setTargetXLinkRole(xlinkRole);
      // Recomputes button states, because the current selection may now sit in a different tree.
      treeSelectionChanged();
   }

   /**
    * Enables buttons by these rules: no selection disables everything; add requires exactly one
    * selected typed dimension node; the subtree buttons require every selected node to hold a
    * DomainMember or ExplicitDimensionItem; remove requires every selected node's parent to hold a
    * TypedDimensionItem.
    */
   private void treeSelectionChanged() {
      TreePath[] selectionPaths = tree.getSelectionPaths();
      if (selectionPaths == null || selectionPaths.length == 0) {
         addTypedMemberButton.setEnabled(false);
         removeTypedMemberButton.setEnabled(false);
         selectSubtreeButton.setEnabled(false);
         deselectSubtreeButton.setEnabled(false);
         return;
      }

      if (selectionPaths.length == 1) {
         Object userObject = ((DefaultMutableTreeNode)selectionPaths[0].getLastPathComponent()).getUserObject();
         addTypedMemberButton.setEnabled(userObject instanceof TypedDimensionItem);
      } else {
         addTypedMemberButton.setEnabled(false);
      }

      selectSubtreeButton.setEnabled(true);
      deselectSubtreeButton.setEnabled(true);

      for (int i=0; i<selectionPaths.length; i++) {
         Object userObject = ((DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent()).getUserObject();
         if ((userObject instanceof DomainMember) || (userObject instanceof ExplicitDimensionItem)) {
            continue;
         }
         selectSubtreeButton.setEnabled(false);
         deselectSubtreeButton.setEnabled(false);
         break;
      }

      // Starts enabled and is switched off by the first selected node whose parent is missing or
      // is not a typed dimension.
      removeTypedMemberButton.setEnabled(true);
      for (int i=0; i<selectionPaths.length; i++) {
         DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
         DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
         if (parentNode == null || !(parentNode.getUserObject() instanceof TypedDimensionItem)) {
            removeTypedMemberButton.setEnabled(false);
            break;
         }
      }
   } // end treeSelectionChanged

   /**
    * For each dimension parent node the tree reports, every explicit dimension child needs at
    * least one checked node in its subtree and every typed dimension child needs at least one
    * member node; the first failure is reported and the method returns, otherwise the form is
    * marked valid.
    */
   public void validateForms() {
      DefaultMutableTreeNode[] dimNodes =
         tree.getMemberSelectedDimensionParentNodes();      
      for (int i=0, len=dimNodes.length; i<len; i++) {
         DefaultMutableTreeNode[] explicitItemNodes =
            getDimensionItemNodes(dimNodes[i], DimensionItemType.EXPLICIT);
         for (int j=0; j<explicitItemNodes.length; j++) {
            boolean nodeSelected = false;
            DefaultMutableTreeNode explicitItemNode = explicitItemNodes[j];
            // A breadth-first walk includes the dimension node itself and nested members at any
            // depth; nodes that are not checkbox nodes are skipped.
            for (Enumeration e=explicitItemNode.breadthFirstEnumeration();
               e.hasMoreElements(); ) {
               DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)e.nextElement();
               if (!(childNode instanceof CheckBoxTreeNode)) {
                  continue;
               }
               if (((CheckBoxTreeNode)childNode).isSelected()) {
                  nodeSelected = true;
                  break;
               }
            }
            if (!nodeSelected) {
               EditorView editorView = getEditorView();
               DimensionItem dimItem = (DimensionItem)explicitItemNode.getUserObject();
               String[] args= new String[] {
                  editorView.getLabelString(dimItem.getElementDecl())};
               notifyValidationResult(
                  new FormValidationEvent(this, 0,
                     MessageCreator.createMessage("inscrt.errNoMembersSelected", args)));
               return;
            }
         }
         DefaultMutableTreeNode[] typedItemNodes = 
            getDimensionItemNodes(dimNodes[i], DimensionItemType.TYPED);
         for (int j=0;j<typedItemNodes.length; j++) {
            DefaultMutableTreeNode typedItemNode = typedItemNodes[j];
            // Typed dimensions have no checkboxes; a member counts once AddTypedMemberAction has
            // attached a child node.
            if (typedItemNode.getChildCount() == 0) {
               EditorView editorView = getEditorView();
               DimensionItem dimItem = (DimensionItem)typedItemNode.getUserObject();
               String[] args= new String[] {
                  editorView.getLabelString(dimItem.getElementDecl())};
               notifyValidationResult(
                  new FormValidationEvent(this, 0,
                     MessageCreator.createMessage("inscrt.errNoMembersCreated", args)));
               return;
            }
         }
      }
      notifyValid();
   } // end validateForms


   /**
    * Looks only at direct children of the parent node and keeps those whose DimensionItem type
    * matches; returns an empty array when none match.
    */
   private DefaultMutableTreeNode[] getDimensionItemNodes(DefaultMutableTreeNode parentNode, DimensionItemType type) {
      List list = new ArrayList(5);
      for (int i=0,len=parentNode.getChildCount(); i<len; i++) {
         DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
         Object userObject = childNode.getUserObject();
         if (userObject instanceof DimensionItem) {
            if (((DimensionItem)userObject).getType() == type) {
               list.add(childNode);
            }
         }
      }
      return (DefaultMutableTreeNode[]) list.toArray(new DefaultMutableTreeNode[list.size()]);
   }

   public DimensionalInstance getDimensionalInstance() {
      return dimInstance;
   }

   /**
    * Expects a non-null instance, which is dereferenced at once; rebuilds the tree's taxonomy and
    * the role combo, then applies the role selection.
    */
   public void setDimensionalInstance(DimensionalInstance dimInstance) {
      this.dimInstance= dimInstance;
      tree.setDimensionalTaxonomy(this.dimInstance.getDimensionalTaxonomy());
      xlinkRoleComboBox.setTaxonomySet(this.dimInstance.getDimensionalTaxonomy().getTaxonomySet());
      // Detached while the model is cleared and refilled so intermediate selection changes do not
      // call xlinkRoleChanged.
      xlinkRoleComboBox.removeActionListener(xlinkRoleComboBoxActionListener);
      xlinkRoleComboBoxModel.removeAllElements();
      xlinkRoleComboBoxModel.addElement(ALL_ROLES);
      PrimaryItemList primary = 
         dimInstance.getDimensionalTaxonomy().getRootPrimaryItems();
      // Collects each distinct xlink role used by a root primary item, in first-seen order, before
      // sorting.
      List xLinkRoles = new ArrayList();
      for (int i=0,len=primary.size(); i<len; i++) {
         String xLinkRole = primary.get(i).getXLinkRole();
         if (!xLinkRoles.contains(xLinkRole)) {
            xLinkRoles.add(xLinkRole);
         }
      }
      final List allXLinkRoles = XWandUtils.getXLinkRolesAsList(
         dimInstance.getDimensionalTaxonomy().getTaxonomySet(),
         (short) 3);
      EditorView editorView = getEditorView();
      // The full role list is sorted only when the editor view asks for it: by label or definition
      // for definition views, otherwise by natural string order.
      if (editorView != null && editorView.isSortXLinkRoles()) {
         if (editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION
            || editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE) {
            if (editorView.isUseGNL()) {
               XWandUtils.sortXLinkRolesByGNL(
                  dimInstance.getDimensionalTaxonomy().getTaxonomySet(),
                  allXLinkRoles, editorView.getLanguage());
            } else {
               XWandUtils.sortXLinkRolesByDefinition(
                  dimInstance.getDimensionalTaxonomy().getTaxonomySet(),
                  allXLinkRoles);
            }
         } else {
            Collections.sort(allXLinkRoles);
         }
      }
      // order the roles of the root primary items like the full role list
      Collections.sort(xLinkRoles, new Comparator() {
         public int compare(Object o1, Object o2) {
            int idx1 = allXLinkRoles.indexOf(o1);
            int idx2 = allXLinkRoles.indexOf(o2);
            return (idx1 - idx2);
         }
      });
      for (int i=0; i<xLinkRoles.size(); i++ ) {
         xlinkRoleComboBoxModel.addElement(xLinkRoles.get(i));
      }
      // Selects the first real role when one exists, so the tree starts filtered to a single role
      // rather than ALL_ROLES.
      if (xlinkRoleComboBoxModel.getSize() > 1) {
         xlinkRoleComboBox.setSelectedIndex(1);
      }
      xlinkRoleComboBox.addActionListener(xlinkRoleComboBoxActionListener);
      // Called explicitly because the selection above was made while the listener was detached.
      xlinkRoleChanged();
   }

   public EditorView getEditorView() {
      return tree.getEditorView();
   }

   /**
    * Sorting and labels depend on the view, so a loaded instance is rebuilt; this also resets the
    * role selection to index 1.
    */
   public void setEditorView(EditorView editorView) {
      tree.setEditorView(editorView);
      xlinkRoleComboBox.setEditorView(editorView);
      if (dimInstance != null) {
         setDimensionalInstance(dimInstance);
      }
   }

   private TypedDimensionItem getSelectedTypedDimensionItem() {
      return getTypedDimensionItemFromNode(getSelectedNode());
   }

   /**
    * Uses the first selection path and assumes one exists; the actions that call this are reached
    * through buttons enabled only when something is selected.
    */
   private DefaultMutableTreeNode getSelectedNode() {
      return (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
   }

   /**
    * Returns null for any node whose user object is not a TypedDimensionItem, which
    * AddTypedMemberAction treats as "do nothing".
    */
   private TypedDimensionItem getTypedDimensionItemFromNode(DefaultMutableTreeNode node) {
      Object userObject = node.getUserObject();
      return (userObject instanceof TypedDimensionItem) ? (TypedDimensionItem) userObject : null;
   }

   /**
    * Shows an OK/Cancel dialog around a fragment editor for the given typed dimension and returns
    * the edited fragment if accepted, or null otherwise.
    */
   private DocumentFragment editDocumentFragment(ElementDecl elem, DocumentFragment docFrag) {
      TypedDimensionDocumentFragmentTreePanel panel =
         new TypedDimensionDocumentFragmentTreePanel(this.dimInstance.getInstance(),
                                                     tree.getEditorView());
      panel.setPreferredSize(new Dimension(400, 300));
      panel.setDimensionItemDecl(elem);
      panel.setDocumentFragment(docFrag);
      // Preselects the row below the editor tree's root so editing starts there.
      panel.getTree().setSelectionRow(1);
      FormValidationOKCancelDialog dialog =
         new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(this),
            MessageCreator.createMessage("inscrt.labelTypedMember"),
            panel);
      dialog.pack();
      SwingUtils.centeringComponent(dialog);
      dialog.show();
      // The result is read right after show, so the code expects show to return only once the
      // dialog has closed; the dialog is disposed on both outcomes.
      docFrag = null;
      if (dialog.isAccepted()) {
         docFrag = panel.getDocumentFragment();
      }
      dialog.dispose();
      return docFrag;
   }

   public ContextSegmentScenario[] getContextSegmentScenarios() {
      // The set is shared by all dimension parent nodes, so an identical dimension-to-member map
      // produced under two parents yields only one context.
      Set set = new HashSet();
      List contextList = new ArrayList();
      if (createEmptySegmentScenarioContexts.isSelected()) {
         // An empty map stands for the empty context; for example, a combination whose only
         // explicit member is its dimension's default produces an empty key, which then matches
         // and is skipped.
         set.add(new HashMap(0));
         contextList.add(new ContextSegmentScenario(null, null));
      }
      DefaultMutableTreeNode[] dimParentNodes = tree.getMemberSelectedDimensionParentNodes();
      for (int i=0; i<dimParentNodes.length; i++) {
         createContextSegmentScenarios(dimParentNodes[i], contextList, set);
      }
      return (ContextSegmentScenario[]) contextList.toArray(new ContextSegmentScenario[contextList.size()]);
   } // end getContextSegmentScenarios()


   private void createContextSegmentScenarios(DefaultMutableTreeNode dimParentNode,
                                              List contextList, Set values) {
      // Row i holds the member options of the i-th dimension child; ArrayJoinIterator walks these
      // rows, and each array it returns is one combination.
      Object[][] obj = new Object[dimParentNode.getChildCount()][];
      for (int i=0,len=dimParentNode.getChildCount(); i<len; i++) {
         obj[i] = createContextElementInfos((DefaultMutableTreeNode)dimParentNode.getChildAt(i));
      }
      JoinIterator aji = new ArrayJoinIterator(obj);
      while (aji.hasNext()) {
         Object[] arr = aji.next();
         DocumentFragment docFrag = createDocumentFragment(arr, values);
         // Null means the combination duplicates one already emitted.
         if (docFrag == null) {
            continue;
         }
         // The tree decides whether the whole parent node goes into the segment or the scenario.
         if (ContextElementType.SEGMENT == tree.getContextElementType(dimParentNode)) {
            contextList.add(new ContextSegmentScenario(docFrag, null));
         } else {
            contextList.add(new ContextSegmentScenario(null, docFrag));
         }
      }
   }

   /**
    * Builds the member elements for one combination and records its dimension-to-member map in
    * values; returns null if an equal map was already recorded.
    */
   private DocumentFragment createDocumentFragment(Object[] obj, Set values) {
      DocumentFragment docFrag = document.createDocumentFragment();
      List elems = new ArrayList(obj.length);
      // dimension -> member map, used to skip combinations already created
      Map keySet = new HashMap();
      for (int i=0; i<obj.length; i++) {
         if (obj[i] instanceof ExplicitDimensionElementCreationInfo) {
            ExplicitDimensionElementCreationInfo info =
               (ExplicitDimensionElementCreationInfo) obj[i];
            ExplicitDimensionItem dimItem = (ExplicitDimensionItem) info.getDimensionItem();
            // A member identical to the dimension's default is left out of both the key and the
            // elements, so choosing the default adds no member element.
            if (dimItem.getDefaultDomainMemberDecl() != info.getMemberElementDecl()) {
               keySet.put(dimItem.getElementDecl(), info.getMemberElementDecl());
               elems.add(DimensionalInstanceUtils.createExplicitMemberElement(document,
                                                                              dimInstance.getInstance(),
                                                                              info.getDimensionItem().getElementDecl(),
                                                                              info.getMemberElementDecl()));
            }
         } else if (obj[i] instanceof TypedDimensionElementCreationInfo) {
            TypedDimensionElementCreationInfo info =
               (TypedDimensionElementCreationInfo) obj[i];
            // Typed members are keyed by their comparable element so equal values entered twice
            // count as duplicates.
            keySet.put(info.getDimensionItem().getElementDecl(),
                          info.getComparebleElement());
            elems.add(DimensionalInstanceUtils.createTypedMemberElement(document,
                                                                        dimInstance.getInstance(),
                                                                        info.getDimensionItem().getElementDecl(),
                                                                        info.getElement()));
         }
      }
      // Relies on map equality: two combinations with the same dimension-member pairs match
      // regardless of tree order.
      if (values.contains(keySet)) {
         return null;
      }
      values.add(keySet);
      // Sorts by element name, then by dimension attribute (empty string if missing), so output
      // order does not depend on the order of nodes in the tree.
      Collections.sort(elems, new Comparator() {
         public int compare(Object o1, Object o2) {
            Element elem1 = (Element) o1;
            Element elem2 = (Element) o2;
            int res = elem1.getNodeName().compareTo(elem2.getNodeName());
            if (res != 0) {
               return res;
            }
            String dim1 = elem1.getAttribute("dimension");
            String dim2 = elem2.getAttribute("dimension");
            return dim1.compareTo(dim2);
         }
      });
      for (int i=0; i<elems.size(); i++) {
         docFrag.appendChild((Element) elems.get(i));
      }
      return docFrag;
   }

   /**
    * Returns the options for one dimension node: for a typed dimension, one info per attached
    * member node; for an explicit dimension, one info per checked node anywhere in its subtree.
    */
   private Object[] createContextElementInfos(DefaultMutableTreeNode dimItemNode) {
      DimensionItem dimItem= (DimensionItem)dimItemNode.getUserObject();
      if (dimItem.getType() == DimensionItemType.TYPED) {
         TypedDimensionItem tdItem = (TypedDimensionItem)dimItem;
         Object[] obj= new Object[dimItemNode.getChildCount()];
         for (int i=0; i<obj.length; i++) {
            DefaultMutableTreeNode docFragNode = 
               (DefaultMutableTreeNode)dimItemNode.getChildAt(i);
            // Each typed-member node was registered by AddTypedMemberAction, whose fragment's
            // first child is the domain root element it created.
            DocumentFragment docFrag = (DocumentFragment) docFragNodeMap.get(docFragNode);
            Element el = (Element)docFrag.getFirstChild();
            obj[i] = new TypedDimensionElementCreationInfo(tdItem, el);
         }
         return obj;
      } else {
         List list= new ArrayList();
         // Breadth-first, so nested domain members are included; each checked checkbox node is
         // expected to hold a DomainMember.
         for (Enumeration e=dimItemNode.breadthFirstEnumeration(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode node= (DefaultMutableTreeNode)e.nextElement();
            if (!(node instanceof CheckBoxTreeNode)) {
               continue;
            }
            if (((CheckBoxTreeNode)node).isSelected()) {
               DomainMember member= (DomainMember)node.getUserObject();
               list.add(new ExplicitDimensionElementCreationInfo(dimItem, member.getElementDecl()));
            }
         }
         return list.toArray(new Object[list.size()]);
      }
   }

} // end DimensionContextTreePanel
