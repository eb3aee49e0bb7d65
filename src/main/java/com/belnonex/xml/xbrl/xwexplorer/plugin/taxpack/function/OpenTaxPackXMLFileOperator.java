/*
 * Opens a taxonomy package XML file for editing. accept keeps the action to local XML files that
 * TaxPackPluginUtils recognizes as tax pack XML, using the base class's resolver. operate reads
 * the file with LoadTaxPackXMLTask on a worker thread holding the editor lock. It then shows a
 * TaxPackPluginEditPanel inside an OK/Cancel dialog on the Swing event thread. An accepted dialog
 * becomes a TaxPackXMLEditCommand built from the edited TaxPack and run by the editor; a cancelled
 * one changes no file.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command.TaxPackXMLEditCommand;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel.TaxPackPluginEditPanel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task.LoadTaxPackXMLTask;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OpenTaxPackXMLFileOperator
    extends TaxPackFileOperatorBase
{
    /**
     * Menu identifier returned by getId.
     */
    private static final String ID = "xwexplorer.plugin.taxpack.menu.openTaxPackXML";
    
    public OpenTaxPackXMLFileOperator(Editor editor) {
        super(editor);
    }
    
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuOpen");
    }
    
    public String getFunctionName() {
        return MessageCreator.createMessage
            ("xwexplorer.plugin.taxpack.panel.openTaxPackXML");
    }
    
    public String getFunctionDescription() {
        return MessageCreator.createMessage
            ("xwexplorer.plugin.taxpack.panel.openTaxPackXMLDesc");
    }
    
    public Icon getFunctionIcon() { return ToolBarIcons.OPEN_TAXONOMY_ICON; }

    public String getTargetName() {
        return MessageCreator.createMessage("xwexplorer.plugin.taxpack.label.taxPackXML");
    }
   
    public boolean accept(short type, String title, String systemId) {
        // The tax pack XML check runs last, only for items already known to be local XML files.
        return isXML(type, systemId) &&
            XWandExplorerUtils.isLocalFile(systemId) &&
            TaxPackPluginUtils.isTaxPackXML(systemId, m_resolver);
    }
            
    /**
     * taxonomyPackage.xmlを読み込み、編集ダイアログを表示する.
     */
    public boolean operate(EditorComponent comp, final short[] type,
                           final String title[], final String[] systemId) {
        // Only the first selected item is loaded; any others in systemId are ignored.
        final String tpSysId = systemId[0];

        new Thread() {
            public void run() {
                // Waits for any other task holding the editor lock, so loading never overlaps
                // them.
                synchronized(m_editor) {
                    final LoadTaxPackXMLTask loadTask = new LoadTaxPackXMLTask(tpSysId);				
                    try {
                        setHandlers(loadTask);                 
                        // The worker thread blocks here until the TaxPack has been read; it is
                        // fetched from the task afterwards.
                        loadTask.startAndWait();
                        
                        // Building and showing the dialog are handed to the Swing event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    TaxPack taxpack = loadTask.getTaxPack();
                                    Frame parentFrame = SwingUtils.getFrameAncestor(m_editor.getComponent());
                                    TaxPackPluginEditPanel editPanel = new TaxPackPluginEditPanel(parentFrame);
                                    // The panel is filled from the loaded TaxPack; the edited one
                                    // is taken back through getTaxPack after the dialog closes.
                                    editPanel.init(taxpack);
                                    OKCancelDialog tpDlg = new FormValidationOKCancelDialog(parentFrame, 
                                                                MessageCreator.createMessage("xwexplorer.plugin.taxpack.label.taxPackXML"),
                                                                editPanel);
                                    // Fixed 800 by 600 pixel size, centred over the editor's
                                    // frame.
                                    tpDlg.setSize(800, 600);
                                    SwingUtils.centeringComponent(parentFrame, tpDlg);
                                    tpDlg.setVisible(true);
                                    // Acceptance is checked as soon as setVisible returns.
                                    if (tpDlg.isAccepted()) {
                                        taxpack = editPanel.getTaxPack();
                                        TaxPackXMLEditCommand com = 
                                            new TaxPackXMLEditCommand(OpenTaxPackXMLFileOperator.this, taxpack, getTrashBoxPath());
                                        try {
                                            m_editor.executeCommand(com);
                                        } catch (Exception e1) {
                                            // An execution failure is shown with its message in an
                                            // error dialog; the return only ends this runnable.
                                            MessageDialog.showMessageDialog(m_editor.getComponent(), e1.getMessage(), JOptionPane.ERROR_MESSAGE);
                                            return;
                                        }
                                    }
                                }
                            });
                    } catch(final Exception e1) {
                        // Any exception from loading is reported on the event thread under the
                        // failed-tax-pack-processing message.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    OpenTaxPackXMLFileOperator.this.
                                        processTaskError(e1, "xwexplorer.plugin.taxpack.msg.failedToProcessTaxPacks");
                                }
                            });
                    }
                }
            }
        }.start();
        // Returns true once the thread is started, not when loading or editing finishes.
        return true;
    }
    
    public String getId() { return ID; }
}
