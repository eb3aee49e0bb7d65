/*
 * Holds the explorer's user options (output-folder flag and path, locator-reference, remote-file
 * and hidden-file flags, the IDs of disabled file operators, the project list and the selected
 * project name) and persists them. loadProperties and saveProperties move the flags through the
 * caller's ConfigProperties, while projects also go to a separate XML file in the platform's
 * config directory, read under a shared lock and written under an exclusive lock on a sibling
 * .lock file. File operators are tracked as ID sets: initFileOperators registers every operator
 * and marks as available those not in the loaded unavailable list, the public getters filter a
 * caller's operator array against those sets, and updateUnavailableOperatorIdList turns the sets
 * back into the list that saveProperties writes. initFileOperators gives the intended result only
 * after loadProperties has filled the unavailable list.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.project.Project;
import com.belnonex.xml.xbrl.xwexplorer.project.ProjectList;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * XWandExplorer のユーザーオプションモデルです。<br>
 *
 *
 */
public class ExplorerOptionModel extends OptionModel
{

    /**
     * モデルタイプです。<br>
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);


    /**
     * XWandExplorer のオプションが変更されたときに発生するイベントタイプです。<br>
     */
    public static final ModelEventType OPTION_EXPLORER_CHANGED = new ModelEventType(
                                                                                    OptionModel.OPTION_CHANGED);

    /**
     * XWandExplorer のプロジェクトリストが変更されたときに発生するイベントタイプです。<br>
     */
    public static final ModelEventType OPTION_PROJECT_CHANGED = new ModelEventType(
                                                                                   OptionModel.OPTION_CHANGED);

    /**
     * XWandExplorer のＩＤです。<br>
     */
    public static final String ID = "option.explorer";


    /**
     * プロジェクト設定ファイルの名前です。<br>
     */
    private static final String PROJECT_PROP_FILE_NAME = "project_xwexplorer.xml";

    /**
     * 出力先フォルダ指定フラグのキー値です。<br>
     */
    private static String KEY_USE_OUTPUT_DIR = "useOutputDir";

    /**
     * 出力先フォルダのキー値です。<br>
     */
    private static String KEY_OUTPUT_DIR = "outputDir";

    /**
     * ロケータ参照の有効化フラグのキー値です。<br>
     */
    private static String KEY_PROCESS_LOC_REFERENCES = "procLocRefs";

    /**
     * リモートファイル読み込み有効化フラグのキー値です。<br>
     */
    private static String KEY_LOAD_REMOTE_FILES = "loadRemoteFiles";

    /**
     * 隠しファイルスキップ有効化フラグのキー値です。<br>
     */
    private static String KEY_SKIP_HIDDEN = "skipHidden";

    /**
     * ファイル処理利用不可 Id リストのキー値です。<br>
     */
    private static String KEY_UNAVAILABLE_OPERATOR_IDS = "unavailableOperators";

    /**
     * プロジェクトリストのキー値です。<br>
     */
    private static String KEY_PROJECTS = "projects";

    /**
     * RSSリストのキー値です。<br>
     */
    private static String KEY_RSS_FILES = "rssFiles";

    /**
     * プロジェクト名のキー値です。<br>
     */
    private static String KEY_PROJECT_NAME = "projectName";

    /**
     * プラットフォームです。<br>
     */
    private Platform m_platform;


    // 以下、XWandExplorerユーザーオプション

    /**
     * 出力先フォルダ指定フラグです。<br>
     */
    private boolean m_useOutDir;

    /**
     * 出力先フォルダです。<br>
     */
    private String m_outDir;

    /**
     * ロケータ参照の有効化フラグです。<br>
     */
    private boolean m_procLocRefs;

    /**
     * リモートファイル読み込み有効化フラグです。<br>
     */
    private boolean m_loadRemoteFiles;

    /**
     * 隠しファイルスキップ有効化フラグです。<br>
     */
    private boolean m_skipHidden;

    /**
     * プロジェクトリストです。<br>
     */
    private ProjectList m_projects;

    /**
     * プロジェクト名です。<br>
     */
    private String m_projectName;

    /**
     * ファイル処理 Id セットです。<br>
     */
    private Set m_operatorIdSet;

    /**
     * ファイル処理の配列です。<br>
     */
    private OperatorInformation[] m_operators;

