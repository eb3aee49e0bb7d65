/*
 * Defines the string keys for the inscrt part of the program as public static final String
 * constants, plus RESOURCE_NAME, which holds the name of InstanceCreatorResource in this package.
 * Each key value begins with "inscrt.", and the field-name prefix (com, err, label, menu, msg,
 * tooltip, warn or warning) shows which kind of key it is. Labeled blocks hold commands, errors,
 * labels, menus and messages; after them, mixed keys surround a tooltip block. The class has no
 * methods and no mutable state, so callers need no call order and read the fields by class name.
 * Every key field has a literal initializer, so it is a compile-time constant that referencing
 * classes copy in when they are compiled, while RESOURCE_NAME is computed when this class is
 * initialized.
 */
package com.belnonex.xml.xbrl.inscrt2.res;

/**
 * The class is abstract and declares no constructor, so the compiler supplies a public default
 * one. Nothing can create an instance with new, but a subclass may extend the class and inherit
 * every field. All members are static and public, so a reference such as
 * InstanceCreatorResourceKeys.comAddContext needs no object and works from any package.
 */
public abstract class InstanceCreatorResourceKeys {

	/**
	 * This value comes from the class object, not from a literal. It therefore always equals the
	 * fully qualified name of InstanceCreatorResource, which is referenced here without an import
	 * and so lives in this same package:
	 * "com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResource". Renaming or moving that class
	 * updates this value with no edit here. Because the initializer calls getName(), this field is
	 * not a compile-time constant, and other classes read it at run time.
	 */
	public static final String RESOURCE_NAME = InstanceCreatorResource.class
			.getName();

	// Commands
	public static final String comAddContext = "inscrt.comAddContext";
	/**
	 * Each command key has a literal initializer on a static final String, which makes it a
	 * compile-time constant. Classes that read it copy the text into their own compiled form, so a
	 * change to a value here reaches them only when they are recompiled as well. RESOURCE_NAME is
	 * not affected this way because it is read at run time.
	 */
	public static final String comAddFootnote = "inscrt.comAddFootnote";
	public static final String comAddTuple = "inscrt.comAddTuple";
	public static final String comAddUnit = "inscrt.comAddUnit";
	/**
	 * comEditContext and the comEditMultiContexts key below are two unrelated strings, and nothing
	 * in this class links them. A caller that handles both a single edit and a multiple edit must
	 * choose the exact key itself.
	 */
	public static final String comEditContext = "inscrt.comEditContext";
	/**
	 * 複数のContextをまとめて変更
	 */
	public static final String comEditMultiContexts = "inscrt.comEditMultiContexts";
	public static final String comEditFootnote = "inscrt.comEditFootnote";
	public static final String comEditInstance = "inscrt.comEditInstance";
	public static final String comEditUnit = "inscrt.comEditUnit";
	public static final String comEditValue = "inscrt.comEditValue";
	/**
	 * In this field, as in most others, the value is "inscrt." followed by the field name:
	 * comLinkFootnote gives "inscrt.comLinkFootnote". Renaming the field in an IDE changes only
	 * the identifier, not the literal. The key seen at run time therefore stays the same unless
	 * the string is edited too, and editing only the string changes the key for every user of the
	 * field.
	 */
	public static final String comLinkFootnote = "inscrt.comLinkFootnote";
	public static final String comNewValue = "inscrt.comNewValue";
	/**
	 * String literals are interned, so comPasteContexts compared with == against itself holds. A
	 * key assembled at run time from a variable is a different object, though. For example, with
	 * String p = "inscrt."; the expression p + "comPasteContexts" has equal text but fails ==.
	 * Compare keys with equals when either side may be built at run time.
	 */
	public static final String comPasteContexts = "inscrt.comPasteContexts";
	public static final String comPasteToTable = "inscrt.comPasteToTable";
	public static final String comPasteUnit = "inscrt.comPasteUnit";
	public static final String comRemoveContext = "inscrt.comRemoveContext";
	public static final String comRemoveFootnote = "inscrt.comRemoveFootnote";
	public static final String comRemoveTuple = "inscrt.comRemoveTuple";
	/**
	 * Field order in this class has no effect on any value. Each initializer here is a literal and
	 * does not depend on another field, so comMoveTuple, which sits between two remove keys, could
	 * be placed anywhere without a change in behavior.
	 */
	public static final String comMoveTuple = "inscrt.comMoveTuple";
	public static final String comRemoveUnit = "inscrt.comRemoveUnit";
	public static final String comRemoveNamespace = "inscrt.comRemoveNamespace";
	public static final String comRemoveValue = "inscrt.comRemoveValue";
	/**
	 * Because these values are compile-time constants, they can serve as case labels in a switch
	 * over a String, for example case InstanceCreatorResourceKeys.comSetNil:. RESOURCE_NAME cannot
	 * be used in that way because its initializer calls a method.
	 */
	public static final String comSetNil = "inscrt.comSetNil";
	public static final String comUpdatePrefix = "inscrt.comUpdatePrefix";
	/**
	 * ユーザ定義属性追加
	 */
	public static final String comAddUserAttr = "inscrt.comAddUserAttr";
	/**
	 * ユーザ定義属性編集
	 */
	public static final String comEditUserAttr = "inscrt.comEditUserAttr";
	/**
	 * ユーザ定義属性削除
	 */
	public static final String comRemoveUserAttr = "inscrt.comRemoveUserAttr";

