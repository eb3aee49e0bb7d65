/*
 * Holds the string keys that the Swing user interface uses to look up display text in a resource
 * bundle, together with the bundle's base name. Every constant except RESOURCE_NAME is a string
 * literal, so the compiler copies its value into each class that reads it, and those classes must
 * be recompiled whenever a key changes. The class has no methods or state. Callers pass
 * RESOURCE_NAME to the bundle loader and then one of these keys to fetch a localized string. The
 * text a key shows lives only in the properties files, so a key here and its entry there have to
 * stay spelled the same.
 */
package com.belnonex.xml.xbrl.swing.xwand.res;

/**
 * Being abstract only stops direct instantiation; the implicit constructor is still public, so a
 * subclass can exist and would see every constant unqualified. Reading a literal constant does not
 * initialize the class, because it is a compile-time constant. RESOURCE_NAME is different: reading
 * it runs class initialization and the package lookup. Lookup uses the key string exactly as
 * written, never the constant's name, and several keys do not follow their constant's name letter
 * for letter, so search the bundle by the string value.
 */
public abstract class SwingXWandResourceKeys
{
	/**
	 * The bundle base name is built from this class's own package when the class initializes,
	 * giving "com.belnonex.xml.xbrl.swing.xwand.res" + ".SwingXWandResource". Moving the class to
	 * another package changes this name, so the properties files must move with it. The value is
	 * computed rather than a literal, so callers read it at run time instead of having it copied
	 * in.
	 */
	public static final String RESOURCE_NAME = 
		SwingXWandResourceKeys.class.getPackage().getName() + ".SwingXWandResource";

	/**
	 * Keys for column headers. The caller that builds a table model decides which columns exist
	 * and fetches these texts; nothing here links a key to a column index.
	 */
	public static final String TABLE_HEADER_LANGUAGE =
		"tableHeader.language";
    public static final String TABLE_HEADER_TEXT =
		"tableHeader.text";
	public static final String TABLE_HEADER_ATTR_NAME =
		"tableHeader.attrNname";
	public static final String TABLE_HEADER_ATTR_VALUE =
		"tableHeader.attrValue";

	/**
	 * Keys under the "panel.title." prefix name panel and dialog titles. Renaming one means
	 * changing the same key in every locale's properties file, or that lookup finds no entry.
	 */
	public static final String PANEL_TITLE_DOCUMENTATION =
		"panel.title.documentation";
	public static final String PANEL_TITLE_SUB_GROUP =
		"panel.title.subGroup";
	public static final String PANEL_TITLE_BASIC_ATTR =
		"panel.title.basicAttr";
	public static final String PANEL_TITLE_OTHER_ATTR =
		"panel.title.otherAttr";
	public static final String PANEL_TITLE_BASIC_ATTR_SUM =
		"panel.title.basicAttrSum";
	public static final String PANEL_TITLE_CONTENT_MODEL =
		"panel.title.contentModel";

	/**
	 * Create and edit dialogs get separate keys, for example PANEL_TITLE_NEW_ROLE_TYPE and
	 * PANEL_TITLE_EDIT_ROLE_TYPE, so each locale can word the two titles differently while one
	 * form serves both modes.
	 */
	public static final String PANEL_TITLE_CONFIRMATION =
		"panel.title.confirmation";
	public static final String PANEL_TITLE_NEW_ROLE_TYPE =
		"panel.title.newRoleType";
	public static final String PANEL_TITLE_EDIT_ROLE_TYPE =
		"panel.title.editRoleType";
	public static final String PANEL_TITLE_NEW_ARCROLE_TYPE =
		"panel.title.newRrcroleType";
	public static final String PANEL_TITLE_EDIT_ARCROLE_TYPE =
		"panel.title.editRrcroleType";
	public static final String PANEL_TITLE_NEW_DOCUMENTATION =
		"panel.title.newDocumentation";
	public static final String PANEL_TITLE_EDIT_DOCUMENTATION =
		"panel.title.editDocumentation";

