/*
 * Adds a Tools menu item to taxonomy editors that converts a chosen business-template file into a
 * taxonomy set and opens the result in a new taxonomy editor. A model listener stores the most
 * recently loaded taxonomy set, and the conversion later reads it. The conversion runs on a worker
 * thread while a progress dialog is shown, and processor messages go to the console pane. When the
 * worker finishes, the editor thread reports its message or opens the result, so initialize must
 * run before the menu item can fire.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin;

import bt.BusinessTemplateErrorHandler;
import bt.BusinessTemplateException;
import bt.BusinessTemplateProcessor;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.load.businesstemplate.plugin.function.BusinessTemplateLoadOperator;
import com.belnonex.xml.xbrl.load.businesstemplate.plugin.swing.DialogBusinessTemplateLoadProgress;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.filter.ExcelFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.POIXMLException;

public final class BusinessTemplateLoadPlugin implements Plugin {

  /**
   * Host editor, set in initialize and cleared in dispose; loadBusinessTemplate dereferences it,
   * so it must not run after dispose.
   */
  private Editor m_editor;
  /**
   * Written on the event thread by the model listener and read by the worker thread in run; it
   * stays null until a TAXONOMY_LOADED event arrives, and that null is passed to the processor.
   */
  private TaxonomySet taxonomySet;
  private boolean isTaxonomyEditor;
  /**
   * Set only when the host is a TaxonomyEditor, so any use of it is guarded by isTaxonomyEditor.
   */
  private DefaultMenuItemInfo btLoadMenuItemInfo;

  public void initialize(EditorComponent ec) {
    m_editor = (Editor) ec;

    // create function
    m_editor.getFunctionManager().addFunctionProvider(new BusinessTemplateLoadOperator(m_editor));

    // create menu
    DefaultMenuProvider menup = new DefaultMenuProvider();
    // The Tools menu is registered even for other editors, where it gets no children from this
    // plugin.
    ToolMenuInfo toolmi = new ToolMenuInfo();

    // MenuItemInfo
    isTaxonomyEditor = m_editor instanceof TaxonomyEditor;
    if (isTaxonomyEditor)
    {
    // Menu.BusinessTemplate
    btLoadMenuItemInfo = new DefaultMenuItemInfo("menu.business.template");
    btLoadMenuItemInfo.setMenuString(MessageCreator.createMessage("xwexplorer.plugin.bt.memu.bt"));
    btLoadMenuItemInfo.setEnabled(true);
    btLoadMenuItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo mii) {
          loadBusinessTemplate();
      }
    });
    toolmi.addChild(btLoadMenuItemInfo);
    }

    menup.addMenu(toolmi);

    // The function provider and menu provider are added before the listener, so the menu exists
    // before any taxonomy-loaded event can re-enable the item.
    m_editor.getMenuManager().addMenuProvider(menup);

    // add ModelEventListener
    m_editor.getModelEventManager().addModelEventListener(
      new ModelEventListener() {
        // Only events that support TAXONOMY_LOADED are handled, and for those the sender is
        // assumed to be a TaxonomySetModel, so the cast depends on that pairing.
        public void eventOccurred(Object source,Model sender,ModelEventType eventType) {

          // check Taxonomy Load
          if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {

            TaxonomySetModel taxonomySetModel = (TaxonomySetModel)sender;
            taxonomySet = taxonomySetModel.getTaxonomySet();
            if(isTaxonomyEditor)
            {
            btLoadMenuItemInfo.setEnabled(true);
            }
          }
        }
      }
    );
  }

  /**
   * Asks for a file, runs the conversion off the event thread, and then reports the outcome or
   * opens the produced taxonomy in a new editor.
   */
  protected void loadBusinessTemplate() {
      Frame frame = SwingUtils.getFrameAncestor(m_editor.getComponent());
      EditorFileSelectionPanel sp = new EditorFileSelectionPanel(m_editor);
      sp.setDocumentType(8);
      sp.addChoosableFileFilter(new ExcelFileFilter());
      // The dialog is parented to the root of the editor component, which must be a JFrame for
      // this cast to succeed.
      final OKCancelDialog dialog = new FormValidationOKCancelDialog((JFrame)SwingUtilities.getRoot(m_editor.getComponent()),
        MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"), sp);
      dialog.pack();
      SwingUtils.centeringComponent(dialog);
      dialog.setVisible(true);
      // Cancel ends the action before any processor, resolver or progress dialog is created.
      if (! dialog.isAccepted()) {
          return ;
      }

      String fileUri = sp.getFileString();
      fileUri = URIUtils.getUnescapedSystemId(fileUri);
      // An empty or null path also ends the action silently, with no message shown.
      if (fileUri == null || fileUri.length() == 0) {
          return;
      }
      String fileDir = null;
      if (fileUri != null) {
          // The folder of the chosen file is passed to the worker as its second path argument.
          fileDir = URIUtils.getFolderPath(fileUri);
      }

      ConsoleEditorPane consolePane =
          (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(m_editor, "pane.console");

      // Error handler writes to the console pane; if that pane is absent, the handler drops every
      // message.
      ConsoleBusinessTemplateErrorHandler eh = new ConsoleBusinessTemplateErrorHandler(consolePane);
      BusinessTemplateProcessor btProc = new BusinessTemplateProcessor();
      btProc.setErrorHandler(eh);

      // The resolver comes from the editor's URI mapping for "repository" and is used by the
      // processor to resolve references.
      URIMapSupport mapSupport =
              new URIMapSupport(m_editor, "repository");
      XBRLEntityResolver resolver = mapSupport.getEntityResolver();

      JDialog dlg = null;
      dlg = new DialogBusinessTemplateLoadProgress(frame);

      // Centers the progress dialog and clamps its size to the screen first. For example, on a
      // 1920x1080 screen a 400x150 dialog goes to (760, 465), and a dialog taller than 1080 gets y
      // = 0.
      Dimension scSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = dlg.getSize();
      if (frameSize.height > scSize.height) {
        frameSize.height = scSize.height;
      }
      if (frameSize.width > scSize.width) {
        frameSize.width = scSize.width;
      }
      dlg.setLocation((scSize.width - frameSize.width) / 2, (scSize.height - frameSize.height) / 2);

      BusinessTemplateLoadThread thread =
          new BusinessTemplateLoadThread(btProc, resolver, fileUri, fileDir, dlg);
      // The worker starts before the dialog is shown, and its finally block disposes the dialog,
      // so success and failure both close it.
      thread.start();
      ((DialogBusinessTemplateLoadProgress)dlg).process(77, "Processing");
      ((DialogBusinessTemplateLoadProgress)dlg).process(90, "Processing");
      dlg.setVisible(true);

      // Read only after setVisible returns, which follows the worker's dispose. A non-null message
      // means processing failed and no taxonomy set was produced.
      String resultMsg = thread.getMessage();
      TaxonomySet st = thread.getTaxonomySet();
      if (resultMsg != null) {
          MessageDialog.showMessageDialog(frame,
                  resultMsg, JOptionPane.ERROR_MESSAGE);
      } else {
          MessageDialog.showMessageDialog(frame,
                  MessageCreator.createMessage("xwexplorer.plugin.bt.msg.outputTaxonomyComp"),
                  JOptionPane.INFORMATION_MESSAGE);
          if (st != null) {
              // Scans every factory of the parent; if several are TaxonomyEditorFactory, the last
              // one found is used.
              int factoryNum = m_editor.getParent().getEditorFactoryCount();
              TaxonomyEditorFactory txFactory = null;
              for (int i = 0; i < factoryNum; i++) {
                  EditorFactory  ef = m_editor.getParent().getEditorFactory(i);
                  if (ef instanceof TaxonomyEditorFactory) {
                      txFactory = (TaxonomyEditorFactory)ef;
                  }
              }
              TaxonomyEditor te = txFactory.createEditor();
              te.loadTaxonomy(st, true);
          }
      }

  }

  /**
   * Runs one conversion and then holds its outcome: outputTax is set on success and msg on
   * failure, never both.
   */
  class BusinessTemplateLoadThread extends Thread {
      TaxonomySet outputTax = null;
      BusinessTemplateProcessor m_btProc;
      String btSysId;
      String m_outdir;
      XBRLEntityResolver entResolver;
      String msg = null;
      javax.swing.JDialog dialog;

    public BusinessTemplateLoadThread(BusinessTemplateProcessor btProc,
                                      XBRLEntityResolver entResolver,
                                      String btSysId, String m_outdir, javax.swing.JDialog dialog) {
      m_btProc = btProc;
      this.entResolver = entResolver;
      this.btSysId = btSysId;
      this.m_outdir = m_outdir;
      this.dialog = dialog;
    }

    /**
     * The template path and folder are unescaped and turned into system ids before the call. The
     * current taxonomySet, the resolver and fixed names are passed with them.
     */
    public void run() {
      try {
        outputTax = m_btProc.process(URIUtils.toSystemId(URIUtils.toUnescapedURIString(btSysId)), taxonomySet, entResolver,
                                     true, URIUtils.toSystemId(URIUtils.toUnescapedURIString(m_outdir)),
                                     "entry.xsd",
                                     "hypercube_merge_col");
      } catch(POIXMLException pe) {
          // A POIXMLException gets its own format-error message without a stack trace. Every other
          // caught exception gets the internal-error message and prints its trace.
          msg = MessageCreator.createMessage("xwexplorer.plugin.bt.msg.outputFormatError");
          return;
      } catch(NumberFormatException ne) {
          msg = MessageCreator.createMessage("xwexplorer.plugin.bt.msg.outputInternalError");
          ne.printStackTrace();
          return;
      } catch(NullPointerException pe) {
          msg = MessageCreator.createMessage("xwexplorer.plugin.bt.msg.outputInternalError");
          pe.printStackTrace();
          return;
      } catch(IndexOutOfBoundsException ie) {
          msg = MessageCreator.createMessage("xwexplorer.plugin.bt.msg.outputInternalError");
          ie.printStackTrace();
          return;
      } catch(java.io.UnsupportedEncodingException ide) {
          msg = MessageCreator.createMessage("xwexplorer.plugin.bt.msg.outputInternalError");
          ide.printStackTrace();
          return;
      } catch(Exception e) {
          msg = MessageCreator.createMessage("xwexplorer.plugin.bt.msg.outputInternalError");
          e.printStackTrace();
          return;
      } finally {
          // Disposing the dialog here lets the blocked setVisible call in loadBusinessTemplate
          // return on every exit path, including the early returns.
          if (dialog != null) {
              dialog.dispose();
          }
      }
    }

    public String getMessage() {
        return msg;
    }
    public TaxonomySet getTaxonomySet() {
        return outputTax;
    }
  }   // BusinessTemplateLoadThread

  /**
   * Forwards processor output to the console, mapping message, warning, error and fatalError to
   * levels 0, 1, 2 and 3 in that order.
   */
  class ConsoleBusinessTemplateErrorHandler implements BusinessTemplateErrorHandler {

      ConsoleEditorPane console = null;

      ConsoleBusinessTemplateErrorHandler(ConsoleEditorPane console) {
          super();
          this.console = console;
      }

      /**
       * The message text of the exception is logged, not its stack trace.
       */
      public void error(BusinessTemplateException exception) {
          if (console != null) {
              console.log(2, exception.getMessage());
          }
      }

      public void fatalError(BusinessTemplateException exception) {
          if (console != null) {
              console.log(3, exception.getMessage());
          }
      }

      public void message(String message) {
          if (console != null) {
              console.log(0, message);
          }
      }

      public void warning(BusinessTemplateException exception) {
          if (console != null) {
              console.log(1, exception.getMessage());
          }
      }
  }

  /**
   * Only the editor reference is cleared; the menu item, function provider and listener added in
   * initialize stay registered.
   */
  public void dispose()
  {
    m_editor = null;
  }
}
