/*
 * Describes an external specification whose title and version are fixed to the Extensible
 * Enumerations constants, while the name, location, publisher and state come from the caller.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

/**
 * This class defines a specification description for Extensible Enumerations.
 * <p><em>(implementation)</em></p>
 */
public class ExtEnumerationSpecDescription extends ExternalSpecDescriptionImpl {

    /**
     * Changing this serialization identifier stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -606013578689190359L;


    public ExtEnumerationSpecDescription(String name, String location, String publisherName,
            short state) {
        super(ExtEnumerationConstants.SPEC_TITLE, ExtEnumerationConstants.SPEC_VERSION,
                name, location, publisherName, state);
    }

}
