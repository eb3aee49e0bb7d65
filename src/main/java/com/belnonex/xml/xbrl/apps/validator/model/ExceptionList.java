/*
 * Keeps wrapped exceptions in insertion order as a Vector and tracks how many of each severity
 * have been added; clear resets both the elements and the counts.
 */
package com.belnonex.xml.xbrl.apps.validator.model;

import java.util.Vector;

public class ExceptionList extends Vector {

    private int warningCount = 0;
    private int errorCount = 0;
    private int infoCount = 0;

    @Override
    public void clear() {
        super.clear();
        warningCount = 0;
        errorCount = 0;
        infoCount = 0;
    }

    /**
     * Each call adds one element and bumps exactly one counter, so the three counts sum to size as
     * long as elements are added only here; type 3 or any unknown code counts as information.
     */
    public void addException(Exception e, int type) {
        ExceptionContainer la = new ExceptionContainer(e, type);
        int exceptionType = la.getExceptionType();
        if (exceptionType == ExceptionContainer.TYPE_ERROR) {
            errorCount++;
        } else if (exceptionType == ExceptionContainer.TYPE_WARNING) {
            warningCount++;
        } else {
            infoCount++;
        }
        addElement(la);
    }

    public int getExceptionCount() {
        return size();
    }

    public int getWarningCount() {
        return warningCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getInformationCount() {
        return infoCount;
    }

    /**
     * Indexes follow insertion order; an index outside the list throws from Vector.
     */
    public ExceptionContainer getExceptionContainer(int index) {
        return (ExceptionContainer) elementAt(index);
    }
}