	public static final String PANEL_TITLE_NEW_USER_ATTR =
		"panel.title.newUserAttr";
	public static final String PANEL_TITLE_EDIT_USER_ATTR =
		"panel.title.editUserAttr";
	public static final String PANEL_TITLE_LABEL_VIEW =
		"panel.title.labelView";
    public static final String PANEL_TITLE_QNAME_VIEW =
        "panel.title.qNameView";
	public static final String PANEL_TITLE_NEW_URIMAP =
		"panel.title.newURIMap";
	public static final String PANEL_TITLE_EDIT_URIMAP =
		"panel.title.editURIMap";
	public static final  String PANEL_TITLE_LABEL_COLUMN =
		"panel.title.labelColumn";
	/**
	 * This key has no "title." segment even though it sits among the title keys. The constant's
	 * name prefix does not predict the key's path, so check the string before grouping entries in
	 * the bundle.
	 */
	public static final String PANEL_BASE_SCHEMA =
		"panel.baseSchema";
	public static final String PANEL_TITLE_NEW_GENERIC_LABEL =
		"panel.title.newGenericLabel";
	public static final String PANEL_TITLE_EDIT_GENERIC_LABEL =
		"panel.title.editGenericLabel";
	public static final String PANEL_TITLE_REFERENCE_COLUMN =
		"panel.title.partColumn";
	public static final String PANEL_TITLE_LOCATOR =
		"panel.title.locator";
	public static final String PANEL_TITLE_ARC =
		"panel.title.arc";
	public static final String PANEL_TITLE_XLDECL =
		"panel.title.xlDecl";
	public static final String PANEL_TITLE_LINKBASE_SYS_ID_ =
		"panel.ltitle.inkbaseSysId";
	public static final String PANEL_TITLE_TERMINATE_CONNECTION =
		"panel.title.terminateConnection";

	/**
	 * These five keys sit directly under "panel." with no "title." segment, and their bundle
	 * entries must sit there too.
	 */
	public static final String PANEL_ARC_P_TO_C =
		"panel.arcptoc";
	public static final String PANEL_LOC_P =
		"panel.locp";
	public static final String PANEL_LOC_C =
		"panel.locc";
	public static final String PANEL_LINK_P =
		"panel.linkp";
	public static final String PANEL_LINK_C =
		"panel.linkc";

	/**
	 * This key starts with "swing.panel.", unlike its neighbours, so its bundle entry needs that
	 * full prefix.
	 */
	public static final String PANEL_PROPERTY =
		"swing.panel.property";

	/**
	 * Create and edit pairs for user-defined XLink declarations, resources and arcs, following the
	 * same two-key pattern as the role type dialogs above.
	 */
	public static final String PANEL_TITLE_NEW_USER_XLINK_DECL =
		"panel.title.newUserXLinkDecl";
	public static final String PANEL_TITLE_EDIT_USER_XLINK_DECL =
		"panel.title.editUserXLinkDecl";
	public static final String PANEL_TITLE_NEW_USER_RESOURCE =
		"panel.title.newUserResource";
	public static final String PANEL_TITLE_EDIT_USER_RESOURCE =
		"panel.title.editUserResource";
	public static final String PANEL_TITLE_NEW_USER_ARC =
		"panel.title.newUserArc";
	public static final String PANEL_TITLE_EDIT_USER_ARC =
		"panel.title.editUserArc";

