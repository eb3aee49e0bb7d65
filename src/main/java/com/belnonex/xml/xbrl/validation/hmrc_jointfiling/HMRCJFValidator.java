package com.belnonex.xml.xbrl.validation.hmrc_jointfiling;

import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.custom.hmrcjf.HMRCJointFilingErrorHandler;
import com.belnonex.xml.xbrl.validation.custom.hmrcjf.HMRCJointFilingException;
import com.belnonex.xml.xbrl.validation.custom.hmrcjf.HMRCJointFilingValidator;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;

import java.util.Locale;

import javax.xml.transform.Source;

/**
 * Adapts HMRCJointFilingValidator to the validation framework. It accepts one Source (TYPE_INLINE)
 * or an array of Sources (TYPE_MULTI_INLINE) and produces no output. Findings come back through
 * HMRCJF_DefaultErrorHandler and are passed on to the framework's result and error handlers.
 */
public class HMRCJFValidator extends AbstractValidator
{
	/*==================================================================================================================
	*                                              CONST VALUE 
	*=================================================================================================================*/
	/** Validation Name 
	 */
	private static final String VALIDATION_NAME = "HMRCJointFiling";
	
	/** Version of this validator
	 */
	private String version = "1.1";
    
    /**
     * These strings must match the data types tested in validate. A type listed here but not
     * handled there is reported as unsupported.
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
	private HMRCJointFilingOption option;
	
	/*==================================================================================================================
    *                                              PRIVATE VALUE 
    *=================================================================================================================*/
	/** Message customize Model
	 */
	private ValidationMessageCustomizeModel vmc = null;
	
	/** Validator 
	 */
	private HMRCJointFilingValidator validator;
	
	/** Error Handler for this Validator 
	 */
	private HMRCJointFilingErrorHandler defaultErrorHandler;
	
	/**
	 * Outcome of the current validate call, reset to true before each validation. Error, warning
	 * and fatal callbacks clear it, as do a caught exception and an unsupported input type;
	 * information and message do not. Because this is per-instance state, one instance should run
	 * only one validate at a time.
	 */
	private boolean resultFlg = true;
	
	/*==================================================================================================================
    *                                              PUBLIC METHOD
    *=================================================================================================================*/
	
	/** Constructor 
	 */
	public HMRCJFValidator()
	{
		option = new HMRCJointFilingOption();
        setVersion(version);
        
        // Setting for HMRC Joint Filing Validator
        validator = new HMRCJointFilingValidator();
        // An inner class, so its callbacks can clear resultFlg and call the private reporting
        // methods of this instance.
        defaultErrorHandler = new HMRCJF_DefaultErrorHandler();
        
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}

    /** Constructor
     * 
     * @param par_option : Options
     */
    public HMRCJFValidator(HMRCJointFilingOption par_option)
    {
    	// Kept by reference, so later changes the caller makes to par_option take effect here.
    	option = par_option;
        setVersion(version);
        
        // Setting for HMRC Joint Filing Validator
        validator = new HMRCJointFilingValidator();
        defaultErrorHandler = new HMRCJF_DefaultErrorHandler();
        
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
    }
    
