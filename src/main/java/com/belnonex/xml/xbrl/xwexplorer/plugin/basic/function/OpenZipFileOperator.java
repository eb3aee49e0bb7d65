/*
 * Opens a zip archive of XBRL documents as a taxonomy in the editor. operate builds a zip entity
 * resolver over the first selected file and rejects archives with unsupported encoding. It then
 * lists the xsd entries and picks an entry point: a single entry is used directly, while several
 * are offered in a selection dialog. Finally it loads the taxonomy set through the same resolver.
 * The editor view, URI map and registered folders start from the editor or stay empty, and
 * eventOccurred refreshes them so the selection panel sees current values.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.panel.EntryPointSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.panel.EntryPointSelectionPanel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.util.XWEBasicPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class OpenZipFileOperator extends FileOperatorBase
{
    /**
     * Taken from the editor at construction and replaced on EDITORVIEW_CHANGED; it is passed to
     * the entry-point panel.
     */
    private EditorView editorView;
    /**
     * URI map obtained through the enabled-only getters, both at construction and on
     * OPTION_URI_MAP_CHANGED.
     */
    private URIMap uriMap;
    //Folders registered in this editor.
    private String[] m_folders;

    public OpenZipFileOperator(Editor editor)
    {
        super(editor);
        
        editorView = XWandExplorerUtils.getEditorView(editor);
        uriMap = TEUtils.getURIMapIfEnabled(editor);
    }
    
    public String getShortFunctionName()
    {
        return MessageCreator.createMessage("common.menuOpen");
    }

    public String getFunctionName()
    {
        return MessageCreator.createMessage("xwexplorer.plugin.basic.panel.openZip");
    }
    
    public String getFunctionDescription()
    {
        return MessageCreator.createMessage("xwexplorer.plugin.basic.panel.openZipDesc");
    }

    public Icon getFunctionIcon()
    {
        return ToolBarIcons.OPEN_TAXONOMY_ICON;
    }

    public String getTargetName()
    {
        return "ZIP";
    }

    /**
     * Accepts only local files from source type 0 whose name has the zip suffix.
     */
    public boolean accept(short sourceType, String sourcePath, String fileName)
    {
        return sourceType == 0 && 
            XWandExplorerUtils.isLocalFile(fileName) &&
            XWandExplorerUtils.hasSuffix(fileName, "zip");
    }

    public boolean operate(EditorComponent component, short[] sourceTypes, String[] sourcePaths, String[] fileNames)
    {
        try {
            // A new resolver is made for each call, so every archive is read with its own
            // resolver.
            ZipEntityResolver zipResolver = XWEBasicPluginUtils.createZipEntityResolver();

            // Only the first selected file is used.
            String zipFile = fileNames[0];
            zipResolver.addInputZipFile(
                URIUtils.getUnescapedSystemId(zipFile));
            
            //Show an error dialog when the zip file contains illegal characters.
            if(zipResolver.containsUnsupportedEncoding())
            {
                showErrorDialog(MessageCreator.createMessage(
                    "xwexplorer.plugin.basic.msg.containsUnsupportedEncodingInZip"));
                
                return false;
            }
            
            // With no xsd entries a message is shown; with exactly one, that entry is loaded
            // without a dialog; with two or more, the user picks one.
            String[] entryPoints = XWEBasicPluginUtils.getSystemIdsInZip(zipResolver, zipFile, "xsd");
            if(entryPoints.length == 0)
            {
                showMessageDialog(MessageCreator.createMessage("xwexplorer.msg.noXbrlFiles"));
                return false;
            }
            
            String systemId = null;
            if(entryPoints.length == 1)
            {
                systemId = entryPoints[0];
            }
            else
            {
                systemId = selectEntryPoint(zipResolver, zipFile);
            }

            // Null means the selection dialog was cancelled or failed, and nothing is loaded.
            if(systemId == null) return false;
            
            // loadTaxonomySet reports its own IOException, so operate still returns true when
            // loading fails.
            loadTaxonomySet(zipResolver, systemId);
            
        } catch (IOException e) {
            // Covers IOExceptions from reading the archive or listing its entries.
            showErrorDialog(e.getMessage());
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns the same icon whatever the file type or path.
     */
    public Icon getFileIcon(short fileType, String sourcePath, String displayedPath)
    {
        return ToolBarIcons.SAVE_ICON;
    }

    public String getId()
    {
        return "xwexplorer.plugin.basic.menu.openZip";
    }

    /**
     * Loads the archive's documents into a data model for the panel; it returns null when no
     * taxonomy set results, when the dialog is not accepted, or silently on any exception.
     */
    private String selectEntryPoint(ZipEntityResolver zipResolver, String zipFile)
    {
        String systemId;
        try {
            ExplorerDataModel dataModel = XWEBasicPluginUtils.loadXBRLDocuments(m_editor, zipResolver, zipFile);
            if(dataModel.getTaxonomySet() == null) return null;

            JFrame frame = (JFrame)SwingUtilities.getRoot(m_editor.getComponent());
            EntryPointSelectionPanel selectionPanel = new EntryPointSelectionPanel();
            selectionPanel.setExplorerDatatModel(dataModel);
            
            //Folders registered in this editor
            selectionPanel.setFolders(m_folders);
            selectionPanel.setEditorView(editorView);
            selectionPanel.setURIMap(uriMap);
            
            JTree tree = selectionPanel.getTree();
            // The tree is expanded and its first document node selected before the dialog is
            // shown.
            JTreeUtils.expandAllTreeNode(tree, 3);

            XWandExplorerUtils.selectFirstDocumentNode(tree);
            
            String caption = MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy");
            OKCancelDialog selectionDlg = 
                new EntryPointSelectionOKCancelDialog(frame, caption, selectionPanel);
            // Starts at 400x480, can be resized, and is centred on the screen.
            selectionDlg.setSize(400, 480);
            selectionDlg.setResizable(true);
            
            SwingUtils.centeringComponent(selectionDlg);
            
            //show a dialog and determine entry-point.
            selectionDlg.setVisible(true);
            if(selectionDlg.isAccepted() == false) return null;
            
            // The frame is passed along for any further prompt the panel shows while resolving the
            // system id.
            systemId = selectionPanel.getSystemId(frame);

        }catch(Exception e)
        {
            return null;
        }

        return systemId;
    }
    
    //load taxonomy set
    private void loadTaxonomySet(ZipEntityResolver zipResolver, String systemId)
    {
        // Errors are shown here rather than passed back, so callers never see a load failure.
        try {
            XWEBasicPluginUtils.loadTaxonomySet(m_editor, zipResolver, systemId);            
        } catch (IOException e) {
            showErrorDialog(e.getMessage());
        }
    }
    
    /**
     * Ignores events from itself; the three event types are tested in order and only the first
     * match is applied, each casting the model to its matching type.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type)
    {
        super.eventOccurred(source, model, type);

        if(source != this)
        {
            if(type.isEventTypeSupported(ProjectModel.FOLDER_CHANGED))
            {
                m_folders = ((ProjectModel)model).getFolders();
            }else
            if(type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
            {
                editorView = ((EditorViewModel)model).getEditorView();
            }else
            if(type.isEventTypeSupported(URIMapOptionModel.OPTION_URI_MAP_CHANGED))
            {
                uriMap = ((URIMapOptionModel)model).getURIMapIfEnabled();
            }
        }
    }

    /**
     * Registers the message bundles that this class's keys use when it loads; the plugin bundle is
     * found through the plugin class's loader.
     */
    static
    {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME, findPluginClass("com.belnonex.xml.xbrl.xwexplorer.plugin.basic.XWEBasicPlugin").getClassLoader());
    }
    static private Class pluginClass;
    /**
     * Caches the class after the first lookup; a missing class becomes NoClassDefFoundError, so
     * class initialization fails.
     */
    static private Class findPluginClass(String className)
    {
        try {
            if(pluginClass == null)
                pluginClass = Class.forName(className);
            
            return pluginClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
