package com.belnonex.xml.xbrl.validation.custom.hmrcjf;

/**
 * Receives reported conditions, one method per severity level, with plain text going to message.
 */
public interface HMRCJointFilingErrorHandler {

    /**
     * Called for warning-level conditions.
     * @param e
     */
    void warning(HMRCJointFilingException e);
    /**
     * Called for error-level conditions.
     * @param e
     */
    void error(HMRCJointFilingException e);
    /**
     * Called for fatal-level conditions.
     * @param e
     */
    void fatalError(HMRCJointFilingException e);
    /**
     * Called with a plain message.
     * @param message
     */
    void message(String message);
    /**
     * Called for informations in process.
     * @param e
     */
    void information(HMRCJointFilingException e);

}