	// Errors
	public static final String errAddItem = "inscrt.errAddItem";
	/**
	 * タプルの追加時に発生するエラー
	 */
	public static final String errAddTuple = "inscrt.errAddTuple";
	/**
	 * タプルの移動時に発生するエラー
	 */
	public static final String errMoveTuple = "inscrt.errMoveTuple";
	/**
	 * Error keys carry the err prefix in both the field name and the value.
	 * errColumnLabelNotFound, errContextColumnLabelNotFound, errCUnitColumnLabelNotFound and
	 * errFootnoteColumnLabelNotFound share only a suffix, so none of them can stand in for
	 * another. Each one is matched only by its full string.
	 */
	public static final String errColumnLabelNotFound = "inscrt.errColumnLabelNotFound";
	public static final String errContextColumnLabelNotFound = "inscrt.errContextColumnLabelNotFound";
	public static final String errContextColumnNotFound = "inscrt.errContextColumnNotFound";
	/**
	 * コンテキストの構成要素のエラー
	 */
	public static final String errContextModel = "inscrt.errContextModel";
	/**
	 * errContextNotFound is separate from errContextModel above and from the errSelectContext keys
	 * further down. The shared word Context in their names does not make their values related, so
	 * a lookup for one never yields another.
	 */
	public static final String errContextNotFound = "inscrt.errContextNotFound";
	public static final String errCreateFolder = "inscrt.errCreateFolder";
	public static final String errCUnitColumnLabelNotFound = "inscrt.errCUnitColumnLabelNotFound";
	public static final String errDifferentUnitType = "inscrt.errDifferentUnitType";
	public static final String errElementNameColumnNotFound = "inscrt.errElementNameColumnNotFound";
	public static final String errElementNotFound = "inscrt.errElementNotFound";
	public static final String errElementURIColumnNotFound = "inscrt.errElementURIColumnNotFound";
	public static final String errFileNotSpecified = "inscrt.errFileNotSpecified";
	public static final String errFootnoteColumnLabelNotFound = "inscrt.errFootnoteColumnLabelNotFound";
	public static final String errImportError = "inscrt.errImportError";
	public static final String errInputIdntifier = "inscrt.errInputIdntifier";
	public static final String errInputScheme = "inscrt.errInputScheme";
	public static final String errInputNumerator = "inscrt.errInputNumerator";
	/**
	 * errInvalid is the shortest of the errInvalid keys, and its value is a prefix of all the
	 * others. A test such as key.startsWith(errInvalid) is true for thirteen values, from
	 * errInvalid itself through errInvalidUnitID. To match exactly this key, compare with equals.
	 */
	public static final String errInvalid = "inscrt.errInvalid";
	public static final String errInvalidClipboardData = "inscrt.errInvalidClipboardData";
	public static final String errInvalidContent = "inscrt.errInvalidContent";
	public static final String errInvalidContextID = "inscrt.errInvalidContextID";
	public static final String errInvalidDate = "inscrt.errInvalidDate";
	public static final String errInvalidLanguage = "inscrt.errInvalidLanguage";
	public static final String errInvalidLocalName = "inscrt.errInvalidLocalName";
	public static final String errInvalidMeasure = "inscrt.errInvalidMeasure";
	public static final String errInvalidMonetaryValue = "inscrt.errInvalidMonetaryValue";
	public static final String errInvalidNamespaceURI = "inscrt.errInvalidNamespaceURI";
	public static final String errInvalidPrefix = "inscrt.errInvalidPrefix";
	public static final String errInvalidValue = "inscrt.errInvalidValue";
	public static final String errInvalidUnitID = "inscrt.errInvalidUnitID";
	public static final String errNoColumnsSpecified = "inscrt.errNoColumnsSpecified";
	/**
	 * errSameIDExists, errSamePrefixExists and errSameURIExists form three separate keys with the
	 * same naming pattern. errSameNameExists, near the end of the class, follows that pattern as a
	 * fourth, and each of them is its own string.
	 */
	public static final String errSameIDExists = "inscrt.errSameIDExists";
	public static final String errSamePrefixExists = "inscrt.errSamePrefixExists";
	public static final String errSameURIExists = "inscrt.errSameURIExists";
	/**
	 * The value of this key is a prefix of the value of errSelectContextOrContextGroupSingle on
	 * the next line. errSelectContext, two lines down, is a prefix of both. As a result,
	 * "inscrt.errSelectContextOrContextGroupSingle".startsWith(errSelectContext) is true. Only
	 * equals tells these three keys apart.
	 */
	public static final String errSelectContextOrContextGroup = "inscrt.errSelectContextOrContextGroup";
	public static final String errSelectContextOrContextGroupSingle = "inscrt.errSelectContextOrContextGroupSingle";
	public static final String errSelectContext = "inscrt.errSelectContext";
	public static final String errSheetSizeUnmatched = "inscrt.errSheetSizeUnmatched";
	public static final String errUnitColumnNotFound = "inscrt.errUnitColumnNotFound";
	/**
	 * 指定された Unit がインスタンス中に見当たらないとき
	 */
	public static final String errUnitNotDefined = "inscrt.errUnitNotDefined";
	/**
	 * errUnitNotFound, errUnitNotDefined above, errUnitNotSpecified below and
	 * errUnitForElementNotDefined near the end are four distinct keys that name units in their
	 * field names. Nothing here relates them, so code must reference the exact field it needs.
	 */
	public static final String errUnitNotFound = "inscrt.errUnitNotFound";
	public static final String errUnitNotSpecified = "inscrt.errUnitNotSpecified";
	/**
	 * errUnregisteredPrefix and errPrefixNotRegistered, which appears later, use the same words in
	 * a different order and have different values. A lookup with one never finds text stored under
	 * the other.
	 */
	public static final String errUnregisteredPrefix = "inscrt.errUnregisteredPrefix";
	public static final String errValueColumnNotFound = "inscrt.errValueColumnNotFound";

