/*
 * Adds taxonomy report commands to an editor's Tools > Report menu and runs the chosen report in a
 * background thread behind a progress dialog. initialize builds the menu items disabled, and a
 * model-event listener enables them and stores the taxonomy set when an instance or taxonomy is
 * loaded. Each menu action reads the view's language and first label role, then shows an option
 * dialog or folder chooser. It then builds a report object with an error handler that logs to the
 * console pane and passes it to one of the Thread subclasses. After the progress dialog returns,
 * the caller checks the thread's stored error and shows either that message or a completion
 * message.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReport;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
import com.belnonex.xml.xbrl.report.taxonomy.csv.SpreadSheetTaxonomyReportToCSV;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.DialogProgress;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.DialogTaxonomyReportOption;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.DialogTaxonomyReportOption2;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 表計算形式のタクソノミレポートプラグイン
 */
public class SpreadSheetTaxonomyReportPlugin implements Plugin {

  /** XBRLタクソノミレポートの出力メニューアイテム */
  private DefaultMenuItemInfo xmlssReportItemInfo;

  /** タクソノミテンプレートレポートの出力メニューアイテム */
  protected DefaultMenuItemInfo taxonomyTempReportItemInfo;

  /** CSVタクソノミレポートの出力メニューアイテム */
  private DefaultMenuItemInfo csvReportItemInfo;
  /**
   * Menu item for the newer CSV writer. It is created only when the editor is a taxonomy editor
   * and CSV support is on, so it stays null otherwise; the model listener touches it only under
   * those same two conditions.
   */
  private DefaultMenuItemInfo csv2ReportItemInfo;

  /** タクソノミセット */
  private TaxonomySet taxonomySet;

  /** エディタ */
  private Editor editor;

  /** エディタは、XBRL2タクソノミエディタさんかどうか*/
  private boolean taxonomyEditorMode;

  /** CSV出力をサポートするモードかどうか*/ 
  protected final static boolean SUPPORT_CSV;
  static {
    // Runs once when the class loads, before any instance exists, so the common Swing resource
    // bundle is registered for every later message lookup.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    // CSV support is on only when the system property equals exactly "yes". "Yes", "true" or an
    // absent property all give false, and the value is fixed for the life of the JVM.
    SUPPORT_CSV = "yes".equals(System
        .getProperty("com.belnonex.xml.xbrl.report.taxonomy.supportCSV"));

  }

  
  /**
   * One option object per plugin instance. The option dialogs write the user's selections back
   * into it and it is registered as a configurable component, so choices carry over from one
   * report run to the next.
   */
  SpreadSheetTaxonomyReportOption option = new SpreadSheetTaxonomyReportOption();
  
