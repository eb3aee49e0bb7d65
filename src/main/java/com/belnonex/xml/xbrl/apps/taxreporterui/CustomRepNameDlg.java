/*
 * Modal dialog that asks for the name of a new custom report. Next rejects a name that is empty or
 * already in the caller's list model. It then appends a CustomReport element carrying that name to
 * the root of the caller's inf DOM and opens CustomRepLinkbaseDlg centred on the screen. This
 * dialog is disposed once that call returns. The file path, DOM and list model come from the
 * caller and are passed on to the linkbase dialog; the shown code itself writes nothing to disk.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* カスタム報告書 報告書名入力ダイアログ
*/
public class CustomRepNameDlg extends JDialog {
  JPanel pnlTitle = new JPanel();
  JPanel pnlNameText = new JPanel();
  JPanel pnlButtons = new JPanel();
  JLabel lblTitle = new JLabel();
  JTextField txtRepName = new JTextField();
  JButton btnNext = new JButton();
  JButton btnCancel = new JButton();

  /**
   * The inf path, its DOM and the list of existing report names are shared with the caller and
   * handed on to CustomRepLinkbaseDlg.
   */
  String customRepInfFile = "";
  Document customRepInfDoc;
  DefaultListModel repNameListModel;

  static {
    // Registers both resource bundles once, when the class loads, so every message key used in
    // jbInit and in the error dialogs resolves before any instance is built.
    MessageCreator.addResourceBundle(
        TaxReporterResource.class.getName(),
        CustomRepNameDlg.class.getClassLoader());
    MessageCreator.addResourceBundle(
        SwingCommonResource.class.getName(),
        CustomRepNameDlg.class.getClassLoader());
  }

  /**
   * コンストラクタ
   * @param customRepInfFile Customreport.infファイル（フルパス）
   * @param customRepInfDoc Customreport.infファイルDOM
   * @param repNameListModel リストモデル
   * @param parent 親ダイアログ
   * @throws HeadlessException
   */
  public CustomRepNameDlg(String customRepInfFile, Document customRepInfDoc,
      DefaultListModel repNameListModel, Dialog parent) throws HeadlessException {
    // Modal, so the parent dialog stays blocked until Next or Cancel disposes this one.
    super(parent, true);
    this.customRepInfFile = customRepInfFile;
    this.customRepInfDoc = customRepInfDoc;
    this.repNameListModel = repNameListModel;

    // A failure while building the GUI is only printed, so construction still succeeds with
    // whatever layout was built.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * GUI生成
   * @throws Exception
   */
  private void jbInit() throws Exception {
    lblTitle.setText(MessageCreator.createMessage("taxrep.labelReportName"));
    txtRepName.setPreferredSize(new Dimension(200, 20));

    // The field starts filled with a prompt text from the resource bundle rather than empty.
    txtRepName.setText(MessageCreator.createMessage("taxrep.labelEnterReportName"));
    btnNext.setText(MessageCreator.createMessage("swing.labelNext"));
    btnNext.addActionListener(new CustomRepNameDlg_btnNext_actionAdapter(this));
    btnCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
    btnCancel.addActionListener(new CustomRepNameDlg_btnCancel_actionAdapter(this));

    setTitle(MessageCreator.createMessage("taxrep.labelReportName"));
    getContentPane().add(pnlTitle, BorderLayout.NORTH);
    getContentPane().add(pnlNameText, BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);

    pnlTitle.add(lblTitle, null);
    pnlNameText.add(txtRepName, null);
    pnlButtons.add(btnCancel, null);
    // Cancel is added before Next, so it appears first, on the left, in the panel's default
    // left-to-right layout.
    pnlButtons.add(btnNext, null);
  }

  /**
   * 「次へ」ボタン押下
   * @param e イベント
   */
  void btnNext_actionPerformed(ActionEvent e) {
    String newRepName = txtRepName.getText();

    //報告書名の確認
    if(newRepName == null || newRepName == "" || newRepName.length() < 1){
      //報告書名が入力されていない場合
      JOptionPane.showMessageDialog(
          this,
          MessageCreator.createMessage("taxrep.errSpecifyReportName"),
          MessageCreator.createMessage("common.dialogError"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    else{
      // Exact, case-sensitive comparison with each listed name, so "Report1" and "report1" count
      // as different names.
      for(int i = 0; i < repNameListModel.size(); i++){
        if(newRepName.equals((String)repNameListModel.get(i))){
          //既存の報告書名と重複している場合
          JOptionPane.showMessageDialog(
              this,
              MessageCreator.createMessage("taxrep.errReportNameAlreadyUsed"),
              MessageCreator.createMessage("common.dialogError"),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }

    // 報告書名をCustomreport.infに追加。
    Element customReportElem;
    // The element joins the shared DOM before the next dialog opens, so CustomRepLinkbaseDlg
    // receives the element and its root already linked.
    Element customRootElem = customRepInfDoc.getDocumentElement();
    customReportElem = customRepInfDoc.createElement("CustomReport");
    customReportElem.setAttribute("name", newRepName);
    customRootElem.appendChild(customReportElem);

    // リンクベース定義ダイアログ表示。
    CustomRepLinkbaseDlg customRepDlg = new CustomRepLinkbaseDlg(
        newRepName, customRepInfFile, customRepInfDoc, customReportElem,
        customRootElem, repNameListModel, true, this);
    // pack gives the dialog its preferred size, which getSize below then returns.
    customRepDlg.pack();

    // 表示位置決定。
    Dimension dimOfScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimOfDialog = customRepDlg.getSize();

    // The size is capped only for centring, and the dialog itself is not resized. For example, a
    // 1400x900 dialog on a 1280x1024 screen counts as 1280 wide, giving x = 0 and y = (1024-900)/2
    // = 62.
    if(dimOfDialog.width > dimOfScreen.width)
      dimOfDialog.width = dimOfScreen.width;

    if(dimOfDialog.height > dimOfScreen.height)
      dimOfDialog.height = dimOfScreen.height;

    // ダイアログ表示位置決定。
    customRepDlg.setLocation((dimOfScreen.width - dimOfDialog.width) / 2,
                          (dimOfScreen.height - dimOfDialog.height) / 2);

    // ダイアログを表示。
    customRepDlg.setVisible(true);

    // Runs once setVisible on the linkbase dialog returns; the appended element stays in the
    // shared DOM.
    dispose();
  }

  /**
   * 「キャンセル」ボタン
   * @param e イベント
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    // Nothing has been added to the DOM or the list model yet, so closing is enough.
    dispose();
  }
}
