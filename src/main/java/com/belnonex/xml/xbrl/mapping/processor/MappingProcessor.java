/*
 * Runs mappings from a source accessor to a target accessor, either for real or as a test.
 * Failures go to an error handler, and test decisions are delegated to a test handler.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.Mapping;

public interface MappingProcessor {
    void apply(MappingContext context);

    void test(MappingContext context);

    void apply(Mapping mapping, MappingContext context);

    void apply(Mapping[] mappings, MappingContext context);

    MappingErrorHandler getErrorHandler();

    void setErrorHandler(MappingErrorHandler handler);

    Mapping getMapping();

    MapValueAccessor getMapValueAccessor(boolean fromSide);

    MappingTestHandler getTestHandler();

    void setTestHandler(MappingTestHandler handler);
}
