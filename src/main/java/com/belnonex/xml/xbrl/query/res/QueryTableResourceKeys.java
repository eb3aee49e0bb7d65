/*
 * Holds the bundle base name and the 26 lookup keys that both QueryTableResource and
 * QueryTableResource_ja use as the first element of each row. A caller passes RESOURCE_NAME and a
 * locale to ResourceBundle.getBundle, then passes one of these constants to getString. A key added
 * here needs a row in the default bundle, or that lookup throws MissingResourceException.
 */
package com.belnonex.xml.xbrl.query.res;

public final class QueryTableResourceKeys
{
    /**
     * Taken from the class object rather than written as a literal, so it is always the fully
     * qualified name of QueryTableResource; getBundle appends locale suffixes such as _ja to this
     * base name to find the Japanese bundle.
     */
    public static final String RESOURCE_NAME = QueryTableResource.class.getName();

    /**
     * Bundles match on these string values, not on the field names, and every value starts with
     * queryTable.; both bundles refer to the constants, so changing a value here changes the key
     * in both at once.
     */
    public static final String labelQueryTable = "queryTable.labelQueryTable";
    public static final String labelQuery = "queryTable.labelQuery";
    public static final String labelExecute = "queryTable.labelExecute";
    public static final String labelRegister = "queryTable.labelRegister";
    public static final String labelCreateView = "queryTable.labelCreateView";
    public static final String labelSettings = "queryTable.labelSettings";
    public static final String labelResult = "queryTable.labelResult";
    public static final String labelRows = "queryTable.labelRows";
    public static final String labelTime = "queryTable.labelTime";
    public static final String labelRegisteredQueries = "queryTable.labelRegisteredQueries";
    public static final String labelRegisteredViews = "queryTable.labelRegisteredViews";
    public static final String labelName = "queryTable.labelName";
    public static final String labelQueryStatement = "queryTable.labelQueryStatement";
    public static final String errInputName = "queryTable.errInputName";
    public static final String errInputStatement = "queryTable.errInputStatement";
    public static final String errUsedName = "queryTable.errUsedName";
    public static final String errParseError = "queryTable.errParseError";
    public static final String errRuntimeError = "queryTable.errRuntimeError";
    public static final String labelQueryTableContainsThisItem = "queryTable.labelQueryTableContainsThisItem";
    public static final String labelRegisteredQuery = "queryTable.labelRegisteredQuery";
    public static final String errInvalidName = "queryTable.errInvalidName";
    public static final String warningViewWillBeRemoved = "queryTable.warningViewWillBeRemoved";
    public static final String errNotAllowedToChangeViewName = "queryTable.errNotAllowedToChangeViewName";
    public static final String errNotAllowedToUseOtherView = "queryTable.errNotAllowedToUseOtherView";
    public static final String labelSaveResults = "queryTable.labelSaveResults";
    public static final String labelClearResults = "queryTable.labelClearResults";
}
