/*
 * Runs the UK guide checks on a dimensional instance and turns what they report into framework
 * output. validate installs an inner handler on the UKGuideValidator and then calls it. The
 * handler sends errors and warnings to the inherited result handler as ValidationResult objects,
 * and sends fatal errors, information and plain messages to the inherited error handler. Options
 * are held in a UKGuideOption that the property accessors read and write, and the message
 * customize model from the input is kept in a field so later reports can use customized text.
 */
package com.belnonex.xml.xbrl.validation.ukguide;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.custom.ukguide.UKGuideErrorHandler;
import com.belnonex.xml.xbrl.validation.custom.ukguide.UKGuideException;
import com.belnonex.xml.xbrl.validation.custom.ukguide.UKGuideValidator;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;

import java.util.Locale;

public class UKValidator extends AbstractValidator {
	private static final String VALIDATION_NAME = "UKGuide";
	private String version = "1.0";
	private final String[] AVAILABLE_INPUT = {"TYPE_DIMENSIONAL_INSTANCE"};
	private final String[] AVAILABLE_OUTPUT = {};
	private UKGuideOption option;
	private UKGuideValidator ukVali;
	private UKGuideErrorHandler ukErrorHandler = null;
	private ValidationMessageCustomizeModel vmc = null;
	private ValidationProcessException thrownException = null;
	
	public UKValidator(){
		
		option = new UKGuideOption();
		setVersion(version);
		ukVali = new UKGuideValidator();
		setAvailableInputTypeSet(AVAILABLE_INPUT);
		setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}	

    /**
     * The given option is stored as is, not copied, so property changes made through this
     * validator also show in the caller's object.
     */
    public UKValidator(final UKGuideOption ukguideoption){
		
    	option = ukguideoption;
		setVersion(version);
		ukVali = new UKGuideValidator();
		setAvailableInputTypeSet(AVAILABLE_INPUT);
		setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}	

	public void setOption(final UKGuideOption option){
		
		if(option == null){
			throw new NullPointerException();
		}
		this.option = option;
	}
	
	/**
	 * Only the options are reset, back to seven keys with null values; the stored message model
	 * and error handler stay as they are.
	 */
	public void clean(){
		option = new UKGuideOption();
	}
	
	public String[] getAllPropertyNames() {
		return option.getAllPropertiesName();
	}

	public String getName() {
		return VALIDATION_NAME;
	}

	public Object getProperty(String name) {
		if(name == null) 
			throw new NullPointerException();
		
		return option.getProperty(name);
	}

	public void setProperty(String name, Object value){
		if(name == null || value == null) 
			throw new NullPointerException();

		option.setProperty(name, value);			
	}
	
	public boolean validate(ValidationDataContainer data) throws ValidationProcessException {			

		boolean result = false;
		// Cleared on every call so that a code 3001 exception held from an earlier run is not
		// thrown again now.
		thrownException = null;
		
		try {
			// The model is only replaced when the input carries one, so a model from an earlier
			// call still applies to a later input that has none.
			if (data.getValidationMessageCustomizeModel() != null)
				vmc = data.getValidationMessageCustomizeModel();

			// The handler is created once and reused, and it must be installed before validation
			// because every report from UKGuideValidator arrives through it.
			if (ukErrorHandler == null)
				ukErrorHandler = new DefaultUKErrorHandler();
			ukVali.setErrorHandler(ukErrorHandler);
			if(data.getDataType().equals("TYPE_DIMENSIONAL_INSTANCE")) {
				
			    result = vali((DimensionalInstance) data.getData());
					
				// A fatal code 3001 held during validation is thrown here and caught by the catch
				// below, which passes it to the inherited setProcessException. The method then
				// returns whatever vali returned.
				if (thrownException != null) throw thrownException;
			}
			else {

				String sid = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
				String elm = VALIDATION_NAME;
				String typ = data.getDataType();
				String[] messageArgs = { elm, typ };
				String emsg = MessageCreator.createMessage(sid, messageArgs); 
				ValidationProcessException vpe = new ValidationProcessException(
							VALIDATION_NAME, sid, "fatal",
							null, emsg, emsg, messageArgs, null);
				// Any other input type is reported as a fatal error, with the validator name and
				// the type string as message arguments.
				errorHandler.fatalError(this, vpe);
				
				result = false;
			}
		}
		catch (Exception throwable) {
			// Also catches a NullPointerException from a null input or a null data type, since
			// both are dereferenced inside the try.
			setProcessException(throwable);
		}
		
		return result;
	}