    /**
     * 利用可能ファイル処理 Id セットです。<br>
     */
    private Set m_avaOperatorIdSet;

    /**
     * 利用可能ファイル処理の配列です。<br>
     */
    private OperatorInformation[] m_avaOperators;

    /**
     * 利用不可ファイル処理 Id リストです。<br>
     */
    private List m_unAvaOperatorIdList;

    /**
     * プロジェクト設定ファイルのマーシャラです。<br>
     */
    private FileXMLConfigPropertiesMarshaler configMarshaler;

    /**
     * Runs once when the class loads, so the explorer resource bundle is registered with
     * MessageCreator before any instance's getDescription or getOptionName asks it for messages.
     */
    static
    {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }


    /**
     * {@link ExplorerOptionModel} オブジェクトを構築します。<br>
     * 
     * @param platform プラットフォーム
     */
    public ExplorerOptionModel(Platform platform)
    {
        // The platform must be non-null, because getConfigFilename, called at the end of this
        // constructor, reads its config directory.
        m_platform = platform;

        // 初期値
        m_useOutDir = false;
        // An empty output folder means none is set; updateDir also falls back to this value when a
        // folder is missing.
        m_outDir = "";
        m_procLocRefs = true;
        m_loadRemoteFiles = false;
        m_skipHidden = true;
        // The list starts with one project named default, matching the initial project name below;
        // loadProperties adds stored projects to this list rather than replacing it.
        m_projects = createDefaultProjectList();
        m_projectName = "default";
        // All operator collections start empty, so isAvailable is false for every operator and the
        // filtering getters return empty arrays until initFileOperators or a setter fills them.
        m_operatorIdSet = new HashSet();
        m_avaOperatorIdSet = new HashSet();
        m_unAvaOperatorIdList = new ArrayList();
        m_operators = new OperatorInformation[0];
        m_avaOperators = new OperatorInformation[0];

        // The marshaler path is fixed here from getConfigFilename; a subclass override of that
        // method runs before the subclass's own fields are initialised, so it can rely only on
        // state this class has already set, such as m_platform.
        configMarshaler = new FileXMLConfigPropertiesMarshaler(getConfigFilename());
    }

    /**
     * デフォルトのプロジェクトリストを作成します。<br>
     * 
     * @return ProjectList プロジェクトリスト
     */
    private ProjectList createDefaultProjectList()
    {
        ProjectList projList = new ProjectList();
        projList.addProject(new Project("default", null, null));
        return projList;
    }

    /**
     * プロジェクト設定ファイルの名前を取得します。<br>
     * 
     * @return String ファイル名
     */
    protected String getConfigFilename()
    {
        // Resolves the project file inside the platform's config directory as an absolute path, so
        // the location does not depend on the working directory.
        return new File(m_platform.getConfigDirectoryPath(), PROJECT_PROP_FILE_NAME).getAbsolutePath();
    }

    /**
     * プロジェクト設定ファイルのロックファイル名を取得します。<br>
     * 
     * @return String ロックファイル名
     */
    protected String getConfigLockFilename()
    {
        // The lock file sits next to the project file with .lock appended, so every process that
        // computes the same config path contends for the same lock.
        return new StringBuffer().append(getConfigFilename()).append(".lock").toString();
    }

