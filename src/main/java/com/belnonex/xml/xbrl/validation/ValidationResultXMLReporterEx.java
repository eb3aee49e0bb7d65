/*
 * Collects validation results and fatal process exceptions as they arrive through the handler
 * callbacks, grouped by validator name, and on report() writes them as an indented UTF-8 XML
 * document to a caller-supplied Result. The progress callbacks (information, message, start and
 * end) are not collected; each prints one line to standard error. The two list-holder fields are
 * the shared state: result() and fatalError() fill them, and report() reads them to build a
 * resultArray root with overall counts, followed by one validationResult element per name in the
 * manager's running-validator list. Inside each validator element, results are grouped by type in
 * the fixed order fatal, error, warning, information, and then by code. Nothing is ever cleared,
 * so each report covers every callback since construction.
 */
package com.belnonex.xml.xbrl.validation;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Returns {@link ValidationResult} and {@link ValidationProcessException} in the form of an xml file.
 * Upon invocation {@link #report(javax.xml.transform.Result, com.belnonex.xml.xbrl.validation.ValidationManager) report()}, 
 * collected {@link ValidationResult ValidationResults} and {@link ValidationProcessException ValidationProcessExceptions}
 * are transformed (if there is any) and returned as an xml file. 
 * 
 */
public class ValidationResultXMLReporterEx implements ValidationResultHandler, ValidationProcessErrorHandler
{
	/**
	 * Holds every ValidationResult passed to result(), keyed by validator name; report() reads it
	 * for the error, warning and information counts and details.
	 */
	private ResultListInfo resultListInfo = new ResultListInfo ();
	/**
	 * Holds every ValidationProcessException passed to fatalError(), keyed by validator name; only
	 * entries whose getType() is "fatal" are counted or written by report().
	 */
	private FatalListInfo fatalListInfo = new FatalListInfo ();

  /**
   * @see com.belnonex.xml.xbrl.validation.ValidationResultHandler
   */

  public ValidationResultXMLReporterEx ( )
  {
  }

	/**
	 * @see com.belnonex.xml.xbrl.validation.ValidationResultHandler#result(com.belnonex.xml.xbrl.validation.Validator, com.belnonex.xml.xbrl.validation.ValidationResult)
	*/
	public void result(Validator v,ValidationResult vr)
	{ 		  
		// Keyed by v.getName(), so a null Validator throws NullPointerException inside add.
		resultListInfo.add (v, vr);  
	}
  
	/**
	 * @see com.belnonex.xml.xbrl.validation.ValidationResultHandler#fatalError(com.belnonex.xml.xbrl.validation.Validator, com.belnonex.xml.xbrl.validation.ValidationProcessException)
	 */
  public void fatalError(Validator v,ValidationProcessException vpe)
  {
		// Stores the exception whatever its type, but report() counts and writes only those whose
		// type equals "fatal".
		fatalListInfo.add (v, vpe);
  }

	/**
	 * @see com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler#information(com.belnonex.xml.xbrl.validation.Validator, com.belnonex.xml.xbrl.validation.ValidationProcessException)
	 */
	public void information (Validator v,ValidationProcessException vpe)
	{	  
		String name = "";
		String info = "";
		
		// With no Validator, the name comes from the exception itself; any exception while reading
		// a name falls back to a fixed framework label, so logging cannot fail on a bad validator.
		try {
			if (v == null) {
				name = vpe.getValidatorName();
			} else {
				name = v.getName();
			}			
		} catch (Exception e) {
			name = "Validation Framework";
		}

		// Prints one line, e.g. a validator named EFM with message "x" gives "[EFM-information]x".
		info = "[" + name + "-information]" + vpe.getMessage();
		System.err.println (info);  
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler#message(com.belnonex.xml.xbrl.validation.Validator, String)
	 */
	public void message(Validator v, String m) {
		String name = "";
		String info = "";
		
		// The trailing hyphen is part of the name here, so the printed prefix becomes e.g.
		// "[EFM-message]"; the catch fallback has no hyphen and yields "[Validation
		// Frameworkmessage]".
		try {
			if (v != null) {
				name = v.getName() + "-";
			} else {
				name = "ValidationFramework-";
			}
		} catch (Exception e) {
			name = "Validation Framework";
		}
		info = "[" + name + "message]" + m;
		System.err.println (info);
	}

	/**
	 * @see com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler#start(com.belnonex.xml.xbrl.validation.Validator, String)
	 */
	public void start(Validator v, String m) {
		
		// Same name resolution as message(), but without a trailing hyphen, since the "-start"
		// suffix is added below.
		String name = "";
		String info = "";
		
		try {
			if (v != null) {
				name = v.getName();
			} else {
				name = "ValidationFramework";
			}
		} catch (Exception e) {
			name = "Validation Framework";
		}
		// The resolved name appears both in the bracketed prefix and again before m, e.g.
		// "[EFM-start]EFM" followed by m.
		info = "[" + name + "-start]" + name;
		info = info + m;
		
		System.err.println (info);
	}	
	
	/**
	 * @see com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler#end(com.belnonex.xml.xbrl.validation.Validator, String)
	 */
	public void end(Validator v, String m) {
		
		String name = "";
		String info = "";
		
		try {
			if (v != null) {
				name = v.getName();
			} else {
				name = "ValidationFramework";
			}
		} catch (Exception e) {
			name = "Validation Framework";
		}
		info = "[" + name + "-end]" + name;
		info = info + m;
		
		System.err.println (info);
	}	
	

  /**
   *
   * Transforms the collected {@link ValidationResult ValidationResults}, {@link ValidationProcessException ValidationProcessExceptions}
   * and information on validation processes running in the {@link ValidationManager ValidationManager} in to an xml form,
   * and output it the specified Result.
   *
   * @param result The {@link Result} where the xml file will be returned.
   * @param manager The {@link ValidationManager} which has run the validation processes.
   * @exception ValidationProcessException Occurs when the information from the {@link ValidationManager ValidationManager}
   * is unable to be obtained or the xml output of the results fails.
   */
	public void report (Result result,ValidationManager manager) throws ValidationProcessException 
	{
	  
    // Only the parser and transformer checked exceptions are caught here; they are rewrapped by
    // setProcessException, which always throws.
    try {
      
  		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
  		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
  		Document document = documentBuilder.newDocument();
  			  		  
      // The root holds four overall counters (fatal, error, warning, information) and then one
      // validationResult child per running validator name.
      Element rootElement = document.createElement("resultArray");
      document.appendChild(rootElement);
  		  
      // childRoot_fatalTotalCnt
      setChildRootTotalCounter(document, rootElement, "fatalCount", fatalListInfo.getAllResultNum("fatal"));
  		// childRoot_errorTotalCnt
      setChildRootTotalCounter(document, rootElement, "errorCount", resultListInfo.getAllResultNum("error"));
  		// childRoot_warningTotalCnt
      setChildRootTotalCounter(document, rootElement, "warningCount", resultListInfo.getAllResultNum("warning"));
  		// childRoot_informationTotalCnt
      setChildRootTotalCounter(document, rootElement, "informationCount", resultListInfo.getAllResultNum("information"));
  		  
  		// childRoot_validationResult
  		Map rMap = resultListInfo.getResultMap();
  		// The keys of these two maps are the validator names seen by result() and fatalError();
  		// they decide below whether a validator gets full details or zero counters.
  		Map fMap = fatalListInfo.getResultMap();
			String[] validatorNameStrings = null;

  		// Any failure reading the manager, including a ClassCastException from a non-String
  		// property value, is rethrown as a fatal ValidationProcessException, so the loop only runs
  		// with a non-null array.
  		try
  		{
				validatorNameStrings = getRunningValidatorName(manager);
  		}
  		catch (Exception e)
  		{
        setProcessException (e, ValidationProcessException.FATAL_ERROR_XML_OUTPUT_OF_RESULT_IS_FAILED);
  		}

  		String name;
  		// Only names in the running list get an element; results recorded under any other name are
  		// counted in the totals above but are not detailed.
  		for (int i = 0, len = validatorNameStrings.length ; i < len ; i++) {
  		  name = validatorNameStrings[i];
  			// A validator with at least one result or one exception of any type takes this branch,
  			// so its counters may still all be zero if none match the four types.
  			if (rMap.containsKey(validatorNameStrings[i])
  				|| fMap.containsKey(validatorNameStrings[i])) 
  			{
  			  // If there is one or more results collected for the target "Validator".

  				String validatorName = validatorNameStrings[i];
  				
          // Each validator element carries its name as an attribute, then four per-validator
          // counters, then results groups.
          Element childRootElement = document.createElement("validationResult");
  				childRootElement.setAttribute ("name", validatorName);
          rootElement.appendChild(childRootElement);
  				
  				// childRoot_fatalCnt
          setChildRootTotalCounter(document, childRootElement, "fatalCount", fatalListInfo.getFatalNum(validatorName, "fatal"));
  				// childRoot_errorCnt
          setChildRootTotalCounter(document, childRootElement, "errorCount", resultListInfo.getResultNum(validatorName, "error"));
  				// childRoot_warningCnt
          setChildRootTotalCounter(document, childRootElement, "warningCount", resultListInfo.getResultNum(validatorName, "warning"));
  				// childRoot_informationCnt
          setChildRootTotalCounter(document, childRootElement, "informationCount", resultListInfo.getResultNum(validatorName, "information"));

  				// childRoot_validationResult_results
  				// Output the results in the following order.
  				setResults (document, childRootElement, validatorName, "fatal");
  				// setResults is called once per type, which fixes the order fatal, error, warning,
  				// information in the output; within a type, code groups follow HashMap order.
  				setResults (document, childRootElement, validatorName, "error");
  				setResults (document, childRootElement, validatorName, "warning");
  				setResults (document, childRootElement, validatorName, "information");
  			}
  			else
  			{
  			  // If there aren't any results collected for the target "Validator".
  			    
  			    Element childRootElement = document.createElement("validationResult");
  				// A running validator with no collected output still gets an element, so the
  				// report shows every validator that ran.
  				childRootElement.setAttribute ("name", name);
          rootElement.appendChild(childRootElement);
  				
  				// childRoot_fatalCnt
  				Element fatalCount = document.createElement("fatalCount");
  				// set value = 0.
  				fatalCount.appendChild(document.createTextNode("0"));
  				// The four zero counters are written directly, in the same element order as the
  				// populated branch.
  				childRootElement.appendChild(fatalCount);
  				
  				// childRoot_errorCnt
  				Element errorCount = document.createElement("errorCount");
  				// set value = 0.
  				errorCount.appendChild(document.createTextNode("0"));
  				childRootElement.appendChild(errorCount);

  				// childRoot_warningCnt
  				Element warningCount = document.createElement("warningCount");
  				// set value = 0.
  				warningCount.appendChild(document.createTextNode("0"));
  				childRootElement.appendChild(warningCount);

  				// childRoot_informationCnt
  				Element informationCount = document.createElement("informationCount");
  				// set value = 0.
  				informationCount.appendChild(document.createTextNode("0"));
  				childRootElement.appendChild(informationCount);
  			}
  	  }

		  // set to Output Stream.
  		TransformerFactory transFactory = TransformerFactory.newInstance();
  		// A Transformer created with no stylesheet copies the DOM to the Result unchanged apart
  		// from the output properties below.
  		Transformer transFormer = transFactory.newTransformer();
  		
  		// Indentation, UTF-8 and standalone="no" shape only the serialized text, not the element
  		// structure.
  		transFormer.setOutputProperty(OutputKeys.INDENT, "yes");
  		transFormer.setOutputProperty(OutputKeys.METHOD, "xml");
  		transFormer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
  		transFormer.setOutputProperty(OutputKeys.STANDALONE, "no");

  		DOMSource domSource = new DOMSource(document);
  		// Writing to the caller's Result is the last step; a TransformerException here is
  		// rewrapped below as the same fatal code.
  		transFormer.transform(domSource, result);

    } catch (ParserConfigurationException e) {
      setProcessException (e, ValidationProcessException.FATAL_ERROR_XML_OUTPUT_OF_RESULT_IS_FAILED);
    } catch (TransformerConfigurationException e) {
      setProcessException (e, ValidationProcessException.FATAL_ERROR_XML_OUTPUT_OF_RESULT_IS_FAILED);
    } catch (TransformerException e) {
      setProcessException (e, ValidationProcessException.FATAL_ERROR_XML_OUTPUT_OF_RESULT_IS_FAILED);
    }
	}
  
  /**
   * Appends a child element holding a single text node; despite the name, it is used for any text
   * child, including description, message and formula fields.
   */
  private void setChildRootTotalCounter(Document document, Element parent, String label, String text) {
    Element counter = document.createElement(label);
    counter.appendChild(document.createTextNode(text));
    parent.appendChild(counter);
  }
	
	/**
	 * Writes one results element per distinct code of the given type, with type, code and count
	 * attributes, each holding one result child per item.
	 */
	private void setResults(Document document, Element parent, String validatorName, String type) {
	  
    // The "fatal" type reads from the exception holder and every other type from the result
    // holder; the list items are cast to match.
    Map codeMap = null;
		if (type.equals ("fatal")) {
			codeMap = fatalListInfo.getCodeMap (validatorName, type);
		} else {
			codeMap = resultListInfo.getCodeMap (validatorName, type);
		}
		
		Set entrySet = codeMap.entrySet ();
		Iterator iterator = entrySet.iterator ();
		
		// Example: two errors with code A and one with code B produce two results elements, with
		// count 2 and count 1.
		while (iterator.hasNext()) {
			Map.Entry mapEntry = (Map.Entry)iterator.next ();

			String code = (String)mapEntry.getKey ();
			List resultList = (List)mapEntry.getValue ();
			
			Element childRootElement = document.createElement("results");
			
			childRootElement.setAttribute ("type", type);
			childRootElement.setAttribute ("code", code);
			int size = resultList.size ();
			childRootElement.setAttribute ("count", String.valueOf (size));
			
			parent.appendChild (childRootElement);
			
			// Items keep the order in which they were collected, since each code list is appended
			// in arrival order.
			for (int i = 0; i < size; i++) {
				Element result = document.createElement ("result");
				childRootElement.appendChild (result);
				
				if (type.equals ("fatal")) {
					ValidationProcessException vpe = (ValidationProcessException)resultList.get (i);
					setChildFatal (document, vpe, result);
				} else {
					ValidationResult vr = (ValidationResult)resultList.get (i);
					setChildResult (document, vr, result);
				}
			}
		}
	}
	
	/**
	 * Writes systemID, description, optional formula fields and message, in that order, for one
	 * fatal exception.
	 */
	private void setChildFatal(Document document, ValidationProcessException vpe, Element childRootElement) {
	  
		// The systemID element is always written and is simply left empty when the id is null or
		// zero-length, so every result has the same shape.
		Element systemID = document.createElement("systemID");
		
		if (vpe.getSystemId() != null && vpe.getSystemId().length() > 0) {
			systemID.appendChild (document.createTextNode (vpe.getSystemId()));
		}
		childRootElement.appendChild(systemID);
		
    setChildRootTotalCounter(document, childRootElement, "description", vpe.getDescription());
		
		String validatorName = vpe.getValidatorName();
		// Only exceptions named "Formula" can add the id, label and xlinkRole elements, and only
		// when the first supplement object is an AssertionContext.
		if (validatorName.equals ("Formula")) {
			// Formula only.
			Object[] supplementObject = vpe.getSupplementObjects();
			
			if (supplementObject != null && supplementObject instanceof Object[]) {
				Object[] objectArray = supplementObject;
				if (objectArray.length > 0 && objectArray[0] instanceof com.belnonex.xml.xbrl.formula.AssertionContext) {
					setFormulaResult (document, vpe, childRootElement, (com.belnonex.xml.xbrl.formula.AssertionContext)objectArray[0]);
				}
			}
		}
    // The message is written last, after any formula fields.
    setChildRootTotalCounter(document, childRootElement, "message", vpe.getMessage());
	}
	
	/**
	 * Same layout as setChildFatal, for a ValidationResult.
	 */
	private void setChildResult(Document document, ValidationResult vr, Element childRootElement)
	{
		Element systemID = document.createElement("systemID");
		if (vr.getSystemId() != null && vr.getSystemId().length() > 0) {
			systemID.appendChild(document.createTextNode(vr.getSystemId()));  
		}
		childRootElement.appendChild(systemID);

    setChildRootTotalCounter(document, childRootElement, "description", vr.getDescription());
		
	  // When the ValidationResult is returned from the "Formula_Validator".
		String validatorName = vr.getValidatorName();
		// For results from the "Formula" validator, the assertion's id, label and xlinkRole sit
		// between description and message.
		if (validatorName.equals ("Formula")) {
			// Formula only.
			Object[] supplementObject = vr.getSupplementObjects();
			
			if (supplementObject != null && supplementObject instanceof Object[]) {
				Object[] objectArray = supplementObject;
				if (objectArray.length > 0 && objectArray[0] instanceof com.belnonex.xml.xbrl.formula.AssertionContext) {
					
					setFormulaResult (document, vr, childRootElement, (com.belnonex.xml.xbrl.formula.AssertionContext)objectArray[0]);
				}
			}
		}
    // The message is written last, after any formula fields.
    setChildRootTotalCounter(document, childRootElement, "message", vr.getMessage());
	}
	
	/**
	 * Adds three elements taken from the assertion's resource information; the ValidationResult
	 * parameter only selects this overload.
	 */
	private void setFormulaResult(Document document, ValidationResult vr, Element childRootElement, com.belnonex.xml.xbrl.formula.AssertionContext context) {
    setChildRootTotalCounter(document, childRootElement, "id", context.getResourceInformation ().getId ());
    setChildRootTotalCounter(document, childRootElement, "label", context.getResourceInformation ().getLabel ());
    setChildRootTotalCounter(document, childRootElement, "xlinkRole", context.getResourceInformation ().getXLinkRole ());
	}
	
	/**
	 * Identical to the ValidationResult overload, selected by the exception parameter type.
	 */
	private void setFormulaResult(Document document, ValidationProcessException vpe, Element childRootElement, com.belnonex.xml.xbrl.formula.AssertionContext context) {
    setChildRootTotalCounter(document, childRootElement, "id", context.getResourceInformation ().getId ());
    setChildRootTotalCounter(document, childRootElement, "label", context.getResourceInformation ().getLabel ());
    setChildRootTotalCounter(document, childRootElement, "xlinkRole", context.getResourceInformation ().getXLinkRole ());
	}
  
	/**
	 * Builds the running-validator list: built-in names in a fixed order for each property set to
	 * "yes", then the names of any custom validators.
	 */
	private String[] getRunningValidatorName(ValidationManager manager) throws ValidationProcessException {
	  
		List list = new ArrayList ();
		
		// Each property name maps to the display name used as a result-map key, e.g. processSpec21
		// set to "yes" adds "SPEC21".
		setRunningValidatorName (manager, list, "processInlineXBRL", "InlineXBRL");
		setRunningValidatorName (manager, list, "processSpec21", "SPEC21");
		setRunningValidatorName (manager, list, "processDimension", "Dimension");
		setRunningValidatorName (manager, list, "processEFM", "EFM");
		setRunningValidatorName (manager, list, "processFRIS", "FRIS");
		setRunningValidatorName (manager, list, "processFRTA", "FRTA");
		setRunningValidatorName (manager, list, "processFormula", "Formula");
		setRunningValidatorName (manager, list, "processQuery", "Query");      
		setRunningValidatorName (manager, list, "processHMRC", "HMRC");		
		setRunningValidatorName (manager, list, "processHMRCEntityIdentifier", "HMRCEntityIdentifier");
		setRunningValidatorName (manager, list, "processHMRCJointFiling", "HMRCJointFiling");
		setRunningValidatorName (manager, list, "processUKGuide", "UKGuide");

		// Custom validators are read from a List property; each element is cast to Validator and
		// contributes its getName(), so it must match the name used when results were reported.
		List vList = (List)manager.getProperty ("GetOfCustomValidationList");
		if (vList != null) {
			for (int i = 0, size = vList.size (); i < size; i++) {
				Validator v = (Validator)vList.get (i);
				list.add (v.getName ());
			}
		}
		
		// Copies element by element because every entry is known to be a String, giving the
		// String[] that report() iterates.
		Object[] objectArray = list.toArray ();
		String[] stringArray = new String[objectArray.length];
		for (int i = 0, size = objectArray.length; i < size; i++) {
			stringArray[i] = (String)objectArray[i];
		}
		
		return stringArray;
	}
	
	/**
	 * Adds name only when the property is exactly "yes"; null, absent or any other value,
	 * including "YES", leaves the list unchanged.
	 */
	private void setRunningValidatorName (ValidationManager manager, List list, String parameter, String name)
    throws ValidationProcessException
  {
		String property = (String)manager.getProperty (parameter);
		if (property != null) {
			if (property.equals ("yes")) {
				list.add (name);
			}
		}		
	}

	/**
	 * Always throws: wraps e as a fatal ValidationProcessException from "Validation Framework",
	 * with the given code, a null systemId, and a message built from the code with no parameters.
	 */
	private void setProcessException (Exception e, String code)
    throws ValidationProcessException
  {
		String validatorName = "Validation Framework";
		String level = "fatal";
		String type = "";
    String[] messageParam = {};
    // The same text serves as both description and message of the thrown exception.
    String message = MessageCreator.createMessage (String.valueOf(code), messageParam);
		String systemId = null;
		Object[] supplementObjects = {};
		String description = message;
		if (supplementObjects == null) {
			supplementObjects = new Object[0];			
		}
		ValidationProcessException vpe =
			new ValidationProcessException(
        validatorName,
        code,
				level,
        systemId,
				description,
				message,
				supplementObjects,
				e);
		// The original exception is passed as the cause, so callers can reach the underlying
		// parser or transformer error.
		throw vpe;
  }
	
	/**
	 * Pairs a ValidationResult with the Validator that reported it; stored in ResultListInfo
	 * lists.
	 */
	private class ResultInfo {
		private Validator validator = null;
		private ValidationResult vResult = null;
		
		ResultInfo (Validator v, ValidationResult vr) {
			validator = v;
			vResult = vr;
		}
		
		Validator getValidator() {
			return validator;
		}
		
		ValidationResult getValidationResult () {
			return vResult;
		}
	}
	
	/**
	 * Pairs a ValidationProcessException with the Validator that raised it; stored in
	 * FatalListInfo lists.
	 */
	private class FatalInfo {
		private Validator validator = null;
		private ValidationProcessException fatal = null;
		
		FatalInfo (Validator v, ValidationProcessException vpe) {
			validator = v;
			fatal = vpe;
		}
		
		Validator getValidator ()
		{
			return validator;
		}
		
		ValidationProcessException getFatal ()
		{
			return fatal;
		}
	}
	
	/**
	 * Maps each validator name to a List of ResultInfo in arrival order and answers the count and
	 * grouping queries report() needs.
	 */
	private class ResultListInfo {
		
		private Map resultMap = null;
		
		ResultListInfo () {
			resultMap = new HashMap ();
		}
		
		/**
		 * Appends to the existing list for the name or creates a new one, so repeated calls for
		 * one validator keep their order.
		 */
		void add (Validator v, ValidationResult vr) {
			ResultInfo resultInfo = new ResultInfo (v, vr);
			String validatorName = v.getName ();
			if (resultMap.containsKey (validatorName)) {
				((List)resultMap.get (validatorName)).add (resultInfo);
			} else {
				List list = new ArrayList ();
				list.add (resultInfo);
				resultMap.put (validatorName, list);
			}
		}

		/**
		 * Returns the list for the name, or null when nothing has been recorded for it.
		 */
		List getSpecifiedResultList (String validatorName) {
			if (resultMap.containsKey (validatorName)) {
				return (List)resultMap.get (validatorName);
			}
			return null;
		}
		
		Map getResultMap () {
			return resultMap;
		}
		
		//検査規則名単位の各チェック結果の件数をチェック結果の種別単位で取得
		String getResultNum (String validatorName, String type) {
			// Counts results of the given type for one validator; a null type counts all of them.
			// Example: types error, error, warning with type "error" give "2", and an unknown name
			// gives "0".
			int size = 0;
			int ret = 0;
			if (resultMap.containsKey (validatorName)) {
				
				List list = (List)resultMap.get (validatorName);
				size = list.size ();
				String resultType = null;
				for (int i = 0; i < size; i++) {
					resultType = ((ResultInfo)list.get (i)).getValidationResult().getType ();
					
					if (type != null && resultType.equals (type)) {
						// 指定された要素種別の件数をカウント
						ret++;
					} else if (type == null) {
						// 全ての要素種別の件数をカウント
						ret++;
					}
				}
			}
			return String.valueOf (ret);
		}
		
		//全体のチェック結果の件数をチェック結果の種別単位で取得
		String getAllResultNum (String type) {

			// Same counting as getResultNum, summed over every validator in the map, including
			// names not in the running list.
			int ret = 0;
			
			Set entrySet = resultMap.entrySet ();
			Iterator iterator = entrySet.iterator ();

			Map.Entry mapEntry = null;
			List resultList = null;
			
			while (iterator.hasNext ()) {
				mapEntry = (Map.Entry)iterator.next ();
				resultList = (List)mapEntry.getValue ();
				int size = resultList.size ();
				String resultType = null;
				for (int i = 0; i < size; i++) {
					resultType = ((ResultInfo)resultList.get (i)).getValidationResult().getType ();
					
					if (type != null && resultType.equals (type)) {
						// 指定された要素種別の件数をカウント
						ret++;
					} else if (type == null) {
						// 全ての要素種別の件数をカウント
						ret++;
					}
				}
				
			}
			return String.valueOf (ret);
		}
		//Code単位の各チェック結果をチェック結果種別単位で取得
		Map getCodeMap (String validatorName, String type) {
			
			// Returns a new map from code to the results of the given type for one validator; it
			// is empty for an unknown name or when no result matches.
			ValidationResult vResult = null;
			String resultType = null;
			String code = null;
			Map codeMap = new HashMap ();
			
			if (resultMap.containsKey (validatorName)) {
				List list = (List)resultMap.get (validatorName);
				int size = list.size ();
				for (int i = 0; i < size; i++) {
					vResult = ((ResultInfo)list.get (i)).getValidationResult ();
					resultType = vResult.getType ();
					code = vResult.getCode ();
					
					// The type must match exactly, and results sharing a code are appended to one
					// list in arrival order.
					if (resultType.equals (type)) {
						// Code単位のチェック結果を取得
						if (codeMap.containsKey (code)) {
							((List)codeMap.get (code)).add (vResult);
						} else {
							List codeResultList = new ArrayList ();
							codeResultList.add (vResult);
							codeMap.put (code, codeResultList);
						}
					}
				}
			}
			return codeMap;
		}		
	}
	
	/**
	 * The exception-side counterpart of ResultListInfo, keyed by validator name with FatalInfo
	 * lists.
	 */
	private class FatalListInfo {
		
		private Map<String, List<FatalInfo>> fatalMap = null;
		
		FatalListInfo () {
			fatalMap = new HashMap<String, List<FatalInfo>> ();
		}
		
		/**
		 * Uses validator.getName() as the key, so a null Validator throws NullPointerException
		 * here.
		 */
		void add (Validator validator, ValidationProcessException fatal) {
			FatalInfo fatalInfo = new FatalInfo (validator, fatal);
			String validatorName = validator.getName ();
			if (fatalMap.containsKey (validatorName)) {
				fatalMap.get (validatorName).add (fatalInfo);
			} else {
				List<FatalInfo> list = new ArrayList<FatalInfo> ();
				list.add (fatalInfo);
				fatalMap.put (validatorName, list);
			}
		}

		/**
		 * Returns the list for the name, or null when no exception has been recorded for it.
		 */
		List<FatalInfo> getSpecifiedResultList (String validatorName) {
			if (fatalMap.containsKey (validatorName)) {
				return fatalMap.get (validatorName);
			}
			return null;
		}
		
		Map<String, List<FatalInfo>> getResultMap () {
			return fatalMap;
		}

		//検査規則名単位の各チェック結果の件数をチェック結果の種別単位で取得
		String getFatalNum (String validatorName, String type) {
			// Counts one validator's exceptions whose getType() equals type; a null type counts
			// all of them.
			int size = 0;
			int ret = 0;
			if (fatalMap.containsKey (validatorName)) {
				
				List<FatalInfo> list = fatalMap.get (validatorName);
				size = list.size ();
				String fatalType = null;
				for (int i = 0; i < size; i++) {
					fatalType = list.get (i).getFatal ().getType ();
					
					if (type != null && fatalType.equals (type)) {
						// 指定された要素種別の件数をカウント
						ret++;
					} else if (type == null) {
						// 全ての要素種別の件数をカウント
						ret++;
					}
				}
			}
			return String.valueOf (ret);
		}
		
		//全体のチェック結果の件数をチェック結果の種別単位で取得
		String getAllResultNum (String type) {

			int ret = 0;
			
			// Sums matching exceptions over every validator; report() calls it with "fatal" for
			// the overall fatalCount.
			Set<Entry<String, List<FatalInfo>>> entrySet = fatalMap.entrySet ();
			Iterator<Entry<String, List<FatalInfo>>> iterator = entrySet.iterator ();

			Map.Entry<String, List<FatalInfo>> mapEntry = null;
			List<FatalInfo> fatalList = null;
			
			while (iterator.hasNext ()) {
				mapEntry = iterator.next ();
				fatalList = mapEntry.getValue ();
				int size = fatalList.size ();
				String fatalType = null;
				for (int i = 0; i < size; i++) {
					fatalType = fatalList.get (i).getFatal ().getType ();
					
					if (type != null && fatalType.equals (type)) {
						// 指定された要素種別の件数をカウント
						ret++;
					} else if (type == null) {
						// 全ての要素種別の件数をカウント
						ret++;
					}
				}
				
			}
			return String.valueOf (ret);
		}
		
		//Code単位の各チェック結果をチェック結果種別単位で取得
		Map<String, List<ValidationProcessException>> getCodeMap (String validatorName, String type) {
			
			// Groups one validator's exceptions of the given type by code into a new map; an
			// unknown name yields an empty map.
			ValidationProcessException vpe = null;
			String fatalType = null;
			String code = null;
			Map<String, List<ValidationProcessException>> codeMap = new HashMap<String, List<ValidationProcessException>> ();
			
			if (fatalMap.containsKey (validatorName)) {
				List<FatalInfo> list = fatalMap.get (validatorName);
				int size = list.size ();
				for (int i = 0; i < size; i++) {
					vpe = list.get (i).getFatal ();
					fatalType = vpe.getType ();
					code = vpe.getCode ();
					
					// Only exceptions whose type equals the requested type are kept, each appended
					// in arrival order to the list for its code.
					if (fatalType.equals (type)) {
						// Code単位のチェック結果を取得
						if (codeMap.containsKey (code)) {
							codeMap.get (code).add (vpe);
						} else {
							List<ValidationProcessException> codeResultList = new ArrayList<ValidationProcessException> ();
							codeResultList.add (vpe);
							codeMap.put (code, codeResultList);
						}
					}
				}
			}
			return codeMap;
		}		
	}
}
