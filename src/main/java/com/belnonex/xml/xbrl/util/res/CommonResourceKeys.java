/*
 * Gathers, as static String fields with no methods, the lookup keys for one resource bundle
 * together with its base name. Every field except RESOURCE_NAME is a literal, grouped by screen
 * area: buttons, menus, confirmations, dialog titles, labels, linkbase kinds, status messages and
 * errors. Keys are plain dotted strings, so a lookup finds an entry only when the text agrees
 * exactly with the entry's key in each bundle variant.
 */
package com.belnonex.xml.xbrl.util.res;

/**
 * Key strings for CommonResource and its locale variants. Field names need not match the key text:
 * buttonRemove maps to "common.buttonDelete" and msgExpanding to "common.msg.extracting". A rename
 * must therefore change the string value together with every bundle's entries, not only the field.
 */
public final class CommonResourceKeys {
	/**
	 * Keeps the bundle class's fully qualified name,
	 * "com.belnonex.xml.xbrl.util.res.CommonResource", as the base name for lookups. The value is
	 * computed at run time, so unlike the keys it is not inlined into
	 * callers.
	 */
	public static final String RESOURCE_NAME = CommonResource.class.getName();

	/**
	 * Compile-time constants are copied into the classes that read them. A changed value takes
	 * effect there only after those classes are recompiled.
	 */
	public static final String buttonOK = "common.buttonOK";
	/**
	 * Like buttonOK above, each key in this button block has the "common.button" prefix followed
	 * by the button's name.
	 */
	public static final String buttonCancel = "common.buttonCancel";
	public static final String buttonNew = "common.buttonNew";
	public static final String buttonAdd = "common.buttonAdd";
	public static final String buttonEdit = "common.buttonEdit";
	public static final String buttonRemove = "common.buttonDelete";
	public static final String buttonMove = "common.buttonMove";
	public static final String buttonClear = "common.buttonClear";
	public static final String buttonDefault = "common.buttonDefault";

	/**
	 * A second pair of button keys with the same "common.button" prefix.
	 */
	public static final String buttonRef = "common.buttonRef";
	public static final String buttonClose = "common.buttonClose";

	/**
	 * Menu keys take the "common.menu" prefix; menuWindow and menuExit, declared further down, use
	 * the same form.
	 */
	public static final String menuFile = "common.menuFile";
	public static final String menuNew = "common.menuNew";
	public static final String menuOpen = "common.menuOpen";
	public static final String menuSave = "common.menuSave";
	public static final String menuSaveAs = "common.menuSaveAs";
	public static final String menuProperty = "common.menuProperty";
	public static final String menuClose = "common.menuClose";
	public static final String menuEdit = "common.menuEdit";
	public static final String menuSearch = "common.menuSearch";
	public static final String menuView = "common.menuView";
	public static final String menuTool = "common.menuTool";
	public static final String menuOption = "common.menuOption";
	public static final String menuHelp = "common.menuHelp";
	public static final String menuVersion = "common.menuVersion";

	/**
	 * These action menu keys keep the "common.menu" prefix of the block above.
	 */
	public static final String menuCompare = "common.menuCompare";
	public static final String menuConvert = "common.menuConvert";
	public static final String menuCreate = "common.menuCreate";
	public static final String menuValidate = "common.menuValidate";

	/**
	 * Confirmation keys use the "common.confirm" prefix.
	 */
	public static final String confirmExit = "common.confirmExit";
	public static final String confirmOverride = "common.confirmOverride";

	/**
	 * Dialog keys join "common.dialog" to the dialog kind: confirm, info, warning or error.
	 */
	public static final String dialogConfirm = "common.dialogConfirm";
	public static final String dialogInfo = "common.dialogInfo";
	public static final String dialogWarning = "common.dialogWarning";
	public static final String dialogError = "common.dialogError";

	/**
	 * Label keys use the "common.label" prefix.
	 */
	public static final String labelURI = "common.labelURI";
	public static final String labelLocalName = "common.labelLocalName";
	public static final String labelValue = "common.labelValue";