	// Labels
	public static final String labelAddNode = "inscrt.labelAddNode";
	/**
	 * Label keys carry the label prefix in name and value. Through labelWeightForMonetaryValues
	 * they are listed mostly in alphabetical order, with some exceptions: labelChangeEntity
	 * follows labelIdentifier, and labelTable follows labelInputTable. Because the order has no
	 * effect, new keys can go anywhere, but keeping them near related keys helps searches.
	 */
	public static final String labelAfterChildren = "inscrt.labelAfterChildren";
	public static final String labelAll = "inscrt.labelAll";
	public static final String labelAllContexts = "inscrt.labelAllContexts";
	public static final String labelAllItems = "inscrt.labelAllItems";
	public static final String labelAllRoles = "inscrt.labelAllRoles";
	public static final String labelAllUnits = "inscrt.labelAllUnits";
	public static final String labelAssets = "inscrt.labelAssets";
	public static final String labelAttribute = "inscrt.labelAttribute";
	public static final String labelAutoContextGroupCreation = "inscrt.labelAutoContextGroupCreation";
	public static final String labelAutoCreation = "inscrt.labelAutoCreation";
	public static final String labelBeforeChildren = "inscrt.labelBeforeChildren";
	public static final String labelBehaviorSameIDExists = "inscrt.labelBehaviorSameIDExists";
	public static final String labelCalcError = "inscrt.labelCalcError";
	public static final String labelCalculation = "inscrt.labelCalculation";
	public static final String labelCalcValue = "inscrt.labelCalcValue";
	public static final String labelChangeID = "inscrt.labelChangeID";
	public static final String labelChooseElement = "inscrt.labelChooseElement";
	public static final String labelChooseInstance = "inscrt.labelChooseInstance";
	public static final String labelChooseTaxonomy = "inscrt.labelChooseTaxonomy";
	public static final String labelChooseTuple = "inscrt.labelChooseTuple";
	public static final String labelColumn = "inscrt.labelColumn";
	public static final String labelColumnDefinition = "inscrt.labelColumnDefinition";
	public static final String labelColumns = "inscrt.labelColumns";
	public static final String labelColumnSetting = "inscrt.labelColumnSetting";
	public static final String labelContent = "inscrt.labelContent";
	public static final String labelContext = "inscrt.labelContext";
	public static final String labelContextClassification = "inscrt.labelContextClassification";
	public static final String labelContextGroups = "inscrt.labelContextGroups";
	public static final String labelContextGroupDetails = "inscrt.labelContextGroupDetails";
	public static final String labelContextInfo = "inscrt.labelContextInfo";
	/**
	 * labelContext and labelContexts differ only by a trailing s, in the field name and in the
	 * value. A slip between the two still compiles and quietly uses the other key. The same holds
	 * for labelUnit and labelUnits, for labelValue and labelValues, and for labelInputtedValue and
	 * labelInputtedValues.
	 */
	public static final String labelContexts = "inscrt.labelContexts";
	public static final String labelCurrentAssets = "inscrt.labelCurrentAssets";
	public static final String labelDate = "inscrt.labelDate";
	/**
	 * Unlike most fields here, the value does not repeat the field name: after the prefix it reads
	 * labelDatePreview. Any entry this key must match therefore has to use that spelling. A text
	 * search for labelDataPreview finds the Java field but not the key.
	 */
	public static final String labelDataPreview = "inscrt.labelDatePreview";
	public static final String labelDecimals = "inscrt.labelDecimals";
	public static final String labelDefaultLabel = "inscrt.labelDefaultLabel";
	public static final String labelDefaultLabelAndValue = "inscrt.labelDefaultLabelAndValue";
	public static final String labelDefinedContexts = "inscrt.labelDefinedContexts";
	public static final String labelDefinition = "inscrt.labelDefinition";
	/**
	 * 分母
	 */
	public static final String labelDenominator = "inscrt.labelDenominator";
	public static final String labelDeselectAll = "inscrt.labelDeselectAll";
	public static final String labelDigits = "inscrt.labelDigits";
	public static final String labelDisplayTupleAccordingToTaxTree = "inscrt.labelDisplayTupleAccordingToTaxTree";
	public static final String labelDisplayTupleChildren = "inscrt.labelDisplayTupleChildren";
	public static final String labelDocumentation = "inscrt.labelDocumentation";
	public static final String labelDuration = "inscrt.labelDuration";
	public static final String labelEditLabel = "inscrt.labelEditLabel";
	public static final String labelEditLink = "inscrt.labelEditLink";
	public static final String labelEditNode = "inscrt.labelEditNode";
	public static final String labelElement = "inscrt.labelElement";
	public static final String labelElementLabel = "inscrt.labelElementLabel";
	public static final String labelElementName = "inscrt.labelElementName";
	public static final String labelElementURI = "inscrt.labelElementURI";
	public static final String labelEnableFormatting = "inscrt.labelEnableFormatting";
	public static final String labelEndDate = "inscrt.labelEndDate";
	public static final String labelEntity = "inscrt.labelEntity";
	public static final String labelExportDest = "inscrt.labelExportDest";
	public static final String labelExportWizard = "inscrt.labelExportWizard";
	/**
	 * The six labelField keys, from labelFieldAbstract through labelFieldUnmatchedPeriodType, sit
	 * together and share the labelField prefix in their values. A startsWith test on
	 * "inscrt.labelField" matches all six and none of the other keys in this class.
	 */
	public static final String labelFieldAbstract = "inscrt.labelFieldAbstract";
	public static final String labelFieldContentModelConstraint = "inscrt.labelFieldContentModelConstraint";
	public static final String labelFieldNoContexts = "inscrt.labelFieldNoContexts";
	public static final String labelFieldNoUnits = "inscrt.labelFieldNoUnits";
	public static final String labelFieldTuple = "inscrt.labelFieldTuple";
	public static final String labelFieldUnmatchedPeriodType = "inscrt.labelFieldUnmatchedPeriodType";
	public static final String labelFilter = "inscrt.labelFilter";
	public static final String labelFixed = "inscrt.labelFixed";
	public static final String labelFootnotes = "inscrt.labelFootnotes";
	public static final String labelForever = "inscrt.labelForever";
	public static final String labelForReport = "inscrt.labelForReport";
	/**
	 * 小数点以下の有効桁数
	 */
	public static final String labelFractionDigits = "inscrt.labelFractionDigits";
	public static final String labelGridTable = "inscrt.labelGridTable";
	public static final String labelGroupingSeparator = "inscrt.labelGroupingSeparator";
	public static final String labelIdentifier = "inscrt.labelIdentifier";
	public static final String labelChangeEntity = "inscrt.labelChangeEntity";
	public static final String labelIgnore = "inscrt.labelIgnore";
	public static final String labelImportClipboard = "inscrt.labelImportClipboard";
	public static final String labelImportFile = "inscrt.labelImportFile";
	public static final String labelImportOption = "inscrt.labelImportOption";
	public static final String labelImportSource = "inscrt.labelImportSource";
	public static final String labelImportWizard = "inscrt.labelImportWizard";
	public static final String labelInputTable = "inscrt.labelInputTable";
	public static final String labelTable = "inscrt.labelTable";
	public static final String labelInputtedValues = "inscrt.labelInputtedValues";
	public static final String labelInstant = "inscrt.labelInstant";
	public static final String labelItem = "inscrt.labelItem";
	/**
	 * labelLabelRole, labelFootnoteRole and labelXLinkRole, along with labelLinkRole,
	 * labelReferenceRole and the later labelRole, are six role-named keys. Each has its own value.
	 * labelLinkRole is not a prefix of labelXLinkRole, because the values start "inscrt.labelL"
	 * and "inscrt.labelX".
	 */
	public static final String labelLabelRole = "inscrt.labelLabelRole";
	public static final String labelFootnoteRole = "inscrt.labelFootnoteRole";
	public static final String labelXLinkRole = "inscrt.labelXLinkRole";
	public static final String labelLang = "inscrt.labelLang";
	public static final String labelLanguage = "inscrt.labelLanguage";
	public static final String labelLeft = "inscrt.labelLeft";
	public static final String labelLine = "inscrt.labelLine";
	public static final String labelLink = "inscrt.labelLink";
	public static final String labelLinkRole = "inscrt.labelLinkRole";
	public static final String labelLocalName = "inscrt.labelLocalName";
	public static final String labelMeasure = "inscrt.labelMeasure";
	public static final String labelMinus = "inscrt.labelMinus";
	public static final String labelName = "inscrt.labelName";
	public static final String labelNamespaceURI = "inscrt.labelNamespaceURI";
	public static final String labelNewGroup = "inscrt.labelNewGroup";
	public static final String labelNil = "inscrt.labelNil";
	public static final String labelNodeType = "inscrt.labelNodeType";
	public static final String labelNonCurrentAssets = "inscrt.labelNonCurrentAssets";
	public static final String labelNone = "inscrt.labelNone";
	public static final String labelNonNumericItems = "inscrt.labelNonNumericItems";
	public static final String labelNumerator = "inscrt.labelNumerator";
	public static final String labelNumericItems = "inscrt.labelNumericItems";
	/**
	 * 出力先
	 */
	public static final String labelOutputDestination = "inscrt.labelOutputDestination";
	/**
	 * labelOverride is a prefix of the values of labelOverrideFootnote, labelOverrideValues and
	 * labelOverrideWhenMatching on the following lines. Prefix matching on it matches four keys,
	 * so select one with equals.
	 */
	public static final String labelOverride = "inscrt.labelOverride";
	public static final String labelOverrideFootnote = "inscrt.labelOverrideFootnote";
	public static final String labelOverrideValues = "inscrt.labelOverrideValues";
	public static final String labelOverrideWhenMatching = "inscrt.labelOverrideWhenMatching";
	public static final String labelPageDefinition = "inscrt.labelPageDefinition";
	public static final String labelPaNone = "inscrt.labelPaNone";
	public static final String labelParenthesis = "inscrt.labelParenthesis";
	public static final String labelPeriod = "inscrt.labelPeriod";
	public static final String labelChangePeriod = "inscrt.labelChangePeriod";
	/**
	 * The value of labelPrecision is a prefix of the value of labelPrecisionDecimals on the next
	 * line. labelDecimals and the later labelDecimalsAttribute and labelUseDecimalsAsScale are
	 * separate keys that do not start with either of them.
	 */
	public static final String labelPrecision = "inscrt.labelPrecision";
	public static final String labelPrecisionDecimals = "inscrt.labelPrecisionDecimals";
	public static final String labelPrefix = "inscrt.labelPrefix";
	public static final String labelPresentation = "inscrt.labelPresentation";
	public static final String labelPreview = "inscrt.labelPreview";
	public static final String labelReferenceRole = "inscrt.labelReferenceRole";
	public static final String labelReportWizard = "inscrt.labelReportWizard";
	public static final String labelRepresentationNagativeValue = "inscrt.labelRepresentationNagativeValue";
	public static final String labelright = "inscrt.labelright";
	public static final String labelScenario = "inscrt.labelScenario";
	public static final String labelSchema = "inscrt.labelSchema";
	public static final String labelScheme = "inscrt.labelScheme";
	public static final String labelSearchTarget = "inscrt.labelSearchTarget";
	public static final String labelSegment = "inscrt.labelSegment";
	public static final String labelSelectableColumns = "inscrt.labelSelectableColumns";
	public static final String labelSelectableContextContextGroup = "inscrt.labelSelectableContextContextGroup";
	public static final String labelSelectableRoles = "inscrt.labelSelectableRoles";
	public static final String labelSelectAllContextGroups = "inscrt.labelSelectAllContextGroups";
	public static final String labelSelectAllContexts = "inscrt.labelSelectAllContexts";
	public static final String labelSelectDisplayType = "inscrt.labelSelectDisplayType";
	public static final String labelSelectedColumns = "inscrt.labelSelectedColumns";
	public static final String labelSelectedContextAndContextGroup = "inscrt.labelSelectedContextAndContextGroup";
	public static final String labelSelectedRoles = "inscrt.labelSelectedRoles";
	public static final String labelSelectRoles = "inscrt.labelSelectRoles";
	public static final String labelShowGroupingSeparator = "inscrt.labelShowGroupingSeparator";
	public static final String labelStartDate = "inscrt.labelStartDate";
	public static final String labelTaskList = "inscrt.labelTaskList";
	public static final String labelTaxonomyTree = "inscrt.labelTaxonomyTree";
	public static final String labelText = "inscrt.labelText";
	public static final String labelTextView = "inscrt.labelTextView";
	public static final String labelTotalAssets = "inscrt.labelTotalAssets";
	public static final String labelTotalLabelAndValue = "inscrt.labelTotalLabelAndValue";
	public static final String labelTreeView = "inscrt.labelTreeView";
	public static final String labelTuple = "inscrt.labelTuple";
	public static final String labelTupleTree = "inscrt.labelTupleTree";
	public static final String labelUnit = "inscrt.labelUnit";
	public static final String labelUnits = "inscrt.labelUnits";
	public static final String labelUnitOfMonetaryValue = "inscrt.labelUnitOfMonetaryValue";
	public static final String labelUseElements = "inscrt.labelUseElements";
	public static final String labelUserSetting = "inscrt.labelUserSetting";
	/**
	 * labelValue is a prefix of many later values: the labelValue keys in this block and others
	 * near the end, such as labelValueView, labelValueFilter and labelValueDetailView. Matching by
	 * prefix on this key catches all of them.
	 */
	public static final String labelValue = "inscrt.labelValue";
	public static final String labelValueCalcValue = "inscrt.labelValueCalcValue";
	public static final String labelValueContext = "inscrt.labelValueContext";
	public static final String labelValueContextLang = "inscrt.labelValueContextLang";
	public static final String labelValueContextUnit = "inscrt.labelValueContextUnit";
	public static final String labelValueDetails = "inscrt.labelValueDetails";
	public static final String labelValueImportSetting = "inscrt.labelValueImportSetting";
	public static final String labelValueLang = "inscrt.labelValueLang";
	public static final String labelValueOnly = "inscrt.labelValueOnly";
	public static final String labelValues = "inscrt.labelValues";
	public static final String labelValueUnit = "inscrt.labelValueUnit";
	public static final String labelWeightForMonetaryValues = "inscrt.labelWeightForMonetaryValues";

