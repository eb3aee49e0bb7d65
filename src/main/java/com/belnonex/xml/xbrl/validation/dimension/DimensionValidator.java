/*
 * Converts the container's data into its dimensional form with an XBRLDimensionProcessor: a
 * taxonomy set, a single instance or an instance array. The converted data replaces the
 * container's data together with the matching output type. Problems the processor reports arrive
 * at an inner handler that shares this validator's flags. Errors and warnings become
 * ValidationResults for resultHandler, fatal errors and messages go to errorHandler, and message
 * text may be replaced from the container's customize model. validate resets both flags at its
 * start, so its return value and hasErrorOrFatal describe only the latest run.
 */
package com.belnonex.xml.xbrl.validation.dimension;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Locale;

public class DimensionValidator extends AbstractValidator {

    private static final String VALIDATION_NAME = "Dimension";

    /**
     * Passed to the inherited setVersion by both constructors.
     */
    private String version = "1.0";

    private DimensionOption option;

    private XBRLDimensionProcessor dimProc;

    private XBRLDimensionErrorHandler dimErrorHandler = null;

    private ValidationMessageCustomizeModel vmc = null;

    /**
     * Each accepted input type is turned into the output type at the same index in
     * AVAILABLE_OUTPUT, e.g. TYPE_INSTANCE becomes TYPE_DIMENSIONAL_INSTANCE.
     */
    private final String[] AVAILABLE_INPUT = {
        "TYPE_TAXONOMY",
        "TYPE_INSTANCE",
        "TYPE_MULTI_INSTANCE"
    };

    private final String[] AVAILABLE_OUTPUT = {
        "TYPE_DIMENSIONAL_TAXONOMY",
        "TYPE_DIMENSIONAL_INSTANCE",
        "TYPE_MULTI_DIMENSIONAL_INSTANCE"
    };

    /**
     * Stays true unless an error, fatal or warning callback runs during the current validate call;
     * for supported inputs it is the value validate returns.
     */
    private boolean resultFlg = true;

    /**
     * Set only by error and fatal callbacks, not by warnings; read by hasErrorOrFatal.
     */
    private boolean occerErrorOrFatalFlg = false;


    public DimensionValidator () {

          option = new DimensionOption();

          setVersion(version);

          setAvailableInputTypeSet(AVAILABLE_INPUT);
          setAvailableOutputTypeSet(AVAILABLE_OUTPUT);

          dimProc = new XBRLDimensionProcessor();

    }

    /**
     * Keeps the caller's option object itself, so later changes the caller makes to opt affect
     * this validator.
     */
    public DimensionValidator(DimensionOption opt) {

          option = opt;

          setVersion(version);

          setAvailableInputTypeSet(AVAILABLE_INPUT);
          setAvailableOutputTypeSet(AVAILABLE_OUTPUT);

          dimProc = new XBRLDimensionProcessor();

    }

    public void setOption(DimensionOption opt) {

        if (opt == null) throw new NullPointerException();

        option = opt;
    }

    /**
     * Discards any properties set through setProperty and goes back to a fresh default option.
     */
    public void clean() {
        option = new DimensionOption();
    }

    public String[] getAllPropertyNames() {
        return option.getAllPropertiesName();
    }

    public String getName() {
        return VALIDATION_NAME;
    }

    public Object getProperty(String propertyName) {

        if (propertyName == null) throw new NullPointerException();

        return option.getProperty(propertyName);

    }

    public void setProperty(String propertyName, Object propertyValue) {

        if (propertyName == null || propertyValue == null) throw new NullPointerException();

        option.setProperty(propertyName, propertyValue);

    }


    public boolean validate(ValidationDataContainer container) throws ValidationProcessException {

        // Both flags are reset here because the handler only ever clears or sets them; without
        // this a failure from an earlier run would stick.
        resultFlg = true;
        occerErrorOrFatalFlg = false;

        // vmc is replaced only when the container supplies a model, so a model from an earlier
        // call stays in use when this container has none.
        if (container.getValidationMessageCustomizeModel() != null){

            vmc = container.getValidationMessageCustomizeModel();
        }

        // The handler is created once per validator and bound to dimProc at that point; later
        // calls reuse the same binding.
        if (dimErrorHandler == null) {
            dimErrorHandler = new DefaultDimensionErrorHandler();
            dimProc.setErrorHandler(dimErrorHandler);
        }

        try {

            if (container.getDataType().equals("TYPE_TAXONOMY")) {

                TaxonomySet data = (TaxonomySet)container.getData();

                Object result = dimProc.createDimensionalTaxonomy(data);

                container.setData( result, "TYPE_DIMENSIONAL_TAXONOMY" );

                // False here if any error, fatal or warning callback ran since the reset at the
                // top of the method.
                return resultFlg;

            } else if (container.getDataType().equals("TYPE_INSTANCE")) {

                Instance data = (Instance)container.getData();

                DimensionalInstance result = dimProc.createDimensionalInstance(data);

                container.setData( result, "TYPE_DIMENSIONAL_INSTANCE" );

                return resultFlg;

            } else if (container.getDataType().equals("TYPE_MULTI_INSTANCE")) {

                // The array is converted index by index into a result array of the same length; an
                // empty input gives an empty result and true unless a callback intervenes.
                Instance[] data = (Instance[])container.getData();

                DimensionalInstance[] result = new DimensionalInstance[data.length];

                int length = data.length;

                for (int i=0;i<length;i++)
                    result[i] = dimProc.createDimensionalInstance(data[i]);

                container.setData( result, "TYPE_MULTI_DIMENSIONAL_INSTANCE" );

                return resultFlg;

            } else {

                // Unsupported input type: a fatal error naming this validator and the type is sent
                // to errorHandler, and if that call returns, the method ends with false.
                String errLevel = "fatal";
                String errCode = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
                String[] params = {this.getName(), container.getDataType()};
                String errMsg = MessageCreator.createMessage(errCode, params);
                String errDesc = errMsg;

                ValidationProcessException exception =
                    new ValidationProcessException(
                            this.getName(),
                            errCode,
                            errLevel,
                            null,
                            errDesc,
                            errMsg,
                            params,
                            null
                    );

                errorHandler.fatalError(this, exception);


            }


         } catch (XBRLDimensionException e) {

            // A processor exception that escapes is turned into a fatal ValidationProcessException
            // and thrown to the caller, rather than reported through errorHandler.
            throw setThrownException(e);

        } catch (ValidationProcessException e) {

            // Rethrown unchanged, e.g. one raised from errorHandler in the unsupported-type
            // branch, so the generic catch below does not swallow it.
            throw e;

        } catch (Exception e) {

            // Any other exception goes to the single-argument setProcessException, and the method
            // then returns false.
            setProcessException(e);

        }

        return false;
    }

