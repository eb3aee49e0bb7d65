/*
 * Receives schema compiler diagnostics at three severities, each carried as a
 * SchemaCompilerException, and any handler method may throw one in turn.
 */
package com.belnonex.xml.xsc;

public interface SchemaCompilerErrorHandler {
    void warning(SchemaCompilerException exception)
        throws SchemaCompilerException;
    void error(SchemaCompilerException exception)
        throws SchemaCompilerException;
    void fatalError(SchemaCompilerException exception)
        throws SchemaCompilerException;
}
