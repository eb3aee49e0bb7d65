package com.belnonex.xml.xbrl.edinet2008.report.res;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The messages of the EDINET report definition, looked up by the key constants.
 */
public class ReportDefinitionMessageCreatorTest {
    @Test
    public void formatsTheUserProgramExceptionMessage() {
        // the parsers and creators report a handler's failure with this key
        String message = ReportDefinitionMessageCreator.createMessage(
                ReportDefinitionResourceKeys.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM);
        assertTrue(message, message.length() > 0);
    }
}