	/**
	 * The linkbase keys start with "link." and have no "common." segment, so their bundle entries
	 * sit under a different prefix from every other key here. There is one key per link kind, from
	 * presentation through user.
	 */
	public static final String linkPresentation = "link.presentation";
	public static final String linkCalculation = "link.calculation";
	public static final String linkDefinition = "link.definition";
	public static final String linkLabel = "link.label";
	public static final String linkReference = "link.reference";
	public static final String linkFootnote = "link.footnote";
	public static final String linkUser = "link.user";

	/**
	 * Completion messages use "common.message.", but the suffix does not always match the field
	 * name: msgRepairCompleted reads "repairTaxonomyCompleted", msgKeepCompleted reads
	 * "keepTaxonomyCompleted", and msgCompleted reads "msgCompleted".
	 */
	public static final String msgLoadCompleted = "common.message.loadCompleted";
	public static final String msgSaveCompleted = "common.message.saveCompleted";
	public static final String msgValidationCompleted = "common.message.validationCompleted";
	public static final String msgDeserializeCompleted = "common.message.deserializeCompleted";
	public static final String msgSerializeCompleted = "common.message.serializeCompleted";
	public static final String msgRepairCompleted = "common.message.repairTaxonomyCompleted";
	public static final String msgKeepCompleted = "common.message.keepTaxonomyCompleted";
	public static final String msgImportCompleted = "common.message.importCompleted";
	public static final String msgExportCompleted = "common.message.exportCompleted";
	public static final String msgXbrlInsXsdAdded = "common.message.xbrlInsXsdAdded";
	public static final String msgRootOnlyNotSaved = "common.message.rootOnlyNotSaved";
	public static final String msgCompleted = "common.message.msgCompleted";
	/**
	 * msgCanceled has no "message." segment and uses "common.msgCanceled", so the bundles must
	 * hold it under that shorter form.
	 */
	public static final String msgCanceled = "common.msgCanceled";

	public static final String menuWindow = "common.menuWindow";
	public static final String menuExit = "common.menuExit";
	/**
	 * Error keys in this block join "err" to the name with no dot, as in "common.errFatalError".
	 * The detach errors from errCannotDetachLinkbase on use "common.err." with a dot.
	 */
	public static final String errFatalError = "common.errFatalError";
	public static final String errUnknownHost = "common.errUnknownHost";
	public static final String errJavaVersion = "common.errJavaVersion";
	public static final String errInvalidURI = "common.errInvalidURI";

	/**
	 * Progress messages mix forms: msgNowProcessing is "common.msgNowProcessing", while the rest
	 * use "common.msg.".
	 */
	public static final String msgNowProcessing = "common.msgNowProcessing";
	public static final String msgFileNotFound = "common.msg.fileNotFound";
	public static final String msgExpanding = "common.msg.extracting";
	public static final String msgValidating = "common.msg.validating";
	public static final String msgRemovingLinkbases = "common.msg.removingLinkbases";
	public static final String msgRemovingSchemas = "common.msg.removingSchemas";
	public static final String msgRemovingSchemasLinkbases = "common.msg.removingSchemasLinkbases";
	/**
	 * Each removal result key reuses the "removing" stem of its progress key and adds "Removed".
	 * For example, msgLinkbasesRemoved is "common.msg.removingLinkbasesRemoved", next to
	 * msgRemovingLinkbases at "common.msg.removingLinkbases".
	 */
	public static final String msgLinkbasesRemoved = "common.msg.removingLinkbasesRemoved";
	public static final String msgSchemasRemoved = "common.msg.removingSchemasRemoved";
	public static final String msgSchemasLinkbasesRemoved = "common.msg.removingSchemasLinkbasesRemoved";
	/**
	 * The detach error keys, in singular and plural forms, all use the dotted "common.err."
	 * prefix.
	 */
	public static final String errCannotDetachLinkbase = "common.err.cannotDetachLinkbase";
	public static final String errCannotDetachLinkbases = "common.err.cannotDetachLinkbases";
	public static final String errCannotDetachSchemas = "common.err.cannotDetachSchemas";
	public static final String errCannotDetachSchemasLinkbases = "common.err.cannotDetachSchemasLinkbases";

}
