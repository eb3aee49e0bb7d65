/*
 * Contract for pluggable loaders that build an Instance from a JAXP Source, optionally with a
 * taxonomy set supplied up front. Property queries come from ExternalXBRLProcessor.
 */
package com.belnonex.xml.xbrl.xwand.processor.ext;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;

import javax.xml.transform.Source;

import org.xml.sax.SAXException;

/**
 * External Instance Loader Interface.
 * This is an interface to load XBRL instances.
 *
 */
public interface InstanceLoader extends ExternalXBRLProcessor {

    public Instance loadInstance(Source instance)throws
        IOException, SAXException, XBRLProcessorException;

    /**
     * Same as the single-argument form, but a taxonomy set is passed in as primaryTaxonomySet.
     */
    public Instance loadInstance(TaxonomySet primaryTaxonomySet, Source instance)throws
        IOException, SAXException, XBRLProcessorException;

}