	/**
	 * Keys under "label." give captions for fields and choices. Some concepts also have a key
	 * under "xwand.swing." further down, such as LABEL_LOCAL_NAME and labelLocalName; those are
	 * separate entries, so editing one text leaves the other as it was.
	 */
	public static final String LABEL_DEF_ATTR_NAME =
		"label.defAttrName";
	public static final String LABEL_DEF_ELEM_NAME =
		"label.defElemName";
	public static final String LABEL_NS_URI =
		"label.nsURI";
	public static final String LABEL_LOCAL_NAME =
		"label.localName";
	public static final String LABEL_ATTR_VALUE =
		"label.attrValue";
	public static final String LABEL_TAXONOMY =
		"label.taxonomy";
	public static final String LABEL_SCHEMA =
		"label.schema";
	public static final String LABEL_BASE_SCHEMA =
		"label.baseSchema";
	public static final String LABEL_INSTANCE =
		"label.instance";
	public static final String LABEL_LINKBASE =
		"label.linkbase";
	public static final String LABEL_PRESENTATION =
		"label.presentation";
	public static final String LABEL_CALCULATION =
		"label.calculation";
	public static final String LABEL_DEFINITION =
		"label.definition";
	public static final String LABEL_LABEL =
		"label.label";
	public static final String LABEL_REFERENCE =
		"label.reference";
	public static final String LABEL_USER_LINKBASE =
		"label.userLinkbase";
	public static final String LABEL_MIXED_LINKBASE =
		"label.mixedLinkbase";
	public static final String LABEL_PREFIX =
		"label.prefix";
	public static final String LABEL_TARGET_NAMESPACE =
		"label.targetNamespace";
	public static final String LABEL_SCHEMA_PATH =
		"label.schemaPath";
	public static final String LABEL_INSTANCE_PATH =
		"label.instancePath";
	public static final String LABEL_OPTION =
		"label.option";
	/**
	 * Captions for the find and replace options. Forward and backward each have their own key, so
	 * each direction can be named on its own radio button or menu entry.
	 */
	public static final String LABEL_SEARCH_TARGETS =
		"label.searchTargets";
	public static final String LABEL_DIRECTION =
		"label.direction";
	public static final String LABEL_FIND =
		"label.find";
	public static final String LABEL_REPLACE =
		"label.replace";
	public static final String LABEL_REPLACE_ALL =
		"label.replaceAll";
	public static final String LABEL_WORD =
		"label.word";
	public static final String LABEL_CASE_SENSITIVE =
		"label.caseSensitive";
	public static final String LABEL_FORWARD =
		"label.forward";
	public static final String LABEL_BACKWARD =
		"label.backward";

	/**
	 * The three find-by choices each get a key, so a locale file must define all three or that
	 * choice shows no text.
	 */
	public static final String LABEL_FIND_BY_NAME =
		"label.findByName";
	public static final String LABEL_FIND_BY_LABEL =
		"label.findByLabel";
	public static final String LABEL_FIND_BY_REFERENCE =
		"label.findByReference";

	public static final String LABEL_QNAME =
		"label.qName";
	public static final String LABEL_INVERSE =
		"label.inverse";
	public static final String LABEL_USE_URI_MAP =
		"label.useUriMap";
	public static final String LABEL_USE_CACHE =
		"label.userCache";
	public static final String LABEL_SELECT_ALL =
		"label.selectAll";
	public static final String LABEL_USE_STD_LABEL =
		"label.useStdLabel";

	public static final String LABEL_FILE_SUMMARY =
		"label.fileSummary";
	public static final String LABEL_FILE_TYPE =
		"label.fileType";
	public static final String LABEL_BASE_SCHEMAS =
		"label.baseSchemas";
	public static final String LABEL_LINKBASE_REFS =
		"label.linkbaseRefs";
	public static final String LABEL_DOCUMENTATION =
		"label.documentation";
	public static final String LABEL_DEFINED_XLINK_ROLES =
		"label.definedXLinkRoles";
	public static final String LABEL_SCHEMA_REFS =
		"label.schemaRefs";
	public static final String LABEL_XML_SCHEMA =
		"label.xmlSchema";
	public static final String LABEL_INSTANCE_DOCUMENT =
		"label.instanceDocument";
	public static final String LABEL_FOLDER =
		"label.folder";
	public static final String LABEL_BASE_FOLDER =
		"label.baseFolder";
	public static final String LABEL_FILE =
		"label.file";
	public static final String LABEL_FILE_NAME =
		"label.fileName";
	public static final String LABEL_FILE_OR_URL =
		"label.fileOrURL";
	public static final String LABEL_SORT =
		"label.sort";
	/**
	 * Both keys add a "comment." segment after "label.", so their bundle entries go under
	 * "label.comment." and not directly under "label.".
	 */
	public static final String LABEL_TARGET_NONE =
        "label.comment.targetNone";
	public static final String LABEL_TARGET_NONE_DESC =
        "label.comment.targetNodeDesc";

	/**
	 * Unlike the other label keys, this one is under "xwand.swing.label.", a different branch of
	 * the bundle.
	 */
	public static final String LABEL_GENERIC_LABEL =
		"xwand.swing.label.genericLabel";

