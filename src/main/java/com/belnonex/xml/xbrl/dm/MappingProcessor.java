package com.belnonex.xml.xbrl.dm;

import com.belnonex.xml.xbrl.dm.ins2csv.Instance2CSVConverter;
import com.belnonex.xml.xbrl.dm.ins2csv.column.ColumnListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.row.RowFilter;
import com.belnonex.xml.xbrl.dm.source.InstanceSource;
import com.belnonex.xml.xbrl.dm.source.TaxonomySetSource;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.DefaultFormulaLinkFilter;
import com.belnonex.xml.xbrl.dm.util.DefaultFormulaLinkResultHandler;
import com.belnonex.xml.xbrl.dm.util.EntityResolverWrapper;
import com.belnonex.xml.xbrl.dm.util.ErrorHandlerWrapper;
import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;

import org.xml.sax.SAXException;

/**
 * A class capable of performing DM-related processes such
 * as the evaluation of formula links or the conversion to the CSV format.
 *
 * <p>A DM Processor is capable of reading an instance and
 * one taxonomy set for use as input, and a different
 * taxonomy set for use as output.<br>
 * An instance, which is described using the taxonomy set for use as input, is evaluated by an
 * evaluation instance using a taxonomy set for formulas.<br>
 * During this process, the filtering of formula links, the handling of execution results,
 * etc. are performed by the formula link evaluation instance.<br>
 * The output instance of the evaluation result is converted to the CSV format if
 * the converter instance is available.</p>
 *
 * <p>To set an <code>Instance</code> object or a <code>TaxonomySet</code> 
 * object for use in the evaluation process, use the <code>InstanceSource</code> object
 * and the <code>TaxonomySetSource</code> object.<br>
 * By using the <code>XBRLProcessor</code> to process the instance, 
 * the creation and loading of <code>TaxonomySet</code> objects can be performed.</p>
 *
 */
public class MappingProcessor {
	/**
	 * A constant for obtaining the parts-based format.
	 */
	public static final short ROW_TYPE_SINGLE = 1;

	/**
	 * A constant for obtaining the context-based format.
	 */
	public static final short ROW_TYPE_MULTIPLE = 2;
	
	private Instance2CSVConverter m_converter = new Instance2CSVConverter();
	private FormulaLinkProcessorFactory m_factory = FormulaLinkProcessorFactory.newInstance();
	private XBRLProcessor m_xbrlProc = DMUtils.createXBRLProcessor();
	
	private ErrorHandlerWrapper m_errHandlerWrapper;
	private EntityResolverWrapper m_entResolverWrapper;
	private FormulaLinkResultHandler m_forHandler;
	private FormulaLinkFilter m_forFilter;
	
	public MappingProcessor() {
		// setup parameters of factory
		m_factory.setXBRLProcessor(m_xbrlProc);
		// Formulas are loaded without checking them against the input taxonomy. The input taxonomy
		// set differs on each convert call, while this factory is shared by all of them.
		m_factory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load","no");

		// setup error handler
		m_errHandlerWrapper = new ErrorHandlerWrapper();
		// A single wrapper is shared by the converter, the factory and the XBRL processor. A
		// handler registered later through setErrorHandler therefore reaches all three without
		// rewiring them.
		m_converter.setErrorHandler(m_errHandlerWrapper);
		m_factory.setErrorHandler(m_errHandlerWrapper);
		
		// setup XBRL processor
		m_xbrlProc.setErrorHandler(m_errHandlerWrapper);
		
		// setup entity resolver
		m_entResolverWrapper = new EntityResolverWrapper();
		// As with errors, one entity resolver wrapper is shared, so setEntityResolver takes effect
		// for loading, conversion and formula link resolution.
		m_converter.setEntityResolver(m_entResolverWrapper);
		m_xbrlProc.setEntityResolver(m_entResolverWrapper);
		
		// disable to check schema
		try {
			// Schema validation is turned off. If the property cannot be set, the exception is
			// swallowed and the processor keeps its own default.
			m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation","no");
		} catch (XBRLProcessorException ex) {
			// ignored
		}
	}

	/**
	 * Performs the flattening from the source instance to the target 
	 * instance to generate the instance for the Converter.
	 * @param source The <code>InstanceSource</code> object for input.
	 * @param formulaTaxonomySource The <code>TaxonomySetSource</code> object
	 * for a taxonomy set of formula links.
	 * @param outputTaxonomySource The <code>TaxonomySetSource</code> object
	 * for the output.
	 * @return The <code>Instance</code> object for output.
	 * This instance has the context and unit of the input source instance
	 * and the fact resulting from the processing of the formula set exported into the system.<br>
	 * If the output taxonomy set does not exist for the formula of the above fact evaluated
	 * or for the rule that mandates reporting an error when no fact has been extracted
	 * to be detected in the input source, the processing aborts and an exception is thrown.<br>
	 * @exception NullPointerException Arguments such as <code>source</code>,
	 * <code>formulaTaxonomySource</code>, or <code>outputTaxonomySource</code> are
	 * null.
	 * @exception IOException errors of input and ooutput.
	 * @exception SAXException Error encountered while parsing the XML.
	 * @exception MappingProcessorException Any error in processing the target instance.<br>
	 * Either the input instance contains an error or an error is detected 
	 * during the processing of the formula link or the generation of the output instance.
	 */
	public Instance convert(InstanceSource source,TaxonomySetSource formulaTaxonomySource,TaxonomySetSource outputTaxonomySource)
		throws IOException, SAXException, MappingProcessorException {
			
		// A null writer selects the evaluate-only path of the four-argument overload.
		return convert(source,formulaTaxonomySource,outputTaxonomySource,null);
	}
	
