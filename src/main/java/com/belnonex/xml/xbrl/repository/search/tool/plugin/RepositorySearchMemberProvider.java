/*
 * Supplies project members from a repository search. On each resolve it makes sure a metadata
 * index exists for the current setting, built by scanning folders against an XBRL taxonomy or read
 * from a prepared CSV index. It then shows the search dialog, or quietly re-runs a stored
 * condition set on refresh, and turns the matching instance files into member paths plus per-file
 * attributes. Search conditions live in one map keyed by condition key (URN). Resolving, loading
 * and saving properties, model events and the attribute-map helpers all share that map, and it is
 * persisted as XML in the editor's config directory under a lock on the editor's parent. The built
 * index is cached on the setting through setRepository, so it is reused until the user asks to
 * update or rebuild it.
 */
package com.belnonex.xml.xbrl.repository.search.tool.plugin;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;
import com.belnonex.xml.xbrl.repository.search.gui.SearchPanel;
import com.belnonex.xml.xbrl.repository.search.query.AutoInstanceMetadataListDataTableCreator;
import com.belnonex.xml.xbrl.repository.search.query.CSVMetadataListDataTableCreator;
import com.belnonex.xml.xbrl.repository.search.query.MetadataIndexProcessStatusHandler;
import com.belnonex.xml.xbrl.repository.search.query.MetadataListDataTableCreatorBase;
import com.belnonex.xml.xbrl.repository.search.tool.option.RepositorySearchCondition;
import com.belnonex.xml.xbrl.repository.search.tool.option.RepositorySearchSetting;
import com.belnonex.xml.xbrl.repository.search.util.DirectoryFileIterator;
import com.belnonex.xml.xbrl.repository.search.util.DirectoryFileIteratorStatusHandler;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractProjectMemberProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.ProjectMemberResult;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * <p>Title: RepositorySearchMemberProvider</p>
 * <p>Description: Repositorys検索結果のMemberProvider</p>
 */
public class RepositorySearchMemberProvider extends AbstractProjectMemberProvideFunction implements ModelEventListener {

    /**
     * Body of the "Update Index" dialog; both radio buttons share one ButtonGroup so exactly one
     * is selected, and "Update" starts selected, so the user gets an incremental update unless
     * they pick rebuild.
     */
    private static class UpdateIndexPanel extends JPanel {
        private JRadioButton rbUpdate, rbRebuild;

        public UpdateIndexPanel() {
            super();
            setLayout(new BorderLayout());

            rbUpdate = new JRadioButton("Update search index", true);
            JPanel panelUpdate = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panelUpdate.add(rbUpdate);

            rbRebuild = new JRadioButton("Rebuild search index");
            JPanel panelRebuild = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panelRebuild.add(rbRebuild);

            add(panelUpdate, BorderLayout.NORTH);
            add(panelRebuild, BorderLayout.CENTER);

            // Without the group both buttons could be selected at once, and isRebuild would no
            // longer express a single choice.
            ButtonGroup bg = new ButtonGroup();
            bg.add(rbUpdate);
            bg.add(rbRebuild);
        }

        /**
         * Read after the OK/Cancel dialog closes; the value becomes the rebuild flag passed to
         * createTableCreatorFromSetting.
         */
        public boolean isRebuild(){
            return rbRebuild.isSelected();
        }
    }

    /**
     * Source of the config directory path, the frame for dialogs, the console function used for
     * logging, the model event manager, and the parent object used as the file lock.
     */
    private Editor editor;

    /**
     * One processor serves every taxonomy load; its entity resolver is replaced each time an index
     * creator is built.
     */
    private XBRLProcessor processor;

    /**
     * Besides the search options, the setting carries the built index
     * (getRepository/setRepository), so state survives between resolve calls.
     */
    private RepositorySearchSetting setting;

    /**
     * Raw map from condition key (a URN string) to RepositorySearchCondition; keys come from
     * resolve calls or from the saved config file.
     */
    private Map conditions = new HashMap();