	/**
	 * Keys under "button." supply button captions. Each caption text comes from the bundle at run
	 * time, and this class fixes only the key.
	 */
	public static final String BUTTON_ITEM =
		"button.item";
	public static final String BUTTON_TUPLE =
		"button.tuple";
	public static final String BUTTON_NONE =
		"button.none";
	public static final String BUTTON_OTHER =
		"button.other";
	public static final String BUTTON_EDIT =
		"button.edit";
	public static final String BUTTON_ADD =
		"button.add";
	public static final String BUTTON_DELETE =
		"button.delete";
	public static final String BUTTON_EDIT_ANONYMOUS_TYPE =
		"button.editAnonymousType";
	public static final String BUTTON_SYNC_SCHEMA_PATH =
		"button.syncSchemaPath";
	public static final String BUTTON_SYNC_LINKBASE_PATH =
		"button.syncLinkbasePath";
	public static final String BUTTON_SAVE_LINKBASE_IN_SD =
		"button.saveLinkbaseInSD";
	public static final String BUTTON_LOAD_BASE_SCHEMA_IN_SD =
		"button.loadBaseSchemaInSD";
	public static final String BUTTON_EDIT_BASE_SCHEMA_PATH =
		"button.editBaseSchemaPath";
	public static final String BUTTON_CANCEL =
		"button.calcel";
	public static final String BUTTON_CLOSE =
		"button.close";
	public static final String BUTTON_CHANGE_ALL_DOCUMENTS_TO_BE_EDITABLE =
		"button.changeEditabilityOfAllDocuments";
	public static final String BUTTON_MKDIR =
		"button.mkdir";
	public static final String BUTTON_SYNC_FOLDERS =
		"button.syncFolders";
	public static final String BUTTON_ADD_PREFIX =
		"button.addPrefix";
	/**
	 * Save and load use the "xwand.swing.button." branch, so their entries sit apart from the
	 * other "button." keys.
	 */
	public static final String BUTTON_SAVE =
		"xwand.swing.button.save";
	public static final String BUTTON_LOAD =
		"xwand.swing.button.load";

	/**
	 * The only key under the "cbox." prefix.
	 */
	public static final String CBOX_DIR_MAP =
		"cbox.dirMap";

	/**
	 * Lower-camel constant names and the "swing_xwand." prefix do not change how lookup works. The
	 * underscore is part of the key string.
	 */
	public static final String labelBeginning =
		"swing_xwand.labelBeginning";
	public static final String labelContextID =
		"swing_xwand.labelContextID";
	public static final String labelType =
		"swing_xwand.labelType";

	/**
	 * Error texts for child items, kept under the same "swing_xwand." prefix as the labels above.
	 */
	public static final String errInvalidChildItems =
		"swing_xwand.errInvalidChildItems";
	public static final String errMissingRequiredItems =
		"swing_xwand.errMissingRequiredItems";

	/**
	 * The two sorter keys differ only by a trailing "Desc", and the same pattern appears in the
	 * PANE_*_NAME and PANE_*_DESC pairs further down. Each is a separate bundle entry, not a
	 * computed suffix.
	 */
	public static final String sorterElemLabelString =
		"swing_xwand.sorterElemName";
	public static final String sorterElemLabelStringDesc =
		"swing_xwand.sorterElemNameDesc";