    /**
     * Reports a processor exception through errorHandler: the code comes from getCode with the
     * exception class id, the message may be replaced by a customized one, and null source objects
     * become an empty array.
     */
    private void setProcessException(XBRLDimensionException exception, String level){

        String errorId = "com.belnonex.xml.xbrl.dimension.XBRLDimensionException";
        String code = getCode(errorId, exception.getCode());
        String errMsg = exception.getMessage();

        // The lookup key is the default locale's string form, e.g. "en_US".
        Locale locale = Locale.getDefault();

        if (vmc != null){
            String customizedMsg = getCustomizedMessageFromSectionId(this.getName(), code, locale.toString(), vmc);

            if (customizedMsg != null){
                errMsg = customizedMsg;
            }
        }

        Object[] sourceObjects = exception.getSourceObjects();
        if (sourceObjects == null){
            sourceObjects = new Object[0];
        }

        ValidationProcessException e =
            new ValidationProcessException(
                    this.getName(),
                    code,
                    level,
                    null,
                    exception.getDescription(),
                    errMsg,
                    sourceObjects,
                    exception.getCause()
        );

        // Only "fatal" and "information" are forwarded; any other level builds the exception and
        // drops it.
        if (level.equals("fatal")){
            errorHandler.fatalError(this, e);

        } else if (level.equals("information")){
            errorHandler.information(this, e);
        }

    }

    /**
     * Same conversion as the reporting overload, but the level is fixed to "fatal" and the
     * exception is returned for validate to throw.
     */
    private ValidationProcessException setThrownException(XBRLDimensionException exception){

        String errorId = "com.belnonex.xml.xbrl.dimension.XBRLDimensionException";
        String code = getCode(errorId, exception.getCode());
        String errMsg = exception.getMessage();

        Locale locale = Locale.getDefault();

        String level = "fatal";

        if (vmc != null){
            String customizedMsg = getCustomizedMessageFromSectionId(this.getName(), code, locale.toString(), vmc);

            if (customizedMsg != null){
                errMsg = customizedMsg;
            }
        }

        Object[] sourceObjects = exception.getSourceObjects();
        if (sourceObjects == null){
            sourceObjects = new Object[0];
        }

        return new ValidationProcessException(
                this.getName(),
                code,
                level,
                null,
                exception.getDescription(),
                errMsg,
                sourceObjects,
                exception.getCause()
    );


    }

    /**
     * Only the "message" level reaches errorHandler; other levels are ignored.
     */
    private void setProcessException(String message, String level){

        if (level.equals("message")) {
            errorHandler.message(this, message);
        }
    }

    /**
     * Used for errors and warnings: these become ValidationResults for resultHandler instead of
     * exceptions, so processing carries on after them.
     */
    private void setResult(XBRLDimensionException exception, String level){

        String errorId = "com.belnonex.xml.xbrl.dimension.XBRLDimensionException";
        String code = getCode(errorId, exception.getCode());
        String errMsg = exception.getMessage();

        Locale locale = Locale.getDefault();

        if (vmc != null){
            String customizedMsg = getCustomizedMessageFromSectionId(this.getName(), code, locale.toString(), vmc);

            if (customizedMsg != null){
                errMsg = customizedMsg;
            }

        }

        Object[] sourceObjects = exception.getSourceObjects();
        if (sourceObjects == null){
            sourceObjects = new Object[0];
        }

        ValidationResult result = new ValidationResult(
                this.getName(),
                code,
                level,
                null,
                exception.getDescription(),
                errMsg,
                sourceObjects,
                exception.getCause()
        );

        resultHandler.result(this, result);


    }


    /**
     * Inner class so its callbacks can write the outer validator's flags and use its reporting
     * methods.
     */
    private class DefaultDimensionErrorHandler implements XBRLDimensionErrorHandler {

        public DefaultDimensionErrorHandler() {
        }

        public void error(XBRLDimensionException exception) {

            resultFlg = false;
            occerErrorOrFatalFlg = true;
            setResult(exception, "error");

        }

        public void fatalError(XBRLDimensionException exception) {

            resultFlg = false;
            occerErrorOrFatalFlg = true;
            setProcessException(exception, "fatal");

        }

        /**
         * Messages leave both flags untouched.
         */
        public void message(String message) {

            setProcessException(message, "message");

        }

        /**
         * A warning clears resultFlg but not occerErrorOrFatalFlg, so validate can return false
         * while hasErrorOrFatal stays false.
         */
        public void warning(XBRLDimensionException exception) {

            resultFlg = false;
            setResult(exception, "warning");

        }

    }

    /**
     * Meaningful only after validate; it reflects the most recent call.
     */
    public boolean hasErrorOrFatal() {
        return occerErrorOrFatalFlg;
    }

}
