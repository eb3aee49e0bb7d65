package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class XBRLProcessor {
    /*
     * Property names supported by the processor.
     */
    final private static HashSet propNameSet = new HashSet();
    private XBRLPropertiesImpl xbrlProps;
    private XBRLErrorHandler errHandler;
    private ExternalXBRLProcessor m_exXbrlProc;

    /**
     * Check manifest properties for the properties supported by the implementation. If properties exist, set the values.
     */
    private void setPropsFromManifestProps() throws IOException
    {
	ClassLoader classLoader = getClass().getClassLoader();
	Enumeration manifestURLEnum = null;
	// A null class loader stands for the bootstrap loader; then no manifests are read.
	if (classLoader != null)
	{
	    manifestURLEnum = classLoader.getResources("META-INF/MANIFEST.MF");
	}
	if (manifestURLEnum == null) return;
	while (manifestURLEnum.hasMoreElements())
	{
	    URL manifestURL = (URL)manifestURLEnum.nextElement();
	    // We are interested in xwand.jar only.
	    if (manifestURL.toString().indexOf("xwand.jar") < 0) continue;
	    BufferedInputStream manifestInputStream = new BufferedInputStream(manifestURL.openStream());
	    Manifest manifest = new Manifest(manifestInputStream);
	    Map attributesMap = manifest.getEntries();
	    Iterator it = attributesMap.entrySet().iterator();
	    while (it.hasNext())
	    {
		Map.Entry entry = (Map.Entry)it.next();
		// Extract the property names contained in the manifest attributes.
		String attrName = (String)entry.getKey();
		// Each named manifest section is a property name, and its value comes from the section's
		// "Value" attribute.
		if (!propNameSet.contains(attrName) && !isSupportedByExternal(attrName)) continue;
		Attributes attr = (Attributes)entry.getValue();
		String pname = attrName;
		String pvalue = attr.getValue("Value");
		// A rejected value is skipped so the remaining properties are still applied.
		try {
		    // Set the property values extracted from the manifest to create the XBRLProcessor object.
		    setProperty(pname, pvalue);
		} catch (XBRLProcessorException e) {
		}
	    }
	}
    }

    /**
     * Check system properties for the properties supported by the implementation. If properties exist, set the values.
     */
    private void setPropsFromSystemProps()
    {
	Properties sysProps = System.getProperties();
	Enumeration sysPropsEnum = sysProps.keys();
	while (sysPropsEnum.hasMoreElements())
	{
	    String key = (String)sysPropsEnum.nextElement();
	    String value = (String)sysProps.get(key);
	    // Every system property is scanned, and only supported names are passed on.
	    if (!propNameSet.contains(key) && !isSupportedByExternal(key)) continue;

	    try {
		// Set the property values extracted from the system properties to create the XBRLProcessor object.
		setProperty(key, value);
	    } catch (XBRLProcessorException e) {
	    }
	}
    }

    /**
     * Gets the property value associated with the <var>name</var>.
     *
     * @param  name - the name of the property; may not be {@code null}, an error is reported if it is not supported.
     *
     * @return the value of the property; could be any object type depending upon the property.
     * @exception XBRLProcessorException if the property is not recognized
     * @exception NullPointerException if <var>name</var> is null
     *
     */
    public synchronized Object getProperty(String name)
	throws XBRLProcessorException
    {
	/*
	 * Throws NullPointerException by checking the given key.
	 */
	if (name == null)
	    throw new NullPointerException();

	/*
	 * Reports the ERROR_UNKNOWN_PROPERTY_NAME error if the get-able property name
	 * is not supported.
	 */
        if (!propNameSet.contains(name) && !isSupportedByExternal(name))
            reportError_ERROR_UNKNOWN_PROPERTY_NAME(name);
	// The calculation option is read before the name is checked, so it is fetched on every call,
	// even for names that never use it.
	CalculationOption calcOption = (CalculationOption) xbrlProps.getProperty(
	    "http://www.belnonex.com/xml/xwand/calculation-option");

	/*
	 * Returns specified property value.
	 */

	if(name.equals("http://www.belnonex.com/xml/xwand/contributing-item-type")){
	    int type = calcOption.getContributingItemType();
	    if(type == 0)
		return "specified-only";
	    else if(type == 1)
		return "specified-then-calculated";
	    else if(type == 2)
		return "calculated-then-specified";
	    else	
		errHandler.error(new XBRLProcessorException(0, new String[] {"Unknown contributing item type" }, (Object[]) null));
		// Reached only when the type is not 0, 1 or 2 and the error handler returns instead of
		// throwing; the caller then gets null.
		return (Object) null;
	}
	else if(name.equals("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation"))
	    return calcOption.isIncompleteCalculationIgnored() ? "yes" : "no";
	else if(name.equals("http://www.belnonex.com/xml/xwand/allow-computation-error"))
	    return calcOption.isComputationErrorAllowed() ? "yes" : "no";
	else if(name.equals("http://www.belnonex.com/xml/xwand/rounding-mode")){
	    int mode = calcOption.getRoundingMode();
	    // Codes 0 to 7 map in order to the names of the BigDecimal ROUND_* constants, which have
	    // those same values.
	    if(mode == 0)
		return "ROUND_UP";
	    else if(mode == 1)
		return "ROUND_DOWN";
	    else if(mode == 2)
		return "ROUND_CEILING";
	    else if(mode == 3)
		return "ROUND_FLOOR";
	    else if(mode == 4)
		return "ROUND_HALF_UP";
	    else if(mode == 5)
		return "ROUND_HALF_DOWN";
	    else if(mode == 6)
		return "ROUND_HALF_EVEN";
	    else if(mode == 7)
		return "ROUND_UNNECESSARY";
	    else
		errHandler.error(new XBRLProcessorException(0, new String[] {"Unknown rounding mode" }, (Object[]) null));
		// Reached only for a mode outside 0 to 7 when the error handler returns instead of
		// throwing.
		return (Object) null;
	}
	else if (name.equals("http://www.belnonex.com/xml/xwand/use-sax-parser"))
	{
	    // "yes" only when m_exXbrlProc is XBRLProcessorSax.
	    if (m_exXbrlProc != null)
	    {
		Class klass = m_exXbrlProc.getClass();
		String className = klass.getName();
		// The class is compared by name, so a subclass of XBRLProcessorSax reports "no".
		if ("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax".equals(className))
		{
		    return "yes";
		}
	    }
	    return "no";
	}
	// A name known to both sets is served by xbrlProps, so built-in properties take priority over
	// the external processor.
	return !propNameSet.contains(name) && isSupportedByExternal(name)
	    ?
	    m_exXbrlProc.getProperty(name)
	    :
	    xbrlProps.getProperty(name);
    }

    /**
     * Check if the property is supported by external XBRL processor if any.
     * @param key - contains the name of the property to be checked
     * @return true if the property is supported by external XBRL processor if any.
     */
    private boolean isSupportedByExternal(String key)
    {
        // With no external processor, no name counts as externally supported.
        return (m_exXbrlProc != null && m_exXbrlProc.isPropertySupported(key));
    }
    
    /**
     * Reports the ERROR_UNKNOWN_PROPERTY_NAME error if the get-able property name
     * is not supported.
     * @param name 
     * 		contains the name of the property to be checked
     * @throws XBRLProcessorException
     */
    private void reportError_ERROR_UNKNOWN_PROPERTY_NAME(String name)
        throws XBRLProcessorException
    {
        String args[] = new String[1];
        args[0] = name;
        // If the error handler returns instead of throwing, getProperty goes on with the unknown
        // name.
        errHandler.error(new XBRLProcessorException(12576, args, (Object[]) null));
    }

}