	/**
	 * Keys under "msg." hold prompts and validation messages. Any placeholders in the texts, and
	 * the arguments that fill them, are defined in the bundle and by the callers, not here.
	 */
	public static final String MSG_INPUT_PREFIX =
		"msg.inputPrefix";
	public static final String MSG_INPUT_TARGET_NAMESPACE =
		"msg.inputTargetNamespace";
	public static final String MSG_INPUT_SYSID =
		"msg.inputSysId";
	public static final String MSG_INPUT_TARGET_NAMESPACE_OR_SYSID =
		"msg.inputTargetNamespaceOrSysId";
	public static final String MSG_INPUT_WORD =
		"msg.inputWord";
	public static final String MSG_INPUT_ID =
		"msg.inputId";
	public static final String MSG_INPUT_ARCROLE_URI =
		"msg.inputArcroleURI";
	public static final String MSG_INPUT_ROLE_URI =
		"msg.inputRoleURI";
	public static final String MSG_INPUT_TEXT =
		"msg.inputText";
	public static final String MSG_INPUT_LOCAL_NAME =
		"msg.inputLocalName";
	public static final String MSG_INPUT_ATTR_NAME =
		"msg.inputAttrName";
	public static final String MSG_INPUT_ATTR_VALUE =
		"msg.inputAttrValue";
	public static final String MSG_INPUT_ELEM_NAME =
		"msg.inputElemName";
	/**
	 * MSG_CHECK_USED_ON is a single key. Whether its text takes arguments depends on the bundle
	 * entry.
	 */
	public static final String MSG_CHECK_USED_ON =
		"msg.checkUsedOn";
	public static final String MSG_INVALID_URI =
		"msg.invalidURI";
	public static final String MSG_INVALID_SYSID =
		"msg.invalidSysId";
	public static final String MSG_INVALID_PREFIX =
		"msg.invalidPrefix";
	public static final String MSG_INVALID_ID =
		"msg.invalidId";
	public static final String MSG_INVALID_LOCAL_NAME =
		"msg.invalidLocalName";
	public static final String MSG_INVALID_ATTR_VALUE =
		"msg.invalidAttrValue";
	public static final String MSG_UNEXPECTED_ATTR_NAME =
		"msg.invalidAttrName";
	public static final String MSG_UNEXPECTED_ELEM_NAME =
		"msg.invalidElemName";
	public static final String MSG_SAME_PREFIX =
		"msg.samePrefix";
	public static final String MSG_FILE_NOT_FOUND_SPECIFY_ANOTHER =
		"msg.fileNotFoundSpecifyAnother";
	public static final String MSG_CHECK_FIND_OPTION =
		"msg.checkFindOption";
	/**
	 * Two distinct keys for system ID conflicts, so the bundle can give different wording for each
	 * case.
	 */
	public static final String MSG_SAME_SYSID =
		"msg.sameSysId";
	public static final String MSG_DUPLICATE_SYSID =
		"msg.duplicateSysId";
	public static final String MSG_SELECT_PART_ELEMENT =
		"msg.inputPartElement";
	public static final String MSG_SELECT_EDITABLE_SCHEMA =
		"msg.selectEditableSchema";
	public static final String MSG_SELECT_ELEMENT_TARGET =
		"msg.selectElementTarget";
	public static final String MSG_SELECT_TYPE_TARGET =
		"msg.selectTypeTarget";
	public static final String MSG_TRY_FIND_AGAIN =
		"msg.tryFindAgain";
	public static final String MSG_TERMINATE_CONNECTION =
		"msg.terminateConnection";
	public static final String MSG_ATTR_REQUIRED =
		"msg.attrRequired";
	public static final String MSG_URI_MAP_APPLIED =
		"msg.uriMapApplied";
	public static final String MSG_CELL_HAS_MULTIPLE_VALUES =
		"msg.cellHasMultipleValue";

	/**
	 * Keys for the history and comment panes and their message texts, all under "xwand.swing.".
	 * The pane name and description keys come in pairs.
	 */
	public static final String PANE_HISTORY_NAME =
		"xwand.swing.pane.historyName";
	public static final String PANE_HISTORY_DESC =
		"xwand.swing.pane.historyDesc";
	public static final String MSG_CAN_DELETE_ITEMS =
		"xwand.swing.msg.canDeleteItems";
	public static final String PANE_COMMENT_NAME =
		"xwand.swing.pane.commentName";
	public static final String PANE_COMMENT_DESC =
		"xwand.swing.pane.commentDesc";
    public static final String PANE_BASIC_INFO =
        "xwand.swing.pane.basicInfo";
	public static final String MSG_INPUT_TITLE =
		"xwand.swing.msg.inputTitle";
	public static final String MSG_INPUT_CONTENT =
		"xwand.swing.msg.inputContent";
	public static final String MSG_INVALID_DATE =
		"xwand.swing.msg.invalidDate";
	public static final String MSG_INPUT_ISSUER =
		"xwand.swing.msg.inputIssuer";
	public static final String MSG_NO_ASSIGNED =
		"xwand.swing.msg.noAssigned";
	public static final String MSG_INPUT_ASSIGNED =
		"xwand.swing.msg.inputAssigned";
	/**
	 * Comment due-date messages use the "msg.comment." branch.
	 */
	public static final String MSG_COMMENT_OVERDUE =
		"msg.comment.overdue";
	public static final String MSG_COMMENT_REMAINING_TIME =
		"msg.comment.remainingTime";
	public static final String MSG_COMMENT_OVERDUE_COUNT =
		"msg.comment.overdueCount";
	public static final String MSG_COMMENT_REMAINING_TIME_COUNT =
		"msg.comment.remainingTimeCount";
	/**
	 * Each count message has a separate "One" key, so a locale can word a count of one apart from
	 * larger counts. The key is picked by the caller, since this class only holds the strings.
	 */
	public static final String MSG_COMMENT_OVERDUE_COUNT_ONE =
		"msg.comment.overdueCountOne";
	public static final String MSG_COMMENT_REMAINING_TIME_COUNT_ONE =
		"msg.comment.remainingTimeCountOne";
	public static final String MSG_UNRESOLVED_POINTER =
		"msg.comment.unresolvedPointer";
	public static final String MSG_TARGET_NOT_FOUND =
		"msg.comment.targetNotFound";

