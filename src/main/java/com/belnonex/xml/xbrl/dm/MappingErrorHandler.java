package com.belnonex.xml.xbrl.dm;

/**
 * An interface to receive callbacks for errors that occur during the
 * mapping process.
 *
 * <p>After registering the error handler,
 * the application can expect to receive error callbacks for events 
 * depending on the type of error.<br>
 * The error callbacks fall into four categories:</p>
 *
 * <dl>
 * <dt>fatal error</dt>
 * <dd>Unrecoverable errors that are fatal to the mapping
 * process, often causing the process to be aborted.</dd>
 * <dt>error</dt>
 * <dd>Recoverable errors that are fatal to the mapping process.</dd>
 * <dt>warning</dt>
 * <dd>Compliance errors that do not mandate recovery actions.</dd>
 * <dt>message</dt>
 * <dd>Activity progress report.</dd>
 * </dl>
 *
 * <p>The error handler accompanies a report of the error with
 * a {@link MappingProcessorException} object.</p>
 *
 */
public interface MappingErrorHandler {
	/**
	 * This method is triggered when a unrecoverable error occurs.<br>
	 * It is invoked if the instance being processed violates the XBRL constraints,
	 * or if an execution error occurs in the formula link.<br>
	 * The process must be aborted when the instance being processed violates
	 * the XBRL constraints.
	 * @param e message <code>MappingProcessorException</code> object for the fatal error.
	 */
	void fatalError(MappingProcessorException e) throws MappingProcessorException;
		
	/**
	 * This method is triggered when a recoverable error occurs.<br>
	 * It is invoked if the instance being processed violates the XBRL specifications 
	 * that mandate an error.<br>
	 * In such a case, the instance either does not conform to the input taxonomy 
	 * or does not conform to the DM-related specifications.
	 * @param e The message <code>MappingProcessorException</code> object for the error.
	 */
	void error(MappingProcessorException e) throws MappingProcessorException;
	
	/**
	 * This method is triggered when an instance being processed violates the XBRL specifications 
	 * but does not require any actions to be taken.<br>
	 * @param e The message <code>MappingProcessorException</code> object for the warning.
	 */
	void warning(MappingProcessorException e) throws MappingProcessorException;

	/**
	 * This method is triggered to report the current activity progress of Flat DM Processor.<br>
	 * @param e The message <code>MappingProcessorException</code> object for the message.
	 */
	void message(MappingProcessorException e) throws MappingProcessorException;
}
