/*
 * Parses a stylesheet into the given FXSLP once, at construction, and hands that same processor to
 * each Transformer it creates, so all of them share its parsed stylesheet and parameters.
 */
package com.belnonex.xml.adapt;

import com.belnonex.xml.xslt.processor.FXSLP;

import java.util.Properties;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

    public class TemplatesImpl implements Templates
    {
    	private FXSLP m_processor = null;

	//  Constructor
	public TemplatesImpl(FXSLP p_processor, Source p_source ) throws TransformerConfigurationException
	{
        	try {
			m_processor = p_processor;

			// sourceToInputSource returns null for Source types it cannot convert, which the next
			// check rejects.
			InputSource source = SAXSource.sourceToInputSource(p_source);

	       		if (source == null) {
                  		// not supported
                  		throw new TransformerConfigurationException();
	           	}

			m_processor.parseXSL(source);
        	} catch (Exception e) {
            		// This also catches the exception thrown for a null source, so callers receive
            		// that one wrapped as the cause of another.
            		throw new TransformerConfigurationException(e);
		}
	}

	// create Transformer
	public Transformer newTransformer()
	{
		return new TransformerImpl(m_processor);
	}

	// display OutputProperties
	public Properties getOutputProperties()
	{
		throw new UnsupportedOperationException();
	}
    }
