/*
 * Holds the base name of the default message bundle and the keys of its messages, all as string
 * constants. InstanceReporterMessageCreator registers the bundle named by RESOURCE_NAME when the
 * creator is first used. Callers then pass one of these keys, with any arguments, to createMessage
 * to get the formatted text. Each key value is the constant's own name prefixed with "report.".
 */
package com.belnonex.xml.xbrl.app.report.res;

public final class InstanceReporterResourceKeys {
	
	/**
	 * The fully qualified name of the bundle class, used as the base name for ResourceBundle
	 * lookup. A missing class makes this fail with NoClassDefFoundError.
	 */
	public static final String RESOURCE_NAME = InstanceReporterResource.class.getName();

	/**
	 * Each key string must equal an entry in InstanceReporterResource; a mismatch only shows up as
	 * MissingResourceException when the message is requested.
	 */
	public static final String parse_duplicateTableName = "report.parse_duplicateTableName";

	/**
	 * A bundle added later through addResourceBundle must not contain any of these key strings,
	 * since registerKeys throws RuntimeException on the first key that is already taken.
	 */
	public static final String parse_duplicateId = "report.parse_duplicateId";

	public static final String parse_invalidValue = "report.parse_invalidValue";

	public static final String parse_invalidRegexp = "report.parse_invalidRegexp";

	public static final String parse_contextGroupingRuleNotFound = "report.parse_contextGroupingRuleNotFound";

	public static final String parse_invalidXPathExpression = "report.parse_invalidXPathExpression";

	public static final String parse_undeclaredPrefix = "report.parse_undeclaredPrefix";

	public static final String parse_xlinkRoleNotSpecified = "report.parse_xlinkRoleNotSpecified";

	public static final String parse_loadError = "report.parse_loadError";

	public static final String parse_loadReportDefinition = "report.parse_loadReportDefinition";

	/**
	 * The message text for a key decides how many arguments createMessage should receive.
	 * MessageFormat ignores arguments that have no matching placeholder, and a placeholder with no
	 * argument stays as written, such as "{0}".
	 */
	public static final String process_processTable = "report.process_processTable";

	public static final String process_completed = "report.process_completed";

	public static final String process_warningXLinkRoleNotFound = "report.process_warningXLinkRoleNotFound";

	public static final String process_warningContextNotFound = "report.process_warningContextNotFound";

	public static final String process_warningStartOrEndItemNotFound = "report.process_warningStartOrEndItemNotFound";

	public static final String process_warningLabelNotFound = "report.process_warningLabelNotFound";

	public static final String process_warningValueNotFound = "report.process_warningValueNotFound";

	public static final String process_warningNoOutputColumns = "report.process_warningNoOutputColumns";
	
	public static final String process_warningContextIdNotFound = "report.process_warningContextIdNotFound";

	public static final String process_errorParameterProviderNotSpecified = "report.process_errorParameterProviderNotSpecified";

	public static final String process_errorInvalidScale = "report.process_errorInvalidScale";

	public static final String process_errorInvalidRegexp = "report.process_errorInvalidRegexp";

	public static final String process_errorInvalidFormat = "report.process_errorInvalidFormat";

	public static final String process_errorFailedToLoadCSS = "report.process_errorFailedToLoadCSS";

	public static final String process_errorExceptionOccurredInUserProgram = "report.process_errorExceptionOccurredInUserProgram";

	public static final String process_errorInternalError = "report.process_errorInternalError";

	public static final String process_errorSaveError = "report.process_errorSaveError";

	/**
	 * Declaration order plays no part in lookup, because keyBundles maps each key string directly
	 * to its bundle.
	 */
	public static final String parse_nodeAndValue = "report.parse_nodeAndValue";

	public static final String process_tableName = "report.process_tableName";
}