	// Menus
	public static final String menuAddField = "inscrt.menuAddField";
	/**
	 * Menu keys carry the menu prefix in name and value. Within this block they do not follow
	 * alphabetical order; for example, menuReverseSign comes before menuAddOtherColumn. Because
	 * order has no effect, that is only a matter of layout.
	 */
	public static final String menuReverseSign = "inscrt.menuReverseSign";
	public static final String menuAddOtherColumn = "inscrt.menuAddOtherColumn";
	public static final String menuAutoColumnResize = "inscrt.menuAutoColumnResize";
	public static final String menuCalculationCheck = "inscrt.menuCalculationCheck";
	public static final String menuUpdateCalculatedValues = "inscrt.menuUpdateCalculatedValues";
	/**
	 * menuAutomaticallyUpdateCalculatedValues and menuUpdateCalculatedValues on the previous line
	 * are independent strings. Neither value is a prefix of the other, so prefix matching cannot
	 * confuse them, but a reference to the wrong field still compiles.
	 */
	public static final String menuAutomaticallyUpdateCalculatedValues = "inscrt.menuAutomaticallyUpdateCalculatedValues";
	public static final String menuChangeContext = "inscrt.menuChangeContext";
	public static final String menuContextGrouping = "inscrt.menuContextGrouping";
	public static final String menuCopyWithHeader = "inscrt.menuCopyWithHeader";
	public static final String menuCustomReport = "inscrt.menuCustomReport";
	public static final String menuDescOptimize = "inscrt.menuDescOptimize";
	public static final String menuDescSelectContext = "inscrt.menuDescSelectContext";
	public static final String menuEditFootnoteLink = "inscrt.menuEditFootnoteLink";
	public static final String menuExport = "inscrt.menuExport";
	public static final String menuGridView = "inscrt.menuGridView";
	public static final String menuHideColumn = "inscrt.menuHideColumn";
	public static final String menuImport = "inscrt.menuImport";
	public static final String menuIndent = "inscrt.menuIndent";
	public static final String menuValueFormatting = "inscrt.menuValueFormatting";
	public static final String menuNewInstance = "inscrt.menuNewInstance";
	public static final String menuOpenInstance = "inscrt.menuOpenInstance";
	public static final String menuOptimize = "inscrt.menuOptimize";
	public static final String menuPrefixSetting = "inscrt.menuPrefixSetting";
	public static final String menuPresentationParentView = "inscrt.menuPresentationParentView";
	public static final String menuQuickReport = "inscrt.menuQuickReport";
	public static final String menuReportInstance = "inscrt.menuReportInstance";
	public static final String menuSelectContext = "inscrt.menuSelectContext";
	/**
	 * menuSelectContext, menuSelectSingleContext and menuSelectContextOrContextGroup show the same
	 * prefix relation as the errSelect keys. "inscrt.menuSelectContext" is a prefix of
	 * "inscrt.menuSelectContextOrContextGroup" but not of "inscrt.menuSelectSingleContext".
	 */
	public static final String menuSelectSingleContext = "inscrt.menuSelectSingleContext";
	public static final String menuSelectContextOrContextGroup = "inscrt.menuSelectContextOrContextGroup";
	public static final String menuSetNil = "inscrt.menuSetNil";
	public static final String menuShowElemDeclAttrs = "inscrt.menuShowElemDeclAttrs";
	public static final String menuShowAllContextsOnly = "inscrt.menuShowAllContextsOnly";
	/**
	 * The three menuMove keys on this line and the next two sit beside comMoveTuple and
	 * errMoveTuple in their own blocks. All five are separate strings, and a change to one leaves
	 * the others as they are.
	 */
	public static final String menuMoveIntoThisTuple = "inscrt.menuMoveIntoThisTuple";
	public static final String menuMoveBeforeThisTuple = "inscrt.menuMoveBeforeThisTuple";
	public static final String menuMoveAfterThisTuple = "inscrt.menuMoveAfterThisTuple";

