package com.belnonex.xml.xbrl.validation.hmrc_entityidentifier;

import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.custom.hmrcei.HMRCEntityIdentifierErrorHandler;
import com.belnonex.xml.xbrl.validation.custom.hmrcei.HMRCEntityIdentifierException;
import com.belnonex.xml.xbrl.validation.custom.hmrcei.HMRCEntityIdentifierValidator;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;

import java.util.Locale;

import javax.xml.transform.Source;

/**
 * Adapts HMRCEntityIdentifierValidator to the validation framework. It accepts one Source
 * (TYPE_INLINE) or an array of Sources (TYPE_MULTI_INLINE) and produces no output. Findings come
 * back through HMRCEI_DefaultErrorHandler and are passed on to the framework's result and error
 * handlers.
 */
public class HMRCEIValidator extends AbstractValidator
{
	/*==================================================================================================================
	*                                              CONST VALUE 
	*=================================================================================================================*/
	/** Validation Name 
	 */
	private static final String VALIDATION_NAME = "HMRCEntityIdentifier";
	
	/** Version of this validator
	 */
	private String version = "1.0";
    
    /**
     * These strings must match the data types tested in validate. A type listed here but not
     * handled there falls into the unsupported-type branch.
     */
    private final String[] AVAILABLE_INPUT = 
            {
                    "TYPE_INLINE",
                    "TYPE_MULTI_INLINE",
            };
    
    /**
     * Empty because this validator only reports results and writes no output.
     */
    private final String[] AVAILABLE_OUTPUT = new String[0];
	
	/**  Set of allowed validator options that are supposed to be valid for this validator.<br>
	 * This validator provides no additional options.
	 */
	private HMRCEntityIdentifierOption option;
	
	/*==================================================================================================================
    *                                              PRIVATE VALUE 
    *=================================================================================================================*/
	/** Message customize Model
	 */
	private ValidationMessageCustomizeModel vmc = null;
	
	/** HMRC EntityIdentifier Validator 
	 */
	private HMRCEntityIdentifierValidator validator;
	
	/** Error Handler for this Validator 
	 */
	private HMRCEntityIdentifierErrorHandler hmrceiErrorHandler;
	
	/**
	 * Outcome of the current validate call. It is reset to true at the start of each call. It is
	 * cleared by error, warning and fatal callbacks, by a caught exception and by an unsupported
	 * input type; information and message callbacks leave it unchanged. Because this is
	 * per-instance state, one instance should run only one validate at a time.
	 */
	private boolean resultFlg = true;
	
	/*==================================================================================================================
    *                                              PUBLIC METHOD
    *=================================================================================================================*/
	
	/** Constructor 
	 */
	public HMRCEIValidator()
	{
		option = new HMRCEntityIdentifierOption();
        setVersion(version);
        
        // Setting for HMRC EntityIdentifier Validator
        validator = new HMRCEntityIdentifierValidator();
        // An inner class, so its callbacks can clear resultFlg and call the private setResult and
        // setProcessException of this instance.
        hmrceiErrorHandler= new HMRCEI_DefaultErrorHandler();
        
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}

    /** Constructor
     * 
     * @param par_option : Options
     */
    public HMRCEIValidator(HMRCEntityIdentifierOption par_option)
    {
    	// Kept by reference, so later changes the caller makes to par_option take effect here.
    	option = par_option;
        setVersion(version);
        
        // Setting for HMRC EntityIdentifier Validator
        validator = new HMRCEntityIdentifierValidator();
        hmrceiErrorHandler= new HMRCEI_DefaultErrorHandler();
        
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
    }
    
    /** Set Option.
     * @param par_option: This parameter is set to the option's data member.
     * @exception NullPointerException: This exception is thrown, if the input parameter is null.
     */
    public void setOption(HMRCEntityIdentifierOption par_option) 
    {
    	if(par_option == null)
    	{
        	throw new NullPointerException();
    	}
    	this.option = par_option;
    }
    
    /** Initialize the validator-specific properties of validator to their defaults.
     */
    public void clean()
    {
    	// Only the options return to their defaults. The error handler and any message customize
    	// model kept from an earlier validate call stay as they are.
    	this.option = new HMRCEntityIdentifierOption();
    }
    
    /** Returns an array of all validator-specific property names for this validator.
     * @return an array of all validator-specific property names for this validator.
     */
    public String[] getAllPropertyNames()
    {
        return this.option.getAllPropertiesName();
    }

    /** Returns the name of the validator.
     * @return the name of the validator.
     */
    public String getName()
    {
        return VALIDATION_NAME;
    }

