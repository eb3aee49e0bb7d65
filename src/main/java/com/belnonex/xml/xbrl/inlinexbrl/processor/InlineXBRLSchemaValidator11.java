package com.belnonex.xml.xbrl.inlinexbrl.processor;

import javax.xml.transform.stream.StreamSource;

/**
 * This schema validator supports Inline XBRL Specification Version 1.1.
 */
public class InlineXBRLSchemaValidator11 extends InlineXBRLSchemaValidator {
	private static final String IXBRL_SCHEMA_VERSION =
		"1.1";
	private static final String SCHEMAS_DIRECTORY =
		"files11";
	private static final String IXBRL_SCHEMA =
		"xhtml-inlinexbrl-1_1.xsd";
	private static final String IXBRL_SCHEMA_LOCATION =
		SCHEMAS_DIRECTORY + "/" + IXBRL_SCHEMA;
	/**
	 * The entry point.
	 * @param args the command-line arguments.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			System.err.println(
				"usage: java InlineXBRLSchemaValidator11 <input_file>.");
			System.exit(1);
		}
		InlineXBRLSchemaValidator validator = new InlineXBRLSchemaValidator11();
		try {
			validator.validate(new StreamSource(args[0]));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Gets the version of the Inline XBRL Specification
	 * which this validator support.
	 * @return the version of the Inline XBRL Specification.
	 */
	@Override
	public String getIxbrlSchemaVersion() {
		return IXBRL_SCHEMA_VERSION;
	}
	/**
	 * Gets the location of the internal Inline XBRL schema file.
	 * @return the location of the internal Inline XBRL schema file.
	 */
	@Override
	public String getIxbrlSchemaLocation() {
		return IXBRL_SCHEMA_LOCATION;
	}
}
