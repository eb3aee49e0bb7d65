/*
 * Opens a catalog XML file for editing. accept limits the action to local XML files that
 * TaxPackPluginUtils identifies as catalogs, using the resolver from the base class. operate loads
 * the file with LoadCatalogXMLTask on a background thread that locks the editor. It then switches
 * to the Swing event thread to show a CatalogListEditPanel in an OK/Cancel dialog. Only when the
 * user accepts does it build a CatalogXMLEditCommand from the edited catalog and run it through
 * the editor; cancelling writes nothing.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command.CatalogXMLEditCommand;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel.CatalogListEditPanel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task.LoadCatalogXMLTask;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OpenCatalogXMLFileOperator
    extends TaxPackFileOperatorBase
{
    /**
     * Menu identifier returned by getId.
     */
    private static final String ID = "xwexplorer.plugin.taxpack.menu.openCatalogXML";
    
    public OpenCatalogXMLFileOperator(Editor editor) {
        super(editor);
    }
    
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuOpen");
    }
    
    public String getFunctionName() {
        return MessageCreator.createMessage
            ("xwexplorer.plugin.taxpack.panel.openCatalogXML");
    }
    
    public String getFunctionDescription() {
        return MessageCreator.createMessage
            ("xwexplorer.plugin.taxpack.panel.openCatalogXMLDesc");
    }
    
    public Icon getFunctionIcon() { return ToolBarIcons.OPEN_TAXONOMY_ICON; }

    public String getTargetName() {
        return MessageCreator.createMessage("xwexplorer.plugin.taxpack.label.catalogXML");
    }
   
    public boolean accept(short type, String title, String systemId) {
        // All three checks must hold; the catalog check runs last, only after the item is known to
        // be a local XML file.
        return isXML(type, systemId) &&
            XWandExplorerUtils.isLocalFile(systemId) &&
            TaxPackPluginUtils.isCatalogXML(systemId, m_resolver);
    }
            
    /**
     * catalog.xmlを読み込み、編集ダイアログを表示する.
     */
    public boolean operate(EditorComponent comp, final short[] type,
                           final String title[], final String[] systemId) {
        // Only the first selected item is opened; further entries in systemId are ignored.
        final String catSysId = systemId[0];

        new Thread() {
            public void run() {
                // Shares the editor lock with the other operators, so loading waits for any of
                // their tasks still running.
                synchronized(m_editor) {
                    final LoadCatalogXMLTask loadTask = new LoadCatalogXMLTask(catSysId);				
                    try {
                        setHandlers(loadTask);                 
                        // Blocks the worker thread until loading completes; the catalog is read
                        // from the task only afterwards.
                        loadTask.startAndWait();
                        
                        // The dialog is built on the event thread, as Swing components must be.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    Catalog catalog = loadTask.getCatalog();
                                    Frame parentFrame = SwingUtils.getFrameAncestor(m_editor.getComponent());
                                    CatalogListEditPanel editPanel = new CatalogListEditPanel(parentFrame);
                                    // The panel starts from the loaded catalog, and the edited
                                    // result is taken back through getCatalog once the dialog is
                                    // closed.
                                    editPanel.init(catalog);
                                    OKCancelDialog catDlg = new FormValidationOKCancelDialog(parentFrame, 
                                                                MessageCreator.createMessage("xwexplorer.plugin.taxpack.label.catalogXML"),
                                                                editPanel);
                                    // Fixed 800 by 600 pixel dialog, centred over the editor's
                                    // frame.
                                    catDlg.setSize(800, 600);
                                    SwingUtils.centeringComponent(parentFrame, catDlg);
                                    catDlg.setVisible(true);
                                    // The user's choice is read right after setVisible returns.
                                    if (catDlg.isAccepted()) {
                                        catalog = editPanel.getCatalog();
                                        CatalogXMLEditCommand com = 
                                            new CatalogXMLEditCommand(OpenCatalogXMLFileOperator.this, catalog, getTrashBoxPath());
                                        try {
                                            m_editor.executeCommand(com);
                                        } catch (Exception e1) {
                                            MessageDialog.showMessageDialog(m_editor.getComponent(), e1.getMessage(), JOptionPane.ERROR_MESSAGE);
                                            return;
                                        }
                                    }
                                }
                            });
                    } catch(final Exception e1) {
                        // Load failures are reported on the event thread under the
                        // failed-tax-pack-processing message.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    OpenCatalogXMLFileOperator.this.
                                        processTaskError(e1, "xwexplorer.plugin.taxpack.msg.failedToProcessTaxPacks");
                                }
                            });
                    }
                }
            }
        }.start();
        // Returns true as soon as the thread starts, before the catalog has been loaded.
        return true;
    }
    
    public String getId() { return ID; }
}
