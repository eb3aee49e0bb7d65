/*
 * Records every reported XBRLProcessorException with a severity tag instead of acting on it, so a
 * caller can read them back in report order after processing. None of the four handler methods
 * rethrows.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;

public class XBRLErrorAccumulator implements XBRLErrorHandler {
    public final static String TYPE_MESSAGE = "TYPE_MESSAGE";

    public final static String TYPE_WARNING = "TYPE_WARNING";

    public final static String TYPE_ERROR = "TYPE_ERROR";

    public final static String TYPE_FATAL_ERROR = "TYPE_FATAL_ERROR";

    /**
     * errors and types grow together, one entry each per report, so the same index yields an
     * exception and its severity; clear empties both.
     */
    private List errors = new ArrayList(); // <XBRLProcessorException>

    private List types = new ArrayList(); // <String>

    public void clear() {
        errors.clear();
        types.clear();
    }

    public void fatalError(XBRLProcessorException pe)
            throws XBRLProcessorException {
        errors.add(pe);
        types.add(TYPE_FATAL_ERROR);
    }

    public void error(XBRLProcessorException pe)
            throws XBRLProcessorException {
        errors.add(pe);
        types.add(TYPE_ERROR);
    }

    public void warning(XBRLProcessorException pe)
            throws XBRLProcessorException {
        errors.add(pe);
        types.add(TYPE_WARNING);
    }

    public void message(XBRLProcessorException pe)
            throws XBRLProcessorException {
        errors.add(pe);
        types.add(TYPE_MESSAGE);
    }

    public int getCount() {
        return errors.size();
    }

    /**
     * index must be between 0 and getCount() - 1; outside that range the list throws
     * IndexOutOfBoundsException.
     */
    public XBRLProcessorException getError(int index) {
        return (XBRLProcessorException) errors.get(index);
    }

    public String getType(int index) {
        return (String) types.get(index);
    }
}