    /**
     * モデルの記述を取得します。
     * @return 記述
     * @see Model#getDescription()
     */
    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.option.explorer.desc");
    }

    /**
     * オプション名を取得します。
     * @return オプション名
     * @see OptionModel#getOptionName()
     */
    public String getOptionName()
    {
        return MessageCreator.createMessage("xwexplorer.option.explorer.name");
    }

    /**
     * プロパティを指定して、モデルをロードします。<br>
     * 
     * @param config モデルの状態を保存するプロパティ
     * @see Model#loadProperties(ConfigProperties)
     */
    public void loadProperties(ConfigProperties config)
    {
        // Each flag is overwritten only when its key is present, so a missing key keeps the
        // constructor default; for example procLocRefs stays true.
        if (config.getProperty(KEY_USE_OUTPUT_DIR) != null)
        {
            m_useOutDir = config.getPropertyAsBoolean(KEY_USE_OUTPUT_DIR);
        }
        if (config.getProperty(KEY_OUTPUT_DIR) != null)
        {
            m_outDir = config.getProperty(KEY_OUTPUT_DIR);
            // updateDir clears the loaded path to empty when that folder does not exist.
            updateDir();
        }
        if (config.getProperty(KEY_PROCESS_LOC_REFERENCES) != null)
        {
            m_procLocRefs = config.getPropertyAsBoolean(KEY_PROCESS_LOC_REFERENCES);
        }
        if (config.getProperty(KEY_LOAD_REMOTE_FILES) != null)
        {
            m_loadRemoteFiles = config.getPropertyAsBoolean(KEY_LOAD_REMOTE_FILES);
        }
        if (config.getProperty(KEY_SKIP_HIDDEN) != null)
        {
            m_skipHidden = config.getPropertyAsBoolean(KEY_SKIP_HIDDEN);
        }
        String[] unAvaOpeIds = null;
        // A missing entry resets to an empty list rather than keeping the previous one, so with no
        // stored IDs initFileOperators treats every operator as available. Arrays.asList gives a
        // fixed-size list backed by the array; updateUnavailableOperatorIdList replaces it rather
        // than modifying it.
        unAvaOpeIds = config.getPropertyAsStringArray(KEY_UNAVAILABLE_OPERATOR_IDS);
        if (unAvaOpeIds != null)
        {
            m_unAvaOperatorIdList = Arrays.asList(unAvaOpeIds);
        }
        else
        {
            m_unAvaOperatorIdList = new ArrayList();
        }

        // Projects are read first from the caller's properties and then from the project file
        // below; both passes add to m_projects, and a project name found in the file overrides one
        // from config.
        loadProjects(config);

        // マルチプロセス対応
        FileLockSupport lock = new FileLockSupport(getConfigLockFilename());
        try
        {
            // The file is read only if the shared lock is obtained; otherwise, or when
            // unmarshalling throws MarshalException, the projects loaded from config are kept and
            // nothing is reported.
            if (lock.tryLock(true)) // 共有ロック
            {
                ConfigProperties props = configMarshaler.unmarshal();
                loadProjects(props);
            }
        }
        catch (MarshalException ex)
        {
        }
        finally
        {
            // close runs on every path, including when the lock was not obtained.
            lock.close();
        }
    }

    /**
     * プロジェクトリストをロードします。<br>
     * 
     * @param props プロパティ
     */
    private void loadProjects(ConfigProperties props)
    {
        // プロジェクト設定ファイル (project_xwexplorer.xml) を読み込む
        if (props.getProperty(KEY_PROJECT_NAME) != null)
        {
            m_projectName = props.getProperty(KEY_PROJECT_NAME);
        }
        // Entries are collected by key prefix, projects.N for package folders and rssFiles.N for
        // RSS files, and each value array starts with the project name as written by saveProjects.
        List projList = getList(props, KEY_PROJECTS);
        List rssList = getList(props, KEY_RSS_FILES);
        // The longer list drives the loop so a project with only one kind of entry is still
        // created; when both sizes are equal the project list is used.
        List maxList = getMaxList(new List[]{projList, rssList});

        // プロジェクトを追加
        int maxCount = maxList.size();
        for (int i = 0; i < maxCount; i++)
        {
            // Entries at index i of the two lists are paired by their position in the property
            // iteration, not by the numeric suffix of the key.
            String projName = getName((String[])maxList.get(i));
            String[] packageNames = null;
            String[] rssFiles = null;
            // An index past the shorter list leaves that array null; for example 3 project entries
            // and 2 RSS entries give the third project null RSS files.
            if (i < projList.size())
            {
                packageNames = getFiles((String[])projList.get(i));
            }
            if (i < rssList.size())
            {
                rssFiles = getFiles((String[])rssList.get(i));
            }

            Project proj = new Project(projName, packageNames, rssFiles);
            m_projects.addProject(proj);
        }
    }

    /**
     * プロジェクト設定ファイルから指定したパス名のキーを持つリストを取得します。<br>
     * 
     * @param props プロジェクトプロパティ
     * @param path パス名
     * @return List 一致するキーを持つリスト
     */
    private List getList(ConfigProperties props, String path)
    {
        // Keeps the value array of each key beginning with path plus a dot, e.g. projects.1 and
        // projects.2 for path projects, while a key equal to projects itself does not match. Order
        // follows the iterator from getPropertyNames.
        List list = new ArrayList();
        Iterator iter = props.getPropertyNames();
        while (iter.hasNext())
        {
            String key = (String)iter.next();
            if (key.startsWith(new StringBuffer().append(path).append(".").toString()))
            {
                String[] values = props.getPropertyAsStringArray(key);
                list.add(values);
            }
        }
        return list;
    }

    /**
     * 具備リストの中から最も多くの要素を持つリストを取得します。<br>
     * 
     * @param lists 具備リスト
     * @return List 最大のリスト
     */
    private List getMaxList(List[] lists)
    {
        // Returns the first list with the largest size, ties keeping the earlier one; an empty
        // argument array gives null.
        List maxList = null;
        int length = lists.length;
        for (int i = 0; i < length; i++)
        {
            if (maxList == null)
            {
                maxList = lists[i];
            } // 初回以外
            else if (lists[i].size() > maxList.size())
            {
                maxList = lists[i];
            }
        }
        // 最大リストを返す
        return maxList;
    }

    /**
     * ファイル名の配列から最初の要素の名前を取得します。<br>
     * 
     * @param files ファイル名の配列
     * @return 最初のファイル名
     */
    private String getName(String[] files)
    {
        // An empty array yields a null project name.
        return files.length > 0 ? files[0] : null;
    }

    /**
     * ファイル名の配列から最初の要素以外の要素を取得します。<br>
     * 
     * @param files ファイル名の配列
     * @return ファイル名の配列
     */
    private String[] getFiles(String[] files)
    {
        // Expects at least one element, the project name, and copies the rest, e.g. {p1, a, b}
        // gives {a, b}; an empty array makes the length -1 and the allocation throws
        // NegativeArraySizeException.
        String[] result = new String[files.length - 1];
        int maxCount = files.length - 1;
        for (int i = 0; i < maxCount; i++)
        {
            result[i] = files[i + 1];
        }
        return result;
    }

    /**
     * モデルの状態をプロパティに保存します。
     * @param config モデルの状態を保存するプロパティ
     * @see Model#saveProperties(ConfigProperties)
     */
    public void saveProperties(ConfigProperties config)
    {
        // Flags and unavailable operator IDs go to the caller's properties; projects are written
        // to the project file below.
        config.setProperty(KEY_USE_OUTPUT_DIR, m_useOutDir);
        config.setProperty(KEY_OUTPUT_DIR, m_outDir);
        config.setProperty(KEY_PROCESS_LOC_REFERENCES, m_procLocRefs);
        config.setProperty(KEY_LOAD_REMOTE_FILES, m_loadRemoteFiles);
        config.setProperty(KEY_SKIP_HIDDEN, m_skipHidden);
        // Changes made through setAvailableFileOperators reach this persisted list only after
        // updateUnavailableOperatorIdList has run; otherwise the loaded list is written back.
        String[] unAvaOpeIds = new String[m_unAvaOperatorIdList.size()];
        m_unAvaOperatorIdList.toArray(unAvaOpeIds);
        config.setProperty(KEY_UNAVAILABLE_OPERATOR_IDS, unAvaOpeIds);

        // プロジェクト設定ファイル (project_xwexplorer.xml) に書き込む
        ConfigProperties props = new ConfigProperties();
        // A fresh ConfigProperties is used, so what is marshalled comes only from the current
        // project name and project list.
        saveProjects(props);

        // マルチプロセス対応
        FileLockSupport lock = new FileLockSupport(getConfigLockFilename());
        try
        {
            // Written only when the exclusive lock is obtained; if another process holds it the
            // projects are not saved in this call, and a MarshalException is only printed.
            if (lock.tryLock(false)) // 排他ロック
            {
                configMarshaler.marshal(props);
            }
        }
        catch (MarshalException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            lock.close();
        }
    }

    /**
     * プロパティにプロジェクトリストを保存します。<br>
     * 
     * @param props プロパティ
     */
    private void saveProjects(ConfigProperties props)
    {
        // Keys are numbered from 1 in the order getProjectNames returns, e.g. two projects give
        // projects.1, rssFiles.1, projects.2 and rssFiles.2.
        props.setProperty(KEY_PROJECT_NAME, m_projectName);
        int index = 1;
        Iterator names = m_projects.getProjectNames();
        while (names.hasNext())
        {
            String projName = (String)names.next();
            Project proj = m_projects.getProject(projName);
            // Each value array carries the project name first so loadProjects can recover it with
            // getName and strip it with getFiles.
            String[] packageNames = toFiles(projName, proj.getFolders());
            String[] rssies = toFiles(projName, proj.getRSSFiles());
            props.setProperty(new StringBuffer().append(KEY_PROJECTS).append(".").append(index).toString(),
                              packageNames);
            props.setProperty(new StringBuffer().append(KEY_RSS_FILES).append(".").append(index).toString(), rssies);
            index++;
        }
    }

    /**
     * パッケージ名の配列から、先頭にプロジェクトを含むファイル名の配列を取得します。<br>
     * 
     * @param projName プロジェクト名
     * @param packages パッケージ名の配列
     * @return String[] 先頭にプロジェクトを含むファイル名の配列
     */
    private String[] toFiles(String projName, String[] packages)
    {
        // Prepends the project name, e.g. p1 with {a, b} gives {p1, a, b}; packages must be
        // non-null since its length is read.
        String[] result = new String[packages.length + 1];
        result[0] = projName;
        int maxCount = packages.length + 1;
        for (int i = 1; i < maxCount; i++)
        {
            result[i] = packages[i - 1];
        }
        return result;
    }

    /**
     * 出力先フォルダ指定フラグの設定状態を取得します。
     * @return 設定状態
     */
    public boolean isUseOutputFolderEnabled()
    {
        return m_useOutDir;
    }

    /**
     * 出力先フォルダ指定フラグの設定状態を設定します。
     * @param enabled 設定状態
     */
    public void setUseOutputFolderEnabled(boolean enabled)
    {
        m_useOutDir = enabled;
    }

    /**
     * 出力先フォルダを取得します。
     * @return 出力先フォルダ
     */
    public String getOutputFolder()
    {
        return m_outDir;
    }

    /**
     * 出力先フォルダを設定します。
     * @param dir 出力先フォルダ
     */
    public void setOutputFolder(String dir)
    {
        // updateDir runs after the assignment, so a path to a missing folder is stored as empty
        // and getOutputFolder then returns empty.
        m_outDir = dir;
        updateDir();
    }

    /**
     * ロケータ処理フラグの設定状態を取得します。
     * @return 設定状態
     */
    public boolean isProcessLocatorReferencesEnabled()
    {
        return m_procLocRefs;
    }

    /**
     * ロケータ処理フラグの設定状態を設定します。
     * @param enabled 設定状態
     */
    public void setProcessLocatorReferencesEnabled(boolean enabled)
    {
        m_procLocRefs = enabled;
    }

    /**
     * リモートファイル読み込みフラグの設定状態を取得します。
     * @return 設定状態
     */
    public boolean isLoadRemoteFilesEnabled()
    {
        return m_loadRemoteFiles;
    }

    /**
     * リモートファイル読み込みフラグの設定状態を設定します。
     * @param enabled 設定状態
     */
    public void setLoadRemoteFilesEnabled(boolean enabled)
    {
        m_loadRemoteFiles = enabled;
    }

    /**
     * スキップ隠しファイルフラグの設定状態を取得します。
     * @return 設定状態
     */
    public boolean isSkipHiddenEnabled()
    {
        return m_skipHidden;
    }

    /**
     * スキップ隠しファイルフラグの設定状態を設定します。
     * @param enabled 設定状態
     */
    public void setSkipHiddenEnabled(boolean enabled)
    {
        m_skipHidden = enabled;
    }

    /**
     * プロジェクトリストを取得します。
     * @return ProjectList プロジェクトリスト
     */
    public ProjectList getProjectList()
    {
        return m_projects;
    }

    /**
     * プロジェクトリストを設定します。
     * @param list プロジェクトリスト
     */
    public void setProjectList(ProjectList list)
    {
        m_projects = list;
    }

    /**
     * プロジェクト名を取得します。
     * @return String プロジェクト名
     */
    public String getProjectName()
    {
        return m_projectName;
    }

    /**
     * プロジェクト名を設定します。
     * @param name プロジェクト名
     */
    public void setProjectName(String name)
    {
        if (name == null)
        {
            // A null name falls back to default, the name of the initial project.
            name = "default";
        }
        m_projectName = name;
    }

    /**
     * ファイル処理機能を初期化します。<br>
     * 
     * @param operators ファイル処理機能
     */
    public void initFileOperators(FileOperateFunction[] operators)
    {
        // operators must be non-null: the helper replaces null with an empty array, but the loop
        // below reads operators.length directly.
        setFileOperators(operators);

        // Keeps operators whose IDs are not in the unavailable list, in input order; e.g.
        // operators A, B, C with stored unavailable [B] make A and C available.
        List availables = new ArrayList();
        for (int i = 0; i < operators.length; i++)
        {
            FileOperateFunction op = operators[i];
            if (m_unAvaOperatorIdList.contains(op.getId()))
            {
                continue; // 不具備の場合は登録しない
            }
            availables.add(op);
        }
        FileOperateFunction[] availableOperators = new FileOperateFunction[availables.size()];
        availables.toArray(availableOperators);
        setAvailableFileOperators(availableOperators);
    }

    /**
     * ファイル処理機能を取得します。
     * @param projectOperators プロジェクトファイル処理機能
     * @return FileOperateFunction[] ファイル処理機能
     */
    public FileOperateFunction[] getFileOperators(FileOperateFunction[] projectOperators)
    {
        // Filters the caller's array against all registered IDs, keeping its order and element
        // objects; e.g. registered {A, C} and input [C, B, A] give [C, A].
        return getFileOperators(projectOperators, m_operatorIdSet);
    }

    /**
     * ファイル処理機能を取得します。
     * @return ファイル処理機能
     */
    protected OperatorInformation[] getFileOperators()
    {
        return m_operators;
    }

    /**
     * ファイル処理機能を設定します。
     * @param operators ファイル処理機能
     */
    private void setFileOperators(FileOperateFunction[] operators)
    {
        setFileOperators(operators, m_operatorIdSet);
        // The ID set and the information array are rebuilt from the same input, so they describe
        // the same operators.
        m_operators = getOperatorInformations(operators);
    }

    /**
     * ファイル処理機能を設定します。
     * @param operators ファイル処理情報
     */
    protected void setFileOperators(OperatorInformation[] operators)
    {
        setFileOperators(operators, m_operatorIdSet);
        // The array is stored as passed; a null array leaves the ID set empty.
        m_operators = operators;
    }

    /**
     * 利用可能ファイル処理機能を取得します。
     * @param projectOperators プロジェクトファイル処理機能
     * @return FileOperateFunction[] 利用可能ファイル処理機能
     */
    public FileOperateFunction[] getAvailableFileOperators(FileOperateFunction[] projectOperators)
    {
        // Same filtering as getFileOperators, but against the available ID set.
        return getFileOperators(projectOperators, m_avaOperatorIdSet);
    }

    /**
     * 利用可能ファイル処理機能を取得します。
     * @return 利用可能ファイル処理機能
     */
    protected OperatorInformation[] getAvailableFileOperators()
    {
        return m_avaOperators;
    }

    /**
     * 利用可能ファイル処理機能を設定します。
     * @param operators 利用可能ファイル処理機能
     */
    private void setAvailableFileOperators(FileOperateFunction[] operators)
    {
        setFileOperators(operators, m_avaOperatorIdSet);
        m_avaOperators = getOperatorInformations(operators);
    }

    /**
     * 利用可能ファイル処理機能を設定します。<br>
     * 
     * @param operators 利用可能ファイル処理情報
     */
    protected void setAvailableFileOperators(OperatorInformation[] operators)
    {
        setFileOperators(operators, m_avaOperatorIdSet);
        m_avaOperators = operators;
    }

    /**
     * リストにファイル処理機能が含まれているかどうかを取得します。
     * @param operator ファイル処理機能
     * @return true: 含まれている、false: 含まれていない
     */
    public boolean isAvailable(FileOperateFunction operator)
    {
        // Matches by ID, so any operator object whose ID is in the available set counts.
        return m_avaOperatorIdSet.contains(operator.getId());
    }

    /**
     * 使用不可ファイル処理機能リストを更新します。
     */
    protected void updateUnavailableOperatorIdList()
    {
        // Replaces the list instead of editing it, which also works when the current list is the
        // fixed-size one from Arrays.asList.
        m_unAvaOperatorIdList = getUnavailableOperatorIdList();
    }

    /**
     * 使用不可ファイル処理機能リストを取得します。
     * @return 使用不可ファイル処理機能リスト
     */
    private List getUnavailableOperatorIdList()
    {
        List unAvaList = new ArrayList();
        // Lists each registered operator whose ID is missing from the available set, in
        // m_operators order; e.g. registered A, B, C with available {A} give [B, C].
        for (int i = 0; i < m_operators.length; i++)
        {
            String id = m_operators[i].getId();
            if (!m_avaOperatorIdSet.contains(id))
            {
                unAvaList.add(id);
            }
        }
        return unAvaList;
    }

    /**
     * 指定したプロジェクトファイル処理機能と Id セットからファイル処理機能配列を取得します。
     * @param projectOperators プロジェクトファイル処理機能
     * @param targetOps Id セット
     * @return ファイル処理機能配列
     */
    private FileOperateFunction[] getFileOperators(FileOperateFunction[] projectOperators, Set targetOps)
    {
        List list = new ArrayList();
        for (int i = 0; i < projectOperators.length; i++)
        {
            FileOperateFunction projOp = projectOperators[i];
            if (targetOps.contains(projOp.getId()))
            {
                list.add(projOp);
            }
        }
        FileOperateFunction[] target = new FileOperateFunction[list.size()];
        list.toArray(target);
        return target;
    }

    /**
     * 指定したプロジェクトファイル処理機能からファイル処理 Id セットを設定します。
     * @param operators プロジェクトファイル処理機能
     * @param targetOps Id セット
     */
    private void setFileOperators(FileOperateFunction[] operators, Set targetOps)
    {
        if (operators == null)
        {
            operators = new FileOperateFunction[0];
        }
        // The set is cleared before refilling, so IDs from an earlier call do not linger; null
        // input leaves it empty.
        targetOps.clear();
        for (int i = 0; i < operators.length; i++)
        {
            targetOps.add(operators[i].getId());
        }
    }

    /**
     * 指定したファイル処理情報からファイル処理 Id セットを設定します。<br>
     * 
     * @param operators プロジェクトファイル処理情報
     * @param targetOps Id セット
     */
    private void setFileOperators(OperatorInformation[] operators, Set targetOps)
    {
        if (operators == null)
        {
            operators = new OperatorInformation[0];
        }
        // Same rebuild as the FileOperateFunction overload, reading the IDs from
        // OperatorInformation instead.
        targetOps.clear();
        for (int i = 0; i < operators.length; i++)
        {
            targetOps.add(operators[i].getId());
        }
    }

    /**
     * ファイル操作情報配列を取得します。<br>
     * 
     * @param operators ファイル操作配列
     * @return OperatorInformation[] ファイル操作情報配列
     */
    private OperatorInformation[] getOperatorInformations(FileOperateFunction[] operators)
    {
        if (operators == null)
        {
            operators = new FileOperateFunction[0];
        }
        // One OperatorInformation per operator in the same order, so index i of the result
        // describes operators[i].
        OperatorInformation[] result = new OperatorInformation[operators.length];
        for (int i = 0; i < operators.length; i++)
        {
            result[i] = new OperatorInformation(operators[i]);
        }

        return result;
    }

    /**
     * 指定したフォルダを更新します。
     */
    private void updateDir()
    {
        File outFolder = null;
        String dirPath = "";
        try
        {
            // An empty path stays empty because new File("").exists() is false; a null path makes
            // the File constructor throw NullPointerException, which the catch also turns into
            // empty.
            dirPath = m_outDir;
            outFolder = new File(dirPath);
            if (!outFolder.exists())
            {
                m_outDir = "";
            }
        }
        catch (Exception ex)
        {
            m_outDir = "";
        }
    }

    /**
     * モデルタイプを取得します。
     * @return モデルタイプ
     * @see Model#getModelType()
     */
    public ModelType getModelType()
    {
        return TYPE;
    }

    /**
     * モデルの変更を通知するイベントタイプを取得します。
     * @return モデルの変更を通知するイベントタイプ
     * @see Model#getChangeEventType()
     */
    public ModelEventType getChangeEventType()
    {
        // Only OPTION_EXPLORER_CHANGED is returned here, not OPTION_PROJECT_CHANGED.
        return OPTION_EXPLORER_CHANGED;
    }

    /**
     * オプションIDを取得します。<br>
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionId()
     */
    public String getOptionId()
    {
        return ID;
    }

}
