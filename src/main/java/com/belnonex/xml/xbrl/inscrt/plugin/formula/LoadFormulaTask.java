/*
 * Loads up to two taxonomy sets, one from a formula linkbase source and one from an output
 * taxonomy source, through one XBRL processor whose errors go to an error handler bound to this
 * task. The constructor creates the processor. Resolver and validation settings therefore act on
 * that same processor and must be set before the task runs if they are to affect loading.
 * performTask sends each non-null source through loadTaxonomySet, which first lets the entity
 * resolver redirect the source and then adds the schemas named in schemaLocation attributes.
 * Callers read the results from the two getters afterwards; a set stays null when its source was
 * not given.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class LoadFormulaTask extends Task
{
	static{
		// Registers the message bundles once, at class load, so that the task name and the
		// load-completed message keys can be resolved by createMessage.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}


	private XBRLProcessor m_xbrlProc;

	private Source formulaLinkSource;
	private Source outputTaxonomySource;
	private TaxonomySet formulaTaxonomySet;
	private TaxonomySet outputTaxonomySet;

	public LoadFormulaTask(Source formulaLinkSource, Source outputTaxonomySource)
	{
		this.setName(MessageCreator
				.createMessage("common_xwand.msgLoadingTaxonomy"));
		m_xbrlProc = XWandUtils.createXBRLProcessor();

		// Processor errors are handed to this task's handler instead of being thrown, so loading
		// problems are reported through the task.
		TaskXBRLErrorHandler errorHandler = new TaskXBRLErrorHandler(this);
		m_xbrlProc.setErrorHandler(errorHandler);

		this.formulaLinkSource = formulaLinkSource;
		this.outputTaxonomySource = outputTaxonomySource;


	}

	protected void performTask() throws Exception
	{
		long start = System.currentTimeMillis();

		// A null source is skipped, and the matching taxonomy set stays null.
		if (formulaLinkSource != null)
		{
			formulaTaxonomySet = loadTaxonomySet(formulaLinkSource);
		}

		if (outputTaxonomySource != null)
		{
			outputTaxonomySet = loadTaxonomySet(outputTaxonomySource);

		}

		// ---Load completed
		long end = System.currentTimeMillis();
		// The elapsed milliseconds are boxed into the message arguments; for example, a start of
		// 1000 and an end of 1250 logs 250.
		Long time = new Long(end - start);
		Object[] msgargs = { time };
		getLogHandler().log(
				0,
				MessageCreator.createMessage(
						"common.message.loadCompleted", msgargs));

	}

	/**
	 * Resolves the source, loads it into a taxonomy set, then adds the schemas referenced by
	 * schemaLocation, and returns the set. Exceptions from loading other than
	 * FileNotFoundException reach the caller.
	 */
	private TaxonomySet loadTaxonomySet(Source source) throws Exception
	{
		TaxonomySet taxonomySet = null;


		try
		{


			Source xsource =null;

			// Without a resolver the source is used as given. With a resolver, the source's system
			// id is offered for redirection, and the original source is kept when the resolver
			// returns null.
			if(m_xbrlProc.getEntityResolver() == null)
			{
				xsource = source;
			}
			else
			{
				xsource = m_xbrlProc.getEntityResolver().resolveInputEntity(null,source.getSystemId());
				if(xsource == null)
				{
					xsource = source;
				}
			}

			taxonomySet = m_xbrlProc.loadTaxonomySet(xsource);
		}
		catch (FileNotFoundException ex)
		{ 
		  // A missing file is passed to URIUtils.fixException instead of propagating directly.
		  URIUtils.fixException(ex);
		}

		// Failures while adding schemaLocation schemas are turned into XBRLProcessorException and
		// reported through the processor's error handler, so this step does not end the task.
		try{
			  //add the schemas referenced in schemaLocations
			  XWandUtils.addSchemasInSchemaLocations(m_xbrlProc,taxonomySet);
		  }
		  catch(FileNotFoundException e)
		  {
		 	  // The adjusted exception from URIUtils supplies the message that is reported.
		 	  FileNotFoundException fixed_e = URIUtils.getFixedException(e);
			  m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(fixed_e.getMessage()));
		  }
		  catch(IOException e)
		  {
			 m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(e.getMessage()));
	      }
		  catch(SAXException e)
		  {
			 m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(e.getMessage()));
		  }
		  catch(TransformerException e)
		  {
			 m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(e.getMessage()));
		  }
		  catch(XBRLProcessorException e)
		  {
		  }

		return taxonomySet;
	}

	public TaxonomySet getFormulaTaxonomySet()
	{
		return formulaTaxonomySet;
	}

	public TaxonomySet getOutputTaxonomySet()
	{
		return outputTaxonomySet;
	}

	public void setEntityResolver(XBRLEntityResolver resolver){
		m_xbrlProc.setEntityResolver(resolver);
	}

	public XBRLEntityResolver getEntityResolver(){
		return m_xbrlProc.getEntityResolver();
	}

	/**
	 * Stores the flag as the string "yes" or "no" in the processor's validating property; if the
	 * property is rejected, the stack trace is printed and the call returns normally.
	 */
	public void setValidating(boolean validating){

		String val = "no";

		if(validating == true){
			val ="yes";
		}

		try {
			m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/validating", val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the property equals "yes"; any other value, or an exception, gives
	 * false.
	 */
	public boolean isValidating(){
		boolean result =false;

		try {

			Object value = m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/validating");
			if ("yes".equals(value))
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * Uses the same "yes"/"no" convention for the schema-validation property; a processor
	 * exception reads as disabled.
	 */
	public boolean isXMLSchemaValidationEnabled(){
		try {
			Object schemaValidateOnDocument =  m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation");
			if("yes".equals(schemaValidateOnDocument)){
				return true;
			}
		} catch (XBRLProcessorException e) {
		}

		return false;
	}

	/**
	 * Writes "yes" or "no"; a processor exception is swallowed.
	 */
	public void setXMLSchemaValidationEnabled(boolean validate){
		String validateOnDocument ="no";
		if(validate){
			validateOnDocument ="yes";
		}
		try {
			m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation",validateOnDocument);
		} catch (XBRLProcessorException e) {
		}

	}

}
