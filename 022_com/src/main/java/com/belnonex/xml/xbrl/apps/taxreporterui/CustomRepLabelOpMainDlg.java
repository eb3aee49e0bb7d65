/*
 * Shows the LabelAttributes elements under a linkbase element of a DOM document as "language,
 * role" rows in a modal dialog, and lets the user add or remove them. The constructor stores the
 * document and element and queries the LabelAttributes nodes, and initialize fills the list model
 * from them and wires the buttons. Add opens CustomRepLabelLangRole and hands it the same
 * document, element, node list and list model. Remove turns the selected row back into a language
 * and role, drops the first matching element from the linkbase element, then drops the row, so the
 * list model and the DOM stay in step.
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
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomRepLabelOpMainDlg extends JDialog {
    JPanel pnlTitle = new JPanel();
    JPanel pnlList = new JPanel();
    JPanel pnlButtons = new JPanel();
    JLabel lblTitle = new JLabel();
    /**
     * Holds one "language, role" string per row; Remove finds the DOM element by this text, not by
     * the row index.
     */
    DefaultListModel labelListModel= new DefaultListModel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JButton btnRemove = new JButton();
    JButton btnAdd = new JButton();
    JPanel jPanel2 = new JPanel();
    Document       customRepInfDoc;
    Element        linkbaseElem;
    /**
     * NodeList from getElementsByTagName, covering LabelAttributes elements at any depth below
     * linkbaseElem.
     */
    NodeList nl;
    JButton btnOK = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList lstLabelOption = new JList( labelListModel );

    // Register the message resource bundles used by this dialog
    static {
        // Runs once when the class loads, so the message keys used in initialize and the remove
        // handler resolve.
        MessageCreator.addResourceBundle(TaxReporterResource.class.getName(),
                                         CustomRepDetailDlg.class.getClassLoader());
        MessageCreator.addResourceBundle(SwingCommonResource.class.getName(),
                                         CustomRepDetailDlg.class.getClassLoader());
    }

    public CustomRepLabelOpMainDlg(Document   customRepInfDoc,
                                   Element    linkbaseElem,
                                   Dialog     parentDialog)
                            throws HeadlessException
    {
        // Modal, so showing this dialog blocks its caller until OK disposes it.
        super(parentDialog, true);
        this.customRepInfDoc = customRepInfDoc;
        this.linkbaseElem    = linkbaseElem;
        // Must be set before initialize, which reads it to fill the list.
        nl = linkbaseElem.getElementsByTagName("LabelAttributes");

        try
        {
          initialize();
        }
        catch(Exception e)
        {
          // A failure during layout is only printed, so the caller still gets a dialog that may be
          // partly built.
          e.printStackTrace();
        }
    }

    private void initialize() throws Exception {
      // -------------更新時、前回のラベル設定情報を表示
      if(nl != null && nl.getLength() > 0){

        for(int i = 0; i < nl.getLength(); i++ ) {
          Element element = (Element)nl.item(i);
          // For language "en" and role "label" the row reads "en, label"; the remove handler
          // splits on this exact ", " separator.
          labelListModel.addElement(element.getAttribute("language") + ", " + element.getAttribute("role"));
        }
      }

      /* pnlTitle */
      lblTitle.setToolTipText("");
      lblTitle.setText("Label Option");
      // Kept hidden; the window title set below carries the heading instead.
      lblTitle.setVisible(false);

      /* pnlButtons */
      pnlButtons.setLayout(borderLayout1);

      btnRemove.setText(MessageCreator.createMessage("common.buttonDelete"));
      btnRemove.addActionListener(new CustomRepLabelOpMainDlg_btnRemove_actionAdapter(this));

      btnAdd.setText(MessageCreator.createMessage("common.buttonAdd"));
      btnAdd.addActionListener(new CustomRepLabelOpMainDlg_btnAdd_actionAdapter(this));


      /* btnOK */
      btnOK.setText(MessageCreator.createMessage("common.buttonOK"));
      btnOK.addActionListener(new CustomRepLabelOpMainDlg_btnOK_actionAdapter(this));

      btnOK.addActionListener(new CustomRepLabelOpMainDlg_btnOK_actionAdapter(this));

      pnlList.setLayout(borderLayout2);

      lstLabelOption.setPreferredSize(new Dimension(250,170));
      lstLabelOption.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      // Re-evaluates the Remove button on every selection change, so it is enabled only while a
      // row is selected.
      lstLabelOption.addListSelectionListener(new     ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
                updateRemoveButtonState();
        }
      });

      jScrollPane1.setPreferredSize(new Dimension(180,150));

      setTitle(MessageCreator.createMessage("taxrep.labelOption"));
      pnlButtons.add(jPanel1,  BorderLayout.NORTH);
      jPanel1.add(btnAdd,  null);
      jPanel1.add(btnRemove,  null);
      jPanel1.add(btnOK, null);
      getContentPane().add(pnlTitle,  BorderLayout.NORTH);
      getContentPane().add(pnlList, BorderLayout.CENTER);
      getContentPane().add(pnlButtons,  BorderLayout.SOUTH);
      pnlTitle.add(lblTitle, null);
      pnlList.add(jScrollPane1,    BorderLayout.NORTH);

      jScrollPane1.getViewport().add(lstLabelOption, null);


      pnlButtons.add(jPanel2, BorderLayout.SOUTH);

      // No row is selected yet, so Remove starts disabled.
      updateRemoveButtonState();
    }

    /**
     * 削除ボタンの使用可否を更新する。
     */
    private void updateRemoveButtonState(){
        // JList returns -1 when nothing is selected.
        int selectedIndex = lstLabelOption.getSelectedIndex();

        if( selectedIndex < 0 ){
            btnRemove.setEnabled(false);
        } else {
            btnRemove.setEnabled(true);
        }
    }

    void btnAdd_actionPerformed(ActionEvent e) {
      CustomRepLabelLangRole dlg = null;
      // Receives this dialog as its parent and the shared list model along with the document,
      // element and node list.
      dlg = new CustomRepLabelLangRole(customRepInfDoc, linkbaseElem, nl, this, labelListModel);
      dlg.pack();
      // Despite the names, dlgSize is the screen and frmSize is the dialog. The dialog is clamped
      // to the screen and centred: on a 1920x1080 screen a 400x300 dialog lands at (760, 390).
      Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frmSize = dlg.getSize();
      if (frmSize.width > dlgSize.width) {
        frmSize.width = dlgSize.width;
      }
      if (frmSize.height > dlgSize.height) {
        frmSize.height = dlgSize.height;
      }
      dlg.setLocation((dlgSize.width - frmSize.width) / 2, (dlgSize.height - frmSize.height) / 2);
      dlg.setVisible(true);
    }

    void btnOK_actionPerformed(ActionEvent e) {
      dispose();
    }

    void btnCancel_actionPerformed(ActionEvent e) {
      dispose();
    }

    void btnRemove_actionPerformed(ActionEvent e) {
        int selectedIndex = lstLabelOption.getSelectedIndex();
        // Guards the case where the handler runs with no selection, even though the button is
        // disabled then.
        if( selectedIndex < 0 ){
            // エラーメッセージの表示
            JOptionPane.showMessageDialog(
                    this,        // parentComponent
                    "Select the item to remove.",   // message
                    "Error",        // title
                    JOptionPane.ERROR_MESSAGE);        // messageType
            return;
        }

        // 削除確認
        int res = JOptionPane.showConfirmDialog(this,
                            MessageCreator.createMessage("taxrep.msgRemoveLabel"),
                            MessageCreator.createMessage("common.dialogConfirm"),
                            JOptionPane.OK_CANCEL_OPTION);
        // Cancel or closing the confirm box leaves both the DOM and the list unchanged.
        if( res != JOptionPane.OK_OPTION ) {
            return;
        }

        // ラベル属性を削除
        String key = (String)labelListModel.elementAt(selectedIndex);
        // "ja, label" gives keys[0] "ja" and keys[1] "label", the values written into the row in
        // initialize.
        String[] keys = key.split(", ");
        String languageName = keys[0];
        String roleName = keys[1];

        // Queried again here, and matching stops at the first hit. If two elements share the same
        // pair, only the first in document order is removed, matching the one row removed.
        NodeList labelNodes = linkbaseElem.getElementsByTagName("LabelAttributes");
        for(int i = 0; i < labelNodes.getLength(); i++ ) {
          String languageVal = "";
          String roleVal = "";
          Element element = (Element)labelNodes.item(i);
          languageVal = element.getAttribute("language");
          roleVal = element.getAttribute("role");
          if (languageVal.equals(languageName) && roleVal.equals(roleName)) {
            linkbaseElem.removeChild(element);
            break;
          }
        }
        // The row goes only after the DOM change, and the index was read before the confirm
        // dialog, so it still points at the row that was matched.
        labelListModel.remove(selectedIndex);
    }
}