	// Messages
	public static final String msgExportCompleted = "inscrt.msgExportCompleted";
	public static final String msgInstanceNotSaved = "inscrt.msgInstanceNotSaved";
	public static final String msgNoNeedToOptimize = "inscrt.msgNoNeedToOptimize";
	public static final String msgOptimizeCompleted = "inscrt.msgOptimizeCompleted";
	/**
	 * The value of msgOutputCompleted is a prefix of the value of msgOutputCompletedAndFile on the
	 * next line. msgExportCompleted, msgOptimizeCompleted and the later msgSaveCompleted and
	 * msgLoadCompleted are unrelated strings that share only the ending Completed.
	 */
	public static final String msgOutputCompleted = "inscrt.msgOutputCompleted";
	public static final String msgOutputCompletedAndFile = "inscrt.msgOutputCompletedAndFile";
	/**
	 * 上書きするかどうか確認するダイアログ用
	 */
	public static final String msgOverwrite = "inscrt.msgOverwrite";
	public static final String msgShowAllContextGroups = "inscrt.msgShowAllContextGroups";

	/**
	 * From here to the end, apart from the tooltip block, the fields mix label, menu, error,
	 * warning and message keys. The prefix of each field name, not its position in the class,
	 * shows its kind. The same rules as above apply: each value starts with "inscrt." and each
	 * field is a compile-time constant.
	 */
	public static final String labelCenter = "inscrt.labelCenter";
	public static final String labelTitle = "inscrt.labelTitle";
	/** 「列を再利用」 */
	public static final String labelReuseColumnDef = "inscrt.labelReuseColumnDef";
	/** 「単位に単釈を含む」 */
	public static final String labelOutputUnitDesc = "inscrt.labelOutputUnitDesc";
	public static final String labelAlign = "inscrt.labelAlign";
	/** 「概要」 */
	public static final String labelDescription = "inscrt.labelDescription";
	public static final String labelOutputInstanceInfo = "inscrt.labelOutputInstanceInfo";
	/** 「出力オプション」 */
	public static final String labelOutputOption = "inscrt.labelOutputOption";
	public static final String labelOutput = "inscrt.labelOutput";
	/** 「出力ファイル形式」 */
	public static final String labelOutputFileType = "inscrt.labelOutputFileType";
	/**
	 * menuCalcResultReport sits among label keys but carries the menu prefix. Code that scans keys
	 * by prefix places it with the menus, not with labelCalcResult a few lines below.
	 */
	public static final String menuCalcResultReport = "inscrt.menuCalcResultReport";
	/** 「誤りのみを出力」 */
	public static final String labelOutputErrorOnly = "inscrt.labelOutputErrorOnly";
	public static final String labelSummary = "inscrt.labelSummary";
	public static final String labelRole = "inscrt.labelRole";
	public static final String labelCalcResult = "inscrt.labelCalcResult";
	/** 「その属性に対応する属性名が既にこの要素で使用されています。
	 * 別の属性名を指定してください。」 */
	public static final String errAttrNameAlreadyUsed="inscrt.errAttrNameAlreadyUsed";
	public static final String errInputAttrValue = "inscrt.errInputAttrValue";
	public static final String errInputText = "inscrt.errInputText";
	public static final String labelFormat = "inscrt.labelFormat";
	public static final String labelValueColumnWidth = "inscrt.labelValueColumnWidth";
	/** 「通常」 */
	public static final String labelNormal = "inscrt.labelNormal";
	/** 「広め」 */
	public static final String labelWide = "inscrt.labelWide";
	public static final String labelTreatPrefLabelAsSpecial = "inscrt.labelTreatPrefLabelAsSpecial";
	/**
	 * Warning keys appear with two prefixes. warn is used here and in warnValueAndNilSpecified,
	 * while warning is used in warningNotTextBlock and warningPreviewUnavailable. "inscrt.warn" is
	 * a prefix of all four values, but "inscrt.warning" matches only two of them.
	 */
	public static final String warnCannotOverrideContext="inscrt.warnCannotOverrideContext";

