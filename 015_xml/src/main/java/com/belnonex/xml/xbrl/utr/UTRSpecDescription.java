/*
 * Describes the UTR structure specification as an external spec. It fixes the first two superclass
 * arguments to a units-registry name and version "1.0", and passes the URI, page file name,
 * description title and finalisation value through unchanged.
 */
package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

public class UTRSpecDescription extends ExternalSpecDescriptionImpl {

    public UTRSpecDescription( String specificationURI,
                               String specHtmlFileName,
                               String descriptionTitle,
                               short dateOfFinalization ) {
        
        super("Units Registry - Structure", "1.0", specificationURI, specHtmlFileName, descriptionTitle, dateOfFinalization);
    }
}
