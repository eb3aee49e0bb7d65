/*
 * Modal dialog that collects a repository directory and analysis choices, then runs the analysis.
 * The field-based constructor copies the current settings of the ReportAnalysisButlerField, and of
 * its first instance, schema and linkbase butlers, into check boxes and a QName list. It then
 * matches panel visibility to those boxes. Pressing an open button writes the box states back into
 * the field and the butler options, checks that the path is an existing directory, and runs
 * field.walk on a worker thread while a modal DialogStatus shows progress messages. Adding or
 * removing a QName updates the list model and the instance butler option together.
 */
package com.belnonex.xml.xbrl.analysis.gui;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisButlerField;
import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisButler;
import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisButlerOption;
import com.belnonex.xml.xbrl.analysis.linkbase.LinkbaseAnalysisButler;
import com.belnonex.xml.xbrl.analysis.schema.SchemaAnalysisButler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DialogOpenRepository
    extends JDialog {

  JPanel panel = new JPanel();
  JPanel panelTop = new JPanel();
  JPanel panelCenter = new JPanel();
  JPanel panelBottom = new JPanel();
  JPanel panelButtons = new JPanel();
  JButton jbClose = new JButton();
  JButton jbOpenRep = new JButton();
  JButton jbOpenNewRep = new JButton();
  JPanel panelTitle = new JPanel();
  JLabel labelTitle = new JLabel();
  JPanel panelDirectory = new JPanel();
  JPanel panelDirTitle = new JPanel();
  JTextField jtfDirectory = new JTextField();
  JPanel panelOpen = new JPanel();
  JButton jbOpen = new JButton();
  JLabel labelDir = new JLabel();
  JPanel panelDetailInstance = new JPanel();
  JPanel panelDetailSchema = new JPanel();
  JPanel panelDetailLinkbase = new JPanel();
  JPanel panelCheckBox = new JPanel();
  JCheckBox jcbAnalysisAll = new JCheckBox();
  JPanel panelQNList = new JPanel();
  JScrollPane jScrollPane = new JScrollPane();
  JPanel panelQNButton = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  JPanel panelAdd = new JPanel();
  JPanel panelRemove = new JPanel();
  JButton jbAdd = new JButton();
  JButton jbRemove = new JButton();
  /**
   * Shows QNameListItem rows held in dlmodel; the model is attached in the field-based
   * constructor, not in jbInit.
   */
  JList listQNames = new JList();
  /**
   * Mirrors the QNames stored in the instance butler option; the add and remove handlers change
   * both together so they stay matched.
   */
  DefaultListModel dlmodel = new DefaultListModel();
  JPanel panelDST = new JPanel();
  JPanel panelDSTW = new JPanel();
  JPanel panelDSC = new JPanel();
  JPanel panelDLT = new JPanel();
  JPanel panelDLTW = new JPanel();
  JPanel panelDLC = new JPanel();
  JPanel panelDIT = new JPanel();
  JPanel panelDITW = new JPanel();
  JPanel panelDIC = new JPanel();
  JCheckBox jcbAnalyzeInstance = new JCheckBox();
  JCheckBox jcbAnalyzeSchema = new JCheckBox();
  JCheckBox jcbAnalyzeLinkbase = new JCheckBox();
  JCheckBox jcbAnalyzeConcept = new JCheckBox();
  JCheckBox jcbAnalyzeRoleType = new JCheckBox();
  JCheckBox jcbAnalyzeArcroleType = new JCheckBox();
  JCheckBox jcbAnalyzePreLink = new JCheckBox();
  JCheckBox jcbAnalyzeCalLink = new JCheckBox();
  JCheckBox jcbAnalyzeDefLink = new JCheckBox();
  JCheckBox jcbAnalyzeLabLink = new JCheckBox();
  JCheckBox jcbAnalyzeRefLink = new JCheckBox();
  JPanel panelCheckBoxes = new JPanel();
  /**
   * Set only by the field-based constructor, as are the three butlers below; the open, add and
   * remove handlers dereference them, so they rely on that constructor having run.
   */
  ReportAnalysisButlerField field;
  InstanceAnalysisButler instanceButler;
  SchemaAnalysisButler schemaButler;
  LinkbaseAnalysisButler linkbaseButler;

  /**
   * 親Frame を指定してフレームを生成します.
   * @param frame JFrame
   * @param title フレームのタイトル
   * @param modal ダイアログオプション
   */
  public DialogOpenRepository(Frame frame, String title, boolean modal) {
    // jbInit and pack run here, so both other constructors get a fully laid out dialog before they
    // copy values into it; an exception during layout is only printed, leaving a partly built
    // dialog.
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 既定のフレームを生成します.
   * ダイアログオプションはmodalです.
   * @param field ReportAnalysisButlerField
   */
  public DialogOpenRepository(ReportAnalysisButlerField field) {
    this(null, field);
  }

  /**
   * 親Frame を指定してフレームを生成します.
   * ダイアログオプションはmodalです.
   * @param frame JFrame
   * @param field ReportAnalysisButlerField
   */
  public DialogOpenRepository(Frame frame, ReportAnalysisButlerField field) {
    // Chains through the three-argument constructor, so every widget exists before the settings
    // below are copied into it.
    this(frame, "Open Repository", true);
    this.field = field;
    //接続先ディレクトリ情報表示
    jtfDirectory.setText(field.getField());
    // Only the butler at index 0 of each kind is read here and written back on open; the casts
    // rely on field returning these concrete types.
    instanceButler = (InstanceAnalysisButler) field.getInstanceBulter(0);
    schemaButler = (SchemaAnalysisButler) field.getSchemaBulter(0);
    linkbaseButler = (LinkbaseAnalysisButler) field.getLinkbaseBulter(0);
    //決定済みの値を表示. イベントは発生しないので、ここで表示を処理する。
    //分析対象ファイルの設定
    jcbAnalyzeInstance.setSelected(field.analyzeInstance());
    jcbAnalyzeSchema.setSelected(field.analyzeSchema());
    jcbAnalyzeLinkbase.setSelected(field.analyzeLinkbase());
    //Instanse ファイルの設定
    jcbAnalysisAll.setSelected(instanceButler.getOption().isAnalyzeAll());
    //Schemaファイルの設定
    jcbAnalyzeArcroleType.setSelected(schemaButler.getOption().
                                      isAnalyzeArcroleTypes());
    jcbAnalyzeRoleType.setSelected(schemaButler.getOption().isAnalyzeRoleTypes());
    jcbAnalyzeConcept.setSelected(schemaButler.getOption().isAnalyzeConcepts());
    //Linkbaseファイルの設定
    jcbAnalyzeDefLink.setSelected(linkbaseButler.getOption().
                                  isAnalyzeDefinition());
    jcbAnalyzePreLink.setSelected(linkbaseButler.getOption().
                                  isAnalyzePresentation());
    jcbAnalyzeCalLink.setSelected(linkbaseButler.getOption().
                                  isAnalyzeCalculation());
    jcbAnalyzeLabLink.setSelected(linkbaseButler.getOption().isAnalyzeLabel());
    jcbAnalyzeRefLink.setSelected(linkbaseButler.getOption().
                                  isAnalyzeReference());
    //リストボックス表示設定
    listQNames.setModel(dlmodel); //リストボックスへのmodelの関連づけ
    // Each namespace URI contributes one list row per local name, in the option's enumeration
    // order; for example, a namespace with two local names yields two rows.
    InstanceAnalysisButlerOption option = instanceButler.getOption();
    Enumeration namespaces = option.getNamespaceURIs();
    while (namespaces.hasMoreElements()) {
      String namespace = (String) namespaces.nextElement();
      int idx = option.getLocalNameCount(namespace);
      for (int i = 0; i < idx; i++) {
        String local = option.getLocalName(namespace, i);
        QNameListItem item = new QNameListItem(namespace, local);
        dlmodel.addElement(item);
      }
    }
    // Passing null is fine because the handlers ignore the event; these calls show or hide the
    // detail panels and the QName list to match the boxes just set.
    jcbAnalyzeInstance_actionPerformed(null);
    jcbAnalyzeSchema_actionPerformed(null);
    jcbAnalyzeLinkbase_actionPerformed(null);
    jcbAnalysisAll_actionPerformed(null);
  }

  /**
   * component initialization.
   * @throws Exception
   */
  private void jbInit() throws Exception {
    // Two rows with the default zero columns lets GridLayout compute the columns: three panels in
    // two rows give two columns, with one cell left empty.
    panelCheckBoxes.setLayout(gridLayout2);
    gridLayout2.setRows(2);
    panelCheckBoxes.add(panelDetailInstance);
    panelCheckBoxes.add(panelDetailSchema);
    panelCheckBoxes.add(panelDetailLinkbase);
    jcbAnalyzeInstance.setText("Analyze INSTANCE.");
    jcbAnalyzeSchema.setText("Analyze SCHEMA.");
    jcbAnalyzeLinkbase.setText("Analyze LINKBASE.");
    jcbAnalyzeInstance.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jcbAnalyzeInstance_actionPerformed(e);
      }
    });
    jcbAnalyzeSchema.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jcbAnalyzeSchema_actionPerformed(e);
      }
    });
    jcbAnalyzeLinkbase.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jcbAnalyzeLinkbase_actionPerformed(e);
      }
    });
    jcbAnalyzeConcept.setText("Analyze concepts.");
    jcbAnalyzeArcroleType.setText("Analyze arcroleTypes.");
    jcbAnalyzeRoleType.setText("Analyze roleTypes.");
    jcbAnalyzeDefLink.setText("Analyze Definition Link.");
    jcbAnalyzePreLink.setText("Analyze Presentation Link.");
    jcbAnalyzeCalLink.setText("Analyze Calculation Link.");
    jcbAnalyzeLabLink.setText("Analyze Label Link.");
    jcbAnalyzeRefLink.setText("Analyze Reference Link.");
    panel.setLayout(new BorderLayout());
    panelBottom.setLayout(new BorderLayout());
    panelBottom.setBorder(BorderFactory.createEtchedBorder());
    jbClose.setPreferredSize(new Dimension(70, 25));
    jbClose.setText("Close");
    jbClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbCancel_actionPerformed(e);
      }
    });
    jbOpenRep.setText("Open Repository");
    jbOpenRep.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbOpenRep_actionPerformed(e);
      }
    });
    jbOpenNewRep.setText("Open As New Repository");
    jbOpenNewRep.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbOpenNewRep_actionPerformed(e);
      }
    });
    panelTop.setBorder(BorderFactory.createEtchedBorder());
    panelTop.setLayout(new BorderLayout());
    labelTitle.setText("Repository Information");
    panelCenter.setLayout(new BorderLayout());
    panelDirectory.setLayout(new BorderLayout());
    jtfDirectory.setSelectionStart(11);
    jtfDirectory.setText("");
    jbOpen.setText("...");
    jbOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbOpen_actionPerformed(e);
      }
    });
    labelDir.setText("Dir: ");
    panelDetailInstance.setBorder(new TitledBorder("Instance Files:"));
    panelDetailInstance.setLayout(new BorderLayout());
    panelDetailSchema.setBorder(new TitledBorder("Schema Files:"));
    panelDetailSchema.setLayout(new BorderLayout());
    panelDetailLinkbase.setBorder(new TitledBorder("Linkbase Files:"));
    panelDetailLinkbase.setLayout(new BorderLayout());
    panelCheckBox.setLayout(new BorderLayout());
    jcbAnalysisAll.setText("Analyze All Facts.");
    jcbAnalysisAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jcbAnalysisAll_actionPerformed(e);
      }
    });
    panelQNList.setLayout(new BorderLayout());
    panelQNButton.setLayout(gridLayout1);
    // Two rows stack the add and remove buttons vertically beside the list.
    gridLayout1.setRows(2);
    jbAdd.setPreferredSize(new Dimension(75, 25));
    jbAdd.setText("add");
    jbAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbAdd_actionPerformed(e);
      }
    });
    jbRemove.setPreferredSize(new Dimension(75, 25));
    jbRemove.setText("Remove");
    jbRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbRemove_actionPerformed(e);
      }
    });
    // The rest of the method nests the panels: title on top, directory row and the three file-type
    // sections in the center, action buttons at the bottom right.
    getContentPane().add(panel);
    panel.add(panelTop, BorderLayout.NORTH);
    panel.add(panelCenter, BorderLayout.CENTER);
    panel.add(panelBottom, BorderLayout.SOUTH);
    panelBottom.add(panelButtons, BorderLayout.EAST);
    panelButtons.add(jbOpenNewRep, null);
    panelButtons.add(jbOpenRep, null);
    panelButtons.add(jbClose, null);
    panelTop.add(panelTitle, BorderLayout.WEST);
    panelTitle.add(labelTitle, null);
    panelCenter.add(panelDirectory, BorderLayout.NORTH);
    panelDirectory.add(panelDirTitle, BorderLayout.WEST);
    panelDirectory.add(jtfDirectory, BorderLayout.CENTER);
    panelDirectory.add(panelOpen, BorderLayout.EAST);
    panelOpen.add(jbOpen, null);
    panelDirTitle.add(labelDir, null);
    panelCenter.add(panelCheckBoxes, BorderLayout.CENTER);
    //Schema 情報の決定
    panelDST.setLayout(new BorderLayout());
    panelDST.add(panelDSTW, BorderLayout.WEST);
    panelDSTW.add(jcbAnalyzeSchema);
    panelDSC.setBorder(new TitledBorder("detail"));
    // GridLayout(0, 1) puts one check box per row, with as many rows as needed.
    panelDSC.setLayout(new GridLayout(0, 1));
    panelDSC.add(jcbAnalyzeConcept);
    panelDSC.add(jcbAnalyzeRoleType);
    panelDSC.add(jcbAnalyzeArcroleType);
    panelDetailSchema.add(panelDST, BorderLayout.NORTH);
    panelDetailSchema.add(panelDSC, BorderLayout.CENTER);
    //Linkbase 情報の決定
    panelDLT.setLayout(new BorderLayout());
    panelDLT.add(panelDLTW, BorderLayout.WEST);
    panelDLTW.add(jcbAnalyzeLinkbase);
    panelDLC.setBorder(new TitledBorder("detail"));
    panelDLC.setLayout(new GridLayout(0, 1));
    panelDLC.add(jcbAnalyzePreLink);
    panelDLC.add(jcbAnalyzeDefLink);
    panelDLC.add(jcbAnalyzeCalLink);
    panelDLC.add(jcbAnalyzeLabLink);
    panelDLC.add(jcbAnalyzeRefLink);
    panelDetailLinkbase.add(panelDLT, BorderLayout.NORTH);
    panelDetailLinkbase.add(panelDLC, BorderLayout.CENTER);
    //Instance 情報の決定
    panelDIT.setLayout(new BorderLayout());
    panelDIT.add(panelDITW, BorderLayout.WEST);
    panelDITW.add(jcbAnalyzeInstance);
    panelDIC.setLayout(new BorderLayout());
    panelDIC.setBorder(new TitledBorder("detail"));
    panelDetailInstance.add(panelDIT, BorderLayout.NORTH);
    panelDetailInstance.add(panelDIC, BorderLayout.CENTER);
    panelDIC.add(panelCheckBox, BorderLayout.NORTH);
    panelCheckBox.add(jcbAnalysisAll, BorderLayout.WEST);
    panelDIC.add(panelQNList, BorderLayout.CENTER);
    panelQNList.add(jScrollPane, BorderLayout.CENTER);
    panelQNList.add(panelQNButton, BorderLayout.EAST);
    panelQNButton.add(panelAdd, null);
    panelQNButton.add(panelRemove, null);
    panelAdd.add(jbAdd, null);
    panelRemove.add(jbRemove, null);
    // Placing the list in the scroll pane's viewport makes it scroll when the QNames exceed the
    // visible area.
    jScrollPane.getViewport().add(listQNames, null);
  }

  /**
   * 選択した設定を保存し、リポジトリの解析を開始します.
   * @param e ActionEvent
   */
  void jbOpenRep_actionPerformed(ActionEvent e) {
    // Settings are written into field and the butler options before the path is validated, so they
    // are kept even when the checks below reject the path and return.
    final String path = jtfDirectory.getText();
    field.setField(path);
    //分析対象ファイルの選択を保存
    field.setAnalyzeInstance(jcbAnalyzeInstance.isSelected());
    field.setAnalyzeSchema(jcbAnalyzeSchema.isSelected());
    field.setAnalyzeLinkbase(jcbAnalyzeLinkbase.isSelected());
    //Instanse ファイルの設定
    instanceButler.getOption().setAnalyzeAll(jcbAnalysisAll.isSelected());
    //Schemaファイルの設定
    schemaButler.getOption().setAnalyzeConcepts(jcbAnalyzeConcept.isSelected());
    schemaButler.getOption().setAnalyzeRoleTypes(jcbAnalyzeRoleType.isSelected());
    schemaButler.getOption().setAnalyzeArcroleTypes(jcbAnalyzeArcroleType.
                                                    isSelected());
    //Linkbaseファイルの設定
    linkbaseButler.getOption().setAnalyzeDefinition(jcbAnalyzeDefLink.isSelected());
    linkbaseButler.getOption().setAnalyzePresentation(jcbAnalyzePreLink.
        isSelected());
    linkbaseButler.getOption().setAnalyzeCalculation(jcbAnalyzeCalLink.isSelected());
    linkbaseButler.getOption().setAnalyzeLabel(jcbAnalyzeLabLink.isSelected());
    linkbaseButler.getOption().setAnalyzeReference(jcbAnalyzeRefLink.isSelected());
    // The two checks give separate messages for a missing path and for a path that is a plain
    // file; either way this dialog stays open so the path can be corrected.
    final File f = new File(path);
    if (!f.exists()) {
      JOptionPane.showMessageDialog(null,
                                    "Directory does not exist. specify correctly.",
                                    "ERROR", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (!f.isDirectory()) {
      JOptionPane.showMessageDialog(null,
                                    "Specified path is not Directory. specify correctly.",
                                    "ERROR", JOptionPane.ERROR_MESSAGE);
      return;
    }
    final boolean all_f = jcbAnalysisAll.isSelected();
    // Registering the status dialog as the field's message handler routes progress text from walk
    // into its label.
    final DialogStatus dialog = new DialogStatus();
    centeringComponent(dialog);
    field.setMessageHandler(dialog);
    // walk runs off the event thread so the modal status dialog can display and repaint. The
    // worker reports either the elapsed time or the exception message, then disposes the status
    // dialog in both cases.
    Thread t = new Thread() {
      public void run() {
        try {
          if (all_f) {
          }
          // Elapsed time is wall-clock milliseconds; for example, ts1 1000 and ts2 3500 report
          // Done. 2500(msec).
          long ts1 = System.currentTimeMillis();
          field.walk(f);
          long ts2 = System.currentTimeMillis();
          // A message dialog with a null parent blocks the worker until it is dismissed, so the
          // status dialog stays up until the user acknowledges the result.
          JOptionPane.showMessageDialog(null, "Done. " + (ts2 - ts1) +
                                        "(msec).");
        }
        catch (Exception e) {
          // Only the exception message is shown to the user; the stack trace goes to standard
          // error.
          JOptionPane.showMessageDialog(null, e.getMessage(), "error",
                                        JOptionPane.ERROR_MESSAGE);
          e.printStackTrace();
        }
        dialog.dispose();
      }
    };
    // The thread is started before setVisible because that call blocks on the modal dialog until
    // the worker disposes it.
    t.start();
    dialog.setVisible(true);
  }

  /**
   * 既存の解析結果を消去してからリポジトリを開きます.
   * @param e ActionEvent
   */
  void jbOpenNewRep_actionPerformed(ActionEvent e) {
    //このケースでは全部消す.
    linkbaseButler.clearAll();
    instanceButler.clearAll();
    schemaButler.clearAll();
    // Clearing happens before the path is checked, so a rejected path still leaves all three
    // butlers emptied.
    jbOpenRep_actionPerformed(e);
  }

  /**
   * 閉じるボタン
   * @param e ActionEvent
   */
  void jbCancel_actionPerformed(ActionEvent e) {
    // Closes without saving: check box states reach field and the butlers only through the open
    // buttons.
    dispose();
  }

  /**
   * 解析対象選択ボタン
   * @param e ActionEvent
   */
  void jbOpen_actionPerformed(ActionEvent e) {
    String path = jtfDirectory.getText();
    // The chooser starts in the directory typed in the text field and accepts only directories;
    // the text is replaced only when a selection is approved.
    JFileChooser jfc = new JFileChooser(path);
    jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    jfc.setMultiSelectionEnabled(false);
    int selected = jfc.showSaveDialog(null);
    File sourceFile = jfc.getSelectedFile();
    if (selected == JFileChooser.APPROVE_OPTION && sourceFile != null) {
      jtfDirectory.setText(sourceFile.getAbsolutePath());
    }
  }

  /**
   * 全ファクト解析の選択に応じてQName一覧の表示を切り替えます.
   * @param e ActionEvent
   */
  void jcbAnalysisAll_actionPerformed(ActionEvent e) {
    // The QName list is shown only while Analyze All Facts is unchecked.
    if (jcbAnalysisAll.isSelected()) {
      panelQNList.setVisible(false);
    }
    else {
      panelQNList.setVisible(true);
    }
  }

  /**
   * Instance再分析対象.
   * @param e ActionEvent
   */
  void jcbAnalyzeInstance_actionPerformed(ActionEvent e) {
    // The instance detail panel, which holds the all-facts box and the QName list, is shown only
    // while instance analysis is selected; the schema and linkbase handlers below do the same for
    // their own detail panels.
    if (jcbAnalyzeInstance.isSelected()) {
      panelDIC.setVisible(true);
    }
    else {
      panelDIC.setVisible(false);
    }
  }

  /**
   * Schema再分析対象.
   * @param e ActionEvent
   */
  void jcbAnalyzeSchema_actionPerformed(ActionEvent e) {
    if (jcbAnalyzeSchema.isSelected()) {
      panelDSC.setVisible(true);
    }
    else {
      panelDSC.setVisible(false);
    }
  }

  /**
   * Linkbase再分析対象.
   * @param e ActionEvent
   */
  void jcbAnalyzeLinkbase_actionPerformed(ActionEvent e) {
    if (jcbAnalyzeLinkbase.isSelected()) {
      panelDLC.setVisible(true);
    }
    else {
      panelDLC.setVisible(false);
    }
  }

  /**
   * 要素Add処理.
   * @param e ActionEvent
   */
  void jbAdd_actionPerformed(ActionEvent e) {
    DialogInputQName dialog = new DialogInputQName();
    centeringComponent(dialog);
    dialog.setVisible(true);
    // Nothing changes unless the input dialog reports OK; then the same QName goes into both the
    // list model and the instance butler option.
    if (dialog.isOK()) {
      String namespaceURI = dialog.getNamespaceURI();
      String local = dialog.getLocal();
      QNameListItem item = new QNameListItem(namespaceURI, local);
      dlmodel.addElement(item);
      instanceButler.getOption().addQName(namespaceURI, local);
    }
  }

  /**
   * 要素Key削除
   * @param e ActionEvent
   */
  void jbRemove_actionPerformed(ActionEvent e) {
    // getSelectedValues returns a separate array, so removing items from the model inside the loop
    // does not disturb the iteration; with nothing selected, the loop does nothing.
    Object[] values = listQNames.getSelectedValues();
    for (int i = 0; i < values.length; i++) {
      QNameListItem item = (QNameListItem) values[i];
      String namespaceURI = item.getNamespaceURI();
      String local = item.getLocal();
      instanceButler.getOption().removeQName(namespaceURI, local);
      dlmodel.removeElement(item);
    }
  }

  /**
   * コンポーネントセンタリングユーティリティ
   * @param component Component
   */
  public static void centeringComponent(Component component) {
    // A size larger than the screen is clamped to the screen so the location never goes negative;
    // for example, a 400x300 component on a 1920x1080 screen goes to (760, 390), and a 2500-wide
    // one gets x = 0.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = component.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    component.setLocation( (screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
  }
}
