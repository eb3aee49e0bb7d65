package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A predicate that matches a regular expression against a string column.
 */
public class StringRegexPredicate implements Predicate
{
    /**
     * The column to compare.
     */
    private SQLTableColumn column;

    /**
     * The compiled pattern for regular expression.
     */
    private Pattern pattern;

    /**
     * Wheter to negate this expression or not.
     */
    private boolean negate;


    /**
     * Constructs a regular string predicate.
     * 
     * @param column the column to compare.
     * @param regex the regular expression that will match.
     */
    public StringRegexPredicate(SQLTableColumn column, String regex)
    {
        // Defaults to a case-sensitive match that is not negated.
        this(column, regex, false, false);
    }


    /**
     * Constructs a regular string predicate.
     * 
     * @param column the column to compare.
     * @param regex the regular expression that will match.
     * @param negate wheter to negate the expression or not.  If set to true, the regex must -not- match.
     * @param ignoreCase whether to ignore the case or not when comparing values.
     */
    public StringRegexPredicate(SQLTableColumn column, String regex, boolean negate, boolean ignoreCase)
    {
        super();
        this.column = column;
        if (!ignoreCase) {
            // The pattern is compiled once here, so an invalid regular expression throws
            // PatternSyntaxException at construction, not during filtering.
            pattern = Pattern.compile(regex);
        }
        else {
            pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        }

        this.negate = negate;
    }


    /**
     * Returns a value indicating if the specified object passes the predicate criteria.
     * 
     * @param context a query context if this is required, otherwise, this value can be set to null.
     * @param object an object to test.
     * @return True if the object passes the criteria, otherwise, False.
     */
    public boolean accept(XBRLQueryContext context, Object object)
    {
        // Get the comparison string.

        Object comparison = column.convertToString(context, object);
        if (comparison == null) {
            // A null column value is matched as the empty string, so a pattern such as "^$"
            // accepts it.
            comparison = "";
        }


        // Get the matcher and test the object.

        Matcher matcher = pattern.matcher((String) comparison);
        // find() matches anywhere in the value, not the whole value, so "ab" accepts "cabd".
        // Anchor the pattern with ^ and $ for a full match.
        boolean result = matcher.find();


        // Return a value indicating if the result was successful or not.

        if (negate) {
            // Negation is applied after matching. With negate set, a null column value passes
            // unless the pattern matches the empty string.
            return !result;
        }
        else {
            return result;
        }
    }
}