	public static final String errUnitForElementNotDefined = "inscrt.errUnitForElementNotDefined";
	public static final String errPeriodTypeUnmatched = "inscrt.errPeriodTypeUnmatched";
	public static final String errRoleNotAllowed = "inscrt.errRoleNotAllowed";
	public static final String errArcoleNotAllowed = "inscrt.errArcoleNotAllowed";
	public static final String warnValueAndNilSpecified = "inscrt.warnValueAndNilSpecified";
	/**
	 * This key ends in NotFound but carries the msg prefix, while the other NotFound keys carry
	 * err. Filtering or sorting by prefix therefore places it with the messages.
	 */
	public static final String msgFileNotFound = "inscrt.msgFileNotFound";

	/** 「ユーザ属性名」 */
	public static final String labelUserAttr = "inscrt.labelUserAttr";
	public static final String labelAnyAttr = "inscrt.labelAnyAttr";


	/** 計算値表示方法選択 */
	public static final String labelShowCalcValueOnly="inscrt.labelShowCalcValueOnly";
	public static final String labelShowRoleAndValueWhenError="inscrt.labelShowRoleAndValueWhenError";
	public static final String labelShowRoleAndValueAlways="inscrt.labelShowRoleAndValueAlways";
	public static final String menuCalcValueViewTypeSetting="inscrt.menuCalcValueViewTypeSetting";

	/**
	 * The tab between the equals sign and the literal is only whitespace. It changes nothing about
	 * the value, which is "inscrt.labelPageComposition" as for any other field.
	 */
	public static final String labelPageComposition=	"inscrt.labelPageComposition";
	public static final String labelPageList=	"inscrt.labelPageList";
	public static final String labelPageDetails=	"inscrt.labelPageDetails";
	public static final String labelPresentationLinkTree=	"inscrt.labelPresentationLinkTree";
	public static final String labelReportTree=	"inscrt.labelReportTree";
	public static final String labelPresentationLinkRole=	"inscrt.labelPresentationLinkRole";
	public static final String labelColumnWidth=	"inscrt.labelColumnWidth";
	public static final String labelLabelColumnWidth=	"inscrt.labelLabelColumnWidth";
	public static final String labelManual=	"inscrt.labelManual";

	public static final String labelValueType=	"inscrt.labelValueType";
	public static final String labelValueRepresentation=	"inscrt.labelValueRepresentation";
	public static final String labelDisplayPersentage=	"inscrt.labelDisplayPersentage";
	public static final String labelMonetaryType=	"inscrt.labelMonetaryType";
	public static final String labelSharesType=	"inscrt.labelSharesType";
	public static final String labelPureType=	"inscrt.labelPureType";
	public static final String labelOtherNumericType=	"inscrt.labelOtherNumericType";

	public static final String menuReload=	"inscrt.menuReload";
	public static final String msgSaveBeforeReloading=	"inscrt.msgSaveBeforeReloading";

	public static final String labelAddPageExplanation=	"inscrt.labelAddPageExplanation";

	/** 「タクソノミ編集 入力画面付き 」 */
	public static final String labelTEAndIC=	"inscrt.labelTEAndIC";
	/** 「入力画面」 */
	public static final String labelInstanceCreator=	"inscrt.labelInstanceCreator";
	/** 「任意の名前空間URI」 */
	public static final String labelAnyURI=	"inscrt.labelAnyURI";
	/** 「その他の名前空間URI」 */
	public static final String labelOtherURI=	"inscrt.labelOtherURI";
	/** 「名前空間なし」 */
	public static final String labelNoNamespaceURI=	"inscrt.labelNoNamespaceURI";
	/** 「使用可能な名前空間URI」 */
	public static final String labelAvailableURIs=	"inscrt.labelAvailableURIs";
	/**
	 * errPrefixNotRegistered is a key separate from errUnregisteredPrefix in the errors block.
	 * Both remain in the class, and each resolves only under its own value.
	 */
	public static final String errPrefixNotRegistered=	"inscrt.errPrefixNotRegistered";

	/** 「使用可能な属性」 */
	public static final String labelAvailableAttrs=	"inscrt.labelAvailableAttrs";
	/** 「値ビュー」*/
	public static final String labelValueView=	"inscrt.labelValueView";
	/** 「値表示書式」 */
	public static final String labelValueDisplayType=	"inscrt.labelValueDisplayType";

	/**
	 * labelAllLanguages joins the other labelAll keys. "inscrt.labelAll" is a prefix of the values
	 * of labelAllContexts, labelAllItems, labelAllRoles, labelAllUnits, labelAllLanguages and
	 * labelAllowComputationalErrors, as well as of labelAll itself.
	 */
	public static final String labelAllLanguages=	"inscrt.labelAllLanguages";
	/** 「ラベルの言語」 */
	public static final String labelLabelLanguage=	"inscrt.labelLabelLanguage";
	/** 「言語指定」 */
	public static final String labelSpecifyLanguage=	"inscrt.labelSpecifyLanguage";
	public static final String errOutputFailed=	"inscrt.errOutputFailed";
	public static final String menuSaveSerialize=	"inscrt.menuSaveSerialize";

