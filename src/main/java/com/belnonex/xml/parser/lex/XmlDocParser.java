/*
 * Declares the parser contract: Parse runs, StopParse halts, and getters report line, column, top
 * and tail positions, and an entity type.
 */
package com.belnonex.xml.parser.lex;

import java.io.IOException;

public interface XmlDocParser {
    void Parse() throws Exception;

    int getLine();

    int getColumn();

    int getTopLineNumber();

    int getTopColumnNumber();

    int getTailLineNumber();

    int getTailColumnNumber();

    short getEntityType();

    void StopParse() throws IOException;
}
