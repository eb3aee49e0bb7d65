package com.belnonex.xml.xbrl.validation.hmrc;

import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationException;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidatorFactory;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl.HMRCiXBRLValidatorV1_2;
import com.belnonex.xml.xbrl.validation.inline.InlineValidator;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;

public class HMRCValidator extends AbstractValidator {
	
	/**
	 * The name of the Validator.
	 */
	private static final String VALIDATION_NAME = "HMRC";
	
	/**
	 * The default validator version.
	 */
	private String version = "1.2";
	
	/**
	 * String array of Available Input Type Set.
	 */
	private final String[] AVAILABLE_INPUT = {"TYPE_INLINE"};
	
	/**
	 * String array of Available Output Type Set.
	 */
	private final String[] AVAILABLE_OUTPUT = new String[0] ;

	/**
	 * HMRCOption
	 */
	private HMRCOption option;
	
    /**
     * HMRCValidatorFactory
     */
    HMRCiXBRLValidatorFactory factory = HMRCiXBRLValidatorFactory.newInstance();
    
    HMRCiXBRLValidatorV1_2 validator;
    
    /**
     * HMRCValidationHandler
     */
    HMRCiXBRLValidationHandler defaultHandler;
    
    /**
     * The XBRLEntityResolver to be set to the parser
     */
    private XBRLEntityResolver entResolver = null;
    
    /**
     * The TaxonomySetResolver set to the parser.
     */
    private TaxonomySetResolver taxResolver = null;
    
    /**
     *  ValidationMessageCustomizeModel
     */
    private ValidationMessageCustomizeModel vmc = null;
    
    /**
     * Variable storing validation result
     */
    private boolean resultFlg = true;
	
	/**
	 * Occur error or fatal flag
	 */
	private boolean occerErrorOrFatalFlg = false;
	
	/**
	 * Inline handler
	 */
	private HMRCInlineHandler inlineHandler = null; 
    
    /**
     * InlineValidator
     */
    private InlineValidator inlineV = new InlineValidator();
    
    public static final String PROPERTY_SETTING_TAXONOMY_MAP_HMRC = "propertySettingTaxonomyMapHMRC";
    
    private Map taxMap = null;

	
	/**
	 * 
	 * Constructor
	 * 
	 */
	public HMRCValidator() {
		
		option = new HMRCOption();
		setVersion(version);
        // The cast throws ClassCastException if the factory returns any other implementation for
        // this version.
        validator = (HMRCiXBRLValidatorV1_2) factory.newValidator(version);   
        defaultHandler = new DefaultHMRCValidationHandler();
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}
	
	/**
	 * 
	 * Constructor
	 * 
	 * @param option HMRCOption
	 */
	public HMRCValidator(HMRCOption option) {
		
		this.option = option;
        setVersion(version);
        // Unlike the default constructor, no version is passed to the factory here; the same cast
        // applies.
        validator = (HMRCiXBRLValidatorV1_2) factory.newValidator();
        defaultHandler = new DefaultHMRCValidationHandler();
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}
	

	
	/**
	 * 
	 * setOption
	 * 
	 * @param option HMRCOption
	 */
	public void setOption(HMRCOption option) {
		
		if(option==null) {
			throw new NullPointerException();
		}
		
		this.option = option;
	}
	

	
	/**
	 * 
	 * clean
	 * 
	 */
	public void clean() {
		option = new HMRCOption();
	}
	
	/**
	 * 
	 * getAllPropertyNames
	 * 
	 * @return property name array
	 */
	public String[] getAllPropertyNames() {
		return option.getAllPropertiesName();
		
	}

	/**
	 * 
	 * getName
	 * 
	 * @return "HMRC" String
	 */
	public String getName() {
		return VALIDATION_NAME;
	}
	
	/**
	 * 
	 * getProperty
	 * 
	 * @param propName property name
	 * @return Value of a character string
	 */
	public Object getProperty(String propName) {
		if(propName==null) {
			throw new NullPointerException();
		}
		
        if (propName.equals(PROPERTY_SETTING_TAXONOMY_MAP_HMRC)) {
            return taxMap;
        }
        
		return option.getProperty(propName);
	}
	
