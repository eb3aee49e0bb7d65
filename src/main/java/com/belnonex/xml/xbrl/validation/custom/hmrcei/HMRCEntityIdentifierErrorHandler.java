package com.belnonex.xml.xbrl.validation.custom.hmrcei;

/**
 * <p>
 * Interface for handling validation errors, warnings and informations.
 * </p>
 */
public interface HMRCEntityIdentifierErrorHandler
{
    /**
     * The validator calls information for a recognised scheme, error for a format mismatch, and
     * fatalError before aborting.
     */
    public void error(HMRCEntityIdentifierException exception);
    public void fatalError(HMRCEntityIdentifierException exception);
    public void warning(HMRCEntityIdentifierException exception);
    public void information(HMRCEntityIdentifierException exception);
    public void message(String message);
}
