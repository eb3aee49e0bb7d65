/*
 * Opens with the report definitions from the report folder's definition file, or with an empty
 * CustomReports root when that file is absent, and lists the name attribute of each CustomReport.
 * Add, detail and delete work on that in-memory DOM, and the same document, list model and file
 * path objects are handed to the child dialogs; delete writes the document back to the file at
 * once. Generate reads the selected report's link elements and, for each one marked printable,
 * builds a model document from the taxonomy set, writes a stylesheet and then the HTML that uses
 * it. Reports are looked up by name, so the first CustomReport with a matching name is the one
 * edited, deleted or generated.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.apps.taxreporter.StyleSheetCreator;
import com.belnonex.xml.xbrl.apps.taxreporter.XBRLReportCreator;
import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * カスタム報告書の一覧ダイアログ。報告書の定義 (報告書名と、出力するリンクの種類) は報告書フォルダの
 * customreports.inf (XML) に保存され、選んだ報告書をリンクの種類ごとに HTML に出力する。
 */
public class CustomRepMainDlg extends JDialog {

  static {
    // Registers the message bundles before any instance builds its title and button texts through
    // MessageCreator.
    MessageCreator.addResourceBundle(TaxReporterResource.class.getName(),
                                     CustomRepMainDlg.class.getClassLoader());
    MessageCreator.addResourceBundle(SwingCommonResource.class.getName(),
                                     CustomRepMainDlg.class.getClassLoader());
  }

  /** 報告書の定義ファイル名 */
  public static final String CUSTOMREPINFO_FILENAME = "customreports.inf";

  /** 出力するリンクの種類 (要素名) とリンクベースの種類 */
  private static final String[] LINKS = {"Calculation", "Definition", "Label", "Presentation", "Reference"};
  /**
   * Parallel to LINKS: the entry at the same index is the link type given to the role extractor
   * for that link.
   */
  private static final short[] LINK_TYPES = {2, 3, 4, 1, 5};

  private TaxonomySet taxonomySet;
  private BrowserSetting browserSetting;
  private JButton generateButton;
  private String reportFolder;
  private String customRepInfFile;
  private Document customRepInfDoc;

  private DefaultListModel repNameListModel = new DefaultListModel();
  private JList repNameList = new JList(repNameListModel);
  private JButton btnAdd = new JButton();
  private JButton btnEdit = new JButton();
  private JButton btnDelete = new JButton();
  private JButton btnGenerateReport = new JButton();
  private JButton btnClose = new JButton();

  /**
   * 報告書アプリケーションから開く。閉じたときに generateButton を使えるようにする。
   */
  public CustomRepMainDlg(TaxonomySet taxonomySet, BrowserSetting browserSetting,
                          JButton generateButton, Frame owner, String reportFolder) {
    this(taxonomySet, browserSetting, owner, reportFolder);
    // Set after the other constructor has built the dialog; it is used only when the dialog
    // closes.
    this.generateButton = generateButton;
  }

  public CustomRepMainDlg(TaxonomySet taxonomySet, BrowserSetting browserSetting,
                          Frame owner, String reportFolder) {
    super(owner, MessageCreator.createMessage("taxrep.comCustomReport"), true);
    this.taxonomySet = taxonomySet;
    this.browserSetting = browserSetting;
    this.reportFolder = reportFolder;
    // Absolute path of the definition file in the report folder; loading, deleting and the child
    // dialogs all use it.
    this.customRepInfFile = new File(reportFolder, CUSTOMREPINFO_FILENAME).getAbsolutePath();
    // If loading fails, jbInit is skipped and the dialog opens without its controls; the exception
    // is only printed.
    try {
      loadCustomReports();
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** 定義ファイルを読み、なければ空の定義を作る。 */
  private void loadCustomReports() throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    File file = new File(customRepInfFile);
    if (file.exists()) {
      // An existing file is parsed as it is; only CustomReport descendants of its root element are
      // read.
      customRepInfDoc = factory.newDocumentBuilder().parse(file);
    }
    else {
      // The new empty document is held in memory only and is not written here.
      customRepInfDoc = factory.newDocumentBuilder().newDocument();
      customRepInfDoc.appendChild(customRepInfDoc.createElement("CustomReports"));
    }
    NodeList reports = customRepInfDoc.getDocumentElement().getElementsByTagName("CustomReport");
    for (int i = 0; i < reports.getLength(); i++) {
      // A report without a name attribute is listed as an empty string.
      repNameListModel.addElement(((Element) reports.item(i)).getAttribute("name"));
    }
  }

  private void jbInit() {
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JLabel(MessageCreator.createMessage("taxrep.labelSelectReports")), BorderLayout.NORTH);
    // Single selection means getSelectedReportElement always works on one name.
    repNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getContentPane().add(new JScrollPane(repNameList), BorderLayout.CENTER);

    btnAdd.setText(MessageCreator.createMessage("common.buttonAdd"));
    btnEdit.setText(MessageCreator.createMessage("taxrep.labelDetail"));
    btnDelete.setText(MessageCreator.createMessage("common.buttonDelete"));
    btnGenerateReport.setText(MessageCreator.createMessage("taxrep.labelGenerateReport"));
    btnClose.setText(MessageCreator.createMessage("common.buttonClose"));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnAdd);
    buttons.add(btnEdit);
    buttons.add(btnDelete);
    buttons.add(btnGenerateReport);
    buttons.add(btnClose);
    getContentPane().add(buttons, BorderLayout.SOUTH);

    btnAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd_actionPerformed(e);
      }
    });
    btnEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnEdit_actionPerformed(e);
      }
    });
    btnDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnDelete_actionPerformed(e);
      }
    });
    btnGenerateReport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnGenerateReport_actionPerformed(e);
      }
    });
    btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    addWindowListener(new CustomRepMainDlg_this_windowAdapter(this));
  }

  /** 選ばれた報告書の定義要素 (なければ null) */
  private Element getSelectedReportElement() {
    // Null when nothing is selected.
    String name = (String) repNameList.getSelectedValue();
    if (name == null) {
      return null;
    }
    // The document is searched on each call instead of keeping indexes, so duplicate names resolve
    // to the first match in document order.
    NodeList reports = customRepInfDoc.getDocumentElement().getElementsByTagName("CustomReport");
    for (int i = 0; i < reports.getLength(); i++) {
      if (name.equals(((Element) reports.item(i)).getAttribute("name"))) {
        return (Element) reports.item(i);
      }
    }
    return null;
  }

  void btnAdd_actionPerformed(ActionEvent e) {
    // The child dialog is given the same document, file path and list model objects held here.
    CustomRepNameDlg dlg = new CustomRepNameDlg(customRepInfFile, customRepInfDoc, repNameListModel, this);
    dlg.pack();
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  void btnEdit_actionPerformed(ActionEvent e) {
    Element reportElem = getSelectedReportElement();
    if (reportElem == null) {
      return;
    }
    CustomRepLinkbaseDlg dlg = new CustomRepLinkbaseDlg(reportElem.getAttribute("name"),
        customRepInfFile, customRepInfDoc, reportElem, customRepInfDoc.getDocumentElement(),
        repNameListModel, false, this);
    dlg.pack();
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  void btnDelete_actionPerformed(ActionEvent e) {
    Element reportElem = getSelectedReportElement();
    if (reportElem == null) {
      return;
    }
    // Nothing changes unless the user answers yes.
    if (JOptionPane.showConfirmDialog(this, MessageCreator.createMessage("taxrep.msgRemoveReport"),
        MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    // The element leaves the DOM first, and the file is then rewritten at once with the remaining
    // reports.
    reportElem.getParentNode().removeChild(reportElem);
    // removeElement removes the first list entry equal to the name.
    repNameListModel.removeElement(reportElem.getAttribute("name"));
    new XBRLReportCreator().outputToXML(customRepInfDoc, customRepInfFile);
  }

  void btnGenerateReport_actionPerformed(ActionEvent e) {
    Element reportElem = getSelectedReportElement();
    // Without a selection or a taxonomy set there is nothing to generate, and no message is shown.
    if (reportElem == null || taxonomySet == null) {
      return;
    }
    String name = reportElem.getAttribute("name");
    try {
      List outputs = generateReport(reportElem);
      // An empty result means no link was marked printable or none produced a model, and it is
      // reported as an error naming the report.
      if (outputs.isEmpty()) {
        JOptionPane.showMessageDialog(this,
            MessageCreator.createMessage("taxrep.errNoPrintOption", new Object[] {name}),
            MessageCreator.createMessage("common.dialogError"), JOptionPane.ERROR_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(this, MessageCreator.createMessage("taxrep.msgOutputCompleted"));
      }
    }
    catch (Exception ex) {
      // Any failure is shown with its message; files written before the failure remain.
      JOptionPane.showMessageDialog(this, ex.getMessage(),
          MessageCreator.createMessage("common.dialogError"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * 報告書の定義で print="y" のリンクごとに、報告書フォルダへ &lt;報告書名&gt;_&lt;リンク&gt;.html
   * (とその .xsl) を書く。
   * @return 書いた HTML ファイルのパス
   */
  List generateReport(Element reportElem) {
    List outputs = new ArrayList();
    String name = reportElem.getAttribute("name");
    XBRLReportCreator generator = new XBRLReportCreator();
    StyleSheetCreator styleSheetCreator = new StyleSheetCreator();
    RoleExtractor roleExtractor = new RoleExtractor();
    // Roles are loaded once from the taxonomy set and reused for every link type.
    roleExtractor.loadXLinkRoles(taxonomySet);
    for (int i = 0; i < LINKS.length; i++) {
      NodeList nl = reportElem.getElementsByTagName(LINKS[i]);
      // Only the first element with the link's tag name is checked; a missing element or any print
      // value other than y skips the link.
      if (nl.getLength() == 0 || !"y".equals(((Element) nl.item(0)).getAttribute("print"))) {
        continue;
      }
      Document modelDocument = generator.createReport(taxonomySet, null, LINKS[i], true,
          roleExtractor.getXLinkRoles(LINK_TYPES[i]), roleExtractor.getArcroles(LINK_TYPES[i]));
      if (modelDocument == null) {
        // A null model skips the link without writing any files.
        continue;
      }
      // Attributes the stylesheet uses for each element: namespace prefix and element name, plus
      // the label for the Label link.
      List elemAttrNames = new ArrayList();
      elemAttrNames.add("ns_prefix");
      elemAttrNames.add("elementName");
      if ("Label".equals(LINKS[i])) {
        elemAttrNames.add("label");
      }
      // Example: report name Tax and link Label give Tax_Label.xsl and Tax_Label.html in the
      // report folder.
      String base = reportFolder + File.separator + name + "_" + LINKS[i];
      styleSheetCreator.createStyleSheet(modelDocument, base + ".xsl", elemAttrNames, "Label".equals(LINKS[i]));
      // The stylesheet is written first because outputToHTML is given its path.
      generator.outputToHTML(modelDocument, base + ".xsl", base + ".html");
      outputs.add(new File(base + ".html").getAbsolutePath());
    }
    return outputs;
  }

  /**
   * 閉じたとき、開いた画面の「報告書作成」ボタンを使えるようにする。
   */
  void this_windowClosed(WindowEvent e) {
    // Null when the shorter constructor was used, so closing then changes nothing.
    if (generateButton != null) {
      generateButton.setEnabled(true);
    }
  }
}