	/**
	 * Performs the flattening from the source instance to the target instance.
	 * @param source The <code>InstanceSource</code> object for input.
	 * @param formulaTaxonomySource The <code>TaxonomySetSource</code> object
	 * for a taxonomy set of formula links.
	 * @param outputTaxonomySource The <code>TaxonomySetSource</code> object
	 * for the output.
	 * @param writer The <code>Writer</code> object for the output resultfile.
	 * @return The <code>Instance</code> object for output.
	 * This instance has the context and unit of the input source instance
	 * and the fact resulting from the processing of the formula set exported into the system.<br>
	 * If the output taxonomy set does not exist for the formula of the above fact evaluated
	 * or for the rule that mandates reporting an error when no fact has been extracted
	 * to be detected in the specified input source, the processing aborts and an exception is thrown.<br>
	 * @exception NullPointerException Arguments such as <code>source</code>,
	 * <code>formulaTaxonomySource</code> or <code>outputTaxonomySource</code> are
	 * null.
	 * @exception IOException errors of input and ooutput.
	 * @exception SAXException Error encountered while parsing the XML.
	 * @exception MappingProcessorException Any error in processing the target instance.<br>
	 * Either the input instance contains an error or an error is detected 
	 * during the processing of the formula link or the generation of the output instance.
	 */
	public Instance convert(InstanceSource source,TaxonomySetSource formulaTaxonomySource,TaxonomySetSource outputTaxonomySource,Writer writer)
		throws IOException,SAXException,MappingProcessorException {
			
		// All three sources are checked before anything is loaded, so a null argument never leaves
		// a partly loaded state behind.
		if (source == null || formulaTaxonomySource == null || outputTaxonomySource == null) {
			throw new NullPointerException();
		}
		
		try {
			Instance inputInstance = getInstance(source);
			TaxonomySet inputTaxonomySet = inputInstance.getTaxonomySet();
			TaxonomySet formulaTaxonomySet = getTaxonomySet(formulaTaxonomySource);
			TaxonomySet outputTaxonomySet = getTaxonomySet(outputTaxonomySource);
			
			// filter and collect process information
			ProcessInformation procInfo = new ProcessInformation();
			// New wrappers are built on every call, so skip formulas and recorded elements from
			// one conversion never carry over into the next. A null user filter or handler is
			// replaced with the default inside the wrapper.
			MyFormulaLinkFilter forFilter = new MyFormulaLinkFilter(m_forFilter);
			MyFormulaLinkResultHandler forHandler = new MyFormulaLinkResultHandler(m_forHandler);
			
			// This must run before evaluate. The filter reads its skip set while formulas are
			// being accepted, and checkResult needs the skip and required sets filled in.
			embedProcessInformation(inputTaxonomySet,formulaTaxonomySet,outputTaxonomySet,
				procInfo,
				forFilter);
			
			// notify to start converting.
			reportMessage_MESSAGE_CONVERTING_INSTANCE(inputInstance.getSystemId());
			
			// evaluate
			FormulaLinkProcessor forProc = m_factory.createFormulaLinkProcessor(formulaTaxonomySet);
			forProc.setFormulaLinkEntityResolver(m_entResolverWrapper);
			forProc.setResultHandler(forHandler);
			
			// The third argument is passed as null. Evaluation may return null; the fallback below
			// keeps the later steps working on an instance.
			Instance outputInstance = forProc.evaluate(inputInstance,forFilter,null,outputTaxonomySet);
			if (outputInstance == null) {
				// The fallback is an empty instance with no children, so checkResult always raises
				// warning 8194 for it and every required declaration raises error 12289.
				outputInstance = m_xbrlProc.newInstance(outputTaxonomySet);
			}
			// The output takes the input's system ID, so relative references and reports point to
			// the source document.
			outputInstance.setSystemId(inputInstance.getSystemId());
			
			// check evaluate instance
			checkResult(inputInstance,outputInstance,procInfo,forHandler);
			
			// converting
			if (writer != null) {
				// A null writer means evaluation only. The output instance is returned without CSV
				// conversion.
				m_converter.convert(outputInstance,writer);
			}
			
			return outputInstance;
		} catch (XBRLProcessorException ex) {
			// XBRL processor failures keep their description and document location. Formula load
			// and evaluate failures below carry no location, so line and column are -1.
			throw new MappingProcessorException(ex.getDescription(),ex,ex.getSupplementObjects(),ex.getPublicId(),ex.getSystemId(),ex.getLineNumber(),ex.getColumnNumber());
		} catch (FormulaLinkLoadException ex) {
			// Wraps a formula link load failure with no public ID, system ID or position.
			throw new MappingProcessorException(ex,null,null,null,-1,-1);
		} catch (FormulaLinkEvaluateException ex) {
			throw new MappingProcessorException(ex,null,null,null,-1,-1);
		}
	}

