/*
 * Holds the string keys for the explorer's display text, plus the bundle base name they belong to,
 * as public static final fields with no methods or instance state. Every key starts with
 * "xwexplorer." and then a segment (pane, panel, option, menu, label or msg) that groups it; that
 * segment, not the constant's prefix, decides where the entry lives. All keys except RESOURCE_NAME
 * are initialized from string literals, so they are compile-time constants, and Java copies their
 * values into any class that uses them. A changed key string therefore reaches such a class only
 * after it is recompiled. RESOURCE_NAME is built by a method call, so it is computed once at class
 * initialization and read at run time.
 */
package com.belnonex.xml.xbrl.xwexplorer.res;

/** The resource keys for XWand
 */
public class XWandExplorerResourceKeys
{
    /**
     * The bundle base name is built from this class's package rather than written out, so it
     * follows the package if the class moves. Here it gives
     * "com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResource".
     */
    public static final String RESOURCE_NAME=
        new StringBuffer()
            .append(XWandExplorerResourceKeys.class
            .getPackage().getName())
            .append(".XWandExplorerResource")
            .toString();

    /**
     * Each constant holds a key, not display text. Renaming a constant changes nothing at run
     * time, but changing its string breaks the lookup unless the resource entry is renamed with
     * it.
     */
    public static final String PANE_TAXONOMY_TITLE = "xwexplorer.pane.taxonomyTitle";
    /**
     * Each title key is the pane stem with "Title" appended, for example PANE_FOLDER_TITLE gives
     * "xwexplorer.pane.folderTitle".
     */
    public static final String PANE_FOLDER_TITLE = "xwexplorer.pane.folderTitle";
    public static final String PANE_INSTANCE_TITLE = "xwexplorer.pane.instanceTitle";
    /**
     * The stem here is "sub", so the key is "xwexplorer.pane.subTitle"; its description partner
     * below uses the same stem, "xwexplorer.panel.desc.sub".
     */
    public static final String PANE_SUB_TITLE = "xwexplorer.pane.subTitle";
    /**
     * The stem is plural, "projects", and the matching description key uses the same plural form.
     */
    public static final String PANE_PROJECTS_TITLE = "xwexplorer.pane.projectsTitle";
    public static final String PANE_REFERENCE_TITLE = "xwexplorer.pane.referenceTitle";
    /**
     * The seven title keys and the seven description keys below share their stems one for one:
     * taxonomy, folder, instance, sub, projects, reference and search.
     */
    public static final String PANE_SEARCH_TITLE = "xwexplorer.pane.searchTitle";

    /**
     * These PANE_DESC_ constants use the "xwexplorer.panel.desc." prefix, not the
     * "xwexplorer.pane." prefix of the titles above, so their entries sit under panel in the
     * resource.
     */
    public static final String PANE_DESC_TAXONOMY = "xwexplorer.panel.desc.taxonomy";
    /**
     * Like every description key, this one has the bare stem as its last segment and no "Desc"
     * suffix; that suffix form belongs to the action keys further down.
     */
    public static final String PANE_DESC_FOLDER = "xwexplorer.panel.desc.folder";
    public static final String PANE_DESC_INSTANCE = "xwexplorer.panel.desc.instance";
    public static final String PANE_DESC_SUB = "xwexplorer.panel.desc.sub";
    public static final String PANE_DESC_PROJECTS = "xwexplorer.panel.desc.projects";
    public static final String PANE_DESC_REFERENCE = "xwexplorer.panel.desc.reference";
    /**
     * Last of the seven description keys; a new pane needs both a title key and a description key
     * with the same stem to keep the two lists aligned.
     */
    public static final String PANE_DESC_SEARCH = "xwexplorer.panel.desc.search";

