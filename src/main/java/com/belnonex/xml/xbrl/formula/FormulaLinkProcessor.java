package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.evaluate.aspecttable.InputAspectConditionTablePerVarSet;
import com.belnonex.xml.xbrl.filter.evaluate.aspecttable.InputTablePerVarSet;
import com.belnonex.xml.xbrl.formula.evaluate.CustomFunctions;
import com.belnonex.xml.xbrl.formula.evaluate.EVFLFormulaLink;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.Properties;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.StandardInputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.utils.XPathFunctionAvailabilityChecker;
import com.belnonex.xml.xbrl.formula.function.CustomFunctionResolver;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xpath2.sax.XMLProcessor;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class FormulaLinkProcessor {

	private final FLFormulaLink flink;
	private final FormulaStaticContext staticContext;
	private final XBRLProcessor xbrlProc;
	private final XBRLDimensionProcessor dimProc;
	private final SchemaCompiler schemaCompiler;
	private final XMLProcessor xmlProc;
	private final Document doc;
	private final ErrorStockXBRLErrorHandler errorStockXBRLErrorHandler;

	// used in evaluation
	private CustomFunctionResolver customFuncResolver = null;
	private FormulaLinkErrorHandler errorHandler = null;
	private FormulaLinkResultHandler resultHandler = null;
	private FormulaLinkEntityResolver formulaLinkEntityResolver = null;
	/**
	 * Until setErrorHandler is called, reports go to an ErrorReporter built with a null handler.
	 */
	private ErrorReporter errorReporter = new ErrorReporter(null);
	private final Properties properties;

	/**
	 * Result targets for the private evaluate: the input instance itself, a new empty instance, or
	 * a copy of the input.
	 */
	private static final int RESULT_TO_INPUT_INSTANCE = 1;
	private static final int RESULT_TO_EMPTY_INSTANCE = 2;
	private static final int RESULT_TO_COPIED_INSTANCE = 3;

	/**
	 * Each processor owns its XBRL, dimension and XML processors, document and schema compiler.
	 * Every static analysis, evaluate and validate call on this object reuses them.
	 */
	protected FormulaLinkProcessor(FLFormulaLink flink, Properties props) {

		xbrlProc = FLXWandUtils.createSilentXBRLProcessor();
		dimProc = FLXWandUtils.createSilentDimensionProcessor();
		xmlProc = XPath2Utils.createXMLProcessor();
		doc = XMLUtils.newDocument();
		schemaCompiler = new SchemaCompiler();
		this.flink = flink;
		staticContext = new FormulaStaticContext(flink);
		errorStockXBRLErrorHandler = new ErrorStockXBRLErrorHandler();
		properties = props;

	}

	/**
	 * set CustomFunctionResolver for the evaluation process of this compiled
	 * formula link
	 * 
	 * @param resolver
	 *            CustomFunctionResolver for the evaluation process of this
	 *            compiled formula link
	 */
	public void setCustomFunctionResolver(CustomFunctionResolver resolver) {
		customFuncResolver = resolver;
	}

	/**
	 * get CustomFunctionResolver set for the evaluation process of this
	 * compiled formula link
	 * 
	 * @return CustomFunctionResolver set for the evaluation process of this
	 *         compiled formula link
	 */
	public CustomFunctionResolver getCustomFunctionResolver() {
		return customFuncResolver;
	}

	/**
	 * set an error handler responsible for processing error encountered during
	 * the evaluation process
	 * 
	 * @param eh
	 *            FormulaLinkErrorHandler used in evaluation
	 */
	public void setErrorHandler(FormulaLinkErrorHandler eh) {
		errorHandler = eh;
		// The reporter is rebuilt whenever the handler changes, because contexts take the reporter
		// rather than the handler. A context created earlier keeps the previous reporter.
		errorReporter = new ErrorReporter(eh);
	}

	/**
	 * get the error handler responsible for processing error encountered during
	 * the evaluation process
	 * 
	 * @return FormulaLinkErrorHandler used in evaluation
	 */
	public FormulaLinkErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/**
	 * set FormulaLinkResultHandler for dealing with the result of an
	 * evaluation
	 * 
	 * @param handler
	 *            FormulaLinkResultHandler for dealing with the result of an
	 *            evaluation
	 */
	public void setResultHandler(FormulaLinkResultHandler handler) {
		resultHandler = handler;
	}

	/**
	 * get FormulaLinkResultHandler set for dealing with the result of an
	 * evaluation
	 * 
	 * @return FormulaLinkResultHandler set for dealing with the result of an
	 *         evaluation
	 */
	public FormulaLinkResultHandler getResultHandler() {
		return resultHandler;
	}

	/**
	 * perform static analysis of the formula link against the given taxonomy
	 * set.
	 * 
	 */
	protected void staticAnalysis(TaxonomySet taxonomy)
			throws FormulaLinkLoadException {

		VariableMapImpl varMap = new VariableMapImpl();
		DimensionalTaxonomy dTaxonomy = null;
		FormulaEvalContext ctx = null;

		// create the actual FormulaEvalContext used in load.
		// It is sufficient to have a dummy instance segment
		try {
			Instance dummy = xbrlProc.newInstance(taxonomy);
			dTaxonomy = dimProc.createDimensionalTaxonomy(taxonomy);
			InputInstanceResource[] insRes = { new StandardInputInstanceResource(
					dummy, null) };
			InputInstance instance = new InputInstance(dummy, dTaxonomy, null,
					insRes, null, true);
			// The cast requires the taxonomy set to be a TaxonomySetImpl. Any other implementation
			// throws ClassCastException, which the catch below turns into a load internal error.
			SchemaCorpus sc = ((TaxonomySetImpl) taxonomy).getSchemaCorpus();
			staticContext.setSchemaCorpus(sc);
			ctx = new FormulaEvalContext(varMap, instance, null, null, null,
					null, null, null, sc, staticContext, errorReporter, null,
					null);

		} catch (Exception e) {
			// Every setup failure leaves as a load error, so ctx is non-null past this block.
			throw FormulaUtils.createLoadInternalError(e);
		}
		ctx.setXMLProcessor(xmlProc);
		ctx.setDocument(doc);
		ctx.setSchemaCompiler(schemaCompiler);
		ctx.setProperties(properties);

		// execute static analysis
		EVFLFormulaLink.staticAnalysis(dTaxonomy, flink, errorReporter, ctx);
		// The function availability check runs only when the property asks for it at load. No user
		// resolver is passed here. Evaluation exceptions from the check are reported as load
		// errors through errorReporter rather than thrown.
		if (properties.checkXPathFunctionAvailabilityWhenLoad()) {
			try {
				ctx.setCustomFunctionMapper(new CustomFunctions(flink,
						errorReporter, null, ctx));
				new XPathFunctionAvailabilityChecker().check(
						ctx.getStaticContext(), ctx, errorReporter);
			} catch (FormulaLinkEvaluateException e) {
				errorReporter.errorLD(new FormulaLinkLoadException(e));
			}
		}
	}

	/**
	 * execute evaluate the formula link given the input parameters and the
	 * support taxonomy. This method returns result according to the value of
	 * the resultType parameter.
	 * 
	 * 
	 * @param srcInstance
	 *            Instance on which the formula link will be evaluated
	 * @param sourceDim
	 *            DimensionalInstance in which the formula link will be executed
	 *            in
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * @param taxonomy
	 *            TaxonomySet used for the result instance
	 * @param resultType
	 *            switches the result of the evaluation between the input
	 *            instance, a new empty instance and a copied instance of the
	 *            input instance
	 * @return Instance containing the evaluation result
	 * @throws FormulaLinkEvaluateException
	 */
	private Instance evaluate(Instance srcInstance,
			DimensionalInstance sourceDim, FormulaLinkFilter filter,
			FormulaLinkParameterList params, TaxonomySet taxonomy,
			int resultType) throws FormulaLinkEvaluateException {
		// A null source fails before any instance or context is created.
		if (srcInstance == null)
			throw new NullPointerException();

		try {

			// create table containing variable bound value
			FormulaEvalContext ctx;
			Instance targetInstance;
			Instance retVal;

			// A null taxonomy means the result uses the source's own taxonomy set.
			// evaluateAndEmbed always passes null.
			if (taxonomy == null) {
				// if taxonomy is not specified, use the taxonomy set of
				// srcInstance
				taxonomy = srcInstance.getTaxonomySet();
			}

			// targetInstance stays null if resultType matches none of the three constants below.
			// Only the private entry points in this class choose resultType.
			targetInstance = null;

			// create new instance to output the result of evaluation process
			// if necessary and set it to the above variable. Other wise, set
			// the
			// input instance directly

			switch (resultType) {
			case RESULT_TO_INPUT_INSTANCE:
				targetInstance = srcInstance;
				break;
			case RESULT_TO_EMPTY_INSTANCE:
				targetInstance = xbrlProc.newInstance(taxonomy);
				// Both branches copy the source's namespace prefixes into the new instance. When
				// the result uses a different taxonomy set from the source, copyNamespacePrefix is
				// also applied to the target.
				if (srcInstance.getTaxonomySet() == taxonomy) {
					FLXWandUtils.addNamespacePrefix(srcInstance, targetInstance);
				} else {
					FLXWandUtils.addNamespacePrefix(srcInstance, targetInstance);
					FLXWandUtils.copyNamespacePrefix(targetInstance);
				}
				break;

			case RESULT_TO_COPIED_INSTANCE:
				// collect the errors raised while copying the instance

				// save the current XBRLErrorHandler
				XBRLErrorHandler eh = xbrlProc.getErrorHandler();
				// The handler swap is undone in finally because xbrlProc is shared by every later
				// evaluate and validate call on this processor. If copying throws, the stock
				// handler would otherwise stay installed, and later processor errors would be
				// collected instead of handled.
				try {
					// clear error stock
					errorStockXBRLErrorHandler.clear();
					xbrlProc.setErrorHandler(errorStockXBRLErrorHandler);

					// create copied instance
					targetInstance = FLXWandUtils.createCopiedInstance(
							srcInstance, taxonomy, xbrlProc);

					// report each InvalidValue exception (code 12403) as an
					// error
					List errors = errorStockXBRLErrorHandler.getErrorList();
					// Only the error list is read here. Fatal errors and warnings collected during
					// the copy are not reported.
					int errorSize = errors.size();
					for (int i = 0; i < errorSize; ++i) {
						XBRLProcessorException xbrlEx = (XBRLProcessorException) errors
								.get(i);
						int code = xbrlEx.getCode();
						// Entries with any other code are dropped. Each 12403 entry is re-raised
						// through errorReporter as code 1009, carrying the original description.
						if (code == 12403) {
							String message = xbrlEx.getDescription();
							FormulaLinkEvaluateException levalEx;
							levalEx = new FormulaLinkEvaluateException(1009,
									new Object[] { message }, null);
							errorReporter.error(levalEx);
						}
					}
				} finally {
					// restore XBRLErrorHandler
					xbrlProc.setErrorHandler(eh);
				}
				break;
			} // end switch

			ctx = createFormulaEvalContext(srcInstance, sourceDim,
					targetInstance, filter, params);
			ctx.setValidationOnly(false);

			// Single-instance mode holds only when the static context declares no instance
			// resources (see createFormulaEvalContext). Otherwise evaluateMultiInstances runs, and
			// targetInstance is not passed to it.
			if (ctx.singleInstanceMode()) {

				// check the std-input-instance to see whether there're old
				// facts is specified as target fact.
				// if there exist old fact that will be be modified by formula,
				// update the input table of the std-input instance before the
				// evaluation

				InputInstance stdInput = ctx.getStdInputInstance();
				InputAspectConditionTablePerVarSet ts = ctx
						.getInputAspectConditionTable();
				boolean hasOldTargetFact = false;
				UserElement[] oldTargetFact = stdInput.getTargetAllFacts();
				// A null array and an empty array both count as having no old target facts.
				if (oldTargetFact != null && oldTargetFact.length > 0) {
					hasOldTargetFact = true;
				}

				if (ts != null && hasOldTargetFact) {
					long s = 0, e = 0;
					InputTablePerVarSet its = new InputTablePerVarSet(ts);
					boolean isPrepare = its.updateInputTable(stdInput, ctx);
					// The context's input table is replaced only when updateInputTable reports it
					// prepared. Otherwise the table built by createFormulaEvalContext stays in
					// use.
					if (isPrepare) {
						// update input table
						ctx.setInputTable(stdInput, its);
					}
				}

				// execute evaluation
				retVal = EVFLFormulaLink.evaluate(flink, targetInstance, ctx);
			} else {
				// execute evaluation
				retVal = EVFLFormulaLink.evaluateMultiInstances(flink, ctx);
			}
			// check the unused parameters, if exist then throw an warning
			QName[] unused = FormulaUtils.getUnusedParameterName(params,
					ctx.getStaticContext().getDefinedParameterAndInstanceNames());
			// A null result means every parameter was used. Each unused name becomes a 1008
			// warning rather than an error, so the evaluation result is still returned.
			if (unused != null) {
				for (int i = 0, l = unused.length; i < l; i++) {
					FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
							1008, new Object[] { unused[i].toString() },
							new Object[] { unused[i].getNamespaceURI(),
									unused[i].getLocalName() });
					ctx.getErrorReporter().warning(e);
				}
			}

			// return the target instance
			return retVal;
		} catch (FormulaLinkEvaluateException e) {
			// Only code 1001 is also passed to fatalError before the rethrow. Other evaluation
			// exceptions are rethrown without being reported here.
			if (e.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR) {
				errorReporter.fatalError(e);
			}
			throw e;
		} catch (SAXException e) {
			// Checked and runtime failures are wrapped as internal errors, reported as fatal, and
			// rethrown. Callers therefore only ever see FormulaLinkEvaluateException.
			FormulaLinkEvaluateException ae = FormulaUtils
					.createInternalError(e);
			errorReporter.fatalError(ae);
			throw ae;
		} catch (IOException e) {
			FormulaLinkEvaluateException ae = FormulaUtils
					.createInternalError(e);
			errorReporter.fatalError(ae);
			throw ae;
		} catch (RuntimeException e) {
			FormulaLinkEvaluateException ae = FormulaUtils
					.createInternalError(e);
			errorReporter.fatalError(ae);
			throw ae;
		} catch (XBRLProcessorException e) {
			FormulaLinkEvaluateException ae = FormulaUtils
					.createInternalError(e);
			errorReporter.fatalError(ae);
			throw ae;
		}
	}

	/**
	 * create FormulaEvalContext for the evalute/validate process
	 */
	private FormulaEvalContext createFormulaEvalContext(Instance srcInstance,
			DimensionalInstance sourceDim, Instance targetInstance,
			FormulaLinkFilter filter, FormulaLinkParameterList params)
			throws FormulaLinkEvaluateException, XBRLProcessorException {
		// create the FormulaEvalContext
		boolean singleMode = true;
		// Any instance resource declared by the formula link switches to multi-instance mode.
		// Multi-threading is considered only in single mode and needs getMaxThreadCount above 1;
		// for example, a count of 1 keeps evaluation single-threaded.
		FLInstance[] resources = staticContext.getAllInstanceResources();
		if (resources != null && resources.length > 0) {
			singleMode = false;
		}

		boolean multiThread = false;
		if (singleMode) {
			multiThread = (properties.getMaxThreadCount() > 1);
		}

		FormulaEvalContext ctx = FormulaEvalContext.create(srcInstance,
				sourceDim, targetInstance, filter, params, xbrlProc, dimProc,
				staticContext, resultHandler, errorReporter, true, multiThread);
		ctx.setXMLProcessor(xmlProc);
		ctx.setDocument(doc);
		ctx.setSchemaCompiler(schemaCompiler);
		ctx.setFormulaLinkEntityResolver(formulaLinkEntityResolver);
		ctx.setProperties(properties);

		// CustomFunctions is given this same context, with the user's resolver, so it is created
		// after the setters above.
		ctx.setCustomFunctionMapper(new CustomFunctions(flink, errorReporter,
				customFuncResolver, ctx));
		return ctx;

	}

	/**
	 * validate the formulalink against a specified non-dimensional instance.
	 * The input instance is expected to be a valid XBRLInstance. If the
	 * specified instance is not valid, some components/function may throw
	 * exception during evaluation.
	 * 
	 * 
	 * @param srcInstance
	 *            XBRLInstance to be evaluate by the formula
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * @return the result of the validation
	 * 
	 * @throws FormulaLinkEvaluateException
	 */
	public boolean validate(Instance srcInstance, FormulaLinkFilter filter,
			FormulaLinkParameterList params)
			throws FormulaLinkEvaluateException {
		return validate(srcInstance, null, filter, params);
	}

	/**
	 * validate the formulalink against a specified dimensional instance. The
	 * input instance is expected to be a valid XBRLInstance. If the specified
	 * instance is not valid, some components/function may throw exception
	 * during evaluation.
	 * 
	 * 
	 * @param srcInstance
	 *            XBRLInstance to be evaluate by the formula
	 * @param sourceDim
	 *            DimensionalInstance in which the formula link will be
	 *            validated.
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * @return the result of the validation
	 * 
	 * @throws FormulaLinkEvaluateException
	 */
	private boolean validate(Instance srcInstance, DimensionalInstance sourceDim,
			FormulaLinkFilter filter, FormulaLinkParameterList params)
			throws FormulaLinkEvaluateException {

		if (srcInstance == null) {
			throw new NullPointerException();
		}

		boolean retVal = false;

		try {
			// create FormulaEvalContext
			FormulaEvalContext ctx = createFormulaEvalContext(srcInstance,
					sourceDim, null, filter, params);
			ctx.setValidationOnly(true);
			// Validation passes no target instance, and the context is flagged validation-only, so
			// no result instance is produced.
			retVal = EVFLFormulaLink.validate(flink, null, ctx);
			// check the unused parameters, if exist then throw an warning
			QName[] unused = FormulaUtils.getUnusedParameterName(params,
					ctx.getStaticContext().getDefinedParameterAndInstanceNames());
			if (unused != null) {
				for (int i = 0, l = unused.length; i < l; i++) {
					FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
							1008, new Object[] { unused[i].toString() },
							new Object[] { unused[i].getNamespaceURI(),
									unused[i].getLocalName() });
					ctx.getErrorReporter().warning(e);
				}
			}
			return retVal;
		} catch (FormulaLinkEvaluateException e) {
			if (e.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR) {
				errorReporter.fatalError(e);
			}
			throw e;
		} catch (RuntimeException e) {
			FormulaLinkEvaluateException ae = FormulaUtils
					.createInternalError(e);
			errorReporter.fatalError(ae);
			throw ae;
		} catch (XBRLProcessorException e) {
			FormulaLinkEvaluateException ae = FormulaUtils
					.createInternalError(e);
			errorReporter.fatalError(ae);
			throw ae;
		}
	}

	/**
	 * execute evaluate the formula link given the input parameters. The result
	 * of the evaluation is output to a new empty instance.
	 * 
	 * @param srcInstance
	 *            Instance on which the formula link will be evaluated
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * @param supTaxonomy
	 *            TaxonomySet used for the result instance
	 * @return Instance containing the evaluation result
	 * @throws FormulaLinkEvaluateException
	 */
	public Instance evaluate(Instance srcInstance, FormulaLinkFilter filter,
			FormulaLinkParameterList params, TaxonomySet supTaxonomy)
			throws FormulaLinkEvaluateException {

		Instance retVal;
		retVal = evaluate(srcInstance, null, filter, params, supTaxonomy,
				RESULT_TO_EMPTY_INSTANCE);
		return retVal;
	}

	/**
	 * execute evaluate the formula link given the input parameters. The result
	 * of the evaluation is output to a copy of the input instance.
	 * 
	 * @param srcInstance
	 *            Instance on which the formula link will be evaluated
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * @param supTaxonomy
	 *            TaxonomySet used for the copied instance
	 * @return Instance containing evaluation result attached to the copied
	 *         source instance
	 * @throws FormulaLinkEvaluateException
	 */
	public Instance evaluateAndCopy(Instance srcInstance,
			FormulaLinkFilter filter, FormulaLinkParameterList params,
			TaxonomySet supTaxonomy) throws FormulaLinkEvaluateException {
		Instance retVal;
		retVal = evaluate(srcInstance, null, filter, params, supTaxonomy,
				RESULT_TO_COPIED_INSTANCE);
		return retVal;
	}

	/**
	 * execute evaluate the formula link given the input parameters. The result
	 * of the evaluation is output to the input instance itself.
	 * 
	 * @param srcInstance
	 *            Instance to embed the result of evaluation to
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * 
	 * @return the source instance, attached with the evaluation result
	 * @throws FormulaLinkEvaluateException
	 */
	public Instance evaluateAndEmbed(Instance srcInstance,
			FormulaLinkFilter filter, FormulaLinkParameterList params)
			throws FormulaLinkEvaluateException {
		Instance retVal;
		retVal = evaluate(srcInstance, null, filter, params, null,
				RESULT_TO_INPUT_INSTANCE);
		return retVal;
	}

	/**
	 * Property access is synchronized on this processor. The other setters in this class are not.
	 */
	public synchronized Object getProperty(String name) {
		return properties.getProperty(name);
	}

	public synchronized void setProperty(String name, Object value) {
		properties.setProperty(name, value);
	}

	public void setFormulaLinkEntityResolver(
			FormulaLinkEntityResolver resolver) {
		formulaLinkEntityResolver = resolver;
	}

	public FormulaLinkEntityResolver getFormulaLinkEntityResolver() {
		return formulaLinkEntityResolver;
	}

	/**
	 * execute evaluate the formula link given the input parameters. The result
	 * of the evaluation is output to a new empty instance.
	 * 
	 * @param srcInstance
	 *            dimensional instance in which the formula link will be
	 *            executed in
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * @param supTaxonomy
	 *            TaxonomySet used for the result instance
	 * @return Instance containing the evaluation result
	 * @throws FormulaLinkEvaluateException
	 */
	public Instance evaluate(DimensionalInstance srcInstance,
			FormulaLinkFilter filter, FormulaLinkParameterList params,
			TaxonomySet supTaxonomy) throws FormulaLinkEvaluateException {
		// Checked here because the source instance is taken from the dimensional instance before
		// delegating.
		if (srcInstance == null) {
			throw new NullPointerException();
		}

		Instance retVal;
		retVal = evaluate(srcInstance.getInstance(), srcInstance, filter,
				params, supTaxonomy, RESULT_TO_EMPTY_INSTANCE);
		return retVal;
	}

	/**
	 * validate the formulalink against a specified dimensional instance. The
	 * input instance is expected to be a valid XBRLInstance. If the specified
	 * instance is not valid, some components/function may throw exception
	 * during evaluation.
	 * 
	 * 
	 * @param srcInstance
	 *            XBRLInstance to be evaluate by the formula
	 * @param filter
	 *            the FormulaLinkFilter used to restrict the domain of the
	 *            evaluation
	 * @param params
	 *            parameters passed to the formula
	 * @return the result of the validation
	 * 
	 * @throws FormulaLinkEvaluateException
	 */
	public boolean validate(DimensionalInstance srcInstance,
			FormulaLinkFilter filter, FormulaLinkParameterList params)
			throws FormulaLinkEvaluateException {

		if (srcInstance == null) {
			throw new NullPointerException();
		}

		boolean retVal;
		retVal = validate(srcInstance.getInstance(), srcInstance, filter,
				params);
		return retVal;
	}

	// //////////////////////////////////////////////////////////
	// Inner class: ErrorStockXBRLErrorHandler
	// //////////////////////////////////////////////////////////
	private static class ErrorStockXBRLErrorHandler implements XBRLErrorHandler {

		private List fatalErrorList;
		private List errorList;
		private List warningList;

		public ErrorStockXBRLErrorHandler() {
			fatalErrorList = new ArrayList();
			errorList = new ArrayList();
			warningList = new ArrayList();
		}

		public void clear() {
			fatalErrorList.clear();
			errorList.clear();
			warningList.clear();
		}

		/**
		 * Never rethrows despite the signature, so the processor keeps going after a fatal report.
		 */
		public void fatalError(XBRLProcessorException exception)
				throws XBRLProcessorException {
			fatalErrorList.add(exception);
		}

		public void error(XBRLProcessorException exception)
				throws XBRLProcessorException {
			errorList.add(exception);
		}

		public void warning(XBRLProcessorException exception) {
			warningList.add(exception);
		}

		/**
		 * Messages are not stored.
		 */
		public void message(XBRLProcessorException exception) {
		}

		/**
		 * Returns the live list, which the next clear empties.
		 */
		public List getErrorList() {
			return errorList;
		}

		public List getFatalErrorList() {
			return fatalErrorList;
		}

		public List getWarningList() {
			return warningList;
		}
	}
}