    /**
     * 
     * @param editor Editor
     * @param setting RepositorySearchSetting
     */
    public RepositorySearchMemberProvider(Editor editor, RepositorySearchSetting setting) {
        super();
        this.editor = editor;

        this.setting = setting;

        // Every callback of this error handler has an empty body, so problems the processor
        // reports through the handler are neither logged nor rethrown from it.
        processor = XWandUtils.createXBRLProcessor();
        processor.setErrorHandler(new XBRLErrorHandler(){
            public void error(XBRLProcessorException xdm) throws XBRLProcessorException {

            }
            public void fatalError(XBRLProcessorException xdm) throws XBRLProcessorException {

            }
            public void message(XBRLProcessorException xdm) throws XBRLProcessorException {

            }
            public void warning(XBRLProcessorException xdm) throws XBRLProcessorException {

            }
        });

        //検索条件読み込み
        synchronized(editor.getParent()){
            // Runs under the same monitor that saveConditions holds, so reading and writing the
            // config file do not interleave; if the file is absent or unmarshalling throws,
            // loadProperties is never reached and the map stays empty.
            File file = new File(getSearchConfigPath());
            if(file.exists()){
                FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(file.getAbsolutePath());
                try{
                    ConfigProperties cprops = marshaler.unmarshal();
                    loadProperties(cprops);
                }catch(MarshalException ex){
                }
            }
        }
        // Registration lets eventOccurred prune stored conditions when the project model reports a
        // removed folder.
        editor.getModelEventManager().addModelEventListener(this);
    }

