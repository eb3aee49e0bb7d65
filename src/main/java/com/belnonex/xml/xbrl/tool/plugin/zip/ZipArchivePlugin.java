/*
 * Adds an archive item to the editor's File menu and writes the documents of the loaded instance
 * or taxonomy set into a ZIP file when that item runs. initialize builds the menu and registers a
 * model listener, and it must run first because every other method uses the editor and menu item
 * it stores. The listener fills the shared instance and taxonomySet fields and enables the item
 * through updateMenus. archiveInZip then reads those fields, asks for an output path in a settings
 * dialog, confirms any overwrite, gathers the target documents, and passes them to XWandZipper
 * through an XBRL processor.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.plugin.zip.menu.ArchiveMenuItemInfo;
import com.belnonex.xml.xbrl.tool.plugin.zip.res.ZipSupportPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.XWandZipper;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * <p><code>ZipArchivePlugin</code>クラスは、DTSを構成する文書をZIPアーカイブに保存する機能を提供するプラグインです。</p>
 * 
 */
public final class ZipArchivePlugin implements Plugin {
  /**
   * Set in initialize; archiveInZip and confirmOverwriting dereference it without a null check.
   */
  private Editor editor;
  private ArchiveMenuItemInfo archiveMenuItem;
  /**
   * Set directly by a taxonomy load event, or taken from the instance when an instance loads, so
   * it is non-null whenever instance is.
   */
  private TaxonomySet taxonomySet;
  /**
   * Only an instance load event sets this, and nothing clears it, so a later taxonomy load still
   * leaves archiveInZip archiving the instance.
   */
  private Instance instance;
  /**
   * Created on first use and then reused, so the path entered last time is still in the panel on
   * the next run.
   */
  private ZipArchiveSettingPanel settingPanel;
  