    /** Get the value of the settings of a specific validator-specific property.
     * @param par_name a validator-specific property.
     * @exception NullPointerException: This exception is thrown, if the input parameter is null.
     * @return the value of the settings of a specific validator-specific property.
     */
    public Object getProperty(String par_name)
    {
    	if(par_name == null)
    	{
    		throw new NullPointerException();
    	}
        return this.option.getProperty(par_name);
    }

    /** Change the value for a specific validator-specific property that can be changed by a user.
     * @param par_name   a validator-specific property.
     * @param par_value  the value for this property
     * @exception NullPointerException: This exception is thrown, if an input parameter is null.
     */
    public void setProperty(String par_name, Object par_value)
    {
        if((par_name == null)
        	|| (par_value == null))
        {
            throw new NullPointerException();
        }
        this.option.setProperty(par_name, par_value);
    }

    /** Validate the input files according to the validator-specific property set for this validator.
     * @param par_data : Validation Data Container
     * @exception ValidationProcessException The exception which occurs when the validation
     *                                       processing stops.
     * @return true if the validation passed, false otherwise.
     */
    public boolean validate(ValidationDataContainer par_data)
        throws ValidationProcessException
    {
    	Source ssrc = null;
    	Source[] msrc = null;
    	try
    	{
            // Reset first so that a failure from the previous call does not carry over.
            this.resultFlg = true;
            
            // This is thrown inside the try, so the outer catch turns it into a process exception
            // and validate returns false rather than throwing.
            if(par_data == null)
            {
                throw new NullPointerException();
            }
            
            // Replaced only when the container supplies a model; otherwise the model from an
            // earlier call stays in effect.
            if(par_data.getValidationMessageCustomizeModel() != null)
            {
                this.vmc = par_data.getValidationMessageCustomizeModel();
            }
            
    		// Setting for HMRC EntityIdentifier Validator
            if(this.hmrceiErrorHandler == null)
            {
                this.hmrceiErrorHandler= new HMRCEI_DefaultErrorHandler();
            }
            // Set on every call so the wrapped validator reports into this instance's handler.
            this.validator.setErrorHandler(this.hmrceiErrorHandler);
            
            if(par_data.getDataType().equals("TYPE_INLINE"))
            {
                try
                {
                    // If the data is not a Source, the ClassCastException reaches the outer catch
                    // and validate returns false.
                    ssrc = (Source)par_data.getData();
                    this.validator.validate(ssrc);
                }
                catch(HMRCEntityIdentifierException e)
                {
                    // The problem has already been reported through the error handler, so only the
                    // result flag is recorded here.
                    this.resultFlg = false;
                    // Because this exception is processed by ErrorHandler.
                }
            }
            else if(par_data.getDataType().equals("TYPE_MULTI_INLINE"))
            {
                try
                {
                    // Each element is cast on its own, and a single non-Source element aborts
                    // before any validation runs. An empty array is passed on as an empty
                    // Source[].
                    Object[] objs = (Object[])par_data.getData();
                    msrc = new Source[objs.length];
                    for(int i = 0,size = objs.length ; i < size ; i++)
                    {
                        msrc[i] = (Source)objs[i];
                    }
                    this.validator.validate(msrc);
                }
                catch(HMRCEntityIdentifierException e)
                {
                    this.resultFlg = false;
                    // Because this exception is processed by ErrorHandler.
                }
            }  
            else
            {
                // Any other data type is reported as fatal, with subObj = {"HMRCEntityIdentifier",
                // <that data type>} as the message substitutes.
                String errorLv = "fatal";
                String eMsgId = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
                String[] subObj = {VALIDATION_NAME,par_data.getDataType()};
                String eMsg = MessageCreator.createMessage(eMsgId,subObj);
                
                ValidationProcessException pe = new ValidationProcessException(
                            VALIDATION_NAME,
                            eMsgId,
                            errorLv,
                            null,
                            eMsg,
                            eMsg,
                            subObj,
                            null);
                // Goes to the framework's error handler, not to hmrceiErrorHandler.
                this.errorHandler.fatalError(this, pe);
                this.resultFlg = false;
            }
    	}    	
    	catch(Exception e)
    	{
            this.resultFlg = false;
            this.setProcessException(e);
    	}
    	return this.resultFlg;
    }

