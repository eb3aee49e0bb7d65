/*
 * Reports mapping problems by printing only the exception message, ignoring the mapping: messages
 * go to standard output, warnings and errors to standard error.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.Mapping;

public class ConsoleMappingErrorHandler implements MappingErrorHandler {
    public void message(Mapping mapping, MappingException mapEx) {
        System.out.println(mapEx.getMessage());
    }

    public void warning(Mapping mapping, MappingException mapEx) {
        System.err.println(mapEx.getMessage());
    }

    public void error(Mapping mapping, MappingException mapEx) {
        System.err.println(mapEx.getMessage());
    }
}