  /**
   * Builds the menu tree, registers the option object and adds a model listener. Every item starts
   * disabled; only the listener enables them once a taxonomy set is available to report on.
   */
  public void initialize(EditorComponent editor) {
    // The component is cast to Editor without a check, so a non-Editor component fails here with a
    // ClassCastException.
    this.editor = (Editor)editor;
    // This mode decides whether the CSV and template items are created at all, and whether the
    // listener later enables them.
    this.taxonomyEditorMode = this.editor instanceof TaxonomyEditor;
    DefaultMenuProvider provider = new DefaultMenuProvider();

    ToolMenuInfo tools = new ToolMenuInfo();
    
    // The report category is nested under Tools, and all report items are added to this category.
    ReportMenuInfo reportCategory = new ReportMenuInfo();
    tools.addChild(reportCategory);
    

    // XBRLタクソノミ情報レポートの出力
    xmlssReportItemInfo = new DefaultMenuItemInfo(
        "menu.plugin.taxeditor.taxonomyreporter.xmlss");
    xmlssReportItemInfo
        .setMenuString(ResourceManager.getMsg(201, null));
    // Marks the item as opening a dialog. It also gets T as its mnemonic and starts disabled until
    // a model load event arrives.
    xmlssReportItemInfo.setMenuWithDialog(true);
    xmlssReportItemInfo.setMnemonic(KeyEvent.VK_T);
    xmlssReportItemInfo.setEnabled(false);
    xmlssReportItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo item) {
        reportTaxonomy();
      }
    });
    reportCategory.addChild(xmlssReportItemInfo);

    provider.addMenu(tools);

    // CSVタクソノミ情報レポートの出力
    if (this.taxonomyEditorMode && SUPPORT_CSV) {
      // Both CSV items are created only when the editor is a taxonomy editor and SUPPORT_CSV is
      // true; otherwise their fields remain null.
      csvReportItemInfo = new DefaultMenuItemInfo(
          "menu.plugin.taxeditor.taxonomyreporter.csv");
      csvReportItemInfo.setMenuString(ResourceManager.getMsg(202, null));
      csvReportItemInfo.setEnabled(false);
      csvReportItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo item) {
          reportTaxonomyToCSV();
        }
      });
      reportCategory.addChild(csvReportItemInfo);
    }
    
    // 新規CSVタクソノミ情報レポートの出力
    if (this.taxonomyEditorMode && SUPPORT_CSV) {
      csv2ReportItemInfo = new DefaultMenuItemInfo(
          "menu.plugin.taxeditor.taxonomyreporter.csv2");
      // Its label is the same message as the first CSV item, with the text "developing." appended.
      csv2ReportItemInfo.setMenuString(ResourceManager.getMsg(202, null)+"developing.");
      csv2ReportItemInfo.setEnabled(false);
      csv2ReportItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo item) {
          reportTaxonomyToCSV2();
        }
      });
    }

    
    
    // テンプレートの出力
    if (this.taxonomyEditorMode) {
      // The template item exists only in taxonomy editor mode; in any other editor the field stays
      // null.
      taxonomyTempReportItemInfo = new DefaultMenuItemInfo(
          "menu.plugin.taxeditor.taxonomytemplatereporter.xmlss");
      taxonomyTempReportItemInfo.setMenuString(ResourceManager.getMsg(203, null));
      taxonomyTempReportItemInfo.setEnabled(false);
      taxonomyTempReportItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo item) {
          reportTaxonomyTemplate();
        }
      });
      reportCategory.addChild(taxonomyTempReportItemInfo);
    }
    
    // The provider is registered only after every item has been built and attached.
    this.editor.getMenuManager().addMenuProvider(provider);

    // コンフィグコンポーネントを登録する。
    this.editor.getConfigurableComponentManager().addConfiguableComponent(
        "taxeditor.xmlss", option);

    // The listener handles two event kinds. An instance load enables only the XMLSS item, while a
    // taxonomy load can enable all of them, depending on mode and CSV support.
    this.editor.getModelEventManager().addModelEventListener(
        new ModelEventListener() {
          public void eventOccurred(Object sender, Model model,
              ModelEventType type) {
            if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
              InstanceModel instModel = (InstanceModel)model;
              // Each load event replaces the stored taxonomy set, so later reports use whichever
              // instance or taxonomy was loaded last.
              taxonomySet = instModel.getTaxonomySet();              
              xmlssReportItemInfo.setEnabled(true);

            } else if (type
                .isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
              // For a taxonomy load, the CSV and template items are enabled only under the same
              // conditions that created them, so no null field is dereferenced.
              TaxonomySetModel taxModel = (TaxonomySetModel)model;
              taxonomySet = taxModel.getTaxonomySet();
              xmlssReportItemInfo.setEnabled(true);
              if (taxonomyEditorMode) {
                if (SUPPORT_CSV) {
                  csvReportItemInfo.setEnabled(true);
                  csv2ReportItemInfo.setEnabled(true);
                }
                taxonomyTempReportItemInfo.setEnabled(true);
              }
            }
          }
        });
  }

  /** ExcelSS形式のタクソノミ情報レポート出力*/
  protected void reportTaxonomy() {
    // The editor property is cast to EditorViewModel without a check. Its view supplies the
    // display language and label roles used for the report.
    EditorViewModel vv = (EditorViewModel)editor
      .getProperty(EditorViewModel.TYPE);
    EditorView view = vv.getEditorView();    

    // If the view has no label roles, the standard XBRL label role URI is used; otherwise only the
    // first role in the list counts. For example, a list of [verboseLabel, terseLabel] reports
    // with verboseLabel.
    generateXmlssReport(view.getLanguage(),
        view.getLabelRoleList().size()==0 ? "http://www.xbrl.org/2003/role/label":
          (String)view.getLabelRoleList().get(0));
    }

  /** CSV形式のタクソノミ情報レポート出力*/
  protected void reportTaxonomyToCSV(){
    EditorViewModel vv = (EditorViewModel)editor
      .getProperty(EditorViewModel.TYPE);
    EditorView view = vv.getEditorView();    

    // Uses the same language and label-role fallback as reportTaxonomy, but writes CSV files into
    // a folder instead.
    generateCsvReport(view.getLanguage(),
        view.getLabelRoleList().size()==0 ? "http://www.xbrl.org/2003/role/label":
          (String)view.getLabelRoleList().get(0));
  }
  

  /** 新CSV形式のタクソノミ情報レポート出力*/
  protected void reportTaxonomyToCSV2(){
    EditorViewModel vv = (EditorViewModel)editor
      .getProperty(EditorViewModel.TYPE);
    EditorView view = vv.getEditorView();    

    // Uses the same label-role fallback as the other actions, but goes through the newer CSV
    // writer.
    generateCsv2Report(view.getLanguage(),
        view.getLabelRoleList().size()==0 ? "http://www.xbrl.org/2003/role/label":
          (String)view.getLabelRoleList().get(0));
  }
  
  /** テンプレートの出力をおこなう */
  protected void reportTaxonomyTemplate() {
    EditorViewModel vv = (EditorViewModel)editor
      .getProperty(EditorViewModel.TYPE);
    EditorView view = vv.getEditorView();    
    
    // Uses the same language and label-role fallback, but writes a template rather than a report.
    outputTemplate(view.getLanguage(),view.getLabelRoleList().size()==0 ? "http://www.xbrl.org/2003/role/label" : (String)view.getLabelRoleList().get(0));
  }
  /**
   * プラグインを停止する． プラグインマネージャによって呼び出されます．
   */
  public void dispose() {
    // Drops the references to the taxonomy set and editor so the plugin no longer holds them after
    // it stops.
    taxonomySet = null;
    this.editor = null;
  }
  
  
  /**
   * タクソノミレポート出力を実行する． 
   */
  void generateXmlssReport(String labelLang, String labelRole) {

    // This local variable refers to the same shared option object as the field, so every selection
    // made in the dialog persists in it.
    SpreadSheetTaxonomyReportOption option = this.option;    
    
    // The column controller is rebuilt on each call from the current taxonomy set and language, so
    // it reflects whichever taxonomy was loaded last.
    OverviewReportColumnListController ovController = 
      new OverviewReportColumnListController(
            new TaxonomySetAccessSupport(taxonomySet), labelLang,option);
    
    // Defaults are pushed into the option object first, and then the option adopts the controller,
    // before the dialog reads either of them.
    option.updateOverviewSettingDefault(ovController);
    
    option.setOverviewSetting(ovController);
    
    // The editor's enclosing frame owns every dialog and message box in this method.
    Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
    DialogTaxonomyReportOption2 optionDialog = 
      new DialogTaxonomyReportOption2(option,ovController,frame);
    
    // ダイアログをセンタリングさせる
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The size is clamped to the screen so the computed position never goes negative. For example,
    // a 2000x600 dialog on a 1920x1080 screen is placed at (0, 240). The dialog itself is not
    // resized.
    Dimension dialogSize = optionDialog.getSize();
    if (dialogSize.height > screenSize.height) {
      dialogSize.height = screenSize.height;
    }
    if (dialogSize.width > screenSize.width) {
      dialogSize.width = screenSize.width;
    }
    optionDialog.setLocation((screenSize.width - dialogSize.width) / 2,
        (screenSize.height - dialogSize.height) / 2);

    // ダイアログ表示
    optionDialog.setVisible(true);

    // ＯＫボタン押下時にリポートを出力する
    if (optionDialog.isOK()) {
      // The dialog's selections are copied into the option object before the output destination is
      // read.
      optionDialog.outputSelectionStatus(option);
      File file = optionDialog.getOutputDestinationAsFile();
      // If no destination was chosen, an error message is shown and nothing is written.
      if (file==null) {
        MessageDialog.showMessageDialog(frame, 
            ResourceManager.getMsg(204, null),JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The path is used exactly as given, with no extension added, unlike outputTemplate.
      String outputPath = file.getAbsolutePath();

        // The progress dialog is centered with the same clamp-then-halve arithmetic as the option
        // dialog.
        DialogProgress progDialog = new DialogProgress(frame);
        Dimension progScreenSize = Toolkit.getDefaultToolkit()
            .getScreenSize();
        Dimension progDialogSize = progDialog.getSize();
        if (progDialogSize.height > progScreenSize.height) {
          progDialogSize.height = progScreenSize.height;
        }
        if (progDialogSize.width > progScreenSize.width) {
          progDialogSize.width = progScreenSize.width;
        }
        progDialog.setLocation(
            (progScreenSize.width - progDialogSize.width) / 2,
            (progScreenSize.height - progDialogSize.height) / 2);
        // The report is built from both the option object and the column controller; the option is
        // set again below.
        SpreadSheetTaxonomyReport report = new SpreadSheetTaxonomyReport(option,ovController);

        // The taxonomy set is checked only after the dialog closes. With nothing loaded, the user
        // sees message 205 instead of a report.
        if (taxonomySet != null) {
          report.setOption(option);
          report.setProgressEventHandler(progDialog);
          report.setDefaultLabel(
              labelLang, labelRole);
          // A new handler is made for each run, so its recorded fatal error belongs to this report
          // only.
          report.setErrorHandler(new ReportErrorHandler(editor));
          
          // The controller's overview settings reach the report only if the user customized them
          // in the dialog.
          if (optionDialog.isCustomized()){
            report.setOverviewSetting(ovController);            
          }
          
          // コメント統合用のファンクションをセットする。
          report.setCommentResolver(getCommentResolver());

          // The worker thread gets the progress dialog so it can dispose it when the report
          // finishes or fails.
          XMLSSReportThread thread = new XMLSSReportThread(progDialog,
              report, taxonomySet, outputPath);
          // The thread is registered before the dialog is shown, so the dialog starts it once
          // opened.
          progDialog.startWhenOpened(thread);
          progDialog.setVisible(true);
          // The error is read only after setVisible returns. A null error counts as success and
          // shows message 11001.
          if (thread.getError() != null) {
            MessageDialog.showMessageDialog(frame, thread.getError()
                .getMessage(), JOptionPane.ERROR_MESSAGE);
          } else {
            MessageDialog.showMessageDialog(frame, ResourceManager
                .getMsg(11001, null),
                JOptionPane.INFORMATION_MESSAGE);
          }
        } else {
          MessageDialog.showMessageDialog(frame, ResourceManager
              .getMsg(205,null),
              JOptionPane.ERROR_MESSAGE);
        }
    }
  }

  /**
   * CSV形式のタクソノミレポートを、選択したフォルダに出力する．
   */
  void generateCsvReport(String labelLang, String labelRole) {
    // The screen size is read before the folder chooser and later used to center the progress
    // dialog.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = null;
    dialogSize = screenSize;
    // The chooser opens at the last remembered folder or, if none was stored, the JVM's working
    // directory.
    String path = ((FileSelectionPanel.getInitPath() != null)
        ? FileSelectionPanel.getInitPath()
        : System.getProperty("user.dir"));
    JFileChooser dialog = new JFileChooser(path);
    dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    dialog.setMultiSelectionEnabled(false);
    Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
    int retval = dialog.showSaveDialog(frame);
    File file = dialog.getSelectedFile();
    // Cancelling, or approving with no selection, does nothing and does not update the remembered
    // path.
    if ((retval == JFileChooser.APPROVE_OPTION) && (file != null)) {
      String outputPath = null;
      String location = null;
      try {
        // Canonicalizing the path can throw. In that case the exception message is shown and the
        // method returns before any output is written.
        location = file.getCanonicalPath();
      } catch (Exception e) {
        MessageDialog.showMessageDialog(frame, e.getMessage(),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      // A selection that is not an existing directory is rejected with a message naming the
      // canonical path.
      if (!file.isDirectory()) {
        MessageDialog.showMessageDialog(frame, MessageCreator
            .createMessage("swing.errFolderNotFound", new String[] {
                location
            }), JOptionPane.ERROR_MESSAGE);
        return;
      }

      DialogProgress progDialog = new DialogProgress(frame);
      Dimension progDialogSize = progDialog.getSize();
      if (progDialogSize.height > screenSize.height) {
        progDialogSize.height = screenSize.height;
      }
      if (progDialogSize.width > screenSize.width) {
        progDialogSize.width = screenSize.width;
      }
      progDialog.setLocation(
          (screenSize.width - progDialogSize.width) / 2,
          (screenSize.height - progDialogSize.height) / 2);
      // This report is made with no option object or column controller, and no overview setting is
      // applied on this path.
      SpreadSheetTaxonomyReport report = new SpreadSheetTaxonomyReport();
      if (taxonomySet != null) {
        report.setProgressEventHandler(progDialog);
        report.setDefaultLabel(
            labelLang, labelRole);
        report.setErrorHandler(new ReportErrorHandler(editor));
        
        // コメント統合用のファンクションをセットする。
        report.setCommentResolver(getCommentResolver());
        
        // The worker is given the chosen folder itself as its output target.
        XMLSSReportToCVSThread thread = new XMLSSReportToCVSThread(
            progDialog, report, taxonomySet, file);
        progDialog.startWhenOpened(thread);
        progDialog.setVisible(true);
        if (thread.getError() != null) {
          MessageDialog.showMessageDialog(frame, thread.getError()
              .getMessage(), JOptionPane.ERROR_MESSAGE);
        } else {
          MessageDialog.showMessageDialog(frame, ResourceManager
              .getMsg(11001, null),
              JOptionPane.INFORMATION_MESSAGE);
        }
      } else {
        MessageDialog.showMessageDialog(frame, ResourceManager
            .getMsg(205,null),
            JOptionPane.ERROR_MESSAGE);
      }
      
      // The parent of the chosen folder is stored, not the folder itself, and this happens whether
      // the run succeeded or failed. For example, choosing /data/out makes /data the next starting
      // directory.
      File parent = file.getParentFile();
      if (parent != null) {
        FileSelectionPanel.setInitPath(parent.getAbsolutePath());
      }
    }
  }

  /**
   * reportTaxonomyToCSV を実行する．
   */
  class XMLSSReportToCVSThread extends Thread {

    private DialogProgress progress;

    private SpreadSheetTaxonomyReport report;

    private TaxonomySet taxonomySet = null;

    /**
     * Stays null on success. It is set by the worker thread and read by the caller once the
     * progress dialog has returned.
     */
    private Exception error = null;
    
    private File outputFile;

    /**
     * コンストラクタ
     */
    public XMLSSReportToCVSThread(DialogProgress progress,
        SpreadSheetTaxonomyReport report, TaxonomySet taxonomySet,
        File outputFile) {
      this.progress = progress;
      this.report = report;
      this.taxonomySet = taxonomySet;
      this.outputFile = outputFile;
    }

    /**
     * エラーを取得する
     */
    public Exception getError() {
      return error;
    }

    /**
     * スレッドの実行
     */
    public void run() {

      // Report exceptions are stored without printing a stack trace; any other exception is
      // printed and then stored.
      try {
        report.createReportToCSV(SpreadSheetTaxonomyReportPlugin.this.taxonomySet, outputFile);
      } catch (SpreadSheetTaxonomyReportException e) {
        this.error = e;
        return;
      } catch (Exception e) {
        e.printStackTrace();
        this.error = e;
        return;
      } finally {
        // Runs on every path, including the returns in the catch blocks, so the progress dialog is
        // always disposed.
        progress.dispose();
      }
    }
  }
  
  
  /**
   * タクソノミレポートのテンプレート出力ダイアログを表示する
   */
  protected void outputTemplate(String labelLang, String labelRole) {

    
    // This is the same shared option object, so the template dialog sees the settings left by
    // earlier report runs.
    SpreadSheetTaxonomyReportOption option = this.option;
    OverviewReportColumnListController ovController = 
      new OverviewReportColumnListController(
            new TaxonomySetAccessSupport(taxonomySet), labelLang,option);

    Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
    
    DialogTaxonomyReportOption optionDialog = 
      new DialogTaxonomyReportOption(option,ovController,frame);
    // Switches the option dialog into template-output mode before it is sized and shown.
    optionDialog.modeOutputTemplate(); 

    
    // ダイアログをセンタリングさせる
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = optionDialog.getSize();
    if (dialogSize.height > screenSize.height) {
      dialogSize.height = screenSize.height;
    }
    if (dialogSize.width > screenSize.width) {
      dialogSize.width = screenSize.width;
    }
    optionDialog.setLocation((screenSize.width - dialogSize.width) / 2,
        (screenSize.height - dialogSize.height) / 2);

    // ダイアログ表示
    optionDialog.setVisible(true);

    // ＯＫボタン押下時にリポートを出力する
    if (optionDialog.isOK()) {
      // The selections are copied into the option object before the destination is read, as in
      // generateXmlssReport.
      optionDialog.outputSelectionStatus(option);
      File file = optionDialog.getOutputDestinationAsFile();
      if (file==null) {
        MessageDialog.showMessageDialog(frame, 
            ResourceManager.getMsg(204, null),JOptionPane.ERROR_MESSAGE);
        return;
      }
      
      String outputPath = file.getAbsolutePath();

      // 拡張子を調整する
      if (!outputPath.endsWith(".xml")) {
        // The suffix check is case-sensitive. "out" becomes "out.xml" and "out.xml" is left alone,
        // but "OUT.XML" becomes "OUT.XML.xml".
        outputPath += ".xml";
      }

      DialogProgress progDialog = new DialogProgress(frame);
      Dimension progScreenSize = Toolkit.getDefaultToolkit()
          .getScreenSize();
      Dimension progDialogSize = progDialog.getSize();
      if (progDialogSize.height > progScreenSize.height) {
        progDialogSize.height = progScreenSize.height;
      }
      if (progDialogSize.width > progScreenSize.width) {
        progDialogSize.width = progScreenSize.width;
      }
      progDialog.setLocation(
          (progScreenSize.width - progDialogSize.width) / 2,
          (progScreenSize.height - progDialogSize.height) / 2);
      // The template report is configured the same way as the XMLSS report. It differs only in the
      // worker it runs under, which calls createTemplate.
      SpreadSheetTaxonomyReport report = new SpreadSheetTaxonomyReport(option,ovController);

      // テンプレートの生成
      if (taxonomySet != null) {
        report.setOption(option);
        report.setProgressEventHandler(progDialog);
        report.setDefaultLabel(
            labelLang, labelRole);
        report.setErrorHandler(new ReportErrorHandler(editor));

        if (optionDialog.isCustomized()){
          report.setOverviewSetting(ovController);            
        }        
        // コメント統合用のファンクションをセットする。
        report.setCommentResolver(getCommentResolver());

        // Receives the path with its adjusted extension, not the raw file the dialog returned.
        XMLSSTemplateThread thread = new XMLSSTemplateThread(
            progDialog, report, taxonomySet, outputPath);
        progDialog.startWhenOpened(thread);
        progDialog.setVisible(true);
        if (thread.getError() != null) {
          MessageDialog.showMessageDialog(frame, thread.getError()
              .getMessage(), JOptionPane.ERROR_MESSAGE);
        } else {
          MessageDialog.showMessageDialog(frame, ResourceManager
              .getMsg(11001, null),
              JOptionPane.INFORMATION_MESSAGE);
        }
      } else {
        MessageDialog.showMessageDialog(frame, ResourceManager
            .getMsg(205,null),
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  

  /** コメント処理用関数オブジェクトを返す。 */
  private CommentResolveFunction getCommentResolver(){
    // Looks up the comment function by its type key and casts the result. Three of the four report
    // paths pass it to their report; the newer CSV path does not.
    return (CommentResolveFunction)editor.getFunctionManager().findFunction(CommentResolveFunction.TYPE);
  }
  
  
  /**
   * reportTaxonomy を実行する．
   */
  class XMLSSReportThread extends Thread {

    private DialogProgress progress;

    private SpreadSheetTaxonomyReport report;

    private TaxonomySet taxonomySet = null;

    private Exception error = null;

    /**
     * This is an absolute path string, used unchanged as the report destination.
     */
    private String outputPath;

    /**
     * コンストラクタ
     */
    public XMLSSReportThread(DialogProgress progress,
        SpreadSheetTaxonomyReport report, TaxonomySet taxonomySet,
        String outputPath) {
      this.progress = progress;
      this.report = report;
      this.taxonomySet = taxonomySet;
      this.outputPath = outputPath;
    }

    /**
     * エラーを取得する
     */
    public Exception getError() {
      return error;
    }

    /**
     * スレッドの実行
     */
    public void run() {

      try {
        // Writes the spreadsheet report to the given path. Any exception ends the thread with
        // error set.
        report.createReport(SpreadSheetTaxonomyReportPlugin.this.taxonomySet, outputPath);
      } catch (SpreadSheetTaxonomyReportException e) {
        this.error = e;
        return;
      } catch (FileNotFoundException e) {
        // A missing or unwritable destination is handled like a report exception: it is stored
        // with no stack trace printed.
        this.error = e;
        return;
      }

      catch (Exception e) {
        e.printStackTrace();
        this.error = e;
        return;
      } finally {
        // Disposing the progress dialog in finally is what ends its display, whether the report
        // succeeded or failed.
        progress.dispose();
      }
    }
  }

  /**
   * createTemplate を実行する．
   */
  class XMLSSTemplateThread extends Thread {

    private DialogProgress progress;

    private SpreadSheetTaxonomyReport report;

    private TaxonomySet taxonomySet = null;

    private Exception error = null;

    private String outputPath;

    /**
     * コンストラクタ
     */
    public XMLSSTemplateThread(DialogProgress progress,
        SpreadSheetTaxonomyReport report, TaxonomySet taxonomySet,
        String outputPath) {
      this.progress = progress;
      this.report = report;
      this.taxonomySet = taxonomySet;
      this.outputPath = outputPath;
    }

    /**
     * エラーを取得する
     */
    public Exception getError() {
      return error;
    }

    /**
     * スレッドの実行
     */
    public void run() {

      try {
        // Writes the template to the adjusted path. Its failure handling matches
        // XMLSSReportThread.
        report.createTemplate(SpreadSheetTaxonomyReportPlugin.this.taxonomySet, outputPath);
      } catch (SpreadSheetTaxonomyReportException e) {
        this.error = e;
        return;
      } catch (FileNotFoundException e) {
        this.error = e;
        return;
      }

      catch (Exception e) {
        e.printStackTrace();
        this.error = e;
        return;
      } finally {
        // The progress dialog is disposed on success and on every caught exception.
        this.progress.dispose();
      }
    }
  }
  
  /**
   * reportTaxonomyToCSV2 を実行する．
   */
  class XMLSSReportToCSV2Thread extends Thread {

    private DialogProgress progress;

    /**
     * This worker drives the newer CSV writer rather than SpreadSheetTaxonomyReport.
     */
    private SpreadSheetTaxonomyReportToCSV csvReport;

    private TaxonomySet taxonomySet = null;

    private Exception error = null;
    
    private File outputFile;

    /**
     * コンストラクタ
     */
    public XMLSSReportToCSV2Thread(DialogProgress progress,
        SpreadSheetTaxonomyReportToCSV report, TaxonomySet taxonomySet,
        File outputFile) {
      this.progress = progress;
      this.csvReport = report;
      this.taxonomySet = taxonomySet;
      this.outputFile = outputFile;
    }

    /**
     * エラーを取得する
     */
    public Exception getError() {
      return error;
    }

    /**
     * スレッドの実行
     */
    public void run() {

      try {
        // Output goes into the chosen folder. Report exceptions are kept quietly, while others are
        // printed and kept.
        csvReport.createReportToCSV(SpreadSheetTaxonomyReportPlugin.this.taxonomySet, outputFile);
      } catch (SpreadSheetTaxonomyReportException e) {
        this.error = e;
        return;
      } catch (Exception e) {
        e.printStackTrace();
        this.error = e;
        return;
      } finally {
        // The progress dialog is disposed on every path out of run.
        progress.dispose();
      }
    }
  }

  /**
   * 新CSV形式のタクソノミレポートを、選択したフォルダに出力する．
   */
  void generateCsv2Report(String labelLang, String labelRole) {
    // Follows the same flow as generateCsvReport, with the same chooser, path checks and
    // remembered parent folder, but uses the newer writer.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = null;
    dialogSize = screenSize;
    String path = ((FileSelectionPanel.getInitPath() != null)
        ? FileSelectionPanel.getInitPath()
        : System.getProperty("user.dir"));
    JFileChooser dialog = new JFileChooser(path);
    dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    dialog.setMultiSelectionEnabled(false);
    Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
    int retval = dialog.showSaveDialog(frame);
    File file = dialog.getSelectedFile();
    if ((retval == JFileChooser.APPROVE_OPTION) && (file != null)) {
      String outputPath = null;
      String location = null;
      try {
        location = file.getCanonicalPath();
      } catch (Exception e) {
        MessageDialog.showMessageDialog(frame, e.getMessage(),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!file.isDirectory()) {
        MessageDialog.showMessageDialog(frame, MessageCreator
            .createMessage("swing.errFolderNotFound", new String[] {
                location
            }), JOptionPane.ERROR_MESSAGE);
        return;
      }

      DialogProgress progDialog = new DialogProgress(frame);
      Dimension progDialogSize = progDialog.getSize();
      if (progDialogSize.height > screenSize.height) {
        progDialogSize.height = screenSize.height;
      }
      if (progDialogSize.width > screenSize.width) {
        progDialogSize.width = screenSize.width;
      }
      progDialog.setLocation(
          (screenSize.width - progDialogSize.width) / 2,
          (screenSize.height - progDialogSize.height) / 2);
      // Unlike the other report paths, no comment resolver is set on this writer.
      SpreadSheetTaxonomyReportToCSV csvReport = new SpreadSheetTaxonomyReportToCSV();
      if (taxonomySet != null) {
        csvReport.setProgressEventHandler(progDialog);
        csvReport.setDefaultLabel(
            labelLang, labelRole);
        csvReport.setErrorHandler(new ReportErrorHandler(editor));
        
        // The chosen folder itself is handed to the worker as the output target.
        XMLSSReportToCSV2Thread thread = new XMLSSReportToCSV2Thread(
            progDialog, csvReport, taxonomySet, file);
        progDialog.startWhenOpened(thread);
        progDialog.setVisible(true);
        if (thread.getError() != null) {
          MessageDialog.showMessageDialog(frame, thread.getError()
              .getMessage(), JOptionPane.ERROR_MESSAGE);
        } else {
          MessageDialog.showMessageDialog(frame, ResourceManager
              .getMsg(11001, null),
              JOptionPane.INFORMATION_MESSAGE);
        }
      } else {
        MessageDialog.showMessageDialog(frame, ResourceManager
            .getMsg(205,null),
            JOptionPane.ERROR_MESSAGE);
      }
      
      // The parent folder is remembered for the next chooser whether the run succeeded or not.
      File parent = file.getParentFile();
      if (parent != null) {
        FileSelectionPanel.setInitPath(parent.getAbsolutePath());
      }
    }
  }  
  

  /**
   * このレポートクラスのエラーハンドラーです．
   * エラー文をコンソールペインに出力します．
   */
  class ReportErrorHandler implements SpreadSheetTaxonomyReportErrorHandler {

    /**
     * May stay null if no pane is registered under that id; each handler method checks for null
     * before logging.
     */
    ConsoleEditorPane consolePane = null;

    /**
     * Holds only the most recent fatal error, since each later fatal error overwrites it.
     */
    SpreadSheetTaxonomyReportException lastFatalError = null;

    public ReportErrorHandler(Editor editor) {
      // The console pane is looked up by id and cast without a type check.
      this.consolePane = (ConsoleEditorPane)FrameworkUtils
          .getEditorPaneById(editor,
              "pane.console");
    }

    public void fatalError(SpreadSheetTaxonomyReportException e) {
      this.lastFatalError = e;
      if (consolePane != null) {
        // The four handler methods pass 3, 2, 1 and 0 respectively as the log level, and only
        // fatalError also records the exception.
        consolePane.log(3, e.getMessage());
      }
    }

    public void error(SpreadSheetTaxonomyReportException e) {
      if (consolePane != null) {
        // Errors are logged only. They are not stored, so getFatalError does not report them.
        consolePane.log(2, e.getMessage());
      }
    }

    public void warning(SpreadSheetTaxonomyReportException e) {
      if (consolePane != null) {
        consolePane.log(1, e.getMessage());
      }
    }

    public void information(SpreadSheetTaxonomyReportException e) {
      if (consolePane != null) {
        consolePane.log(0, e.getMessage());
      }
    }

    public SpreadSheetTaxonomyReportException getFatalError() {
      // Returns null when no fatal error occurred during the run.
      return this.lastFatalError;
    }

  }

}
