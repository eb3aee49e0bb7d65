/*
 * Adds a DPM submenu under the report menu of the tool menu and, in a taxonomy editor, two items
 * that produce a DPM taxonomy report or a template from the loaded taxonomy set. The items start
 * disabled; a model listener enables them and stores the taxonomy set when an instance or a
 * taxonomy set is loaded. Choosing an item reads the view's language and label role, shows an
 * option dialog bound to the shared DataPointModelReportOption, then runs the generator on a
 * worker thread while a progress dialog is shown. Generator messages reach the console pane
 * through ReportErrorHandler, and the exception stored by the thread decides whether an error or a
 * success message follows.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin;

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
import com.belnonex.xml.xbrl.report.dpm.plugin.menu.DataPointModelMenuInfo;
import com.belnonex.xml.xbrl.report.dpm.plugin.swing.DPMResourceManager;
import com.belnonex.xml.xbrl.report.dpm.plugin.swing.DialogDPMTaxonomyReportOption;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportException;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.DialogProgress;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JOptionPane;

/**
 * DPMのタクソノミレポートを出力するためのプラグイン
 *
 */
public class DataPointModelReportPlugin implements Plugin {
  /**
   * Created only in a taxonomy editor and otherwise left null, so code that touches it checks
   * isTaxEditor first.
   */
  private DefaultMenuItemInfo taxonomyDPMReportItemInfo;

  private DefaultMenuItemInfo taxonomyDPMTempReportItemInfo;

  /**
   * A single instance for the plugin's life: it is registered for configuration in initialize and
   * passed to every dialog and generator, so choices made in one run carry into the next.
   */
  DataPointModelReportOption reportOption;

  /**
   * Set by the model listener on each load and cleared by dispose; both output methods show an
   * error message instead of generating when it is null.
   */
  private TaxonomySet taxonomySet;

  private Editor editor;

  /**
   * Decided once in initialize from the editor's type; it controls whether the two menu items are
   * created and enabled.
   */
  private boolean isTaxEditor;

  /**
   * The key under which the option object is registered with the configurable component manager.
   */
  private static final String XMLSS_PLUGIN_ID = "taxeditor.xmlss";

