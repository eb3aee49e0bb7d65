/*
 * Defines the string keys that Swing user-interface code passes to a resource bundle to fetch
 * localized text, together with the bundle base name in RESOURCE_NAME. Every key is a compile-time
 * constant string, so the compiler copies its value into each class that reads it. Changing a key
 * therefore needs those classes recompiled, and the new value must match an entry in the bundle's
 * property files. RESOURCE_NAME is the one field computed when the class initializes: its
 * initializer calls loadClass and caches the result in resourceClass.
 */
package com.belnonex.xml.xbrl.swing.res;

/**
 * Key definitions for properties
 */
public final class SwingCommonResourceKeys {
  /**
   * Caches the bundle class for the RESOURCE_NAME initializer, which calls loadClass only while
   * this is null. Static initializers run in source order and this field starts as null, so the
   * first evaluation always loads the class.
   */
  static Class resourceClass;
  /**
   * Base name to pass to ResourceBundle.getBundle, here
   * "com.belnonex.xml.xbrl.swing.res.SwingCommonResource". Resolving it through Class.forName ties
   * the name to a class that must be loadable. If that class is absent, initializing this class
   * fails with NoClassDefFoundError, and every later run-time access to this class fails too.
   * Because the value comes from a method call, this field is not a compile-time constant. It is
   * read at run time, unlike the keys below.
   */
  public static final String RESOURCE_NAME = ((resourceClass == null)? (resourceClass = loadClass("com.belnonex.xml.xbrl.swing.res.SwingCommonResource")): resourceClass).getName();