  // リソースバンドルを登録する。
  static {
    // The static block runs when the class loads, before any menu or dialog text is built, so
    // message keys such as "inscrt.msgOutputCompleted" from the second bundle can be resolved.
    MessageCreator.addResourceBundle(ZipSupportPluginResourceKeys.RESOURCE_NAME,
        ZipArchivePlugin.class.getClassLoader());
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
        ZipArchivePlugin.class.getClassLoader());
  }
  
  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(EditorComponent)
   */
  public void initialize(EditorComponent compo) {
    // エディタへの参照を設定する。
    editor = (Editor)compo;
    
    // メニュー情報を登録する。
    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    
    // ファイルメニュー
    FileMenuInfo fileMenu = new FileMenuInfo();
    menuProvider.addMenu(fileMenu);
    
    // アーカイブ作成メニュー
    archiveMenuItem = new ArchiveMenuItemInfo();
    // Starts disabled because nothing is loaded yet; only updateMenus enables it.
    archiveMenuItem.setEnabled(false);
    fileMenu.addChild(archiveMenuItem);
    
    // アクションの登録
    archiveMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        ZipArchivePlugin.this.archiveInZip();
      }
    });

    editor.getMenuManager().addMenuProvider(menuProvider);
    
    // モデルイベントリスナの設定
    editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
      public void eventOccurred(Object source, Model model, ModelEventType type) {
        // The instance case is checked first, so an event that supports both types is handled as
        // an instance load.
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
          InstanceModel instanceModel = (InstanceModel)model;
          instance = instanceModel.getInstance();
          // Also fills taxonomySet, which keeps the taxonomy fallback in archiveInZip consistent
          // with the loaded instance.
          taxonomySet = instance.getTaxonomySet();
          updateMenus();
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
          TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;
          taxonomySet = taxonomySetModel.getTaxonomySet();
          updateMenus();
        }
      }
    });
    
  }// initialize
  
  /**
   * <p>メニューの表示状態を更新します。</p>
   */
  protected void updateMenus() {
    // DTSが読み込まれていなければ、当該メニューは無効となる。
    archiveMenuItem.setEnabled(instance != null || taxonomySet != null);
  }
  
  /**
   * <p>ZIPアーカイブを作成します。</p>
   */
  protected void archiveInZip() {
    // ZIPアーカイブ作成時の設定を行うダイアログを表示する。
    if (settingPanel == null) {
      settingPanel = new ZipArchiveSettingPanel();
    }
    
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), 
            archiveMenuItem.getMenuString(), settingPanel);
    dialog.pack();

    SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(editor.getComponent()), dialog);

    dialog.setVisible(true);
    dialog.dispose();
    
    // isAccepted is read after dispose, so the accepted state must still be available once the
    // dialog is disposed.
    if (!dialog.isAccepted()) {
      return;
    }
    
    // 上書き保存の場合、確認を行う。
    String outputDestination = settingPanel.getOutputDestination();
    File destinationFile = new File(outputDestination);
    // An existing path is replaced only after the user confirms; a path that does not exist yet
    // skips the prompt.
    if (destinationFile.exists() && !confirmOverwriting()) {
      return;
    }

    // 出力対象となる文書の取得
    XBRLDocument[] documents; 
    // The instance is preferred over a bare taxonomy set whenever both are present.
    if (instance != null) {
      documents = XWandZipper.FILTER_SAME_FOLDER_FILES.getTargetDocuments(instance);
    } else {
      documents = XWandZipper.FILTER_SAME_FOLDER_FILES.getTargetDocuments(taxonomySet);
    }
    
    // 出力対象となる文書のEntityResolverを作成する。
    URIMapSupport uriMapSupport = new URIMapSupport(editor);

    // ZIPアーカイブの作成
    Source[] sources = null;
    // For any other editor type, such as the integrated view that the factory also accepts, each
    // document becomes a Source. The entity resolver is tried first, and the document's system id
    // is used when the resolver gives nothing. documents is then set to null, so saveFilesIntoZip
    // receives either documents or sources, never both.
    if (!(editor instanceof TaxonomyEditor) && !(editor instanceof InstanceCreator)) {
      sources = new Source[documents.length];
      for (int i = 0; i < documents.length; i++) {
        XBRLDocument document = documents[i];
        if (uriMapSupport.getEntityResolver() != null) {
          String targetNamespace = null;
          // Only XML Schema documents supply a target namespace to the resolver; all other
          // document types pass null.
          if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            XMLSchema xmlSchema = (XMLSchema)document;
            targetNamespace = xmlSchema.getTargetNamespaceOfIncludingSchema();
          }
          sources[i] = uriMapSupport.getEntityResolver().resolveInputEntity(targetNamespace, document.getSystemId());
        }
        // Also covers the case where the entity resolver is null, so every slot ends up holding a
        // Source.
        if (sources[i] == null) {
          sources[i] = new StreamSource(document.getSystemId());
        }
      }
      
      documents = null;
    }
    
    try {
      XBRLProcessor processor = XWandUtils.createXBRLProcessor();
      // Every processor report is discarded, so a failure reaches the user only if it surfaces as
      // an exception caught below.
      processor.setErrorHandler(new XBRLErrorHandler() {
        public void warning(XBRLProcessorException exception) {}
        public void fatalError(XBRLProcessorException exception) {}
        public void error(XBRLProcessorException exception) {}
        public void message(XBRLProcessorException exception) {}
      });
      processor.setEntityResolver(uriMapSupport.getEntityResolver());
      OutputOptionModel outputOptionModel = 
        (OutputOptionModel)editor.getOptionManager().getOptionModel(OutputOptionModel.TYPE);
      // Output settings are applied only when the editor has registered an output option model;
      // otherwise the processor keeps its own defaults.
      if (outputOptionModel != null) {
        XWandUtils.setOutputSetting(processor, outputOptionModel.getOutputSetting());
      }
      FileOutputStream output = new FileOutputStream(settingPanel.getOutputDestination());
      XWandZipper.saveFilesIntoZip(processor, documents, sources, output, null);
        
      // 完了メッセージの出力
      MessageDialog.showMessageDialog(editor.getComponent(), 
          MessageCreator.createMessage("inscrt.msgOutputCompleted"), JOptionPane.INFORMATION_MESSAGE);
    } catch (Exception e) {
      // Any exception, including a failure to open the output stream, is shown to the user with
      // its message text.
      MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
   */
  public void dispose() {
  }
  
  /**
   * <p>ファイルを上書き保存してよいか確認するダイアログを表示します。</p>
   * 
   * @return 上書きが許可された場合はtrue、そうでない場合はfalse
   */
  public boolean confirmOverwriting() {
    Component parent = editor.getComponent();
    
    // ダイアログを表示する。
    int result = JOptionPane.showConfirmDialog(parent, 
        MessageCreator.createMessage("common.confirmOverride"),
        MessageCreator.createMessage("common.dialogConfirm"),
        JOptionPane.OK_CANCEL_OPTION);
    
    // Closing the dialog or pressing Cancel both give a result other than OK_OPTION, so either one
    // refuses the overwrite.
    if (JOptionPane.OK_OPTION == result) {
      return true;
    }
    
    return false;
  }
}
