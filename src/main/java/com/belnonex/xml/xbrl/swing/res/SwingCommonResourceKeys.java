/*
 * Names the resource bundle and lists its lookup keys for a Swing user interface: menu items,
 * dialog labels, error messages, severity tags and choices such as proxy modes. A caller passes
 * RESOURCE_NAME to ResourceBundle.getBundle, then calls getString on that bundle with one of these
 * constants. The class has no methods and holds no state besides these public static final
 * strings. Apart from RESOURCE_NAME, every value is a string literal, so it is a compile-time
 * constant that javac copies into each caller's class file. After changing a value here, every
 * caller must be recompiled.
 */
package com.belnonex.xml.xbrl.swing.res;

/**
 * String keys for SwingCommonResource, kept as constants so a key is spelled once. RESOURCE_NAME
 * is the base name to pass to ResourceBundle.getBundle. It is the fully qualified class name read
 * back from the Class, not a literal, so it is not a compile-time constant and is not copied into
 * callers' class files. If the class is absent, the NoClassDefFoundError escapes this initializer unchanged because it is an Error.
 * SwingCommonResourceKeys then stays unusable, and each later access fails with
 * NoClassDefFoundError.
 */
public final class SwingCommonResourceKeys {
   //resource bundle base name for Swing Common Resource
   public final static String RESOURCE_NAME = SwingCommonResource.class.getName();
   /**
    * Each value below must match a key in SwingCommonResource exactly. Renaming only one side
    * makes lookups throw MissingResourceException.
    */
   public final static String menuCut             = "swing.menuCut";
   /**
    * The "swing." prefix is simply part of the literal. A caller passes the whole value, so moving
    * a key to another prefix means editing the matching bundle row too.
    */
   public final static String menuCopy            = "swing.menuCopy";
   public final static String menuPaste           = "swing.menuPaste";
   /**
    * These proxy keys pair with errInvalidProxyHost and errInvalidProxyPort further down, which
    * share their names.
    */
   public final static String labelProxyHost      = "swing.labelProxyHost";
   public final static String labelProxyPort      = "swing.labelProxyPort";
   public final static String labelNonProxyHost   = "swing.labelNonProxyHost";
   /**
    * The tip and the example are separate keys from labelNonProxyHost, so each piece of text can
    * be reworded on its own.
    */
   public final static String labelNonProxyHostTips = "swing.labelNonProxyHostTips";
   public final static String labelNonProxyHostExample = "swing.labelNonProxyHostExample";
   public final static String labelUseProxy       = "swing.labelUseProxy";
   /**
    * Shares its name with errInvalidTimeout below; the two keys are looked up independently.
    */
   public final static String labelTimeout        = "swing.labelTimeout";
   public final static String labelUseConDialog   = "swing.labelUseConDialog";
   /**
    * User name, password and auth keys sit next to the proxy keys here. Their error counterparts
    * are errInvalidUserName and errInvalidPassword.
    */
   public final static String labelUserName       = "swing.labelUserName";
   public final static String labelPassword       = "swing.labelPassword";
   public final static String labelAuth           = "swing.labelAuth";
   /**
    * The text takes one argument, shown in single quotes, e.g. a host name.
    */
   public final static String labelConnecting     = "swing.labelConnecting";
   /**
    * Browser location and argument keys. Their failures have their own keys: errInvalidBrowserPath
    * and errFailedToOpenBrowser.
    */
   public final static String labelBrowserLoc     = "swing.labelBrowserLoc";
   public final static String labelBrowserArgs    = "swing.labelBrowserArgs";
   /**
    * Four outcome keys (canceled, finished, failed, started) follow a status label. Each is a
    * separate entry, not one key with an argument.
    */
   public final static String labelStatus         = "swing.labelStatus";
   public final static String labelCanceled       = "swing.labelCanceled";
   public final static String labelFinished       = "swing.labelFinished";
   public final static String labelFailed         = "swing.labelFailed";
   public final static String labelStarted        = "swing.labelStarted";
   /**
    * View-mode keys. Their names list element name, label, and the two orders of QName plus label
    * as distinct choices, each with its own entry.
    */
   public final static String labelEditorView     = "swing.labelEditorView";
   public final static String labelElemNameView   = "swing.labelElemNameView";
   public final static String labelLabelView      = "swing.labelLabelView";
   public final static String labelQNameAndLabelView = "swing.labelQNameAndLabelView";
   public final static String labelLabelAndQNameView = "swing.labelLabelAndQNameView";
   /**
    * Label language, link role and role keys. labelTotalLabelRole is a separate key, not a
    * combination of the others.
    */
   public final static String labelLabelLang      = "swing.labelLabelLang";
   public final static String labelLabelLinkRole  = "swing.labelLabelLinkRole";
   public final static String labelLabelRole      = "swing.labelLabelRole";
   public final static String labelTotalLabelRole = "swing.labelTotalLabelRole";
   /**
    * Reference keys, named like the label keys above them: part, link role, role.
    */
   public final static String labelRefPart        = "swing.labelRefPart";
   public final static String labelRefLinkRole    = "swing.labelRefLinkRole";
   public final static String labelRefRole        = "swing.labelRefRole";
   /**
    * These keys start with "label." rather than "swing."; they live in the same bundle all the
    * same.
    */
   public final static String labelEncoding       = "label.encoding";
   /**
    * This group uses the "label." prefix. A caller that builds keys by adding "swing." to a suffix
    * would not reach it.
    */
   public final static String labelOutputIndent   = "label.outputIndent";
   public final static String labelIndentAmount   = "label.indentAmount";
   public final static String labelRelativePath   = "label.relativePath";
   /**
    * The constant name and its key differ; the key is what the bundle is searched by, and it maps
    * to "Output Shorthand XML".
    */
   public final static String labelShorthandXML   = "label.verboseXML";
   /**
    * More output-option keys with the same "label." prefix as the encoding and indent keys above.
    */
   public final static String labelFixStdXsdPath  = "label.fixStdXsdPath";
   public final static String labelRemoveEmptyXLinkDecl = "label.removeEmptyXLinkDecl";
   public final static String labelRemoveUnusedRoleRef  = "label.removeUnusedRoleRef";
   public final static String labelOmitDefaultAttribute = "label.omitDefaultAttribute";
   /**
    * labelComment and labelEmbedCopyrightPI continue the "label." group. The "swing." group
    * resumes on the next lines with a different form.
    */
   public final static String labelXlElemOrder    = "label.xlElemOrder";
   public final static String labelComment        = "label.comment";
   public final static String labelEmbedCopyrightPI = "label.embedCopyrightPI";
   /**
    * These values use "swing.label." with a dot after label. labelBrokenLink is therefore
    * "swing.label.brokenLink", not "swing.labelBrokenLink", and string-built keys must follow this
    * form.
    */
   public final static String labelBrokenLink     = "swing.label.brokenLink";
   public final static String labelOutOfProject   = "swing.label.outOfProject";
   public final static String labelRemoteFile     = "swing.label.remoteFile";
   public final static String labelRemoteFileMapped = "swing.label.remoteFileMapped";
   public final static String labelRemoteFileTaxPack = "swing.label.remoteFileTaxPack";
   /**
    * The only key here with the cb prefix in its constant name. Its value still follows the plain
    * "swing." form.
    */
   public final static String cbUseBrowser        = "swing.cbUseBrowser";
   /**
    * Validation error keys, each matched by name to an input label above: proxy host, proxy port,
    * timeout, browser path, user name, password.
    */
   public final static String errInvalidProxyHost = "swing.errInvalidProxyHost";
   public final static String errInvalidProxyPort = "swing.errInvalidProxyPort";
   /**
    * The text says an empty timeout is accepted as well as a non-negative integer.
    */
   public final static String errInvalidTimeout   = "swing.errInvalidTimeout";
   public final static String errInvalidBrowserPath = "swing.errInvalidBrowserPath";
   public final static String errInvalidUserName  = "swing.errInvalidUserName";
   public final static String errInvalidPassword  = "swing.errInvalidPassword";
   public final static String errFailedToOpenBrowser = "swing.errFailedToOpenBrowser";
   /**
    * The error-message label, not-found message and search direction and dialog keys follow.
    */
   public final static String labelErrorMsg       = "swing.labelErrorMsg";
   public final static String msgNotFound         = "swing.msgNotFound";
   public final static String labelSearchForward  = "swing.labelSearchForward";
   public final static String labelSearchBackward = "swing.labelSearchBackward";
   public final static String labelSearchDialog   = "swing.labelSearchDialog";
   /**
    * Expand and collapse use the "menu" name prefix, like cut, copy and paste at the top.
    */
   public final static String menuExpand          = "swing.menuExpand";
   public final static String menuCollapse        = "swing.menuCollapse";
   /**
    * Back, Next and Finish are three separate keys, one per button.
    */
   public final static String labelBack           = "swing.labelBack";
   public final static String labelNext           = "swing.labelNext";
   public final static String labelFinish         = "swing.labelFinish";
   /**
    * errNotAbsolutePath opens a run of error keys for file, folder and URL input.
    */
   public final static String errNotAbsolutePath  = "swing.errNotAbsolutePath";
   /**
    * This message takes one argument, the folder; errFolderNotFound2 is the argument-free variant.
    */
   public final static String errFolderNotFound   = "swing.errFolderNotFound";
   /**
    * Takes one argument, the file or folder, shown in single quotes.
    */
   public final static String errFileOrFolderNotFound = "swing.errFileOrFolderNotFound";
   /**
    * Each of these error keys is its own entry. A caller picks the one that fits the failed input,
    * such as a file, a folder or a URL.
    */
   public final static String errInvalidFilename  = "swing.errInvalidFilename";
   public final static String errSpecifyFolder    = "swing.errSpecifyFolder";
   public final static String errFolderNotFound2  = "swing.errFolderNotFound2";
   public final static String errFileNotFound     = "swing.errFileNotFound";
   public final static String errInvalidURL       = "swing.errInvalidURL";
   public final static String errInvalidFolder    = "swing.errInvalidFolder";
   /**
    * The errInput keys are separate from the errInvalid keys above them. Each pair is looked up
    * independently.
    */
   public final static String errInputFolder      = "swing.errInputFolder";
   public final static String errInputFile        = "swing.errInputFile";
   public final static String errInputURL         = "swing.errInputURL";
   public final static String errInputFileOrURL   = "swing.errInputFileOrURL";
   /**
    * errFileIsSpecified and errFolderIsSpecified are two entries, one for each kind of path given.
    */
   public final static String errFileIsSpecified  = "swing.errFileIsSpecified";
   public final static String errFolderIsSpecified= "swing.errFolderIsSpecified";
   /**
    * Keys for version information and for reusing or loading a configuration file.
    */
   public final static String labelVersionInfo    = "swing.labelVersionInfo";
   public final static String labelReuseConfig    = "swing.labelReuseConfig";
   public final static String errConfigFileNotFound = "swing.errConfigFileNotFound";
   public final static String errFailedToLoadConfigFile = "swing.errFailedToLoadConfigFile";
   public final static String labelConfigFileSetting = "swing.labelConfigFileSetting";
   /**
    * Tool-init and update-setting keys are followed by proxy, URL copy and URL open labels.
    */
   public final static String labelToolInit       = "swing.labelToolInit";
   public final static String labelUpdateSetting  = "swing.labelUpdateSetting";
   public final static String labelProxy          = "swing.labelProxy";
   public final static String labelCopyURL        = "swing.labelCopyURL";
   public final static String labelOpenURL        = "swing.labelOpenURL";
   /**
    * Field labels for a version record (tool name, version, date, remarks, URL), then update-check
    * keys.
    */
   public final static String labelToolName       = "swing.labelToolName";
   public final static String labelVersion        = "swing.labelVersion";
   public final static String labelDate           = "swing.labelDate";
   public final static String labelRemarks        = "swing.labelRemarks";
   public final static String labelURL            = "swing.labelURL";
   public final static String labelCheckUpdateAuto= "swing.labelCheckUpdateAuto";
   /**
    * The three outcomes of an update check each have their own key: no update needed, a retrieval
    * error, a newer version available.
    */
   public final static String labelNoNeedToUpdate = "swing.labelNoNeedToUpdate";
   public final static String errGetUpdateInfo    = "swing.errGetUpdateInfo";
   public final static String labelLatestVersionAvailable = "swing.labelLatestVersionAvailable";
   /**
    * Window-state keys: maximize and restore.
    */
   public final static String labelMaximize       = "swing.labelMaximize";
   public final static String labelRestore        = "swing.labelRestore";
   /**
    * One key per date or time unit, year through second.
    */
   public final static String labelYear           = "swing.labelYear";
   public final static String labelMonth          = "swing.labelMonth";
   public final static String labelDay            = "swing.labelDay";
   public final static String labelHour           = "swing.labelHour";
   public final static String labelMinute         = "swing.labelMinute";
   public final static String labelSecond         = "swing.labelSecond";
   /**
    * Date, date-time and time input keys. After them come keys named after the XML Schema types
    * gYearMonth, gYear, gMonthDay, gMonth and gDay.
    */
   public final static String labelInputDate      = "swing.labelInputDate";
   public final static String labelInputDateTime  = "swing.labelInputDateTime";
   public final static String labelInputTime      = "swing.labelInputTime";
   public final static String labelInputGYearMonth= "swing.labelInputGYearMonth";
   /**
    * Keep this value identical to its row in SwingCommonResource, punctuation included. The lookup
    * compares the whole string.
    */
   public final static String labelInputGYear     = "swing.labe;InputGYear";
   /**
    * Completes the gMonthDay, gMonth and gDay set begun above.
    */
   public final static String labelInputGMonthDay = "swing.labelInputGMonthDay";
   public final static String labelInputGMonth    = "swing.labelInputGMonth";
   public final static String labelInputGDay      = "swing.labelInputGDay";
   /**
    * labelShowEditDialog is followed by two search-option keys, partial match and case
    * insensitive.
    */
   public final static String labelShowEditDialog = "swing.labelShowEditDialog";
   public final static String labelPartialMatch   = "swing.labelPartialMatch";
   public final static String labelCaseInsensitive= "swing.labelCaseInsensitive";
   /**
    * Add-file, add-folder and add-HTTP-path keys, then folder, open and close labels.
    */
   public final static String labelAddFile        = "swing.labelAddFile";
   public final static String labelAddFolder      = "swing.labelAddFolder";
   public final static String labelAddHTTPPath    = "swing.labelAddHTTPPath";
   public final static String labelFolder         = "swing.labelFolder";
   public final static String labelOpen           = "swing.labelOpen";
   public final static String labelClose          = "swing.labelClose";
   /**
    * The folder-creation failure and the prompt to create a folder are separate keys, as are
    * already-registered and already-loaded.
    */
   public final static String errFailedToCreateFolder="swing.errFailedToCreateFolder";
   public final static String msgAskCreateFolder  = "swing.msgAskCreateFolder";
   public final static String errAlreadyRegistered= "swing.errAlreadyRegistered";
   public final static String labelAlreadyLoaded  = "swing.labelAlreadyLoaded";
   /**
    * Key for text shown while files are being found. It comes before the warning about the file
    * count.
    */
   public final static String labelFindingFiles   = "swing.labelFindingFiles";
   /**
    * The argument is the count of selected files, inserted without quotes.
    */
   public final static String warningMoreFilesCannotBeAdded = "swing.warningMoreFilesCannotBeAdded";
   /**
    * Error key named for an invalid regular-expression group reference.
    */
   public final static String errInvalidRegexGroupRef = "swing.errInvalidRegexGroupRef";
   /**
    * Keys for an item or value selection dialog: titles, prompts, an all-values choice and an
    * empty entry.
    */
   public final static String labelInformation    = "swing.labelInformation";
   public final static String labelItem           = "swing.labelItem";
   public final static String labelItemSelection  = "swing.labelItemSelection";
   public final static String labelValueSelection = "swing.labelValueSelection";
   public final static String msgDisplayItemSelectionDialog = "swing.msgDisplayItemSelectionDialog";
   public final static String msgChooseItem       = "swing.msgChooseItem";
   public final static String labelAllValues      = "swing.labelAllValues";
   public final static String labelEmpty          = "swing.labelEmpty";
   /**
    * Keyword, value list and filter keys, including one to clear the filter.
    */
   public final static String labelKeyword        = "swing.labelKeyword";
   public final static String labelValueList      = "swing.labelValueList";
   public final static String labelFilter         = "swing.labelFilter";
   public final static String labelClearFilter    = "swing.labelClearFilter";
   /**
    * Two keys for finding more than one match. The second name adds a prompt to select one.
    */
   public final static String msgFoundMoreThanOne = "swing.msgFoundMoreThanOne";
   public final static String msgFoundMoreThanOneSelectOne = "swing.msgFoundMoreThanOneSelectOne";
   /**
    * These map to bracketed severity tags such as "[WARNING]".
    */
   public final static String errLevelMessage      = "swing.errLevelMessage";
   /**
    * Five severity keys, from message up to inconsistency. Each one maps to its own tag.
    */
   public final static String errLevelWarning      = "swing.errLevelWarning";
   public final static String errLevelError        = "swing.errLevelError";
   public final static String errLevelFatalError   = "swing.errLevelFatalError";
   public final static String errLevelInconsistency= "swing.errLevelInconsistency";
   /**
    * Select and deselect keys, in whole and subtree form.
    */
   public final static String labelSelectAll       = "swing.labelSelectAll";
   public final static String labelDeselectAll     = "swing.labelDeselectAll";
   public final static String labelSelectSubtree   = "swing.labelSelectSubtree";
   public final static String labelDeselectSubtree = "swing.labelDeselectSubtree";
   /**
    * Three proxy choices: system settings, manual settings and no proxy. Each is its own key.
    */
   public final static String labelUseSystemProxySettings = "swing.labelUseSystemProxySettings";
   public final static String labelSpecifyProxySettingsManually = "swing.labelSpecifyProxySettingsManually";
   public final static String labelDoNotUseProxy = "swing.labelDoNotUseProxy";
   /**
    * Select-item prompt and category label close the list.
    */
   public final static String msgSelectItem       = "swing.msgSelectItem";
   public final static String labelCategory       = "swing.labelCategory";
}