    /**
     * These six panel keys have no "Desc" partner, unlike the action keys that follow.
     */
    public static final String PANEL_CHOOSE_FOLDER = "xwexplorer.panel.chooseFolder";
    public static final String PANEL_CHOOSE_RSS_FILE = "xwexplorer.panel.chooseRssFile";
    /**
     * PANEL_DIFF_SOURCE and PANEL_DIFF_TARGET are a pair of separate keys, "diffSource" and
     * "diffTarget", each with its own entry.
     */
    public static final String PANEL_DIFF_SOURCE = "xwexplorer.panel.diffSource";
    public static final String PANEL_DIFF_TARGET = "xwexplorer.panel.diffTarget";
    /**
     * PANEL_SELECT_TOOL and PANEL_SELECT_TARGET differ only in their last word, "selectTool"
     * versus "selectTarget".
     */
    public static final String PANEL_SELECT_TOOL = "xwexplorer.panel.selectTool";
    public static final String PANEL_SELECT_TARGET = "xwexplorer.panel.selectTarget";

    /**
     * Actions come in pairs: the _DESC key appends "Desc" to the same stem, for example
     * "xwexplorer.panel.openTaxonomy" and "xwexplorer.panel.openTaxonomyDesc".
     */
    public static final String PANEL_OPEN_TAXONOMY = "xwexplorer.panel.openTaxonomy";
    public static final String PANEL_OPEN_TAXONOMY_DESC = "xwexplorer.panel.openTaxonomyDesc";
    public static final String PANEL_OPEN_INSTANCE = "xwexplorer.panel.openInstance";
    public static final String PANEL_OPEN_INSTANCE_DESC = "xwexplorer.panel.openInstanceDesc";
    public static final String PANEL_OPEN_FOLDER = "xwexplorer.panel.openFolder";
    public static final String PANEL_OPEN_FOLDER_DESC = "xwexplorer.panel.openFolderDesc";
    public static final String PANEL_OPEN_FILE = "xwexplorer.panel.openFile";
    public static final String PANEL_OPEN_FILE_DESC = "xwexplorer.panel.openFileDesc";
    /**
     * Three taxonomy diff keys follow, diffTaxonomy, diffTaxonomyReport and diffAllTaxonomy, each
     * with its own Desc partner; "All" sits before "Taxonomy" in the third stem.
     */
    public static final String PANEL_DIFF_TAXONOMY = "xwexplorer.panel.diffTaxonomy";
    public static final String PANEL_DIFF_TAXONOMY_DESC = "xwexplorer.panel.diffTaxonomyDesc";
    public static final String PANEL_DIFF_TAXONOMY_REPORT = "xwexplorer.panel.diffTaxonomyReport";
    public static final String PANEL_DIFF_TAXONOMY_REPORT_DESC = "xwexplorer.panel.diffTaxonomyReportDesc";
    public static final String PANEL_DIFF_ALL_TAXONOMY = "xwexplorer.panel.diffAllTaxonomy";
    public static final String PANEL_DIFF_ALL_TAXONOMY_DESC = "xwexplorer.panel.diffAllTaxonomyDesc";
    /**
     * The instance diff keys follow the taxonomy pattern but have no "All" variant, so only
     * diffInstance and diffInstanceReport exist with their Desc keys.
     */
    public static final String PANEL_DIFF_INSTANCE = "xwexplorer.panel.diffInstance";
    public static final String PANEL_DIFF_INSTANCE_DESC = "xwexplorer.panel.diffInstanceDesc";
    public static final String PANEL_DIFF_INSTANCE_REPORT = "xwexplorer.panel.diffInstanceReport";
    public static final String PANEL_DIFF_INSTANCE_REPORT_DESC = "xwexplorer.panel.diffInstanceReportDesc";
    public static final String PANEL_VIEW_TEXT = "xwexplorer.panel.viewText";
    public static final String PANEL_VIEW_TEXT_DESC = "xwexplorer.panel.viewTextDesc";
    /**
     * The stem is "createExtendedTaxonomy", while the bare taxonomy action above uses
     * "newTaxonomy"; these are distinct keys.
     */
    public static final String PANEL_CREATE_EXTENDED_TAXONOMY = "xwexplorer.panel.createExtendedTaxonomy";
    public static final String PANEL_CREATE_EXTENDED_TAXONOMY_DESC = "xwexplorer.panel.createExtendedTaxonomyDesc";
    public static final String PANEL_CREATE_INSTANCE = "xwexplorer.panel.createInstance";
    public static final String PANEL_CREATE_INSTANCE_DESC = "xwexplorer.panel.createInstanceDesc";
    /**
     * The create-and-open keys are separate entries from the plain create keys above, even though
     * the stems overlap: "createAndOpenInstance" is not derived from "createInstance" at run time.
     */
    public static final String PANEL_CREATE_AND_OPEN_EXTENDED_TAXONOMY = "xwexplorer.panel.createAndOpenExtendedTaxonomy";
    public static final String PANEL_CREATE_AND_OPEN_EXTENDED_TAXONOMY_DESC = "xwexplorer.panel.createAndOpenExtendedTaxonomyDesc";
    public static final String PANEL_CREATE_AND_OPEN_INSTANCE = "xwexplorer.panel.createAndOpenInstance";
    public static final String PANEL_CREATE_AND_OPEN_INSTANCE_DESC = "xwexplorer.panel.createAndOpenInstanceDesc";
    /**
     * The fixLinks stem appears under two segments in this class: here as
     * "xwexplorer.panel.fixLinks" and further down as "xwexplorer.label.fixLinks", which are two
     * different entries.
     */
    public static final String PANEL_FIX_LINKS = "xwexplorer.panel.fixLinks";
    public static final String PANEL_FIX_LINKS_DESC = "xwexplorer.panel.fixLinksDesc";
    public static final String PANEL_SEARCH_DOCUMENT = "xwexplorer.panel.searchDocument";
    public static final String PANEL_SEARCH_DOCUMENT_DESC = "xwexplorer.panel.searchDocumentDesc";
    /**
     * The key stem is "newTaxonomy" and its partner is "newTaxonomyDesc".
     */
    public static final String PANEL_NEW_TAXONOMY = "xwexplorer.panel.newTaxonomy";
    public static final String PANEL_NEW_TAXONOMY_DESC = "xwexplorer.panel.newTaxonomyDesc";
    /**
     * "makeFolder" here and "createFolder" just below are different keys, each with its own Desc
     * partner, so editing one entry leaves the other unchanged.
     */
    public static final String PANEL_MAKE_FOLDER = "xwexplorer.panel.makeFolder";
    public static final String PANEL_MAKE_FOLDER_DESC = "xwexplorer.panel.makeFolderDesc";
    public static final String PANEL_CREATE_FOLDER = "xwexplorer.panel.createFolder";
    public static final String PANEL_CREATE_FOLDER_DESC = "xwexplorer.panel.createFolderDesc";
    /**
     * The stem is plural, "removeFiles".
     */
    public static final String PANEL_REMOVE_FILES = "xwexplorer.panel.removeFiles";
    public static final String PANEL_REMOVE_FILES_DESC = "xwexplorer.panel.removeFilesDesc";
    public static final String PANEL_EDIT_TARGET_NAMESPACE = "xwexplorer.panel.editTargetNamespace";
    public static final String PANEL_EDIT_TARGET_NAMESPACE_DESC = "xwexplorer.panel.editTargetNamespaceDesc";
    public static final String PANEL_EDIT_DESCRIPTION = "xwexplorer.panel.editDescription";
    public static final String PANEL_EDIT_DESCRIPTION_DESC = "xwexplorer.panel.editDescriptionDesc";
    /**
     * The singular "renameFile" and the plural "renameFiles" below differ only by a trailing "s",
     * so a one-letter slip in either string points to the other entry.
     */
    public static final String PANEL_RENAME_FILE = "xwexplorer.panel.renameFile";
    public static final String PANEL_RENAME_FILE_DESC = "xwexplorer.panel.renameFileDesc";
    /**
     * The stem here is singular, "changeReference"; the label and message keys below use plural
     * "changeReferences" and "changingReferences".
     */
    public static final String PANEL_CHANGE_REFERENCE = "xwexplorer.panel.changeReference";
    public static final String PANEL_CHANGE_REFERENCE_DESC = "xwexplorer.panel.changeReferenceDesc";
    public static final String PANEL_RENAME_FILES = "xwexplorer.panel.renameFiles";
    public static final String PANEL_RENAME_FILES_DESC = "xwexplorer.panel.renameFilesDesc";
    /**
     * As with renameFile and renameFiles, "editTargetNamespaces" differs from
     * "editTargetNamespace" above only by the final "s".
     */
    public static final String PANEL_EDIT_TARGET_NAMESPACES = "xwexplorer.panel.editTargetNamespaces";
    public static final String PANEL_EDIT_TARGET_NAMESPACES_DESC = "xwexplorer.panel.editTargetNamespacesDesc";

