/*
 * Receives mapping problems at three severities, each with the mapping concerned and its
 * exception.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.Mapping;

public interface MappingErrorHandler {
    void message(Mapping mapping, MappingException e);

    void warning(Mapping mapping, MappingException e);

    void error(Mapping mapping, MappingException e);
}