	/**
	 * Converts a specified input source instance to the CSV format and 
	 * writes the results to the target file.
	 * @param source The <code>InstanceSource</code> object for input.
	 * If a taxonomy set is to be used as input, it is necessary
	 * to specify the schema for the entry point to enable 
	 * the analysis of the taxonomy set by the converter.<br>
	 * If the schema for the entry point is not specified,
	 * the converter will not be able to recognize the user defined element
	 * defined within the entry point and the conversion results 
	 * will be imperfect.
	 * @param writer <code>Writer</code> object for the output resultfile.
	 * @exception NullPointerException Either <code>source</code> or 
	 * <code>writer</code> is null.
	 * @exception IOException Errors of input and ooutput.
	 * @exception SAXException Errors occurred during the parsing of XML document.<br>
	 * The specified input instance is not a Well-formed XML document.
	 * This exception must be thrown only when
	 * the executable instance has been activated.
	 * @exception MappingProcessorException Any error in processing the target instance.<br>
	 * The input instance violates the XBRL specifications, or 
	 * an error is detected during the processing of the formula link or 
	 * the generation of the output instance.
	 */
	public void convert(InstanceSource source,Writer writer)
		throws IOException,SAXException,MappingProcessorException {
			
		// This overload runs no formula evaluation. The input instance is converted to CSV as it
		// stands.
		if (source == null || writer == null) {
			throw new NullPointerException();
		}
		
		try {
			Instance inputInstance = getInstance(source);
			
			// notify to start converting.
			reportMessage_MESSAGE_CONVERTING_INSTANCE(inputInstance.getSystemId());
				
			// converting instance
			m_converter.convert(inputInstance,writer);
		} catch (XBRLProcessorException ex) {
			throw new MappingProcessorException(ex.getDescription(),ex,ex.getSupplementObjects(),ex.getPublicId(),ex.getSystemId(),ex.getLineNumber(),ex.getColumnNumber());
		}
	}
	
	/**
	 * Progress message 4097. It carries no message strings, and the system ID is passed both as a
	 * parameter object and as the report's system ID.
	 */
	private void reportMessage_MESSAGE_CONVERTING_INSTANCE(String systemID) throws MappingProcessorException {
		String[] paramMsgs = new String[0];
		Object[] paramObjs = new Object[]{systemID};
		
		// 4097: converting instance message
		m_errHandlerWrapper.message(new MappingProcessorException(4097,paramMsgs,paramObjs,null,systemID,-1,-1));
	}
	
	private Instance getInstance(InstanceSource source)
		throws IOException, SAXException, XBRLProcessorException {
		
		// A ready-made Instance in the source takes precedence. The source is parsed only when no
		// Instance has been supplied.
		Instance instance = source.getInstance();
		if (instance == null) {
			instance = m_xbrlProc.loadInstance(source.getInstanceSource());
		}
		
		return instance;
	}
	
	private TaxonomySet getTaxonomySet(TaxonomySetSource source)
		throws IOException, SAXException, XBRLProcessorException {
			
		// A ready-made TaxonomySet takes precedence. Otherwise the set is loaded from the source's
		// schema and linkbase sources.
		TaxonomySet taxonomySet = source.getTaxonomySet();
		if (taxonomySet == null) {
			taxonomySet = m_xbrlProc.loadTaxonomySet(source.getSchemaSources(),source.getLinkbaseSources());
		}
		
		return taxonomySet;
	}
	
	/**
	 * Walks every isolated link in every linkbase of the formula taxonomy set. It fills procInfo
	 * with skipped and required element declarations and gives the filter the formulas to skip.
	 */
	private void embedProcessInformation(TaxonomySet inputTaxonomySet,TaxonomySet formulaTaxonomySet,TaxonomySet outputTaxonomySet,
		ProcessInformation procInfo,
		MyFormulaLinkFilter forFilter) throws MappingProcessorException {
		
		// collect process information from formula linkbases
		XBRLDocumentList linkbases = formulaTaxonomySet.getAllLinkbases((short) 0);
		int numLinkbases = linkbases.size();
		
		for (int i = 0; i < numLinkbases; ++ i) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);
			XLinkDeclList xLinks = linkbase.getXLinkDecls();
			