    /**
     * Option keys share the "xwexplorer.option.explorer." prefix. The ones split over two lines
     * are split only for width, and the key string is unchanged.
     */
    public static final String OPTION_EXPLORER_NAME = "xwexplorer.option.explorer.name";
    /**
     * The name and desc keys sit directly under "xwexplorer.option.explorer."; the longer keys
     * below add a camel-case word instead.
     */
    public static final String OPTION_EXPLORER_DESC = "xwexplorer.option.explorer.desc";
    public static final String OPTION_EXPLORER_LOAD = "xwexplorer.option.explorer.load";
    public static final String OPTION_EXPLORER_LOAD_OTHER_FILES =
        "xwexplorer.option.explorer.loadOtherFiles";
    public static final String OPTION_EXPLORER_PROCESS_LOCATOR_REFERENCES =
        "xwexplorer.option.explorer.processLocatorReferences";
    public static final String OPTION_EXPLORER_LOAD_REMOTE_FILES =
        "xwexplorer.option.explorer.loadRemoteFiles";
    /**
     * This key adds a further dotted segment, "tool.enabled", so it is the only option key with
     * five dot-separated parts.
     */
    public static final String OPTION_EXPLORER_TOOL_ENABLED =
        "xwexplorer.option.explorer.tool.enabled";

