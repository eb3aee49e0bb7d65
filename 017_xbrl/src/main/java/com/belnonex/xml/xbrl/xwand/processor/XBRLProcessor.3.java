/*
 * Applies one named setting to an XBRL processor. setProperty checks the name and value, then
 * pushes the result into the parser, the schema, instance and linkbase processors, the LRR binder,
 * or plain fields. It first rejects null arguments and reports names that neither propNameSet nor
 * the external processor recognises, then walks a long if-else chain keyed on the property URI.
 * Most branches accept only "yes" or "no", a fixed keyword list, or a required type; anything else
 * is reported and the method returns early, so the bad value is never stored. Branches that
 * complete fall through to xbrlProps, which keeps the raw value, while software-version and names
 * handled by the external processor return before that step.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.DefinitionLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.ReferenceLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * A processor for XBRL instance documents and XBRL taxonomies (XBRL XML Schema and linkbase).
 */

public class XBRLProcessor
{
	/** Available property URIs in this processor. */
	private static final HashSet propNameSet = new HashSet();
    /** Holds all properties of this processor. */
	private XBRLPropertiesImpl xbrlProps;
    /** DOM parser. */
	private DocumentBuilder parser;
    /** Entity resolver. */
	private final DefaultEntityResolver entResolver;
    /** Whether to validate. */
	private boolean validating;
	/**
	 * Receives the yes/no flag of the perform-model-validation property.
	 */
	private boolean m_modelValidation;
	/** XBRL data properties. */
	private XBRLDataProperties m_xdProps;
	
	/** XML Schema processor. */
	private XMLSchemaProcessor xsProc;
	/** XBRL link processors. */
	private PresentationLinkProcessor plProc;
	/**
	 * Each link processor object is kept even while disabled, so the process-* properties can move
	 * it in and out of lbProcList and use-custom-name or use-child-sequence can still configure
	 * it.
	 */
	private CalculationLinkProcessor clProc;
	private DefinitionLinkProcessor dlProc;
	private LabelLinkProcessor llProc;
	private ReferenceLinkProcessor rlProc;
    private UserRelationLinkProcessor ulProc;
    
    /** Linkbase processors. */
	private ArrayList lbProcList;
	/** Instance processor. */
	private InstanceProcessor insProc;
	/** TaxonomySetImporter. */
	private TaxonomySetImporter m_taxImporter;
	/** LRR binder. */
	private LRRBinder m_lrrBinder;
	/** List of LRR validation rules. */
	private List m_lrrValidationRuleList;
	
	/** To add iso-linkbase.xsd as a child of schema element? */	
	private boolean m_addIsoLbAsXsChild;
	
	/** To expand standard schemas? */
	private boolean m_expandStdSchemas;
	
	/** To use multiple threads? */
	private boolean m_useMultiThread;
	/** Max number of allowed threads. */
	private int m_maxThreadCount;
	
	/**
	 * Defaults to "2006-12-18"; the spec-version property accepts only this or "2005-11-07" and
	 * forwards the choice to the schema processor, the instance processor and the taxonomy
	 * importer.
	 */
	private String m_specVersion = "2006-12-18";
	
	/**
	 * Flag from the fix-schema-location property; it keeps its previous value when an invalid
	 * value is reported.
	 */
	private boolean m_fixSchemaLocation;

	/** About fixing system ID of XBRL standard schema. */
	private boolean m_fixXbrlStdSchemaSystemId;
	
	/** Remove unused <roleRef> and <arcroleRef> from linkbase. */
	private boolean m_removeUnusedRoleRefs;
	/**
	 * Holds any String given for default-schema-location exactly as passed, with no further
	 * checking.
	 */
	private String m_defSchemaLocation;
	
	/** Use entity resolver in finalization. */
	private boolean m_useResolverInFinalization;
	
	/** To be used as external XBRL processor. */
	private ExternalXBRLProcessor m_exXbrlProc;

