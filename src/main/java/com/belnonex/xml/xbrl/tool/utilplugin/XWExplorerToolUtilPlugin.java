/*
 * Plugs a command that removes unused role refs into the explorer's popup menu. When it is chosen
 * on local files or folders, the command expands folders recursively into linkbase file paths,
 * builds the cleaning task with the user's output settings, and runs it on a low-priority
 * background thread. A collecting handler attached to the task records, for each changed file, the
 * empty extended links, roleRefs and arcroleRefs that were removed. If at least one file changed,
 * the Swing event thread then announces the backup files as added and shows the collected report
 * in a dialog. Failures other than cancellation are shown in an error dialog.
 */
package com.belnonex.xml.xbrl.tool.utilplugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.tool.utilplugin.res.UtilPluginResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class XWExplorerToolUtilPlugin implements Plugin {

    static {
        // Registers the plugin's resource bundle, using this class's loader to find it, so the
        // message keys below can be resolved.
        MessageCreator.addResourceBundle(UtilPluginResourceKeys.RESOURCE_NAME, XWExplorerToolUtilPlugin.class.getClassLoader());       
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public void initialize(EditorComponent context) {
        // The function is added only for an XWandExplorer context; any other EditorComponent gets
        // nothing from this plugin.
        if (context instanceof XWandExplorer) {
            XWandExplorer explorer = (XWandExplorer)context;            
            explorer.getFunctionManager().addFunctionProvider(new RemoveUnusedRoleTypeFunction(explorer));
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    public void dispose() {
    }
    
    /**
     * Collects removal events across all files of one run. chagedFiles keeps each system id once,
     * in the order its first event arrived, and each map holds the removed values for each system
     * id in event order. getLog turns this data into the report text.
     */
    private static class LinkbaseCreanerHandlerLog implements LinkbaseCleaner.LinkbaseCleanerHandler {

        List chagedFiles = new ArrayList();
        Map changedFileRemovedExtendedLinksMap = new HashMap();
        Map changedFileRemovedRolesMap = new HashMap();
        Map changedFileRemovedArcrolesMap = new HashMap();
        
        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.tool.utilplugin.LinkbaseCleaner.LinkbaseCleanerHandler#emptyExtendedLinkRemoved(java.lang.String, java.lang.String)
         */
        public void emptyExtendedLinkRemoved(String systemId, String role) {
            // A list keeps the order in which files first appear, at the cost of a linear contains
            // scan on each event.
            if (!chagedFiles.contains(systemId)) {
                chagedFiles.add(systemId);
            }
            
            // The list for a file is created on its first event, so a map entry exists only for
            // the kinds of removal that actually happened in that file; getLog relies on this to
            // skip empty sections.
            List roles = (List)changedFileRemovedExtendedLinksMap.get(systemId);
            
            if (roles == null) {
                roles = new ArrayList(5);
                changedFileRemovedExtendedLinksMap.put(systemId, roles);
            }
            
            // The role can be an empty string when the removed link had no xlink:role; it is still
            // recorded.
            roles.add(role);

        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.tool.utilplugin.LinkbaseCleaner.LinkbaseCleanerHandler#arcroleTypeRemoved(java.lang.String, java.lang.String)
         */
        public void arcroleTypeRemoved(String systemId, String arcroleUri) {
            if (!chagedFiles.contains(systemId)) {
                chagedFiles.add(systemId);
            }
            
            List arcroles = (List)changedFileRemovedArcrolesMap.get(systemId);
            
            if (arcroles == null) {
                arcroles = new ArrayList(5);
                changedFileRemovedArcrolesMap.put(systemId, arcroles);
            }
            
            arcroles.add(arcroleUri);
        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.tool.utilplugin.LinkbaseCleaner.LinkbaseCleanerHandler#roleTypeRemoved(java.lang.String, java.lang.String)
         */
        public void roleTypeRemoved(String systemId, String roleUri) {
            if (!chagedFiles.contains(systemId)) {
                chagedFiles.add(systemId);
            }
            
            List roles = (List)changedFileRemovedRolesMap.get(systemId);
            
            if (roles == null) {
                roles = new ArrayList(5);
                changedFileRemovedRolesMap.put(systemId, roles);
            }
            
            roles.add(roleUri);
        }

        /**
         * ログを返す。<br/>
         * 
         * @return ログ
         */
        public String getLog() {
            // Builds one block per changed file: the file name, then up to three sections in the
            // fixed order empty extended links, roleRefs, arcroleRefs. Each section heading is
            // indented by two non-breaking spaces and each item by four. Example: one file a.xml
            // with one removed roleRef R gives "a.xml", then the roleRef heading, then R, each on
            // its own line.
            StringBuffer sb = new StringBuffer();
            
            int length = chagedFiles.size();
            
            for (int i = 0; i < length; i++) {
                // Every block after the first is preceded by a line holding a single non-breaking
                // space, which separates the files in the dialog.
                if (i > 0) {
                    // 改行
                    sb.append("\u00a0\n");                    
                }
                
                String fileName = (String)chagedFiles.get(i);
                sb.append(URIUtils.getFileName(fileName));
                sb.append("\n");
                
                List extendedLinks = (List)changedFileRemovedExtendedLinksMap.get(fileName);

                if (extendedLinks != null) {
                    sb.append("\u00a0\u00a0");
                    sb.append(MessageCreator.createMessage("utilplugin.labelRemovedEmptyExtendedLink"));
                    sb.append("\n");
                    
                    int l = extendedLinks.size();
                    
                    for (int k = 0; k < l; k++) {
                        String el = (String)extendedLinks.get(k);
                        sb.append("\u00a0\u00a0\u00a0\u00a0");
                        sb.append(el);
                        sb.append("\n");
                    }
                }
                
                List roleRefs = (List)changedFileRemovedRolesMap.get(fileName);

                if (roleRefs != null) {
                    sb.append("\u00a0\u00a0");
                    sb.append(MessageCreator.createMessage("utilplugin.labelRemovedRoleRef"));
                    sb.append("\n");
                    
                    int l = roleRefs.size();
                    
                    for (int k = 0; k < l; k++) {
                        String rf = (String)roleRefs.get(k);
                        sb.append("\u00a0\u00a0\u00a0\u00a0");
                        sb.append(rf);
                        sb.append("\n");
                    }
                }
                
                List arcroleRefs = (List)changedFileRemovedArcrolesMap.get(fileName);

                if (arcroleRefs != null) {
                    sb.append("\u00a0\u00a0");                    
                    sb.append(MessageCreator.createMessage("utilplugin.labelRemovedArcroleRef"));
                    sb.append("\n");
                    
                    int l = arcroleRefs.size();
                    
                    for (int k = 0; k < l; k++) {
                        String rf = (String)arcroleRefs.get(k);
                        sb.append("\u00a0\u00a0\u00a0\u00a0");
                        sb.append(rf);
                        sb.append("\n");
                    }
                }
            }
            
            return sb.toString();
        }
    }
    
    /**RemoveUnusedRoleRef機能を追加できる。<br/>
     *
     */
    private static class RemoveUnusedRoleTypeFunction extends FileOperatorBase
    {
        private static final String ID = "xwexplore.menu.removeunusedrolerefs";
        private Editor editor;
        private LinkbaseFileFilter linkbaseFilter = new LinkbaseFileFilter();
        
        /**
         * コンストラクタ
         *
         * @param editor Editor
         */
        public RemoveUnusedRoleTypeFunction(Editor editor)
        {
            super(editor);
            this.editor = editor;
        }
        
        public boolean isFilterItem()
        {
            return false;
        }

        public String getFunctionName()
        {
            return MessageCreator.createMessage("utilplugin.labelRemoveUnusedRoleRefs");
        }

        public String getShortFunctionName()
        {
            return MessageCreator.createMessage("utilplugin.labelRemoveUnusedRoleRefs");
        }

        public String getTargetName()
        {
            return MessageCreator.createMessage("label.linkbase");
        }

        public int getMaxFileCount()
        {
            return -1;
        }

        public short getDisplayType()
        {
            return FileOperateFunction.DISP_TYPE_POPUP_MENU;
        }

        /**
         * Accepts only items whose system id is a local file and whose type is 9, which operate
         * treats as a folder, or one of the six other listed type codes.
         */
        public boolean accept(short type, String name, String systemId)
        {
            // 対象とするノード種別
            return URIUtils.isLocalFile(systemId) &&
                (type == 9
                || type == 4
                || type == 2
                || type == 5
                || type == 3
                || type == 6
                || type == 8);
        }

        /**
         * A selection is accepted only when every item passes the single-item check; an empty
         * selection passes. The three arrays are indexed in parallel, so names and systemIds must
         * be at least as long as types.
         */
        public boolean accept(short[] types, String[] names, String[] systemIds)
        {
            for (int i = 0; i < types.length; i++) {
                if (!accept(types[i], names[i], systemIds[i])) {
                    return false;
                }
            }
            return true;
        }

        public String getId()
        {
            return ID;
        }

        /**
         * Returns true at once after starting the thread; the cleaning, the report and any error
         * dialog all come later, on that thread or on the Swing event thread.
         */
        public boolean operate(EditorComponent ec, short[] types, String[] names,
            String[] systemIds)
        {
            List linkbase = new ArrayList();

            for (int i = 0; i < systemIds.length; i++) {

                // Folders are expanded into every linkbase file beneath them; any other item is
                // added as given, after getUnescapedSystemId, with no linkbase filter check.
                String s = systemIds[i];

                // 9はフォルダ
                if (types[i] == 9) {
                    addFolderImpl(new File(URIUtils.getUnescapedSystemId(s)), linkbase);
                } else {
                    linkbase.add(URIUtils.getUnescapedSystemId(s));
                }

            }

            OutputOptionModel model = (OutputOptionModel)editor.getOptionManager()
                .getOptionModel(OutputOptionModel.TYPE);

            // Falls back to a default OutputSetting when no output option model is registered.
            OutputSetting setting = (model != null) ? (model.getOutputSetting()) : new OutputSetting();
            final RemoveUnusedRoleRefTask task = new RemoveUnusedRoleRefTask(linkbase, setting);
            // log0 is attached to the task and then copied into a final variable, because the
            // anonymous classes below can capture only final locals; both names refer to the same
            // collector.
            LinkbaseCreanerHandlerLog log0 = new LinkbaseCreanerHandlerLog();
            task.setLinkbaseCreanerHandler(log0);
            final LinkbaseCreanerHandlerLog log = log0;
            
            TaskUtils.prepareForTask(editor, task);

            Thread thread = new Thread()
            {
                public void run()
                {
                    try {
                        // Blocks this background thread until the task finishes; cleanTask is then
                        // called on both the success path and the failure path.
                        task.startAndWait();

                        // clean task
                        TaskUtils.cleanTask(editor);

                        final FileModel model = task.getFileModel();
                        
                        // A null FileModel means that no file changed, so no event is dispatched
                        // and no report dialog appears.
                        if (model != null) {
                            
                            // The model event and the dialog touch Swing state, so they run on the
                            // event dispatch thread; model and log are final so that the Runnable
                            // can use them.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    editor.getModelEventManager()
                                        .dispatchModelEvent(RemoveUnusedRoleTypeFunction.this,
                                        model, FileModel.FILE_ADDED);
                                    
                                    String message = log.getLog();
                                    
                                    MessageDialog.showMessageDialog(editor.getComponent(), message,
                                        JOptionPane.INFORMATION_MESSAGE);
                                }
                            });
                        }

                    } catch (Exception e) {
                        TaskUtils.cleanTask(editor);

                        // Cancellation is detected through the exception's cause and is passed
                        // over silently; any other exception has its message shown.
                        if (!(e.getCause() instanceof TaskCanceledException)) {
                            MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();

            return true;
        }
        
        /**
         *  ディレクトリに含まれる全てのリンクベースファイルを列挙する。<br/>
         *
         * @param folder ファイルディレクトリ
         * @param linkbase リンクベースのファイルリスト
         */
        protected void addFolderImpl(File folder, List linkbase)
        {
            // listFiles returns null when the path is not a directory or cannot be read, which
            // leaves the list unchanged. Subdirectories are walked depth-first, and only files
            // that pass the linkbase filter are added, as absolute paths.
            File[] files = folder.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];

                    if (file.isDirectory()) {
                        addFolderImpl(file, linkbase);
                    } else if (linkbaseFilter.accept(file)) {
                        linkbase.add(file.getAbsolutePath());
                    }

                }
            }
        }

    }

}
