/*
 * Describes the Units Registry specification, with title and version fixed from UTRConstants, and
 * passes the caller's publisher, date, URL and document type to the superclass.
 */
package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

public class UTRSpecDescription extends ExternalSpecDescriptionImpl {

	private static final long serialVersionUID = -2725766118800589577L;

	public UTRSpecDescription(String publisherName,
			String publicationDate, String publicationURL,
			short relationsDocumentType) {
		super(UTRConstants.SPEC_TITLE, UTRConstants.SPEC_VERSION, publisherName,
				publicationDate, publicationURL, relationsDocumentType);
	}

}