    /** Convert an HMRCEntityIdentifierException to a ValidationResult and pass it to the result handler.
     * @param par_e HMRCEntityIdentifierException.
     * @param level "error" or "warning".<br> 
     */
    private void setResult(HMRCEntityIdentifierException par_e, String level){
    	// The code is qualified by the exception class name. When a customize model is present and
    	// has an entry, the customized message replaces the exception's own message. Null
    	// supplement objects become an empty array.
    	String code = getCode(HMRCEntityIdentifierException.class.getName(), par_e.getCode());
        String message = par_e.getMessage();
        
        // This is the JVM default locale, not one taken from the input. Its toString form, such as
        // "en_GB", is the lookup key.
        Locale loc = Locale.getDefault();
        
        // バリデーション処理中に発生するエラーメッセージに関して、メッセージ・カスタマイズ処理を行う
        if (this.vmc != null) {
            String cMsg = super.getCustomizedMessageFromSectionId(
                    VALIDATION_NAME, 
                    code, 
                    loc.toString(), 
                    this.vmc);
            if (cMsg != null) {
                message = cMsg;
            }
        }
        Object objInfo = null;
        Object[] objs = par_e.getSupplementObjects();
        if(objs == null)
        {
        	objs = new Object[0];
        }
        
        ValidationResult vc=
            new ValidationResult(VALIDATION_NAME,
                                 code,
                                 level,
                                 par_e.getSystemId(),
                                 par_e.getDescription(),
                                 message,
                                 objs,
                                 par_e.getCause());
        this.resultHandler.result(this, vc);
    }
    
    /** Convert an HMRCEntityIdentifierException to a ValidationProcessException and pass it to the error handler.
     * @param par_e HMRCEntityIdentifierException.
     * @param level "fatal" or "information".<br>
     */
    private void setProcessException(HMRCEntityIdentifierException par_e, String level){
    	// Same message handling as setResult. Only "fatal" and "information" are dispatched; with
    	// any other level the exception is built and dropped.
    	String code = getCode(HMRCEntityIdentifierException.class.getName(), par_e.getCode());
        String message = par_e.getMessage();
        
        Locale loc = Locale.getDefault();
        
        // バリデーション処理中に発生するエラーメッセージに関して、メッセージ・カスタマイズ処理を行う
        if (this.vmc != null) {
            String cMsg = super.getCustomizedMessageFromSectionId(
                    VALIDATION_NAME, 
                    code, 
                    loc.toString(), 
                    this.vmc);
            if (cMsg != null) {
                message = cMsg;
            }
        }
        Object objInfo = null;
        Object[] objs = par_e.getSupplementObjects();
        if(objs == null)
        {
        	objs = new Object[0];
        }
        ValidationProcessException pe=
            new ValidationProcessException(VALIDATION_NAME,
                                           code,
                                           level,
                                           par_e.getSystemId(),
                                           par_e.getDescription(),
                                           message,
                                           objs,
                                           par_e.getCause());
    	
        if(level.equals("fatal")){
        	this.errorHandler.fatalError(this, pe);
        }else
        if(level.equals("information")){
        	this.errorHandler.information(this, pe);
        }
    }
    
    /** Pass a message to the error handler.
     * @param message
     * @param level "message".
     */
    private void setProcessException(String message, String level){
    	
    	// Any level other than "message" is ignored.
    	if(level.equals("message")){
        	this.errorHandler.message(this, message);
        }
    }	
    
    /** Default ErrorHandler.
     */
    private class HMRCEI_DefaultErrorHandler implements HMRCEntityIdentifierErrorHandler
    {
      /** Set error result to vc.
       * @param par_e HMRCEntityIdentifierException.
       */
      public void error(HMRCEntityIdentifierException par_e)
      {
          // Errors are recorded as results and make validate return false.
          HMRCEIValidator.this.resultFlg = false;
          setResult(par_e, "error");
      }
        
        /** Set fatal result to pe.
         * @param par_e HMRCEntityIdentifierException.
         */
        public void fatalError(HMRCEntityIdentifierException par_e)
        {
            // Fatal problems go to the framework error handler as process exceptions, not as
            // results.
            HMRCEIValidator.this.resultFlg = false;
            HMRCEIValidator.this.setProcessException(par_e, "fatal");
        }
        
        /** Set message result to pe.
         * @param par_message message text.
         */
        public void message(String par_message)
        {
            HMRCEIValidator.this.setProcessException(par_message, "message");
        }
        
        /** Set warning result to vc.
         * @param par_e HMRCEntityIdentifierException.
         */
        public void warning(HMRCEntityIdentifierException par_e)
        {
            // A warning also counts as a failure, so validate returns false.
            HMRCEIValidator.this.resultFlg = false;
            setResult(par_e, "warning");
        }
      
        /** Set information result to pe.
         * @param par_e HMRCEntityIdentifierException.
         */
        public void information(HMRCEntityIdentifierException par_e)
        {
            // Information is passed on but leaves the result flag unchanged.
            HMRCEIValidator.this.setProcessException(par_e, "information");
        }
    }


}