  /**
   * Keys for edit menu items. The key value, not the field name, is what the bundle is searched
   * for; a missing entry typically makes ResourceBundle.getString throw MissingResourceException.
   */
  public static final String menuCut = "swing.menuCut";
  public static final String menuCopy = "swing.menuCopy";
  public static final String menuPaste = "swing.menuPaste";
  /**
   * Keys for the proxy host, port and exclusion-list fields, with the tip and example texts shown
   * beside the exclusion list.
   */
  public static final String labelProxyHost = "swing.labelProxyHost";
  public static final String labelProxyPort = "swing.labelProxyPort";
  public static final String labelNonProxyHost = "swing.labelNonProxyHost";
  public static final String labelNonProxyHostTips = "swing.labelNonProxyHostTips";
  public static final String labelNonProxyHostExample = "swing.labelNonProxyHostExample";
  public static final String labelUseProxy = "swing.labelUseProxy";
  /**
   * Keys for the connection timeout field and the option that switches the connection dialog on or
   * off.
   */
  public static final String labelTimeout = "swing.labelTimeout";
  public static final String labelUseConDialog = "swing.labelUseConDialog";
  /**
   * Keys for the user name and password authentication fields, the authentication heading and the
   * connecting status text.
   */
  public static final String labelUserName = "swing.labelUserName";
  public static final String labelPassword = "swing.labelPassword";
  public static final String labelAuth = "swing.labelAuth";
  public static final String labelConnecting = "swing.labelConnecting";
  /**
   * Keys for the external browser's location and command-line argument fields.
   */
  public static final String labelBrowserLoc = "swing.labelBrowserLoc";
  public static final String labelBrowserArgs = "swing.labelBrowserArgs";
  /**
   * Keys for status texts that report a task as started, finished, failed or canceled.
   */
  public static final String labelStatus = "swing.labelStatus";
  public static final String labelCanceled = "swing.labelCanceled";
  public static final String labelFinished = "swing.labelFinished";
  public static final String labelFailed = "swing.labelFailed";
  public static final String labelStarted = "swing.labelStarted";
  /**
   * Keys for the choice of how items are shown: by element name, by label, or by both in either
   * order.
   */
  public static final String labelEditorView = "swing.labelEditorView";
  public static final String labelElemNameView = "swing.labelElemNameView";
  public static final String labelLabelView = "swing.labelLabelView";
  public static final String labelQNameAndLabelView = "swing.labelQNameAndLabelView";
  public static final String labelLabelAndQNameView = "swing.labelLabelAndQNameView";
  /**
   * Keys for picking a label's language, link role and role, including the role used for totals.
   */
  public static final String labelLabelLang = "swing.labelLabelLang";
  public static final String labelLabelLinkRole = "swing.labelLabelLinkRole";
  public static final String labelLabelRole = "swing.labelLabelRole";
  public static final String labelTotalLabelRole = "swing.labelTotalLabelRole";
  /**
   * Keys for picking a reference part, its link role and its role.
   */
  public static final String labelRefPart = "swing.labelRefPart";
  public static final String labelRefLinkRole = "swing.labelRefLinkRole";
  public static final String labelRefRole = "swing.labelRefRole";
  /**
   * Keys from here through labelComment use the "label." prefix rather than "swing.", so their
   * entries are looked up under that prefix.
   */
  public static final String labelEncoding = "label.encoding";
  public static final String labelOutputIndent = "label.outputIndent";
  public static final String labelIndentAmount = "label.indentAmount";
  public static final String labelRelativePath = "label.relativePath";
  /**
   * The field name and the key text differ here; lookups use the key text.
   */
  public static final String labelShorthandXML = "label.verboseXML";
  public static final String labelFixStdXsdPath = "label.fixStdXsdPath";
  public static final String labelRemoveEmptyXLinkDecl = "label.removeEmptyXLinkDecl";
  public static final String labelRemoveUnusedRoleRef = "label.removeUnusedRoleRef";
  public static final String labelOmitDefaultAttribute = "label.omitDefaultAttribute";
  public static final String labelXlElemOrder = "label.xlElemOrder";
  public static final String labelComment = "label.comment";
  /**
   * Keys under the "swing.label." prefix, a third naming scheme alongside "swing." and "label.".
   */
  public static final String labelBrokenLink = "swing.label.brokenLink";
  public static final String labelOutOfProject = "swing.label.outOfProject";
  public static final String labelRemoteFile = "swing.label.remoteFile";
  public static final String labelRemoteFileMapped = "swing.label.remoteFileMapped";
  /**
   * Key for the check box that switches browser use on or off.
   */
  public static final String cbUseBrowser = "swing.cbUseBrowser";
  /**
   * Error keys used when proxy, timeout, browser path or credential input fails checking, and when
   * the browser cannot be opened.
   */
  public static final String errInvalidProxyHost = "swing.errInvalidProxyHost";
  public static final String errInvalidProxyPort = "swing.errInvalidProxyPort";
  public static final String errInvalidTimeout = "swing.errInvalidTimeout";
  public static final String errInvalidBrowserPath = "swing.errInvalidBrowserPath";
  public static final String errInvalidUserName = "swing.errInvalidUserName";
  public static final String errInvalidPassword = "swing.errInvalidPassword";
  public static final String errFailedToOpenBrowser = "swing.errFailedToOpenBrowser";
  /**
   * Keys for the heading of the error message area and for the message shown when a search finds
   * nothing.
   */
  public static final String labelErrorMsg = "swing.labelErrorMsg";
  public static final String msgNotFound = "swing.msgNotFound";
  /**
   * Keys for the search dialog title and its forward and backward search actions.
   */
  public static final String labelSearchForward = "swing.labelSearchForward";
  public static final String labelSearchBackward = "swing.labelSearchBackward";
  public static final String labelSearchDialog = "swing.labelSearchDialog";
  /**
   * Keys for the expand and collapse menu items.
   */
  public static final String menuExpand = "swing.menuExpand";
  public static final String menuCollapse = "swing.menuCollapse";
  /**
   * Keys for the back, next and finish buttons that move through a sequence of steps.
   */
  public static final String labelBack = "swing.labelBack";
  public static final String labelNext = "swing.labelNext";
  public static final String labelFinish = "swing.labelFinish";
  /**
   * Error keys for path input: non-absolute paths, missing files or folders, bad names or URLs,
   * empty input, and a file given where a folder is expected or the reverse.
   */
  public static final String errNotAbsolutePath = "swing.errNotAbsolutePath";
  public static final String errFolderNotFound = "swing.errFolderNotFound";
  public static final String errInvalidFilename = "swing.errInvalidFilename";
  public static final String errSpecifyFolder = "swing.errSpecifyFolder";
  public static final String errFolderNotFound2 = "swing.errFolderNotFound2";
  public static final String errFileNotFound = "swing.errFileNotFound";
  public static final String errInvalidURL = "swing.errInvalidURL";
  public static final String errInvalidFolder = "swing.errInvalidFolder";
  public static final String errInputFolder = "swing.errInputFolder";
  public static final String errInputFile = "swing.errInputFile";
  public static final String errInputURL = "swing.errInputURL";
  public static final String errInputFileOrURL = "swing.errInputFileOrURL";
  public static final String errFileIsSpecified = "swing.errFileIsSpecified";
  public static final String errFolderIsSpecified = "swing.errFolderIsSpecified";
  /**
   * Keys for version information and for reusing an earlier configuration.
   */
  public static final String labelVersionInfo = "swing.labelVersionInfo";
  public static final String labelReuseConfig = "swing.labelReuseConfig";
  /**
   * Error keys for a configuration file that is missing or cannot be loaded.
   */
  public static final String errConfigFileNotFound = "swing.errConfigFileNotFound";
  public static final String errFailedToLoadConfigFile = "swing.errFailedToLoadConfigFile";
  /**
   * Keys for the configuration file, tool start-up, update and proxy setting sections.
   */
  public static final String labelConfigFileSetting = "swing.labelConfigFileSetting";
  public static final String labelToolInit = "swing.labelToolInit";
  public static final String labelUpdateSetting = "swing.labelUpdateSetting";
  public static final String labelProxy = "swing.labelProxy";
  /**
   * Keys for copying and opening a URL.
   */
  public static final String labelCopyURL = "swing.labelCopyURL";
  public static final String labelOpenURL = "swing.labelOpenURL";
  /**
   * Keys for the fields that describe a tool version: name, version, date, remarks and URL.
   */
  public static final String labelToolName = "swing.labelToolName";
  public static final String labelVersion = "swing.labelVersion";
  public static final String labelDate = "swing.labelDate";
  public static final String labelRemarks = "swing.labelRemarks";
  public static final String labelURL = "swing.labelURL";
  /**
   * Keys for the automatic update check and its outcomes: no update needed, update information
   * unavailable, or a newer version available.
   */
  public static final String labelCheckUpdateAuto = "swing.labelCheckUpdateAuto";
  public static final String labelNoNeedToUpdate = "swing.labelNoNeedToUpdate";
  public static final String errGetUpdateInfo = "swing.errGetUpdateInfo";
  public static final String labelLatestVersionAvailable = "swing.labelLatestVersionAvailable";
  /**
   * Keys for maximizing a window and restoring it.
   */
  public static final String labelMaximize = "swing.labelMaximize";
  public static final String labelRestore = "swing.labelRestore";
  /**
   * Keys for the single date and time parts, from year down to second.
   */
  public static final String labelYear = "swing.labelYear";
  public static final String labelMonth = "swing.labelMonth";
  public static final String labelDay = "swing.labelDay";
  public static final String labelHour = "swing.labelHour";
  public static final String labelMinute = "swing.labelMinute";
  public static final String labelSecond = "swing.labelSecond";
  /**
   * Keys for entering the date and time value types, one key per type.
   */
  public static final String labelInputDate = "swing.labelInputDate";
  public static final String labelInputDateTime = "swing.labelInputDateTime";
  public static final String labelInputTime = "swing.labelInputTime";
  public static final String labelInputGYearMonth = "swing.labelInputGYearMonth";
  /**
   * This key's text does not follow the pattern of its neighbours; the bundle must contain exactly
   * this text for the lookup to succeed.
   */
  public static final String labelInputGYear = "swing.labe;InputGYear";
  public static final String labelInputGMonthDay = "swing.labelInputGMonthDay";
  public static final String labelInputGMonth = "swing.labelInputGMonth";
  public static final String labelInputGDay = "swing.labelInputGDay";
  /**
   * Keys for showing the edit dialog and for the partial-match and case-insensitive search
   * options.
   */
  public static final String labelShowEditDialog = "swing.labelShowEditDialog";
  public static final String labelPartialMatch = "swing.labelPartialMatch";
  public static final String labelCaseInsensitive = "swing.labelCaseInsensitive";
  /**
   * Keys for adding a file, a folder or an HTTP path, and for folder, open and close labels.
   */
  public static final String labelAddFile = "swing.labelAddFile";
  public static final String labelAddFolder = "swing.labelAddFolder";
  public static final String labelAddHTTPPath = "swing.labelAddHTTPPath";
  public static final String labelFolder = "swing.labelFolder";
  public static final String labelOpen = "swing.labelOpen";
  public static final String labelClose = "swing.labelClose";
  /**
   * Keys for folder creation: its failure, the question asked before creating, and an entry that
   * is already registered.
   */
  public static final String errFailedToCreateFolder = "swing.errFailedToCreateFolder";
  public static final String msgAskCreateFolder = "swing.msgAskCreateFolder";
  public static final String errAlreadyRegistered = "swing.errAlreadyRegistered";
  /**
   * Keys for progress and limits while files are gathered: already loaded, finding files, and no
   * room for more files.
   */
  public static final String labelAlreadyLoaded = "swing.labelAlreadyLoaded";
  public static final String labelFindingFiles = "swing.labelFindingFiles";
  public static final String warningMoreFilesCannotBeAdded = "swing.warningMoreFilesCannotBeAdded";
  /**
   * Error key for a regular expression replacement that refers to a group that is not valid.
   */
  public static final String errInvalidRegexGroupRef = "swing.errInvalidRegexGroupRef";
  /**
   * Keys for the item selection dialog and its prompts.
   */
  public static final String labelInformation = "swing.labelInformation";
  public static final String labelItem = "swing.labelItem";
  public static final String labelItemSelection = "swing.labelItemSelection";
  public static final String msgDisplayItemSelectionDialog = "swing.msgDisplayItemSelectionDialog";
  public static final String msgChooseItem = "swing.msgChooseItem";
  /**
   * Keys for value filtering: all values, the empty value, keyword, value list, and setting or
   * clearing the filter.
   */
  public static final String labelAllValues = "swing.labelAllValues";
  public static final String labelEmpty = "swing.labelEmpty";
  public static final String labelKeyword = "swing.labelKeyword";
  public static final String labelValueList = "swing.labelValueList";
  public static final String labelFilter = "swing.labelFilter";
  public static final String labelClearFilter = "swing.labelClearFilter";
  /**
   * Key for the message shown when a lookup finds more than one match.
   */
  public static final String msgFoundMoreThanOne = "swing.msgFoundMoreThanOne";
  /**
   * Keys naming the severity levels, from plain message through warning and error to fatal error
   * and inconsistency.
   */
  public static final String errLevelMessage = "swing.errLevelMessage";
  public static final String errLevelWarning = "swing.errLevelWarning";
  public static final String errLevelError = "swing.errLevelError";
  public static final String errLevelFatalError = "swing.errLevelFatalError";
  public static final String errLevelInconsistency = "swing.errLevelInconsistency";
  /**
   * Keys for selecting and deselecting all items or a single subtree.
   */
  public static final String labelSelectAll = "swing.labelSelectAll";
  public static final String labelDeselectAll = "swing.labelDeselectAll";
  public static final String labelSelectSubtree = "swing.labelSelectSubtree";
  public static final String labelDeselectSubtree = "swing.labelDeselectSubtree";
  /**
   * Keys for the three proxy modes: system settings, manual settings, or no proxy.
   */
  public static final String labelUseSystemProxySettings = "swing.labelUseSystemProxySettings";
  public static final String labelSpecifyProxySettingsManually = "swing.labelSpecifyProxySettingsManually";
  public static final String labelDoNotUseProxy = "swing.labelDoNotUseProxy";

  /**
   * Resolves a class by name for the RESOURCE_NAME initializer. A static field initializer may not
   * throw a checked exception, so this method converts ClassNotFoundException into an unchecked
   * Error.
   */
  static Class loadClass(String className){
    try{
      // Class.forName with a single argument uses the class loader that loaded this class and
      // initializes the class it finds.
      return Class.forName(className);
    }catch(ClassNotFoundException e){
      // The new error carries the message of the caught exception; being an Error, it stops
      // initialization of SwingCommonResourceKeys instead of letting RESOURCE_NAME be null.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
