/*
 * Collects inline XBRL exceptions into an error map and a warning map, grouping each map's
 * exceptions into lists under a name derived from the exception's code, and counts each kind.
 * Callers add with addException, list the sorted group names with getErrorNames or
 * getWarningNames, then fetch a group's list by name. clear empties both maps and resets both
 * counts.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class InlineXBRLExceptionList {
    private Map errorTable = new HashMap();
    private Map warningTable = new HashMap();
    private int errorCount = 0;
    private int warningCount = 0;

    public void clear() {
        this.errorTable.clear();
        this.warningTable.clear();
        this.errorCount = 0;
        this.warningCount = 0;
    }

    public void addException(InlineXBRLException exception, int level) {
        Map errorsTable;
        // Only level 2 counts as a warning; every other level, including unknown ones, goes to the
        // error side.
        if (level == 2) {
            errorsTable = this.warningTable;
            this.warningCount++;
        } else {
            errorsTable = this.errorTable;
            this.errorCount++;
        }
        String key = getErrorCodeName(exception);
        List exceps = (List) errorsTable.get(key);
        // The first exception with a given name creates its list, and later ones are appended in
        // the order added.
        if (exceps == null) {
            exceps = new ArrayList();
            errorsTable.put(key, exceps);
        }
        exceps.add(exception);
    }

    public String getErrorCodeName(InlineXBRLException exception) {
        int code = exception.getCode();
        // getFields returns the public fields of the exception's runtime class, inherited ones
        // included.
        Field[] fields = exception.getClass().getFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // The first static field whose int value equals the code
                // names it. If any field cannot be read by getInt, the search ends and the numeric
                // fallback is used.
                if ((field.getModifiers() & Modifier.STATIC) != 0 && field.getInt(null) == code) {
                    return field.getName();
                }
            }
        } catch (Exception e) {
        }
        // Fallback name is the decimal code, so code 105 with no matching field is filed under
        // "105".
        return String.valueOf(exception.getCode());
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    public int getWarningCount() {
        return this.warningCount;
    }

    /**
     * Names sort as Strings, so "105" comes before "20" and digit-led names come before names
     * starting with a letter.
     */
    public Enumeration getErrorNames() {
        return createSortedEnumeration(this.errorTable.keySet());
    }

    public final List getErrors(String key) {
        // Returns null when no error was filed under that name.
        return (List) this.errorTable.get(key);
    }

    public Enumeration getWarningNames() {
        return createSortedEnumeration(this.warningTable.keySet());
    }

    public final List getWarnings(String key) {
        return (List) this.warningTable.get(key);
    }

    /**
     * Sorting a Vector copy leaves the map's key set untouched, and the enumeration walks that
     * copy.
     */
    private Enumeration createSortedEnumeration(Collection collection) {
        List list = new Vector(collection);
        Collections.sort(list);
        return ((Vector) list).elements();
    }

    private static final class MyInlineXBRLException extends InlineXBRLException {
        public MyInlineXBRLException(int errorCode, String message, Throwable rootCause) {
            super(errorCode, message, rootCause);
        }
    }
}
