/*
 * Builds ValidationManager instances from one of two setups: a loaded XML configuration, whose
 * sections switch validators on and carry their properties, or a named validation pattern chosen
 * through setFeature. Callers may load a configuration, then set features and add validators, and
 * then call newValidationManager. Loading a configuration resets the features and the base
 * taxonomy cache, and choosing one of the three named patterns drops the added validators and the
 * loaded configuration. A loaded configuration wins over a pattern, and the validator instances
 * added to the factory are attached to every manager it builds. When base taxonomy sharing is
 * "yes", the first manager built loads the base taxonomies into a TaxonomySetCache that later
 * managers from the same factory reuse.
 */
package com.belnonex.xml.xbrl.validation;

import com.belnonex.xml.xbrl.util.cache.TaxonomySetCache;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.resolver.entity.XBRLEntityResolverImplUseURIMap;
import com.belnonex.xml.xbrl.util.resolver.taxonomyCache.TaxonomySetCacheReslover;
import com.belnonex.xml.xbrl.validation.dimension.DimensionValidator;
import com.belnonex.xml.xbrl.validation.efm.EFMValidator;
import com.belnonex.xml.xbrl.validation.formula.FormulaOption;
import com.belnonex.xml.xbrl.validation.formula.FormulaValidator;
import com.belnonex.xml.xbrl.validation.fris.FrisValidator;
import com.belnonex.xml.xbrl.validation.frta.FrtaValidator;
import com.belnonex.xml.xbrl.validation.hmrc.HMRCValidator;
import com.belnonex.xml.xbrl.validation.hmrc_entityidentifier.HMRCEIValidator;
import com.belnonex.xml.xbrl.validation.hmrc_jointfiling.HMRCJFValidator;
import com.belnonex.xml.xbrl.validation.inline.InlineValidator;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.validation.message.ValidationFrameworkKeys;
import com.belnonex.xml.xbrl.validation.query.QueryOption;
import com.belnonex.xml.xbrl.validation.query.QueryValidator;
import com.belnonex.xml.xbrl.validation.spec21.Spec21Validator;
import com.belnonex.xml.xbrl.validation.ukguide.UKValidator;
import com.belnonex.xml.xbrl.validation.util.HrefExtractor;
import com.belnonex.xml.xbrl.validation.util.ValidationOption;
import com.belnonex.xml.xbrl.validation.util.property.FileXMLValidationConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.validation.util.property.QueryInfo;
import com.belnonex.xml.xbrl.validation.util.property.StreamXMLValidationConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.validation.util.property.ValidationConfigProperties;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Acts as an abstract factory for creating {@link com.belnonex.xml.xbrl.validation.ValidationManager ValidationManager} instances.<br />
 * A {@link com.belnonex.xml.xbrl.validation.util.property.ValidationConfigProperties ValidationConfigProperties} (can also be XBRL configuration file specified from {@link #loadConfigurationFile(java.lang.String) loadConfigurationFile} or {@link #loadConfigurationFile(javax.xml.transform.Source) loadConfigurationFile}) allows to set the properties of validation components beforehand and store it in a Map. <br />
 * A configuration file is an optional parameter that makes it possible to easily set up a ValidationManager.<br />
 * Make sure that only system trusted XBRL configuration file.
 * 
 * @see Validator
 * @see ValidationManager
 */
public class ValidationManagerFactory
{
    /* 
     * properties of configuration file 
     * */
    ValidationConfigProperties vcp;
    
    /* 
     * validators 
     * */
    private Spec21Validator specV = null;
    /**
     * One slot per built-in validator name, filled by addValidator; a newer validator for the same
     * slot replaces the older one, and a null slot means nothing is attached for that name.
     */
    private InlineValidator inlineV = null;
    private DimensionValidator dimV = null;
    private EFMValidator efmV = null;
    private FormulaValidator forV = null;
    private FrisValidator frisV = null;
    private FrtaValidator frtaV = null;
    private HMRCValidator hmrcV = null;
    private HMRCEIValidator hmrcEIV = null;
    private HMRCJFValidator hmrcJFV = null;
    private QueryValidator queryV = null;
    private UKValidator ukV = null;
    /**
     * Validators whose names match no built-in slot, kept in insertion order; the list is created
     * on first use, duplicates are allowed, and clearValidators sets it back to null.
     */
    private List customVList = null;
    

    /* 
     * information set by {@code setFeature} method
     * */
    private Map featureMap = null;
    
    /* 
     * information set in TaxonomyCache
     * */
    TaxonomySetCache tCache = null;

    /* 
     * absolute URI of the loaded configuration file
     * */
    private String configFilePath = null;

    /* 
     * Instance of XBRLProcessor.
     * */
    XBRLProcessor m_xbrlProc = null;

    static{
        // Runs once when the class is initialized, before any factory exists, registering the
        // framework's message resource with the class loader of HrefExtractor so it is in place
        // before any error message is built.
        MessageCreator.addResourceBundle(ValidationFrameworkKeys.RESOURCE_NAME, HrefExtractor.class.getClassLoader());
    }

    /**
     * Default constructor for class.
     * Create a new {@link com.belnonex.xml.xbrl.validation.ValidationManagerFactory ValidationManagerFactory} instance.
     */
    protected ValidationManagerFactory(){
        // Seeds featureMap with its four default entries; setFeature only updates names already
        // present, so without this no feature could be set.
        clearFeature();
    }

    /**
     * Return a new {@link com.belnonex.xml.xbrl.validation.ValidationManagerFactory ValidationManagerFactory} instance.
     *
     * @return  a new {@link com.belnonex.xml.xbrl.validation.ValidationManagerFactory ValidationManagerFactory} instance.
     */
    public static ValidationManagerFactory newInstance(){
        
        // Each call gives an independent factory with its own features, validators, configuration
        // and taxonomy cache; only the static message registration is shared.
        return new ValidationManagerFactory();
    }
    
    /**
     * This method allows to specify a validation pattern or a special property of this factory.
     * <p>{@code validationPattern} is used to specify a validation pattern.
     * <p>A value for {@code validationPattern} is one of {@code patternOfBaseValidation}, {@code patternForEdgarSystem} or {@code patternForHMRC}. 
     * Setting one of these patterns clears the validators added so far.
     * <p>{@code sharingOfBaseTaxonomyCache} is the property for share the cache of base taxonomy between ValidationManager. 
     * Value of {@code sharingOfBaseTaxonomyCache} is "yes" or "no". If {@code sharingOfBaseTaxonomyCache} is "yes", cache of base taxonomy are shared between the ValidationManager. 
     * <p>{@code addXBRLProcessorToFeature} property allows you to register your XBRLProcessor to Factory. 
     * The XBRLProcessor registered with this property is used to parse the taxonomy in TaxonomyCache. 
     * <p>{@code settingEntityResolverForTaxonomyCache} property allows you to register your XBRLEntityResolver to Factory. 
     * It is used to parse TaxonomyCache when no XBRLProcessor has been registered.
     * <p>{@code settingXBRLErrorHandlerForTaxonomyCache} property allows you to register your XBRLErrorHandler to Factory.
     * It is used to parse TaxonomyCache when no XBRLProcessor has been registered.
     * 
     * @throws ValidationProcessException For fatal or unexpected errors.
     * @param name a String. Cannot be null.
     * @param value anObject. Cannot be null.
     */
    public void setFeature(String name, Object value) throws ValidationProcessException{
        // Null names and values are rejected with a bare NullPointerException, so a feature cannot
        // be set back to null here; only a configuration load, through clear, restores the null
        // defaults.
        if(name == null || value == null){
            throw new NullPointerException();
        }
        // Only the four keys seeded by clearFeature pass this test, since containsKey is true even
        // for their null values; any other name is silently ignored unless it is
        // addXBRLProcessorToFeature.
        if(featureMap.containsKey(name)){
            if(name.equals("validationPattern")){
                // Only the three named patterns discard the validators added so far and the loaded
                // configuration. For example, adding an EFM validator and then setting
                // patternForHMRC leaves efmV null. Any other string is stored as is and later
                // switches no validator on.
                if(value.equals("patternOfBaseValidation") || value.equals("patternForEdgarSystem") || value.equals("patternForHMRC")){
                    featureMap.remove(name);
                    featureMap.put(name, value);
                    clearValidators();
                }else{
                    featureMap.remove(name);
                    featureMap.put(name, value);
                }
            }else if(name.equals("settingEntityResolverForTaxonomyCache")){
                // A value of the wrong type is dropped without an error, leaving the previous
                // resolver in place.
                if(value instanceof XBRLEntityResolver){
                    featureMap.remove(name);
                    featureMap.put(name, value);
                }
            }else if(name.equals("settingXBRLErrorHandlerForTaxonomyCache")){
                // As with the resolver, a value that is not an XBRLErrorHandler is ignored
                // silently.
                if(value instanceof XBRLErrorHandler){
                    featureMap.remove(name);
                    featureMap.put(name, value);
                }
            } else{
                // Reached for sharingOfBaseTaxonomyCache; any non-null object is stored, but only
                // the exact string "yes" turns sharing on when a manager is built from a
                // configuration.
                featureMap.remove(name);
                featureMap.put(name, value);
            }
        }  else{
            if(name.equals("addXBRLProcessorToFeature")){
                // The processor is kept outside featureMap, so clear() on a later configuration
                // load does not drop it. A value that is not an XBRLProcessor fails here with a
                // ClassCastException. Once set, createTaxonomyCache uses it as is and ignores the
                // resolver and error-handler features.
                m_xbrlProc = (XBRLProcessor)value;
            }
        }
    }
    
    /**
     * Read a configuration File properties and store parameters in memory.
     * Settings made by {@code setFeature} are cleared before loading.
     *
     * @throws ValidationProcessException if the configuration file cannot be loaded.
     * @param systemid a String which represents the systemid of the file. Cannot be null.
     */
    public void loadConfigurationFile(String systemid) throws ValidationProcessException {
        if(systemid == null){
            throw new NullPointerException();
        }
        try {
            // The absolute location is recorded first because toAbsolutePath later resolves
            // relative taxonomy and URI-map paths against its directory.
            configFilePath = Utils.toAbsoluteURIString(systemid);
            // Resets the taxonomy cache and every setFeature value before unmarshalling, so
            // features must be set after this call; added validators and the processor set through
            // addXBRLProcessorToFeature survive.
            clear();
            // vcp is only replaced when unmarshalling succeeds.
            vcp = (ValidationConfigProperties)new FileXMLValidationConfigPropertiesMarshaler(systemid).unmarshal();
            // Copies the configuration's sharing flag into featureMap: a true property gives
            // "yes", any other present value gives "no", and an absent property keeps the "no"
            // default that clear() just set.
            if(vcp.getPropertyAsBoolean("sharingOfBaseTaxonomyCache")){
                setFeature("sharingOfBaseTaxonomyCache", "yes");
            } else if(vcp.getProperty("sharingOfBaseTaxonomyCache")!=null){
                setFeature("sharingOfBaseTaxonomyCache", "no");
            }
        } catch (MarshalException e) {
            // Any MarshalException becomes a fatal ValidationProcessException carrying the system
            // id and the original exception as its cause.
            String errorCode = ValidationProcessException.FATAL_ERROR_MISSING_LOAD_CONFIGURATION_FILE;
            String message = MessageCreator.createMessage(errorCode);
            throw new ValidationProcessException(null, errorCode, "fatal", systemid,
                                            message, message, new Object[0], e);
        } 
    }
    
    /**
     * Read a configuration File properties Source and store parameters in memory.
     * Settings made by {@code setFeature} are cleared before loading.
     *
     * @throws ValidationProcessException if the configuration file cannot be loaded.
     * @param source a Source which represents the location of the file. Cannot be null.
     */
    public void loadConfigurationFile(Source source) throws ValidationProcessException{
        if(source == null){
            throw new NullPointerException();
        }
        try {
            // Same sequence as the String overload, but the base for relative paths comes from the
            // Source's system id and the content is read from the Source itself.
            configFilePath = Utils.toAbsoluteURIString(source.getSystemId());
            clear();
            vcp = (ValidationConfigProperties)new StreamXMLValidationConfigPropertiesMarshaler(source).unmarshal();
            if(vcp.getPropertyAsBoolean("sharingOfBaseTaxonomyCache")){
                setFeature("sharingOfBaseTaxonomyCache", "yes");
            } else if(vcp.getProperty("sharingOfBaseTaxonomyCache")!=null){
                setFeature("sharingOfBaseTaxonomyCache", "no");
            }
        } catch (MarshalException e) {
            String errorCode = ValidationProcessException.FATAL_ERROR_MISSING_LOAD_CONFIGURATION_FILE;
            String message = MessageCreator.createMessage(errorCode);
            throw new ValidationProcessException(null, errorCode, "fatal", source.getSystemId(), 
                 message, message, new Object[0], e);
        }
    }
    
    /**
     * Acts as a factory to return a new instance of ValidationManager.
     * The manager is set up from the loaded configuration file or, if none is loaded, from the
     * {@code validationPattern} feature; the validators added to this factory are then set on it.
     * 
     * @throws ValidationProcessException if an invalid parameter was given or an unexpected error occurred.
     * @return the ValidationManager.
     */
    public ValidationManager newValidationManager() throws ValidationProcessException{

        // After clearFeature this entry is the empty string, not null. Without a configuration the
        // pattern branch is therefore taken, and an empty or unknown pattern yields a manager with
        // no validator switched on.
        Object featureObj = featureMap.get("validationPattern");
        ValidationManager vm = null;
        
        // A loaded configuration takes precedence; the pattern feature is ignored whenever vcp is
        // set.
        if(vcp != null){
            vm = setConfigInfoToValidationManager();
        }else if(vcp == null && featureObj != null){
            vm = setFeatureInfoToValidationManager(featureObj);
        }
        
        if(vm == null){
            vm = new ValidationManager();
        }
        
        // Added validators are attached on top of whatever the configuration or pattern switched
        // on, so the same validator instances go into every manager this factory builds.
        addValidatorsToManager(vm);
        
        return vm;
    }
    
    /**
     * Delete all validators and the loaded configuration properties.
     */
    public void clearValidators(){
        // Only the validator slots, the custom list and vcp are reset; featureMap, the shared
        // taxonomy cache and the registered processor are left as they are.
        if(inlineV != null){
            inlineV = null;
        }
        
        if(specV != null){
            specV = null;
        }
        
        if(dimV != null){
            dimV = null;
        }
        
        if(efmV != null){
            efmV = null;
        }
        
        if(frisV != null){
            frisV = null;
        }
        
        if(frtaV != null){
            frtaV = null;
        }
        
        if(forV != null){
            forV = null;
        }
        
        if(hmrcV != null){
            hmrcV = null;
        }
        
        if(hmrcEIV != null){
            hmrcEIV = null;
        }
        
        if(hmrcJFV != null){
            hmrcJFV = null;
        }
        
        if(ukV != null){
            ukV = null;
        }
        
        if(queryV != null){
            queryV = null;
        }
        
        if(customVList != null){
            customVList = null;
        }
        
        // With vcp dropped, the next newValidationManager falls back to the validationPattern
        // feature.
        vcp = null;
    }
    
    /**
     * Delete one of the validators from list of validators.
     * <p> {@code validatorName} parameter accepts as follows :
     * <p> {@code InlineXBRL, SPEC21, Dimension, EFM, FRIS, FRTA, Formula, HMRC, HMRCEntityIdentifier, HMRCJointFiling, UKGuide, Query}
     * <p> Any other name removes the custom validators with that name.
     * 
     * @throws ValidationProcessException  for fatal or unexpected error conditions.
     * @param validatorName is string name of Validator to be deleted.
     */
    public void removeValidator(String validatorName) throws ValidationProcessException{
        if(validatorName == null){
            throw new NullPointerException();
        }
        
        // A built-in name empties its slot whether or not one was set, so removing an absent
        // validator is not an error.
        if(validatorName.equals("InlineXBRL")){
            inlineV = null;
        }else if(validatorName.equals("SPEC21")){
            specV = null;
        }else if(validatorName.equals("Dimension")){
            dimV = null;
        }else if(validatorName.equals("EFM")){
            efmV = null;
        }else if(validatorName.equals("FRIS")){
            frisV = null;
        }else if(validatorName.equals("FRTA")){
            frtaV = null;
        }else if(validatorName.equals("Formula")){
            forV = null;
        }else if(validatorName.equals("HMRC")){
            hmrcV = null;
        }else if(validatorName.equals("HMRCEntityIdentifier")){
            hmrcEIV = null;
        }else if(validatorName.equals("HMRCJointFiling")){
            hmrcJFV = null;
        }else if(validatorName.equals("UKGuide")){
            ukV = null;
        }else if(validatorName.equals("Query")){
            queryV = null;
        }else if(customVList != null){
            int size = customVList.size();
            for(int i=0; i<size; ++i){
                Validator val = (Validator)customVList.get(i);
                String name = "";
                try{
                    // If getName throws, setProcessException throws a fatal exception and the scan
                    // stops, leaving the remaining entries in place.
                    name= val.getName();
                }catch(Exception e){
                    setProcessException(e, ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION);
                }
                if(name.equals(validatorName)){
                    // After a removal the following entries shift left, so i and size step back to
                    // recheck the same index. Example: for [A,B,B], removing B at i=1 gives [A,B]
                    // with i=0; the loop returns to i=1, removes the second B and ends with size
                    // 1.
                    customVList.remove(i);
                    --i;
                    --size;
                }
            }
        }
    }

    /**
     * Adds validator passed through argument on ValidationManager to be called. 
     * A validator whose name is one of the built-in validator names must be an instance of the matching validator class;
     * any other validator is added as a custom validator.
     * 
     * @throws ValidationProcessException  for fatal or unexpected error conditions.
     * @param v Object adding on ValidationManager.
     */
    public void addValidator(Validator v) throws ValidationProcessException{
        if(v == null){
            throw new NullPointerException();
        }
        
        try{
            // Calls getName once under a guard, so a throwing getName becomes a fatal
            // ValidationProcessException before the dispatch below calls it again.
            checkValidatorName(v);
        }catch(ValidationProcessException e){
            throw e;
        }
        
        // Dispatch goes by the name the validator reports, and its class is checked afterwards. A
        // built-in name paired with the wrong class is rejected rather than treated as custom, and
        // a validator for an occupied slot replaces the earlier one.
        if(v.getName().equals("InlineXBRL")){
            if(v instanceof InlineValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            inlineV = (InlineValidator)v;    
        }else if(v.getName().equals("SPEC21")){
            if(v instanceof Spec21Validator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            specV = (Spec21Validator)v;    
        }else if(v.getName().equals("Dimension")){
            if(v instanceof DimensionValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            dimV = (DimensionValidator)v;
        }else if(v.getName().equals("EFM")){
            if(v instanceof EFMValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            efmV = (EFMValidator)v;
        }else if(v.getName().equals("Formula")){
            if(v instanceof FormulaValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            forV = (FormulaValidator)v;
        }else if(v.getName().equals("FRIS")){
            if(v instanceof FrisValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            frisV = (FrisValidator)v;
        }else if(v.getName().equals("FRTA")){
            if(v instanceof FrtaValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            frtaV = (FrtaValidator)v;
        }else if(v.getName().equals("HMRC")){
            if(v instanceof HMRCValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            hmrcV = (HMRCValidator)v;
        }else if(v.getName().equals("HMRCEntityIdentifier")){
            if(v instanceof HMRCEIValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            hmrcEIV = (HMRCEIValidator)v;
        }else if(v.getName().equals("HMRCJointFiling")){
            if(v instanceof HMRCJFValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            hmrcJFV = (HMRCJFValidator)v;
        }else if(v.getName().equals("UKGuide")){
            if(v instanceof UKValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            ukV = (UKValidator)v;
        }else if(v.getName().equals("Query")){
            if(v instanceof QueryValidator == false){
                throw setErrorMessageAdditionalIncorrectValidator(v);
            }
            queryV = (QueryValidator)v;
        }else{
            // Every other name goes to the custom list, created on first use; adding the same name
            // or instance twice keeps both entries.
            if(customVList == null){
                customVList = new ArrayList();
            }
            customVList.add(v);
        }
    }
    
    
    /*
     * Returns Exception instance with error message when a set validator is different from Validator name.
     * 
     */
    private ValidationProcessException setErrorMessageAdditionalIncorrectValidator(Validator v){
        // Builds the exception but does not throw it; addValidator throws it. The validator's name
        // fills the message, and the validator itself is passed as detail data.
        String errorCode = ValidationProcessException.FATAL_ERROR_INCORRECT_VALIDATOR_IS_SET;
        String message = MessageCreator.createMessage(errorCode, new Object[]{v.getName()});
        return new ValidationProcessException(v.getName(), errorCode, "fatal", null,
                                        message, message, new Object[]{v}, null);
    }
    
    
    /*
     * Returns ValidationManager instance set with validationPattern.
     * 
     */
    private ValidationManager setFeatureInfoToValidationManager(Object featureObj) throws ValidationProcessException{
        ValidationManager vm  = new ValidationManager();

        // Only a String pattern is recognised; any other value or unknown string returns a manager
        // with no validator switched on.
        if(featureObj instanceof String){
            // The Edgar pattern switches three validators on by name, the HMRC pattern five and
            // the base pattern three; none of them gets configured properties or error message
            // sets here.
            if(featureObj.equals("patternForEdgarSystem")){
                vm.setProperty("SPEC21", "on");
                vm.setProperty("Dimension", "on");
                vm.setProperty("EFM", "on");
            }else if(featureObj.equals("patternForHMRC")){
                vm.setProperty("HMRC", "on");
                vm.setProperty("Dimension", "on");
                vm.setProperty("UKGuide", "on");
                vm.setProperty("HMRCEntityIdentifier", "on");
                vm.setProperty("HMRCJointFiling", "on");
            }else if(featureObj.equals("patternOfBaseValidation")){
                vm.setProperty("InlineXBRL", "on");
                vm.setProperty("SPEC21", "on");
                vm.setProperty("Dimension", "on");
            }
        }
        
        return vm;
    }
    
    
    /*
     * Returns ValidationManager instance set with configuration file.
     * 
     */
    private ValidationManager setConfigInfoToValidationManager() throws ValidationProcessException{

        // vmap gathers the single-valued properties of every enabled section. A key set by a later
        // section overwrites the same key from an earlier one, in the order of the blocks below.
        Map vmap = new HashMap();
        QueryInfo qi;
        ValidationManager vm = new ValidationManager();
        // Formula custom functions and configured queries are registered on this option object,
        // which is taken from the manager.
        ValidationOption option = (ValidationOption)vm.getProperty("get_validation_framework_option");
        ValidationConfigProperties vcpl;
        
        // Each block follows one scheme. A true processX flag switches the validator on by name.
        // Only when its config child exists are the child's properties merged into vmap and its
        // error message set stored under errorMessages_ plus the validator name.
        if(vcp.getPropertyAsBoolean("processInlineXBRL")){
            vm.setProperty("InlineXBRL", "on");
            vcpl = vcp.getValidationConfigChild("InlineXBRL");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                vm.setProperty("errorMessages_InlineXBRL", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processSpec21")){
            vm.setProperty("SPEC21", "on");
            vcpl = vcp.getValidationConfigChild("SPEC21");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                // Calculation settings are read into a CalculationOption; keys other than the five
                // below are ignored, and the three boolean keys are read with
                // getPropertyAsBoolean.
                ValidationConfigProperties vcpApuBez = vcpl.getValidationConfigChild("CALCULATION_OPTION");
                if(vcpApuBez != null){
                    CalculationOption apuBezehmungOption = new CalculationOption();
                    String addName = null;
                    for(Iterator it1 = vcpApuBez.getPropertyNames(); it1.hasNext();){
                        addName = (String)it1.next();
                        if("COMPUTATION_ERROR_ALLOWED".equals(addName)){
                            apuBezehmungOption.setComputationErrorAllowed(vcpApuBez.getPropertyAsBoolean(addName));
                        }else if("INCOMPLETE_CALCULATION_IGNORED".equals(addName) ){
                            apuBezehmungOption.setIncompleteCalculationIgnored(vcpApuBez.getPropertyAsBoolean(addName));
                        }else if("RECURSIVE".equals(addName)){
                            apuBezehmungOption.setRecursive(vcpApuBez.getPropertyAsBoolean(addName));
                        }else if( "CONTRIBUTING_ITEM_TYPE".equals(addName)){
                            String valTerm = vcpApuBez.getProperty(addName);
                            // The contributing item type text maps to a short code: SPECIFIED_ONLY
                            // gives 0, SPECIFIED_THEN_CALCULATED gives 1 and
                            // CALCULATED_THEN_SPECIFIED gives 2; any other text leaves the
                            // option's existing value.
                            if( "CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED".equals(valTerm)){
                                apuBezehmungOption.setContributingItemType((short)2);
                            }else if("CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY".equals(valTerm)){
                                apuBezehmungOption.setContributingItemType((short)0);
                            }else if("CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED".equals(valTerm)){
                                apuBezehmungOption.setContributingItemType((short)1);
                            }
                        }else if(  "ROUNDING_MODE".equals(addName)){
                            // the value names a rounding-mode constant of BigDecimal
                            String valTerm = vcpApuBez.getProperty(addName);
                            // The value is looked up as a public static field of BigDecimal and
                            // read as an int, so ROUND_HALF_UP yields 4. An unknown name or an
                            // inaccessible field is ignored, and the option keeps its rounding
                            // mode.
                            Class target = BigDecimal.class;
                            try{
                                Field f = target.getField(valTerm);
                                int roundingMode = f.getInt(null);
                                apuBezehmungOption.setRoundingMode(roundingMode);
                            }catch(NoSuchFieldException e){}
                            catch(IllegalAccessException e){}
                        }
                    }
                }
                vm.setProperty("errorMessages_SPEC21", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processDimension")){
            vm.setProperty("Dimension", "on");
            vcpl = vcp.getValidationConfigChild("Dimension");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                vm.setProperty("errorMessages_Dimension", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processEFM")){
            vm.setProperty("EFM", "on");
            vcpl = vcp.getValidationConfigChild("EFM");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                // Target sections are only stored when the section has a targetSections child;
                // otherwise no targetSections_EFM property is set on the manager.
                if(vcpl.getValidationConfigChild("targetSections")!=null){
                    vm.setProperty("targetSections_EFM", vcpl.createSectionsMap());
                }
                vm.setProperty("errorMessages_EFM", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processFormula")){
            vm.setProperty("Formula", "on");
            vcpl = vcp.getValidationConfigChild("Formula");
            if(vcpl!=null){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                FormulaOption formula = option.getFormulaOption();
                // Custom functions come from the children of FORMULA_CUSTOM_FUNCTIONS; tempSet
                // skips a child name already seen, so only the first child with a given name is
                // used.
                ValidationConfigProperties vcpGyouSetun = vcpl.getValidationConfigChild("FORMULA_CUSTOM_FUNCTIONS");
                if(vcpGyouSetun != null){
                    Set tempSet = new HashSet();
                    ValidationConfigProperties temp = null;
                    String sucKey = null;
                    
                    for(Iterator it = vcpGyouSetun.getChildNames(); it.hasNext();){
                        sucKey = (String)it.next();
                        if(tempSet.add(sucKey)){
                            temp = vcpGyouSetun.getValidationConfigChild(sucKey);
                            String classPath = temp.getProperty("FORMULA_CUSTOM_FUNCTION_IMPL_CLASS");
                            String name = temp.getProperty("FORMULA_CUSTOM_FUNCTION_NAME");
                            String namespace = temp.getProperty("FORMULA_CUSTOM_FUNCTION_NAMESPACE");
                            String argume = temp.getProperty("FORMULA_CUSTOM_FUNCTION_NUM");
                            // A function is registered only when class, name, namespace and
                            // argument count are all present. A non-numeric count skips it
                            // silently; a count of "2" is passed as the int 2.
                            if(classPath != null && name != null && namespace != null && argume != null){
                                try{
                                    formula.addCustomFormulaFunction(name, namespace, Integer.parseInt(argume), classPath);
                                }catch(NumberFormatException e){}
                            }
                        }
                    }
                }
                vm.setProperty("errorMessages_Formula", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processFRIS")){
            vm.setProperty("FRIS", "on");
            vcpl = vcp.getValidationConfigChild("FRIS");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                if(vcpl.getValidationConfigChild("targetSections")!=null){
                    vm.setProperty("targetSections_FRIS", vcpl.createSectionsMap());
                }
                vm.setProperty("errorMessages_FRIS", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processFRTA")){
            vm.setProperty("FRTA", "on");
            vcpl = vcp.getValidationConfigChild("FRTA");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                if(vcpl.getValidationConfigChild("targetSections")!=null){
                    vm.setProperty("targetSections_FRTA", vcpl.createSectionsMap());
                }
                vm.setProperty("errorMessages_FRTA", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processHMRC")){
            vm.setProperty("HMRC", "on");
            vcpl = vcp.getValidationConfigChild("HMRC");
            if(vcpl!=null){
                // HMRC properties bypass createAllSinglePropertyMap. MAX_DOCUMENT_SIZE is parsed
                // with Long.valueOf, which throws NumberFormatException for non-numeric text, and
                // every other property is cast to String[].
                for(Iterator it = vcpl.getPropertyNames(); it.hasNext();){
                    String key = (String)it.next();
                    if("MAX_DOCUMENT_SIZE".equals(key)){
                        vmap.put(key, Long.valueOf(vcpl.getProperty(key)));
                    }else{
                        vmap.put(key, (String[])vcpl.getPropertyObject(key));
                    }
                }
                vm.setProperty("errorMessages_HMRC", vcpl.createErrorMessagesSet());
            }
        }

        // The joint-filing and entity-identifier sections contribute only their error message
        // sets; none of their properties reach vmap.
        if(vcp.getPropertyAsBoolean("processHMRCJointFiling")){
            vm.setProperty("HMRCJointFiling", "on");
            vcpl = vcp.getValidationConfigChild("HMRCJointFiling");
            if(vcpl!=null){
                vm.setProperty("errorMessages_HMRCJointFiling", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processHMRCEntityIdentifier")){
            vm.setProperty("HMRCEntityIdentifier", "on");
            vcpl = vcp.getValidationConfigChild("HMRCEntityIdentifier");
            if(vcpl!=null ){
                vm.setProperty("errorMessages_HMRCEntityIdentifier", vcpl.createErrorMessagesSet());
            } 
        }
        
        if(vcp.getPropertyAsBoolean("processUKGuide")){
            vm.setProperty("UKGuide", "on");
            vcpl = vcp.getValidationConfigChild("UKGuide");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                vm.setProperty("errorMessages_UKGuide", vcpl.createErrorMessagesSet());
            }
        }
        
        if(vcp.getPropertyAsBoolean("processQuery")){
            vm.setProperty("Query", "on");
            vcpl = vcp.getValidationConfigChild("Query");
            if(vcpl!=null ){
                vmap.putAll(vcpl.createAllSinglePropertyMap(null));
                // Each named query is registered on the QueryOption with its name, description,
                // query text and evaluation type.
                Iterator it = vcpl.getQueryNames();
                QueryOption queryOption = option.getQueryOption();
                for( ; it.hasNext(); ){
                    String keyOnQueryInfo = (String)it.next();

                    qi = vcpl.getQueryInfo(keyOnQueryInfo);
                    queryOption.registerQuery(qi.getName(), qi.getDescription(), qi.getQuery(), qi.getEvalType());
                }
                vm.setProperty("errorMessages_Query", vcpl.createErrorMessagesSet());
            }
        }
        
        // Top-level properties are merged last, with the keys collected from the sections passed
        // in. The top-level error message set goes under the plain errorMessages key.
        vmap.putAll(vcp.createAllSinglePropertyMap(vmap.keySet()));
        vm.setProperty("errorMessages", vcp.createErrorMessagesSet());
        
        // Records whether urimappingPath has already been set on the manager, either from its own
        // vmap entry or from the baseTaxonomyPaths branch below, since HashMap iteration order
        // decides which comes first.
        boolean isURIMappingPathExist = false;
        
        for(Iterator it1 = vmap.entrySet().iterator(); it1.hasNext();){
            Map.Entry entry = (Map.Entry)it1.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            
            // The first urimappingPath is resolved against the configuration file, and only its
            // first element is kept; a value that is neither String nor String[] is passed on
            // unchanged.
            if(key.equals("urimappingPath") && !isURIMappingPathExist){
                isURIMappingPathExist = true;
                if(toStringArray(value) != null){
                    value = toAbsolutePath(configFilePath, toStringArray(value))[0];
                }
            }else if(key.equals("urimappingPath") && isURIMappingPathExist){
                continue;
            }

            if(key.equals("baseTaxonomyPaths") && value != null){
                String[] paths = null;
                String [] path;
                String mapKey;
                Object mapValue;
                
                // Only the exact string "yes" shares the cache. The cache is built once per
                // factory and kept across newValidationManager calls until a configuration load
                // clears it.
                if(featureMap.get("sharingOfBaseTaxonomyCache").equals("yes")){
                    if(tCache == null){
                        // createTaxonomyCache resolves the vmap urimappingPath against the
                        // configuration file itself. Only the manager that triggers the
                        // build gets the default entity resolver set in createTaxonomyCache.
                        tCache = createTaxonomyCache(vm, entry.getValue(), vmap);
                    }
                    
                    // Every manager built while sharing gets its own resolver over the same cache,
                    // registered under the name TaxonomyCacheBase.
                    vm.setTaxonomySetResolver(new TaxonomySetCacheReslover(tCache, "TaxonomyCacheBase"));
                }

                // When baseTaxonomyPaths is met before urimappingPath, the top-level
                // urimappingPath is resolved and set here. If vcp.getProperty returns null, the
                // flag stays false and the vmap entry is handled when the loop reaches it.
                if(!isURIMappingPathExist){
                    mapKey = "urimappingPath";
                    mapValue = vcp.getProperty(mapKey);
                
                    if(mapKey != null && mapValue != null){
                        path = toStringArray(mapValue);
                        path = toAbsolutePath(configFilePath, path);
                        vm.setProperty(mapKey, path[0]);
                        isURIMappingPathExist = true;
                    }
                }

                // A single path is wrapped in a one-element array. Any other type leaves paths
                // null, and toAbsolutePath then fails with an exception that the catch below
                // reports as fatal.
                if(value instanceof String){
                    paths = new String[1];
                    paths[0] = (String)value;
                }else if(value instanceof String[]){
                    paths = (String[])value;
                }
                
                try {
                    // Relative entries are resolved against the configuration file's directory;
                    // the manager receives them as a List view of the array.
                    paths = toAbsolutePath(configFilePath, paths);
                } catch (Exception e) {
                    setProcessException(e, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
                }
                vm.setProperty(key, Arrays.asList(paths));
            }else{
                // All other keys are copied to the manager as they are, except null values, which
                // are skipped.
                if(value != null){
                    vm.setProperty(key, value);
                }
            }
        }
        
        return vm;
    }
    
    
    /*
     * Adds Validator to ValidationManager passed as parameter.
     * 
     */
    private void addValidatorsToManager(ValidationManager vm) throws ValidationProcessException{
        
        // Built-in validators are attached under one property key in this fixed order, skipping
        // empty slots; custom validators follow in insertion order under a separate key.
        if(inlineV != null){
            vm.setProperty("addFujitsuCustomValidator", inlineV);
        }
        
        if(specV != null){
            vm.setProperty("addFujitsuCustomValidator", specV);
        }
        
        if(dimV != null){
            vm.setProperty("addFujitsuCustomValidator", dimV);
        }
        
        if(efmV != null){
            vm.setProperty("addFujitsuCustomValidator", efmV);
        }
        
        if(forV != null){
            vm.setProperty("addFujitsuCustomValidator", forV);
        }
        
        if(frisV != null){
            vm.setProperty("addFujitsuCustomValidator", frisV);
        }
        
        if(frtaV != null){
            vm.setProperty("addFujitsuCustomValidator", frtaV);
        }
        
        if(hmrcV != null){
            vm.setProperty("addFujitsuCustomValidator", hmrcV);
        }
        
        if(hmrcEIV != null){
            vm.setProperty("addFujitsuCustomValidator", hmrcEIV);
        }
        
        if(hmrcJFV != null){
            vm.setProperty("addFujitsuCustomValidator", hmrcJFV);
        }
        
        if(ukV != null){
            vm.setProperty("addFujitsuCustomValidator", ukV);
        }
        
        if(queryV != null){
            vm.setProperty("addFujitsuCustomValidator", queryV);
        }
        
        if(customVList != null){
            int size = customVList.size();
            for(int i=0; i<size; ++i){
                vm.setProperty("addUserCustomValidator", (Validator)customVList.get(i));
            }
        }            
    }
    
    
    /*
     * Checks that getName of the validator does not throw an exception.
     * 
     */
    private boolean checkValidatorName(Validator v) throws ValidationProcessException{
        // Always returns true; a failure surfaces only as the thrown exception.
        try{
            v.getName();
        } catch(Exception e) {
            setProcessException(e, ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION);
        }
        return true;
    }
    
    
    /*
     * Throws a fatal ValidationProcessException with the given error code built from the exception.
     * 
     */
    private void setProcessException(Exception e, String errorCode) throws ValidationProcessException{
        // Always throws. The exception has no validator name and no detail data; it carries the
        // original message and the original's cause rather than the original itself, so an
        // exception without a cause ends up with a null cause.
        String name = null;
        String key = errorCode;
        String message = e.getMessage();
        Object[] info  = new Object[0];
        
        throw new ValidationProcessException(name, key, "fatal", null,
                    message, message, info, e.getCause());
    }
    
    
    /*
     * Returns a TaxonomySetCache loaded from the base taxonomy paths.
     * 
     */
    private TaxonomySetCache createTaxonomyCache(ValidationManager vm, Object pathObj, Map vmap) throws ValidationProcessException{
        try{
            // pathObj must be a String or String[]; any other value makes toAbsolutePath fail, and
            // the final catch reports it as fatal.
            String [] taxPaths = toStringArray(pathObj);
            taxPaths = toAbsolutePath(configFilePath, taxPaths);
            String uriKey = (String)vmap.get("urimappingPath");
            if(uriKey != null){
                uriKey = toAbsolutePath(configFilePath, new String[]{uriKey})[0];
            }
            Object temp2 = null;
            XBRLProcessor xbrlProc;
            
            // A processor registered through addXBRLProcessorToFeature is used as is. Otherwise a
            // new one is built from the resolver and error-handler features, with the URI-map
            // resolver and DefaultXBRLErrorHandler as defaults.
            if(m_xbrlProc == null){
                XBRLEntityResolver xer;
                xbrlProc = new XBRLProcessor();
                if(featureMap.get("settingEntityResolverForTaxonomyCache") == null){
                    xer = new XBRLEntityResolverImplUseURIMap(uriKey);
                    xbrlProc.setEntityResolver(xer);
                    vm.setEntityResolver(xer);
                }else{
                    xbrlProc.setEntityResolver((XBRLEntityResolver)featureMap.get("settingEntityResolverForTaxonomyCache"));
                }
                
                if(featureMap.get("settingXBRLErrorHandlerForTaxonomyCache") == null){
                    xbrlProc.setErrorHandler(new DefaultXBRLErrorHandler());
                }else{
                    xbrlProc.setErrorHandler((XBRLErrorHandler)featureMap.get("settingXBRLErrorHandlerForTaxonomyCache"));
                }
            }else{
                xbrlProc = m_xbrlProc;
            }
            
            
            TaxonomySetCache tc = new TaxonomySetCache();
            Source[] sourceArray= new StreamSource[taxPaths.length];
            int arrayLength = taxPaths.length;
            
            Source source;
            for(int i = 0; i < arrayLength; i++){
                // Each path is first offered to the processor's resolver; when that yields no
                // Source, the path itself becomes the system id of a StreamSource.
                if(xbrlProc.getEntityResolver() != null && (source = xbrlProc.getEntityResolver().resolveInputEntity(null, taxPaths[i])) != null){
                        sourceArray[i] = source;
                } else{
                    sourceArray[i] = new StreamSource(taxPaths[i]);
                }
            }
            // All base taxonomies are loaded together as one taxonomy set and stored in the cache
            // with their resolved paths.
            tc.add(xbrlProc.loadTaxonomySet(sourceArray), taxPaths);
            
            return tc;
        }  catch (IOException e) {
             setProcessException(e, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
        } catch (SAXException e) {
             setProcessException(e, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
        } catch (XBRLProcessorException e) {
             setProcessException(e, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
        } catch (ParserConfigurationException e) {
             setProcessException(e, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
        } catch (Exception e) {
             // The final catch also turns runtime exceptions, such as a failure inside
             // toAbsolutePath, into the same fatal error.
             setProcessException(e, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
        }
        
        // Each catch above ends in setProcessException, which always throws, so this return is
        // only there for the declared return type.
        return null;
    }
    
    
    /**
     * Normalizes a path value: a String becomes a one-element array, a String[] is returned
     * itself, and anything else, including null, gives null.
     */
    private String[] toStringArray(Object obj){
        
        String[] result = null;
        
        if(obj instanceof String){
            result = new String[1];
            result[0] = (String)(obj);
        }else if(obj instanceof String[]){
            result = (String[])(obj);
        }
        
        return result;
    }
    
    
    /*
     * Resolves relative paths against the directory of basePath, in place.
     * 
     */
    private String[] toAbsolutePath(String basePath, String[] path){
        
        String tempStr;
        // Writes the results into the given array and returns that same array. Absolute URIs are
        // left as they are, and a malformed entry aborts the whole call with a RuntimeException.
        int size = path.length;
        
        try{
            for(int i = 0; i < size; ++i){
                tempStr = path[i];
                URI uri = new URI(tempStr);
                if(!uri.isAbsolute()){
                    // Resolution is textual: the last segment of basePath is replaced, and dot
                    // segments are not normalized. Example: base file:/data/conf/config.xml splits
                    // into file:, data, conf, config.xml. Replacing the last segment with
                    // tax/base.xsd gives file:/data/conf/tax/base.xsd, while ../x.xsd gives
                    // file:/data/conf/../x.xsd.
                    String[] tempBase = basePath.split("/");
                    tempBase[tempBase.length-1] = tempStr;
        
                    StringBuffer tempBaseStr = new StringBuffer();
                    int tempBaseLength = tempBase.length;
        
                    for(int j=0; j<tempBaseLength; ++j){
                        tempBaseStr.append(tempBase[j]);
                        if(j<tempBaseLength-1){
                            tempBaseStr.append("/");
                        }
                    }
                    path[i] = tempBaseStr.toString();
                }
            }
        }catch (URISyntaxException e){
            throw new RuntimeException(e);
        }
        
        return path;
    }
    
    
    /**
     * Clear the {@code TaxonomyCache} that refers to base taxonomy and all the settings registered with setFeature method.
     */
    private void clear(){
        // Dropping tCache makes the next shared build reload the base taxonomies from the newly
        // loaded configuration.
        tCache = null;
        clearFeature();
    }
    
    
    /*
     * Clear all the settings registered with setFeature method.
     * 
     */
    private void clearFeature(){
        // Reuses the existing map, so the same instance persists across configuration loads.
        if(featureMap == null){
            featureMap = new HashMap();
        } else{
            featureMap.clear();
        }
        
        // These four entries, null ones included, are the only names setFeature updates; the empty
        // pattern switches no validator on, and sharing starts off.
        featureMap.put("validationPattern", "");
        featureMap.put("sharingOfBaseTaxonomyCache", "no");
        featureMap.put("settingEntityResolverForTaxonomyCache", null);
        featureMap.put("settingXBRLErrorHandlerForTaxonomyCache", null);
    }

    
    //inner class
    private class DefaultXBRLErrorHandler implements XBRLErrorHandler{

        /**
         * Each line is written to standard error as this tag, then the level in brackets, then the
         * exception message.
         */
        private final String SUFFIX = "[ValidationManagerFactory]";

        /**
         *{@inheritDoc}
         */
        public void error(XBRLProcessorException exception) throws XBRLProcessorException {
            // Messages are only printed; no method of this handler rethrows, so the exception does
            // not propagate out of the handler.
            System.err.println(SUFFIX+"[error]"+exception.getMessage());
        }

        /**
         *{@inheritDoc}
         */
        public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
            System.err.println(SUFFIX+"[fatal]"+exception.getMessage());
        }

        /**
         *{@inheritDoc}
         */
        public void message(XBRLProcessorException exception) throws XBRLProcessorException {
            System.err.println(SUFFIX+"[message]"+exception.getMessage());
        }

        /**
         *{@inheritDoc}
         */
        public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
            System.err.println(SUFFIX+"[warning]"+exception.getMessage());
        }
    }
}