  static {
    // Runs once when the class loads, so the common Swing resource bundle is added to
    // MessageCreator before any plugin method runs.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタ
   */
  public DataPointModelReportPlugin() {
    this.reportOption = new DataPointModelReportOption();
  }

  /**
   * プラグインを初期化します
   */
  public void initialize(EditorComponent editor) {
    // The cast throws ClassCastException if the component passed in is not an Editor.
    this.editor = (Editor) editor;
    this.isTaxEditor = this.editor instanceof TaxonomyEditor;

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    ToolMenuInfo toolMenuInfo = new ToolMenuInfo();

    ReportMenuInfo reportMenuInfo = new ReportMenuInfo();
    toolMenuInfo.addChild(reportMenuInfo);

    // DPMのサブメニューを追加
    DataPointModelMenuInfo dpmMenuInfo = new DataPointModelMenuInfo();
    reportMenuInfo.addChild(dpmMenuInfo);

    // メニューを追加
    if (isTaxEditor) {
      // タクソノミレポート
      taxonomyDPMReportItemInfo = new DefaultMenuItemInfo("menu.plugin.taxeditor.taxonomyreporter.dpm");
      taxonomyDPMReportItemInfo.setMenuString(DPMResourceManager.getMsg(207, null));
      taxonomyDPMReportItemInfo.setEnabled(false);
      taxonomyDPMReportItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItem) {
          reportDPMTaxonomy();
        }
      });
      dpmMenuInfo.addChild(taxonomyDPMReportItemInfo);
    }

    if (isTaxEditor) {
      // テンプレート
      taxonomyDPMTempReportItemInfo = new DefaultMenuItemInfo("menu.plugin.taxeditor.taxonomytemplatereporter.dpm");
      taxonomyDPMTempReportItemInfo.setMenuString(DPMResourceManager.getMsg(208, null));
      taxonomyDPMTempReportItemInfo.setEnabled(false);
      taxonomyDPMTempReportItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItem) {
          reportDPMTaxonomyTemplate();
        }
      });
      dpmMenuInfo.addChild(taxonomyDPMTempReportItemInfo);
    }

    menuProvider.addMenu(toolMenuInfo);
    // The whole menu tree is registered through one provider after all of its children are
    // attached.
    this.editor.getMenuManager().addMenuProvider(menuProvider);

    // コンフィグファイルのリスナ登録
    this.editor.getConfigurableComponentManager().addConfiguableComponent(XMLSS_PLUGIN_ID, this.reportOption);

    // インスタンスモデル読み込みのリスナ登録
    this.editor.getModelEventManager().addModelEventListener(new ModelEventListener() {

      // Both load event types store the taxonomy set and, in a taxonomy editor, where the items
      // exist, enable both report items.
      public void eventOccurred(Object sender, Model model, ModelEventType type) {
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
          InstanceModel in = (InstanceModel) model;
          taxonomySet = in.getTaxonomySet();
          if (isTaxEditor) {
            taxonomyDPMReportItemInfo.setEnabled(true);
            taxonomyDPMTempReportItemInfo.setEnabled(true);
          }
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
          TaxonomySetModel tin = (TaxonomySetModel) model;
          taxonomySet = tin.getTaxonomySet();

          if (isTaxEditor) {
            taxonomyDPMReportItemInfo.setEnabled(true);
            taxonomyDPMTempReportItemInfo.setEnabled(true);
          }
        }
      }
    });
  }

  /**
   * タクソノミレポートを出力します。
   */
  protected void reportDPMTaxonomy() {
    EditorViewModel vm = (EditorViewModel) this.editor.getProperty(EditorViewModel.TYPE);
    EditorView view = vm.getEditorView();
    String language = view.getLanguage();
    // With no label roles in the view, this falls back to the standard XBRL label role; otherwise
    // the first listed role is used.
    String label = view.getLabelRoleList().size() == 0 ? "http://www.xbrl.org/2003/role/label" : (String) view.getLabelRoleList().get(0);
    outputDPMTaxonomyReport(language, label);
  }

  /**
   * タクソノミテンプレート出力を出力します。
   */
  protected void reportDPMTaxonomyTemplate() {
    EditorViewModel vm = (EditorViewModel) this.editor.getProperty(EditorViewModel.TYPE);
    EditorView view = vm.getEditorView();
    String language = view.getLanguage();
    // Uses the same language and label-role choice as reportDPMTaxonomy.
    String label = view.getLabelRoleList().size() == 0 ? "http://www.xbrl.org/2003/role/label" : (String) view.getLabelRoleList().get(0);
    outputDPMTemplate(language, label);
  }

  /**
   * プラグインを終了します。
   */
  public void dispose() {
    // Drops the stored references; this method does not unregister the menu provider, the
    // configuration component or the model listener.
    this.taxonomySet = null;
    this.editor = null;
  }

  /**
   * 出力種類を選択するダイアログを表示してレポートを作成します。
   *
   * @param lang     ノード表示対象言語
   * @param lblRoleU ラベルのロール
   */
  void outputDPMTaxonomyReport(String lang, String lblRoleU) {
    DataPointModelReportOption reportOpt = reportOption;
    // Turns DPM-format output on before the dialog and the generator read the options; the last
    // statement sets it back to false.
    reportOpt.setOutputDataPointModelFormat(true);
    Frame f = SwingUtils.getFrameAncestor(editor.getComponent());

    DialogDPMTaxonomyReportOption dbox = new DialogDPMTaxonomyReportOption(reportOpt, f);
    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dlgRect = dbox.getSize();
    // Clamps the dialog size to the screen and then centres it: a 600×400 dialog on a 1920×1080
    // screen goes to (660, 340), and a dialog taller than the screen gets y = 0.
    if (dlgRect.height > size.height) {
      dlgRect.height = size.height;
    }
    if (dlgRect.width > size.width) {
      dlgRect.width = size.width;
    }

    dbox.setLocation((size.width - dlgRect.width) / 2, (size.height - dlgRect.height) / 2);
    dbox.setVisible(true);
    if (dbox.isOK()) {
      // Copies the user's selections back into the shared option object before the generator
      // receives it.
      dbox.outputSelectionStatus(reportOpt);
      File f2 = dbox.getOutputDestinationAsFile();
      if (f2 == null) {
        // No destination was chosen, so an error is shown and nothing is generated.
        MessageDialog.showMessageDialog(f, ResourceManager.getMsg(204, null), JOptionPane.ERROR_MESSAGE);
        return;
      } else {
        String destdir = f2.getAbsolutePath();
        // 進捗ダイアログを表示
        DialogProgress progress = new DialogProgress(f);
        Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dSz = progress.getSize();
        if (dSz.height > sz.height) {
          dSz.height = sz.height;
        }
        if (dSz.width > sz.width) {
          dSz.width = sz.width;
        }

        progress.setLocation((sz.width - dSz.width) / 2, (sz.height - dSz.height) / 2);

        // The generator gets the option object both in its constructor and through setOption;
        // progress, default label and error handler are all set before the thread starts.
        DPMSpreadSheetGenerator gen = new DPMSpreadSheetGenerator(reportOpt, new TaxonomySetAccessSupport(taxonomySet));
        if (taxonomySet != null) {
          String filename = destdir;
          gen.setOption(reportOpt);
          gen.setProgressEventHandler(progress);
          gen.setDefaultLabel(lang, lblRoleU);
          gen.setErrorHandler(new ReportErrorHandler(editor));

          // タクソノミ
          DPMReportThread thread = new DPMReportThread(progress, gen, taxonomySet, filename);
          // The thread disposes the progress dialog in its finally block; the check below reads
          // the exception the thread stored, once setVisible returns.
          progress.startWhenOpened(thread);
          progress.setVisible(true);
          if (thread.getReportException() != null) {
            MessageDialog.showMessageDialog(f, thread.getReportException().getMessage(), JOptionPane.ERROR_MESSAGE);
          } else {
            MessageDialog.showMessageDialog(f, ResourceManager.getMsg(11001, null), JOptionPane.INFORMATION_MESSAGE);
          }
        } else {
          MessageDialog.showMessageDialog(f, ResourceManager.getMsg(205, null), JOptionPane.ERROR_MESSAGE);
        }

      }
    }
    reportOpt.setOutputDataPointModelFormat(false);
  }

  /**
   * 出力種類を選択するダイアログを表示してテンプレートを作成します。
   *
   * @param lang     ノード表示対象言語
   * @param lblRoleU ラベルのロール
   */
  protected void outputDPMTemplate(String lang, String lblRoleU) {
    DataPointModelReportOption reportOpt = reportOption;

    Frame f = SwingUtils.getFrameAncestor(editor.getComponent());

    DialogDPMTaxonomyReportOption dbox = new DialogDPMTaxonomyReportOption(reportOpt, f);
    // Switches the dialog to template mode before it is shown.
    dbox.modeOutputTemplate();
    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dlgRect = dbox.getSize();
    if (dlgRect.height > size.height) {
      dlgRect.height = size.height;
    }
    if (dlgRect.width > size.width) {
      dlgRect.width = size.width;
    }

    dbox.setLocation((size.width - dlgRect.width) / 2, (size.height - dlgRect.height) / 2);
    dbox.setVisible(true);
    if (dbox.isOK()) {
      dbox.outputSelectionStatus(reportOpt);
      File f2 = dbox.getOutputDestinationAsFile();
      if (f2 == null) {
        MessageDialog.showMessageDialog(f, ResourceManager.getMsg(204, null), JOptionPane.ERROR_MESSAGE);
        return;
      } else {
        String destdir = f2.getAbsolutePath();
        // The check is case-sensitive: "out" becomes "out.xml", "out.xml" stays as it is, and
        // "out.XML" becomes "out.XML.xml".
        if (!destdir.endsWith(".xml")) {
          destdir += ".xml";
        }
        // 進捗ダイアログを表示
        DialogProgress progress = new DialogProgress(f);
        Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dSz = progress.getSize();
        if (dSz.height > sz.height) {
          dSz.height = sz.height;
        }
        if (dSz.width > sz.width) {
          dSz.width = sz.width;
        }

        progress.setLocation((sz.width - dSz.width) / 2, (sz.height - dSz.height) / 2);

        DPMSpreadSheetGenerator gen = new DPMSpreadSheetGenerator(reportOpt, new TaxonomySetAccessSupport(taxonomySet));
        if (taxonomySet != null) {
          String filename = destdir;
          gen.setOption(reportOpt);
          gen.setProgressEventHandler(progress);
          gen.setDefaultLabel(lang, lblRoleU);
          gen.setErrorHandler(new ReportErrorHandler(editor));

          // タクソノミ
          DPMTemplateThread thread = new DPMTemplateThread(progress, gen, taxonomySet, filename);
          progress.startWhenOpened(thread);
          progress.setVisible(true);
          if (thread.getReportException() != null) {
            MessageDialog.showMessageDialog(f, thread.getReportException().getMessage(), JOptionPane.ERROR_MESSAGE);
          } else {
            MessageDialog.showMessageDialog(f, ResourceManager.getMsg(11001, null), JOptionPane.INFORMATION_MESSAGE);
          }
        } else {
          MessageDialog.showMessageDialog(f, ResourceManager.getMsg(205, null), JOptionPane.ERROR_MESSAGE);
        }

      }
    }
    // Leaves the DPM-format flag false after a template run, whatever it held before.
    reportOpt.setOutputDataPointModelFormat(false);

  }

  /**
   * テンプレートを生成し、終了後に進捗ダイアログを閉じるスレッド
   */
  class DPMTemplateThread extends Thread {
    private DialogProgress dialog;

    private DPMSpreadSheetGenerator repGen;

    private TaxonomySet taxSet = null;

    /**
     * Written by run on the worker thread and read by the caller after the progress dialog
     * returns; null means the generator finished without an exception.
     */
    private Exception exp = null;

    /**
     * The destination path handed to the generator.
     */
    private String sysid;

    /**
     * スレッドを生成します。
     *
     * @param dialog 進捗ダイアログ
     * @param repGen レポート生成器
     */
    public DPMTemplateThread(DialogProgress dialog, DPMSpreadSheetGenerator repGen, TaxonomySet taxSet, String sysid) {
      this.dialog = dialog;
      this.repGen = repGen;
      this.taxSet = taxSet;
      this.sysid = sysid;
    }

    /**
     * タクソノミセットを取得します。
     *
     * @return タクソノミセット
     */
    public TaxonomySet getTaxonomySet() {
      return taxSet;

    }

    public Exception getReportException() {
      return exp;
    }

    public void run() {
      try {
        // Reads the plugin's taxonomySet field, not taxSet; taxSet is only returned by
        // getTaxonomySet.
        repGen.createTemplate(taxonomySet, sysid);
      } catch (SpreadSheetTaxonomyReportException e) {
        exp = e;
      } catch (FileNotFoundException e) {
        exp = e;
      } catch (Exception e) {
        // Only exceptions outside the two named types are printed; all three kinds are stored for
        // the caller.
        e.printStackTrace();
        exp = e;
      } finally {
        // Disposing in finally closes the progress dialog on success and on every caught
        // exception.
        dialog.dispose();
      }
    }
  }

  /**
   * レポートを生成し、終了後に進捗ダイアログを閉じるスレッド
   */
  class DPMReportThread extends Thread {
    private DialogProgress dialog;

    private DPMSpreadSheetGenerator repGen;

    private TaxonomySet taxSet = null;

    /**
     * Stored by run and read by outputDPMTaxonomyReport after the progress dialog returns; null
     * means success.
     */
    private Exception exp = null;

    private String sysid;

    /**
     * スレッドを生成します。
     *
     * @param dialog 進捗ダイアログ
     * @param repGen レポート生成器
     */
    public DPMReportThread(DialogProgress dialog, DPMSpreadSheetGenerator repGen, TaxonomySet taxSet, String sysid) {
      this.dialog = dialog;
      this.repGen = repGen;
      this.taxSet = taxSet;
      this.sysid = sysid;
    }

    /**
     * タクソノミセットを取得します。
     *
     * @return タクソノミセット
     */
    public TaxonomySet getTaxonomySet() {
      return taxSet;
    }

    public Exception getReportException() {
      return exp;
    }

    public void run() {
      try {
        // The same flow as DPMTemplateThread.run, but it calls createReport, again with the
        // plugin's taxonomySet field.
        repGen.createReport(taxonomySet, sysid);
      } catch (SpreadSheetTaxonomyReportException e) {
        exp = e;
      } catch (FileNotFoundException e) {
        exp = e;
      } catch (Exception e) {
        e.printStackTrace();
        exp = e;
      } finally {
        dialog.dispose();
      }
    }
  }

  /**
   * Routes generator messages to the console pane by severity, logging fatal at 3, error at 2,
   * warning at 1 and information at 0.
   */
  class ReportErrorHandler implements SpreadSheetTaxonomyReportErrorHandler {
    ConsoleEditorPane console = null;

    SpreadSheetTaxonomyReportException fatalError = null;

    public ReportErrorHandler(Editor editor) {
      // If no pane has the id "pane.console", console stays null and every message is dropped.
      this.console = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(editor, "pane.console");
    }

    public void fatalError(SpreadSheetTaxonomyReportException e) {
      // Only the latest fatal error is kept, and it is kept even when there is no console.
      this.fatalError = e;
      if (console != null) {
        console.log(3, e.getMessage());
      }
    }

    public void error(SpreadSheetTaxonomyReportException e) {
      if (console != null) {
        console.log(2, e.getMessage());
      }
    }

    public void warning(SpreadSheetTaxonomyReportException e) {
      if (console != null) {
        console.log(1, e.getMessage());
      }
    }

    public void information(SpreadSheetTaxonomyReportException e) {
      if (console != null) {
        console.log(0, e.getMessage());
      }
    }

    public SpreadSheetTaxonomyReportException getFatalError() {
      return this.fatalError;
    }

  }
}