    /**
     * RepositorySearchSettingを設定する。
     * @param setting 設定内容
     */
    public void setRepositorySearchSetting(RepositorySearchSetting setting) {
        // The new setting is pushed into every stored condition so each one searches with it;
        // whether the index is built again on the next resolve depends on the new setting's own
        // repository.
        this.setting = setting;

        for(Iterator it = conditions.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry)it.next();
            RepositorySearchCondition condition = (RepositorySearchCondition)entry.getValue();
            condition.setSetting(setting);
        }
    }

    /**
     * 検索設定を保存すするパスを取得する。
     * @return 検索設定ファイルのパス
     */
    private String getSearchConfigPath(){
        // The file name is the setting id followed by two underscores and "search_conf.xml"; for
        // id "r1" this gives "<config dir>/r1__search_conf.xml".
        StringBuffer sb = new StringBuffer();
        sb.append(editor.getParent().getConfigDirectoryPath()).append(File.separator);
        sb.append(setting.getId()).append("_").append("_");
        sb.append("search_conf.xml");
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getURN() {
        // A fixed prefix followed by the setting id; eventOccurred uses this string as a
        // startsWith prefix to decide which project entries belong to this provider.
        StringBuffer sb = new StringBuffer();
        sb.append("URN:fujitsu:repositorysearch:").append(setting.getId());
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        // Also written as the "title" attribute by updateFileAttrMap.
        StringBuffer sb = new StringBuffer();
        sb.append("Repository Search : ");
        sb.append(setting.getName());
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        // Also written as the "description" attribute by updateFileAttrMap.
        StringBuffer sb = new StringBuffer();
        sb.append("Repository search : ").append(setting.getName());
        return sb.toString();
    }

    /**
     * Processing...を返します。
     * @return Processing...
     */
    public String getMessage() {
        return "Processing...";
    }

    /**
     * {@inheritDoc}
     */
    public ProjectMemberResult resolveProjectMember(Object context, String conditionKey, boolean isRefresh) throws SAXException, IOException {

        // Only a Task context gives progress and cancellation; any other context runs with a null
        // task and no status updates.
        Task task = null;
        if(context instanceof Task){
            task = (Task)context;
        }

        if((task != null) && (task.getStatusHandler() != null)){
            // Progress stays indeterminate until an index status handler reports a percentage.
            task.getStatusHandler().setIndeterminate(true);
        }

        try{
            // An unknown key gets a fresh empty condition that is stored straight away, so a later
            // refresh or save includes it.
            RepositorySearchCondition condition = (RepositorySearchCondition)conditions.get(conditionKey);
            if(condition == null){
                condition = new RepositorySearchCondition(setting, null, null);
                if(condition == null){
                    return null;
                }
                conditions.put(conditionKey, condition);
            }

            //インデックス読み込み
            if(setting.getRepository() == null){
                // The index is built only when the setting has none yet; with ignoreCache and
                // rebuild both false, an existing folder-index CSV is loaded instead of
                // rescanning, and a null creator (no folders and no index location) ends the
                // resolve with null.
                MetadataListDataTableCreatorBase base = createTableCreatorFromSetting(task, setting, conditionKey, false, false);
                if(base == null){
                    return null;
                }
                setting.setRepository(base);
            }

            SearchResult searchResult = null;
            // The dialog opens when there is no saved condition set or when this is not a refresh;
            // a refresh with saved conditions skips all UI and re-queries the index below.
            if((condition.getConditionSet() == null) || ! isRefresh){
                final RepositorySearchDialog dialog = new RepositorySearchDialog(SwingUtils.getFrameAncestor(editor.getComponent()), "Search", setting.getRepository(), true, true, true);
                SearchPanel panel = dialog.getSearchPanel();
                panel.getSplitPane().setDividerLocation(300);
                // The previous conditions and column layout are restored so the user edits the
                // last search rather than starting over.
                if(condition.getConditionSet() != null){
                    panel.setSearchConditionSet(condition.getConditionSet());
                }
                if(condition.getTableLayout() != null){
                    panel.setTableLayout(condition.getTableLayout());
                }

                // The search runs before the dialog is shown.
                panel.performSearch();

                //条件選択ダイアログを表示
                try {
                    // invokeAndWait shows the dialog on the event dispatch thread and blocks this
                    // worker thread until run returns, so getStatus is read only afterwards.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            dialog.setResizable(true);
                            dialog.setSize(600, 600);
                            SwingUtils.centeringComponent(dialog);
                            dialog.setVisible(true);
                        }
                    });
                } catch (InterruptedException e) {
                    // After an interrupt or a failure inside run, the trace is printed and the
                    // flow still reads the dialog status.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                dialog.dispose();

                // Cancel ends the resolve with no members and leaves the stored condition
                // unchanged.
                if(dialog.getStatus() == RepositorySearchDialog.STATUS_CANCELED){
                    return null;
                }else if(dialog.getStatus() == RepositorySearchDialog.STATUS_UPDATE_INDEX){
                    // Defaults to a full rebuild; the user is asked to choose only when the
                    // current index reports that an incremental update is available.
                    boolean doRebuild = true;
                    if(setting.getRepository().isUpdateDataAvailable()){
                        final UpdateIndexPanel dlgpanel = new UpdateIndexPanel();
                        final OKCancelDialog updateDialog = new OKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), "Update Index", dlgpanel);
                        try {
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    updateDialog.pack();
                                    SwingUtils.centeringComponent(updateDialog);
                                    updateDialog.setVisible(true);
                                }
                            });
                        } catch (Exception e) {
                        }
                        updateDialog.dispose();

                        // Declining the update dialog restarts the resolve, which reopens the
                        // search dialog with the same condition.
                        if(! updateDialog.isAccepted()){
                            return resolveProjectMember(context, conditionKey, isRefresh);
                        }

                        doRebuild = dlgpanel.isRebuild();
                    }

                    // ignoreCache is true here, so a cached folder index is loaded and then
                    // updated with the current files, or rebuilt from scratch when doRebuild is
                    // set; the recursive call then reopens the search on the fresh index.
                    MetadataListDataTableCreatorBase base = createTableCreatorFromSetting(task, setting, conditionKey, true, doRebuild);
                    setting.setRepository(base);

                    return resolveProjectMember(context, conditionKey, isRefresh);
                }else{
                    // Accepted search: the chosen conditions and layout are stored and written to
                    // the config file before the dialog's result is used.
                    condition.setConditionSet(panel.getSearchConditionSet());
                    condition.setTableLayout(panel.getTableLayout());

                    //ダイアログで指定されたヘッダ設定を保存
                    saveConditions();

                    searchResult = dialog.getSearchResult();
                }
            }else{
                //条件が保存されている場合、検索結果からリポジトリを直接検索
                searchResult = setting.getRepository().performSearch(condition.getConditionSet());
            }

            // Keys are the result file paths, the same strings that become member entries below.
            Map fileAttrMap = getFileAttributes(searchResult);
            List memberList = new ArrayList();

            // For instance "/r/a/x.xbrl" without the folder option, the entries are the file
            // itself and then each ancestor path produced by addFolderHierarchy.
            for(int i = 0; i < searchResult.getResultCount(); i++){
                String instance = searchResult.getResultFile(i);
                String folder = URIUtils.getFolderPath(instance);

                // With the folder option and a local file, the instance's folder, its ancestors
                // and every entry listFiles returns for that folder are added instead of the
                // single file.
                if(setting.isAddFolderOfInstance() && URIUtils.isLocalFile(instance)){
                    //インスタンスのフォルダを追加
                    File folderFile = new File(folder);
                    if(folderFile.exists()){
                        // A separator is appended so the folder is listed in its folder form, e.g.
                        // "/r/a" becomes "/r/a/"; addFolderHierarchy trims it before walking up.
                        StringBuffer sbFolderPath = new StringBuffer().append(folderFile.getAbsolutePath()).append(File.separator);
                        addFolderHierarchy(sbFolderPath.toString(), memberList);

                        File[] files = folderFile.listFiles();
                        // listFiles returns null when the folder cannot be listed; then only the
                        // hierarchy is added.
                        if(files != null){
                            for(int j = 0; j < files.length; j++){
                                memberList.add(files[j].getAbsolutePath());
                            }
                        }
                    }
                }else{
                    addFolderHierarchy(instance, memberList);
                }
            }

            // Member order follows insertion: each instance or folder, then its ancestors not yet
            // listed, then any folder contents.
            return new ProjectMemberResult((String[])memberList.toArray(new String[memberList.size()]), fileAttrMap);
        }catch(TaskCanceledException e){
            return null;
        }catch(IOException e){
            // IO and SAX failures are shown in a dialog posted to the event thread and then
            // rethrown to the caller.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            });
            throw e;
        }catch(SAXException e){
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            });
            throw e;
        }catch(Throwable e){
            // Any other failure is shown the same way, but swallowed, and the resolve returns
            // null.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            });

            return null;
        }
    }

    /**
     * インデックスファイルのパスを取得します。
     * @return インデックスファイルのパス
     */
    private String getIndexFilePath() {
        // For setting id "r1" this gives "<config dir>/index_r1.csv"; the file is shared by every
        // condition key of that setting.
        StringBuffer sbIndexFile = new StringBuffer();
        sbIndexFile.append(editor.getParent().getConfigDirectoryPath()).append(File.separator);
        sbIndexFile.append("index_").append(setting.getId()).append(".csv");

        return sbIndexFile.toString();
    }

    /**
     * リストにフォルダ階層を追加する
     * @param uriPath String
     * @param addMemberList List
     */
    private void addFolderHierarchy(String uriPath, List addMemberList) {
        // Walks from the given path upward, adding each level, and stops at the first path already
        // in the list, because its ancestors were added in the same earlier walk.
        String startingPath = uriPath;
        do {
            if (addMemberList.contains(startingPath)) {
                // 最初に登録済みのパスを見つけたら終了する
                return;
            }
            // 指定されたメンバーを登録する
            addMemberList.add(startingPath);
            // 最後がファイルパスセパレーターだった場合は削除しておく
            if (startingPath.endsWith("/") || startingPath.endsWith("\\")) {
                // The path is added as given, with its separator; only the trimmed copy is what
                // getFolderPath sees next.
                startingPath = startingPath.substring(0, startingPath.length() - 1);
            }
            String endPath = startingPath;
            startingPath = URIUtils.getFolderPath(startingPath);
            // getFolderPath returning its input unchanged marks the top of the hierarchy and ends
            // the walk.
            if (endPath.equals(startingPath)) {
                break;
            }
        } while (true);

    }

    /**
     * Conditionを保存する。
     */
    private void saveConditions(){
        // The whole map is serialized into a fresh ConfigProperties and written over the file
        // under the shared lock; a MarshalException is not reported.
        synchronized(editor.getParent()){
            File file = new File(getSearchConfigPath());
            FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(file.getAbsolutePath());
            ConfigProperties cprops = new ConfigProperties();
            saveProperties(cprops);
            try{
                marshaler.marshal(cprops);
            }catch(MarshalException ex){
            }
        }
    }

    /**
     * 
     * @param task Task
     * @param setting RepositorySearchSetting
     * @param conditionKey String
     * @param ignoreCache boolean
     * @param rebuild boolean
     * @return MetadataListDataTableCreatorBase
     * @throws IOException
     * @throws SAXException
     */
    protected MetadataListDataTableCreatorBase createTableCreatorFromSetting(Task task, RepositorySearchSetting setting, String conditionKey, boolean ignoreCache, boolean rebuild) throws IOException, SAXException{
        // Target folders take precedence over an index location; with neither, null is returned
        // and resolve gives up.
        String taxonomySystemId = setting.getTaxonomySystemId();
        String[] targetFolders = setting.getTargetFolders();
        String indexLocation = setting.getIndexLocation();
        boolean useIndexCache = setting.isUseIndexCache();

        MetadataListDataTableCreatorBase creator = null;

        if(targetFolders != null){
            creator = createTableCreatorForFolders(task, taxonomySystemId, targetFolders, conditionKey, useIndexCache, ignoreCache, rebuild);
        }else if(indexLocation != null){
            creator = createTableCreatorForIndexFile(task, taxonomySystemId, indexLocation, conditionKey);
        }

        return creator;
    }

    /**
     * 
     * @param task Task
     * @param taxonomySystemId String
     * @param locations String[]
     * @param conditionKey String
     * @param useIndexCache boolean
     * @param ignoreCache boolean
     * @param rebuild boolean
     * @return MetadataListDataTableCreatorBase
     * @throws IOException
     * @throws SAXException
     */
    protected MetadataListDataTableCreatorBase createTableCreatorForFolders(final Task task, String taxonomySystemId, String[] locations, String conditionKey, boolean useIndexCache, boolean ignoreCache, boolean rebuild) throws IOException, SAXException{
        // Progress text goes to the console function only when it also implements TaskLogHandler;
        // the task status bar is updated separately through setTaskStatus.
        TaskLogHandler loghdl = null;
        if(editor != null){
            ConsoleFunction function = (ConsoleFunction)editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
            if((function != null) && (function instanceof TaskLogHandler)){
                loghdl = (TaskLogHandler)function;
            }
        }

        URIMapSupport uriMapSupport = new URIMapSupport(editor);
        // Taxonomy and instances are resolved through the editor's URI mapping; the same resolver
        // is handed to the creator below.
        processor.setEntityResolver(uriMapSupport.getEntityResolver());

        AutoInstanceMetadataListDataTableCreator creator = null;
        TaxonomySet taxset = null;

        try{
            //タクソノミを取得
            if(loghdl != null){
                loghdl.log(0, "Loading taxonomy...");
            }
            setTaskStatus(task, "Loading taxonomy...");

            long start = System.currentTimeMillis();
            // Timed only so the console can report how long the load took.
            taxset = processor.loadTaxonomySet(new StreamSource(taxonomySystemId));
            long end = System.currentTimeMillis();

            if(loghdl != null){
                loghdl.log(0, "Completed (" + (end - start) + "ms)");
            }
        }catch(XBRLProcessorException e){
            // The taxonomy failure becomes the cause of an IOException, so resolve's IOException
            // handler shows it and rethrows it.
            IOException ioe = new IOException();
            ioe.initCause(e);
            throw ioe;
        }

        creator = new AutoInstanceMetadataListDataTableCreator(taxset, "metadata");
        creator.setEntityResolver(uriMapSupport.getEntityResolver());

        // One handler serves both createData and updateData, checking for cancellation on every
        // reported step.
        MetadataIndexProcessStatusHandler impl = new MetadataIndexProcessStatusHandlerImpl(task);

        if(useIndexCache){
            String indexFilePath = getIndexFilePath();
            // A full scan and build happens when a rebuild is requested or no cached CSV exists
            // yet; otherwise the cached table is loaded first.
            if(rebuild || (! new File(indexFilePath).exists())){
                String[] files = collectInstanceFiles(task, locations);

                //インデックス作成
                creator.setInstanceFiles(files);

                long start = System.currentTimeMillis();
                if(loghdl != null){
                    loghdl.log(0, "Creating index...");
                }
                setTaskStatus(task, "Creating index...");

                creator.createData(impl);

                long end = System.currentTimeMillis();
                if(loghdl != null){
                    loghdl.log(0, "Completed (" + (end - start) + "ms)");
                }
            }else{
                creator.createDataFromCSV(new FileReader(indexFilePath));

                // Only explicit index updates rescan the folders; a plain first load trusts the
                // cached CSV as it is.
                if(ignoreCache){
                    //インデックス更新
                    String[] files = collectInstanceFiles(task, locations);
                    creator.setInstanceFiles(files);

                    long start = System.currentTimeMillis();
                    if(loghdl != null){
                        loghdl.log(0, "Updating index...");
                    }
                    setTaskStatus(task, "Updating index...");

                    creator.updateData(impl);

                    long end = System.currentTimeMillis();
                    if(loghdl != null){
                        loghdl.log(0, "Completed (" + (end - start) + "ms)");
                    }
                }
            }

            // The CSV is rewritten on every cached path, even after a plain load, using the
            // platform default charset that the FileReader above also uses.
            FileWriter writer = new FileWriter(indexFilePath);
            creator.writeTableDataAsCSV(writer);
            writer.close();
        }else{
            // Without caching, every build scans the folders and indexes all instance files in
            // memory, and nothing is written to disk.
            String[] files = collectInstanceFiles(task, locations);

            //インデックス構築
            creator.setInstanceFiles(files);
            creator.createData(impl);
        }

        return creator;
    }

    /**
     * インデクス対象のインスタンスファイル群をフォルダから収集する
     * @param task Task
     * @param locations String[]
     * @return String[]
     */
    private String[] collectInstanceFiles(final Task task, String[] locations){
        // Gathers the files accepted by InstanceFileFilter from each location, in location order,
        // into one array.
        long start = System.currentTimeMillis();

        TaskLogHandler logHdl = null;
        if(editor != null){
            ConsoleFunction function = (ConsoleFunction)editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
            if((function != null) && (function instanceof TaskLogHandler)){
                logHdl = (TaskLogHandler)function;
                logHdl.log(0, "Traversing folders...");
            }
        }
        if((task != null) && (task.getStatusHandler() != null)){
            TaskStatusHandler statusHdl = task.getStatusHandler();
            statusHdl.setIndeterminate(true);
            statusHdl.setCurrentStatus("Traversing folders...");
        }

        // Checked once per visited file; the TaskCanceledException propagates out of the loop and
        // resolve turns it into a null result.
        DirectoryFileIteratorStatusHandler dfiStatusHdl = new DirectoryFileIteratorStatusHandler() {
            public void processingFile(File file) {
                if((task != null) && task.isCanceled() ){
                    throw new TaskCanceledException();
                }
            }
        };

        List fileLst = new ArrayList();
        for(int i = 0, size = locations.length; i < size; i++){
            String location = locations[i];
            DirectoryFileIterator dfi = new DirectoryFileIterator(location, new DirectoryFileIterator.InstanceFileFilter(), true, dfiStatusHdl);
            while(dfi.hasNext()){
                fileLst.add(dfi.next());
            }
        }

        if(logHdl != null){
            long end = System.currentTimeMillis();
            logHdl.log(0, "Completed (" + (end - start) + "ms)");
        }
        return (String[])fileLst.toArray(new String[fileLst.size()]);
    }

    /**
     * 
     * @param task Task
     * @param taxonomySystemId String
     * @param settingLocation String
     * @param conditionKey String
     * @return MetadataListDataTableCreatorBase
     * @throws IOException, SAXException
     */
    protected MetadataListDataTableCreatorBase createTableCreatorForIndexFile(Task task, String taxonomySystemId, String settingLocation, String conditionKey) throws IOException, SAXException{
        // Reads a prepared CSV index as UTF-8 instead of scanning folders; the taxonomy is loaded
        // first, and its failures are wrapped into an IOException as in the folder case.
        URIMapSupport uriMapSupport = new URIMapSupport(editor);
        processor.setEntityResolver(uriMapSupport.getEntityResolver());

        CSVMetadataListDataTableCreator creator = null;
        TaxonomySet taxset = null;
        try{
            taxset = processor.loadTaxonomySet(new StreamSource(taxonomySystemId));
        }catch(XBRLProcessorException e){
            IOException ioe = new IOException();
            ioe.initCause(e);
            throw ioe;
        }

        Reader reader = null;
        try{
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(settingLocation), "utf-8"));
            creator = new CSVMetadataListDataTableCreator(taxset, "metadata", reader);
            System.currentTimeMillis();
            // A null status handler means this load reports no progress and is not checked for
            // cancellation.
            creator.createData(null);

            // A CSV with no instance paths would give searches nothing to list, so it is rejected;
            // resolve shows "Invalid index file" to the user.
            if(! creator.containsInstancePaths()){
                throw new IOException("Invalid index file");
            }
            return creator;
        }finally{
            // The reader is closed on both the success and the failure path.
            if(reader != null){
                reader.close();
            }
        }
    }

    /**
     * 
     * @param task Task
     * @param status String
     */
    private void setTaskStatus(Task task, String status){
        // Does nothing without a task or status handler, so callers need not check.
        if((task != null) && (task.getStatusHandler() != null)){
            TaskStatusHandler statusHandler = task.getStatusHandler();
            statusHandler.setIndeterminate(true);
            statusHandler.setCurrentStatus(status);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void loadProperties(ConfigProperties properties){
        // Clearing first makes the map match the file exactly; each child name becomes a condition
        // key, and each condition is given the current setting.
        conditions.clear();
        for(Iterator it = properties.getChildNames(); it.hasNext();){
            String urn = (String)it.next();
            RepositorySearchCondition cond = new RepositorySearchCondition();
            cond.loadProperties(properties.getChild(urn));
            cond.setSetting(setting);

            conditions.put(urn, cond);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void saveProperties(ConfigProperties properties) {
        // Writes one child node per condition key, and each condition fills its own node, so
        // loadProperties can rebuild the same keys.
        for(Iterator it = conditions.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry)it.next();
            String urn = (String)entry.getKey();
            RepositorySearchCondition cond = (RepositorySearchCondition)entry.getValue();
            ConfigProperties child = new ConfigProperties();

            properties.addChild(urn, child);

            cond.saveProperties(child);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void eventOccurred(Object object, Model model, ModelEventType mmodelEvengtType) {
        // On a folder-removed event, every RSS entry of the project that starts with this
        // provider's URN is dropped from the map, and the file is saved only if something was
        // dropped.
        if(mmodelEvengtType.isEventTypeSupported(ProjectModel.FOLDER_REMOVED)){
            // The cast assumes folder-removed events come from a ProjectModel.
            ProjectModel pmodel = (ProjectModel)model;
            String[] rssfiles = pmodel.getRSSFiles();
            boolean removed = false;

            for(int i = 0; i < rssfiles.length; i++){
                String file = rssfiles[i];
                if(file.startsWith(getURN())){
                    conditions.remove(file);
                    removed = true;
                }
            }

            if(removed){
                //変更があるまたConditionを保存
                saveConditions();
            }
        }
    }

    /**
     * リポジトリを検索します。
     * @param repository MetadataListDataTableCreatorBase
     * @param conditionSet SearchConditionSet
     * @return インスタンスファイル
     */
    public synchronized String[] performSearch(MetadataListDataTableCreatorBase repository, SearchConditionSet conditionSet) {

        // Queries the single column that holds instance paths; if the repository has no such
        // field, or the query throws, an empty array is returned.
        try{
            String fileProp = repository.getFieldNameWithValueType("instance");
            List resultFiles = new ArrayList();
            if(fileProp != null){
                XBRLResultSet resultSet = repository.executeQuery(repository.createQuery(new String[]{fileProp}, conditionSet));
                // The query selects one column, so index 0 is the instance path of each row.
                while(resultSet.next()){
                    resultFiles.add(resultSet.getString(0));
                }
                return (String[])resultFiles.toArray(new String[resultFiles.size()]);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return new String[0];
    }

    /**
     * 検索結果のサマリや説明をインスタンスファイルに対して実装する。
     * @param res SearchResult
     * @return サマリや説明を実装したFileAttributeオブジェクト
     */
    public synchronized Map getFileAttributes(SearchResult res) {
        // Results with neither summary nor description get no entry; otherwise both keys are set,
        // a missing value becoming "", e.g. summary "S" and no description gives additionalInfo
        // "S", description "".
        Map fileAttrMap = new HashMap();

        int cnt = res.getResultCount();
        for(int i = 0; i < cnt; i++){
            String id = res.getResultFile(i);
            String customProperty = res.getResultFileSummary(i);
            String description = res.getResultFileDescription(i);

            if(customProperty == null && description == null){
                continue;
            }

            FileAttribute attr = new FileAttribute();
            if(customProperty != null){
                attr.put("additionalInfo", customProperty);
            }else{
                attr.put("additionalInfo", "");
            }

            if(description != null){
                attr.put("description", description);
            }else{
                attr.put("description", "");
            }

            fileAttrMap.put(id, attr);
        }

        return fileAttrMap;
    }

    /**
     * 検索設定を返します。
     * @return 検索設定
     */
    public RepositorySearchSetting getRepositorySearchSetting() {
        return setting;
    }

    /**
     * ファイル属性マップを更新します。
     */
    public void updateFileAttrMap(Map fileAttrMap) {
        // For each condition key present in the map, the provider's current name and description
        // overwrite the stored title and description; a null map is ignored.
        if(fileAttrMap == null){
            return;
        }

        for(Iterator it = conditions.keySet().iterator(); it.hasNext();){
            String urn = (String)it.next();
            FileAttribute attr = (FileAttribute)fileAttrMap.get(urn);
            if(attr != null){
                attr.put("title", getName());
                attr.put("description", getDescription());
            }
        }
    }

    /**
     * 
     * @param fileAttrMap Map
     */
    public void removeUnusedURN(Map fileAttrMap) {
        // Drops conditions whose key has no attribute entry; Iterator.remove is used so the map
        // can shrink during the loop, and the config file is not rewritten here.
        if(fileAttrMap == null){
            return;
        }

        for(Iterator it = conditions.keySet().iterator(); it.hasNext();){
            String urn = (String)it.next();
            FileAttribute attr = (FileAttribute)fileAttrMap.get(urn);
            if(attr == null){
                it.remove();
            }
        }
    }

    /**
     * Bridges index progress to the console and task status bar, and turns task cancellation into
     * a TaskCanceledException inside createData or updateData.
     */
    private class MetadataIndexProcessStatusHandlerImpl implements MetadataIndexProcessStatusHandler {

        private TaskLogHandler logHandler;
        private TaskStatusHandler statusHandler;
        /**
         * Last reported percentage.
         */
        private float progress = 0F;
        /**
         * Negative until the first progress call computes it.
         */
        private int reportInterval = -1;
        private Task task;

        public MetadataIndexProcessStatusHandlerImpl(Task task) {
            super();
            this.task = task;

            if(editor != null){
                ConsoleFunction function = (ConsoleFunction)editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
                if((function != null) && (function instanceof TaskLogHandler)){
                    logHandler = (TaskLogHandler)function;
                }
            }
            if((task != null) && (task.getStatusHandler() != null)){
                statusHandler = task.getStatusHandler();
            }
        }

        public void metadataIndexProcessing(String indexFile, String processLabelKey, int current, int total) {
            // Cancellation is checked before the log-handler test, so it works even when no
            // console is present.
            if((task != null) && task.isCanceled()){
                throw new TaskCanceledException();
            }

            // Without a console log handler the status bar is not updated either.
            if(logHandler == null){
                return;
            }

            if(reportInterval < 0){//初回に通知間隔を算出
                // 2000 divided by the total, clamped to 1..10: 100 files give 20, clamped to 10;
                // 500 give 4; 5000 give 0, raised to 1.
                int interval = 2000 / total;
                if(interval == 0){
                    interval = 1;
                }else if(interval > 10){
                    interval = 10;
                }
                reportInterval = interval;
            }

            //進捗率
            float newProgress = ((current + 1) * 100F) / total;

            int currentInt = (int)(progress / reportInterval);
            int newProgressInt = (int)(newProgress / reportInterval);

            //ここでステータス通知
            if(statusHandler != null){
                // Switches the bar to determinate and shows a label such as "Creating index...
                // (25%)" whenever a status handler exists.
                statusHandler.setIndeterminate(false);
                statusHandler.setCurrentStatus(processLabelKey + "... (" + (int)newProgress + "%)");
                statusHandler.setProgressValue((int)newProgress);
            }

            progress = newProgress;
        }
    }
}
