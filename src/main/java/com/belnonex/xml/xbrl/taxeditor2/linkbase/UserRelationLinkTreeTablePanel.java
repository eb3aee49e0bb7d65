package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableNameColCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleListCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.UserRelationLinkArcNameColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.UserRelationLinkXLinkDeclNameColumn;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Panel class to modify user relation linkbase.
 * 
 */
public class UserRelationLinkTreeTablePanel extends RelationLinkTreeTablePanel {

  /**
   * Leave these fields without initializers. An explicit value, even null, is assigned after
   * super() returns and would overwrite whatever initColumns set if it ran during superclass
   * construction.
   */
  private TreeNodeColumn         m_treeNodeColumn;
  private TreeTableColumn        m_xlDeclNameColumn;
  private TreeTableColumn        m_arcNameColumn;
  private LinkTableNameColCellRenderer m_xlDeclRenderer;
  private LinkTableNameColCellRenderer m_arcRenderer;


  static {
    // Registers the editor's message bundle once, at class load, before any instance creates
    // messages such as the tree root label.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * Constructor
   * @param linkOperator the LinkOperator
   * @param modifier the LinkModifier
   */
  public UserRelationLinkTreeTablePanel(LinkOperator linkOperator, LinkModifier modifier) {
    super(linkOperator, modifier, (short) 0);

    JComboBox xlDeclRoleBox = SwingUtils.createNoBorderTooltipComboBox();
    JComboBox arcRoleBox = SwingUtils.createNoBorderTooltipComboBox();
    xlDeclRoleBox.setRenderer(new LinkTableRoleListCellRenderer());
    arcRoleBox.setRenderer(new LinkTableRoleListCellRenderer());
    
    JTreeTable table = getJTreeTable();
    
    // m_xlDeclNameColumn and m_arcNameColumn are assigned only in initColumns. They must already
    // be set when super() returns, or the getClass calls below throw NullPointerException.
    m_xlDeclRenderer = new LinkTableNameColCellRenderer(m_xlDeclNameColumn);
    m_arcRenderer = new LinkTableNameColCellRenderer(m_arcNameColumn);
    
    table.setDefaultRenderer(m_xlDeclNameColumn.getClass(), m_xlDeclRenderer);
    table.setDefaultEditor(m_xlDeclNameColumn.getColumnClass(), new LinkTableCellEditor(m_xlDeclNameColumn, xlDeclRoleBox));
    table.setDefaultRenderer(m_arcNameColumn.getClass(), m_arcRenderer);
    table.setDefaultEditor(m_arcNameColumn.getColumnClass(), new LinkTableCellEditor(m_arcNameColumn, arcRoleBox));
  }

  /**
   * Initialize columns.
   */
  protected void initColumns() {
    // Inherited column setup runs first. The three columns below are the ones this panel adds.
    super.initColumns();
    
    m_treeNodeColumn = new TreeNodeColumn(m_linkOperator, "Element");
    m_xlDeclNameColumn = new UserRelationLinkXLinkDeclNameColumn(m_linkOperator, m_modifier, "xlink name");
    m_arcNameColumn = new UserRelationLinkArcNameColumn(m_linkOperator, m_modifier, "arc name");
    
  }

  /**
   * Returns list of initial default columns to be displayed.
   * @return list of default columns to be displayed(List of TreeTableColumn objects).
   */
  public synchronized List getDefaultTableColumns() {
    // m_useColumn is left out here; getDefaultUnTableColumns lists it as hidden by default.
    List list = new ArrayList();
    list.add(m_treeNodeColumn);
    list.add(m_orderColumn);
    list.add(m_xlDeclNameColumn);
    list.add(m_arcNameColumn);
    list.add(m_arcroleColumn);
    list.add(m_sysIdColumn);
    return list;
  }

  /**
   * Returns list of initial default columns to be not displayed.
   * @return list of default columns to be not displayed(List of TreeTableColumn objects).
   */
  public synchronized List getDefaultUnTableColumns() {
    List list = new ArrayList();
    list.add(m_useColumn);
    return list;
  }

  /**
   * Returns list of fixed columns which must not be controlled in the property window or
   * table header context menu.
   * @return list of fixed columns(List of TreeTableColumn objects).
   */
  public List getFixedTableColumns() {
    List list = new ArrayList();
    // Only the tree node column is fixed, so it cannot be hidden from the property window or the
    // header menu.
    list.add(m_treeNodeColumn);
    return list;
  }

  /**
   * Creates and returns a LinkRootTreeNode object corresponding to this panel.
   * @return a LinkRootTreeNode object corresponding to this panel.
   */
  protected LinkRootTreeNode createLinkRootTreeNode() {
    return new UserRelationLinkRootTreeNode(MessageCreator.createMessage("taxeditor.tree.ulroot"), m_linkOperator, m_linkTreeView);
  }
  
  /**
   * The renderers are assigned only after super() returns. If the editor view changes during
   * superclass construction they are still null, and the checks skip them.
   */
  protected void editorViewChanged() {
	  if(m_arcRenderer != null) m_arcRenderer.setEditorView(getEditorView());
	  if(m_xlDeclRenderer != null) m_xlDeclRenderer.setEditorView(getEditorView());
	  super.editorViewChanged();
  }
}