	/**
	 * 
	 * Set property
	 * 
	 * @param propName property name
	 * @param value Object about Value
	 */
	public void setProperty(String propName, Object value) {
		if(propName==null || value==null) {
			throw new NullPointerException();
		}
        
        // The taxonomy map is kept apart from the option map; clean() does not reset it, and since
        // null values are rejected it cannot be cleared through this method.
        if (propName.equals(PROPERTY_SETTING_TAXONOMY_MAP_HMRC)) {
            taxMap = (Map) value;
        } else {
            option.setProperty(propName, value);
        }
	}
	
	
	/**
	 * 
	 * setValidatorProps
	 * 
	 * @param validator HMRCiXBRLValidatorV1_2
	 */
	private void setValidatorProps(HMRCiXBRLValidatorV1_2 validator) {

		Set propList = option.getPropMap().entrySet();
		Iterator it = propList.iterator();
		while(it.hasNext()) {
			
			Map.Entry entry = (Map.Entry)it.next();
			String propName = (String)entry.getKey();

			// The value must be a Long and, below, a List of Strings; any other type throws
			// ClassCastException, which validate() records as a failure.
			if(propName.equals("maxDocumentSize")) {
				Long value = (Long) entry.getValue();
				validator.getValidationOption().setMaxDocumentSize(value);
	
			} else if(propName.equals("negativeIndicators")) {
				List values = (List) entry.getValue();
				for (int i = 0, s = values.size(); i < s; i++) {
					validator.getValidationOption().addNegativeIndicator((String) values.get(i));
				}
			}
		}

		// Handlers are attached after the options, on every call, and override any handler set on
		// the validator earlier.
		validator.setValidationHandler(defaultHandler);
		validator.setInlineHandler(inlineHandler);
	}
	

	
	/**
	 * 
	 * validate
	 * 
	 * @param data DataContainer
	 * @return boolean Validation
	 * @throws ValidationProcessException
	 */
	public boolean validate(ValidationDataContainer data) throws ValidationProcessException {
		
		// Container null
		if(data==null) {
			throw new NullPointerException();
		}

		// Initialize "Occur error or fatal flag"
		resultFlg = true;
		occerErrorOrFatalFlg = false;
		
        // Get validation message customize model
		if(data.getValidationMessageCustomizeModel()!=null) {
			// A container without a model keeps the one from an earlier call.
			vmc = data.getValidationMessageCustomizeModel();
		}

		try {
			// A new inline handler is built on every call, so setInlineValidator() takes effect at
			// the next validate().
			inlineHandler = new HMRCInlineHandler(inlineV);
			XBRLProcessor xbrlProcessor = new XBRLProcessor();
			FormulaLinkProcessorFactory.setUpXBRLProcessor(xbrlProcessor);
			// The error handler takes vmc as it stands now, so vmc must be updated above before
			// this line.
			xbrlProcessor.setErrorHandler(new HMRCDefaultXBRLErrorHandler(this, vmc, resultHandler, errorHandler));

			// XBRL Instance Path setting
			entResolver = data.getEntityResolver();
			taxResolver = data.getTaxonomySetResolver();
			
			boolean processorFlg = true;
			
			// XBRLEntityResolver
			if(entResolver!=null) {
				processorFlg = true;
				xbrlProcessor.setEntityResolver(entResolver);
			}

			// TaxonomySetResolver
			if(taxResolver!=null) {
				processorFlg = true;
				xbrlProcessor.setTaxonomySetResolver(taxResolver);
			}
					
			// setUpXBRLProcessor to the validator
			if(processorFlg) {
				validator.setXBRLProcessor(xbrlProcessor);
			}
			
			if(defaultHandler==null) {
				defaultHandler = new DefaultHMRCValidationHandler();
			}
			
			// Handlers are attached on every call, after the null check above, so the validator
			// always gets a non-null validation handler.
			setValidatorProps(validator);
			
			String dataType = data.getDataType();
			
			// Extract data from Container
			// Call a XBRL Validator
			if(dataType.equals("TYPE_INLINE")) {
				
				Source source = null;
				
				try {
	        		source = (Source) data.getData();

	        		// With no taxonomy map set, the two-argument form is used.
	        		if (taxMap == null) {
	        		    
	        		    // XBRL Instance Document Source
                        validator.validate(source, null);
	        		    
	        		} else {
	        		    
	        		    // XBRL Instance Document Source
                        validator.validate(source, null, taxMap);
	        		}

	        		Instance instance = validator.getInstance();
	        		if(instance != null) {
	        		    // On success the container's content is replaced by the parsed Instance
	        		    // and its type becomes "TYPE_INSTANCE". A null instance with no exception
	        		    // still counts as a failed validation.
	        		    data.setData(instance, "TYPE_INSTANCE");
	        		} else {
	        			occerErrorOrFatalFlg = true;
	        			resultFlg = false;
	        		}
					
				}catch(HMRCiXBRLValidationException e) {
					occerErrorOrFatalFlg = true;
					resultFlg = false;
					// The converted exception carries the severity picked by setThrownException,
					// which may also have reset the flags; the outer catch then records it.
					throw setThrownException(e);
				} catch (ValidationProcessException e) {
					occerErrorOrFatalFlg = true;
					resultFlg = false;
					throw e;
				}	
			}
			else {
				
				// Any data type other than "TYPE_INLINE" is reported as fatal through the error
				// handler and makes validate() return false.
				String errCode = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
				
				String severity = "fatal";
				String[] parameters = new String[]{VALIDATION_NAME, data.getDataType()};
				String message = MessageCreator.createMessage(errCode, parameters);
				
				ValidationProcessException ve = new ValidationProcessException(VALIDATION_NAME,
							  errCode, severity, null, message, message, parameters, null);
				
				errorHandler.fatalError(this, ve);
				
				occerErrorOrFatalFlg = true;
				resultFlg = false;
			}
		} catch (Exception e) {	
			occerErrorOrFatalFlg = true;
			resultFlg = false;
			
			// HMRCiXBRLValidationException error will be set to ValidationProcessException before this code.
			if(e instanceof ValidationProcessException) {
				ValidationProcessException vpe = (ValidationProcessException) e;
				if(!vpe.getCode().equals("50101")) {
					setProcessException(e);
				}
			}
			else {
				setProcessException(e);
			}
		}

		return resultFlg;
	}
	
	

