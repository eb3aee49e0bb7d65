/*
 * Tests a column's string value against a regular expression compiled once in the constructor,
 * with optional negation and Unicode-aware case-insensitive matching.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.regex.Pattern;

public class StringRegexPredicate implements Predicate {
    private SQLTableColumn column;
    private Pattern pattern;
    private boolean not;
    
    public StringRegexPredicate(SQLTableColumn column, String value) {
        this(column, value, false, false);
    }
    /**
     * An invalid expression throws PatternSyntaxException here, at construction, rather than
     * during evaluation.
     */
    public StringRegexPredicate(SQLTableColumn column, String value, boolean not, boolean ignoreCase) {
        this.column = column;
        if (! ignoreCase) {
            this.pattern = Pattern.compile(value);
        } else {
            this.pattern = Pattern.compile(value, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE); 
        }
        this.not = not;
    }
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        String v = column.convertToString(context, resultObject);
        if (v == null) {
            v = "";
        }
        // find() matches anywhere in the value, so pattern "ab" accepts "xaby"; anchors are needed
        // for a whole-value match. A null value is tested as the empty string.
        boolean match = pattern.matcher(v).find();
        if (not) {
            return ! match;
        } else {
            return match;
        }
    }

}