	/**
	 * Sets property.
	 * @param name property URI
	 * @param value property value
	 */
	public synchronized void setProperty(String name, Object value)
	throws XBRLProcessorException
	{
		// A null name or value fails at once with NullPointerException, before any lookup or
		// report, so every later branch can call value.equals without a null check.
		if (name == null || value == null)
			throw new NullPointerException();
		
		// A name outside propNameSet is reported only if the external processor does not claim it
		// either. Whether that report stops the call depends on
		// reportError_ERROR_UNKNOWN_PROPERTY_NAME, since execution would otherwise continue into
		// the chain below.
		if (!propNameSet.contains(name))
        {
			if (!isSupportedByExternal(name))
				reportError_ERROR_UNKNOWN_PROPERTY_NAME(name);
        }
		
		// Names are tested in this order, so every built-in name is handled here before the
		// external processor is consulted at the end of the chain.
		if (name.equals("http://www.belnonex.com/xml/xwand/id-mode"))
		{
			boolean isLooseMode;
			// value.equals matches only an equal String, so "Loose" or a Boolean goes to the error
			// branch; the same pattern with "yes" and "no" governs most later branches.
			if (value.equals("loose"))
			{
				isLooseMode = true;
			}
			else
			if (value.equals("strict"))
			{
				isLooseMode = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				// Returning here keeps the rejected value out of xbrlProps even if the report call
				// does not throw; every error branch below follows the same rule.
				return;
			}
			setLooseMode(isLooseMode);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/parser"))
		{
			// The type is checked before the cast, so a wrong object is reported instead of
			// raising ClassCastException.
			if (!(value instanceof DocumentBuilder))
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			DocumentBuilder p = (DocumentBuilder)value;
			// A parser that is not namespace aware is rejected even though it has the right type.
			if (! p.isNamespaceAware())
			{
				reportError_ERROR_PARSER_MUST_BE_NAMESPACE_AWARE(name, value);
				return;
			}
			setDocumentBuilder_int(p);
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/transformer"))
		{
			if (!(value instanceof Transformer))
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			Transformer t = (Transformer)value;
			setTransformer_int(t);
		}
		else    	
    	if (name.equals("http://www.belnonex.com/xml/xwand/skip-schema-uris"))
		{
			if (!(value instanceof Set))
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			// Any Set implementation is accepted and passed on as given; its element types are not
			// checked.
			Set skipSchemaURIs = (Set)value;
			setSkipSchemaURISet(skipSchemaURIs);
		}
    	else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-presentation-link"))
    	{
	    	if (value.equals("yes"))
	    	{
	    		// The contains check stops a repeated "yes" from adding the same processor twice.
	    		// A processor re-enabled after "no" is appended at the end, so list order follows
	    		// the order of enabling.
	    		if (! lbProcList.contains(plProc)) lbProcList.add(plProc);
	    	}
	    	else
	    	if (value.equals("no"))
	    	{
				// ArrayList.remove leaves the list unchanged when the processor is absent, so "no"
				// can safely be repeated; the other link switches below behave the same way.
				lbProcList.remove(plProc);
	    	}
	    	else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
    	}
    	else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-calculation-link"))
    	{
			if (value.equals("yes"))
	    	{
				if (! lbProcList.contains(clProc)) lbProcList.add(clProc);
	    	}
	    	else
	    	if (value.equals("no"))
	    	{
				lbProcList.remove(clProc);
	    	}
	    	else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
    	}
    	else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-definition-link"))
    	{
			if (value.equals("yes"))
	    	{
				if (! lbProcList.contains(dlProc)) lbProcList.add(dlProc);
	    	}
	    	else
	    	if (value.equals("no"))
	    	{
				lbProcList.remove(dlProc);
	    	}
	    	else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
    	}
    	else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-label-link"))
    	{
			if (value.equals("yes"))
	    	{
				if (! lbProcList.contains(llProc)) lbProcList.add(llProc);
	    	}
	    	else
	    	if (value.equals("no"))
	    	{
				lbProcList.remove(llProc);
	    	}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-reference-link"))
    	{
			if (value.equals("yes"))
	    	{
				if (! lbProcList.contains(rlProc)) lbProcList.add(rlProc);
	    	}
	    	else
	    	if (value.equals("no"))
	    	{
				lbProcList.remove(rlProc);
	    	}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-footnote-link"))
    	{
			boolean process;
			if (value.equals("yes"))
			{
    			process = true;
	    	}
			else
			if (value.equals("no"))
			{
				process = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
    		// Footnote links are switched on the instance processor rather than through a linkbase
    		// processor, so this branch does not touch lbProcList.
    		insProc.setFootnoteLinkEnabled(process);
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-user-linkbase"))
    	{
			boolean process;
			if (value.equals("yes"))
			{
    			process = true;
    			// User linkbases take two steps: the processor joins or leaves lbProcList here,
    			// and the separate enabled flag is set to match below.
    			if (! lbProcList.contains(ulProc)) lbProcList.add(ulProc);
	    	}
			else
			if (value.equals("no"))
			{
				process = false;
				lbProcList.remove(ulProc);
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
    		setProcessUserLinkbaseEnabled(process);
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/append-user-link") ||
    	    name.equals("http://www.belnonex.com/xml/xwand/process-generic-linkbase"))
    	{
			// Both the append-user-link and process-generic-linkbase names drive the same setter;
			// the value is stored in xbrlProps under whichever of the two names was used.
			boolean append;
			if (value.equals("yes"))
			{
				append = true;
	    	}
			else
			if (value.equals("no"))
			{
				append = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
    		setAppendLinksEnabled(append);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/check-item-consistency"))
		{
			boolean check;
			if (value.equals("yes"))
			{
				check = true;
	    	}
			else
			if (value.equals("no"))
			{
				check = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
	   		setCheckConsistencyEnabled(check);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/check-calculation"))
		{
			boolean check;
			if (value.equals("yes"))
			{
				check = true;
	    	}
			else
			if (value.equals("no"))
			{
				check = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
	   		setCheckCalculationEnabled(check);
		}
        else
		if (name.equals("http://www.belnonex.com/xml/xwand/check-network-cycles"))
		{
			boolean check;
			if (value.equals("yes"))
			{
				check = true;
	    	}
			else
			if (value.equals("no"))
			{
				check = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
	   		setCheckCycles(check);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/validating"))
		{
			boolean validate;
			if (value.equals("yes"))
			{
				validate = true;
	    	}
			else
			if (value.equals("no"))
			{
				validate = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
	   		// Stored directly in the field rather than passed to a setter or processor.
	   		validating = validate;
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/perform-schema-validation"))
		{
			boolean performSchemaValidation;
			if (value.equals("yes"))
			{
				performSchemaValidation = true;
	    	}
			else
			if (value.equals("no"))
			{
				performSchemaValidation = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setSchemaValidationEnabled(performSchemaValidation);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/use-sax-parser"))
		{
			boolean useSax;
			if (value.equals("yes"))
			{
				useSax = true;
	    	}
			else
			if (value.equals("no"))
			{
				useSax = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			// Choosing "no" yields an empty class name, which the external-xbrl-processor branch
			// treats as clearing the external processor.
			String extClsName = useSax ? "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax" : "";
			
			try
			{
				// This call only checks that a processor can be obtained for the name, and its
				// result is discarded. Any Throwable, including a class-loading Error, becomes an
				// invalid-value report for use-sax-parser.
				XBRLUtils.getExternalXBRLProcessor(this, extClsName);
				// The recursive call re-enters this synchronized method on the same lock, sets
				// m_exXbrlProc and stores the class name under the external-xbrl-processor URI.
				// Afterwards use-sax-parser itself is also stored.
				setProperty("http://www.belnonex.com/xml/xwand/external-xbrl-processor", extClsName);
			}
			catch (Throwable t)
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/perform-model-validation"))
		{
			boolean performModelValidation;
			if (value.equals("yes"))
			{
				performModelValidation = true;
	    	}
			else
			if (value.equals("no"))
			{
				performModelValidation = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			m_modelValidation = performModelValidation;
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/software-version"))
		{
			// Accepted but ignored: the early return skips the final store, so this value never
			// reaches xbrlProps.
			return;
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-xml-base"))
		{
			boolean process;
			if (value.equals("yes"))
			{
    			process = true;
	    	}
			else
			if (value.equals("no"))
			{
				process = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setXMLBase(process);
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/process-lrr"))
		{
			boolean doProcess;
			if (value.equals("yes"))
			{
				doProcess = true;
	    	}
			else
			if (value.equals("no"))
			{
				doProcess = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			if (doProcess)
			{
				// The binder is built once and reused while LRR processing stays on; it receives
				// the current parser and entity resolver only at creation.
				if (m_lrrBinder == null)
				{
					// Creates LRRBinder if needed.
					m_lrrBinder = new LRRBinder();
					// Sets default version date specified by xwand:lrr-version-date.
					String defVerDate = (String)getProperty("http://www.belnonex.com/xml/xwand/lrr-version-date");
					// setLrrVersionDate runs only after m_lrrBinder exists, like the
					// lrr-version-date branch, which calls it only when a binder is present. The
					// date is whatever that property currently holds, so a date set earlier while
					// LRR was off takes effect here.
					setLrrVersionDate(defVerDate);
					// Sets parser for LRRBinder.
					m_lrrBinder.setDocumentBuilder(parser);
					// The wrapper receives m_specVersion as it is now and a null DocumentCache.
					// The spec-version branch later updates xsProc, insProc and m_taxImporter but
					// does not rebuild this wrapper.
					m_lrrBinder.setEntityResolver(new EntityResolverWrapper(entResolver, (DocumentCache)null, m_specVersion));
				}
				// An existing rule list, for example one set through lrr-validation-rules, is
				// kept; only a missing one is replaced by an empty list.
				if (m_lrrValidationRuleList == null)
					m_lrrValidationRuleList = new ArrayList();
				// Clears LinkRoleRegistryDataModel in m_lrrBinder.
				m_lrrBinder.setLrrDataModel((LinkRoleRegistryDataModel)null);
				// Sets m_lrrBinder for XMLSchemaProcessor.
				xsProc.setLRRBinder(m_lrrBinder);
			}
			else
			{
				// Clears LinkRoleRegistryDataModel in m_lrrBinder.
				if (m_lrrBinder != null)
				{
					// Turning LRR off discards the binder, so a later "yes" builds a new one and
					// reads the version date again.
					m_lrrBinder.setLrrDataModel((LinkRoleRegistryDataModel)null);
					m_lrrBinder = null;
				}
				// The schema processor is detached in every case, even when no binder existed.
				xsProc.setLRRBinder(null);
			}
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/lrr-version-date"))
		{
			if (! (value instanceof String))
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			// Without a binder only the xbrlProps entry changes. With one, the loaded data model
			// is dropped and the new date applied, just as when process-lrr is switched on.
			if (m_lrrBinder != null)
			{
				// Sets the specified version date.
				m_lrrBinder.setLrrDataModel((LinkRoleRegistryDataModel)null);
				setLrrVersionDate((String)value);
			}
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/lrr-validation-rules"))
		{
			if (! (value instanceof List))
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			// The caller's List is kept by reference rather than copied, so later changes to it
			// are visible here; its elements are not checked.
			m_lrrValidationRuleList = (List)value;
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/validate-tuple"))
		{
			boolean validateTuple;
			if (value.equals("yes"))
			{
	    		validateTuple = true;
	    	}
			else
			if (value.equals("no"))
			{
				validateTuple = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
	   		setValidateTupleEnabled(validateTuple);
		}
		else
        if (name.equals("http://www.belnonex.com/xml/xwand/auto-namespace-correction"))
		{
			if (value.equals("yes"))
			{
				// Namespace correction, fast s-equal and value normalization are flags on the
				// shared m_xdProps object rather than on any single processor.
				m_xdProps.setAutoNSCorrectionEnabled(true);
	    	}
			else
			if (value.equals("no"))
			{
				m_xdProps.setAutoNSCorrectionEnabled(false);
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
        if (name.equals("http://www.belnonex.com/xml/xwand/fast-s-equal"))
		{
			if (value.equals("yes"))
			{
				m_xdProps.setFastSEqualEnabled(true);
	    	}
			else
			if (value.equals("no"))
			{
				m_xdProps.setFastSEqualEnabled(false);
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/comments"))
		{
			ArrayList comments;
			if (value instanceof List)
			{
				// A List is copied into a new ArrayList, so the caller can change it afterwards
				// without affecting the comments passed to setComments. A single String becomes a
				// one-element list, for example "generated" gives [generated].
				comments = new ArrayList((List)value);
			}
			else
			if (value instanceof String)
			{
				comments = new ArrayList(2);
				comments.add(value);
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;			
			}
			setComments(comments);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/output-relative-path"))
		{
			boolean relativePath;
			if (value.equals("yes"))
			{
	    		relativePath = true;
	    	}
			else
			if (value.equals("no"))
			{
				relativePath = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setOutputRelativePath(relativePath);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/normalize-value"))
		{
			boolean normalizeValue;
			if (value.equals("yes"))
			{
	    		normalizeValue = true;
	    	}
			else
			if (value.equals("no"))
			{
				normalizeValue = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			m_xdProps.setNormalizeValueEnabled(normalizeValue);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/fix-schema-location"))
		{
			if (value.equals("yes"))
			{
	    		m_fixSchemaLocation = true;
	    	}
			else
			if (value.equals("no"))
			{
				m_fixSchemaLocation = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
        if (name.equals("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id"))
		{
			if (value.equals("yes"))
			{
	    		m_fixXbrlStdSchemaSystemId = true;
	    	}
			else
			if (value.equals("no"))
			{
				m_fixXbrlStdSchemaSystemId = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
    	if (name.equals("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning"))
    	{
			boolean report;
			if (value.equals("yes"))
			{
    			report = true;
	    	}
			else
			if (value.equals("no"))
			{
				report = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setReportCalculationErrorAsWarning(report);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/omit-default-attribute"))
		{
			boolean omit;
			if (value.equals("yes"))
			{
    			omit = true;
	    	}
			else
			if (value.equals("no"))
			{
				omit = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setOmitDefaultAttribute(omit);
		}
        else
        if (name.equals("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs"))
        {
            if (value.equals("yes"))
            {
                m_removeUnusedRoleRefs = true;
            }
            else
            if (value.equals("no"))
            {
                m_removeUnusedRoleRefs = false;
            }
            else
            {
                reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
                return;
            }
        }
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/output-verbose-xml"))
		{
			boolean verbose;
			if (value.equals("yes"))
			{
    			verbose = true;
	    	}
			else
			if (value.equals("no"))
			{
				verbose = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setOutputVerboseXML(verbose);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/contributing-item-type"))
		{
			short type;
			if (value.equals("specified-only"))
			{
    			// Keywords map to codes 0, 1 and 2 in the order tested;
    			// "specified-then-calculated" gives 1.
    			type = 0;
	    	}
			else
			if (value.equals("specified-then-calculated"))
			{
				type = 1;
			}
			else
			if (value.equals("calculated-then-specified"))
			{
				type = 2;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setContributingItemType(type);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation"))
		{
			boolean ignore;
			if (value.equals("yes"))
			{
    			ignore = true;
	    	}
			else
			if (value.equals("no"))
			{
				ignore = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setIncompleteCalculationIgnored(ignore);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/allow-computation-error"))
		{
			boolean allow;
			if (value.equals("yes"))
			{
    			allow = true;
	    	}
			else
			if (value.equals("no"))
			{
				allow = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setComputationErrorAllowed(allow);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/rounding-mode"))
		{
			short mode;
			if (value.equals("ROUND_UP"))
			{
    			// Eight keywords map to codes 0 through 7 in the order tested, for example
    			// "ROUND_HALF_EVEN" yields 6; any other spelling, including lower case, is
    			// reported.
    			mode = 0;
	    	}
			else
			if (value.equals("ROUND_DOWN"))
			{
    			mode = 1;
	    	}
			else
			if (value.equals("ROUND_CEILING"))
			{
    			mode = 2;
	    	}
			else
			if (value.equals("ROUND_FLOOR"))
			{
    			mode = 3;
	    	}
			else
			if (value.equals("ROUND_HALF_UP"))
			{
    			mode = 4;
	    	}
			else
			if (value.equals("ROUND_HALF_DOWN"))
			{
    			mode = 5;
	    	}
			else
			if (value.equals("ROUND_HALF_EVEN"))
			{
    			mode = 6;
	    	}
			else
			if (value.equals("ROUND_UNNECESSARY"))
			{
    			mode = 7;
	    	}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setRoundingMode(mode);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/calculation-option"))
		{
			if (! (value instanceof CalculationOption))
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			CalculationOption option = (CalculationOption)value;
			setCalculationOption(option);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/check-id-attr-decl"))
		{
			boolean check;
			if (value.equals("yes"))
			{
    			check = true;
	    	}
			else
			if (value.equals("no"))
			{
				check = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setIdAttrDeclCheckEnabled(check);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple"))
		{
			boolean check;
			if (value.equals("yes"))
			{
				check = true;
	    	}
			else
			if (value.equals("no"))
			{
				check = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setDuplicationCheckEnabled(check);
 		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/merge-included-schema"))
		{
			boolean merge;
			if (value.equals("yes"))
			{
	    		merge = true;
	    	}
			else
			if (value.equals("no"))
			{
				merge = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			// Merging of included schemas is set on the schema processor only.
			xsProc.setMergeIncludedSchemaEnabled(merge);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/xlink-element-order"))
		{
			short type;
			if (value.equals("each-link"))
			{
    			// Codes start at 1 here: "each-link" gives 1 and "loc-res-arc" gives 2, so no
    			// keyword yields 0.
    			type = 1;
	    	}
			else
			if (value.equals("loc-res-arc"))
			{
				type = 2;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setXLinkElementOrder(type);
		}
		else
        if (name.equals("http://www.belnonex.com/xml/xwand/embed-copyright"))
        {
            boolean embed;
            if (value.equals("yes"))
            {
                embed = true;
            }
            else
            if (value.equals("no"))
            {
                embed = false;
            }
            else
            {
                reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
                return;
            }
            setEmbedCopyrightEnabled(embed);
        }
		else
        if (name.equals("http://www.belnonex.com/xml/xwand/report-message"))
        {
            boolean report;
            if (value.equals("yes"))
            {
                report = true;
            }
            else
            if (value.equals("no"))
            {
                report = false;
            }
            else
            {
                reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
                return;
            }
            setReportMessage(report);
        }
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child"))
		{
			if (value.equals("yes"))
			{
				m_addIsoLbAsXsChild = true;
	    	}
			else
			if (value.equals("no"))
			{
				m_addIsoLbAsXsChild = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/expand-std-schemas"))
		{
			if (value.equals("yes"))
			{
				m_expandStdSchemas = true;
	    	}
			else
			if (value.equals("no"))
			{
				m_expandStdSchemas = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/use-multi-thread"))
		{
			if (value.equals("yes"))
			{
				m_useMultiThread = true;
	    	}
			else
			if (value.equals("no"))
			{
				m_useMultiThread = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/max-thread-count"))
		{
			try
			{
				// value.toString() lets both an Integer 8 and the String "8" give 8 threads. A
				// value such as "eight" throws NumberFormatException and leaves m_maxThreadCount
				// unchanged, because the assignment never happens.
				m_maxThreadCount = Integer.parseInt(value.toString());
			}
			catch (Exception e)
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			setMaxThreadCount(m_maxThreadCount);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/spec-version"))
		{
			// Only the two literal dates are accepted, and m_specVersion is set to a literal
			// rather than to the caller's object.
			if (value.equals("2005-11-07"))
			{
				m_specVersion = "2005-11-07";
			}
			else
			if (value.equals("2006-12-18"))
			{
				m_specVersion = "2006-12-18";
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			// The three components are updated together so that schema processing, instance
			// processing and taxonomy import use the same spec version.
			xsProc.setSpecVersion(m_specVersion);
			insProc.setSpecVersion(m_specVersion);
			m_taxImporter.setSpecVersion(m_specVersion);
		}
		else
		if (name.equals("http://www.belnonex.com/xml/xwand/default-schema-location"))
		{
			if (! (value instanceof String))
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
			
			m_defSchemaLocation = (String)value;
		}
		else
		if ("http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization".equals(name))
		{
			if (value.equals("yes"))
			{
				m_useResolverInFinalization = true;
	    	}
			else
			if (value.equals("no"))
			{
				m_useResolverInFinalization = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
		}
		else
		if ("http://www.belnonex.com/xml/xwand/use-child-sequence".equals(name))
		{
			boolean enable;
			if (value.equals("yes"))
			{
				enable = true;
	    	}
			else
			if (value.equals("no"))
			{
				enable = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
	   		// Child sequence goes to the label, reference and user link processors and the
	   		// instance processor, not to the presentation, calculation or definition processors.
	   		// Each gets the setting whether or not it is currently in lbProcList.
	   		llProc.setChildSequence(enable);
	   		rlProc.setChildSequence(enable);
            ulProc.setChildSequence(enable);
            insProc.setChildSequence(enable);
        }
		else
		if ("http://www.belnonex.com/xml/xwand/use-custom-name".equals(name))
		{
			boolean enable;
			if (value.equals("yes"))
			{
				enable = true;
	    	}
			else
			if (value.equals("no"))
			{
				enable = false;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;
			}
	   		// Custom names go to all six link processors and the instance processor, enabled or
	   		// not.
	   		plProc.setCustomName(enable);
	   		clProc.setCustomName(enable);
	   		dlProc.setCustomName(enable);
	   		llProc.setCustomName(enable);
	   		rlProc.setCustomName(enable);
            ulProc.setCustomName(enable);
            insProc.setCustomName(enable);
		}
		else
		if ("http://www.belnonex.com/xml/xwand/external-xbrl-processor".equals(name))
		{
			// An ExternalXBRLProcessor instance is used directly, while a String is taken as a
			// class name to load.
			if (value instanceof ExternalXBRLProcessor)
				m_exXbrlProc = (ExternalXBRLProcessor)value;
			else
			if (value instanceof String)
			{
				String clsName = value.toString().trim();
				// A name that is empty after trim clears the external processor instead of loading
				// a class.
				if (clsName.length() > 0)
				{
					try
					{
						m_exXbrlProc = XBRLUtils.getExternalXBRLProcessor(this, clsName);
					}
					catch (Throwable t)
					{
						reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
						return;			
					}
				}
				else
					m_exXbrlProc = null;
			}
			else
			{
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				return;			
			}
        }
		else
		if (isSupportedByExternal(name))
		{
			// Reached only for names that no built-in branch matched, so the external processor
			// cannot override a built-in name. A false result is reported, and the return means
			// the value is not stored in xbrlProps either way.
			boolean success = m_exXbrlProc.setProperty(name, value);
			if (! success)
				reportError_ERROR_INVALID_PROPERTY_VALUE(name, value);
				
			return;
		}
		
		// Stores the property value.
		xbrlProps.setProperty(name, value);
	}

	
}
