/*
 * Describes the streaming extensions module by passing its fixed title and version constants to
 * the base description, with namespace, name, prefix and type supplied by the caller.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

/**
 * This class offers a SpecDescription of the XBRL Streaming Extensions Module.
 */
public class StreamingSpecDescription
    extends ExternalSpecDescriptionImpl
{
    public StreamingSpecDescription(String namespaceURI, String localName,
                                    String namespacePrefix, short type)
    {
        // Only the element identity varies between instances.
        super(StreamingConstants.SPEC_TITLE, StreamingConstants.SPEC_VERSION,
              namespaceURI, localName, namespacePrefix, type);
    }
}