    /**
     * Menu keys use the "xwexplorer.menu." prefix, and each stem is the constant name in camel
     * case, for example MENU_ADD_RSS_FILE gives "addRssFile".
     */
    public static final String MENU_EXPLORER = "xwexplorer.menu.explorer";
    public static final String MENU_LAUNCH_EXPLORER = "xwexplorer.menu.launchExplorer";
    public static final String MENU_SEARCH_FILES = "xwexplorer.menu.searchFiles";
    public static final String MENU_ADD_SEARCH_FOLDER = "xwexplorer.menu.addSearchFolder";
    public static final String MENU_ADD_RSS_FILE = "xwexplorer.menu.addRssFile";
    public static final String MENU_ADD_ANY_FILE = "xwexplorer.menu.addAnyFile";
    public static final String MENU_UPDATE_FILES = "xwexplorer.menu.updateFiles";
    /**
     * MENU_REMOVE_FROM_VIEW, MENU_RESTORE_VIEW and MENU_REMOVE_LINKBASES_FROM_VIEW have three
     * distinct stems that all end in "View".
     */
    public static final String MENU_REMOVE_FROM_VIEW = "xwexplorer.menu.removeFromView";
    public static final String MENU_RESTORE_VIEW = "xwexplorer.menu.restoreView";
    public static final String MENU_REMOVE_LINKBASES_FROM_VIEW = "xwexplorer.menu.removeLinkbasesFromView";
    public static final String MENU_CREATE = "xwexplorer.menu.create";
    public static final String MENU_ADD_PROJECT = "xwexplorer.menu.addProject";
    public static final String MENU_SELECT_DOCUMENT = "xwexplorer.menu.selectDocument";
    /**
     * The stem "removeBackupFolder" is also used under the msg segment, as
     * "xwexplorer.msg.removeBackupFolder"; the two are separate entries.
     */
    public static final String MENU_REMOVE_BACKUP_FOLDER = "xwexplorer.menu.removeBackupFolder";
    public static final String MENU_SEARCH_INSTANCE = "xwexplorer.menu.searchInstance";