	/**
	 * Hint texts for the comment editor, under "hint.comment.".
	 */
	public static final String HINT_INPUT_CONTENT_HERE =
		"hint.comment.inputContentHere";
	public static final String HINT_DUE_DATE =
		"hint.comment.dueDate";

	/**
	 * Messages for saving and loading settings. MSG_INVALID_SETTING_FILE is under "xwand.msg."
	 * without "swing", so its entry belongs there.
	 */
	public static final String MSG_SETTING_SAVED =
		"xwand.swing.msg.settingSaved";
	public static final String MSG_SETTING_LOADED =
		"xwand.swing.msg.settingLoaded";
	public static final String MSG_INVALID_SETTING_FILE =
		"xwand.msg.invalidSettingFile";

	/**
	 * Single-word captions such as version, tag and author, used where a bare word is needed.
	 */
	public static final String WORD_VERSION =
        "xwand.swing.word.version";
	public static final String WORD_TAG =
        "xwand.swing.word.tag";
	public static final String WORD_DATE =
        "xwand.swing.word.date";
	public static final String WORD_AUTHOR =
        "xwand.swing.word.author";
	public static final String WORD_COMMENT =
        "xwand.swing.word.comment";
    public static final String WORD_EDITING =
        "xwand.swing.word.editing";
    public static final String WORD_SETTING_FILE =
        "xwand.swing.word.settingFile";

	/**
	 * These prefix, namespace, local name and value captions are separate entries from the
	 * "label." keys with similar names above.
	 */
	public static final String labelPrefix =
        "xwand.swing.labelPrefix";
	public static final String labelNamespaceURI =
        "xwand.swing.labelNamespaceURI";
	public static final String labelLocalName =
        "xwand.swing.labelLocalName";
	public static final String labelValue =
        "xwand.swing.labelValue";

	/**
	 * A separate entry from MSG_INVALID_LOCAL_NAME, so the two messages can be worded differently.
	 */
	public static final String errInvalidLocalName =
		"xwand.swing.errInvalidLocalName";

	public static final String labelPaNone =
        "xwand.swing.labelPaNone";

	public static final String errAttrNameAlreadyUsed =
		"xwand.swing.errAttrNameAlreadyUsed";
	public static final String errInputAttrValue =
		"xwand.swing.errInputAttrValue";

	/**
	 * Captions for switching between the tree and text views of a document.
	 */
	public static final String labelTreeView =
		"xwand.swing.labelTreeView";
	public static final String labelTextView =
		"xwand.swing.labelTextView";

	/**
	 * Captions for the window arrangement commands.
	 */
	public static final String labelTile =
		"xwand.swing.labelTile";
	public static final String labelCascade =
		"xwand.swing.labelCascade";

	public static final String errInvalid =
		"xwand.swing.errInvalid";

	/**
	 * Captions for the add and edit node dialog and its node type choices.
	 */
	public static final String labelAddNode =
		"xwand.swing.labelAddNode";
	public static final String labelEditNode =
		"xwand.swing.labelEditNode";
	public static final String labelElement =
		"xwand.swing.labelElement";
	public static final String labelAttribute =
		"xwand.swing.labelAttribute";
	public static final String labelText =
		"xwand.swing.labelText";
	public static final String labelNodeType =
		"xwand.swing.labelNodeType";

	public static final String labelUseElements =
		"xwand.swing.labelUseElements";
	public static final String labelUseAttributes =
		"xwand.swing.labelUseAttributes";
	public static final String labelChooseElement =
		"xwand.swing.labelChooseElement";

	public static final String errInputText =
		"xwand.swing.errInputText";