	public static final String menuRecordViewSetting=	"inscrt.menuRecordViewSetting";
	public static final String menuSelectViewSetting=	"inscrt.menuSelectViewSetting";
	public static final String menuEditViewSetting=	"inscrt.menuEditViewSetting";
	/**
	 * labelEnterName and errEnterName on the next line share the EnterName stem but differ in
	 * prefix and value. A caller showing a prompt and a caller reporting a problem each use their
	 * own field.
	 */
	public static final String labelEnterName=	"inscrt.labelEnterName";
	public static final String errEnterName=	"inscrt.errEnterName";
	public static final String menuSaveEditorSetting=	"inscrt.menuSaveEditorSetting";
	public static final String menuLoadEditorSetting=	"inscrt.menuLoadEditorSetting";
	public static final String labelICConfig=	"inscrt.labelICConfig";
	/** 「設定を書き込みました」 */
	public static final String msgSaveCompleted=	"inscrt.msgSaveCompleted";
	/** 設定を書き込めませんでした */
	public static final String errSaveFailed=	"inscrt.errSaveFailed";
	/** 「設定を読み込みました」 */
	public static final String msgLoadCompleted=	"inscrt.msgLoadCompleted";
	/** 「設定の読み込みに失敗しました */
	public static final String errLoadFailed=	"inscrt.errLoadFailed";

	/** 「xhtml 変換」 */
	public static final String labelConvertXHTML=	"inscrt.labelConvertXHTML";
	/** 「インスタンスを出力」 */
	public static final String labelOutputInstance=	"inscrt.labelOutputInstance";
	/** 「一定のフィルターにより」 要素を指定 */
	public static final String labelElementFilter=	"inscrt.labelElementFilter";
	/** 「一定のフィルターにより」 値を指定 */
	public static final String labelValueFilter=	"inscrt.labelValueFilter";
	public static final String labelElementType=	"inscrt.labelElementType";
	public static final String labelBalance=	"inscrt.labelBalance";
	public static final String labelPeriodType=	"inscrt.labelPeriodType";
	/**
	 * The value of labelInputtedValue is a prefix of the value of labelInputtedValues. That in
	 * turn is a prefix of the values of labelInputtedValuesOnly and labelInputtedValuesByPriority.
	 * For example, "inscrt.labelInputtedValuesOnly".startsWith(labelInputtedValue) is true, so
	 * only equals separates these four keys.
	 */
	public static final String labelInputtedValue=	"inscrt.labelInputtedValue";
	public static final String labelEmptyValue=	"inscrt.labelEmptyValue";
	public static final String labelNilValue=	"inscrt.labelNilValue";
	public static final String labelNoFilter=	"inscrt.labelNoFilter";
	public static final String labelInputtedValuesOnly=	"inscrt.labelInputtedValuesOnly";
	public static final String labelInputtedValuesByPriority=	"inscrt.labelInputtedValuesByPriority";
	public static final String labelCalculatedValuesByPriority=	"inscrt.labelCalculatedValuesByPriority";
	public static final String labelCalculationMode=	"inscrt.labelCalculationMode";
	public static final String labelCalculationValueDisplay=	"inscrt.labelCalculationValueDisplay";
	public static final String labelCalculationCheckAllChildrenExists=	"inscrt.labelCalculationCheckAllChildrenExists";
	public static final String labelAllowComputationalErrors=	"inscrt.labelAllowComputationalErrors";

	/** 「スキーマ参照を追加」 */
	public static final String menuAddSchemaReference=	"inscrt.menuAddSchemaReference";
	/** 「スキーマ参照を除去」 */
	public static final String menuRemoveSchemaReference=	"inscrt.menuRemoveSchemaReference";
	public static final String msgItemWillBeRemoved=	"inscrt.msgItemWillBeRemoved";
	/** 「インスタンスを検証」 */
	public static final String menuValidateInstance=	"inscrt.menuValidateInstance";
	/**
	 * The three validation message keys on this line and the next two are independent strings.
	 * Their values share "inscrt.msgValidation" as a prefix, and "inscrt.msgValidationCompleted"
	 * is a prefix of the first two but not of msgValidationFailed.
	 */
	public static final String msgValidationCompletedNoErrors=	"inscrt.msgValidationCompletedNoErrors";
	public static final String msgValidationCompletedSomeErrors=	"inscrt.msgValidationCompletedSomeErrors";
	public static final String msgValidationFailed=	"inscrt.msgValidationFailed";

	public static final String menuHideEmptyColumns=	"inscrt.menuHideEmptyColumns";
	public static final String labelSpecifyLinkbaseFiles=	"inscrt.labelSpecifyLinkbaseFiles";

	/**
	 * menuShowCalcDetail, labelCalcDetail and tooltipCalcDetailPane share the CalcDetail stem
	 * across three prefixes. Each is a separate constant, so renaming one value leaves the other
	 * two unchanged.
	 */
	public static final String menuShowCalcDetail=	"inscrt.menuShowCalcDetail";
	public static final String labelCalcDetail=	"inscrt.labelCalcDetail";
	public static final String labelDrillUp=	"inscrt.labelDrillUp";
	public static final String labelDrillDown=	"inscrt.labelDrillDown";

	public static final String errSameNameExists=	"inscrt.errSameNameExists";
	public static final String labelNoValue=	"inscrt.labelNoValue";


	// Tooltips
	public static final String tooltipTaxonomyTreePane	=	"inscrt.tooltipTaxonomyTreePane";
	/**
	 * Tooltip keys carry the tooltip prefix, and each field name in this block ends in Pane.
	 * tooltipContentModelPane, declared just after this block, follows the same pattern. The tabs
	 * around the equals sign do not affect the values.
	 */
	public static final String tooltipTupleTreePane	=	"inscrt.tooltipTupleTreePane";
	public static final String tooltipInputTablePane	=	"inscrt.tooltipInputTablePane";
	public static final String tooltipValueDetailPane	=	"inscrt.tooltipValueDetailPane";
	public static final String tooltipDocumentationPane	=	"inscrt.tooltipDocumentationPane";
	public static final String tooltipContextPane	=	"inscrt.tooltipContextPane";
	public static final String tooltipUnitPane	=	"inscrt.tooltipUnitPane";
	public static final String tooltipFootnotePane	=	"inscrt.tooltipFootnotePane";
	public static final String tooltipUserDefAttrPane	=	"inscrt.tooltipUserDefAttrPane";
	public static final String tooltipCalcDetailPane	=	"inscrt.tooltipCalcDetailPane";
	/** 要素内容モデル表示パネル */
	public static final String tooltipContentModelPane=	"inscrt.tooltipContentModelPane";

	/** 「表示設定」 */
	public static final String labelViewSetting=	"inscrt.labelViewSetting";