    /**
     * Label keys use the "xwexplorer.label." prefix; several stems repeat action or menu stems,
     * such as fixLinks and addProject, under this segment.
     */
    public static final String LABEL_EXPLORER_TITLE = "xwexplorer.label.explorerTitle";
    public static final String LABEL_UNKNOWN = "xwexplorer.label.unknown";
    public static final String LABEL_OUTPUT_FOLDER = "xwexplorer.label.outputFolder";
    public static final String LABEL_FILE_TYPE = "xwexplorer.label.fileType";
    public static final String LABEL_MOVE_FILES = "xwexplorer.label.moveFiles";
    public static final String LABEL_COPY_FILES = "xwexplorer.label.copyFiles";
    /**
     * "xwexplorer.label.addProject" and "xwexplorer.menu.addProject" share a stem but are separate
     * entries because their segments differ.
     */
    public static final String LABEL_ADD_PROJECT = "xwexplorer.label.addProject";
    public static final String LABEL_EDIT_PROJECT = "xwexplorer.label.editProject";
    public static final String LABEL_TAXONOMY_SCHEMA = "xwexplorer.label.taxonomySchema";
    public static final String LABEL_XBRL_FILES = "xwexplorer.label.xbrlFiles";
    public static final String LABEL_XML_FILES = "xwexplorer.label.xmlFiles";
    public static final String LABEL_FIX_LINKS = "xwexplorer.label.fixLinks";
    /**
     * The key is spelled "nonExistentFile" with a capital E, which the constant name NONEXISTENT
     * does not show; a matching entry must use this exact spelling.
     */
    public static final String LABEL_NONEXISTENT_FILE = "xwexplorer.label.nonExistentFile";
    /**
     * The key ends in "chooseAnotherFileToFixLink", singular, unlike the constant name. The key
     * string is what has to match the resource entry, so it cannot be brought in line with the
     * constant name without changing the entry as well.
     */
    public static final String LABEL_CHOOSE_ANOTHER_FILE_TO_FIX_LINKS = "xwexplorer.label.chooseAnotherFileToFixLink";
    /**
     * The stem is plural, "changeReferences", unlike the singular "changeReference" of the panel
     * action.
     */
    public static final String LABEL_CHANGE_REFERENCES = "xwexplorer.label.changeReferences";
    public static final String LABEL_SEARCH_BY_DOCUMENT_NAME = "xwexplorer.label.searchByDocumentName";
    /**
     * This key ends in "Desc" but has no bare "searchByDocument" partner; it pairs with
     * LABEL_SEARCH_BY_DOCUMENT_NAME as name and description variants.
     */
    public static final String LABEL_SEARCH_BY_DOCUMENT_DESC = "xwexplorer.label.searchByDocumentDesc";
    /**
     * The ELEM and ITEM groups each have name, label and ref keys; only the item group adds a
     * fourth, "searchByItemValue".
     */
    public static final String LABEL_SEARCH_BY_ELEM_NAME = "xwexplorer.label.searchByElemName";
    public static final String LABEL_SEARCH_BY_ELEM_LABEL = "xwexplorer.label.searchByElemLabel";
    public static final String LABEL_SEARCH_BY_ELEM_REF = "xwexplorer.label.searchByElemRef";
    public static final String LABEL_SEARCH_BY_ITEM_NAME = "xwexplorer.label.searchByItemName";
    public static final String LABEL_SEARCH_BY_ITEM_LABEL = "xwexplorer.label.searchByItemLabel";
    public static final String LABEL_SEARCH_BY_ITEM_REF = "xwexplorer.label.searchByItemRef";
    public static final String LABEL_SEARCH_BY_ITEM_VALUE = "xwexplorer.label.searchByItemValue";
    /**
     * "searchInvert" is a single label key beside the searchBy keys, with no searchBy prefix.
     */
    public static final String LABEL_SEARCH_INVERT = "xwexplorer.label.searchInvert";
    public static final String LABEL_MODIFY = "xwexplorer.label.modify";
    public static final String LABEL_PRE_PROCESSING = "xwexplorer.label.preProcessing";
    public static final String LABEL_POST_PROCESSING = "xwexplorer.label.postProcessing";
    public static final String LABEL_SEARCH_FOLDER = "xwexplorer.label.searchFolder";
    public static final String LABEL_RSS_FILE = "xwexplorer.label.rssFile";

