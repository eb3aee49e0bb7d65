/*
 * Compiles one schema, then compiles a second schema with the same compiler and pool. The second
 * schema is obtained through the pool's entity resolver, and neither compile may return null.
 */
package com.belnonex.xml.xsc;

import static org.junit.Assert.assertNotNull;

import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The processors keep one SchemaCompiler and pool per taxonomy set and compile a schema found
 * later in the DTS (XMLSchemaUtils.updateSchemaCorpus) with the same compiler.
 */
public class SchemaCompilerReuseTest {

    @Test
    public void aSecondCompileWithTheSameCompilerSucceeds() throws Exception {
        SchemaCompiler compiler = new SchemaCompiler();
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(new DefaultEntityResolver(),
                new DocumentCache(XMLUtils.newTransformer()), "2006-12-18"));
        // The first schema is taken from the test classpath as a URL string.
        String sample = getClass().getResource("/com/belnonex/xml/xbrl/xwand/processor/sample.xsd").toString();
        assertNotNull(compiler.compile(new InputSource[] {new InputSource(sample)}, pool));
        // The second input comes from the same resolver the pool holds, so both compiles go
        // through one pool.
        InputSource variable = pool.getEntityResolver().resolveEntity(null,
                "http://www.xbrl.org/2008/variable.xsd", "http://xbrl.org/2008/variable");
        assertNotNull(compiler.compile(new InputSource[] {variable}, pool));
    }
}
