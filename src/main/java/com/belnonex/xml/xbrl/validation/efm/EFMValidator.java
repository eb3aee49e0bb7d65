/*
 * Runs an EDGAR manual validator over one or more instances taken from the container, configured
 * from an EFMOption. validate turns single, array or dimensional input into an Instance array and
 * picks a validator version from the efmVersion property. It then copies the option's properties,
 * the entity resolver and the target sections onto that validator, installs an inner handler and
 * validates each instance in order. Handler callbacks become ValidationResults for resultHandler;
 * errors and warnings clear resultFlg, which validate returns. The container's data is left as it
 * is.
 */
package com.belnonex.xml.xbrl.validation.efm;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidatorFactory;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class EFMValidator extends AbstractValidator {

    private static final String VALIDATION_NAME = "EFM";

    private EFMOption option;
    private ValidationMessageCustomizeModel vmc = null;
    private XBRLEntityResolver entResolver = null;
    /**
     * Set by setVersion() only when efmVersion holds a String.
     */
    private String version = "";

    private final String[] AVAILABLE_INPUT = {
        "TYPE_INSTANCE",
        "TYPE_MULTI_INSTANCE"
    };

    /**
     * No output types: validate never replaces the container's data.
     */
    private final String[] AVAILABLE_OUTPUT = {
    };

    private boolean resultFlg = true;

    public EFMValidator () {

          option = new EFMOption();

          setVersion();

          setAvailableInputTypeSet(AVAILABLE_INPUT);
          setAvailableOutputTypeSet(AVAILABLE_OUTPUT);

    }

    /**
     * setVersion reads the option right away, so a null opt ends in NullPointerException here.
     */
    public EFMValidator(EFMOption opt) {

          option = opt;

          setVersion();

          setAvailableInputTypeSet(AVAILABLE_INPUT);
          setAvailableOutputTypeSet(AVAILABLE_OUTPUT);

    }

    public void setOption(EFMOption opt) {

        if (opt == null) throw new NullPointerException();

        option = opt;
    }

    public void clean() {
        option = new EFMOption();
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

    /**
     * A null efmVersion only blanks the local field without calling the inherited setVersion; a
     * non-String value changes neither.
     */
    private void setVersion() {

        Object versionObj = option.getProperty("efmVersion");

        if (versionObj == null) {
            version = "";
        } else if (versionObj instanceof String) {

            version = (String)versionObj;
            this.setVersion(version);
        }


    }

    /**
     * Resolves the effective version: an empty efmVersion gives the default validator's version, a
     * known one is returned as is, and an unknown one falls back below.
     */
    public String getVersion(){

        String v = (String)option.getProperty("efmVersion");

        if (v.length() == 0){

            EDGARManualValidatorFactory factory =
                EDGARManualValidatorFactory.newInstance();

            EDGARManualValidator validator = factory.newValidator();

            return validator.getVersion();

        } else {

            // Asks the factory for a validator of exactly this version; a null result means the
            // version is not known.
            EDGARManualValidatorFactory factory =
                EDGARManualValidatorFactory.newInstance();

            EDGARManualValidator validator =
                factory.newValidator(v);

            // unknown version: report the default validator's version
            if (validator == null){
                return factory.newValidator().getVersion();
            }

            return v;

        }

    }

    /**
     * Copies the option's current properties onto the validator's option. The registrant values
     * are passed through even when null.
     */
    private void setEFMValidatorOption(EDGARManualValidator validator) {

        Map map = option.getPropMap();

        Iterator iter = map.entrySet().iterator();

        Map.Entry entry;
        String key;

        // The start and end values are collected during the loop and applied together after it, so
        // the map's iteration order does not matter.
        String p1 = "";
        String p2 = "";

        while (iter.hasNext()) {

            entry = (Map.Entry)iter.next();

            key = (String)entry.getKey();


            if (key.equals("cikCode")) {

                String cikCode = (String)entry.getValue();
                validator.getValidationOption().setCIKCode(cikCode);

            } else if (key.equals("officialRegistrantName")) {

                String orn = (String)entry.getValue();
                validator.getValidationOption().setOfficialRegistrantName(orn);


            } else if (key.equals("taxonomyFilingListLocation")) {

                String tfl = (String)entry.getValue();
                validator.getValidationOption().setTaxonomyFileListLocation(tfl);

            } else if (key.equals("reportingPeriodStart")) {

                if (entry.getValue() != null) {
                    p1 = (String)entry.getValue();
                }

            } else if (key.equals("reportingPeriodEnd")) {

                if (entry.getValue() != null) {
                    p2 = (String)entry.getValue();
                }

            }

        }

        // Both ends are needed: with a start and no end, p2 stays "" and the validator keeps its
        // own period.
        if ((p1.length() > 0) && (p2.length() > 0)){

            validator.getValidationOption().setReportingPeriod(p1, p2);

        }

    }



    public boolean validate(ValidationDataContainer container) throws ValidationProcessException{

        // Reset per call because the handler only ever clears it.
        resultFlg = true;

        try {

            // A later assignment overwrites vmc unconditionally once instances exist, so it may
            // end up null there.
            if (container.getValidationMessageCustomizeModel() != null){

                vmc = container.getValidationMessageCustomizeModel();
            }

            Instance[] inss = null;

            String inputType = container.getDataType();

            // A single instance is wrapped in a one-element array so that every input follows the
            // same loop.
            if (inputType.equals("TYPE_INSTANCE")) {

                inss = new Instance[1];
                inss[0] = (Instance)container.getData();

            } else if (inputType.equals("TYPE_MULTI_INSTANCE")) {

                inss = (Instance[]) container.getData();

            } else if (inputType.equals("TYPE_DIMENSIONAL_INSTANCE")){

                // A dimensional instance is unwrapped to its underlying Instance.
                DimensionalInstance dimIns = (DimensionalInstance)container.getData();

                inss = new Instance[1];
                inss[0] = dimIns.getInstance();

            } else {

                // Unsupported type: a fatal error is reported, resultFlg is cleared, and inss
                // stays null, so no validation runs.
                String errLevel = "fatal";
                String errCode = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
                String[] params = {getName(), container.getDataType()};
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

                resultFlg = false;
            }

            if (inss != null) {

                EDGARManualValidatorFactory factory =
                    EDGARManualValidatorFactory.newInstance();

                EDGARManualValidator edgarValidator = null;

                // Re-reads efmVersion because setProperty may have changed it since construction.
                setVersion();

                String currentVersion = getVersion();

                // getVersion has already resolved a blank or unknown version to the default one;
                // the null check on newValidator is a second fallback to the default validator.
                if (currentVersion != null && currentVersion.length() > 0) {
                    edgarValidator = factory.newValidator(currentVersion);

                    if (edgarValidator == null) {
                        edgarValidator = factory.newValidator();
                    }

                } else {
                    edgarValidator = factory.newValidator();
                }

                setEFMValidatorOption(edgarValidator);

                // The resolver is applied only when the container provides one.
                entResolver = container.getEntityResolver();
                vmc = container.getValidationMessageCustomizeModel();

                if (entResolver != null) {
                    edgarValidator.setEntityResolver(entResolver);
                }

                setTargetSection(edgarValidator);

                // A new handler for each call; its callbacks write this validator's resultFlg.
                edgarValidator.setValidationHandler(new MyEDGARManualValidationHandler());

                int len = inss.length;

                // Every instance uses the same configured validator, in array order.
                for (int i = 0; i < len; i++) {

                    edgarValidator.validate(inss[i]);

                }
            }

         } catch (Exception e) {

            // An exception from any instance skips the remaining ones and goes to the
            // single-argument setProcessException; resultFlg keeps whatever value the callbacks
            // gave it.
            setProcessException(e);
         }

        return resultFlg;

    }


    /**
     * Copies the option's section set into a String array. A non-String element would throw
     * ClassCastException, which validate catches.
     */
    private void setTargetSection(EDGARManualValidator validator) {

        Object[] objs = option.getTargetSections().toArray();
        String[] secs = new String[objs.length];
        for (int i = 0, len = objs.length; i < len; i++) {
            secs[i] = (String)objs[i];
        }

        // The validator's existing sections are removed first, so the option's set alone decides
        // which sections run, removals included.
        validator.getValidationOption().removeAllTargetSections();
        validator.getValidationOption().addTargetSections(secs);

    }

    /**
     * The section id serves as the result code and as the key for the customized-message lookup,
     * together with the default locale string.
     */
    private void setResult(EDGARManualValidationException exception, String level){

        String code = exception.getSection();
        String errMsg = exception.getMessage();

        Locale locale = Locale.getDefault();

        if (vmc != null){
            String customizedMsg = getCustomizedMessageFromSectionId(this.getName(), code, locale.toString(), vmc);

            if (customizedMsg != null){
                errMsg = customizedMsg;
            }

        }

        ValidationResult result = new ValidationResult(
                this.getName(),
                code,
                level,
                null,
                exception.getDescription(),
                errMsg,
                exception.getErrorObjects(),
                exception.getCause()
        );

        resultHandler.result(this, result);

    }



    private class MyEDGARManualValidationHandler implements EDGARManualValidationHandler {


        public MyEDGARManualValidationHandler(){
        }


        public void error(EDGARManualValidationException exception) {

            resultFlg = false;

            setResult(exception, "error");

        }


        /**
         * Messages are reported at "information" level and leave resultFlg unchanged.
         */
        public void message(EDGARManualValidationException exception) {
            setResult(exception, "information");
        }

        /**
         * A warning clears resultFlg just as an error does.
         */
        public void warning(EDGARManualValidationException exception) {

            resultFlg = false;
            setResult(exception, "warning");
        }

    }



}
