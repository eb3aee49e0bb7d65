/*
 * Builds the Swing panel where the user picks which taxonomy report sheets to produce, whether
 * each of five link kinds goes on one sheet or is split, some element-name and label options, and
 * an output file path. The constructor copies a SpreadSheetTaxonomyReportOption into the widgets
 * and then lays them out. outputSelectionStatus later writes the widget state back into an option
 * object, so the two methods form a round trip over the same settings. Each of the fourteen sheet
 * checkboxes tells the owning DialogTaxonomyReportOption, on every click, whether any sheet is
 * still chosen, and specifySaveFile fills the path field from an .xml save dialog.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * GUIレイアウトを構築するためのクラスです。
 *
 */
public class PanelOutputSheetSelection extends JPanel {

  
	/** 出力シートを定義するパネルです。 */
  JPanel jpSheetSelection = new JPanel();// 出力シートを定義するパネルです。
  /** DTS-Sheetの出力有無です。 */
  JCheckBox jcbDTS = new JCheckBox();// DTS-Sheetの出力有無です。
  /** Reference-Linkの出力有無です。 */
  JCheckBox jcbReference = new JCheckBox();// Reference-Linkの出力有無です。
  /** Label-Linkの出力有無です。 */
  JCheckBox jcbLabel = new JCheckBox();// Label-Linkの出力有無です。
  /** Calculation-Linkの出力有無です。 */
  JCheckBox jcbCalculation = new JCheckBox();// Calculation-Linkの出力有無です。
  /** Presentation-Linkの出力有無です。 */
  JCheckBox jcbPresentation = new JCheckBox();// Presentation-Linkの出力有無です。
  /** Definition-Linkの出力有無です。 */
  JCheckBox jcbDefinition = new JCheckBox();// Definition-Linkの出力有無です。
  /** RoleType-Sheetの出力有無です。 */
  JCheckBox jcbRoleTypes = new JCheckBox();// RoleType-Sheetの出力有無です。
  /** ArcroleType-Sheetの出力有無です。 */
  JCheckBox jcbArcroleTypes = new JCheckBox();// ArcroleType-Sheetの出力有無です。
  /** Linkbase-Summary-Linkの出力有無です。 */
  JCheckBox jcbLinkbaseSummary = new JCheckBox();// Linkbase-Summary-Linkの出力有無です。
  /** Other-Global-Sheetの出力有無です。 */
  JCheckBox jcbOtherGlobal = new JCheckBox();// Other-Global-Sheetの出力有無です。
  /** Other-Elements-Linkの出力有無です。 */
  JCheckBox jcbOtherElements = new JCheckBox();// Other-Elements-Linkの出力有無です。
  /** Parts-Sheetの出力有無です。 */
  JCheckBox jcbParts = new JCheckBox();// Parts-Sheetの出力有無です。
  /** Concepts-Sheetの出力有無です。 */
  JCheckBox jcbConcepts = new JCheckBox();// Concepts-Sheetの出力有無です。
  /** Overview-Sheetの出力有無です。 */
  JCheckBox jcbOverview = new JCheckBox();// Overview-Sheetの出力有無です。
  /** 出力file名を定義していまいパネルです。 */
  JPanel jpOutputSysid = new JPanel();// 出力file名を定義していまいパネルです。
  /** BorderLayoutの西側に置くパネルです。 */
  JPanel jpWestPosition = new JPanel();// BorderLayoutの西側に置くパネルです。
  /** 出力ファイルを選択するためのボタンです。 */
  JButton jbOpen = new JButton();// 出力ファイルを選択するためのボタンです。
  /** 出力ファイル名を入力するフィールドです。 */
  JTextField jtfOutputSysid = new JTextField();// 出力ファイル名を入力するフィールドです。
  /** 出力に関する設定項目を並べたパネルです。 */
  JPanel jpSheetRule = new JPanel();// 出力に関する設定項目を並べたパネルです。
  /** Reference-Linkに関する項目を並べたパネルです。 */
  JPanel jpReference = new JPanel();// Reference-Linkに関する項目を並べたパネルです。
  /** Label-Linkに関する項目を並べたパネルです。 */
  JPanel jpLabel = new JPanel();// Label-Linkに関する項目を並べたパネルです。
  /** Calculation-Linkに関する項目を並べたパネルです。 */
  JPanel jpCalculation = new JPanel();// Calculation-Linkに関する項目を並べたパネルです。
  /** Definition-Linkに関する項目を並べたパネルです。 */
  JPanel jpDefinition = new JPanel();// Definition-Linkに関する項目を並べたパネルです。
  /** Presentation-Linkに関する項目を並べたパネルです。 */
  JPanel jpPresen = new JPanel();// Presentation-Linkに関する項目を並べたパネルです。
  /** Presentation-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbIntegrateP = new JRadioButton();// Presentation-Linkの分割/統合を選択するラジオボタンです。
  /** Presentation-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbDivideP = new JRadioButton();// Presentation-Linkの分割/統合を選択するラジオボタンです。
  /** Presentation-Linkのラベルです。 */
  JLabel jlPresen = new JLabel();// Presentation-Linkのラベルです。
  /** Definition-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbIntegrateD = new JRadioButton();// Definition-Linkの分割/統合を選択するラジオボタンです。
  /** Definition-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbDivideD = new JRadioButton();// Definition-Linkの分割/統合を選択するラジオボタンです。
  /** Defninition-Linkのラベルです。 */
  JLabel jlDefinition = new JLabel();// Defninition-Linkのラベルです。
  /** Calculation-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbIntegrateC = new JRadioButton();// Calculation-Linkの分割/統合を選択するラジオボタンです。
  /** Calculation-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbDivideC = new JRadioButton();// Calculation-Linkの分割/統合を選択するラジオボタンです。
  /** Calculation-Linkのラベルです。 */
  JLabel jlCalculation = new JLabel();// Calculation-Linkのラベルです。
  /** Label-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbIntegrateL = new JRadioButton();// Label-Linkの分割/統合を選択するラジオボタンです。
  /** Label-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbDivideL = new JRadioButton();// Label-Linkの分割/統合を選択するラジオボタンです。
  /** Label-Linkのラベルです。 */
  JLabel jlLabel = new JLabel();// Label-Linkのラベルです。
  /** Reference-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbIntegrateR = new JRadioButton();// Reference-Linkの分割/統合を選択するラジオボタンです。
  /** Reference-Linkの分割/統合を選択するラジオボタンです。 */
  JRadioButton jrbDivideR = new JRadioButton();// Reference-Linkの分割/統合を選択するラジオボタンです。
  /** Reference-Linkのラベルです。 */
  JLabel jlReference = new JLabel();// Reference-Linkのラベルです。
  /** Presentation-Link分割／統合用ボタングループです。 */
  ButtonGroup buttonGroup1 = new ButtonGroup();// Presentation-Link分割／統合用ボタングループです。
  /** Definition-Link分割／統合用ボタングループです。 */
  ButtonGroup buttonGroup2 = new ButtonGroup();// Definition-Link分割／統合用ボタングループです。	
  /** Calculation-Link分割／統合用ボタングループです。 */
  ButtonGroup buttonGroup3 = new ButtonGroup();// Calculation-Link分割／統合用ボタングループです。
  /** Label-Link分割／統合用ボタングループです。 */
  ButtonGroup buttonGroup4 = new ButtonGroup();// Label-Link分割／統合用ボタングループです。
  /** Reference-Link分割／統合用ボタングループです。 */
  ButtonGroup buttonGroup5 = new ButtonGroup();// Reference-Link分割／統合用ボタングループです。
/** Overviewシートに出力する要素名の短縮化の有無  */
	JCheckBox jcbOptimizeElementNameOutputInOverview = new JCheckBox();
/** Referenceリンクに出力する要素名の短縮化の有無  */
	JCheckBox jcbOptimizeElementNameOutputInReferenceLink = new JCheckBox();
/** Labelリンクに出力する要素名の短縮化の有無  */
	JCheckBox jcbOptimizeElementNameOutputInLabelLink = new JCheckBox();
/** Overviewシートのラベルをベーススキーマのラベルを基準に出力するか指定 */
  JCheckBox jcbOutputLabelOnBaseSchemaForOverview = new JCheckBox();
/** 言語コードの大文字・小文字を区別するか指定 */
	JCheckBox jcbLanguageCaseSensitive = new JCheckBox();

