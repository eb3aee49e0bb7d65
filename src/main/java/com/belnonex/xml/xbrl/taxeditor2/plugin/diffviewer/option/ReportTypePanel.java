/*
 * Panel of radio buttons for choosing the kind of diff report, with at most one selected at a
 * time. All five buttons are created and put in one ButtonGroup, but the instance and XLSX buttons
 * are added to the visible box only when their feature flags are set. The getters return every
 * button whether or not it is shown, so callers can read or select a hidden one. The static block
 * registers the plugin's resource bundle so that the constructor can look up its labels.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>
 * レポートの種類を選択するためのパネルです。
 * </p>
 */
@SuppressWarnings("serial")
public class ReportTypePanel extends JPanel {

  /** ResourceBundleをMessagecreatorに登録 */
  static {
    // Runs once when the class is loaded, before any constructor asks MessageCreator for labels;
    // the plugin class's loader is used to find the bundle.
    MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class
        .getClassLoader());
  }

  /** インスタンス(XBRL)レポート */
  private JRadioButton m_insBtn;
  /** HTML形式 */
  private JRadioButton m_htmlBtn;
  /** XMLSS形式 */
  private JRadioButton m_xmlssBtn;
  /** XLSX形式 */
  private JRadioButton m_xlsxBtn;
  /** バージョニングレポート */
  private JRadioButton m_verBtn;

  /**
   * レポートタイプ選択パネルのコンストラクタ
   */
  public ReportTypePanel() {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(MessageCreator
        .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportType")));

    // レポート選択ラジオボタン
    Box reportTypeOption = Box.createHorizontalBox();
    m_insBtn = new JRadioButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeInstance"));
    m_htmlBtn = new JRadioButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeHtml"));
    m_xmlssBtn = new JRadioButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeXmlss"));
    m_xlsxBtn = new JRadioButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeXlsx"));
    m_verBtn = new JRadioButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.reportTypeVersioning"));

    // Grouping makes the buttons mutually exclusive; the constructor selects none of them, so at
    // first nothing is selected.
    ButtonGroup reportTypeSelector = new ButtonGroup();
    reportTypeSelector.add(m_insBtn);
    reportTypeSelector.add(m_htmlBtn);
    reportTypeSelector.add(m_xmlssBtn);
    reportTypeSelector.add(m_xlsxBtn);
    reportTypeSelector.add(m_verBtn);
    
    // A button left out of the box still belongs to the group, so selecting it from code deselects
    // the visible buttons.
    if (DiffViewerUtils.INSTANCE_REPORT_ENABLED) {
      reportTypeOption.add(m_insBtn);
    }
    reportTypeOption.add(m_htmlBtn);
    reportTypeOption.add(m_xmlssBtn);
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      reportTypeOption.add(m_xlsxBtn);
    }
    reportTypeOption.add(m_verBtn);
    // At NORTH the row of buttons keeps its preferred height.
    this.add(reportTypeOption, BorderLayout.NORTH);
  }

  /**
   * インスタンスレポートを選択するラジオボタンを取得します.
   * 
   * @return インスタンスレポートを選択するラジオボタン
   */
  public JRadioButton getInstanceButton() {
    return m_insBtn;
  }

  /**
   * HTML形式レポートを選択するラジオボタンを取得します.
   * 
   * @return HTML形式レポートを選択するラジオボタン
   */
  public JRadioButton getHTMLButton() {
    return m_htmlBtn;
  }

  /**
   * XML SpreadSheet形式レポートを選択するラジオボタンを取得します.
   * 
   * @return<code>XML SpreadSheet</code>形式レポートを選択するラジオボタン
   */
  public JRadioButton getXMLSSButton() {
    return m_xmlssBtn;
  }

  /**
   * XLSX形式レポートを選択するラジオボタンを取得します.
   * @return<code>XLSX</code>形式レポートを選択するラジオボタン
   */
  public JRadioButton getXLSXButton() {
    return m_xlsxBtn;
  }
  /**
   * バージョニングレポートを選択するラジオボタンを取得します.
   * 
   * @return バージョニングレポートを選択するラジオボタン
   */
  public JRadioButton getVersioningReportButton() {
    return m_verBtn;
  }
}
