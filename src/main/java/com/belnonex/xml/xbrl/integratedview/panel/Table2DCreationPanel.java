/*
 * A form panel for creating a 2D table from either a Presentation Link page or a dimensional
 * primary item. Two radio buttons in one ButtonGroup switch a CardLayout between a
 * PresentationPageSelectionPanel and a PrimaryItemSelectionPanel. Both taxonomy setters forward
 * the taxonomy to the card panels. They then enable or disable each radio button depending on what
 * that taxonomy offers, and the getters read from whichever card is active. canAddPage reports
 * whether either source is still enabled.
 */
package com.belnonex.xml.xbrl.integratedview.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionPanel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 2DTableの作成パネルです。
 */
public class Table2DCreationPanel extends FormValidationPanel {

  private JRadioButton presentationLinkRadioButton;
  private JRadioButton dimensionRadioButton;
  private PrimaryItemSelectionPanel primaryItemSelectionPanel;
  private PresentationPageSelectionPanel presentationPageSelectionPanel;

  private JPanel cardPanel;
  private CardLayout cardLayout;

  /**
   * コンストラクタ。
   */
  public Table2DCreationPanel() {

    super();

    JPanel panel = new JPanel(new BorderLayout());
    // The radio-button row and the card area sit in this inner panel, which is anchored to the top
    // of the form.
    this.add(panel, BorderLayout.NORTH);

    this.presentationLinkRadioButton = new JRadioButton("Presentation Link", true);
    this.dimensionRadioButton = new JRadioButton("Dimensions");

    // A single listener serves both buttons; it reads which one is now selected instead of
    // inspecting the event source.
    ActionListener actionListener = new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        Table2DCreationPanel.this.radioButtonChanged();
      }

    };

    this.presentationLinkRadioButton.addActionListener(actionListener);
    this.dimensionRadioButton.addActionListener(actionListener);

    // The ButtonGroup allows only one of the two choices at a time, so isSelected on one button
    // decides every branch in this class.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(this.presentationLinkRadioButton);
    buttonGroup.add(this.dimensionRadioButton);

    JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    northPanel.add(this.presentationLinkRadioButton);
    northPanel.add(this.dimensionRadioButton);
    panel.add(northPanel, BorderLayout.NORTH);

    this.presentationPageSelectionPanel = new PresentationPageSelectionPanel();
    JPanel ppPanel = new JPanel(new BorderLayout());
    ppPanel.add(this.presentationPageSelectionPanel, BorderLayout.NORTH);

    this.primaryItemSelectionPanel = new PrimaryItemSelectionPanel();
    JPanel piPanel = new JPanel(new BorderLayout());
    piPanel.add(this.primaryItemSelectionPanel, BorderLayout.NORTH);

    this.cardLayout = new CardLayout();
    this.cardPanel = new JPanel(this.cardLayout);

    // These card names must match the strings passed to cardLayout.show in radioButtonChanged.
    this.cardPanel.add(ppPanel, "Presentation");
    this.cardPanel.add(piPanel, "Dimension");

    panel.add(this.cardPanel);

    // This call shows the card that matches the initial selection, which is Presentation Link.
    this.radioButtonChanged();

  }

  /**
   * ラジオボタンの選択が切り替わったときの処理です。
   */
  protected void radioButtonChanged() {
    if (this.presentationLinkRadioButton.isSelected()) {
      this.cardLayout.show(this.cardPanel, "Presentation");
    }
    else {
      this.cardLayout.show(this.cardPanel, "Dimension");
    }
  }

  /**
   * 表組のリンクタイプを取得します。Presentationページ用のラジオボタンが
   * 選択されている場合は1を、Dimensions用のラジオボタンが選択されている場合は
   * 3を返します。
   *
   * @return リンクタイプ
   */
  public short getLinkType() {
    // The returned code matches the link type the presentation panel uses when listing roles (1),
    // so callers can pass it on together with the role.
    if (this.presentationLinkRadioButton.isSelected()) {
      return 1;
    }
    else {
      return 3;
    }
  }

  /**
   * Presentationページのxlink:roleを取得します。
   *
   * @return xlink:role
   */
  public String getPresentationXLinkRole() {
    // This returns null in Dimensions mode, even if the presentation card still holds a selection.
    if (this.presentationLinkRadioButton.isSelected()) {
      return this.presentationPageSelectionPanel.getSelectedXLinkRole();
    }
    else {
      return null;
    }
  }

  /**
   * プライマリアイテムを取得します。
   *
   * @return プライマリアイテム
   */
  public PrimaryItem getPrimaryItem() {
    // In Presentation mode the item comes from the presentation card, which may return null when
    // no primary item is listed.
    if (this.dimensionRadioButton.isSelected()) {
      return this.primaryItemSelectionPanel.getSelectedPrimaryItem();
    }
    else {
      return this.presentationPageSelectionPanel.getSelectedPrimaryItem();
    }
  }

  /**
   * {@link EditorView}オブジェクトを取得します。
   *
   * @return {@link EditorView} オブジェクト
   */
  public EditorView getEditorView() {
    // The view and the dimensional taxonomy are read back only from the primary-item card;
    // setEditorView and setDimensionalTaxonomy push the same object to both cards.
    return this.primaryItemSelectionPanel.getEditorView();
  }

  /**
   * {@link EditorView}オブジェクトを設定します。
   *
   * @param editorView {@link EditorView} オブジェクト
   */
  public void setEditorView(EditorView editorView) {
    this.primaryItemSelectionPanel.setEditorView(editorView);
    this.presentationPageSelectionPanel.setEditorView(editorView);
  }

  /**
   * {@link DimensionalTaxonomy}オブジェクトを取得します。
   *
   * @return {@link DimensionalTaxonomy}オブジェクト
   */
  public DimensionalTaxonomy getDimensionalTaxonomy() {
    return this.primaryItemSelectionPanel.getTemplateTaxonomy();
  }

  /**
   * {@link DimensionalTaxonomy}オブジェクトを設定します。
   *
   * @param dTaxonomy {@link DimensionalTaxonomy}オブジェクト
   */
  public void setDimensionalTaxonomy(DimensionalTaxonomy dTaxonomy) {
    this.primaryItemSelectionPanel.setTemplateTaxonomy(dTaxonomy);
    this.presentationPageSelectionPanel.setTemplateTaxonomy(dTaxonomy);

    // Dimensions stays available only if the taxonomy has at least one root primary item.
    this.dimensionRadioButton.setEnabled(dTaxonomy.getRootPrimaryItems().size() > 0);

    // A null role means no Presentation Link role survived the parent-child filter. Presentation
    // is then disabled, and Dimensions is selected even if it was disabled just above, in which
    // case canAddPage returns false.
    if (this.presentationPageSelectionPanel.getSelectedXLinkRole() == null) {
      this.presentationLinkRadioButton.setSelected(false);
      this.presentationLinkRadioButton.setEnabled(false);

      this.dimensionRadioButton.setSelected(true);
    }

    this.radioButtonChanged();

  }

  /**
   * {@link TaxonomySet}オブジェクトを設定します。
   *
   * @param taxonomySet {@link TaxonomySet}オブジェクト
   */
  public void setTaxonomy(TaxonomySet taxonomySet) {

    this.presentationPageSelectionPanel.setTaxonomySet(taxonomySet);
    // TaxonomySetのみの設定ではDimensionsは選択不可
    this.dimensionRadioButton.setEnabled(false);

    this.presentationLinkRadioButton.setSelected(true);

    // If no role is available, both buttons end up disabled and canAddPage returns false.
    if (this.presentationPageSelectionPanel.getSelectedXLinkRole() == null) {
      this.presentationLinkRadioButton.setEnabled(false);
    }

    this.radioButtonChanged();

  }

  /**
   * {@inheritDoc}
   */
  public void validateForms() {
    // No field is checked; the form always reports itself as valid.
    this.notifyValid();
  }

  /**
   * @return 新しい Table を追加できる場合、 <code>true</code>
   */
  public boolean canAddPage() {
    return this.presentationLinkRadioButton.isEnabled() ||
           this.dimensionRadioButton.isEnabled();
  }

}
