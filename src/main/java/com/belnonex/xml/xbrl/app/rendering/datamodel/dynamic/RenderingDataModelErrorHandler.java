/*
 * Receives rendering data model exceptions, reported separately as errors or as warnings.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

public interface RenderingDataModelErrorHandler {
    void error(RenderingDataModelException renderingDataModelException);

    void warning(RenderingDataModelException renderingDataModelException);
}
