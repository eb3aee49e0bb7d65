/*
 * Declares an external processor that writes an Instance to a JAXP Result and lets I/O, SAX and
 * XBRL processor failures propagate.
 */
package com.belnonex.xml.xbrl.xwand.processor.ext;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;

import javax.xml.transform.Result;

import org.xml.sax.SAXException;

public interface InstanceSaver extends ExternalXBRLProcessor {

    public void saveInstance(Instance instance, Result result) throws
        IOException, SAXException, XBRLProcessorException;

}