	/**
	 * 
	 * setResult
	 * 
	 * @param e HMRCiXBRLValidationException
	 * @param type Validation result type
	 */
	private void setResult(HMRCiXBRLValidationException e, String type) {
		
		// The text from the customize model replaces the exception message only when vmc is set
		// and a text exists for this code in the JVM default locale, such as "en_GB".
		String errCode = String.valueOf(e.getCode());
		String errMsg = e.getMessage();
		Locale locale = Locale.getDefault();
		
		if(vmc!=null) {
			String message = getCustomizedMessageFromSectionId(VALIDATION_NAME, errCode, locale.toString(), vmc);
			if(message!=null) {
				errMsg = message;	
			}
		}
		
		String resourceId = null;

		Object[] parameters = e.getSourceObjects();

		// An empty array stands in for null so the result always carries parameters.
		if(parameters==null) {
			parameters = new Object[]{};
		}
		
		ValidationResult result = new ValidationResult(VALIDATION_NAME, 
				errCode, type, e.getSystemId(),
				e.getDescription(), errMsg, parameters, e.getCause());

		resultHandler.result(this, result);
	}

	/**
	 * 
	 * setProcessException
	 * 
	 * @param e HMRCiXBRLValidationException
	 * @param type  Validation result type
	 */
	private void setProcessException(HMRCiXBRLValidationException e, String type) {
		
		String errCode = String.valueOf(e.getCode());
		String errMsg = e.getMessage();
		Locale locale = Locale.getDefault();
		
		if(vmc!=null) {
			String message = getCustomizedMessageFromSectionId(VALIDATION_NAME, errCode, locale.toString(), vmc);
			if(message!=null) {
				errMsg = message;
			}
		}
		
		Object[] parameters = e.getSourceObjects();
		
		if(parameters==null) {
			parameters = new Object[]{};
		}
		
		ValidationProcessException ex = new ValidationProcessException(VALIDATION_NAME,
				errCode, type, e.getSystemId(), e.getDescription(), errMsg, parameters, e.getCause());
		
		// Types other than "fatal", "information" and "message" are not reported. For "message"
		// only the text is passed on, not the built exception.
		if(type.equals("fatal")) {
			errorHandler.fatalError(this, ex);
		} else if(type.equals("information")) {
			errorHandler.information(this, ex);
		} else if(type.equals("message")) {
			errorHandler.message(this, errMsg);
		}
	}
	
