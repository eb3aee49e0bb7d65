/*
 * A Swing panel with two stacked combo boxes: one for Presentation Link xlink:roles and one for
 * primary items. A taxonomy can be set directly as a TaxonomySet or through a DimensionalTaxonomy.
 * Either way, setTaxonomySetSub refills the role list, keeping only roles that have root
 * parent-child relation links, and sorts them when the renderer's EditorView asks for sorting. It
 * then calls xlinkRoleSelectionChanged, which also runs whenever the role combo box fires an
 * action. That method clears the primary-item model and shows the primary-item row only when that
 * model holds entries. setEditorView stores the view's sort flags and reloads the role list when
 * they change.
 */
package com.belnonex.xml.xbrl.integratedview.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemListCellRenderer;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Presentation Linkのxlink:roleとプライマリアイテムとを選択するパネルです。
 * <p>設定した{@link TaxonomySet}に存在するPresentationLinkのxlink:roleのうち、
 * parent-childアークを持つものが{@link XLinkRoleComboBox}上に表示されます。
 */
public class PresentationPageSelectionPanel extends JPanel {

  static {
    // The static initializer runs before any instance exists, so the bundle is registered before
    // the constructor's createMessage calls look up the label keys.
    MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
  }

  private DefaultComboBoxModel xlinkRoleComboBoxModel;
  private DefaultComboBoxModel primaryItemComboBoxModel;
  private XLinkRoleComboBox xlinkRoleComboBox;
  private JComboBox primaryItemComboBox;
  private TaxonomySet taxonomySet;
  /**
   * This is null whenever the taxonomy came through setTaxonomySet; setEditorView uses this to
   * choose which setter to repeat on reload.
   */
  private DimensionalTaxonomy templateTaxonomy;
  private PrimaryItemListCellRenderer renderer;
  private ActionListener xlinkRoleActionListener;
  /**
   * Holds the sort flag of the last view passed to setEditorView; a change in it triggers a reload
   * of the role list.
   */
  private boolean sortXLinkRoles;
  /**
   * This is true when the last view showed role definitions (DEFINITION or DEFINITION_AND_ROLE),
   * which selects definition-based sorting.
   */
  private boolean sortByXLinkDefinition;

  /**
   * Stays null when the panel is built without a border, so every use of it checks for null first.
   */
  private JPanel primaryItemPanel;

  /**
   * コンストラクタ。
   */
  public PresentationPageSelectionPanel() {
    // This defaults to the labelled, padded layout.
    this(true);
  }

