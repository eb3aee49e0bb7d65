package com.belnonex.xml.xbrl.ver.processor;

/**
 * An interface for reporting exceptions and messages.
 *
 */
public interface VersioningErrorHandler {

	/**
	 * Report a fatal error.
	 *
	 * @param e The exception to report.
	 * @throws VersioningProcessorException If the implementing class rethrows the exception.
	 */
	public void fatalError(VersioningProcessorException e) throws VersioningProcessorException;

	/**
	 * Report a non-fatal error.
	 *
	 * @param e The exception to report.
	 * @throws VersioningProcessorException If the implementing class rethrows the exception.
	 */
	public void error(VersioningProcessorException e) throws VersioningProcessorException;

	/**
	 * Report a warning.
	 *
	 * @param e The warning to report.
	 * @throws VersioningProcessorException If the implementing class rethrows the exception.
	 */
	public void warning(VersioningProcessorException e) throws VersioningProcessorException;

	/**
	 * Report a message.
	 *
	 * @param e The message to report.
	 * @throws VersioningProcessorException If the implementing class rethrows the exception.
	 */
	public void message(VersioningProcessorException e) throws VersioningProcessorException;

}