    /** Set Option.
     * @param par_option: This parameter is set to the option's data member.
     * @exception NullPointerException: This exception is thrown, if the input parameter is null.
     */
    public void setOption(HMRCJointFilingOption par_option) 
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
    	// model kept from an earlier call are untouched.
    	this.option = new HMRCJointFilingOption();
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
     * @exception NullPointerException: This exception is thrown, if the input parameter is null.
     * @return true if the validation passed, false otherwise.
     */
    public boolean validate(ValidationDataContainer par_data)
        throws ValidationProcessException
    {
    	Source ssrc = null;
    	Source[] msrc = null;
        // Checked before the try, so a null container is thrown to the caller rather than being
        // reported as a process exception.
        if(par_data == null)
        {
            throw new NullPointerException();
        }
    	try
    	{
            // Replaced only when the container supplies a model; otherwise the model from an
            // earlier call stays in effect.
            if(par_data.getValidationMessageCustomizeModel() != null)
            {
                this.vmc = par_data.getValidationMessageCustomizeModel();
            }
            
            // Reset here so that a failure from the previous call does not carry over.
            this.resultFlg = true;
    		// Setting for HMRC Joint Filing Validator
            if(this.defaultErrorHandler == null)
            {
                this.defaultErrorHandler= new HMRCJF_DefaultErrorHandler();
            }
            // Set on every call so the wrapped validator reports into this instance's handler.
            this.validator.setErrorHandler(this.defaultErrorHandler);
            
            if(par_data.getDataType().equals("TYPE_INLINE"))
            {
                try
                {
                    // If the data is not a Source, the ClassCastException reaches the outer catch
                    // and validate returns false.
                    ssrc = (Source)par_data.getData();
                    this.validator.validate(ssrc);
                }
                catch(HMRCJointFilingException e)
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
                    // Each element is cast on its own, and one non-Source element aborts before
                    // any validation runs. An empty array is passed on as an empty Source[].
                    Object[] objs = (Object[])par_data.getData();
                    msrc = new Source[objs.length];
                    for(int i = 0,size = objs.length ; i < size ; i++)
                    {
                        msrc[i] = (Source)objs[i];
                    }
                    this.validator.validate(msrc);
                }
                catch(HMRCJointFilingException e)
                {
                    this.resultFlg = false;
                    // Because this exception is processed by ErrorHandler.
                }
            }  
            else
            {
                // Any other data type is reported as fatal, with subObj = {"HMRCJointFiling",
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
                // Goes to the framework's error handler, not to defaultErrorHandler.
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

    /** Convert an HMRCJointFilingException to a ValidationResult and pass it to the result handler.
     * @param par_e HMRCJointFilingException.
     * @param level "error" or "warning".<br> 
     */
    private void setResult(HMRCJointFilingException par_e, String level){
    	// The code is qualified by the exception class name. When a customize model has an entry,
    	// the customized message replaces the exception's own message. Null supplement objects
    	// become an empty array.
    	String code = getCode(HMRCJointFilingException.class.getName(), par_e.getCode());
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
    
    /** Convert an HMRCJointFilingException to a ValidationProcessException and pass it to the error handler.
     * @param par_e HMRCJointFilingException.
     * @param level "fatal" or "information".<br>
     */
    private void setProcessException(HMRCJointFilingException par_e, String level){
    	// Same message handling as setResult. Only "fatal" and "information" are dispatched; with
    	// any other level the exception is built and dropped.
    	String code = getCode(HMRCJointFilingException.class.getName(), par_e.getCode());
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
    private class HMRCJF_DefaultErrorHandler implements HMRCJointFilingErrorHandler
    {
      /** Set error result to vc.
       * @param par_e HMRCJointFilingException.
       */
      public void error(HMRCJointFilingException par_e)
      {
          // Errors are recorded as results and make validate return false.
          HMRCJFValidator.this.resultFlg = false;
          setResult(par_e, "error");
      }
      
        /** Set fatal result to pe.
         * @param par_e HMRCJointFilingException.
         */
        public void fatalError(HMRCJointFilingException par_e)
        {
            // Fatal problems go to the framework error handler as process exceptions, not as
            // results.
            HMRCJFValidator.this.resultFlg = false;
            HMRCJFValidator.this.setProcessException(par_e, "fatal");
        }
        
        /** Set message result to pe.
         * @param par_message message text.
         */
        public void message(String par_message)
        {
            HMRCJFValidator.this.setProcessException(par_message, "message");
        }
        
        /** Set warning result to vc.
         * @param par_e HMRCJointFilingException.
         */
        public void warning(HMRCJointFilingException par_e)
        {
            // A warning also counts as a failure, so validate returns false.
            HMRCJFValidator.this.resultFlg = false;
            setResult(par_e, "warning");
        }
       
        /** Set information result to pe.
         * @param par_e HMRCJointFilingException.
         */
        public void information(HMRCJointFilingException par_e)
        {
            // Information is passed on but leaves the result flag unchanged.
            HMRCJFValidator.this.setProcessException(par_e, "information");
        }
    }

}
