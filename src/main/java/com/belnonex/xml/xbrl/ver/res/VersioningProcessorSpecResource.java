/*
 * Maps three error keys, shared with the English message bundle, to specification citations, each
 * split by '<,>' into four fields: section number, section title, requirement keyword and
 * requirement text.
 */
package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Resource bundles for Specification
 */
public final class VersioningProcessorSpecResource extends ListResourceBundle
		implements Serializable {

	private static final long serialVersionUID = -5693215260456374067L;

	/**
	 * Package-private, so classes in this package can read these rows directly, and unlike the
	 * message bundle no static check runs on them. The first row, for example, splits into '2.4',
	 * 'Actions', 'MUST' and the sentence.
	 */
	static final Object [][] contents = {
		
		// -------------------------------------------------------
		// Errors
		// -------------------------------------------------------

		{VersioningProcessorException.ERROR_BASE_INVALID_ASSIGNMENT_REF.getExpandedName(),
			"2.4<,>Actions<,>MUST<,>The @ref attribute of a <ver:assignmentRef> element MUST identify a <ver:assignment> element."},
			{VersioningProcessorException.ERROR_BASE_INVALID_DTS_IDENTIFIER.getExpandedName(),
				"5.2<,>DTS identifiers<,>MUST<,>A DTS Identifier MUST identify a DTS that is XBRL valid, according to the rules described in the XBRL Specification [XBRL 2.1]."},
			{VersioningProcessorException.ERROR_BASE_INVALID_NAMESPACE_MAPPING.getExpandedName(),
				"5.3<,>Namespace Name Identifier<,>MUST<,>The {URI} property of the URI Reference MUST be equal to the target namespace of a schema in: * the From DTS, if the Namespace Name Identifier is used as a From Identifier; or * the To DTS, if the Namespace Name Identifier is used as a To Identifier."},	
	};

	/*
	 * (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
	
}