  /** 親となるフレームです。 */
  Frame ownerFrame = null;
  /** タクソノミレポート出力オプション設定ダイアログです。 */
  DialogTaxonomyReportOption reportOptionDialog = null;

  /**
   * このクラスのインスタンスを構築します。
   *
   * @param option パネルの初期値となるオプションです。
   * @param owner 親となるフレームです。
   * @param dialog この画面を呼び出しているSHEETオプション設定ダイアログです。
   */
  public PanelOutputSheetSelection(SpreadSheetTaxonomyReportOption option, Frame owner, DialogTaxonomyReportOption dialog) {
    // The frame is kept only to parent the save dialog that specifySaveFile opens.
    ownerFrame = owner;
    // The dialog has to be assigned before applyOption runs, because applyOption ends by calling
    // updateSheetSelectionStatus, which calls reportOptionDialog.
    reportOptionDialog = dialog;

    // Values are applied before buildLayout, so each radio button is selected before it joins its
    // ButtonGroup. Only one button of each pair is selected, so ButtonGroup.add takes that button
    // as the group's current selection.
    applyOption(option);

    // Captions, layouts, the grid placement and the ButtonGroup pairing are all set here, after
    // the selection state already exists.
    buildLayout();

  }

  /**
   * パネルの初期値を設定します。
   *
   * @param option 本パネルの初期値としてオプション値を設定します。
   *
   */
  private void applyOption(SpreadSheetTaxonomyReportOption option) {
    // SHEEET出力選択グループ

    jcbDTS.setSelected(option.outputDTS());
    // Each sheet checkbox copies one output flag from the option; outputSelectionStatus writes the
    // same flags back through the matching setters.
    jcbOverview.setSelected(option.outputOverview());
    jcbConcepts.setSelected(option.outputConcepts());
    jcbParts.setSelected(option.outputParts());
    jcbOtherElements.setSelected(option.outputOtherElments());
    jcbOtherGlobal.setSelected(option.outputOtherGlobals());
    jcbLinkbaseSummary.setSelected(option.outputLinkSummary());
    jcbArcroleTypes.setSelected(option.outputArcroleType());
    jcbRoleTypes.setSelected(option.outputRoleType());
    jcbDefinition.setSelected(option.outputDefLink());
    jcbPresentation.setSelected(option.outputPreLink());
    jcbCalculation.setSelected(option.outputCalLink());
    jcbLabel.setSelected(option.outputLabLink());
    jcbReference.setSelected(option.outputRefLink());

    // A true one-sheet flag selects the Integrate button and false selects Divide. For example,
    // oneSheetDefLink() returning false selects jrbDivideD, so every pair starts with exactly one
    // button on.
    if (option.oneSheetDefLink()) {
      jrbIntegrateD.setSelected(true);
    }
    else {
      jrbDivideD.setSelected(true);
    }

    if (option.oneSheetPreLink()) {
      jrbIntegrateP.setSelected(true);
    }
    else {
      jrbDivideP.setSelected(true);
    }

    if (option.oneSheetCalLink()) {
      jrbIntegrateC.setSelected(true);
    }
    else {
      jrbDivideC.setSelected(true);
    }

    if (option.oneSheetLabLink()) {
      jrbIntegrateL.setSelected(true);
    }
    else {
      jrbDivideL.setSelected(true);
    }

    if (option.oneSheetRefLink()) {
      jrbIntegrateR.setSelected(true);
    }
    else {
      jrbDivideR.setSelected(true);
    }
    // These five checkboxes get no listener, so they change nothing in the dialog and only reach
    // the option when outputSelectionStatus copies them back.
    jcbOptimizeElementNameOutputInOverview.setSelected(option.optimizeElementNameOutputInOverview());
    jcbOptimizeElementNameOutputInReferenceLink.setSelected(option.optimizeElementNameOutputInReferenceLink());
    jcbOptimizeElementNameOutputInLabelLink.setSelected(option.optimizeElementNameOutputInLabelLink());
    jcbOutputLabelOnBaseSchemaForOverview.setSelected(option.outputLabelOnBaseSchemaForOverview());
		jcbLanguageCaseSensitive.setSelected(option.isLanguageCodeCaseSensitive());

    // The listeners are attached only after the initial setSelected calls. setSelected on a Swing
    // button fires no ActionEvent, so the loaded state reaches the dialog only through the
    // explicit call at the end of this method.
    jcbDTS.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          // updateSheetSelectionStatus ORs the fourteen sheet checkboxes and passes the result to
          // reportOptionDialog. Unticking the last checked sheet sends false; ticking any one
          // sends true.
          updateSheetSelectionStatus(e);
        }
      });

    jcbOverview.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbConcepts.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbParts.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbOtherElements.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbOtherGlobal.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbLinkbaseSummary.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbArcroleTypes.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          // Like the other thirteen listeners, this one re-checks every sheet checkbox, not just
          // the one clicked, so the result stays right whichever box changes.
          updateSheetSelectionStatus(e);

        }
      });

    jcbRoleTypes.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbDefinition.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbPresentation.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbCalculation.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbLabel.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    jcbReference.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          updateSheetSelectionStatus(e);
        }
      });

    // This pushes the loaded state to the dialog at once, with a null event. If the option enables
    // no sheet at all, the dialog gets false before the user clicks anything.
    updateSheetSelectionStatus(null);
  }

  /**
   * GUIレイアウトを構築します。
   */
  private void buildLayout() {
    // Captions are fetched from ResourceManager.getMsg by numeric id with a null second argument.
    // The same ids 6017 and 6018 are reused for all five Integrate and Divide buttons.
    jcbDTS.setText(ResourceManager.getMsg(6001, null));
    jcbOverview.setText(ResourceManager.getMsg(6002, null));
    jcbConcepts.setText(ResourceManager.getMsg(6003, null));
    jcbParts.setText(ResourceManager.getMsg(6004, null));
    jcbOtherElements.setText(ResourceManager.getMsg(6005, null));
    jcbOtherGlobal.setText(ResourceManager.getMsg(6006, null));
    jcbLinkbaseSummary.setText(ResourceManager.getMsg(6007, null));
    jcbArcroleTypes.setText(ResourceManager.getMsg(6008, null));
    jcbRoleTypes.setText(ResourceManager.getMsg(6009, null));
    jcbDefinition.setText(ResourceManager.getMsg(6010, null));
    jcbPresentation.setText(ResourceManager.getMsg(6011, null));
    jcbCalculation.setText(ResourceManager.getMsg(6012, null));
    jcbLabel.setText(ResourceManager.getMsg(6013, null));
    jcbReference.setText(ResourceManager.getMsg(6014, null));

    // GridLayout fills row by row. With five rows the column count is (14 + 4) / 5 = 3, so the
    // fourteen checkboxes fill rows in the add order below and the fifteenth cell stays empty.
    jpSheetSelection.setLayout(new GridLayout(5, 3));
    jpSheetSelection.setBorder(new TitledBorder(ResourceManager.getMsg(6015, null)));
    // Twelve cells hold five link panels, one blank JLabel and five option checkboxes, which is
    // eleven components. Filled row by row, the Reference panel shares row three with the blank
    // label, the checkboxes start on row four, and the last cell stays empty.
    jpSheetRule.setLayout(new GridLayout(6, 2));
    jpSheetRule.setBorder(new TitledBorder(ResourceManager.getMsg(6016, null)));
    jrbIntegrateP.setText(ResourceManager.getMsg(6017, null));
    jrbDivideP.setText(ResourceManager.getMsg(6018, null));
    // All five link labels get the same preferred width of 110, so in the left-aligned FlowLayout
    // rows the radio buttons after them line up as long as the caption text fits.
    jlPresen.setPreferredSize(new Dimension(110, 15));
    jlPresen.setText(ResourceManager.getMsg( 6019, null));
    // The width 408 equals FlowLayout's default 5-pixel gaps around the field and button: 5 + 350
    // + 5 + 43 + 5.
    jpWestPosition.setPreferredSize(new Dimension(408, 31));
    jrbIntegrateD.setText(ResourceManager.getMsg(6017, null));
    jrbDivideD.setText(ResourceManager.getMsg(6018, null));
    jlDefinition.setPreferredSize(new Dimension(110, 15));
    jlDefinition.setText(ResourceManager.getMsg(6020, null));
    jrbIntegrateC.setText(ResourceManager.getMsg(6017, null));
    jrbDivideC.setText(ResourceManager.getMsg(6018, null));
    jlCalculation.setPreferredSize(new Dimension(110, 15));
    jlCalculation.setText(ResourceManager.getMsg(6021, null));
    jrbIntegrateL.setToolTipText("");
    jrbIntegrateL.setText(ResourceManager.getMsg(6017, null));
    jrbDivideL.setText(ResourceManager.getMsg(6018, null));
    jlLabel.setPreferredSize(new Dimension(110, 15));
    jlLabel.setText(ResourceManager.getMsg(6022, null));
    jrbIntegrateR.setText(ResourceManager.getMsg(6017, null));
    jrbDivideR.setText(ResourceManager.getMsg(6018, null));
    jlReference.setPreferredSize(new Dimension(110, 15));
    jlReference.setText(ResourceManager.getMsg(6023, null));

    // The add order decides grid position: DTS, Overview and Concepts form row one, and Label and
    // Reference share row five with the empty cell.
    jpSheetSelection.add(jcbDTS, null);
    jpSheetSelection.add(jcbOverview, null);
    jpSheetSelection.add(jcbConcepts, null);
    jpSheetSelection.add(jcbParts, null);
    jpSheetSelection.add(jcbOtherElements, null);
    jpSheetSelection.add(jcbOtherGlobal, null);
    jpSheetSelection.add(jcbLinkbaseSummary, null);
    jpSheetSelection.add(jcbArcroleTypes, null);
    jpSheetSelection.add(jcbRoleTypes, null);
    jpSheetSelection.add(jcbDefinition, null);
    jpSheetSelection.add(jcbPresentation, null);
    jpSheetSelection.add(jcbCalculation, null);
    jpSheetSelection.add(jcbLabel, null);
    jpSheetSelection.add(jcbReference, null);
    // The 43-pixel preferred width is one of the terms in the 408-pixel width of jpWestPosition;
    // changing it or the field width means changing that value too.
    jbOpen.setPreferredSize(new Dimension(43, 20));
    jbOpen.setMargin(new Insets(2, 14, 2, 14));
    jbOpen.setText(ResourceManager.getMsg(6024, null));
    // The field is editable, so a path typed by hand goes straight to getOutputDestination without
    // the .xml suffix that specifySaveFile adds.
    jtfOutputSysid.setPreferredSize(new Dimension(350, 21));
    jtfOutputSysid.setText("");
    jpWestPosition.add(jtfOutputSysid, null);
    jpWestPosition.add(jbOpen, null);
    jpOutputSysid.setLayout(new BorderLayout());
    jpOutputSysid.setBorder(new TitledBorder(ResourceManager.getMsg(6025, null)));
    // Placed at WEST of this BorderLayout, jpWestPosition keeps its preferred width and is not
    // stretched across the 580-pixel panel.
    jpOutputSysid.setPreferredSize(new Dimension(580, 100));
    jpOutputSysid.add(jpWestPosition, BorderLayout.WEST);
    // NORTH and SOUTH keep their preferred heights and CENTER takes whatever height is left, so
    // the rule grid is the part that grows or shrinks with the panel.
    this.setLayout(new BorderLayout());
    this.add(jpSheetSelection, BorderLayout.NORTH);
    this.add(jpSheetRule, BorderLayout.CENTER);
    this.add(jpOutputSysid, BorderLayout.SOUTH);
    // Each link row is a plain JPanel with its default FlowLayout, holding the label, then
    // Integrate, then Divide.
    jpSheetRule.add(jpPresen, null);
    jpPresen.add(jlPresen, null);
    jpPresen.add(jrbIntegrateP, null);
    jpPresen.add(jrbDivideP, null);
    jpSheetRule.add(jpDefinition, null);
    jpDefinition.add(jlDefinition, null);
    jpDefinition.add(jrbIntegrateD, null);
    jpDefinition.add(jrbDivideD, null);
    jpSheetRule.add(jpCalculation, null);
    jpCalculation.add(jlCalculation, null);
    jpCalculation.add(jrbIntegrateC, null);
    jpCalculation.add(jrbDivideC, null);
    jpSheetRule.add(jpLabel, null);
    jpLabel.add(jlLabel, null);
    jpLabel.add(jrbIntegrateL, null);
    jpLabel.add(jrbDivideL, null);
    jpSheetRule.add(jpReference, null);
    jpReference.add(jlReference, null);
    jpReference.add(jrbIntegrateR, null);
    jpReference.add(jrbDivideR, null);

    // Grouping makes each pair mutually exclusive, so selecting Divide clears Integrate.
    // outputSelectionStatus relies on this when it reads only the Integrate buttons.
    buttonGroup1.add(jrbDivideP);
    buttonGroup1.add(jrbIntegrateP);
    buttonGroup2.add(jrbIntegrateD);
    buttonGroup2.add(jrbDivideD);
    buttonGroup3.add(jrbDivideC);
    buttonGroup3.add(jrbIntegrateC);
    buttonGroup4.add(jrbDivideL);
    buttonGroup4.add(jrbIntegrateL);
    buttonGroup5.add(jrbDivideR);
    buttonGroup5.add(jrbIntegrateR);
    // The blank label fills the sixth cell so the five option checkboxes begin on a row of their
    // own.
    jpSheetRule.add(new JLabel());
    // The order of these add calls decides the cells: Overview and Label optimisation share row
    // four, Reference optimisation and base-schema labels row five, and language case row six.
    jcbOptimizeElementNameOutputInOverview.setText(ResourceManager.getMsg(6030, null));
    jpSheetRule.add(jcbOptimizeElementNameOutputInOverview);
    jcbOptimizeElementNameOutputInLabelLink.setText(ResourceManager.getMsg(6026, null));
    jpSheetRule.add(jcbOptimizeElementNameOutputInLabelLink);
    jcbOptimizeElementNameOutputInReferenceLink.setText(ResourceManager.getMsg(6027, null));
    jpSheetRule.add(jcbOptimizeElementNameOutputInReferenceLink);
    jcbOutputLabelOnBaseSchemaForOverview.setText(ResourceManager.getMsg(6028, null));
    jpSheetRule.add(jcbOutputLabelOnBaseSchemaForOverview);
		jcbLanguageCaseSensitive.setText(ResourceManager.getMsg(6029, null));
		jpSheetRule.add(jcbLanguageCaseSensitive);
  }

  /**
   * 出力ファイルを選択するためのボタンを押下時の処理を指定します。
   *
   * @param e ActionEvent のインスタンスです。
   */
  void jbOpen_actionPerformed(ActionEvent e) {
    // The boolean that specifySaveFile returns is dropped; the text field already holds the result
    // when the user approves.
    specifySaveFile();
  }

  /**
   * 出力ファイル名を出力ファイルオブジェクトとして返すメソッドです。
   * @return 出力ファイル名に対応したファイルオブジェクトです。
   */
  public File getOutputDestinationAsFile() {
    // The File is built from the raw field text without validation or an added suffix, so the
    // caller gets exactly what was typed or chosen.
    return new File(jtfOutputSysid.getText());
  }

  /**
   * 出力ファイル名をテキストで返すメソッドです。
   * @return 出力ファイル名のテキスト表記です。
   */
  public String getOutputDestination() {
    // This returns the same text as getOutputDestinationAsFile, without wrapping it in a File.
    return jtfOutputSysid.getText();
  }

  /**
   * 出力ファイルの保存指定を行うメソッドです。
   * @return true : 出力ファイルの保存が指定された false : 出力ファイルの保存が指定されなかった
   */
  public boolean specifySaveFile() {
    // The start folder comes from the path that FileSelectionPanel shares, with the JVM working
    // directory as the fallback when none has been set yet.
    String initDir = FileSelectionPanel.getInitPath();
    if (initDir == null) {
      initDir = System.getProperty("user.dir");
    }
    // A single file, not a directory, is asked for, and the list shows .xml files and folders
    // through XMLFilter.
    JFileChooser jfc = new JFileChooser(initDir);
    jfc.setFileFilter(new XMLFilter());
    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jfc.setMultiSelectionEnabled(false);

    // showSaveDialog blocks until the user closes it, centred on ownerFrame.
    int status = jfc.showSaveDialog(ownerFrame);
    File f = jfc.getSelectedFile();

    // Both checks are needed: the status shows whether the user approved, and the selected file
    // may be null even then.
    if ((status == JFileChooser.APPROVE_OPTION) && (f != null)) {
      String newValue = f.getAbsolutePath();
      // The suffix check is exact: a chosen "out" becomes "out.xml", while "out.xml" is kept as
      // is.
      if (!newValue.endsWith(".xml")) {
        newValue = newValue + ".xml";
      }

      jtfOutputSysid.setText(newValue);

      // The parent folder of the chosen file is stored back into FileSelectionPanel, so the next
      // chooser using that shared path opens there. A bare file name with no parent leaves the
      // stored path unchanged.
      File htmlDir = f.getParentFile();
      if (htmlDir != null) {
        FileSelectionPanel.setInitPath(htmlDir.getAbsolutePath());
      }

      // true means the text field now holds an absolute path ending in .xml.
      return true;
    }
    else {
      // On cancel or with no file, the field keeps its earlier text.
      return false;
    }
  }

  /**
   * オプション値のパラメータセットを行うメソッドです。
   *
   * @param option オプション値のパラメータセットです。
   */
  public void outputSelectionStatus(SpreadSheetTaxonomyReportOption option) {
    // 選択シート情報
    option.setOutputDTS(jcbDTS.isSelected());
    // The setters mirror the getters read in applyOption, so a new panel built from this option
    // shows the same ticks.
    option.setOutputOverview(jcbOverview.isSelected());
    option.setOutputConcepts(jcbConcepts.isSelected());
    option.setOutputParts(jcbParts.isSelected());
    option.setOutputOtherElments(jcbOtherElements.isSelected());
    option.setOutputOtherGlobals(jcbOtherGlobal.isSelected());
    option.setOutputLinkSummary(jcbLinkbaseSummary.isSelected());
    option.setOutputArcroleType(jcbArcroleTypes.isSelected());
    option.setOutputRoleType(jcbRoleTypes.isSelected());
    option.setOutputDefLink(jcbDefinition.isSelected());
    option.setOutputPreLink(jcbPresentation.isSelected());
    option.setOutputCalLink(jcbCalculation.isSelected());
    option.setOutputLabLink(jcbLabel.isSelected());
    option.setOutputRefLink(jcbReference.isSelected());
    // Each one-sheet flag comes only from the Integrate button. Because the pair shares a
    // ButtonGroup, a selected Divide button leaves Integrate false and so stores false.
    option.setOneSheetDefLink(jrbIntegrateD.isSelected());
    option.setOneSheetPreLink(jrbIntegrateP.isSelected());
    option.setOneSheetCalLink(jrbIntegrateC.isSelected());
    option.setOneSheetLabLink(jrbIntegrateL.isSelected());
    option.setOneSheetRefLink(jrbIntegrateR.isSelected());

    // These five options are copied back unchanged; no other widget depends on them.
    option.setOptimizeElementNameOutputInOverview(jcbOptimizeElementNameOutputInOverview.isSelected());
    option.setOptimizeElementNameOutputInReferenceLink(jcbOptimizeElementNameOutputInReferenceLink.isSelected());
    option.setOptimizeElementNameOutputInLabelLink(jcbOptimizeElementNameOutputInLabelLink.isSelected());
    option.setOutputLabelOnBaseSchemaForOverview(jcbOutputLabelOnBaseSchemaForOverview.isSelected());
		option.setLanguageCodeCaseSensitive(jcbLanguageCaseSensitive.isSelected());
  }

  /**
   * シートの選択状態の更新をあらわすメソッドです。
   */
  private void updateSheetSelectionStatus(ActionEvent e) {
    // シートが選択されているかどうかのチェック
    boolean b = jcbDTS.isSelected() ||
        jcbOverview.isSelected() ||
        jcbConcepts.isSelected() ||
        jcbParts.isSelected() ||
        jcbOtherElements.isSelected() ||
        jcbOtherGlobal.isSelected() ||
        jcbLinkbaseSummary.isSelected() ||
        jcbArcroleTypes.isSelected() ||
        jcbRoleTypes.isSelected() ||
        jcbDefinition.isSelected() ||
        jcbPresentation.isSelected() ||
        jcbCalculation.isSelected() ||
        jcbLabel.isSelected() ||
        jcbReference.isSelected();

    // 設定
    reportOptionDialog.updateSheetSelectionStatus(b);
  }

  /**
   * Public inner filter used by specifySaveFile to limit the chooser list.
   */
  public class XMLFilter extends FileFilter{
    public boolean accept(File f){
      // Directories are accepted so the user can move through folders. Lowercasing the name makes
      // "DATA.XML" match as well as "data.xml".
      return ( f.getName().toLowerCase().endsWith(".xml") || f.isDirectory() );
    }

    /**
     * Returns the file description.
     */
    public String getDescription(){
      // This text is the filter name the chooser shows in its file type list.
      return "XML Documents (.xml)";
    }
  }
}
