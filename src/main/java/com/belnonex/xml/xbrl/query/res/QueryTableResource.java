/*
 * Supplies the default English text for the query table's labels, error messages and one warning
 * as a ListResourceBundle, keyed by the string constants in QueryTableResourceKeys. A lookup by
 * key reads the pairs from getContents, and getString throws MissingResourceException for a key
 * that has no pair here. This bundle has no locale suffix, so locale bundles such as
 * QueryTableResource_ja use it as their parent for keys they lack.
 */
package com.belnonex.xml.xbrl.query.res;

import java.util.ListResourceBundle;

public class QueryTableResource extends ListResourceBundle
{
    /**
     * Each row is a {key, text} pair whose key is a QueryTableResourceKeys constant;
     * ListResourceBundle rejects a null key or text when it builds its lookup table. The comma
     * after the last row is legal Java and adds no element.
     */
    static final Object[][] contents = {
        { QueryTableResourceKeys.labelQueryTable, "Query Table" },
        { QueryTableResourceKeys.labelQuery, "Query" },
        { QueryTableResourceKeys.labelExecute, "Execute" },
        { QueryTableResourceKeys.labelRegister, "Register" },
        { QueryTableResourceKeys.labelCreateView, "Create View" },
        { QueryTableResourceKeys.labelSettings, "Settings" },
        { QueryTableResourceKeys.labelResult, "Result" },
        { QueryTableResourceKeys.labelRows, "rows" },
        { QueryTableResourceKeys.labelTime, "Time" },
        { QueryTableResourceKeys.labelRegisteredQueries, "Registered Queries" },
        { QueryTableResourceKeys.labelRegisteredViews, "Registered Views" },
        { QueryTableResourceKeys.labelName, "Name" },
        { QueryTableResourceKeys.labelQueryStatement, "Query Statement" },
        { QueryTableResourceKeys.errInputName, "Input name" },
        { QueryTableResourceKeys.errInputStatement, "Input query statement" },
        { QueryTableResourceKeys.errUsedName, "This name is already used" },
        { QueryTableResourceKeys.errParseError, "Parse error" },
        { QueryTableResourceKeys.errRuntimeError, "Runtime error" },
        { QueryTableResourceKeys.labelQueryTableContainsThisItem, "Query results contains this item" },
        { QueryTableResourceKeys.labelRegisteredQuery, "Registered Query" },
        { QueryTableResourceKeys.errInvalidName, "This name cannot be used" },
        { QueryTableResourceKeys.warningViewWillBeRemoved, "When removing the selected views, the following views will be invalid.\nSo these views also will be removed."},
        { QueryTableResourceKeys.errNotAllowedToChangeViewName, "Not allowed to change this view name because this view is referred from other views."},
        { QueryTableResourceKeys.errNotAllowedToUseOtherView, "Not allowed to refer to views in a query statement of a view"},
        { QueryTableResourceKeys.labelSaveResults, "Save Results"},
        { QueryTableResourceKeys.labelClearResults, "Clear Results"},

    };
    /**
     * Returns the shared static array itself, so every instance of this bundle reads the same
     * pairs.
     */
    protected Object[][] getContents() { return contents; }
}
