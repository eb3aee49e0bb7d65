package com.belnonex.xml.xbrl.gl.srcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * SRCD processing of a small GL instance, loaded as XBRLProcessor.loadInstance does once its
 * licence check has passed. The target taxonomies of the document information are loaded by an
 * XBRLProcessor inside the run, which stops at the licence check.
 */
public class SRCDProcessorTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static String resource(String name) {
        return SRCDProcessorTest.class.getResource(name).toString();
    }

    /**
     * A summary reporting taxonomy without an ID is reported (12288); the one with an ID gets no
     * target instance (12290): its taxonomy is loaded through an XBRLProcessor, which stops at the
     * licence check. With no target left, the entries are not processed (12292) and no target
     * instance is made.
     */
    @Test
    public void documentInformationWithoutUsableTargetIsReported() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance gl = loader.loadInstance(loader.loadTaxonomy(resource("gl-mini.xsd")), resource("gl-instance.xml"));
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());

        final List errors = new ArrayList();
        SRCDProcessor processor = new SRCDProcessor();
        processor.setErrorHandler(new SRCDProcessorErrorHandler() {
            public void message(SRCDProcessorException e) {}
            public void warning(SRCDProcessorException e) {}
            public void error(SRCDProcessorException e) { errors.add(new Integer(e.getCode())); }
            public void fatalError(SRCDProcessorException e) { errors.add(new Integer(e.getCode())); }
        });
        processor.process(gl);

        assertTrue(errors.toString(), errors.contains(new Integer(12288)));
        assertTrue(errors.toString(), errors.contains(new Integer(12290)));
        assertEquals(new Integer(12292), errors.get(errors.size() - 1));
        assertEquals(0, processor.getSRCDInformation().getTargetTaxonomyInformation().size());
        assertEquals(0, processor.getInstances().size());
    }
}
