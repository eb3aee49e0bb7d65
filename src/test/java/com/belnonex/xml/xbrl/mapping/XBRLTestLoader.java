package com.belnonex.xml.xbrl.mapping;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

/**
 * Loads a taxonomy set and an instance with XBRLProcessor, collecting what it reports. Built
 * behind the licence check: the test that uses it holds a LicensedState rule.
 */
public class XBRLTestLoader {

    /** What the processor reports. */
    public final List errors = new ArrayList();

    /** The processor that loads, for a test that also saves or sets properties through it. */
    public final XBRLProcessor processor = new XBRLProcessor();

    public XBRLTestLoader() {
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void message(XBRLProcessorException e) {}
            public void warning(XBRLProcessorException e) {}
            public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
        });
    }

    public TaxonomySet loadTaxonomy(String sysId) throws Exception {
        return processor.loadTaxonomySet(new StreamSource(sysId));
    }

    public Instance loadInstance(TaxonomySet set, String sysId) throws Exception {
        return processor.loadInstance(set, new StreamSource(sysId));
    }
}
