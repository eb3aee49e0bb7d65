/*
 * Loads XBRL instances by SAX parsing and writes them back out through a JAXP transform, using the
 * parser, transformer, error handler, entity resolver and properties of one XBRLProcessor. Every
 * loadInstance overload ends in an InputSource overload, which optionally reports a message,
 * rejects a missing or empty system ID, then delegates to InstanceProcessorSax. Saving first
 * re-reads the processor's collaborators and properties into InstanceMakerSax, optionally patches
 * a writable instance, resolves an output target, and streams the maker's SAX events through the
 * transformer. The only SAX-specific property exposed is the component handler, which the instance
 * processor keeps between loads.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceLoader;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceSaver;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMakerSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessorSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XBRLProcessorSax implements InstanceLoader, InstanceSaver
{
	/**
	 * Keys answered by isPropertySupported; it holds just the component-handler key, so every
	 * general processor property reports false here.
	 */
	private static final Set<String> PROP_NAME_SET = new HashSet<String>();

	static
	{
		PROP_NAME_SET.add(XBRLPropertiesSax.STCOMPONENT_HANDLER);
	}

	/**
	 * Shared processor read on every load and save for its collaborators and settings; the
	 * constructor guarantees it is never null.
	 */
	private XBRLProcessor m_xbrlProc;

	/**
	 * Does the actual loading and keeps the handler installed through setProperty, so one handler
	 * applies to all later loads.
	 */
	private InstanceProcessorSax m_insProcSax;

	private InstanceMakerSax m_insMakerSax;

	public XBRLProcessorSax(XBRLProcessor xbrlProc)
	{
		if (xbrlProc == null)
		{
			throw new NullPointerException();
		}

		m_xbrlProc = xbrlProc;

		m_insProcSax = new InstanceProcessorSax();
		// Collaborators taken at construction are copied again in initInstanceMaker before each
		// save, so a save sees the processor's settings at that time.
		m_insMakerSax = new InstanceMakerSax(
							m_xbrlProc.getParser(),
							m_xbrlProc.getTransformer(),
							m_xbrlProc.getErrorHandler(),
							m_xbrlProc.getEntityResolver());
	}

	public  boolean isPropertySupported(String name)
	{
		return PROP_NAME_SET.contains(name);
	}

    /**
     * Yields null for any name other than the component-handler key.
     */
    public  Object getProperty(String name)
    {
		Object value = null;

		if (XBRLPropertiesSax.STCOMPONENT_HANDLER.equals(name))
		{
			value = m_insProcSax.getComponentHandler();
		}

		return value;
    }

    /**
     * An unrecognised name returns true without storing anything; false comes only when the
     * component-handler key gets a value that is not an STComponentHandler (null included, since
     * instanceof is false for null), and the old handler is kept.
     */
    public boolean setProperty(String name, Object value)
    {
		boolean result = true;

		if (XBRLPropertiesSax.STCOMPONENT_HANDLER.equals(name))
		{
			if (value instanceof STComponentHandler)
			{
				m_insProcSax.setComponentHandler((STComponentHandler)value);
			}
			else
			{
				result = false;
			}
		}

		return result;
    }

	public Instance loadInstance(
			Source source)
		throws IOException, SAXException, XBRLProcessorException
	{
		// The system ID check happens later, in the InputSource overload this calls.
		InputSource inputSource = XMLUtils.sourceToInputSource(source);

		return loadInstance(inputSource);
	}

	public Instance loadInstance(
			TaxonomySet taxonomySet,
			Source source)
		throws IOException, SAXException, XBRLProcessorException
	{
		InputSource inputSource = XMLUtils.sourceToInputSource(source);

		return loadInstance(taxonomySet, inputSource);
	}

	public Instance loadInstance(
			String systemId)
		throws IOException, SAXException, XBRLProcessorException
	{
		// Null is refused here with an NPE; an empty string passes and is caught later by
		// checkSystemId as a fatal error.
		if (systemId == null)
		{
			throw new NullPointerException();
		}

		InputSource source = new InputSource(systemId);

		return loadInstance(source);
	}

	public Instance loadInstance(
			TaxonomySet taxonomySet,
			String systemId)
		throws IOException, SAXException, XBRLProcessorException
	{
		// A null system ID gives an InputSource with no system ID, which checkSystemId then
		// reports as a fatal error.
		InputSource source = new InputSource(systemId);

		return loadInstance(taxonomySet, source);
	}

	public Instance loadInstance(
			InputSource source)
		throws IOException, SAXException, XBRLProcessorException
	{
		String systemId = source.getSystemId();

		// The loading message is sent before the system ID check, so it may carry a null or empty
		// ID.
		if (SAXProcUtils.isYes(m_xbrlProc,"http://www.belnonex.com/xml/xwand/report-message"))
		{
			reportMessage_MESSAGE_LOADING_INSTANCE(systemId);
		}

		checkSystemId(source);

		// No taxonomy set is given, so a null one is passed to the instance processor.
		return loadInstance_int(null, source);
	}

	public Instance loadInstance(
			TaxonomySet taxonomySet,
			InputSource source)
		throws IOException, SAXException, XBRLProcessorException
	{
		String systemId = source.getSystemId();

		if (SAXProcUtils.isYes(m_xbrlProc,"http://www.belnonex.com/xml/xwand/report-message"))
		{
			reportMessage_MESSAGE_LOADING_INSTANCE(systemId);
		}

		checkSystemId(source);

		return loadInstance_int(taxonomySet, source);
	}

	/**
	 * When result is null the instance is written to its own system ID: the entity resolver's
	 * output entity if it offers one, otherwise a StreamResult on the unescaped URI.
	 */
	public void saveInstance(
			Instance instance,
			Result result)
		throws IOException, SAXException, XBRLProcessorException
	{
		initInstanceMaker();

		if (instance == null)
		{
			throw new NullPointerException();
		}

		String systemId = instance.getSystemId();

		if (SAXProcUtils.isYes(m_xbrlProc,"http://www.belnonex.com/xml/xwand/report-message"))
		{
			reportMessage_MESSAGE_SAVE_INSTANCE(systemId);
		}

		// Patching runs before the schema-reference check, so a writable instance may already be
		// modified when that check then fails.
		preProcess_saveInstance(instance);

		if (result == null)
		{
			// A system ID is required only when no result was supplied, because it is then the
			// output location.
			checkSystemId(instance);

			result =
				m_xbrlProc.getEntityResolver().resolveOutputEntity(
					null, systemId);

			if (result == null)
			{
				result = new StreamResult(Utils.toUnescapedURIString(systemId));
			}
		}

		// An instance whose taxonomy set has no primary schemas is refused; the handler's
		// fatalError may throw first, else the returned exception is thrown.
		if (instance.getTaxonomySet().getPrimarySchemas().size() == 0)
		{
			throw reportFatalError_ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE(instance);
		}

		// The maker acts as an XMLReader that emits the instance as SAX events, which the
		// transformer serialises into result.
		XMLReader saxReader = m_insMakerSax.process(instance);
		SAXSource saxSource = new SAXSource(saxReader, new InputSource("dummy.xbrl"));
		// The output system ID is unescaped during the transform and restored afterwards
		String saveSystemId = result.getSystemId();
		result.setSystemId(Utils.toUnescapedURIString(saveSystemId));
		try
		{
			XBRLUtils.transform(
					m_xbrlProc.getTransformer(),
					saxSource,
					result,
					m_xbrlProc.getErrorHandler());
		}
		catch (SAXException e)
		{
			// A wrapped IOException or XBRLProcessorException is rethrown as itself so callers see
			// the declared types; any other cause leaves the SAXException to be rethrown.
			Exception ex = e.getException();

			if (ex instanceof IOException)
			{
				throw (IOException)ex;
			}
			else if (ex instanceof XBRLProcessorException)
			{
				throw (XBRLProcessorException)ex;
			}
			else
			{
				throw e;
			}
		}
		result.setSystemId(saveSystemId);
	}

	private Instance loadInstance_int(
			TaxonomySet taxonomySet,
			InputSource source)
		throws IOException, SAXException, XBRLProcessorException
	{
		String systemId = source.getSystemId();

		// The whole processor is passed so the instance processor can read its own settings and
		// error handler.
		Instance instance =
			m_insProcSax.loadInstance(
				m_xbrlProc,
				taxonomySet,
				source);

		return instance;
	}

	/**
	 * Each boolean setting is on only when its property equals "yes" exactly, so an unset or null
	 * property means off; COMMENTS and CALCULATION_OPTION are cast directly and must hold a List
	 * and a CalculationOption or be null.
	 */
	private void initInstanceMaker()
		throws XBRLProcessorException
	{
		m_insMakerSax.setDocumentBuilder(m_xbrlProc.getParser());
		m_insMakerSax.setTransformer(m_xbrlProc.getTransformer());
		m_insMakerSax.setErrorHandler(m_xbrlProc.getErrorHandler());
		m_insMakerSax.setEntityResolver(m_xbrlProc.getEntityResolver());

		m_insMakerSax.setComments(
			(List)m_xbrlProc.getProperty(XBRLProperties.COMMENTS));

		m_insMakerSax.setEmbedCopyrightEnabled(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/embed-copyright")));

		// 1: yes, 2: no, 3: anything else
		if (XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.EMBED_COPYRIGHT_PI)))
		{
			m_insMakerSax.setEmbedCopyrightPIEnabled(
				(short)1);
		}
		else if (XBRLProperties.NO.equals(
					m_xbrlProc.getProperty(XBRLProperties.EMBED_COPYRIGHT_PI)))
		{
			m_insMakerSax.setEmbedCopyrightPIEnabled(
				(short)2);
		}
		else
		{
			m_insMakerSax.setEmbedCopyrightPIEnabled(
				(short)3);
		}

		m_insMakerSax.setOmitDefaultAttribute(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/omit-default-attribute")));

		m_insMakerSax.setOutputRelativePath(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.OUTPUT_RELATIVE_PATH)));

		m_insMakerSax.setOutputVerboseXML(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.OUTPUT_VERBOSE_XML)));

		m_insMakerSax.setReportMessage(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/report-message")));

		m_insMakerSax.setXLinkElementOrder(getXLinkElementOrder(m_xbrlProc));

		m_insMakerSax.setXMLBase(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/process-xml-base")));

		m_insMakerSax.setCalculationOption(
			(CalculationOption)m_xbrlProc.getProperty(
								XBRLProperties.CALCULATION_OPTION));

		m_insMakerSax.setCheckCalculationEnabled(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.CHECK_CALCULATION)));

		m_insMakerSax.setCheckConsistencyEnabled(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.CHECK_ITEM_CONSISTENCY)));

		m_insMakerSax.setDuplicationCheckEnabled(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.CHECK_DUPLICATE_ITEM_TUPLE)));

		m_insMakerSax.setReportCalculationErrorAsWarning(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.REPORT_CALCULATION_ERROR_AS_WARNING)));

		m_insMakerSax.setValidateTupleEnabled(
			XBRLProperties.YES.equals(
				m_xbrlProc.getProperty(XBRLProperties.VALIDATE_TUPLE_CONTENT)));
	}

	/**
	 * The property must be a String or null; "loc-res-arc" gives 2, while null or any other text
	 * such as "arc-loc-res" gives 1.
	 */
	private short getXLinkElementOrder(XBRLProcessor xbrlProc)
		throws XBRLProcessorException
	{
		short result;

		String value =
			(String)xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/xlink-element-order");

		// 2: loc-res-arc, 1: default order
		if ("loc-res-arc".equals(value))
		{
			result = 2;
		}
		else
		{
			result = 1;
		}

		return result;
	}

	/**
	 * A read-only instance is left untouched; otherwise each fix runs only when its property is
	 * "yes", in this order, while holding the instance's monitor so code synchronised on the same
	 * instance cannot interleave.
	 */
	private void preProcess_saveInstance(Instance instance)
		throws MalformedURLException, UnsupportedEncodingException,
			   XBRLProcessorException
	{
		if (instance.isReadOnly())
		{
			return;
		}

		synchronized (instance)
		{
			if ("yes".equals(
					m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id")))
			{
				XBRLUtils.fixXbrlStdSchemaSystemId(
					instance,
					m_xbrlProc.getErrorHandler());
			}

			if ("yes".equals(
					m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/fix-schema-location")))
			{
				XBRLUtils.fixSchemaLocation(
					instance,
					m_xbrlProc.getErrorHandler());
			}

			if ("yes".equals(
					m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs")))
			{
				XBRLUtils.removeUnusedRoleRefs(
					instance,
					m_xbrlProc.getErrorHandler());
			}
		}
	}

	/**
	 * Both overloads treat null and "" alike: the fatal error is reported, then the returned
	 * exception is thrown unless the handler threw already.
	 */
	private void checkSystemId(InputSource source)
		throws XBRLProcessorException
	{
		String systemId = source.getSystemId();

		if (systemId == null || systemId.length() == 0)
		{
			throw reportFatalError_ERROR_NO_SYSTEM_ID_OF_SOURCE(source);
		}
	}

	private void checkSystemId(Instance instance)
		throws XBRLProcessorException
	{
		String systemId = instance.getSystemId();

		if (systemId == null || systemId.length() == 0)
		{
			throw reportFatalError_ERROR_NO_SYSTEM_ID_OF_INSTANCE(instance);
		}
	}

	/**
	 * Sent through the handler's non-fatal message channel; the system ID goes both into the
	 * parameter objects and into the location argument.
	 */
	private void reportMessage_MESSAGE_LOADING_INSTANCE(String systemId)
		throws XBRLProcessorException
	{
		String[] prmArray = new String[0];
		Object[] prmObjs  = new Object[]{systemId};

		m_xbrlProc.getErrorHandler().message(
			new XBRLProcessorException(
					4097,
					prmArray, prmObjs, null, systemId, -1, -1));
	}

	private void reportMessage_MESSAGE_SAVE_INSTANCE(String systemId)
		throws XBRLProcessorException
	{
		String[] prmArray = new String[0];
		Object[] prmObjs  = new Object[]{systemId};

		m_xbrlProc.getErrorHandler().message(
			new XBRLProcessorException(
					4100,
					prmArray, prmObjs, null, systemId, -1, -1));
	}

	/**
	 * Each reportFatalError method hands the exception to the handler's fatalError and returns it
	 * for the caller to throw; if the handler throws, that exception propagates instead.
	 */
	private XBRLProcessorException reportFatalError_ERROR_NO_SYSTEM_ID_OF_SOURCE(InputSource source)
		throws XBRLProcessorException
	{
		String[] prmArray = new String[0];
		Object[] prmObjs  = new Object[]{source};
		XBRLProcessorException exc =
			new XBRLProcessorException(
					12309,
					prmArray, prmObjs);

		m_xbrlProc.getErrorHandler().fatalError(exc);

		return exc;
	}

	private XBRLProcessorException reportFatalError_ERROR_NO_SYSTEM_ID_OF_INSTANCE(Instance instance)
		throws XBRLProcessorException
	{
		String[] prmArray = null;
		Object[] prmObjs  = new Object[]{instance};
		XBRLProcessorException exc =
			new XBRLProcessorException(
					12304,
					prmArray, prmObjs);

		m_xbrlProc.getErrorHandler().fatalError(exc);

		return exc;
	}

	/**
	 * Unlike the two system-ID errors, this one also carries the instance's system ID as its
	 * location.
	 */
	private XBRLProcessorException reportFatalError_ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE(Instance instance)
		throws XBRLProcessorException
	{
		String systemId = instance.getSystemId();
		String[] prmArray = new String[0];
		Object[] prmObjs  = new Object[]{instance};
		XBRLProcessorException exc =
			new XBRLProcessorException(
					12600,
					prmArray, prmObjs, null, systemId, -1, -1);

		m_xbrlProc.getErrorHandler().fatalError(exc);

		return exc;
	}
}