	public static final String menuSortXLinkRoles=	"inscrt.menuSortXLinkRoles";
	public static final String labelCopyToOtherPages=	"inscrt.labelCopyToOtherPages";
	public static final String labelSelectPages=	"inscrt.labelSelectPages";
	public static final String labelExtendedLinkRoleView=	"inscrt.labelExtendedLinkRoleView";
	public static final String labelExtendedLinkRoleViewRole=	"inscrt.labelExtendedLinkRoleViewRole";
	/** 「定義」 */
	public static final String labelExtendedLinkRoleViewDefinition=	"inscrt.labelExtendedLinkRoleViewDefinition";
	public static final String labelOutputRowsWithNoValues=	"inscrt.labelOutputRowsWithNoValues";
	/** 「期間形式」 */
	public static final String labelPeriodFormat=	"inscrt.labelPeriodFormat";
	/** 「完全形式」 */
	public static final String labelFullFormat=	"inscrt.labelFullFormat";
	/** 「短縮形式または完全形式」 */
	public static final String labelShortFormatOrFullFormat=	"inscrt.labelShortFormatOrFullFormat";
	public static final String labelShortFormatAndFullFormat=	"inscrt.labelShortFormatAndFullFormat";
	/** 「短縮形式の基準となる日付」 */
	public static final String labelBaseDateOfShortFormat=	"inscrt.labelBaseDateOfShortFormat";
	/**
	 * Here the value does not repeat the field name: it is "inscrt.sort", not "inscrt.labelSort".
	 * It is also the only value in the class whose text after the prefix does not start with one
	 * of the kind prefixes, so a filter on "inscrt.label" does not match it.
	 */
	public static final String labelSort=	"inscrt.sort";

	public static final String menuDisplayPartOfLongText=	"inscrt.menuDisplayPartOfLongText";

	/** 「データ型」 */
	public static final String labelDataType=	"inscrt.labelDataType";

	public static final String labelEmbedNilFootnote="inscrt.labelEmbedNilFootnote";
	public static final String labelValueDetailView="inscrt.labelValueDetailView";
	public static final String labelDisplayValue="inscrt.labelDisplayValue";
	public static final String labelDisplayPreview="inscrt.labelDisplayPreview";
	public static final String labelOpenBrowser="inscrt.labelOpenBrowser";
	public static final String warningNotTextBlock="inscrt.warningNotTextBlock";
	/** 「ラベル」 */
	public static final String labelLabel="inscrt.labelLabel";
	public static final String labelReference="inscrt.labelReference";
	public static final String labelFootnote="inscrt.labelFootnote";
	public static final String labelNonDimensional="inscrt.labelNonDimensional";
	public static final String warningPreviewUnavailable="inscrt.warningPreviewUnavailable";
	public static final String menuFindValue="inscrt.menuFindValue";
	public static final String menuFindContext="inscrt.menuFindContext";
	/**
	 * labelScale is a prefix of the values of labelScaleThousand, labelScaleMillion and
	 * labelScaleBillion at the end of the class. labelUseDecimalsAsScale on the next line does not
	 * start with it.
	 */
	public static final String labelScale="inscrt.labelScale";
	public static final String labelUseDecimalsAsScale="inscrt.labelUseDecimalsAsScale";

	public static final String menuShowFactsReferringToSelectedContexts="inscrt.menuShowFactsReferringToSelectedContexts";

	public static final String labelTooManyRows="inscrt.labelTooManyRows";

	public static final String labelPresentationLinkDefined="inscrt.labelPresentationLinkDefined";
	public static final String labelDisplayPreferredLabel="inscrt.labelDisplayPreferredLabel";

	/**
	 * This line and the twelve after it define thirteen consecutive keys, from label1Year through
	 * labelOneQuaterBefore. Names such as label1Year keep a letter prefix before the digit, as a
	 * Java identifier requires. The value of each key still equals the prefix plus the field name.
	 */
	public static final String label1Year="inscrt.label1Year";
	public static final String label9Months="inscrt.label9Months";
	public static final String label6Months="inscrt.label6Months";
	public static final String label3Months="inscrt.label3Months";
	public static final String label1Month="inscrt.label1Month";
	public static final String labelOneYearAfter="inscrt.labelOneYearAfter";
	public static final String labelTwoYearsAfter="inscrt.labelTwoYearsAfter";
	public static final String labelOneYearBefore="inscrt.labelOneYearBefore";
	public static final String labelTwoYearsBefore="inscrt.labelTwoYearsBefore";
	public static final String labelOneHalfAfter="inscrt.labelOneHalfAfter";
	public static final String labelOneHalfBefore="inscrt.labelOneHalfBefore";
	public static final String labelOneQuaterAfter="inscrt.labelOneQuaterAfter";
	public static final String labelOneQuaterBefore="inscrt.labelOneQuaterBefore";
	public static final String labelCreateContextsWithEmptySegmentAndScenario="inscrt.labelCreateContextsWithEmptySegmentAndScenario";
	/**
	 * labelDimension, labelTypedMember and the add and remove TypedMember keys sit with
	 * errNoMembersSelected, errNoMembersCreated and msgCreatingContexts. The kinds are mixed in
	 * this group, so each field must be chosen by its own prefix.
	 */
	public static final String labelDimension="inscrt.labelDimension";
	public static final String labelTypedMember="inscrt.labelTypedMember";
	public static final String labelAddTypedMember="inscrt.labelAddTypedMember";
	public static final String labelRemoveTypedMember="inscrt.labelRemoveTypedMember";
	public static final String errNoMembersSelected="inscrt.errNoMembersSelected";
	public static final String errNoMembersCreated="inscrt.errNoMembersCreated";
	public static final String msgCreatingContexts="inscrt.msgCreatingContexts";
	/** 「数値表示書式および入力支援」 */
	public static final String menuValueFormattingAndInputSettings="inscrt.menuValueFormattingAndInputSettings";
	public static final String labelInputSettings="inscrt.labelInputSettings";
	public static final String labelAuto="inscrt.labelAuto";
	public static final String labelDecimalsAttribute="inscrt.labelDecimalsAttribute";
	/**
	 * The three scale keys on this line and the next two are independent constants at the end of
	 * the class. New keys can be added after them in the same form, a public static final String
	 * with an "inscrt." literal, and need nothing else in this class.
	 */
	public static final String labelScaleThousand="inscrt.labelScaleThousand";
	public static final String labelScaleMillion="inscrt.labelScaleMillion";
	public static final String labelScaleBillion="inscrt.labelScaleBillion";
}