  /**
   * コンストラクタ。
   * @param border ラベルと余白を付けて表示するのであれば<code>true</code>
   */
  public PresentationPageSelectionPanel(boolean border) {

    super();
    this.setLayout(new BorderLayout());

    // xlink:role
    this.xlinkRoleComboBoxModel = new DefaultComboBoxModel();
    // The role combo box shares xlinkRoleComboBoxModel, so filling the model fills the visible
    // list.
    this.xlinkRoleComboBox = new XLinkRoleComboBox();
    this.xlinkRoleComboBox.setModel(this.xlinkRoleComboBoxModel);
    this.xlinkRoleComboBox.setPreferredSize(new Dimension(400, 20));
    // プライマリアイテム
    this.primaryItemComboBoxModel = new DefaultComboBoxModel();
    this.primaryItemComboBox = new JComboBox(this.primaryItemComboBoxModel);
    this.primaryItemComboBox.setPreferredSize(new Dimension(400, 20));
    this.renderer = new PrimaryItemListCellRenderer();
    this.primaryItemComboBox.setRenderer(this.renderer);

    // アクション
    this.xlinkRoleActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        xlinkRoleSelectionChanged();
      }
    };
    this.xlinkRoleComboBox.addActionListener(this.xlinkRoleActionListener);

    // With a border, each combo box sits to the right of its label inside 5-pixel padding, and the
    // primary-item row goes into primaryItemPanel so it can be hidden.
    if (border) {
      JPanel northPanel = new JPanel(new BorderLayout(5, 5));
      this.primaryItemPanel = new JPanel(new BorderLayout(5, 5));
      northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      this.primaryItemPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      JLabel xlinkRoleLabel = new JLabel(new StringBuffer()
                                            .append(MessageCreator.createMessage(
          "xbrldimension.labelXLinkRole"))
                                            .append(" : ")
                                            .toString()
                                                    );
      JLabel primaryItemLabel = new JLabel(new StringBuffer()
                                              .append(MessageCreator.createMessage(
          "xbrldimension.labelPrimaryItem"))
                                              .append(" : ")
                                              .toString()
                                                      );
      SwingUtils.arrangePreferredSize(new JComponent [] {xlinkRoleLabel, primaryItemLabel});
      northPanel.add(xlinkRoleLabel, BorderLayout.WEST);
      northPanel.add(this.xlinkRoleComboBox, BorderLayout.CENTER);
      this.primaryItemPanel.add(primaryItemLabel, BorderLayout.WEST);
      this.primaryItemPanel.add(this.primaryItemComboBox, BorderLayout.CENTER);
      this.add(northPanel, BorderLayout.NORTH);
      this.add(this.primaryItemPanel, BorderLayout.CENTER);
    }
    else {
      // Without a border, no labels are added and primaryItemPanel stays null, so the primary-item
      // row is never hidden.
      JPanel panel1 = new JPanel(new BorderLayout());
      JPanel panel2 = new JPanel(new BorderLayout());
      panel1.add(this.xlinkRoleComboBox, BorderLayout.NORTH);
      panel2.add(this.primaryItemComboBox, BorderLayout.NORTH);
      this.add(panel1, BorderLayout.NORTH);
      this.add(panel2, BorderLayout.CENTER);
    }

  }

  /**
   * 設定した {@link DimensionalTaxonomy} オブジェクトを返します。
   * @return {@link DimensionalTaxonomy} オブジェクト
   */
  public DimensionalTaxonomy getTemplateTaxonomy() {
    return templateTaxonomy;
  }

  /**
   * {@link DimensionalTaxonomy} オブジェクトを設定します。
   * @param templateTaxonomy {@link DimensionalTaxonomy} オブジェクト
   */
  public void setTemplateTaxonomy(DimensionalTaxonomy templateTaxonomy) {
    this.templateTaxonomy = templateTaxonomy;
    // templateTaxonomy must be non-null here because its TaxonomySet is read straight away.
    this.setTaxonomySetSub(templateTaxonomy.getTaxonomySet());
  }

  /**
   * {@link TaxonomySet} オブジェクトを設定します。
   * @param taxonomySet {@link TaxonomySet} オブジェクト
   */
  public void setTaxonomySet(TaxonomySet taxonomySet) {
    // Clearing the template makes later reloads from setEditorView repeat this plain-set path
    // instead of the template path.
    this.templateTaxonomy = null;
    this.setTaxonomySetSub(taxonomySet);
  }

  /**
   * {@link TaxonomySet} オブジェクトを設定します。
   * @param taxonomySet {@link TaxonomySet} オブジェクト
   */
  private void setTaxonomySetSub(TaxonomySet taxonomySet) {
    this.taxonomySet = taxonomySet;

    // xlink:role
    this.xlinkRoleComboBox.removeActionListener(this.xlinkRoleActionListener);
    this.xlinkRoleComboBox.setTaxonomySet(this.taxonomySet);
    this.xlinkRoleComboBoxModel.removeAllElements();
    // Link type 1 is the same value Table2DCreationPanel.getLinkType returns for the Presentation
    // Link choice.
    List roles = XWandUtils.getXLinkRolesAsList(this.taxonomySet, (short) 1);
    // parent-childが存在しないPresentationLink用のxlink:roleは除外
    for (Iterator iter = roles.iterator(); iter.hasNext(); ) {
      String role = (String) iter.next();
      // A role is kept only if it has at least one root relation link under the parent-child
      // arcrole; a role with size 0 is removed through the iterator.
      LinkList links = this.taxonomySet.getRootRelationLinks(
          (short) 1,
          RelationLink.FILTER_RESOLVING,
          role,
          "http://www.xbrl.org/2003/arcrole/parent-child"
      );
      if (links.size() == 0) {
        iter.remove();
      }
    }

    // ソート処理
    EditorView view = this.renderer.getEditorView();
    // Sorting happens only when a view has been set on the renderer and that view enables sorting;
    // otherwise roles stay in the order the list was returned.
    if (view != null) {
      if (view.isSortXLinkRoles()) {
        if (view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION ||
            view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE) {
          XWandUtils.sortXLinkRolesByDefinition(this.taxonomySet, roles);
        } else {
          Collections.sort(roles);
        }
      }
    }

    // モデルをセット
    int size = roles.size();
    // DefaultComboBoxModel selects the first element added to an empty model, so after this loop
    // the first role is selected, or the selection is null when no role survived the filter.
    for (int i = 0; i < size; i++) {
      xlinkRoleComboBoxModel.addElement(roles.get(i));
    }
    this.primaryItemComboBoxModel.removeAllElements();
    this.xlinkRoleComboBox.addActionListener(this.xlinkRoleActionListener);

    // 表示内容を強制更新（モデル設定中はリスナーを外しているため）
    this.xlinkRoleSelectionChanged();
  }

  /**
   * xlink:role選択コンボボックスで選択しているもの
   * が変化した際の処理（プライマリアイテムの表示更新）
   */
  private void xlinkRoleSelectionChanged() {

    // The list is cleared first, so the size check below sees only what is in the model at that
    // point.
    this.primaryItemComboBoxModel.removeAllElements();
    String role = (String) this.xlinkRoleComboBox.getSelectedItem();

    // The first item is preselected only when there is one; with an empty model, the bordered
    // layout hides the primary-item row.
    if (this.primaryItemComboBoxModel.getSize() > 0) {
      this.primaryItemComboBox.setSelectedIndex(0);
      if (this.primaryItemPanel != null) {
        this.primaryItemPanel.setVisible(true);
      }
    } else if (this.primaryItemPanel != null) {
      this.primaryItemPanel.setVisible(false);
    }
    // validate() re-lays out the panel after the row's visibility may have changed.
    this.validate();
  }

  /**
   * {@link EditorView} オブジェクトを取得します。
   * @return {@link EditorView} オブジェクト
   */
  public EditorView getEditorView() {
    return this.renderer.getEditorView();
  }

  /**
   * {@link EditorView} オブジェクトを設定します。
   * @param view {@link EditorView} オブジェクト
   */
  public void setEditorView(EditorView view) {
    // The renderer's view is set before any reload, because setTaxonomySetSub reads its sort
    // settings from the renderer.
    this.renderer.setEditorView(view);
    this.xlinkRoleComboBox.setEditorView(view);
    // A reload happens when sorting is switched on or off, or when sorting stays on but the stored
    // definition flag differs from whether the combo box shows definitions. For example, with the
    // stored flags (true, false) and a view sorting by definition, the roles are refilled. view
    // must be non-null, since it is dereferenced here.
    if ((this.sortXLinkRoles != view.isSortXLinkRoles()) ||
        (view.isSortXLinkRoles() && (this.sortByXLinkDefinition !=
                                     this.xlinkRoleComboBox.isShowDefinition()))) {
      if (this.templateTaxonomy != null) {
        this.setTemplateTaxonomy(this.templateTaxonomy);
      }
      else if (this.taxonomySet != null) {
        this.setTaxonomySet(this.taxonomySet);
      }
    }
    // The flags are stored after the comparison so that the next call compares against this view.
    this.sortXLinkRoles = view.isSortXLinkRoles();
    this.sortByXLinkDefinition = view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION ||
                                 view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE;

    this.revalidate();
    this.repaint();
  }

  /**
   * 選択したxlink:roleを取得します。
   * @return 選択したxlink:role
   */
  public String getSelectedXLinkRole() {
    return (String) this.xlinkRoleComboBox.getSelectedItem();
  }

  /**
   * 選択した{@link PrimaryItem}オブジェクトを取得します。
   * @return 選択した{@link PrimaryItem}オブジェクト
   */
  public PrimaryItem getSelectedPrimaryItem() {
    return (PrimaryItem) this.primaryItemComboBox.getSelectedItem();
  }

  /**
   * {@link PrimaryItem}オブジェクトを選択状態にします。
   * @param primaryItem 選択状態にする{@link PrimaryItem}オブジェクト
   */
  public void setSelectedPrimaryItem(PrimaryItem primaryItem) {
    // If the item's role was filtered out or belongs to another taxonomy, nothing changes.
    if (this.xlinkRoleComboBoxModel.getIndexOf(primaryItem.getXLinkRole()) == -1) {
      return;
    }
    this.xlinkRoleComboBox.setSelectedItem(primaryItem.getXLinkRole());
    // The explicit call refreshes the primary-item area whether or not the selection change fired
    // an action event.
    this.xlinkRoleSelectionChanged();
    // The item is selected only if the refreshed model contains it; otherwise the role stays
    // selected on its own.
    if (this.primaryItemComboBoxModel.getIndexOf(primaryItem) == -1) {
      return;
    }
    this.primaryItemComboBox.setSelectedItem(primaryItem);
  }

  /**
   * @return xlink:roleの説明を表示するのであれば<code>true</code>、説明を表示しないのであれば
   * <code>false</code>
   * @see XLinkRoleComboBox#isShowDefinition()
   */
  public boolean isShowDefinition() {
    return this.xlinkRoleComboBox.isShowDefinition();
  }

  /**
   * xlink:roleの説明を表示するか否かを設定します。
   * @param showDefinition 説明を表示するのであれば<code>true</code>、説明を表示しないのであれば
   * <code>false</code>
   * @see XLinkRoleComboBox#setShowDefinition(boolean)
   */
  public void setShowDefinition(boolean showDefinition) {
    this.xlinkRoleComboBox.setShowDefinition(showDefinition);
  }

}
