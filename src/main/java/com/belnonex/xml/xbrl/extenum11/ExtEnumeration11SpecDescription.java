/*
 * Describes the Extensible Enumerations 1.1 specification by fixing the name and version passed to
 * ExternalSpecDescriptionImpl. The caller supplies the real name, real version, description and
 * status.
 */
package com.belnonex.xml.xbrl.extenum11;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

public class ExtEnumeration11SpecDescription extends ExternalSpecDescriptionImpl {

	private static final long serialVersionUID = 2512359259418130811L;

	public ExtEnumeration11SpecDescription(String realName, String realVersion, String specDesc, short status) {
		super(
				"Extensible Enumerations",
				"1.1",
				realName,
				realVersion,
				specDesc,
				status
			);
	}
}