	/**
	 * Keys for extended link role display modes, such as role only, definition only, and both
	 * orders. Each mode has its own key, so adding a mode means adding both a constant and a
	 * bundle entry.
	 */
	public static final String labelExtendedLinkRoleView =
		"xwand.swing.labelExtendedLinkRoleView";
	public static final String labelExtendedLinkRoleViewRole =
		"xwand.swing.labelExtendedLinkRoleViewRole";
	public static final String labelExtendedLinkRoleViewDefinition =
		"xwand.swing.labelExtendedLinkRoleViewDefinition";
	public static final String labelExtendedLinkRoleViewRoleAndDefinition =
		"xwand.swing.labelExtendedLinkRoleViewRoleAndDefinition";
	public static final String labelExtendedLinkRoleViewDefinitionAndRole =
		"xwand.swing.labelExtendedLinkRoleViewDefinitionAndRole";
	public static final String labelExtendedLinkRoleViewUseGNL =
		"xwand.swing.labelExtendedLinkRoleViewUseGNL";
	public static final String labelResource =
		"xwand.swing.labelResource";

	//// for FRTAプラグイン

	public static final String dtloENFormat =
		"xwand.swing.frta.2005";

	/**
	 * From here the keys are numbered codes under "xwand.swing.frta.", so the key itself says
	 * nothing about its text. Constants that share a name prefix take consecutive numbers, 101 to
	 * 105 in this group.
	 */
	public static final String daaTitle =
		"xwand.swing.frta.101";
	public static final String daaAbbrev =
		"xwand.swing.frta.102";
	public static final String daaOriginal =
		"xwand.swing.frta.103";
	public static final String daaOK =
		"xwand.swing.frta.104";
	public static final String daaCancel =
		"xwand.swing.frta.105";

	/**
	 * This group takes the numbers 201 to 204.
	 */
	public static final String dacwTitle =
		"xwand.swing.frta.201";
	public static final String dacwWords =
		"xwand.swing.frta.202";
	public static final String dacwOK =
		"xwand.swing.frta.203";
	public static final String dacwCancel =
		"xwand.swing.frta.204";

	/**
	 * This group runs from 301 to 324, 24 keys with no gaps. A new key in this group would take
	 * 325, because reusing a number already used here would make two constants fetch the same
	 * text.
	 */
	public static final String penfNumber =
		"xwand.swing.frta.301";
	public static final String penfPrefix =
		"xwand.swing.frta.302";
	public static final String penfSuffix =
		"xwand.swing.frta.303";
	public static final String penfDefault =
		"xwand.swing.frta.304";
	public static final String penfSelAll =
		"xwand.swing.frta.305";
	public static final String penfClear =
		"xwand.swing.frta.306";
	public static final String penfAlNumOnly =
		"xwand.swing.frta.307";
	public static final String penfCapCase =
		"xwand.swing.frta.308";
	public static final String penfDelFirstUnscore =
		"xwand.swing.frta.309";
	public static final String penfUseAbbrev =
		"xwand.swing.frta.310";
	public static final String penfLimit256 =
		"xwand.swing.frta.311";
	public static final String penfChkIllegalCh =
		"xwand.swing.frta.312";
	public static final String penfDropConnective =
		"xwand.swing.frta.313";
	public static final String penfCapitalizeFCh =
		"xwand.swing.frta.314";
	public static final String penfLC3 =
		"xwand.swing.frta.315";
	public static final String penfAdv =
		"xwand.swing.frta.316";
	public static final String penfConflict =
		"xwand.swing.frta.317";
	public static final String penfSuffCol =
		"xwand.swing.frta.318";
	public static final String penfPrefCol =
		"xwand.swing.frta.319";
	public static final String penfValCol =
		"xwand.swing.frta.320";
	public static final String penfMinus =
		"xwand.swing.frta.321";
	public static final String penfPlus =
		"xwand.swing.frta.322";
	public static final String penfAbbrevCol =
		"xwand.swing.frta.323";
	public static final String penfConnWords =
		"xwand.swing.frta.324";

	/**
	 * This group takes 401 and 402.
	 */
	public static final String tmaWords =
		"xwand.swing.frta.401";
	public static final String tmaAbbrev =
		"xwand.swing.frta.402";

	/**
	 * Number 1000 lies outside the runs above, as does 2005 on dtloENFormat. A new numbered key
	 * must avoid every number already used under this prefix, not only the numbers in its own
	 * group.
	 */
	public static final String errHasInvalidSpace =
		"xwand.swing.frta.1000";

}