	private boolean vali(final DimensionalInstance dimesionalInstance) {

		boolean valid = false;
		
		try {
			valid = ukVali.validate(dimesionalInstance);
		} 
		catch (UKGuideException e) {
			setProcessException(e, "fatal");
			valid = false;
		}
		
		return valid;
	}

	/**
	 * Uses the exception's code as reported and does not fall back to the cause's code the way
	 * setProcessException does.
	 */
	private void setResult(UKGuideException ue, String severity) {
		
        String cls = UKGuideException.class.getName();
        String sid = getCode(cls, ue.getCode());
        String msg = ue.getMessage();

        Locale loc = Locale.getDefault();
        if (vmc != null) {
            String customizedMessage = getCustomizedMessageFromSectionId(VALIDATION_NAME, sid, loc.toString(), vmc);
            if (customizedMessage != null) msg = customizedMessage;
        }
        
        Object[] supplementObjects = ue.getSupplementObjects();
        if(supplementObjects == null) supplementObjects = new Object[0]; // protect NullPointerException
        
        ValidationResult result = new ValidationResult(VALIDATION_NAME, sid, severity, ue.getSystemId(), ue.getDescription(), msg, supplementObjects, ue.getCause());
        resultHandler.result(this, result);
	}
	
	
	private void setProcessException(UKGuideException ue, String severity) {

		int ue_code = ue.getCode();
        // A zero code means the real code sits on the cause, which is cast to UKGuideException.
        // For example, an outer code 0 wrapping a cause with code 3001 yields 3001, so the
        // exception is held for a rethrow instead of being reported.
        if (ue_code == 0) { // then check inner exception's code
        	UKGuideException inner = (UKGuideException)ue.getCause();
        	ue_code = inner.getCode();
        }
        String cls = UKGuideException.class.getName();
        String sid = getCode(cls, ue_code);
        String msg = ue.getMessage();

        Locale loc = Locale.getDefault();
        // The customized text is looked up by section id and the default locale's string form, and
        // it replaces the exception's message only when one is found.
        if (vmc != null) {
            String customizedMessage = getCustomizedMessageFromSectionId(VALIDATION_NAME, sid, loc.toString(), vmc);
            if (customizedMessage != null) msg = customizedMessage;
        }

        Object[] supplementObjects = ue.getSupplementObjects();
        if(supplementObjects == null) supplementObjects = new Object[0]; // protect NullPointerException
        
        ValidationProcessException vpe = new ValidationProcessException(VALIDATION_NAME, sid, severity, ue.getSystemId(), ue.getDescription(), msg, supplementObjects, ue.getCause());

        // Severities other than fatal and information produce no report here.
        if (severity.equals("fatal")) {
			// code 3001 is rethrown from validate instead of being reported
			if (ue_code == 3001)
				thrownException = vpe;
			else
				errorHandler.fatalError(this, vpe);
			
        } else if (severity.equals("information")) {
        	errorHandler.information(this, vpe);
        }
	}
	
	/**
	 * Only the type "message" is forwarded; any other type string is ignored.
	 */
	private void setProcessException(String msg, String type) {
		
		if (type.equals("message")) {
			errorHandler.message(this, msg);
		}
	}
	
	private class DefaultUKErrorHandler implements UKGuideErrorHandler {

		public void error(UKGuideException ex) {
			setResult(ex, "error");
		}

		public void fatalError(UKGuideException ex) {
			setProcessException(ex, "fatal");
		}

		public void message(String message) {
			setProcessException(message, "message");
		}

		public void warning(UKGuideException ex) {
			setResult(ex, "warning");
		}

		public void information(UKGuideException ex) {
			setProcessException(ex, "information");
		}
		
	}
	
}
