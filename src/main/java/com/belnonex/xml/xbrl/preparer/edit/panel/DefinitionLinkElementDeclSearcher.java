/*
 * Element declaration searcher that lets the user browse the definition-link general-special tree
 * and pick an element. initialize turns the presentation link roles into definition link roles
 * through TaxonomyEditManager, labels the checkbox with the parent element's label, and builds the
 * tree. The checkbox switches between showing only the tree under the parent element and showing
 * all roots. setKeyword moves the selection to the next node whose label matches a wildcard
 * pattern, and the button hands the selected element to the selection handler. Until initialize is
 * called, refreshing and keyword search do nothing.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.inscrt2.tree.RoleDefRelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.res.ToolMessageCreator;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkDefultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class DefinitionLinkElementDeclSearcher implements ElementDeclSearcher
{
  private String labelText;
  private RelationLinkTree tree;
  private JCheckBox childrenCheckBox;
  private JButton useSelectedButton;
  private JPanel panel;
  private EditorView editorView;
  private ElementDeclSelectionHandler selectionHandler;
  private TaxonomyEditManager taxonomyEditManager;
  private ElementDeclSearchInformation searchInformation;

  private RoleDefRelationLinkTreeCellRenderer cellRenderer;

  private Set linkRoles;

  public DefinitionLinkElementDeclSearcher(TaxonomyEditManager taxonomyEditManager)
  {
    labelText = ToolMessageCreator.createMessage("tool.labelDefinitionLinkSearch");

    this.taxonomyEditManager = taxonomyEditManager;

    panel = new JPanel(new BorderLayout());

    tree = new RelationLinkTree();
    cellRenderer = new RoleDefRelationLinkTreeCellRenderer();
    tree.setCellRenderer(cellRenderer);

    DefaultTreeSelectionModel selModel = new DefaultTreeSelectionModel();
    // Single selection lets notifySelection and setKeyword work from one selection path.
    selModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setSelectionModel(selModel);

    JScrollPane scrollPane = new JScrollPane(tree);
    panel.add(scrollPane);

    childrenCheckBox = new JCheckBox();
    // Starts checked, so the first tree shows only the parent element's descendants.
    childrenCheckBox.setSelected(true);
    childrenCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Each toggle rebuilds the whole tree from the current search information.
        refreshTree();
      }
    });

    useSelectedButton = new JButton(ToolMessageCreator.createMessage("tool.labelUseSelectedElement"));
    useSelectedButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        notifySelection();
      }
    });

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(childrenCheckBox);
    buttonPanel.add(useSelectedButton);

    panel.add(buttonPanel,
            BorderLayout.SOUTH);

    editorView = new EditorView();
    // The same EditorView supplies labels to the tree display, the checkbox text and the keyword
    // matching, so all three show the same label text.
    editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);

    List labelRoleList = new ArrayList(2);
    labelRoleList.add("http://www.xbrl.org/2003/role/verboseLabel");
    labelRoleList.add("http://www.xbrl.org/2003/role/label");

    editorView.setLabelRoleList(labelRoleList);
    tree.setEditorView(editorView);
  }

  public String getName()
  {
    return labelText;
  }

  public String getDescription()
  {
    return labelText;
  }

  public Component getComponent()
  {
    return panel;
  }

  public void setElementDeclSelectionHandler(ElementDeclSelectionHandler handler)
  {
    this.selectionHandler = handler;
  }

  /**
   * Must run before the panel is of use, because refreshTree and setKeyword do nothing while
   * searchInformation is null.
   */
  public void initialize(ElementDeclSearchInformation initializeInformation)
  {
    this.searchInformation = initializeInformation;

    TaxonomySet taxoSet = initializeInformation.getTaxonomySet();

    Set linkRoleSet = new HashSet();
    String[] presentationRoles = initializeInformation.getPresentationXLinkRoles();

    String[] definitionRoles = taxonomyEditManager.getDefinitionLinkRolesFromPresentationXLinkRoles(
            taxoSet,
            presentationRoles);

    // Collecting the roles into a set removes duplicates that the role conversion may return.
    for(int index = 0; index < definitionRoles.length; index++)
    {
      linkRoleSet.add(definitionRoles[index]);
    }

    this.linkRoles = linkRoleSet;

    ElementDecl parentElementDecl = searchInformation.getParentElementDecl();
    String text = this.editorView.getLabelString(parentElementDecl);
    // The suffix means "show only the descendants of", placed after the parent element's label.
    childrenCheckBox.setText(text + "の子孫のみを表示");
    
    // The renderer gets the same taxonomy set that the tree is built from.
    cellRenderer.setTaxonomySet(taxoSet);

    refreshTree();
  }

  private void refreshTree()
  {
    // Guards against checkbox clicks made before initialize.
    if(searchInformation == null)
    {
      return;
    }

    // A new node creator is made on each refresh, so no settings from an earlier build carry over.
    RelationLinkDefultMutableTreeNodeCreator nodeCreator = new RelationLinkDefultMutableTreeNodeCreator(searchInformation.getTaxonomySet());
    RelationLinkInformationTreeCreator treeCreator = nodeCreator.getTreeCreator();
    // 定義リンク
    treeCreator.setLinkType((short) 3);
    treeCreator.setLinkRoleSet(linkRoles);
    treeCreator.setArcrole("http://www.xbrl.org/2003/arcrole/general-special");
    
    Set rootElementDecls = new HashSet();
    rootElementDecls.add(searchInformation.getParentElementDecl());
    // Only when checked is the root restricted to the parent element; when unchecked, no roots are
    // set and the creator's default roots are used.
    if(childrenCheckBox.isSelected())
    {
      treeCreator.setRootElementDecls(rootElementDecls);
    }
    
    tree.setTreeNodeCreator(nodeCreator);

    DefaultMutableTreeNode rootNode = tree.getRootNode();
    int count1 = rootNode.getChildCount();
    // Expands each top-level node, and when the checkbox is checked also their children, so the
    // tree opens two levels deep below the parent element.
    for(int index1 = 0; index1 < count1; index1++)
    {
      DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) rootNode.getChildAt(index1);
      JTreeUtils.expandTreeNode(tree, node1);
      if(childrenCheckBox.isSelected())
      {
        int count2 = node1.getChildCount();
        for(int index2 = 0; index2 < count2; index2++)
        {
          DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) node1.getChildAt(index2);
          JTreeUtils.expandTreeNode(tree, node2);
        }
      }
    }
  }

  public void setKeyword(String keyword)
  {
    // A missing keyword, or a call before initialize, clears the selection and searches nothing.
    if(searchInformation == null || keyword == null || keyword.length() == 0)
    {
      tree.clearSelection();
      return;
    }

    DefaultMutableTreeNode targetNode = null;

    // The search begins after the current selection, or after the root when nothing is selected,
    // so repeated calls step from match to match.
    TreePath path = tree.getSelectionPath();
    DefaultMutableTreeNode node;
    if(path == null)
    {
      node = tree.getRootNode();
    }
    else
    {
      node = (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    DefaultMutableTreeNode baseNode = node;
    DefaultMutableTreeNode workNode = baseNode.getNextNode();

    RegexpMatcher matcher = new RegexpMatcher();
    matcher.setPartialMatch(true);
    matcher.setMode(RegexpMatcher.MODE_WILDCARD);
    matcher.setWord(keyword);

    // 末尾まで達したら先頭から一度だけ検索し直す
    for(boolean commonSurvey = false; workNode != baseNode; workNode = workNode.getNextNode())
    {
      // At the end of the tree the search goes back to the root once. A second time at the end, or
      // a return to the start node, ends the search without a match.
      if(workNode == null)
      {
        if(commonSurvey)
        {
          break;
        }
        else
        {
          workNode = tree.getRootNode();
          commonSurvey = true;
        }
      }

      Object userObject = workNode.getUserObject();
      if(userObject instanceof LinkModel)
      {
        // The anchor of each relation link is its element declaration, whose label is what the
        // keyword is matched against.
        RelationLink relLink = (RelationLink) ((LinkModel) userObject).getLink();
        ElementDecl elementDecl = (ElementDecl) relLink.getAnchor();
        String label = editorView.getLabelString(elementDecl);

        if(matcher.matches(label))
        {
          // The first matching node in tree order after the start node wins.
          targetNode = workNode;
          break;
        }
      }
    }

    if(targetNode != null)
    {
      JTreeUtils.select(tree, targetNode);
    }
  }

  private void notifySelection()
  {
    TreePath selTreePath = tree.getSelectionPath();
    if(selTreePath == null)
    {
      // With no selection the handler receives null, so the handler must be set before the button
      // is pressed.
      selectionHandler.elementSelected(this, null);
    }
    else
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) selTreePath.getLastPathComponent();
      Object userObject = node.getUserObject();
      // Nodes without a LinkModel, such as the root, cause no call to the handler.
      if(userObject instanceof LinkModel)
      {
        RelationLink relLink = (RelationLink) ((LinkModel) userObject).getLink();
        selectionHandler.elementSelected(this, (ElementDecl) relLink.getAnchor());
      }
    }
  }

}