			int numXLinks = xLinks.size();
			for (int j = 0; j < numXLinks; ++ j) {
				IsolatedLinkInformationList isolatedXLinks = xLinks.get(j).getIsolatedLinkInformationList();
				int numIsolatedXLinks = isolatedXLinks.size();
				
				for (int k = 0; k < numIsolatedXLinks; ++ k) {
					IsolatedLinkInformation isolatedXLink = isolatedXLinks.get(k);
					Locator fromLocator = isolatedXLink.getLocator();
					Anchor anchor = isolatedXLink.getAnchor();
					
					// The three checks are tried in this order and at most one applies to each
					// isolated link. Each applies only when the anchor is a ResourceAnchor; any
					// other anchor contributes nothing.
					if (DMUtils.isSkipElement(fromLocator) && (anchor instanceof ResourceAnchor)) {
						// a link for reading the ignore element
						Locator elemDeclLocator = ((ResourceAnchor) anchor).getDefinitionLocator();
						// Reference identity: the link is used only when the resource's definition
						// locator is the very same Locator object as the link's own locator. Equal
						// but distinct objects are ignored.
						if (elemDeclLocator == fromLocator) {
							// Skip elements are resolved against the input taxonomy set, because
							// checkResult matches them against elements of the input instance.
							ElementDecl elemDecl = getElementDecl(inputTaxonomySet,elemDeclLocator);
							if (elemDecl != null) {
								procInfo.addSkipElementDecl(elemDecl);
							}
						}
					} else if (DMUtils.isRequiredElement(fromLocator) && (anchor instanceof ResourceAnchor)) {
						// a link for reading required element
						Locator elemDeclLocator = ((ResourceAnchor) anchor).getDefinitionLocator();
						if (elemDeclLocator == fromLocator) {
							// Required elements are resolved against the output taxonomy set,
							// because checkResult matches them against the item declarations of
							// the output instance.
							ElementDecl elemDecl = getElementDecl(outputTaxonomySet,elemDeclLocator);
							if (elemDecl != null) {
								procInfo.addRequiredElementDecl(elemDecl);
							}
						}
					} else if (DMUtils.isSkipFormula(fromLocator) && (anchor instanceof ResourceAnchor) && DMUtils.isFormula(anchor)) {
						// a link for skip formula
						Locator formulaLocator = ((ResourceAnchor) anchor).getDefinitionLocator();
						// Skip formulas are keyed by the owner document's system ID plus the
						// formula id. The same pair is read from FormulaResourceInformation in
						// acceptFormula, so both ids must use the same form for a skip to take
						// effect.
						forFilter.addSkipFormula(formulaLocator.getOwnerDocument().getSystemId(),formulaLocator.getId());
					}
				}
			}
		}
	}
	
	/**
	 * Returns the declaration named by the locator's elementURI and elementName attributes (no
	 * namespace). Returns null without any report when the locator is not a UserLocator. Returns
	 * null after reporting error 12290 when the name is not declared, or 12291 when either
	 * attribute is missing. Processing continues unless the handler throws.
	 */
	private ElementDecl getElementDecl(TaxonomySet taxonomySet,Locator elemDeclLocator) throws MappingProcessorException {
		if (elemDeclLocator instanceof UserLocator) {
			UserAttrList attrs = ((UserLocator) elemDeclLocator).getUserAttrs();
			String targetNamespace = attrs.getValue(null,"elementURI");
			String localName = attrs.getValue(null,"elementName");
			
			ElementDecl elemDecl = null;
			if (targetNamespace != null && localName != null) {
				elemDecl = taxonomySet.getElementDecl(targetNamespace,localName);
				if (elemDecl == null) {
					String elemName = DMUtils.getName(targetNamespace,localName);
					
					String[] paramMsgs = new String[]{elemName};
					Object[] paramObjs = new Object[]{elemDeclLocator};
					String systemID = elemDeclLocator.getOwnerDocument().getSystemId();
					
					// 12290: element declaration not found
					m_errHandlerWrapper.error(new MappingProcessorException(12290,paramMsgs,paramObjs,null,systemID,-1,-1));
				}
			} else {
				String[] paramMsgs = new String[0];
				Object[] paramObjs = new Object[]{elemDeclLocator};
				String systemID = elemDeclLocator.getOwnerDocument().getSystemId();
				
				// 12291: element declaration name not given
				m_errHandlerWrapper.error(new MappingProcessorException(12291,paramMsgs,paramObjs,null,systemID,-1,-1));
			}
			
			return elemDecl;
		}
		
		return null;
	}
	
	/**
	 * Runs three checks after evaluation. Warning 8193 is raised for each input fact that fed no
	 * formula, error 12289 for each required output item that got no value, and warning 8194 when
	 * the output has no children.
	 */
	private void checkResult(Instance inputInstance,Instance outputInstance,ProcessInformation procInfo,MyFormulaLinkResultHandler forHandler)
		throws MappingProcessorException {
		
		// check warning if element is not reflect to the formula.
		InstanceElementList inElemList = inputInstance.getDescendantsAndSelf(new InstanceElementFilter() {
			// Only user elements take part, and those whose declaration is marked as skipped are
			// excluded from the unused-fact warning.
			public boolean accept(InstanceElement elem) {
				if (elem instanceof UserElement) {
					return !procInfo.isSkipUserElement((UserElement) elem);
				}
				
				return false;
			}
		});
		
		int numInElems = inElemList.size();
		for (int i = 0; i < numInElems; ++ i) {
			UserElement userElem = (UserElement) inElemList.get(i);
			// An element counts as used only if it was bound to a variable of some formula that
			// produced a result. Nil elements never raise the warning even when unused.
			if (!forHandler.getInputUserElements().contains(userElem) && !userElem.isNil()) {
				// warning if unused element
				
				String elemName = DMUtils.getName(userElem);
				
				String[] paramMsgs = new String[]{elemName};
				Object[] paramObjs = new Object[]{userElem};
				
				m_errHandlerWrapper.warning(new MappingProcessorException(8193,paramMsgs,paramObjs,null,null,-1,-1));
			}
		}
		
		// check error if must fact value is not found
		List elemList = DMUtils.getAllItemDecls(outputInstance.getTaxonomySet());
		int numElemList = elemList.size();
		for (int i = 0; i < numElemList; ++ i) {
			ElementDecl elemDecl = (ElementDecl) elemList.get(i);
			// Declarations are recorded only in formulaResult, so an item counts as produced only
			// if a formula actually output it.
			if (!forHandler.getOutputElementDecls().contains(elemDecl)) {
				// no fact value for outputted item
				if (procInfo.isRequiredElementDecl(elemDecl)) {
					String elemName = DMUtils.getName(elemDecl);
					
					String[] paramMsgs = new String[]{elemName};
					Object[] paramObjs = new Object[]{elemDecl};
					
					m_errHandlerWrapper.error(new MappingProcessorException(12289,paramMsgs,paramObjs,null,null,-1,-1));
				}
			}
		}

		// check warning if no fact outputted.
		if (outputInstance.getChildren().size() == 0) {
			String[] paramMsgs = new String[0];
			Object[] paramObjs = new Object[0];
			
			m_errHandlerWrapper.warning(new MappingProcessorException(8194,paramMsgs,paramObjs,null,null,-1,-1));
		}
	}
	
	/**
	 * Gets the <code>MappingErrorHandler</code> object to notify to the application
	 * the errors that occur during processing.<br>
	 * This method returns the <code>MappingErrorHandler</code> object
	 * set by the <code>setErrorHandler</code> method.<br>
	 * If no error handler is registered, the method returns null.
	 * @return MappingErrorHandler object.
	 * @see #setErrorHandler
	 */
	public MappingErrorHandler getErrorHandler() {
		// Returns whatever the wrapper holds, which is null until setErrorHandler is called.
		return m_errHandlerWrapper.getErrorHandler();
	}
	
	/**
	 * Registers the <code>MappingErrorHandler</code> object to enable
	 * the user to receive notifications of the errors that occur during processing.
	 * If the error handler is not specified, the DM Processor simply ignores the errors.
	 * @param errorHandler The <code>MappingErrorHandler</code> object.
	 */
	public void setErrorHandler(MappingErrorHandler errorHandler) {
		m_errHandlerWrapper.setErrorHandler(errorHandler);
	}

	/**
	 * Gets the <code>XBRLEntityResolver</code> object used to resolve
	 * the XML entities in the instance target for processing.<br>
	 * If no entity resolver object has been registered, this method returns null.
	 * @return <code>XBRLEntityResolver</code> object.
	 * @see #setEntityResolver
	 */
	public XBRLEntityResolver getEntityResolver() {
		return m_entResolverWrapper.getEntityResolver();
	}
	
	/**
	 * Registers an entity resolver object.<br>
	 * If an entity resolver has been registered, the <code>EntityResolver.resolveEntity</code>
	 * method is invoked to resolve external entities.
	 * @param entityResolver The <code>XBRLEntityResolver</code> object.
	 * @see #getEntityResolver
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		m_entResolverWrapper.setEntityResolver(entityResolver);
	}

	/**
	 * Gets the taxonomy set resolver.
	 * @return The <code>TaxonomySetResolver</code> object activated
	 * by the DM processor.<br>
	 * If no taxonomy set resolver object has been registered, null is returned.
	 * @see #setTaxonomySetResolver
	 */
	public TaxonomySetResolver getTaxonomySetResolver() {
		return m_xbrlProc.getTaxonomySetResolver();
	}
	
	/**
	 * Sets the taxonomy set resolver.<br>
	 * If a taxonomy set resolver is registered, the application will invoke
	 * the specified taxonomy set resolver, instead of the default resolver, 
	 * whenever it requires a taxonomy set.
	 * @param taxonomySetResolver The <code>TaxonomySetResolver</code> object.
	 * @see #getTaxonomySetResolver
	 */
	public void setTaxonomySetResolver(TaxonomySetResolver taxonomySetResolver) {
		m_xbrlProc.setTaxonomySetResolver(taxonomySetResolver);
	}
	
	/**
	 * Obtains the value of the property that applies to dependent objects.
	 * @param name The URI for a property name.
	 * @return The value of the property.
	 * @exception MappingProcessorException An error occurred during the invocation of 
	 * the <code>getProperty</code> method of <code>XBRLProcessor</code>.
	 * @see #setProperty
	 */
	public Object getProperty(String name) throws MappingProcessorException {
		try {
			return m_xbrlProc.getProperty(name);
		} catch (XBRLProcessorException ex) {
			throw new MappingProcessorException(ex.getDescription(),ex,ex.getSupplementObjects(),ex.getPublicId(),ex.getSystemId(),ex.getLineNumber(),ex.getColumnNumber());
		}
	}
	
	/**
	 * Sets the value of the property that applies to dependent objects.
	 * @param name URI for the property name.
	 * @param value Value of the property.
	 * @exception MappingProcessorException An error occurred during the invocation of 
	 * the <code>setProperty</code> method of <code>XBRLProcessor</code>.
	 * @see #getProperty
	 */
	public void setProperty(String name,Object value) throws MappingProcessorException {
		try {
			m_xbrlProc.setProperty(name,value);
		} catch (XBRLProcessorException ex) {
			throw new MappingProcessorException(ex.getDescription(),ex,ex.getSupplementObjects(),ex.getPublicId(),ex.getSystemId(),ex.getLineNumber(),ex.getColumnNumber());
		}
	}
	
	/**
	 * Gets the results handler for the evaluation of the formula link.<br>
	 * If no handler is registered, the <code>DefaultFormulaLinkResultHandler</code>
	 * handler is used.
	 * @return The <code>FormulaLinkResultHandler</code> object.
	 * @see #setFormulaLinkResultHandler
	 */
	public FormulaLinkResultHandler getFormulaLinkResultHandler() {
		// Returns null when none has been set. The default handler is substituted only inside each
		// convert call and is never stored here.
		return m_forHandler;
	}

	/**
	 * Sets the results handler for the evaluation of the formula link.
	 * @param forHandler The <code>FormulaLinkResultHandler</code> object.
	 * @see #getFormulaLinkResultHandler
	 */
	public void setFormulaLinkResultHandler(FormulaLinkResultHandler forHandler) {
		m_forHandler = forHandler;
	}

	/**
	 * Gets the filter for obtaining the executable formula link
	 * during the evaluation of the formula link.<br>
	 * If no filter is registered, the <code>DefaultFormulaLinkFilter</code>
	 * instance is used.
	 * @return The <code>FormulaLinkFilter</code> object.
	 * @see #setFormulaLinkFilter
	 */
	public FormulaLinkFilter getFormulaLinkFilter() {
		// Returns null when none has been set. The default filter is substituted only inside each
		// convert call.
		return m_forFilter;
	}

	/**
	 * Sets the filter for obtaining the executable formula link
	 * during the evaluation of the formula link.
	 * @param forFilter The <code>FormulaLinkFilter</code> object.
	 * @see #getFormulaLinkFilter
	 */
	public void setFormulaLinkFilter(FormulaLinkFilter forFilter) {
		m_forFilter = forFilter;
	}
	
	/**
	 * Gets the row filter object for checking whether to execute 
	 * the processing at the stage of generating a row based on a non-duplicate 
	 * context in the CSV format.<br>
	 * If no filter is registered, the processing is executed regardless of the content
	 * of the fact.
	 * @return The row filter object.
	 * @see #setRowFilter
	 */
	public RowFilter getRowFilter() {
		return m_converter.getRowFilter();
	}

	/**
	 * Sets the row filter.
	 * @param rowFilter The row filter object.
	 * @see #getRowFilter
	 */
	public void setRowFilter(RowFilter rowFilter) {
		m_converter.setRowFilter(rowFilter);
	}

	/**
	 * Gets the dynamic column list resolver.<br>
	 * The <code>ColumnListSetting</code> class object obtained by the returned
	 * object is used if the column list setting created due to a call
	 * to the <code>loadColumnListSettings</code> method
	 * is not suitable.<br>
	 * If no dynamic column list resolver object has been registered,
	 * null is returned.
	 * @return The <code>ColumnListResolver</code> object.
	 * @see #setColumnListResolver
	 */
	public ColumnListResolver getColumnListResolver() {
		return m_converter.getColumnListResolver();
	}
	
	/**
	 * Sets the dynamic column list resolver.<br>
	 * If a dynamic column list resolver object is registered,
	 * an object of the <code>ColumnListSetting</code> class returned
	 * is used as the column list setting in preference to the penetrated setting
	 * when the context based processing is being executed.<br>
	 * If the returned setting value is null, then the penetrated column list setting, if any,
	 * is used.<br>
	 * Also, if the returned setting value is invalid, then this setting value will result
	 * in an error.
	 * @param resolver The <code>ColumnListResolver</code> object.
	 * @see #getColumnListResolver
	 */
	public void setColumnListResolver(ColumnListResolver resolver) {
		m_converter.setColumnListResolver(resolver);
	}

	/**
	 * Gets the dynamic group list resolver.<br>
	 * The <code>GroupListSetting</code> class object obtained by the returned
	 * object is used if the group list setting created by the call
	 * to the <code>loadGroupListSettings</code> method
	 * is not suitable.<br>
	 * If no dynamic group list resolver object has been registered,
	 * null is returned.
	 * @return The <code>GroupListResolver</code> object.
	 * @see #setGroupListResolver
	 */
	public GroupListResolver getGroupListResolver() {
		return m_converter.getGroupListResolver();
	}
	
	/**
	 * Sets the dynamic group list resolver.<br>
	 * If a dynamic group list resolver object is registered,
	 * an object of the <code>GroupListSetting</code> class returned
	 * is used as the group list setting in preference to the penetrated group list setting
	 * when the context based processing is being executed.<br>
	 * If the returned setting value is null, then the penetrated group list setting, if any,
	 * is used.<br>
	 * Also, if the returned setting value is invalid, 
	 * then this setting value will result in an error.
	 * @param resolver The <code>GroupListResolver</code> object.
	 * @see #getGroupListResolver
	 */
	public void setGroupListResolver(GroupListResolver resolver) {
		m_converter.setGroupListResolver(resolver);
	}

	/**
	 * Loads the column list setting from the character stream.
	 * @param reader The <code>Reader</code> object for the character stream.
	 * @exception NullPointerException The <code>reader</code> is null.
	 * @exception IOException Errors of the input.
	 * @exception MappingProcessorException The content of the input character stream is invalid.
	 */
	public void loadColumnListSettings(Reader reader)
		throws IOException, MappingProcessorException {
			
		m_converter.loadColumnListSettings(reader);
	}
	
	/**
	 * Loads the column list setting from the character stream.
	 * @param reader The <code>Reader</code> object for the character stream.
	 * @param documentSystemID The System ID corresponding to the above 
	 * character stream.<br>
	 * If the character stream contains any reference to another file, that reference 
	 * is considered to be a relative reference from this System ID.
	 * @exception NullPointerException The <code>reader</code> is null.
	 * @exception IOException Errors of the input.
	 * @exception MappingProcessorException The content of the input character stream is invalid.
	 */
	public void loadColumnListSettings(Reader reader,String documentSystemID)
		throws IOException, MappingProcessorException {
				
		m_converter.loadColumnListSettings(reader,documentSystemID);
	}
	
	/**
	 * Loads the group list settings from the character stream in the XML format complying with the <code>DMGroup.xsd</code> schema.
	 * @param source The <code>Source</code> object for the input source of the group list settings description document.
	 * @exception NullPointerException The <code>source</code> is null.
	 * @exception IOException Errors of the input.
	 * @exception SAXException Parsing errors of the XML resource.
	 * @exception MappingProcessorException The content of the resource is invalid.
	 */
	public void loadGroupListSettings(Source source)
		throws IOException, SAXException, MappingProcessorException {
		
		m_converter.loadGroupListSettings(source);
	}

	/**
	 * Returns a string used as the line separator in the CSV format.<br>
	 * If the line separator has not been set up earlier by calling the 
	 * <code>setLineSeparator</code> method,
	 * this method returns the value corresponding to the OS that is running the DM processor.
	 * @return A string used as the line separator in the CSV format.
	 * @see #setLineSeparator
	 */
	public String getLineSeparator() {
		return m_converter.getLineSeparator();
	}

	/**
	 * Sets a string used as the line separator in the CSV format.<br>
	 * If the line separator is not set up by calling the 
	 * <code>setLineSeparator</code> method,
	 * the method uses the value corresponding to the OS that is running the DM processor.
	 * @param lineSeparator A string used as the line separator.
	 * @see #getLineSeparator
	 */
	public void setLineSeparator(String lineSeparator) {
		m_converter.setLineSeparator(lineSeparator);
	}

	/**
	 * Returns a value used to specify the type of conversion to be run by the CSV formatter.<br>
	 * @return A constant indicating the type of conversion.<br>
	 * Either the <code>ROW_TYPE_SINGLE</code> or <code>ROW_TYPE_MULTIPLE</code> value is returned.
	 * @see #setRowType
	 */
	public short getRowType() {
		return m_converter.getRowType();
	}

	/**
	 * Sets the value used to specify the type of conversion to be run by the CSV formatter.
	 * @param rowType A constant used to indicate the type of formatting.<br>
	 * Specify either the <code>ROW_TYPE_SINGLE</code> or <code>ROW_TYPE_MULTIPLE</code> value.
	 * @exception IllegalArgumentException The <code>rowType</code> is neither the <code>ROW_TYPE_SINGLE</code> value nor
	 * the <code>ROW_TYPE_MULTIPLE</code> value.
	 * @see #getRowType
	 */
	public void setRowType(short rowType) {
		m_converter.setRowType(rowType);
	}
	
	/**
	 * Per-call sets of skipped input declarations and required output declarations. They are hash
	 * sets, so a declaration listed by several links is held once.
	 */
	private static class ProcessInformation {
		private Set m_skipElementDeclSet;
		private Set m_requiredElementDeclSet;
		
		public ProcessInformation() {
			m_skipElementDeclSet = new HashSet();
			m_requiredElementDeclSet = new HashSet();
		}
		
		public Iterator getSkipElementDecls() {
			return m_skipElementDeclSet.iterator();
		}
		
		public boolean isSkipElementDecl(ElementDecl elemDecl) {
			return m_skipElementDeclSet.contains(elemDecl);
		}
		
		public boolean isSkipUserElement(UserElement userElement) {
			return isSkipElementDecl(userElement.getElementDecl());
		}
		
		public void addSkipElementDecl(ElementDecl elemDecl) {
			m_skipElementDeclSet.add(elemDecl);
		}
		
		public Iterator getRequiredElementDecls() {
			return m_requiredElementDeclSet.iterator();
		}
		
		public boolean isRequiredElementDecl(ElementDecl elemDecl) {
			return m_requiredElementDeclSet.contains(elemDecl);
		}
		
		public boolean isRequiredUserElement(UserElement userElement) {
			return isRequiredElementDecl(userElement.getElementDecl());
		}
		
		public void addRequiredElementDecl(ElementDecl elemDecl) {
			m_requiredElementDeclSet.add(elemDecl);
		}
	}
	
	/**
	 * Adds the skip-formula list to a delegate filter. A formula is accepted only if it is not
	 * skipped and the delegate also accepts it. Assertions, assertion sets and link roles are
	 * passed straight to the delegate.
	 */
	private static class MyFormulaLinkFilter implements FormulaLinkFilter {
		private FormulaLinkFilter m_forFilter;
		/**
		 * Maps a document system ID to the set of formula ids skipped in that document.
		 */
		private Map m_sysIdToIdSetMap = new HashMap();

		public MyFormulaLinkFilter(FormulaLinkFilter forFilter) {
			if (forFilter == null) {
				forFilter = new DefaultFormulaLinkFilter();
			}
			m_forFilter = forFilter;
		}
		
		public boolean hasSkipFormulae() {
			return m_sysIdToIdSetMap.size() > 0;
		}

 		/**
 		 * A null system ID or id is never treated as skipped.
 		 */
 		public boolean isSkipFormula(String systemID,String id) {
 			if (systemID != null && id != null) {
 				Set formulaSysIdSet = (Set) m_sysIdToIdSetMap.get(systemID);
 				if (formulaSysIdSet != null) {
 					return formulaSysIdSet.contains(id);
 				}
 			}
 			
 			return false;
 		}

		/**
		 * A pair with a null system ID or id is silently dropped, so such a formula can never be
		 * skipped. Adding a duplicate pair has no effect.
		 */
		public void addSkipFormula(String systemID,String id) {
 			if (systemID != null && id != null) {
 				Set formulaSysIdSet = (Set) m_sysIdToIdSetMap.get(systemID);
 				if (formulaSysIdSet == null) {
 					formulaSysIdSet = new HashSet();
 					m_sysIdToIdSetMap.put(systemID,formulaSysIdSet);
 				}
 				formulaSysIdSet.add(id);
 			}
		}

 		public boolean acceptFormula(AssertionSetResourceInformation assertionSetInfo,
			 ConsistencyAssertionResourceInformation consistencyAssertionInfo, FormulaResourceInformation formulaInfo) {

 			// Short-circuit: the delegate is not consulted for a skipped formula.
 			return !isSkipFormula(formulaInfo.getSystemId(),formulaInfo.getId()) && m_forFilter.acceptFormula(assertionSetInfo,consistencyAssertionInfo,formulaInfo);
 		}

		public boolean acceptAssertion(AssertionSetResourceInformation assertionSetInfo,
			ResourceInformation assertionInfo) {
				
			return m_forFilter.acceptAssertion(assertionSetInfo,assertionInfo);
		}

		public boolean acceptAssertionSet(AssertionSetResourceInformation assertionSetInfo) {
			return m_forFilter.acceptAssertionSet(assertionSetInfo);
		}
		
 		public boolean acceptXLinkRole(String role) {
			return m_forFilter.acceptXLinkRole(role);
 		}
	}
	
	/**
	 * Records which input user elements and declarations fed each formula result, and which output
	 * items and declarations were produced. It then forwards every callback unchanged to the
	 * delegate handler.
	 */
	private static class MyFormulaLinkResultHandler implements FormulaLinkResultHandler {
		private FormulaLinkResultHandler m_forHandler;
		
		/**
		 * These sets grow for the whole of one convert call. checkResult reads the input user
		 * elements and output declarations from them.
		 */
		private Set m_inElemDeclSet = new HashSet();
		private Set m_inUserElemSet = new HashSet();
		private Set m_outElemDeclSet = new HashSet();
		private Set m_outUserElemSet = new HashSet();
		
		public MyFormulaLinkResultHandler(FormulaLinkResultHandler forHandler) {
			if (forHandler == null) {
				forHandler = new DefaultFormulaLinkResultHandler();
			}
			
			m_forHandler = forHandler;
		}
		
		public Set getInputElementDecls() {
			return m_inElemDeclSet;
		}
		
		public Set getInputUserElements() {
			return m_inUserElemSet;
		}
		
		public Set getOutputElementDecls() {
			return m_outElemDeclSet;
		}
		
		public Set getOutputUserElements() {
			return m_outUserElemSet;
		}

		public void formulaResult(Item outputItem, FormulaContext fc) {
			BoundVariable[] bvars = fc.getBoundVariables();
			// Every value of every bound variable is examined. Values that are not UserElement,
			// such as atomic values, are ignored.
			for (int i = 0; i < bvars.length; ++ i) {
				BoundVariable var = bvars[i];
				int size = var.getBoundSize();
				
				for (int j = 0; j < size; ++ j) {
					Object value = var.getValue(j);
					if (value instanceof UserElement) {
						UserElement userElem = (UserElement) value;
						m_inElemDeclSet.add(userElem.getElementDecl());
						m_inUserElemSet.add(userElem);
					}
				}
			}
			
			// Recorded before the delegate is called, so an item counts as produced even if the
			// delegate throws.
			m_outElemDeclSet.add(outputItem.getElementDecl());
			m_outUserElemSet.add(outputItem);
			
			m_forHandler.formulaResult(outputItem,fc);
		}

		public void assertionFinalResult(boolean result) {
			m_forHandler.assertionFinalResult(result);
		}

		public void assertionResult(boolean result, AssertionContext ac) {
			m_forHandler.assertionResult(result,ac);
		}

		public void formulaFinalResult(Instance outputInstance) {
			m_forHandler.formulaFinalResult(outputInstance);
		}
	}
}