	/**
	 * 
	 * execute with throw exception
	 * 
	 * @param e HMRCiXBRLValidationException
	 * @return ValidationProcessException
	 */	
	private ValidationProcessException setThrownException(HMRCiXBRLValidationException e) {
		
		String errCode = String.valueOf(e.getCode());
		String errMsg = e.getMessage();
		int type_int = e.getType();
		String type = "";
		
		// 1: error, 5: fatal, 3: information, 4: message, 2: warning
		if (type_int == HMRCiXBRLValidationException.TYPE_ERROR) {
			occerErrorOrFatalFlg = true;	
			resultFlg = false;
			type = "error";
		
		} else if (type_int == HMRCiXBRLValidationException.TYPE_FATAL) {
			occerErrorOrFatalFlg = true;
			resultFlg = false;	
			type = "fatal";
			 
		} else if (type_int == HMRCiXBRLValidationException.TYPE_INFORMATION) {
			type = "information";
			
		} else if (type_int == HMRCiXBRLValidationException.TYPE_MESSAGE) {
			type = "message";
			
		} else if (type_int == HMRCiXBRLValidationException.TYPE_WARNING) {
			resultFlg = false;
			type = "warning";
		}
		
		Locale locale = Locale.getDefault();
		
		if(vmc!=null) {
			String message = getCustomizedMessageFromSectionId(VALIDATION_NAME, errCode, locale.toString(), vmc);
			if(message!=null) {
				errMsg = message;
			}
		}
		
		Throwable cause = e.getCause();
		Object[] parameters = e.getSourceObjects();
		
		if(parameters==null) {
			parameters = new Object[]{};
		}
		
		ValidationProcessException ve = new ValidationProcessException(VALIDATION_NAME,
				errCode, type, 
				e.getSystemId(), e.getDescription(),
				errMsg, parameters, cause);
		
		return ve;
	}
	
	
	/**
	 * 
	 * setProcessException
	 * 
	 * @param  message String
	 * @param	type  Validation result type
	 */	
	private void setProcessException(String message, String type) {
		
		// Pass the message to the error handler
		if(type.equals("message")) {
			errorHandler.message(this, message);
		}
	}
	
	
	/**
	 * 
	 * setInlineValidator Set external inlineValidator
	 * 
	 * @param inlineV InlineValidator
	 */
    public void setInlineValidator(InlineValidator inlineV) {
    	this.inlineV = inlineV;
    }
	
	/**
	 * 
	 * default implementation for HMRCValidationHandler
	 * 
	 */
	private class DefaultHMRCValidationHandler implements HMRCiXBRLValidationHandler {
		
		/**
		 * 
		 * error
		 * 
		 * @param e HMRCiXBRLValidationException
		 */
		public void error(HMRCiXBRLValidationException e) {
			resultFlg = false;
			occerErrorOrFatalFlg = true;
			setResult(e, "error");
		}

		/**
		 * 
		 * fatalError
		 * 
		 * @param e HMRCiXBRLValidationException
		 */
		public void fatalError(HMRCiXBRLValidationException e) {
			occerErrorOrFatalFlg = true;
			resultFlg = false;
			setProcessException(e, "fatal");
		}
		
		/**
		 * 
		 * message
		 * 
		 * @param message String
		 */
		public void message(String message) {
			setProcessException(message, "message");
		}
	
		/**
		 * 
		 * warning
		 * 
		 * @param e HMRCiXBRLValidationException
		 */
		public void warning(HMRCiXBRLValidationException e) {
			// Warnings fail validation but do not count as error or fatal.
			resultFlg = false;
			setResult(e, "warning");
		}

		/**
		 * 
		 * information
		 * 
		 * @param e HMRCiXBRLValidationException
		 */
		 public void information(HMRCiXBRLValidationException e) {
			setProcessException(e, "information");
		}

	}
	
    /**
     * 
     * return code that corresponds to sectionID
     * 
     * @param section String of SectionID
     * @param subsection Int of itemID
     * @return message code
     */
	@Override
	public String getCode(String section, int subsection) {
		return super.getCode(section, subsection);
	}
	
    /**
     * 
     * return message strings converted by ID
     * 
     * @param name String of validation name
     * @param code String of validation code
     * @param locale String plus of language information
     * @param vmc ValidationMessageCustomizeModel
     * @return customized message strings
     */
	@Override
	public String getCustomizedMessageFromSectionId(String name, String code, String locale, ValidationMessageCustomizeModel vmc) {
		return super.getCustomizedMessageFromSectionId(name, code, locale, vmc);
	}
	
	
	/**
	 * 
	 * error occurence confirm
	 * 
	 * @return boolean if error occurence return true
	 */
	public boolean hasErrorOrFatal() {
		// Covers only the latest validate() call; warnings never set it.
		return occerErrorOrFatalFlg; 
	}

}
