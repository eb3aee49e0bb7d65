package com.belnonex.xml.adapt;

import com.belnonex.xml.xslt.processor.FXSLP;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

    /**
     * Transformer backed by a shared FXSLP. Parameters set here go straight into that processor,
     * so they apply to every transformer made from the same Templates.
     */
    public class TransformerImpl extends Transformer
    {
    	private FXSLP m_processor;
    	private ErrorListener m_listener;
	/**
	 * Reset on each transform by OutputStreamFromResult. It stays true only when the stream was
	 * opened here from a system id.
	 */
	private boolean  streamClose = true; // StreamResult is closed or NOT 

	// Constructor
	public TransformerImpl(FXSLP p_processor) {
		m_processor = p_processor;
	}

	// Get OutputProperty
        public String getOutputProperty(String name) throws IllegalArgumentException {
   		throw new UnsupportedOperationException();
	}

	// Set OutputProperty
        public void setOutputProperty(String name, String value)
            throws IllegalArgumentException {
    		throw new UnsupportedOperationException();
	}

        public void setOutputProperties(Properties properties)
            {
    		throw new UnsupportedOperationException();
	}

	// get OutputProperties
        public Properties getOutputProperties() {
    		throw new UnsupportedOperationException();
	}

    	/*
         * Transform the XML source doing the XSLT transformation.
         */

    	public void transform(Source xmlSource, Result outputTarget)
          throws TransformerException {

    		InputSource source = SAXSource.sourceToInputSource(xmlSource);

		try {
			OutputStream out = OutputStreamFromResult(outputTarget);
 			m_processor.transform(source,out);
		// A stream supplied by the caller is left open; only a file stream opened here is closed.
		if (streamClose) { out.close(); }
       		} catch(Exception e) {
           		// The listener, if any, is told of the failure. The same exception is thrown
           		// afterwards even if the listener itself throws.
           		TransformerException te = new TransformerException(e);
			try {
				if ( m_listener != null ) {
					m_listener.fatalError(te);
				}
			} catch (TransformerException ex) {
				// ignored; the original exception is thrown below
			}
			throw te;
      		}
    	}

    /**
     * Add a parameter for the transformation.
     *
     * @param name The name of the parameter.
     * @param value The value of the parameter.
     */
	public void setParameter(String name, Object value)
        {
		// Tokenizing "{uri}local" on both braces gives "uri" then "local"; a plain "local" gives a
		// single token. An empty name makes nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(name,"{}");
		String nameSpceStr = st.nextToken();
		String localName = st.hasMoreTokens() ? st.nextToken() : null;

		if (null == localName) {  //  no NameSpace
			m_processor.setParameter(nameSpceStr,value);
		} else  {		  // NameSpace
			// Example: "{urn:a}x" becomes the key "urn:a^x". "{}x" yields only the token "x", so
			// it takes the no-namespace branch.
			if (nameSpceStr != null && nameSpceStr.length() > 0) {
				nameSpceStr = nameSpceStr +'^';
			}
			String qName = nameSpceStr + localName;
			m_processor.setParameter(qName,value);
		}
	}


    /**
     * Get a parameter that was explicitly set with setParameter
     * or setParameters.
     *
     * @param name The name of the parameter.
     * @return The value of the parameter.
     */

	public Object getParameter(String name) {

		Object value=null;

		// Parses the name the same way as setParameter, so a name reads back the value it was set
		// under.
		StringTokenizer st = new StringTokenizer(name,"{}");
		String nameSpceStr = st.nextToken();
		String localName = st.hasMoreTokens() ? st.nextToken() : null;

		if (null == localName) {  //  no NameSpace
			value=m_processor.getParameter(nameSpceStr);
		} else  {		  // NameSpace
			if (nameSpceStr != null && nameSpceStr.length() > 0) {
				nameSpceStr = nameSpceStr +'^';
			}
			String qName = nameSpceStr + localName;
			value=m_processor.getParameter(qName);
		}
		return value;
	}

	// Clear Parameter List
	public void clearParameters() {
		m_processor.resetAllParameter();
	}

	// Get URIResolver
   	 public URIResolver getURIResolver() {
        	throw new UnsupportedOperationException();
    	}

	// Set URIResolver
   	 public void setURIResolver(URIResolver resolver)
        {
        	throw new UnsupportedOperationException();
    	}

	// Get ErrorListener
	public ErrorListener getErrorListener()
	{
		return m_listener;
	}

	 // Set ErrorListener
    public void setErrorListener(ErrorListener listener)
        throws IllegalArgumentException
	{
		 m_listener = listener;
	}

	/**
         * Create OutputStream from javax.xml.transform.Result
         *
         * @param outputTarget a Result instance.
         */
        private OutputStream OutputStreamFromResult(Result outputTarget) throws Exception
        {
		// Reset on every call so that an earlier call's caller-owned stream does not leave closing
		// switched off.
		streamClose = true; // StreamResult is closed

		if ( outputTarget instanceof StreamResult ) {
			StreamResult sr = (StreamResult) outputTarget;
			OutputStream out = sr.getOutputStream();
			Writer writer = sr.getWriter();
			String systemId = sr.getSystemId();
			// Precedence is OutputStream, then Writer, then system id. Any other Result type, or a
			// StreamResult with none of these set, is rejected.
			if (out != null) {
				streamClose = false; // the caller's stream is left open
				return out; 

			} else if (writer != null) {
				// Writer output is not supported.
				throw new UnsupportedOperationException();
		
			} else if (systemId != null) {
				String target = systemId.toLowerCase();
				if (target.startsWith("file:")) {
					if (target.startsWith("file:///")) {
						target = systemId.substring(7);
					} else {
						target = systemId.substring(5);
					}
				} else {
					// Anything without the file: prefix is used as a plain file path.
					target = systemId;
				}
				return new FileOutputStream(target);
			}
        	}
        	throw new UnsupportedOperationException();
	}
}
