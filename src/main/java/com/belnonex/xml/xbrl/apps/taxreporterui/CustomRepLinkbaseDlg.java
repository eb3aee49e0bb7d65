/*
 * Modal dialog that chooses which of six parts (calculation, definition, label, presentation,
 * reference and schema) are printed for one custom report. Each part's setting is a child element
 * of customRepElem inside a DOM document shared with the caller. jbInit builds the UI, then finds
 * or creates each child element and ticks its checkbox when print is "y". OK is enabled only while
 * at least one box is ticked; pressing it writes every checkbox back, records a new report name
 * and saves the whole document. Cancel or closing the window drops a newly added report element,
 * and each Detail button opens a CustomRepDetailDlg on its element.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.apps.taxreporter.XBRLReportCreator;
import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class CustomRepLinkbaseDlg extends JDialog {
  JPanel pnlRepName = new JPanel();
  JPanel pnlLinkbases = new JPanel();
  JPanel pnlButtons = new JPanel();
  JLabel lblRepName = new JLabel();
  JButton btnCancel = new JButton();
  JButton btnOK = new JButton();
  GridLayout gridLayout1 = new GridLayout();
  JPanel pnlCheckBoxes = new JPanel();
  JPanel pnlDetailButtons = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  GridLayout gridLayout3 = new GridLayout();
  JCheckBox chkCalc = new JCheckBox();
  JCheckBox chkSchema = new JCheckBox();
  JCheckBox chkRef = new JCheckBox();
  JCheckBox chkPres = new JCheckBox();
  JCheckBox chkLabel = new JCheckBox();
  JCheckBox chkDefinition = new JCheckBox();
  JPanel pnlCalcDetail = new JPanel();
  JPanel pnlSchemaDetail = new JPanel();
  JPanel pnlRefDetail = new JPanel();
  JPanel pnlPresDetail = new JPanel();
  JPanel pnlLabelDetail = new JPanel();
  JPanel pnlDefDetail = new JPanel();
  JButton btnCalcDetail = new JButton();
  JButton btnDefDetail = new JButton();
  JButton btnLabelDetail = new JButton();
  JButton btnPresDetail = new JButton();
  JButton btnRefDetail = new JButton();
  JButton btnSchemaDetail = new JButton();
  /**
   * Used in the dialog title, and added to repNameListModel on OK only when addflg is set; the
   * constructor always replaces the empty default.
   */
  String reportName = "";
  /**
   * Target path handed to XBRLReportCreator.outputToXML on OK; Cancel writes nothing.
   */
  String customRepInfFile;
  /**
   * Document that owns customRepElem; jbInit may append missing child elements to it and OK saves
   * it whole.
   */
  Document customRepInfDoc;
  /**
   * Parent from which Cancel detaches customRepElem when addflg is set.
   */
  Element root;
  Element customRepElem;
  /**
   * The six part elements, calcElem to schemaElem, are looked up or created in jbInit and are not
   * null afterwards; OK writes their print attribute, and the Detail buttons hand them to
   * CustomRepDetailDlg.
   */
  Element calcElem;
  Element defElem;
  Element labelElem;
  Element presElem;
  Element refElem;
  Element schemaElem;
  /**
   * List model shared with the caller; it receives reportName on OK when the report is new.
   */
  DefaultListModel repNameListModel;
  /**
   * Set when the caller has just created customRepElem: Cancel then removes it from root, and OK
   * adds the name to the list model.
   */
  boolean addflg = false;

  // リソースバンドルの登録
  static {
    // Registered when the class loads, before any instance exists, because jbInit fetches every
    // button, checkbox and title text through MessageCreator.createMessage.
    MessageCreator.addResourceBundle(TaxReporterResource.class.getName(), CustomRepLinkbaseDlg.class.getClassLoader());
    MessageCreator.addResourceBundle(SwingCommonResource.class.getName(), CustomRepLinkbaseDlg.class.getClassLoader());
  }

  /**
   * Modal to parent. The caller's DOM nodes and list model are stored as references, so every
   * change the dialog makes is visible to the caller.
   */
  public CustomRepLinkbaseDlg(String reportName, String customRepInfFile, Document customRepInfDoc, Element customRepElem, Element root, DefaultListModel repNameListModel, boolean addflg, Dialog parent) throws HeadlessException {
    super(parent, true);
    this.reportName = reportName;
    this.customRepInfFile = customRepInfFile;
    this.customRepInfDoc = customRepInfDoc;
    this.root = root;
    this.customRepElem = customRepElem;
    this.repNameListModel = repNameListModel;
    this.addflg = addflg;

    // 本ダイアログの初期化
    try {
      // A setup exception is only printed, so the dialog may be left partly built.
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // レポート名の表示
    lblRepName.setText(reportName);
    // The report name already appears in the title, so this label stays hidden.
    lblRepName.setVisible(false);

    // キャンセルボタンの設定
    btnCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
    btnCancel.addActionListener(new CustomRepLinkbaseDlg_btnCancel_actionAdapter(this));
    // Closing the window is the same as Cancel.
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e) {
        // Passes null as the event; btnCancel_actionPerformed does not read it. Closing the window
        // therefore takes the Cancel path, including removal of a new report element.
        btnCancel_actionPerformed(null);
      }
    });

    // OKボタンの設定
    btnOK.setText(MessageCreator.createMessage("common.buttonOK"));
    btnOK.addActionListener(new CustomRepLinkbaseDlg_btnOK_actionAdapter(this));

    pnlLinkbases.setLayout(gridLayout1);

    // Two columns: the checkbox grid on the left, the Detail button grid on the right.
    gridLayout1.setColumns(2);
    pnlCheckBoxes.setLayout(gridLayout2);

    // Both inner grids have six rows, and boxes and detail panels are added in the same order
    // (Calc, Def, Label, Pres, Ref, Schema). That keeps each box on the row of its Detail button;
    // reordering one list without the other misaligns them.
    gridLayout2.setRows(6);
    pnlDetailButtons.setLayout(gridLayout3);

    gridLayout3.setRows(6);

    // 出力チェックボックスの設定
    chkCalc.setText(MessageCreator.createMessage("taxrep.labelCalcLink"));
    chkSchema.setToolTipText("");
    chkSchema.setText(MessageCreator.createMessage("taxrep.labelSchema"));
    chkRef.setText(MessageCreator.createMessage("taxrep.labelRefLink"));
    chkPres.setText(MessageCreator.createMessage("taxrep.labelPresLink"));
    chkLabel.setText(MessageCreator.createMessage("taxrep.labelLabelLink"));
    chkDefinition.setToolTipText("");
    chkDefinition.setText(MessageCreator.createMessage("taxrep.labelDefLink"));

    // One shared listener re-evaluates the OK button after any checkbox click.
    ActionListener chkListener = new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        checkBoxChanged();
      }
    };
    chkCalc.addActionListener(chkListener);
    chkDefinition.addActionListener(chkListener);
    chkLabel.addActionListener(chkListener);
    chkPres.addActionListener(chkListener);
    chkRef.addActionListener(chkListener);
    chkSchema.addActionListener(chkListener);

    // 詳細ボタンの設定
    btnCalcDetail.setText(MessageCreator.createMessage("taxrep.labelDetail"));
    btnCalcDetail.addActionListener(new CustomRepLinkbaseDlg_btnCalcDetail_actionAdapter(this));
    btnDefDetail.setText(MessageCreator.createMessage("taxrep.labelDetail"));
    btnDefDetail.addActionListener(new CustomRepLinkbaseDlg_btnDefDetail_actionAdapter(this));
    btnLabelDetail.setText(MessageCreator.createMessage("taxrep.labelDetail"));
    btnLabelDetail.addActionListener(new CustomRepLinkbaseDlg_btnLabelDetail_actionAdapter(this));
    btnPresDetail.setText(MessageCreator.createMessage("taxrep.labelDetail"));
    btnPresDetail.addActionListener(new CustomRepLinkbaseDlg_btnPresDetail_actionAdapter(this));
    btnRefDetail.setText(MessageCreator.createMessage("taxrep.labelDetail"));
    btnRefDetail.addActionListener(new CustomRepLinkbaseDlg_btnRefDetail_actionAdapter(this));
    btnSchemaDetail.setText(MessageCreator.createMessage("taxrep.labelDetail"));
    btnSchemaDetail.addActionListener(new CustomRepLinkbaseDlg_btnSchemaDetail_actionAdapter(this));

    // ダイアログのタイトル設定
    setTitle(MessageCreator.createMessage("taxrep.labelOutputConfiguration") + " - " + reportName);

    // パネル内の配置
    getContentPane().add(pnlRepName,BorderLayout.NORTH);
    getContentPane().add(pnlLinkbases,BorderLayout.CENTER);
    getContentPane().add(pnlButtons,BorderLayout.SOUTH);
    pnlRepName.add(lblRepName, null);
    pnlButtons.add(btnOK, null);
    pnlButtons.add(btnCancel, null);
    pnlLinkbases.add(pnlCheckBoxes, null);
    pnlCheckBoxes.add(chkCalc, null);
    pnlCheckBoxes.add(chkDefinition, null);
    pnlCheckBoxes.add(chkLabel, null);
    pnlCheckBoxes.add(chkPres, null);
    pnlCheckBoxes.add(chkRef, null);
    pnlCheckBoxes.add(chkSchema, null);
    pnlLinkbases.add(pnlDetailButtons, null);
    pnlDetailButtons.add(pnlCalcDetail, null);
    pnlCalcDetail.add(btnCalcDetail, null);
    pnlDetailButtons.add(pnlDefDetail, null);
    pnlDefDetail.add(btnDefDetail, null);
    pnlDetailButtons.add(pnlLabelDetail, null);
    pnlLabelDetail.add(btnLabelDetail, null);
    pnlDetailButtons.add(pnlPresDetail, null);
    pnlPresDetail.add(btnPresDetail, null);
    pnlDetailButtons.add(pnlRefDetail, null);
    pnlRefDetail.add(btnRefDetail, null);
    pnlDetailButtons.add(pnlSchemaDetail, null);
    pnlSchemaDetail.add(btnSchemaDetail, null);

    // カスタマイズ情報XMLを検索して読み込む
    NodeList nl = customRepElem.getElementsByTagName("Calculation");
    if(nl == null || nl.getLength() < 1) {
      // カスタマイズ情報XMLに計算リンクの指定が無い場合は新規に作成
      calcElem = customRepInfDoc.createElement("Calculation");
      calcElem.setAttribute("print", "n");
      customRepElem.appendChild(calcElem);
      Text text = customRepInfDoc.createTextNode("new");
      calcElem.appendChild(text);
    } else {
      // 既存の指定がある場合
      calcElem = (Element)nl.item(0);
      // Only the exact value "y" ticks the box; a missing attribute comes back as an empty string,
      // and that or any other value leaves it unticked.
      String printStr = calcElem.getAttribute("print");
      if("y".equals(printStr)) {
        // チェックボックスにチェックを入れる
        chkCalc.setSelected(true);
      }
    }

    nl = customRepElem.getElementsByTagName("Definition");
    if(nl == null || nl.getLength() < 1) {
      // カスタマイズ情報XMLに定義リンクの指定が無い場合は新規に作成
      defElem = customRepInfDoc.createElement("Definition");
      defElem.setAttribute("print", "n");
      customRepElem.appendChild(defElem);
      Text text = customRepInfDoc.createTextNode("new");
      defElem.appendChild(text);
    } else {
      // 既存の指定がある場合
      defElem = (Element)nl.item(0);
      String printStr = defElem.getAttribute("print");
      if("y".equals(printStr)) {
        // チェックボックスにチェックを入れる
        chkDefinition.setSelected(true);
      }
    }

    nl = customRepElem.getElementsByTagName("Label");
    if(nl == null || nl.getLength() < 1) {
      // カスタマイズ情報XMLにラベルリンクの指定が無い場合は新規に作成
      labelElem = customRepInfDoc.createElement("Label");
      labelElem.setAttribute("print", "n");
      customRepElem.appendChild(labelElem);
      Text text = customRepInfDoc.createTextNode("new");
      labelElem.appendChild(text);
    } else {
      // 既存の指定がある場合
      labelElem = (Element)nl.item(0);
      String printStr = labelElem.getAttribute("print");
      if("y".equals(printStr)) {
        // チェックボックスにチェックを入れる
        chkLabel.setSelected(true);
      }
    }

    nl = customRepElem.getElementsByTagName("Presentation");
    if(nl == null || nl.getLength() < 1) {
      // カスタマイズ情報XMLにプレゼンテーションリンクの指定が無い場合は新規に作成
      presElem = customRepInfDoc.createElement("Presentation");
      presElem.setAttribute("print", "n");
      customRepElem.appendChild(presElem);
      Text text = customRepInfDoc.createTextNode("new");
      presElem.appendChild(text);
    } else {
      // 既存の指定がある場合
      presElem = (Element)nl.item(0);
      String printStr = presElem.getAttribute("print");
      if("y".equals(printStr)) {
        // チェックボックスにチェックを入れる
        chkPres.setSelected(true);
      }
    }

    nl = customRepElem.getElementsByTagName("Reference");
    if(nl == null || nl.getLength() < 1) {
      // カスタマイズ情報XMLにレファレンスリンクの指定が無い場合は新規に作成
      refElem = customRepInfDoc.createElement("Reference");
      refElem.setAttribute("print", "n");
      customRepElem.appendChild(refElem);
      Text text = customRepInfDoc.createTextNode("new");
      refElem.appendChild(text);
    } else {
      // 既存の指定がある場合
      refElem = (Element)nl.item(0);
      String printStr = refElem.getAttribute("print");
      if("y".equals(printStr)) {
        // チェックボックスにチェックを入れる
        chkRef.setSelected(true);
      }
    }

    nl = customRepElem.getElementsByTagName("Schema");
    if(nl == null || nl.getLength() < 1) {
      // カスタマイズ情報XMLにスキーマの指定が無い場合は新規に作成
      schemaElem = customRepInfDoc.createElement("Schema");
      schemaElem.setAttribute("print", "n");
      customRepElem.appendChild(schemaElem);
      Text text = customRepInfDoc.createTextNode("new");
      schemaElem.appendChild(text);
    } else {
      // 既存の指定がある場合
      schemaElem = (Element)nl.item(0);
      String printStr = schemaElem.getAttribute("print");
      if("y".equals(printStr)) {
        // チェックボックスにチェックを入れる
        chkSchema.setSelected(true);
      }
    }
    // Sets OK from the loaded flags. JButtons start enabled, so without this call OK would stay
    // enabled even when no part is marked.
    checkBoxChanged();
  }

  // チェックボックスの変更
  void checkBoxChanged() {
    // Enables OK only when at least one of the six boxes is ticked, so OK cannot be pressed with
    // every part unprinted.
    if(chkCalc.isSelected() || chkDefinition.isSelected() 
	|| chkLabel.isSelected() || chkPres.isSelected() 
	|| chkRef.isSelected() || chkSchema.isSelected()) {
      btnOK.setEnabled(true);
    } else {
      btnOK.setEnabled(false);
    }
  }

  // ［キャンセル］ボタン押下
  void btnCancel_actionPerformed(ActionEvent e) {
    // A new report's entry is detached from root, undoing the caller's addition. For an existing
    // report nothing is reverted; elements created in jbInit stay in the in-memory document, but
    // nothing is saved here.
    if(addflg) {
      // 新規にレポート名を追加したが設定を行わない
      // 場合、追加したレポート名に関する情報を削除。
      root.removeChild(customRepElem);
    }  
    // ダイアログのクローズ
    dispose();
  }
  // ［詳細］ボタン（計算）押下
  void btnCalcDetail_actionPerformed(ActionEvent e) {
    // Opens a detail dialog bound to calcElem, sized by pack and centred on screen.
    String title = MessageCreator.createMessage("taxrep.labelCalcLink");
    CustomRepDetailDlg calcdlg = 
    new CustomRepDetailDlg(title, customRepInfDoc, calcElem, this);
    
    // 計算関係詳細ダイアログUIの表示
    calcdlg.pack();
    // The packed size is clamped to the screen before centring. Example: on a 1920x1080 screen a
    // 2000x600 dialog gives width 1920 and location (0, 240). The clamp only changes the position;
    // no setSize call follows.
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimDialog = calcdlg.getSize();
    if (dimDialog.width  > dimScreen.width) dimDialog.width  = dimScreen.width;
    if (dimDialog.height > dimScreen.height)  dimDialog.height = dimScreen.height;
	calcdlg.setLocation((dimScreen.width-dimDialog.width)/2, (dimScreen.height-dimDialog.height)/2);
    calcdlg.setVisible(true);
  }

  // ［OK］ボタン押下
  void btnOK_actionPerformed(ActionEvent e) {
    // 計算リンク
    if(chkCalc.isSelected()) calcElem.setAttribute("print", "y");
    else calcElem.setAttribute("print", "n");
    // 定義リンク
    if(chkDefinition.isSelected()) defElem.setAttribute("print", "y");
    else defElem.setAttribute("print", "n");
    // ラベルリンク
    if(chkLabel.isSelected()) labelElem.setAttribute("print", "y");
    else labelElem.setAttribute("print", "n");
    // プレゼンテーションリンク
    if(chkPres.isSelected()) presElem.setAttribute("print", "y");
    else presElem.setAttribute("print", "n");
    // レファレンスリンク
    if(chkRef.isSelected()) refElem.setAttribute("print", "y");
    else refElem.setAttribute("print", "n");
    // スキーマ
    if(chkSchema.isSelected()) schemaElem.setAttribute("print", "y");
    else schemaElem.setAttribute("print", "n");
    
    // Every print attribute was just rewritten from its checkbox, untouched parts included, so
    // each element now holds "y" or "n". A new report's name joins the caller's list only here, on
    // confirmation.
    if(addflg) {
      // 新規追加の場合
      repNameListModel.addElement(reportName);
    }

    // カスタマイズ情報XMLの保存
    XBRLReportCreator creator = new XBRLReportCreator();
    // Saves the whole shared document, not just this report's entry, to customRepInfFile before
    // the dialog closes.
    creator.outputToXML(customRepInfDoc, customRepInfFile);
    
    // ダイアログのクローズ
    dispose();
  }

  // ［詳細］ボタン（定義）押下
  void btnDefDetail_actionPerformed(ActionEvent e) {
    // Same flow as the calculation Detail button, bound to defElem.
    String title = MessageCreator.createMessage("taxrep.labelDefLink");
    CustomRepDetailDlg defdlg = 
    new CustomRepDetailDlg(title, customRepInfDoc, defElem, this);
    
    // 定義関係詳細ダイアログUIの表示
    defdlg.pack();
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimDialog = defdlg.getSize();
    if (dimDialog.width  > dimScreen.width) dimDialog.width  = dimScreen.width;
    if (dimDialog.height > dimScreen.height)  dimDialog.height = dimScreen.height;
	defdlg.setLocation((dimScreen.width-dimDialog.width)/2, (dimScreen.height-dimDialog.height)/2);
    defdlg.setVisible(true);
  }

  // ［詳細］ボタン（ラベル）押下
  void btnLabelDetail_actionPerformed(ActionEvent e) {
    // Same flow as the calculation Detail button, bound to labelElem.
    String title = MessageCreator.createMessage("taxrep.labelLabelLink");
    CustomRepDetailDlg labeldlg = 
    new CustomRepDetailDlg(title, customRepInfDoc, labelElem, this);
    
    // ラベル詳細ダイアログUIの表示
    labeldlg.pack();
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimDialog = labeldlg.getSize();
    if (dimDialog.width  > dimScreen.width) dimDialog.width  = dimScreen.width;
    if (dimDialog.height > dimScreen.height)  dimDialog.height = dimScreen.height;
	labeldlg.setLocation((dimScreen.width-dimDialog.width)/2, (dimScreen.height-dimDialog.height)/2);
    labeldlg.setVisible(true);
  }
  
  // ［詳細］ボタン（プレゼン）押下
  void btnPresDetail_actionPerformed(ActionEvent e) {
    // Same flow as the calculation Detail button, bound to presElem.
    String title = MessageCreator.createMessage("taxrep.labelPresLink");
    CustomRepDetailDlg presdlg = 
    new CustomRepDetailDlg(title, customRepInfDoc, presElem, this);
    
    // 表示関係詳細ダイアログUIの表示
    presdlg.pack();
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimDialog = presdlg.getSize();
    if (dimDialog.width  > dimScreen.width) dimDialog.width  = dimScreen.width;
    if (dimDialog.height > dimScreen.height)  dimDialog.height = dimScreen.height;
	presdlg.setLocation((dimScreen.width-dimDialog.width)/2, (dimScreen.height-dimDialog.height)/2);
    presdlg.setVisible(true);
  }
  
  // ［詳細］ボタン（レファレンス）押下
  void btnRefDetail_actionPerformed(ActionEvent e) {
    // Same flow as the calculation Detail button, bound to refElem.
    String title = MessageCreator.createMessage("taxrep.labelRefLink");
    CustomRepDetailDlg refdlg = 
    new CustomRepDetailDlg(title, customRepInfDoc, refElem, this);
    
    // 参照詳細ダイアログUIの表示
    refdlg.pack();
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimDialog = refdlg.getSize();
    if (dimDialog.width  > dimScreen.width) dimDialog.width  = dimScreen.width;
    if (dimDialog.height > dimScreen.height)  dimDialog.height = dimScreen.height;
	refdlg.setLocation((dimScreen.width-dimDialog.width)/2, (dimScreen.height-dimDialog.height)/2);
    refdlg.setVisible(true);
  }

  // ［詳細］ボタン（スキーマ）押下
  void btnSchemaDetail_actionPerformed(ActionEvent e) {
    // Same flow as the calculation Detail button, bound to schemaElem.
    String title = MessageCreator.createMessage("taxrep.labelSchema");
    CustomRepDetailDlg schemadlg = 
    new CustomRepDetailDlg(title, customRepInfDoc, schemaElem, this);
    
    // スキーマ詳細ダイアログUIの表示
    schemadlg.pack();
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimDialog = schemadlg.getSize();
    if (dimDialog.width  > dimScreen.width) dimDialog.width  = dimScreen.width;
    if (dimDialog.height > dimScreen.height)  dimDialog.height = dimScreen.height;
	schemadlg.setLocation((dimScreen.width-dimDialog.width)/2, (dimScreen.height-dimDialog.height)/2);
    schemadlg.setVisible(true);
  }
}