    /**
     * Message keys use the "xwexplorer.msg." prefix.
     */
    public static final String MSG_SELECT_ITEM = "xwexplorer.msg.selectItem";
    public static final String MSG_NO_XBRL_FILES = "xwexplorer.msg.noXbrlFiles";
    public static final String MSG_ADD_FOLDER = "xwexplorer.msg.addFolder";
    public static final String MSG_SELECT_SCHEMA = "xwexplorer.msg.selectSchema";
    public static final String MSG_FAILED_TO_SEARCH_FILES = "xwexplorer.msg.failedToSearchFiles";
    /**
     * MSG_CAN_DELETE_FILES and MSG_CAN_DELETE_PROJECTS are spaced apart in the class, but the
     * order of declarations has no effect.
     */
    public static final String MSG_CAN_DELETE_FILES = "xwexplorer.msg.canDeleteFiles";
    public static final String MSG_CHANGE_REFERENCE = "xwexplorer.msg.changeReference";
    public static final String MSG_CAN_DELETE_PROJECTS = "xwexplorer.msg.canDeleteProjects";
    /**
     * The four canNot...FileOrFolder keys share the suffix "FileOrFolder", and the read-only
     * variant inserts "ReadOnly" before it.
     */
    public static final String MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER = "xwexplorer.msg.canNotOperateFileOrFolder";
    public static final String MSG_CAN_NOT_OPERATE_READ_ONLY_FILE_OR_FOLDER = "xwexplorer.msg.canNotOperateReadOnlyFileOrFolder";
    public static final String MSG_CAN_NOT_CREATE_FILE_OR_FOLDER = "xwexplorer.msg.canNotCreateFileOrFolder";
    public static final String MSG_CAN_NOT_DELETE_FILE_OR_FOLDER = "xwexplorer.msg.canNotDeleteFileOrFolder";
    public static final String MSG_FILE_OR_FOLDER_EXISTS = "xwexplorer.msg.fileOrFolderExists";
    public static final String MSG_PROJECT_EXISTS = "xwexplorer.msg.projectExists";
    public static final String MSG_CHANGING_REFERENCES = "xwexplorer.msg.changingReferences";
    /**
     * A "Comp" suffix marks a second key beside a base message, as with changingReferences and
     * changingReferencesComp; the editing, searchDocument and loadingProjectData stems follow the
     * same pattern.
     */
    public static final String MSG_CHANGING_REFERENCES_COMP = "xwexplorer.msg.changingReferencesComp";
    public static final String MSG_EDITING_FILES = "xwexplorer.msg.editingFiles";
    public static final String MSG_EDITING_FILES_COMP = "xwexplorer.msg.editingFilesComp";
    public static final String MSG_FAILED_TO_CHANGE_REFERENCES = "xwexplorer.msg.failedToChangeReferences";
    public static final String MSG_FAILED_TO_EDIT_FILES = "xwexplorer.msg.failedToEditFiles";
    public static final String MSG_FILE_MODIFIED = "xwexplorer.msg.fileModified";
    public static final String MSG_LINKS_NOT_FIXED = "xwexplorer.msg.linksNotFixed";
    public static final String MSG_NO_CANDIDATE_FOUND = "xwexplorer.msg.noCandidateFound";
    public static final String MSG_ALTERNATIVE_AUTOMATICALLY_CHOSEN = "xwexplorer.msg.alternativeAutomaticallyChosen";
    public static final String MSG_CHOOSE_ALTERNATIVE = "xwexplorer.msg.chooseAlternative";
    /**
     * The search-document stem has three keys: the base, "Result" and "Comp".
     */
    public static final String MSG_SEARCH_DOCUMENT = "xwexplorer.msg.searchDocument";
    public static final String MSG_SEARCH_DOCUMENT_RESULT = "xwexplorer.msg.searchDocumentResult";
    public static final String MSG_SEARCH_DOCUMENT_COMP = "xwexplorer.msg.searchDocumentComp";
    public static final String MSG_ONLY_PART_OF_REFERENCES_DISPLAYED = "xwexplorer.msg.onlyPartOfReferencesDisplayed";
    public static final String MSG_ENABLE_SEARCH_OPTION = "xwexplorer.msg.enableSearchOption";
    public static final String MSG_OUT_OF_PROJECT = "xwexplorer.msg.outOfProject";
    public static final String MSG_BROKEN_LINK = "xwexplorer.msg.brokenLink";
    public static final String MSG_FOLDER_NOT_FOUND = "xwexplorer.msg.folderNotFound";
    /**
     * The copy and move keys differ only in their verb, "canNotCopyFolderToDescendant" versus
     * "canNotMoveFolderToDescendant".
     */
    public static final String MSG_CAN_NOT_COPY_FOLDER_TO_DESCENDANT = "xwexplorer.msg.canNotCopyFolderToDescendant";
    public static final String MSG_CAN_NOT_MOVE_FOLDER_TO_DESCENDANT = "xwexplorer.msg.canNotMoveFolderToDescendant";
    public static final String MSG_CAN_NOT_REF_SAME_NS_SCHEMAS = "xwexplorer.msg.canNotRefSameNsSchemas";
    public static final String MSG_DUPLICATE_DOCUMENTS = "xwexplorer.msg.duplicateDocuments";
    /**
     * Four backup-folder message keys follow: removeBackupFolder, backupFolderRemoved,
     * backupFolderNotRemoved and backupFolderNotExist.
     */
    public static final String MSG_REMOVE_BACKUP_FOLDER = "xwexplorer.msg.removeBackupFolder";
    public static final String MSG_BACKUP_FOLDER_REMOVED = "xwexplorer.msg.backupFolderRemoved";
    public static final String MSG_BACKUP_FOLDER_NOT_REMOVED = "xwexplorer.msg.backupFolderNotRemoved";
    public static final String MSG_BACKUP_FOLDER_NOT_EXIST = "xwexplorer.msg.backupFolderNotExist";
    public static final String MSG_LOADING_PROJECT_DATA = "xwexplorer.msg.loadingProjectData";
    /**
     * The saving key has no "Comp" partner in this class, while the loading key has one on the
     * next line.
     */
    public static final String MSG_SAVING_PROJECT_DATA = "xwexplorer.msg.savingProjectData";
    public static final String MSG_LOADING_PROJECT_DATA_COMP = "xwexplorer.msg.loadingProjectDataComp";
    public static final String MSG_UPDATE_FILES = "xwexplorer.msg.updateFiles";
    /**
     * The two enable keys take their stems from "loadRemoteFiles" and "uriMapCache" with "enable"
     * in front; the first matches the option stem of OPTION_EXPLORER_LOAD_REMOTE_FILES.
     */
    public static final String MSG_ENABLE_LOAD_REMOTE_FILES = "xwexplorer.msg.enableLoadRemoteFiles";
    public static final String MSG_ENABLE_URI_MAP_CACHE = "xwexplorer.msg.enableUriMapCache";
    /**
     * This is the last message key; because every field is a constant, a new key only needs one
     * more declaration here.
     */
    public static final String MSG_TOO_MANY_TAXONOMIES = "xwexplorer.msg.tooManyTaxonomies";
}
