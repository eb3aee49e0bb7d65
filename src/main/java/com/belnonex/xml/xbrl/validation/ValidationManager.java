/*
 * Runs a configurable set of built-in XBRL validators, plus any custom ones, over one document or
 * taxonomy and combines their results into one boolean. setProperty with a built-in validator name
 * and the value "on" creates that validator through ValidatorFactory and sets its matching
 * "process..." framework option to "yes". Each public validate method re-pushes the current
 * handlers to every validator, builds a fresh ValidationDataContainer with resolvers and the
 * message model, and then calls the validators in a fixed order. Several validators convert the
 * container's data (source to Instance to DimensionalInstance, or inline sources to Instances),
 * and later validators reuse that data. Spec 2.1 errors, or inline/HMRC errors for inline input,
 * and dimension errors stop the run early; the process error handler receives notices, and fatal
 * problems are rethrown as ValidationProcessException.
 */
package com.belnonex.xml.xbrl.validation;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.util.cache.TaxonomySetCache;
import com.belnonex.xml.xbrl.util.resolver.entity.XBRLEntityResolverImplUseURIMap;
import com.belnonex.xml.xbrl.util.resolver.taxonomyCache.TaxonomySetCacheReslover;
import com.belnonex.xml.xbrl.validation.dimension.DimensionValidator;
import com.belnonex.xml.xbrl.validation.efm.EFMValidator;
import com.belnonex.xml.xbrl.validation.formula.FormulaValidator;
import com.belnonex.xml.xbrl.validation.fris.FrisValidator;
import com.belnonex.xml.xbrl.validation.frta.FrtaValidator;
import com.belnonex.xml.xbrl.validation.hmrc.HMRCValidator;
import com.belnonex.xml.xbrl.validation.hmrc_entityidentifier.HMRCEIValidator;
import com.belnonex.xml.xbrl.validation.hmrc_jointfiling.HMRCJFValidator;
import com.belnonex.xml.xbrl.validation.inline.InlineValidator;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.validation.message.ValidationFrameworkKeys;
import com.belnonex.xml.xbrl.validation.query.QueryValidator;
import com.belnonex.xml.xbrl.validation.spec21.Spec21DefaultXBRLErrorHandler;
import com.belnonex.xml.xbrl.validation.spec21.Spec21Validator;
import com.belnonex.xml.xbrl.validation.ukguide.UKValidator;
import com.belnonex.xml.xbrl.validation.util.FrameworkOption;
import com.belnonex.xml.xbrl.validation.util.HrefExtractor;
import com.belnonex.xml.xbrl.validation.util.ValidationOption;
import com.belnonex.xml.xbrl.validation.util.property.ErrorMessage;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;
import java.util.ArrayList;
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
 * The core functions of this framework.
 * <p>
 * This framework performs to launch and manage the execution of 
 * the XBRL validation modules (Spec 2.1, inline XBRL, dimension, EFM, FRIS, FRTA, 
 * Formula, HMRC, HMRC Entity Identifier, HMRC JointFiling, UK guide and Query) ,
 * and to manage the details setting of the components in the framework and executables modules.
 * Please see {@link com.belnonex.xml.xbrl.validation.ValidatorFactory} about the 
 * details setting of the components in the framework and executables modules.
 *  
 */

public class ValidationManager {
    
    /** default validation process error handler. */
    private ValidationProcessErrorHandler deHandler;
    /** default result handler. */
    private ValidationResultHandler drHandler;
    
    /** validation process error handler. */
    private ValidationProcessErrorHandler eHandler;
    /** result handler. */
    private ValidationResultHandler rHandler;
    /** XBRL entity resolver. */
    private XBRLEntityResolver eResolver;
    /** Taxonomy set resolver. */
    private TaxonomySetResolver tResolver;
    /** This model holds message as setting by customer. */
    private ValidationMessageCustomizeModel vmcModel;
 
    /** list of a validator name. */
    private Set valiNameSet;

    /** validation type is instance. */
    private final String TYPE_VALI_INS = "instance";
    
    /** validation type is taxonomy. */
    private final String TYPE_VALI_TAX = "taxonomy";

    /** validation type is multiple taxonomies. */
    private final String TYPE_VALI_MTAX = "multi-taxonomy";
    
    /** validation type is XL taxonomy. */
    private final String TYPE_VALI_XLTAX = "xs_lb_taxonomy";

    /** validation type is single inline. */
    private final String TYPE_VALI_SINL = "single-inline";
    
    /** validation type is multiple inline. */
    private final String TYPE_VALI_MINL = "multi-inline";
  
	/**
	 * Runs once when the class loads: it registers the framework's message bundle with
	 * MessageCreator, using the class loader of HrefExtractor. Every MessageCreator.createMessage
	 * call in this class looks up framework message keys, so they all depend on this registration.
	 */
	static
    {
        MessageCreator.addResourceBundle(ValidationFrameworkKeys.RESOURCE_NAME, HrefExtractor.class.getClassLoader());
    }
    
	/** Spec 2.1 validator. */
    private Spec21Validator specV = null;
    /** inline validator. */
    private InlineValidator inlineV = null;    
    /** dimension validator. */
    private DimensionValidator dimV = null;
    /** EFM validator. */
    private EFMValidator efmV = null;
    /** Formula validator. */
    private FormulaValidator forV = null;
    /** FRIS validator. */
    private FrisValidator frisV = null;
    /** FRTA validator. */
    private FrtaValidator frtaV = null;    
    /** HMRC validator. */
    private HMRCValidator hmrcV = null;
    /** HMRC Entity Identifier validator. */
    private HMRCEIValidator hmrcEIV = null;
    /** HMRC JointFiling validator. */
    private HMRCJFValidator hmrcJFV = null;
    /** QL validator. */
    private QueryValidator queryV = null;
    /** UK Guide validator. */
    private UKValidator ukV = null;
    
    /** custom validator list.*/
    private List customVList = new ArrayList();
     
    /** validation option. */
    private ValidationOption option = new ValidationOption();
     
    /**
     * constructor.
     */
    ValidationManager() {
        
        // The default handlers are built once and kept in their own fields. This lets the handler
        // setters fall back to them when they are passed null.
        deHandler = new DefaultValidationProcessErrorHandler();
        drHandler = new DefaultValidationResultHandler();

        // The active handlers start out as the defaults. Because the setters replace null with the
        // defaults, eHandler and rHandler stay non-null after construction, and the many direct
        // eHandler calls below depend on that.
        eHandler = deHandler;
        rHandler = drHandler;
        
        // list of built-in validator names
        valiNameSet = new HashSet();
        // These are the only names that setProperty accepts, together with the value "on", to
        // create a built-in validator. setCustomValidator refuses custom validators that use any
        // of them. A new built-in validator needs its name here, in setProperty, getValidator,
        // removeValidator and checkGettingPropObject.
        valiNameSet.add("SPEC21");
        valiNameSet.add("InlineXBRL");
        valiNameSet.add("Dimension");
        valiNameSet.add("EFM");
        valiNameSet.add("FRIS");
        valiNameSet.add("FRTA");
        valiNameSet.add("Formula");
        valiNameSet.add("HMRC");
        valiNameSet.add("HMRCEntityIdentifier");
        valiNameSet.add("HMRCJointFiling");
        valiNameSet.add("UKGuide");       
        valiNameSet.add("Query");
    }
   
    /**
     * executes the inline XBRL validation.
     * @param in Source of a inline XBRL document.
     * @return result of the inline XBRL validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public boolean validateInlineXBRL(Source in) throws ValidationProcessException {
       
        // Rejects null before delegating, so the overload with a map never sees a null source from
        // this path.
        if (in == null) throw new NullPointerException();
 
        // Delegates with no extension-taxonomy map, so neither the HMRC nor the inline validator
        // receives a taxonomy-map property.
        return validateInlineXBRL(in, null);
       
    }

    /**
     * validates the inline XBRL document.
     * @param in Source of a inline XBRL document.
     * @param extTaxMap mapping of discoverable taxonomy set is a set up by ExtensionTaxonomyMap 
     * @return result of the inline XBRL validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public boolean validateInlineXBRL(Source in, Map extTaxMap) throws ValidationProcessException {
       
        // Null sources are rejected with a plain NullPointerException, not a
        // ValidationProcessException, so callers see it before any handler is called.
        if (in == null) throw new NullPointerException();
        
        // The result starts true, and each failing step can only turn it false. A run where no
        // validator reports a failure returns true.
        boolean result = true;
        
        try{

        	// gets the inline XBRL option
            FrameworkOption frameworkOption = option.getFrameworkOption();
            	
            // When stopFlag is 1, the downstream validators (dimension, EFM, FRIS and the rest)
            // are skipped after the inline/HMRC step.
            int stopFlag = 0; // * 0: continue, 1: stop

            // Re-applies the active handlers to every validator that exists now. Validators
            // created by setProperty after a handler setter last ran would otherwise not have
            // these handlers. Passing null selects the default handler.
            if(eHandler == null){
                setValidationProcessErrorHandler(null);
            }else{
                setValidationProcessErrorHandler(eHandler);
            }
            if(rHandler == null){
                setValidationResultHandler(null);
            }else{
                setValidationResultHandler(rHandler);
            }
            
            // validate the composition of inline XBRL or HMRC
            if(checkRunningInlineHMRC(frameworkOption)){
                

                // A new container is made for each call, so data converted in one run is not
                // carried into the next. initDataContainer also refreshes the entity resolver and
                // taxonomy cache from the current options.
                ValidationDataContainer container = new ValidationDataContainer();
                // The container starts as TYPE_INLINE holding the single source. The inline or
                // HMRC validator is expected to replace it with the Instance data it builds.
                initDataContainer(container, in, "TYPE_INLINE");
                
                // Receives the Instance or Instances that the inline or HMRC step left in the
                // container. The downstream validators in validateInline(Object, ...) read it.
                Instance[] inst = null; // Instanceの格納先

                // Single-inline mode tells later steps to feed HMRC Entity Identifier and
                // JointFiling with sources[0] as TYPE_INLINE, and to use the single-inline path
                // for custom validators.
                String vType = TYPE_VALI_SINL;
                // Tells setInlineErrorHandler which validator to name in the stop message: 0 for
                // inline, 1 for HMRC. The value -1 means no message is sent.
                int processFlag = -1; // * -1: none, 0: Inline, 1: HMRC
                
                // Inline XBRL or HMRCのバリデーションの有無をチェック
                
                // HMRCバリデーションの実行
                if(frameworkOption.getProperty("processHMRC").equals("yes")){
                	
                    // コンテナに単入力ソースをセットする
                	if(!container.getDataType().equals("TYPE_INLINE")) container.setData(in, "TYPE_INLINE");
                	
                    // HMRC takes precedence: when processHMRC is "yes", the inline validator is
                    // not run even if processInlineXBRL is also "yes". In that case only the
                    // warning below is sent. If HMRC cannot accept the container type, a fatal
                    // notice is sent and the run stops.
                    if(hmrcV.isAvailableInputType(container.getDataType())){

                        // The extension taxonomy map is handed to HMRC as a property only when the
                        // caller supplied one. A map from an earlier call stays set on the
                        // validator if this call passes null.
                        if(extTaxMap != null) hmrcV.setProperty("propertySettingTaxonomyMapHMRC", extTaxMap);

                    	// After HMRC validates, the container may hold a TYPE_INSTANCE. That
                    	// Instance is what the downstream validators will run against.
                    	if(validateHMRC(container, vType)){
                    		// On success with an Instance in the container, that Instance becomes
                    		// the sole element of inst, and result stays true.
                    		if(container.getDataType().equals("TYPE_INSTANCE")){
                    			inst = new Instance[1];
                    			inst[0] = (Instance) container.getData();
                    			
                    		}else{
                                // HMRC passed but left the container in some other type. The run
                                // is marked failed, and processFlag points the stop message at
                                // HMRC. Whether the run continues depends only on whether HMRC
                                // logged an error or fatal.
                                processFlag = 1;
                                result = false;
                                if(hmrcV.hasErrorOrFatal()){
                                    stopFlag = 1;

                                }else{
                                    inst = new Instance[1];
                                    inst[0] = (Instance) container.getData();
                                }
                            }
                    			
                    	}else{
                            // HMRC returned false. If it logged an error or fatal, stopFlag
                            // prevents all downstream validation. Otherwise the failure came from
                            // lesser findings, and the container data is still passed on as the
                            // Instance.
                            processFlag = 1;
                    		result = false;
                            if(hmrcV.hasErrorOrFatal()){
    	                		// エラーが発生した場合は、処理しない。
                                stopFlag = 1;

                            }else{
                                inst = new Instance[1];
                                inst[0] = (Instance) container.getData();
                            }
                            
                    	}

                    }else{
                    	// バリデーション対象外の場合は行わない。
                		setError(hmrcV, container);
                		// An unsupported input type for HMRC is treated as a stopping condition,
                		// so no downstream validator runs.
                		result = false;
                		stopFlag = 1;
                    }
                    
                    // InlineXBRLのオプションは無効だと警告
                    if(frameworkOption.getProperty("processInlineXBRL").equals("yes")){
                    	// Both inline and HMRC are enabled. This sends the inline validator a
                    	// message that the two settings conflict, because only HMRC ran.
                    	setProcessErrorMessage(inlineV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_IS_SET_INLINE_VALIDATOR_AND_HMRC_VALIDATOR);
                    }
                	
                }else if(frameworkOption.getProperty("processInlineXBRL").equals("yes")){

                    // コンテナに単入力ソースをセットする
                	if(!container.getDataType().equals("TYPE_INLINE")) container.setData(in, "TYPE_INLINE");

                    // A ValidationProcessException from the inline path is caught here and
                    // reported to the fatal handler instead of propagating. The run then stops
                    // with false.
                    try{

                        // The container is TYPE_INLINE at this point. An inline validator that
                        // cannot take that type leads to the fatal notice in the else branch.
                        if(inlineV.isAvailableInputType(container.getDataType())){

    						// Passes the caller's extension taxonomy map under the inline
    						// validator's property name, which differs from the HMRC property name
    						// used above.
    						if(extTaxMap != null) inlineV.setProperty("propertySettingTaxonomyMapInline", extTaxMap);
    						
                            // validateInline(container, ...) already sends exceptions thrown by
                            // the inline validator to the fatal handler. A false here can
                            // therefore mean either findings or an internal failure.
                            if(validateInline(container, vType)){
                                // The inline validator may leave either one Instance
                                // (TYPE_INSTANCE) or an array (TYPE_MULTI_INSTANCE). Both are
                                // normalised into the Instance[] used downstream.
                                if(container.getDataType().equals("TYPE_INSTANCE") ){
                                    inst = new Instance[1];
                                    inst[0] = (Instance) container.getData();
                                    
                                }else if(container.getDataType().equals("TYPE_MULTI_INSTANCE") ){
                                    inst = (Instance[]) container.getData();
                                    
                                }else{
                                    // Inline passed but the container holds neither Instance type.
                                    // The result is false, and processFlag 0 names the inline
                                    // validator if the run stops.
                                    processFlag = 0;
                                    result = false;
                                    if(inlineV.hasErrorOrFatal()){
                                        stopFlag = 1;

                                    }else if(container.getDataType().equals("TYPE_INSTANCE")){
                                        inst = new Instance[1];
                                        inst[0] = (Instance) container.getData();

                                    }else if(container.getDataType().equals("TYPE_MULTI_INSTANCE") ){
                                        inst = (Instance[]) container.getData();

                                    }
                                }
                            }else{
                                // The inline validator failed. Errors or fatals stop the run. With
                                // only lesser findings, the converted Instance data is kept so
                                // that downstream validators still run.
                                processFlag = 0;
                                result = false;
                                if(inlineV.hasErrorOrFatal()){
                                	
	                        		// エラーが発生した場合は、処理しない
                                    stopFlag = 1;
                                    
                                }else{
                                    if(container.getDataType().equals("TYPE_INSTANCE")){
                                        inst = new Instance[1];
                                        inst[0] = (Instance) container.getData();

                                    }else if(container.getDataType().equals("TYPE_MULTI_INSTANCE") ){
                                        inst = (Instance[]) container.getData();

                                    }
                                }
                                
                            }

                        }else{
                    		// Reports the unsupported input type to the fatal handler as a fatal
                    		// notice and marks the run failed.
                    		setError(inlineV, container);
                    		result = false;
                        }

                    }catch(ValidationProcessException e){
                    	try{
	                        // If the fatal handler itself throws, that exception is wrapped with
	                        // the handler-failure code and thrown out of the method.
	                        eHandler.fatalError(inlineV, e);
                    	}catch(Exception ex){
                    		throwProcessException(ex, inlineV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
                    	}
                        result = false;
                        stopFlag = 1;
                    }

                }
                
                // In the stop case, a message that inline or HMRC validation failed goes to the
                // validator chosen by processFlag, and the method returns false without running
                // any downstream validator.
                if(stopFlag != 0){
	        		// 処理しない
                	setInlineErrorHandler(processFlag);
                	return false;
                }
                	
                // Runs the downstream validators on the converted instances. It passes in the
                // current result so that an earlier failure is kept even if every later validator
                // passes.
                result = validateInline(in, inst, container, frameworkOption, vType, result);                
            }else{
                // checkRunningInlineHMRC has already sent a fatal notice saying that neither
                // inline nor HMRC is usable.
                result = false;
            }
        }catch(ValidationProcessException e){
            // Rethrown unchanged so that the generic catch below does not wrap it a second time as
            // INTERNAL_ERROR.
            throw e;
            
        }catch(Exception e){
            // Any other exception, such as a cast failure on container data, becomes a fatal
            // INTERNAL_ERROR. throwProcessException always throws, so the return below is reached
            // only when the try completes normally.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }

    /**
     * notifies that the inline XBRL or HMRC validation failed.
     * @param processFlag 0: inline XBRL validator, 1: HMRC validator, otherwise nothing is notified.
     * @throws ValidationProcessException If the handler failed,
     *         this exception is created and the property of this exception is notified.
     */
    private void setInlineErrorHandler(int processFlag) throws ValidationProcessException{
    	// The message takes no arguments, so its text is the same whether the inline or the HMRC
    	// validator receives it.
    	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_INLINE_XBRL_OR_HMRC_VALIDATION_IS_FAILED_WHEN_INLINE_XBRL_VALIDATION_IS_RUNNING, new Object[]{});
    	// Only flags 0 and 1 produce a message. With -1, for example when HMRC's input type was
    	// rejected, setInlineErrorHandler sends nothing.
    	if(processFlag == 0){
    		try{
    			// A handler failure while sending this message is wrapped and thrown, which ends
    			// the calling validation with an exception instead of false.
    			eHandler.message(inlineV, message);
        	}catch(Exception ex){
        		throwProcessException(ex, inlineV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
        	}
    	}else if(processFlag == 1){
    		try{
    			eHandler.message(hmrcV, message);
        	}catch(Exception ex){
        		throwProcessException(ex, hmrcV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
            }
    	}
    }
  
    
    /**
     * executes the inline XBRL validation.
     * @param in Source of a series of inline XBRL documents.
     * @return result of the inline XBRL validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public boolean validateInlineXBRL(Source[] in) throws ValidationProcessException {
       
        // A null array is rejected here. An array containing nulls is not checked at this point.
        if (in == null) throw new NullPointerException();
 
        // Delegates with no extension-taxonomy map, the same as the single-source overload.
        return validateInlineXBRL(in, null);
       
    }

    /**
     * validates the inline XBRL document.
     * @param in Source of a inline XBRL document.
     * @param extTaxMap mapping of discoverable taxonomy set is a set up by ExtensionTaxonomyMap 
     * @return result of the inline XBRL validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public boolean validateInlineXBRL(Source[] in, Map extTaxMap) throws ValidationProcessException {
       
        // Only the array reference is checked. The option is read before the try, so a failure
        // there would propagate without the INTERNAL_ERROR wrapping.
        if (in == null) throw new NullPointerException();

        // gets the inline XBRL option
        FrameworkOption frameworkOption = option.getFrameworkOption();

        // The result starts true and is only ever lowered, the same as in the single-source
        // overload.
        boolean result = true;
        int stopFlag = 0; // * 0: continue, 1: stop
        
        // Everything from handler propagation to downstream validation sits inside this try, so
        // non-framework exceptions come out as INTERNAL_ERROR.
        try{

            // Re-pushes the active handlers to every validator currently present, so that
            // validators created after the last handler setter call use them too.
            if(eHandler == null){
                setValidationProcessErrorHandler(null);
            }else{
                setValidationProcessErrorHandler(eHandler);
            }
            if(rHandler == null){
                setValidationResultHandler(null);
            }else{
                setValidationResultHandler(rHandler);
            }
            
            // validate the composition of inline XBRL or HMRC
            if(checkRunningInlineHMRC(frameworkOption)){
            	
                ValidationDataContainer container = new ValidationDataContainer();
                // A one-element array is stored in the container exactly like the single-source
                // overload, as TYPE_INLINE. Longer arrays are stored as TYPE_MULTI_INLINE.
                if(in.length == 1){
                	initDataContainer(container, in[0], "TYPE_INLINE");

                }else{
                	initDataContainer(container, in, "TYPE_MULTI_INLINE");
                }
                
                Instance[] inst = null; // Instanceの格納先

                // Multi-inline mode is used even for a one-element array. As a result, HMRC Entity
                // Identifier and JointFiling later receive the whole array as TYPE_MULTI_INLINE,
                // and custom validators go through the multi-inline path.
                String vType = TYPE_VALI_MINL;
                int processFlag = -1; // * -1: none, 0: Inline, 1: HMRC
                
                // Inline XBRL or HMRCのバリデーションの有無をチェック
                
                // HMRCバリデーションの実行
                if(frameworkOption.getProperty("processHMRC").equals("yes")){
                	
                    // コンテナに単入力ソースをセットする
                	if(!container.getDataType().equals("TYPE_INLINE")) container.setData(in[0], "TYPE_INLINE");
                	
                	// The line above resets the container to in[0] alone. For several sources,
                	// only the first one reaches the HMRC validator.
                	if(hmrcV.isAvailableInputType(container.getDataType())){
	                	
                		// Unlike the inline branch, a ValidationProcessException from HMRC is
                		// rethrown here, not reported. It leaves through the outer catch
                		// unchanged.
                		try{
                            // The extension taxonomy map is set only when one was supplied.
                            // Otherwise any map set on the HMRC validator earlier stays in place.
                            if(extTaxMap != null) hmrcV.setProperty("propertySettingTaxonomyMapHMRC", extTaxMap);

                			// A true result with a TYPE_INSTANCE container gives a one-element
                			// inst array for the downstream validators.
                			if(validateHMRC(container, vType)){
	                			if(container.getDataType().equals("TYPE_INSTANCE")){
	                    			inst = new Instance[1];
	                    			inst[0] = (Instance) container.getData();
	                    			
	                    		}else{
	                    			// HMRC passed without producing an Instance. The result is
	                    			// false, and the run stops if HMRC logged an error or fatal.
	                    			processFlag = 1;
	                    			result = false;
	                    			if(hmrcV.hasErrorOrFatal()){
	                    				stopFlag = 1;

	                    			}else if(container.getDataType().equals("TYPE_INSTANCE")){
	                    				inst = new Instance[1];
	                    				inst[0] = (Instance) container.getData();
	                    			}
	                            }
	                			
	                		}else{
	                			// On an HMRC failure, errors or fatals stop the run. Otherwise the
	                			// Instance is taken only if the container actually holds
	                			// TYPE_INSTANCE.
	                			processFlag = 1;
	                			result = false;
	                            if(hmrcV.hasErrorOrFatal()){
			                		// エラーが発生した場合は、処理しない。
	                                stopFlag = 1;
	                                
	                            }else{
	                                if(container.getDataType().equals("TYPE_INSTANCE")){
	                                    inst = new Instance[1];
	                                    inst[0] = (Instance) container.getData();
	                                    
	                                }
	                            }
	                		}
	                		
                		}catch(ValidationProcessException e){
                			throw e;
                		}

                    }else{
                    	// バリデーション対象外の場合は行わない。
                    	result = false;
                		// An unsupported input type for HMRC stops the run. The fatal notice is
                		// sent only after the stop flags are set.
                		stopFlag = 1;
                		setError(hmrcV, container);
                    }

                    // InlineXBRLのオプションは無効だと警告
                    if(frameworkOption.getProperty("processInlineXBRL").equals("yes")){
                    	// Warns the inline validator that both inline and HMRC are on and that
                    	// only HMRC ran.
                    	setProcessErrorMessage(inlineV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_IS_SET_INLINE_VALIDATOR_AND_HMRC_VALIDATOR);
                    }
                    
                }else if(frameworkOption.getProperty("processInlineXBRL").equals("yes")){

                    // マルチインラインXBRLのコンテナセット
                	if(!container.getDataType().equals("TYPE_MULTI_INLINE")) container.setData(in, "TYPE_MULTI_INLINE");
                	
                    // Exceptions from the inline path are sent to the fatal handler, and the run
                    // is stopped instead of rethrowing them.
                    try{
                        // The line above ensures the container holds the whole source array as
                        // TYPE_MULTI_INLINE, even when it was initialised as TYPE_INLINE for a
                        // single source.
                        if(inlineV.isAvailableInputType(container.getDataType())){
                            
                            // Hands the extension taxonomy map to the inline validator under its
                            // own property name.
                            if(extTaxMap != null) inlineV.setProperty("propertySettingTaxonomyMapInline", extTaxMap);

                            // The inline validator may leave one Instance or an array of them.
                            // Each form is stored into inst for the downstream steps.
                            if(validateInline(container, vType)){
                                if(container.getDataType().equals("TYPE_INSTANCE")){
                                    inst = new Instance[1];                                    
                                    inst[0] = (Instance) container.getData();
                                    
                                }else if(container.getDataType().equals("TYPE_MULTI_INSTANCE") ){
                                    inst = (Instance[]) container.getData();

                                }else{
                                    // Inline passed but left neither Instance type. The result is
                                    // false, and the run stops only on logged errors or fatals.
                                    result = false;
                                    processFlag = 0;
                                    if(inlineV.hasErrorOrFatal()){
                                        stopFlag = 1;

                                    }else if(container.getDataType().equals("TYPE_INSTANCE")){
                                        inst = new Instance[1];
                                        inst[0] = (Instance) container.getData();

                                    }else if(container.getDataType().equals("TYPE_MULTI_INSTANCE") ){
                                        inst = (Instance[]) container.getData();

                                    }
                                }
                            }else{
                                // Inline failed. Errors or fatals stop the run. Otherwise whatever
                                // Instance data exists continues downstream.
                                result = false;
                                processFlag = 0;
                                if(inlineV.hasErrorOrFatal()){
		                    		// エラーが発生した場合は、処理しない
                                    stopFlag = 1;

                                }else{
                                    if(container.getDataType().equals("TYPE_INSTANCE")){
                                        inst = new Instance[1];
                                        inst[0] = (Instance) container.getData();
                                        
                                    }else if(container.getDataType().equals("TYPE_MULTI_INSTANCE") ){
                                        inst = (Instance[]) container.getData();

                                    }
                                }
                                
                            }
                            
                        }else{
                            // Unlike the single-source overload, an unsupported input type here
                            // also stops the run, and processFlag names the inline validator in
                            // the stop message.
                            processFlag = 0;
                            result = false;
                    		stopFlag = 1;
                        	
                    		setError(inlineV, container);
                        }

                    }catch(ValidationProcessException e){
                    	try{
                    		// A handler that throws turns into a thrown ValidationProcessException
                    		// with the handler-failure code. Otherwise the run stops with false.
                    		eHandler.fatalError(inlineV, e);
                    	}catch(Exception ex){
                    		throwProcessException(ex, inlineV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
                    	}
                    	// The stop message in the stop block below names the inline validator.
                    	processFlag = 0;
                    	stopFlag = 1;
                        result = false;
                    }
                
                }
                
                // In the stop case, one failure message is sent to the selected validator, and the
                // method returns false before any downstream validation.
                if(stopFlag != 0){
	        		// 処理しない
                	setInlineErrorHandler(processFlag);
                	return false;
                }
                	
                // validate inline XBRL
                result = validateInline(in, inst, container, frameworkOption, vType, result);

            }else{
                // The composition check failed and has already reported a fatal notice. No
                // validator runs.
                result = false;
            }
        }catch(ValidationProcessException e){
            // Already in framework form, so it is passed through unchanged.
            throw e;
            
        }catch(Exception e){
            // Any other exception becomes a fatal INTERNAL_ERROR. This call always throws.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }
    

    /**
     * executes the non-inline XBRL validation.
     * @param in Source of a non inline-XBRL document.
     * @return result of the instance validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */            
    public boolean validateInstance(Source in) throws ValidationProcessException{
       
        // A null source is rejected with NullPointerException before any handler or option is
        // touched.
        if(in == null) throw new NullPointerException();

        // gets the non-inline XBRL option
        FrameworkOption frameworkOption = option.getFrameworkOption();
        
        // Starts true and is lowered by each validator that fails or cannot accept its input.
        boolean result = true;
        try{
            
        	// processFlag stays 0, so the Spec 2.1 block below always runs whenever
        	// checkRunningSpec21 passes.
        	int processFlag = 0;
        	
            // Instance mode selects the instance-specific fatal code in checkRunningSpec21 and is
            // what each validator is told as its calling type.
            String vType = TYPE_VALI_INS;

            // Re-pushes the active handlers to every validator present now, including ones created
            // since the last handler setter call.
            if(eHandler == null){
                setValidationProcessErrorHandler(null);
            }else{
                setValidationProcessErrorHandler(eHandler);
            }
            if(rHandler == null){
                setValidationResultHandler(null);
            }else{
                setValidationResultHandler(rHandler);
            }
            
            // Spec21バリデーションが実行されているか?
            if(checkRunningSpec21(frameworkOption, vType)){
                // A new container per run, filled with the current entity resolver, taxonomy cache
                // resolver and message model.
                ValidationDataContainer container = new ValidationDataContainer();
                // The raw source is stored as TYPE_SOURCE. Spec 2.1 is expected to turn it into a
                // TYPE_INSTANCE.
                initDataContainer(container, in, "TYPE_SOURCE");

                // These hold the Instance built by Spec 2.1 and the DimensionalInstance built by
                // the dimension validator. Later validators receive them by resetting the
                // container.
                Instance inst = null;
                DimensionalInstance dInst = null;
                
                // InlineXBRLが使用されている場合は警告     
                if(frameworkOption.getProperty("processInlineXBRL").equals("yes")){
                    // Inline validation does not apply to plain instances. The inline validator,
                    // if it exists, only receives a not-run message.
                    if(inlineV != null) setProcessErrorMessage(inlineV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }
                
                // Spec21バリデーションで入力ソースからインスタンスが生成される
                if(processFlag == 0){
                	// Spec 2.1 parses the source. If it accepts the input, the container may
                	// afterwards hold the parsed Instance.
                	if(specV.isAvailableInputType(container.getDataType())){
                        boolean sFlag = validateSpec21(container, vType);
                    	// inst is set only when parsing produced a TYPE_INSTANCE. Otherwise it
                    	// stays null for the later container resets.
                    	if(container.getDataType().equals("TYPE_INSTANCE")){
                    		inst = (Instance) container.getData();

                    	}
                        if(!sFlag) result = false;

                	}else{
                		// An unsupported input type for Spec 2.1 is reported as a fatal notice,
                		// and the result becomes false.
                		result = false;
                		setError(specV, container);
                	}
                }
                
                // Spec21バリデーションのエラー発生チェック
                if(specV.hasErrorOrFatal()){
                	// Any Spec 2.1 error or fatal ends the run here with false, after one failure
                	// message. None of the later validators are called.
                	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPEC21_VALIDATION_IS_FAILED_WHEN_INSTANCE_VALIDATION_IS_RUNNING, new Object[]{});
                	try{
	                	eHandler.message(specV,message);
                	}catch(Exception e){
                        throwProcessException(e, specV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);	

                	}
                	return false;
                }

                // Dimensionバリデーション
                if(frameworkOption.getProperty("processDimension").equals("yes")){
                	// The dimension validator works on the container as Spec 2.1 left it, normally
                	// the TYPE_INSTANCE.
                	if(dimV.isAvailableInputType(container.getDataType())){
                        boolean dFlag = validateDimension(container, vType);

                    	// A successful dimensional conversion leaves a TYPE_DIMENSIONAL_INSTANCE,
                    	// which is kept for the UK guide and custom validators.
                    	if(container.getDataType().equals("TYPE_DIMENSIONAL_INSTANCE")){
                    		dInst = (DimensionalInstance) container.getData();

                    	}if(!dFlag) result = false;

                	}else{
                		// An unsupported input type is a fatal notice, but the run continues to
                		// the error check below.
                		result = false;
                		setError(dimV, container);
                	}
                }
                
                // Dimensionバリデーションのエラー発生チェック
                if(dimV != null && dimV.hasErrorOrFatal()){
                	// The null guard lets this check run when no dimension validator was created.
                	// Dimension errors or fatals end the run with false.
                	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_DIMENSION_VALIDATION_IS_FAILED, new Object[]{});
                	try{
	                	eHandler.message(dimV,message);
                	}catch(Exception e){
                        throwProcessException(e, dimV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);	
                	}
                	return false;
                }

                // EFMバリデーション
                if(frameworkOption.getProperty("processEFM").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");
                	// The line above switches the container back to the Spec 2.1 Instance when the
                	// dimension step left a DimensionalInstance. EFM, FRIS, FRTA, Formula and
                	// Query therefore all receive TYPE_INSTANCE.
                	if(efmV.isAvailableInputType(container.getDataType())){
                        boolean eFlag = validateEFM(container, vType);

                        if(!eFlag) result = false;

                	}else{
                		result = false;
                		// A type mismatch here lowers the result and sends a fatal notice, but
                		// unlike Spec 2.1 or dimension failures it does not end the run.
                		setError(efmV, container);
                	}
                }
                
                // FRISバリデーション
                if(frameworkOption.getProperty("processFRIS").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

                	// FRIS runs on the same Instance that EFM saw. Its failure only lowers the
                	// result.
                	if(frisV.isAvailableInputType(container.getDataType())){
                        boolean rFlag = validateFris(container, vType);
                	
                        if(!rFlag) result = false;

                	}else{
                		result = false;
                		setError(frisV, container);
                	}
                }

                // FRTAバリデーション
                if(frameworkOption.getProperty("processFRTA").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

                	// FRTA receives the same Instance. A false result or an unsupported type
                	// lowers the result without stopping the run.
                	if(frtaV.isAvailableInputType(container.getDataType())){
                        boolean aFlag = validateFrta(container, vType);

                        if(!aFlag) result = false;

                	}else{
                		result = false;
                		setError(frtaV, container);
                	}
                }
                
                // Formulaバリデーション
                if(frameworkOption.getProperty("processFormula").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

                	// Formula validation receives the Instance. A false result or an unsupported
                	// type lowers the result without stopping the run.
                	if(forV.isAvailableInputType(container.getDataType())){
                        boolean fFlag = validateFormula(container, vType);
                	
                        if(!fFlag) result = false;

                	}else{
                    	result = false;
                		setError(forV, container);
                	}
                }

                // Queryバリデーション
                if(frameworkOption.getProperty("processQuery").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

                	// Query validation receives the Instance. validateQuery returns true when no
                	// query information has been configured.
                	if(queryV.isAvailableInputType(container.getDataType())){
                        boolean qFlag = validateQuery(container, vType);
                	
                        if(!qFlag) result = false;

                	}else{
                		result = false;
                		setError(queryV, container);
                	}
                }


                // HMRC Validatorが有効な場合
                if(frameworkOption.getProperty("processHMRC").equals("yes")){
                    // The HMRC validators apply only to inline input. For an instance they only
                    // receive a not-run message, and the result is unchanged.
                    setProcessErrorMessage(hmrcV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }          
                
                // HMRC Entity Identifier Validatorが有効な場合
                if(frameworkOption.getProperty("processHMRCEntityIdentifier").equals("yes")){
                    // The Entity Identifier validator is not run for instances; only a not-run
                    // message is sent.
                    setProcessErrorMessage(hmrcEIV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }          
                // HMRC JointFiling Validatorが有効な場合
                if(frameworkOption.getProperty("processHMRCJointFiling").equals("yes")){
                    // The JointFiling validator is not run for instances; only a not-run message
                    // is sent.
                    setProcessErrorMessage(hmrcJFV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }          
                
	            // UKガイドバリデーションが有効な場合
	            if(frameworkOption.getProperty("processUKGuide").equals("yes")){
	            	// すでにDimensionalInstanceを生成していたら引き継ぐ
            		if(!container.getDataType().equals("TYPE_DIMENSIONAL_INSTANCE")){
            			// The UK guide validator needs a DimensionalInstance, which exists only if
            			// the dimension validator ran and converted the data. Without one, a
            			// not-run message is sent, but the type check below still runs against
            			// whatever the container holds.
            			if(dInst != null){
                			container.setData(dInst, "TYPE_DIMENSIONAL_INSTANCE");
            				
            			}else{
        					setProcessErrorMessage(ukV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            			}
            		}
	            	// If the UK guide validator cannot take the current type, it is skipped.
	            	// Unlike the other validators here, no fatal notice is sent in that case.
	            	if(ukV.isAvailableInputType(container.getDataType())){
	                    boolean uFlag = validateUK(container, vType);
	            	
	                    if(!uFlag) result = false;

	            	}
	            }               

                // custom validator
                if (customVList.size() > 0) {
                    // Custom validators get the original source, the Spec 2.1 Instance and the
                    // DimensionalInstance, and each is converted to a form it accepts. The
                    // multi-instance arrays are null in instance mode.
                    if(!validateSingleInlineOrInstanceCustomizeValidator(container, in, inst, null, dInst, null)) result = false;
                } 
                
            }else{
                // checkRunningSpec21 has already sent a fatal notice because Spec 2.1 is missing
                // or turned off.
                result = false;
            }
            
        }catch(ValidationProcessException e){
            // Rethrown unchanged so that the generic catch below does not wrap it as
            // INTERNAL_ERROR.
            throw e;        	
        }catch(Exception e){
            // Unexpected exceptions become a fatal INTERNAL_ERROR. throwProcessException always
            // throws.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }

    /**
     * executes the non-inline XBRL validation.
     * @param in Instance of a non inline-XBRL document.
     * @return result of the instance validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */            
    public boolean validateInstance(Instance in) throws ValidationProcessException{
       
        // A null Instance is rejected before any option or handler is used.
        if(in == null) throw new NullPointerException();

        // gets the non-inline XBRL option
        FrameworkOption frameworkOption = option.getFrameworkOption();
        
        // Starts true. Each validator failure or input mismatch below can only lower it.
        boolean result = true;
        try{

            // Uses the same instance mode as the Source overload, so the same fatal code and
            // calling type apply.
            String vType = TYPE_VALI_INS;
                  
            // Re-pushes the active handlers to every validator that exists now.
            if(eHandler == null){
                setValidationProcessErrorHandler(null);
            }else{
                setValidationProcessErrorHandler(eHandler);
            }
            if(rHandler == null){
                setValidationResultHandler(null);
            }else{
                setValidationResultHandler(rHandler);
            }
            
            // Spec21バリデーションが実行されているか?
            if(checkRunningSpec21(frameworkOption, vType)){
            	// Fixed at 0, so the Spec 2.1 block always runs once the gate has passed.
            	int processFlag = 0;
            	
                ValidationDataContainer container = new ValidationDataContainer();
                // The given Instance goes straight into the container as TYPE_INSTANCE. Spec 2.1
                // validates it without a parsing step.
                initDataContainer(container, in, "TYPE_INSTANCE");

                // Collects the Instance left by Spec 2.1 and the DimensionalInstance from the
                // dimension step, for the later container resets.
                Instance inst = null;
                DimensionalInstance dInst = null;
                
                // InlineXBRLが使用されている場合は警告     
                if(frameworkOption.getProperty("processInlineXBRL").equals("yes")){
                    // The inline validator is only told that it was not run, and only if it
                    // exists.
                    if(inlineV != null) setProcessErrorMessage(inlineV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }

                // Spec21バリデーションで入力ソースからインスタンスが生成される
                if(processFlag == 0){
                	// Spec 2.1 must accept TYPE_INSTANCE. Otherwise a fatal notice is sent and the
                	// result is false.
                	if(specV.isAvailableInputType(container.getDataType())){
                        // validateSpec21 brackets the validation with start and end messages to
                        // the process handler.
                        boolean sFlag = validateSpec21(container, vType);
                    	if(container.getDataType().equals("TYPE_INSTANCE")){
                    		// The container's Instance, possibly replaced by Spec 2.1, becomes
                    		// inst for the later validators.
                    		inst = (Instance) container.getData();

                    	}
                        if(!sFlag) result = false;

                	}else{
                		// On an input type mismatch, the result becomes false and a fatal notice
                		// goes to the process handler.
                		result = false;
	                	setError(specV, container);
	                }
                }
                
                // Spec21バリデーションのエラー発生チェック
                if(specV.hasErrorOrFatal()){
                	// Spec 2.1 errors or fatals stop the run after one failure message, and no
                	// later validator is called.
                	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPEC21_VALIDATION_IS_FAILED_WHEN_INSTANCE_VALIDATION_IS_RUNNING, new Object[]{});
                	try{
	                	eHandler.message(specV,message);
                	}catch(Exception e){
                        throwProcessException(e, specV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);	
                	}
                	return false;
                }
                
                // Dimensionバリデーション
                if(frameworkOption.getProperty("processDimension").equals("yes")){
                	// The dimension validator starts from the container as Spec 2.1 left it.
                	if(dimV.isAvailableInputType(container.getDataType())){
                        boolean dFlag = validateDimension(container, vType);

                    	if(container.getDataType().equals("TYPE_DIMENSIONAL_INSTANCE")){
                    		// Kept only when the dimensional conversion actually happened.
                    		dInst = (DimensionalInstance) container.getData();

                    	}                		
                        if(!dFlag) result = false;

                	}else{
                		// On an input type mismatch, the result becomes false and a fatal notice
                		// goes to the process handler.
                		result = false;
                		setError(dimV, container);
                	}
                }                

                // Dimensionバリデーションのエラー発生チェック
                if(dimV != null && dimV.hasErrorOrFatal()){
                	// Dimension errors or fatals end the run with false. The null guard covers the
                	// case where no dimension validator exists.
                	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_DIMENSION_VALIDATION_IS_FAILED, new Object[]{});
                	try{
	                	eHandler.message(dimV,message);
                	}catch(Exception e){
                        throwProcessException(e, dimV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);	
                	}
                	return false;
                }

                // EFMバリデーション
                if(frameworkOption.getProperty("processEFM").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");
                	// The container is first switched back to the Instance, because the dimension
                	// step may have replaced it with a DimensionalInstance.
                	if(efmV.isAvailableInputType(container.getDataType())){
                        boolean eFlag = validateEFM(container, vType);
                	
                        if(!eFlag) result = false;

                	}else{
                		// On an input type mismatch, the result becomes false and a fatal notice
                		// is sent, but the run continues.
                		result = false;
                		setError(efmV, container);
                	}
                }
                
                // FRISバリデーション
                if(frameworkOption.getProperty("processFRIS").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

                	// FRIS receives the same Instance as EFM.
                	if(frisV.isAvailableInputType(container.getDataType())){
                        boolean rFlag = validateFris(container, vType);
                	
                        if(!rFlag) result = false;

                	}else{
                		// On an input type mismatch, the result becomes false and a fatal notice
                		// is sent, but the run continues.
                		result = false;
                		setError(frisV, container);
                	}
                }

                // FRTAバリデーション
                if(frameworkOption.getProperty("processFRTA").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");
                	
                	// FRTA receives the same Instance.
                	if(frtaV.isAvailableInputType(container.getDataType())){
                        boolean aFlag = validateFrta(container, vType);

                        if(!aFlag) result = false;

                	}else{
                		// On an input type mismatch, the result becomes false and a fatal notice
                		// is sent, but the run continues.
                		result = false;
                		setError(frtaV, container);
                	}
                }
                
                // Formulaバリデーション
                if(frameworkOption.getProperty("processFormula").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

                	// Formula receives the same Instance.
                	if(forV.isAvailableInputType(container.getDataType())){
                        boolean fFlag = validateFormula(container, vType);

                        if(!fFlag) result = false;

                	}else{
                		// On an input type mismatch, the result becomes false and a fatal notice
                		// is sent, but the run continues.
                		result = false;
                		setError(forV, container);
                	}
                }

                // Queryバリデーション
                if(frameworkOption.getProperty("processQuery").equals("yes")){
                	// すでにInstanceを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

                	// Query validation receives the Instance. With no query information configured
                	// it passes.
                	if(queryV.isAvailableInputType(container.getDataType())){
                        boolean qFlag = validateQuery(container, vType);
                	
                        if(!qFlag) result = false;

                	}else{
                		// On an input type mismatch, the result becomes false and a fatal notice
                		// is sent, but the run continues.
                		result = false;
                		setError(queryV, container);
                	}
                }

                // HMRC Validatorが有効な場合
                if(frameworkOption.getProperty("processHMRC").equals("yes")){
                    // HMRC applies only to inline input, so it only receives a not-run message
                    // here.
                    setProcessErrorMessage(hmrcV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }          
                
                // HMRC Entity Identifier Validatorが有効な場合
                if(frameworkOption.getProperty("processHMRCEntityIdentifier").equals("yes")){
                    // The Entity Identifier validator is not run for instances; only a not-run
                    // message is sent.
                    setProcessErrorMessage(hmrcEIV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }          
                // HMRC JointFiling Validatorが有効な場合
                if(frameworkOption.getProperty("processHMRCJointFiling").equals("yes")){
                    // The JointFiling validator is not run for instances; only a not-run message
                    // is sent.
                    setProcessErrorMessage(hmrcJFV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                }          
                		
	            // UKガイドバリデーションが有効な場合
	            if(frameworkOption.getProperty("processUKGuide").equals("yes")){
	            	// すでにDimensionalInstanceを生成していたら引き継ぐ
            		if(!container.getDataType().equals("TYPE_DIMENSIONAL_INSTANCE")){
            			// The UK guide validator can only use a DimensionalInstance from the
            			// dimension step. Without one, it receives a not-run message.
            			if(dInst != null){
                			container.setData(dInst, "TYPE_DIMENSIONAL_INSTANCE");

            			}else{
            				setProcessErrorMessage(ukV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            				
            			}
            		}
	            	// A type the UK guide validator cannot take is skipped without a fatal notice.
	            	if(ukV.isAvailableInputType(container.getDataType())){
	                    boolean uFlag = validateUK(container, vType);
	                	
	                    if(!uFlag) result = false;

	            	}
	            }               
	            
                // custom validator
                if (customVList.size() > 0) {
                    // The source is null here because only an Instance was supplied. A custom
                    // validator that accepts only TYPE_SOURCE therefore gets a not-run message and
                    // a fatal notice.
                    if(!validateSingleInlineOrInstanceCustomizeValidator(container, null, inst, null, dInst, null)) result = false;
                } 	

            }else{
                // checkRunningSpec21 has already sent a fatal notice, and the run returns false.
                result = false;
            }
        }catch(ValidationProcessException e){
            // Rethrown unchanged so that the generic catch below does not wrap it again.
            throw e;
            
        }catch(Exception e){
            // Other exceptions become a fatal INTERNAL_ERROR. throwProcessException always throws.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }

    /**
     * executes the taxonomy validation.
     * @param in Source of a taxonomy.
     * @return result of the taxonomy validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */           
    public boolean validateTaxonomy(Source in) throws ValidationProcessException{
       
        // A null source is rejected before any container is built.
        if(in == null) throw new NullPointerException();

        // Returned as is if validateTax is not reached, for example because initDataContainer
        // threw.
        boolean result = true;
        try{
            // No TaxonomySet exists yet. Spec 2.1 inside validateTax is expected to produce one
            // from the source.
            TaxonomySet t = null;

            // Single-taxonomy mode lets validateTax choose the single-taxonomy custom dispatch.
            String vType = TYPE_VALI_TAX;
                        
            // A new container per call, filled with the current resolvers and message model.
            ValidationDataContainer container = new ValidationDataContainer();
            // The raw source is stored as TYPE_SOURCE for Spec 2.1 to load.
            initDataContainer(container, in, "TYPE_SOURCE");
            
            // validate taxonomy
            result = validateTax(in, container, t, vType);
        	            
        }catch(ValidationProcessException e){
            // Already in framework form, so it is passed through unchanged.
            throw e;
            
        }catch(Exception e){
            // Other exceptions become a fatal INTERNAL_ERROR. throwProcessException always throws.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }

    /**
     * executes the taxonomy validation.
     * @param mt Source of a taxonomy.
     * @return result of the taxonomy validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */           
    public boolean validateTaxonomy(Source[] mt) throws ValidationProcessException{
       
        // The array reference must be non-null. Its elements are not checked here.
        if(mt == null) throw new NullPointerException();

        // Returned as is if validateTax is not reached.
        boolean result = true;
        try{
            // The TaxonomySet starts null and is filled in by Spec 2.1 inside validateTax.
            TaxonomySet t = null;

            // Multi-taxonomy mode makes validateTax pass the source array to the multi-taxonomy
            // custom dispatch.
            String vType = TYPE_VALI_MTAX;
                        
            // A new container per call, filled with the current resolvers and message model.
            ValidationDataContainer container = new ValidationDataContainer();
            // The whole array is stored as TYPE_MULTI_SOURCE.
            initDataContainer(container, mt, "TYPE_MULTI_SOURCE");
            
            // validate taxonomy
            result = validateTax(mt, container, t, vType);
        	            
        }catch(ValidationProcessException e){
            // Rethrown unchanged.
            throw e;
            
        }catch(Exception e){
            // Other exceptions become a fatal INTERNAL_ERROR. throwProcessException always throws.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }

    /**
     * executes the taxonomy validation.
     * @param mt Source of a family of taxonomies.
     * @param sm Source of a schema module.
     * @return result of the taxonomy validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */           
    public boolean validateTaxonomy(Source[] mt, Source[] sm) throws ValidationProcessException{
       
        // Both arrays must be non-null. Either one missing raises NullPointerException at once.
        if(mt == null || sm == null) throw new NullPointerException();

        // Returned as is if validateTax is not reached.
        boolean result = true;
        try{
            // Spec 2.1 is expected to supply the TaxonomySet.
            TaxonomySet t = null;

            // The XL mode only affects which custom-validator dispatch validateTax uses.
            String vType = TYPE_VALI_XLTAX;
                        
            // A new container per call, filled with the current resolvers and message model.
            ValidationDataContainer container = new ValidationDataContainer();
            // Both arrays are packed into one Object[] as {mt, sm} and stored as
            // TYPE_MULTI_SOURCE. That is the same type tag as the plain multi-taxonomy case, so
            // validators can tell the two apart only by the array's contents.
            Object[] obj = {mt, sm};
            initDataContainer(container, obj, "TYPE_MULTI_SOURCE");
            
            // validate taxonomy
            result = validateTax(obj, container, t, vType);
        	            
        }catch(ValidationProcessException e){
            // Rethrown unchanged.
            throw e;
            
        }catch(Exception e){
            // Other exceptions become a fatal INTERNAL_ERROR. throwProcessException always throws.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }

    /**
     * executes the taxonomy validation.
     * @param in TaxonomySet of a taxonomy.
     * @return result of the taxonomy validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */           
    public boolean validateTaxonomy(TaxonomySet in) throws ValidationProcessException{
       
        // A null TaxonomySet is rejected before any container is built.
        if(in == null) throw new NullPointerException();

        // Returned as is if validateTax is not reached.
        boolean result = true;
        try{
            // The local TaxonomySet passed to validateTax is null even here. The given set reaches
            // Spec 2.1 through the container instead.
            TaxonomySet t = null;

            // Single-taxonomy mode.
            String vType = TYPE_VALI_TAX;
                        
            // A new container per call, filled with the current resolvers and message model.
            ValidationDataContainer container = new ValidationDataContainer();
            // The supplied set is stored directly as TYPE_TAXONOMY, so Spec 2.1 validates it
            // without loading.
            initDataContainer(container, in, "TYPE_TAXONOMY");
            
            // validate taxonomy
            result = validateTax(in, container, t, vType);
            
        }catch(ValidationProcessException e){
            // Rethrown unchanged.
            throw e;
            
        }catch(Exception e){
            // Other exceptions become a fatal INTERNAL_ERROR. throwProcessException always throws.
            throwProcessException(e, null, ValidationProcessException.INTERNAL_ERROR);
        }
        
        return result;
    }

    /**
     * gets the property.
     * @param name name of the target property.
     * @return property. 
     * @throws ValidationProcessException If setting failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public Object getProperty(String name) throws ValidationProcessException{
       
        // A null name raises NullPointerException. Unknown names return null instead.
        if (name == null) throw new NullPointerException();
 
        // gets the framework option
        if(name.equals("get_validation_framework_option")) return option;
        
        // gets the custom validator list
        if(name.equals("GetOfCustomValidationList")) return customVList;
        
        // Stays null for names that are unknown, or that belong to a validator which has not been
        // created.
        Object prop = null;

        // Option entries come back as an Object[] pair of {owning validator name, value}. The
        // value is returned only if checkGettingPropObject finds that owner present.
        if(option.isFieldName(name)){
        	// optionのgetter
            Object[] propA = (Object[]) option.getPropertyFromFieldName(name);
            // For example, a FRIS option read before setProperty("FRIS", "on") yields null,
            // because frisV is still null.
            if(checkGettingPropObject(propA)){
            	// Element 1 of the pair is the property value.
            	prop = propA[1];
            }
        }else if(hasPropertyOfCustomValidator(name)){
            // customのgetter
        	prop = getPropertyOfCustomValidator(name);
        	
        }else{
            // optionのgetter
            Object[] propB = (Object[]) option.getProperty(name);
            // option.getProperty may return null for unknown names. The same owner check then
            // decides whether the value is exposed.
            if(propB != null && checkGettingPropObject(propB)){
                prop = propB[1];
            }  
        }  
        // Returns null for unknown names or names of absent validators, so null does not tell the
        // caller which case applied.
        return prop;
    }
     
    /**
     * sets the property of this class.
     * @param name name of the target property.
     * @param obj value for the target property or the value of a built-in validator.
     * @throws ValidationProcessException If setting failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public void setProperty(String name, Object obj) throws ValidationProcessException{
        
        // Null values are not allowed, so no property can be cleared by setting it to null.
        if(name == null || obj == null){
            throw new NullPointerException();
        }

        // ValidatorFactory
        ValidatorFactory vFactory  = null;
        
        // A built-in name with the value "on" creates a new validator, replacing any existing one
        // of that kind. The new validator gets its section of the shared ValidationOption and has
        // its process flag set to "yes". The same name with any other value falls through to the
        // later branches.
        if(valiNameSet.contains(name) && obj.equals("on")){
            // A new factory per call. See ValidatorFactory for how validators are built from their
            // names.
            vFactory  = ValidatorFactory.newInstance();
            FrameworkOption frameworkOption = option.getFrameworkOption();
            
            if(name.equals("SPEC21")){
                
                // Example: setProperty("SPEC21", "on") leaves specV non-null and processSpec21
                // "yes", which is what checkRunningSpec21 requires.
                specV  = (Spec21Validator) vFactory.newValidator(name);
                specV.setOption(option.getSpec21Option());
                frameworkOption.setProperty("processSpec21", "yes");
                
            }else if(name.equals("InlineXBRL")){
                    
                // The inline validator is also read by HMRC through setInlineValidator, so
                // creating it affects HMRC runs too.
                inlineV  = (InlineValidator) vFactory.newValidator(name);
                inlineV.setOption(option.getInlineOption());
                frameworkOption.setProperty("processInlineXBRL", "yes");
                    
            }else if(name.equals("Dimension")){                
                
                dimV  = (DimensionValidator) vFactory.newValidator(name);
                dimV.setOption(option.getDimensionOption());
                frameworkOption.setProperty("processDimension", "yes");
            
            }else if(name.equals("EFM")){                

                efmV  = (EFMValidator) vFactory.newValidator(name);
                efmV.setOption(option.getEFMOption());
                frameworkOption.setProperty("processEFM", "yes");
                
            }else if(name.equals("Formula")){
                
                forV  = (FormulaValidator) vFactory.newValidator(name);
                forV.setOption(option.getFormulaOption());
                frameworkOption.setProperty("processFormula", "yes");
                
            }else if(name.equals("FRIS")){
                
                frisV  = (FrisValidator) vFactory.newValidator(name);
                frisV.setOption(option.getFRISOption());
                frameworkOption.setProperty("processFRIS", "yes");
                
            }else if(name.equals("FRTA")){                
                
                frtaV  = (FrtaValidator) vFactory.newValidator(name);
                frtaV.setOption(option.getFRTAOption());
                frameworkOption.setProperty("processFRTA", "yes");
                
            }else if(name.equals("HMRC")){   
                
                // Creating HMRC makes it take precedence over inline validation in both
                // validateInlineXBRL overloads.
                hmrcV  = (HMRCValidator) vFactory.newValidator(name);
                hmrcV.setOption(option.getHMOption());
                frameworkOption.setProperty("processHMRC", "yes");
                
            }else if(name.equals("HMRCEntityIdentifier")){
                hmrcEIV  = (HMRCEIValidator) vFactory.newValidator(name);
                hmrcEIV.setOption(option.getHMRCEntityIdentifierOption());
                frameworkOption.setProperty("processHMRCEntityIdentifier", "yes");
            	
            }else if(name.equals("HMRCJointFiling")){
                hmrcJFV  = (HMRCJFValidator) vFactory.newValidator(name);
                hmrcJFV.setOption(option.getHMRCJointFilingOption());
                frameworkOption.setProperty("processHMRCJointFiling", "yes");
            	
            }else if(name.equals("Query")){   
                
            	queryV  = (QueryValidator) vFactory.newValidator(name);
            	queryV.setOption(option.getQueryOption());
                frameworkOption.setProperty("processQuery", "yes");
                
            }else if(name.equals("UKGuide")){
            	ukV = (UKValidator) vFactory.newValidator(name);
                ukV.setOption(option.getUKGuideOptoin());
                frameworkOption.setProperty("processUKGuide", "yes");
                
            }
            
		// 未定義プロパティの場合は、Optionクラスへ引渡し
        }else if(option.isFieldName(name)){  
            // Known option field names are set on the shared ValidationOption. Validators built
            // afterwards receive those options through setOption.
            option.setPropertyFromFieldName(name, obj);

        }else if(name.startsWith("errorMessages")){
        	// Names beginning "errorMessages" carry customised messages. The suffix of the name
        	// selects the validator.
        	setErrorMessage(name, obj);

        }else if(name.startsWith("targetSections")){  
        	// Names beginning "targetSections" carry a section-to-Boolean map. Only the EFM, FRIS
        	// and FRTA suffixes have any effect.
        	setTargetSection(name, obj);

        }else if(name.equals("removeFujitsuValidator")){    
            // Removes a validator by name, for either a built-in or a custom one. The matching
            // process option is left at "yes", so removing SPEC21, for example, makes later
            // instance or taxonomy runs fail the checkRunningSpec21 gate.
            removeValidator((String) obj);

        }else if(name.equals("crearValidator") && obj.equals("yes")){    
            // Clears every validator, but only when the value is "yes". Any other value falls
            // through to the later branches.
            clearValidator();
            
        }else if(name.equals("addFujitsuCustomValidator")){  
            // Installs a built-in validator by its type, or appends the object to the custom list
            // without checking for duplicates.
            setValidator((Validator) obj);

        }else if(name.equals("addUserCustomValidator")){  
            // Non-Validator objects are silently ignored. setCustomValidator also refuses built-in
            // names and replaces custom validators that have the same name.
            if(obj instanceof Validator) setCustomValidator((Validator) obj);
             
        }else if(hasPropertyOfCustomValidator(name)){  
            // customのセッター         	
        	setPropertyOfCustomValidator(name, obj);
        	
        }else if(name.equals("informationOfQuery")){
            // The query list is checked first, so an invalid list never reaches the option.
            try{
                checkQueryInfoList(obj);
               
                option.setProperty(name, obj);
                
            }catch(ValidationProcessException e){
                // The check has already produced a framework exception, so it passes through
                // unchanged.
                throw e;

            }catch(Exception e){
                // Any other failure, such as storing the list, becomes a fatal query-setting
                // error.
                throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_SETTING_QUERY_INFORMATION_IS_FAILED);
            }
            
        }else if (name.equals("baseTaxonomyPaths")){
            try{
            	// The cast sits inside the try, so a value that is not a List becomes a fatal
            	// taxonomy-cache error instead of a ClassCastException.
            	List baseTPaths = (List) obj;
                option.setProperty(name, baseTPaths);
            }catch(Exception e){
            	throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
            }

        }else{
            // Any other name is handed to the option unchanged. An unrecognised name is therefore
            // accepted without an error here.
            option.setProperty(name, obj);
        }
    }

    /**
     * checks a query information.
     * @param qList list of query informations that will be checked.
     * @throws ValidationProcessException If this query infomation is not valid,
     *         this exception is created.
     */
    private void checkQueryInfoList(Object qList) throws ValidationProcessException{
        
        // Every element must be a Map with exactly four entries: queryDescription, queryName,
        // querySentence and queryType. queryType must be "empty" or "exist". Each failure throws
        // FATAL_ERROR_SETTING_QUERY_INFORMATION_IS_FAILED.
        try{
            List queryInfoList = (List) qList;
            Map param = null;
            Set paramEntrySet = null;
            Iterator iter = null;
            Map.Entry ent = null;
            String key = null;
            String value = null;
            
            // An empty list passes the check.
            int size = queryInfoList.size();
            
            // QueryInfoListのMapサイズのチェック
            for(int index = 0; index < size; index++){
                // An element that is not a Map fails the cast, and the generic catch turns that
                // into the same query-setting fatal.
                param = (Map) queryInfoList.get(index);

                int paramSize = param.size();
                // The size test comes first. A map with the four required keys plus one extra
                // entry has size 5 and is rejected.
                if(paramSize != 4){
                    throwProcessException(null, null, ValidationProcessException.FATAL_ERROR_SETTING_QUERY_INFORMATION_IS_FAILED);
                }else{
                    // With exactly four entries, all four required keys must be present, so a
                    // misspelt key is rejected.
                    if(!(param.containsKey("queryDescription") && param.containsKey("queryName") && param.containsKey("querySentence") && param.containsKey("queryType") )){
                        throwProcessException(null, null, ValidationProcessException.FATAL_ERROR_SETTING_QUERY_INFORMATION_IS_FAILED);
                    }else{
                        paramEntrySet = param.entrySet();
                        for(iter = paramEntrySet.iterator(); iter.hasNext();){
                          ent = (Map.Entry) iter.next();
                          key = (String) ent.getKey();
                          // Every key and value must be a String. A non-String value fails this
                          // cast and is reported through the generic catch.
                          value = (String) ent.getValue();
                          if(key.equals("queryType")){
                        	  // Example: queryType "exist" passes, while "exists" or "EMPTY"
                        	  // throws.
                        	  if(!(value.equals("empty") || value.equals("exist"))){
                                  throwProcessException(null, null, ValidationProcessException.FATAL_ERROR_SETTING_QUERY_INFORMATION_IS_FAILED);
                        	  }
                          }
                        }
                    }
                }
            }
        }catch(ValidationProcessException e){
            // Already in framework form, so it is rethrown unchanged.
            throw e;
            
        }catch(Exception e){
            // Cast failures and similar errors become the query-setting fatal.
            // throwProcessException always throws.
            throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_SETTING_QUERY_INFORMATION_IS_FAILED);
        }

        
    }
    
   
    /**
     * executes the spec 2.1 validation.
     * @param in data container.
     * @param type validation type.
     * @return result of spec 2.1 validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    private boolean validateSpec21(ValidationDataContainer in, String type) throws ValidationProcessException{
        //　コール元のValidationTypeを渡す。
        specV.setProperty("calledValidationType",type);

        // 1. Spec21バリデーション開始の宣言(I)
        setStartValiMessage(specV);

        // 2. Spec21バリデーション
        boolean result = specV.validate(in);

        // 3. Spec21バリデーション終了の宣言(I)
        setEndValiMessage(specV);

        // Spec 2.1's own verdict is returned. If validate throws, the exception propagates before
        // the end message is sent, unlike validateInline, which reports the exception and still
        // sends the end message.
        return result;
    }

    /**
     * executes the inline validation.
     * @param in data container.
     * @param type validation type.
     * @return result of inline validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    private boolean validateInline(ValidationDataContainer in, String type) throws ValidationProcessException{
        // Stays false when the inline validator throws, so an internal failure looks like a failed
        // validation to the callers.
        boolean b = false;
        
        // 1. Inlineバリデーション開始の宣言(I)
    	setStartValiMessage(inlineV);

        // 2. Inlineバリデーション
        try{
            // Converts and validates the inline document. The caller then reads the container type
            // to find the Instance data.
            b = inlineV.validate(in);
        }catch(ValidationProcessException e){
        	// The exception goes to the fatal handler instead of propagating. If the handler
        	// itself throws, that exception escapes from here.
        	eHandler.fatalError(inlineV, e);
        }

        // 3.Inlineバリデーション終了の宣言(I)
    	setEndValiMessage(inlineV);
        // Returned after the end message has been sent, whether validate succeeded or threw.
        return b;
    }

    /**
     * executes the HMRC validation.
     * @param in data container.
     * @param valiType validation type.
     * @return result of HMRC validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */     
    private boolean validateHMRC(ValidationDataContainer in, String valiType) throws ValidationProcessException{
        
        // 1. HMRCバリデーション開始の宣言(I)
        hmrcV.setInlineValidator(inlineV);
    	// The line above hands the current inline validator, possibly null, to HMRC before the
    	// start message is sent.
    	setStartValiMessage(hmrcV);
        
        // 2. HMRCバリデーション
        boolean b = hmrcV.validate(in);
        
        // 3.  HMRCバリデーション終了の宣言(I)
    	setEndValiMessage(hmrcV);

        // The HMRC verdict. An exception thrown by validate propagates before the end message.
        return b;
    }

    /**
     * executes the HMRC EntityIdentifier validation.
     * @param in data container.
     * @param valiType validation type.
     * @return result of HMRC validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */     
    private boolean validateHMRCEI(ValidationDataContainer in, String valiType) throws ValidationProcessException
    {
        
        // 1. HMRCEntityIdentifierバリデーション開始の宣言(I)
    	setStartValiMessage(hmrcEIV);
        
        // 2. HMRCバリデーション
        boolean b = hmrcEIV.validate(in);
        
        // 3.  HMRCバリデーション終了の宣言(I)
    	setEndValiMessage(hmrcEIV);

        // The Entity Identifier verdict. The validation type argument is not passed to the
        // validator here.
        return b;
    }

    /**
     * executes the HMRC JointFiling validation.
     * @param in data container.
     * @param valiType validation type.
     * @return result of HMRC validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */     
    private boolean validateHMRCJF(ValidationDataContainer in, String valiType) throws ValidationProcessException
    {
        
        // 1. HMRC JointFilingバリデーション開始の宣言(I)
    	setStartValiMessage(hmrcJFV);
        
        // 2. HMRC JointFilingバリデーション
        boolean b = hmrcJFV.validate(in);
        
        // 3.  HMRC JointFilingバリデーション終了の宣言(I)
    	setEndValiMessage(hmrcJFV);

        // The JointFiling verdict. As with the Entity Identifier, the validation type is not
        // passed on.
        return b;
    }

    /**
     * executes the UK guide validation.
     * @param in data container.
     * @param valiType validation type.
     * @return result of UK guide validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateUK(ValidationDataContainer in, String valiType) throws ValidationProcessException{
        
        // 1. UKバリデーション開始の宣言(I)
    	setStartValiMessage(ukV);
        
        // 2. UKバリデーション
    	boolean b = true;
        // The initial true is always overwritten by the validator's verdict.
        b = ukV.validate(in);
        
        // 3.  UKバリデーション終了の宣言(I)
    	setEndValiMessage(ukV);

        // The UK guide verdict, returned after the end message.
        return b;
    }

    /**
     * executes the dimension validation.
     * @param in data container.
     * @param type validation type.
     * @return result of dimension validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateDimension(ValidationDataContainer in, String type) throws ValidationProcessException{
        
        // 1. Dimensionバリデーション開始の宣言(I)
    	setStartValiMessage(dimV);

        // 2. Dimensionバリデーション
        boolean b = dimV.validate(in);
        
        // 3. Dimensionバリデーション終了の宣言(I)
        setEndValiMessage(dimV);

        // The dimension verdict. Callers then check the container for a dimensional conversion.
        return b;
    }

    /**
     * executes the EFM validation.
     * @param in data container.
     * @param type validation type.
     * @return result of EFM validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateEFM(ValidationDataContainer in, String type) throws ValidationProcessException{
        
        // 1. Core-EFMバリデーション開始の宣言(I)
    	setStartValiMessage(efmV);
        
        // 2. Core-EFMバリデーション
        boolean b = efmV.validate(in);
        
        // 3. Core-EFMバリデーション終了の宣言(I)
        setEndValiMessage(efmV);

        // The EFM verdict, returned after the end message.
        return b;
    }
    
    /**
     * executes the Formula validation.
     * @param in data container.
     * @param type validation type.
     * @return result of Formula validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateFormula(ValidationDataContainer in, String type) throws ValidationProcessException{
        
        // 1. Formulaバリデーション開始の宣言(I)
    	setStartValiMessage(forV);

        // 2. Formulaバリデーション
        boolean b = forV.validate(in);
        
        // 3.  Formulaバリデーション終了の宣言(I)
        setEndValiMessage(forV);

        // The Formula verdict, returned after the end message.
        return b;
    }
    
    /**
     * executes the FRIS validation.
     * @param in data container.
     * @param type validation type.
     * @return result of FRIS validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateFris(ValidationDataContainer in, String type) throws ValidationProcessException {
        
        // FRISバリデーションの実行開始ロジック
        if(type == TYPE_VALI_MINL || type == TYPE_VALI_SINL){
            // For every validation type, the FRIS validator is given validation type 1 before it
            // runs.
            frisV.setValidationType((short)1);
        }else{
            frisV.setValidationType((short)1);
        }
        
        // 1. FRISバリデーション開始の宣言(I)
    	setStartValiMessage(frisV);

        // 2. FRISバリデーション
        boolean b = frisV.validate(in);

        // 3. FRISバリデーション終了の宣言(I)
        setEndValiMessage(frisV);

        // The FRIS verdict, returned after the end message.
        return b;
    }

    /**
     * executes the FRTA validation.
     * @param in data container.
     * @param type validation type.
     * @return result of FRTA validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateFrta(ValidationDataContainer in, String type) throws ValidationProcessException {
        	
        // 1. FRTAバリデーション開始の宣言(I)
    	setStartValiMessage(frtaV);

        // 2. FRTAバリデーション
        boolean b = frtaV.validate(in);

        // 3. FRTAバリデーション終了の宣言(I)
        setEndValiMessage(frtaV);

        // The FRTA verdict, returned after the end message.
        return b;
    }

    /**
     * executes the QL validation.
     * @param in data container.
     * @param type validation type.
     * @return result of QL validation.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateQuery(ValidationDataContainer in, String type) throws ValidationProcessException
    {
       
        // Stays true when no query information is configured. In that case only the start and end
        // messages are sent.
        boolean b = true;
        
        // 1. QLバリデーション開始の宣言(I)
    	setStartValiMessage(queryV);
           
        // クエリ情報が存在する場合のみに実行
    	int qSize = option.getQueryOption().size();
        // The query option's size counts the configured query entries. With zero entries, the
        // query validator is not called at all.
        if(qSize > 0){
            
            try{
                // Runs all configured queries through the query validator against the container's
                // current data.
                b = executeQuery(in);

            }catch(ValidationProcessException e){
                // Rethrown, so the end message is not sent when the query validator throws.
                throw e;
                
            }
        }
        
        // 2.  QLバリデーション終了の宣言(I)

        setEndValiMessage(queryV);

        return b;
    }

    /**
     * executes the query.
     * @param in data container.
     * @return result of query.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean executeQuery(ValidationDataContainer in) throws ValidationProcessException
    {
        boolean b;

        // A thin pass-through: the query validator's verdict is the query result.
        b = queryV.validate(in);

        return b;
    }
    
    /**
     * executes the customized validation for inline XBRL or instance.
     * @param in data container.
     * @param tySource XBRL source.
     * @param tyInst XBRL instance.
     * @param tyInsts list of XBRL instances.
     * @param tyDInst dimensional instance.
     * @param tyDInsts list of dimensional instances.
     * @return result of the customized validation for inline XBRL or instance.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateSingleInlineOrInstanceCustomizeValidator(
      ValidationDataContainer in,
      Source tySource, Instance tyInst, Instance[] tyInsts, 
      DimensionalInstance tyDInst, DimensionalInstance[] tyDInsts) throws ValidationProcessException {

        // The results of all custom validators are combined with AND. A failing validator does not
        // stop the loop, but a non-framework exception does, through throwErrorCustomVali.
        boolean b = true;
        int vListSize = 0;
        // The size is read once, so validators added during the loop are not visited.
        vListSize = customVList.size();
        
        for(int index = 0; index < vListSize; index++) {
            Validator validator = (Validator) customVList.get(index);
            
            try{

                // Conversion happens only when the container's current type is unsupported.
                // Candidates are tried in order: multi-dimensional instance, dimensional instance,
                // multi-instance, instance, source, the instance's TaxonomySet, then the
                // dimensional taxonomy. The container is shared, so the chosen form stays in place
                // for the next validator.
                if(!validator.isAvailableInputType(in.getDataType())){
        	        // 渡されたデータコンテナを各バリデーションが対応しているデータに変換する
                	if(tyDInsts != null && validator.isAvailableInputType("TYPE_MULTI_DIMENSIONAL_INSTANCE")){
                		in.setData(tyDInsts, "TYPE_MULTI_DIMENSIONAL_INSTANCE");

                	}else if(tyDInst!= null && validator.isAvailableInputType("TYPE_DIMENSIONAL_INSTANCE")){
                        in.setData(tyDInst, "TYPE_DIMENSIONAL_INSTANCE");
                    	
                    }else if(tyInsts != null && validator.isAvailableInputType("TYPE_MULTI_INSTANCE")){
                		in.setData(tyInsts, "TYPE_MULTI_INSTANCE");

                	}else if(tyInst!= null && validator.isAvailableInputType("TYPE_INSTANCE")){
                        in.setData(tyInst, "TYPE_INSTANCE");
                    	
                    }else if(tySource != null && validator.isAvailableInputType("TYPE_SOURCE")){
                        in.setData(tySource, "TYPE_SOURCE");
                        
                    }else if(tyInst != null && validator.isAvailableInputType("TYPE_TAXONOMY")){
                        // Example: a validator that accepts only TYPE_TAXONOMY, with the container
                        // holding a DimensionalInstance and tyInst set, receives
                        // tyInst.getTaxonomySet().
                        in.setData(tyInst.getTaxonomySet(), "TYPE_TAXONOMY");
                        
                    }else if(tyDInst != null && validator.isAvailableInputType("TYPE_DIMENSIONAL_TAXONOMY")){
                        in.setData(tyDInst.getDimensionalTaxonomy(), "TYPE_DIMENSIONAL_TAXONOMY");

                    }else{
                    	// No candidate fits, so a not-run message is sent. The check below then
                    	// fails as well and sends a fatal notice, giving two reports for the same
                    	// validator.
                    	b = false;
                		setProcessErrorMessage(validator,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                    }
                }

                // The type is checked again after conversion, because the container may still hold
                // a type this validator rejects.
                if(validator.isAvailableInputType(in.getDataType())){
                    if(!validator.validate(in)) b = false;	
                }else{
            		b = false;
                    setError(validator, in);
                }
                
            }catch(ValidationProcessException e){
            	// A framework exception is sent to the fatal handler with the validator named, and
            	// the loop continues with the next validator.
            	b = false;
            	try{
                    eHandler.fatalError(validator, e);
            	}catch(Exception ex){
            		throwProcessException(ex, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
            	}
            }catch(Exception e){
            	b = false;
            	// Any other exception is wrapped and thrown, ending the loop and the validation
            	// run.
            	throwErrorCustomVali(validator, e);
            }
        }
        
        return b;
    }

    /**
     * executes the customized validation for multiple inline XBRLs.
     * @param in data container.
     * @param tySources XBRL sources.
     * @param tyInst XBRL instance.
     * @param tyInsts list of XBRL instances.
     * @param tyDInst dimensional instance.
     * @param tyDInsts list of dimensional instances.
     * @return result of the customized validation for multiple inline XBRLs.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateMultiInlineCustomizeValidator(
      ValidationDataContainer in,
      Source[] tySources,
      Instance tyInst, Instance[] tyInsts,
      DimensionalInstance tyDInst, DimensionalInstance[] tyDInsts) throws ValidationProcessException {

        // The same combining rule as the single-inline loop: results are combined with AND, and
        // non-framework exceptions abort the loop.
        boolean b = true;
        int vListSize = 0;
        // The size is read once, before the loop starts.
        vListSize = customVList.size();
        
        for(int index = 0; index < vListSize; index++) {
            Validator validator = (Validator) customVList.get(index);
        	
            try{
                // Conversion order is the same as the single-inline loop, except that the raw
                // inputs are offered as TYPE_MULTI_INLINE sources instead of a single TYPE_SOURCE.
                if(!validator.isAvailableInputType(in.getDataType())){
    	            // 渡されたデータコンテナを各バリデーションが対応しているデータに変換する
                	if(tyDInsts != null && validator.isAvailableInputType("TYPE_MULTI_DIMENSIONAL_INSTANCE")){
                		in.setData(tyDInsts, "TYPE_MULTI_DIMENSIONAL_INSTANCE");

                	}else if(tyDInst!= null && validator.isAvailableInputType("TYPE_DIMENSIONAL_INSTANCE")){
                        in.setData(tyDInst, "TYPE_DIMENSIONAL_INSTANCE");
                    	
                    }else if(tyInsts != null && validator.isAvailableInputType("TYPE_MULTI_INSTANCE")){
                		in.setData(tyInsts, "TYPE_MULTI_INSTANCE");

                	}else if(tyInst!= null && validator.isAvailableInputType("TYPE_INSTANCE")){
                        in.setData(tyInst, "TYPE_INSTANCE");
                    	
                    }else if(tySources != null && validator.isAvailableInputType("TYPE_MULTI_INLINE")){
                        // The whole source array is restored, so a validator that accepts only
                        // multi-inline input sees every document.
                        in.setData(tySources, "TYPE_MULTI_INLINE");
                        
                    }else if(tyInst != null && validator.isAvailableInputType("TYPE_TAXONOMY")){
                        in.setData(tyInst.getTaxonomySet(), "TYPE_TAXONOMY");
                        
                    }else if(tyDInst != null && validator.isAvailableInputType("TYPE_DIMENSIONAL_TAXONOMY")){
                        in.setData(tyDInst.getDimensionalTaxonomy(), "TYPE_DIMENSIONAL_TAXONOMY");

                    }else{
                    	// No form fits, so a not-run message is sent. The fatal notice from the
                    	// check below follows.
                    	b = false;
                		setProcessErrorMessage(validator,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
                    }
                }

            	// The type is checked again after any conversion.
            	if(validator.isAvailableInputType(in.getDataType())){
            		if(!validator.validate(in)) b = false;
                    
            	}else{
            		b = false;
                    setError(validator, in);
                }
                
            }catch(ValidationProcessException e){
            	try{
            		b = false;
                    // The fatal handler receives null instead of the validator, so the default
                    // handler labels the notice "Validation Framework".
                    eHandler.fatalError(null, e);
            	}catch(Exception ex){
            		b = false;
            		throwProcessException(ex, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
            	}
            }catch(Exception e){
            	b = false;
            	// Non-framework exceptions abort the loop with a thrown custom-validation fatal.
            	throwErrorCustomVali(validator, e);
            }
        }
        
        return b;
    }
        
    /**
     * executes the customized validation for taxonomy.
     * @param in data container.
     * @param tySource XBRL source.
     * @param tyTaxonomy XBRL taxonomy.
     * @param tyDTaxonomy dimensional taxonomy.
     * @return result of the customized validation for taxonomy.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateTaxonomyCustomizeValidator(
  			  ValidationDataContainer in,
  			  Source tySource,
  			  TaxonomySet tyTaxonomy,
  			  DimensionalTaxonomy tyDTaxonomy) throws ValidationProcessException {

  		// The results of all custom validators are combined with AND, for single-taxonomy input.
  		boolean b = true;
  		int vListSize = 0;
  		// The size is read once, before the loop starts.
  		vListSize = customVList.size();			// list of custom validation
  		
  		for(int index = 0; index < vListSize; index++) {
  		    Validator validator = (Validator) customVList.get(index);
          
  		    try{
	            // Fallback order: TaxonomySet, then dimensional taxonomy, then the raw Source. The
	            // container keeps the chosen form for the next validator.
	            if(!validator.isAvailableInputType(in.getDataType())){

		            // 渡されたデータコンテナを各バリデーションが対応しているデータに変換する
	            	if(tyTaxonomy != null && validator.isAvailableInputType("TYPE_TAXONOMY")){
	                    in.setData(tyTaxonomy, "TYPE_TAXONOMY");
	                        
	                }else if(tyDTaxonomy != null && validator.isAvailableInputType("TYPE_DIMENSIONAL_TAXONOMY")){
	                    in.setData(tyDTaxonomy, "TYPE_DIMENSIONAL_TAXONOMY");
	                    	
	                }else if(tySource != null && validator.isAvailableInputType("TYPE_SOURCE")){
	                    in.setData(tySource, "TYPE_SOURCE");
	                    
	                }else{
	                	// No form fits, so a not-run message is sent; the fatal notice from the
	                	// check below follows.
	                	b = false;
                		setProcessErrorMessage(validator,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
	                }
	            }
	            // The type is checked again after any conversion.
	            if(validator.isAvailableInputType(in.getDataType())){
	                if(!validator.validate(in)) b = false;
	                
	            }else{
	            	b = false;
	                setError(validator, in);
	            }

  		    }catch(ValidationProcessException e){
  		        try{
  		    	    b = false;
  		        	// The fatal handler receives the validator itself here, unlike the
  		        	// multi-taxonomy loop.
  		        	eHandler.fatalError(validator, e);
  		        }catch(Exception ex){
  		        	b = false;
  		        	throwProcessException(ex, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
  		        }
  		    }catch(Exception e){
  		    	b = false;
  		    	// Non-framework exceptions abort the loop with a thrown custom-validation fatal.
  		    	throwErrorCustomVali(validator, e);
  		    }
  		}
      
  		return b;        
    }

    /**
     * executes the customized validation for multiple taxonomies.
     * @param in data container.
     * @param tySources XBRL sources.
     * @param tyTaxonomy XBRL taxonomy.
     * @param tyDTaxonomy dimensional taxonomy.
     * @return result of the customized validation for multiple taxonomies.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateMultiTaxonomyCustomizeValidator(
  			  ValidationDataContainer in,
  			  Source[] tySources,
  			  TaxonomySet tyTaxonomy,
  			  DimensionalTaxonomy tyDTaxonomy) throws ValidationProcessException {

    	// The same scheme as the single-taxonomy loop, with the source array as the last fallback.
    	boolean b = true;
  		int vListSize = 0;
  		// The size is read once, before the loop starts.
  		vListSize = customVList.size();
  		
  		for(int index = 0; index < vListSize; index++) {
  			Validator validator = (Validator) customVList.get(index);
          
  			try{
	            // Fallback order: TaxonomySet, dimensional taxonomy, then the whole source array
	            // as TYPE_MULTI_SOURCE.
	            if(!validator.isAvailableInputType(in.getDataType())){

		            // 渡されたデータコンテナを各バリデーションが対応しているデータに変換する
	            	if(tyTaxonomy != null && validator.isAvailableInputType("TYPE_TAXONOMY")){
	                    in.setData(tyTaxonomy, "TYPE_TAXONOMY");
	                        
	                }else if(tyDTaxonomy != null && validator.isAvailableInputType("TYPE_DIMENSIONAL_TAXONOMY")){
	                    in.setData(tyDTaxonomy, "TYPE_DIMENSIONAL_TAXONOMY");
	                    	
	                }else if(tySources != null && validator.isAvailableInputType("TYPE_MULTI_SOURCE")){
	                    in.setData(tySources, "TYPE_MULTI_SOURCE");
	                    
	                }else{
	                	// No form fits, so a not-run message is sent; the fatal notice from the
	                	// check below follows.
	                	b = false;
                		setProcessErrorMessage(validator,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
	                }
	            }
	            // The type is checked again after any conversion.
	            if(validator.isAvailableInputType(in.getDataType())){
	                if(!validator.validate(in)) b = false;
	                
	            }else{
	            	b = false;
	                setError(validator, in);
	            }

  			}catch(ValidationProcessException e){
  				try{
  					b = false;
  					// The fatal handler receives null here, so the default handler labels it
  					// "Validation Framework".
  					eHandler.fatalError(null, e);
  				}catch(Exception ex){
  					b = false;
  					throwProcessException(ex, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
  				}
  			}catch(Exception e){
  			    b = false;
  			    // Non-framework exceptions abort the loop with a thrown custom-validation fatal.
  			    throwErrorCustomVali(validator, e);
  			}
  		}
      
  		return b;        
    }

    /**
     * executes the customized validation for multiple XL taxonomies.
     * @param in data container.
     * @param tySources XBRL sources.
     * @param tyTaxonomy XBRL taxonomy.
     * @param tyDTaxonomy dimensional taxonomy.
     * @return result of the customized validation for multiple XL taxonomies.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private boolean validateMultiXLTaxonomyCustomizeValidator(
  			  ValidationDataContainer in,
  			  Object[] tySources,
  			  TaxonomySet tyTaxonomy,
  			  DimensionalTaxonomy tyDTaxonomy) throws ValidationProcessException {

    	// The same scheme as the multi-taxonomy loop. The raw input is the packed {mt, sm} pair.
    	boolean b = true;
  		int vListSize = 0;
  		// The size is read once, before the loop starts.
  		vListSize = customVList.size();
  		
  		for(int index = 0; index < vListSize; index++) {
  			Validator validator = (Validator) customVList.get(index);
          
  			try{
  				// Fallback order: TaxonomySet, dimensional taxonomy, then the packed pair as
  				// TYPE_MULTI_SOURCE.
  				if(!validator.isAvailableInputType(in.getDataType())){

  					// 渡されたデータコンテナを各バリデーションが対応しているデータに変換する
  					if(tyTaxonomy != null && validator.isAvailableInputType("TYPE_TAXONOMY")){
  						in.setData(tyTaxonomy, "TYPE_TAXONOMY");

  					}else if(tyDTaxonomy != null && validator.isAvailableInputType("TYPE_DIMENSIONAL_TAXONOMY")){
  						in.setData(tyDTaxonomy, "TYPE_DIMENSIONAL_TAXONOMY");

  					}else if(tySources != null && validator.isAvailableInputType("TYPE_MULTI_SOURCE")){
  						// The Object[] holding both source arrays is stored under the same type
  						// tag as the plain source array.
  						in.setData(tySources, "TYPE_MULTI_SOURCE");

  					}else{
  						// No form fits, so a not-run message is sent; the fatal notice from the
  						// check below follows.
  						b = false;
  						setProcessErrorMessage(validator,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
  					}
  				}
  				// The type is checked again after any conversion.
  				if(validator.isAvailableInputType(in.getDataType())){
  					if(!validator.validate(in)) b = false;

  				}else{
  					b = false;
  					setError(validator, in);
  				}

  			}catch(ValidationProcessException e){
  				try{
  					b = false;
  					// The fatal handler receives null here, so the default handler labels it
  					// "Validation Framework".
  					eHandler.fatalError(null, e);
  				}catch(Exception ex){
  					b = false;
  					throwProcessException(ex, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
  				}
  			}catch(Exception e){
  			    b = false;
  			    // Non-framework exceptions abort the loop with a thrown custom-validation fatal.
  			    throwErrorCustomVali(validator, e);
  			}
  		}

  		return b;
    }


    /**
     * initilaizes the data container.
     * @param container data container.
     * @param body object
     * @param type object type.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */  
    private void initDataContainer(ValidationDataContainer container, Object body, String type) throws ValidationProcessException{
        
        // All three arguments must be non-null. Otherwise the method throws NullPointerException
        // without touching the resolvers.
        if(container != null && body != null && type != null){
            
            // When no resolver is set, or the current one is the URI-map kind, the mapping is
            // rebuilt from the current urimappingPath option on every call. A resolver installed
            // through setEntityResolver that is not of that kind is left alone.
            if(eResolver == null || (eResolver != null && eResolver instanceof XBRLEntityResolverImplUseURIMap)) setURIMapping();

            // The taxonomy cache is prepared after the URI mapping, so base taxonomy paths are
            // resolved through the resolver just rebuilt. A resolver of another kind set by the
            // caller skips this step.
            if(tResolver == null || (tResolver != null && tResolver instanceof TaxonomySetCacheReslover)) setTaxonomyCache();
            // The resolvers and message model are copied into the container only when present. A
            // null entity resolver leaves the container's default untouched.
            if (eResolver != null) container.setEntityResolver(eResolver);
            
            if (tResolver != null) container.setTaxonomySetResolver(tResolver);
            
            // Customised messages set through setProperty("errorMessages...") reach the validators
            // through this container.
            if (vmcModel != null) container.setValidationMessageCustomizeModel(vmcModel);
            
            try{
                // Stores the body under its type tag. That is the form the first validator will
                // receive.
                container.setData(body, type);
		        
            }catch(ValidationProcessException e){
            	try{
            		// A failure to store the data is sent to the fatal handler, and the method
            		// returns normally, so the caller proceeds with whatever the container holds.
            		eHandler.fatalError(null, e);
            	}catch(Exception ex){
            		throwProcessException(ex, null, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
		         }
            }
        }else{
            throw new NullPointerException();
        }
    }
    
    /**
     * sets the customized validation result.
     * @param r result handler.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public void setValidationResultHandler(ValidationResultHandler r) throws ValidationProcessException{
        // Null selects the default result handler, so rHandler is never null after this method.
        if(r == null){
            rHandler = drHandler;
        }else{
            rHandler = r;
        }
        // Only validators that exist now receive the handler. Ones created later get it when a
        // validate method re-pushes the handlers.
        if(specV != null) specV.setValidationResultHandler(rHandler);
        if(inlineV != null) inlineV.setValidationResultHandler(rHandler);
        if(dimV != null) dimV.setValidationResultHandler(rHandler);
        if(efmV != null) efmV.setValidationResultHandler(rHandler);
        if(forV != null) forV.setValidationResultHandler(rHandler);
        if(frisV != null) frisV.setValidationResultHandler(rHandler);
        if(frtaV != null) frtaV.setValidationResultHandler(rHandler);
        if(hmrcV != null) hmrcV.setValidationResultHandler(rHandler);
        if(hmrcEIV != null) hmrcEIV.setValidationResultHandler(rHandler);
        if(hmrcJFV != null) hmrcJFV.setValidationResultHandler(rHandler);
        if(queryV != null) queryV.setValidationResultHandler(rHandler);
        if(ukV != null) ukV.setValidationResultHandler(rHandler);
        
        // customに渡す
        if(customVList != null){
            // Each custom validator gets the handler. A custom validator that throws is reported
            // as a fatal, and the loop continues with the next one.
            int len = customVList.size();
            for(int index = 0; index < len; index++){
                Validator validator = (Validator) customVList.get(index);
                try{
					validator.setValidationResultHandler(rHandler);
				}catch(Exception e){
				    // The fatal notice carries the custom-validation code. If the fatal handler
				    // itself throws, the setter ends with a ValidationProcessException.
				    setProcessExceptionFatal(validator, e, ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION);
				}
            }
        }
        
    }
    
    /**
     * sets the customized error handler during the validation process.
     * @param e handler.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    public void setValidationProcessErrorHandler(ValidationProcessErrorHandler e) throws ValidationProcessException{
        
        // Null selects the default process handler, so every direct eHandler call in this class
        // has a handler to reach.
        if(e == null){
            eHandler = deHandler;
        }else{
            eHandler = e;
        }
        // Existing built-in validators are updated. Ones created later get the handler at the
        // start of the next validate call.
        if(specV != null) specV.setValidationProcessErrorHandler(eHandler);
        if(inlineV != null) inlineV.setValidationProcessErrorHandler(eHandler);
        if(dimV != null) dimV.setValidationProcessErrorHandler(eHandler);
        if(efmV != null) efmV.setValidationProcessErrorHandler(eHandler);
        if(forV != null) forV.setValidationProcessErrorHandler(eHandler);
        if(frisV != null) frisV.setValidationProcessErrorHandler(eHandler);
        if(frtaV != null) frtaV.setValidationProcessErrorHandler(eHandler);
        if(hmrcV != null) hmrcV.setValidationProcessErrorHandler(eHandler);
        if(hmrcEIV != null) hmrcEIV.setValidationProcessErrorHandler(eHandler);
        if(hmrcJFV != null) hmrcJFV.setValidationProcessErrorHandler(eHandler);
        if(queryV != null) queryV.setValidationProcessErrorHandler(eHandler);
        if(ukV != null) ukV.setValidationProcessErrorHandler(eHandler);

        // customに渡す
        if(customVList != null){
            int len = customVList.size();
            for(int index = 0; index < len; index++){
                Validator validator = (Validator) customVList.get(index);
                try{
					// The new handler is already active, so a failure here is reported to that
					// same handler.
					validator.setValidationProcessErrorHandler(eHandler);
				}catch(Exception ex){
			        // A custom validator that throws while receiving the handler is reported as a
			        // fatal, and the loop continues.
			        setProcessExceptionFatal(validator, ex, ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION);
				}
            }
        }
    }
    
    /**
     * gets the customized validation result.
     * @return handler.
     */
    public ValidationResultHandler getValidationResultHandler(){
        // rHandler is never left null by the setters, so the new default object below is a
        // separate instance, not the stored default.
        if(rHandler != null){
            return rHandler;
        }
        return new DefaultValidationResultHandler();
    }

    /**
     * gets the customized error handler during the validation process.
     * @return handler.
     */    
    public ValidationProcessErrorHandler getValidationProcessErrorHandler(){
        // As with the result handler, the fallback builds a new default object instead of
        // returning the stored one.
        if(eHandler != null){
            return eHandler;
        }
        return new DefaultValidationProcessErrorHandler();
    }
    
    /**
     * sets the XBRL entity resolver.
     * @param resolver XBRL entity resolver.
     */    
    public void setEntityResolver(XBRLEntityResolver resolver){
    	// Null raises NullPointerException. A resolver set here cannot be unset through this
    	// method.
    	if(resolver == null) throw new NullPointerException();
    	// A resolver that is not the URI-map kind stops initDataContainer from rebuilding it, so
    	// urimappingPath is then ignored.
    	eResolver = resolver;
    }
    
    /**
     * sets the XBRL taxonomy set resolver.
     * @param resolver XBRL taxonomy set resolver.
     */    
    public void setTaxonomySetResolver(TaxonomySetResolver resolver){
    	// Null raises NullPointerException.
    	if(resolver == null) throw new NullPointerException();
    	// A resolver that is not the cache kind makes initDataContainer skip setTaxonomyCache, so
    	// baseTaxonomyPaths is not loaded.
    	tResolver = resolver;
    }
    
    /**
     * gets the XBRL entity resolver.
     * @return resolver.
     */    
    public XBRLEntityResolver getEntityResolver(){
    	// Null until a resolver is set here, or until initDataContainer creates one from
    	// urimappingPath.
    	if(eResolver != null){
    		return eResolver;
    	}
        return null;
    }
    
    /**
     * gets the XBRL taxonomy set resolver.
     * @return resolver.
     */    
    public TaxonomySetResolver getTaxonomySetResolver(){
    	// Null until a resolver is set, or until the first container initialisation creates the
    	// cache resolver.
    	if(tResolver != null){
    		return tResolver;
    	}
        return null;
    }
    
    
    /**
     * set the model contained validation messages.
     * @param model message model.
     */
    public void setValidationMessageCustomizeModel(ValidationMessageCustomizeModel model){
 	   // Null raises NullPointerException. A model created implicitly by setErrorMessage can be
 	   // replaced here.
 	   if(model == null) throw new NullPointerException();
    	// Containers built from now on carry this model. Messages added earlier through
    	// setProperty to a previous model are not copied over.
    	vmcModel = model;
    }

    /**
     * gets the validation message model.
     * @return model.
     */
    public ValidationMessageCustomizeModel getValidationMessageCustomizeModel() {
        // May be null until a model is set or a customised error message is added.
        return vmcModel;
     }
    
    /**
     * gets a validator.
     * @param name name of a validator.
     * @return validator.
     */
    public Validator getValidator(String name){
 	   // Null raises NullPointerException. An unknown name returns null.
 	   if(name == null) throw new NullPointerException();
    	
    	// Built-in names are checked first, so a custom validator whose name equals a built-in
    	// name can never be returned here.
    	if(name.equals("InlineXBRL")){
    		return inlineV;
    		
    	}else if(name.equals("SPEC21")){
    		return specV;
    		
    	}else if(name.equals("Dimension")){
    		return dimV;
    		
    	}else if(name.equals("EFM")){
    		return efmV;
    		
    	}else if(name.equals("Formula")){
    		return forV;
    		
    	}else if(name.equals("FRIS")){
    		return frisV;
    		
    	}else if(name.equals("FRTA")){
    		return frtaV;
    		
    	}else if(name.equals("HMRC")){
    		return hmrcV;
    		
    	}else if(name.equals("HMRCEntityIdentifier")){
    		return hmrcEIV;
    		
    	}else if(name.equals("HMRCJointFiling")){
    		return hmrcJFV;
    		
    	}else if(name.equals("Query")){
    		return queryV;
    		
    	}else if(name.equals("UKGuide")){
    		return ukV;
    		
    	}else if(customVList != null){
    		int len = customVList.size();
    		for(int index = 0; index < len; index++){
    			Validator validator = (Validator) customVList.get(index);
                if(name.equals(validator.getName())){
                    return validator;
                }
    		}
        }
    	
        // No built-in or custom validator matches the name.
        return null;
     }
    
    /**
     * gets total number of validators.
     * @return number.
     */
    public int countValidators(){
    	// Counts only built-in validators that have been created, plus every custom entry,
    	// including entries that share a name.
    	int count = 0;
    	
		if(inlineV != null) count++;
		if(specV != null) count++;
		if(dimV != null) count++;
		if(efmV != null) count++;
		if(frisV != null) count++;
		if(frtaV != null) count++;
		if(forV != null) count++;
		if(hmrcV != null) count++;
		if(hmrcEIV != null) count++;
		if(hmrcJFV != null) count++;
		if(ukV != null) count++;
		if(queryV != null) count++;
		// Every custom entry adds one, so a validator appended twice counts twice.
		if(customVList != null) count = count + customVList.size();

    	return count;
    }
    
    /**
     * sets the mapping between XBRL identifiler and SystemId.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */    
    private void setURIMapping() throws ValidationProcessException{
        	
        try{
        	// Reads the mapping file path from the framework option. A value that is not a String
        	// causes a ClassCastException, which is not among the caught types.
        	String urimapping = (String) option.getFrameworkOption().getProperty("urimappingPath");
        	
        	// A null or empty path leaves eResolver as it is, possibly null or a URI-map resolver
        	// built from an earlier path.
        	if(urimapping != null && urimapping.length() > 0){
        		// Reading the mapping file can fail with parser, SAX or I/O errors. Each is
        		// rethrown as a fatal with the URI-mapping-read code.
        		eResolver = new XBRLEntityResolverImplUseURIMap(urimapping);
        	}
        }catch(ParserConfigurationException e){
           throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_READING_URIMAPPING_FILE_IS_FAILED);
            
        }catch(SAXException e){
           throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_READING_URIMAPPING_FILE_IS_FAILED);
            
        }catch(IOException e){
           throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_READING_URIMAPPING_FILE_IS_FAILED);
            
	    }
    }
    
    /**
     * sets the Taxonomy cache obtained by Root taxonomy.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */
    private void setTaxonomyCache() throws ValidationProcessException{
    	
        try{
	        // Reads the configured base taxonomy paths. A value that is not a List is treated as
	        // an empty list, so no base taxonomy is loaded.
	        Object baseTaxonomyPaths = option.getFrameworkOption().getProperty("baseTaxonomyPaths");
	        List baseTPaths = null;
	        if(baseTaxonomyPaths instanceof List){
	        	baseTPaths = (List) baseTaxonomyPaths;
	        }else{
	        	baseTPaths = new ArrayList();
	        }
        
	        Source[] bTps = null; // base Taxonomy Paths
	        TaxonomySet tSet = null;
	        TaxonomySetCache tSetCache = null;
	        // With no resolver yet, a new cache is created. Otherwise the existing cache stored
	        // under "TaxonomyCacheBase" is reused.
	        if(tResolver == null){
	            tSetCache = new TaxonomySetCache();
	        }else{
	        	// The cast holds because this method runs only when tResolver is null or already a
	        	// TaxonomySetCacheReslover.
	        	tSetCache = ((TaxonomySetCacheReslover)tResolver).getTaxonomySetCache("TaxonomyCacheBase");
	        	if(tSetCache == null){
		            tSetCache = new TaxonomySetCache();
	        	}
	        }
	        
	        // コア層分処理
	        bTps = new StreamSource[baseTPaths.size()];
	        Source eSource = null;
	        
	        // Each path must be a String. Other element types fail the cast and surface as the
	        // taxonomy-cache fatal.
	        int bTpSize = baseTPaths.size();
	        for(int index = 0; index < bTpSize; index++){
	        	String sId = (String) baseTPaths.get(index);
	        	if(eResolver != null){
					// Each path is first passed through the entity resolver, so mapped URIs load
					// from their mapped locations. A null result falls back to the path itself as
					// a system ID.
					eSource = eResolver.resolveInputEntity(null, sId);
					if(eSource != null){
						bTps[index] = eSource;
		        	}else{
		        		bTps[index]  = new StreamSource(sId);
		        	}
	        	}else{
	        		bTps[index] = new StreamSource(sId);
	        	}
	        	
	        }
	        
	        // Taxonomy loading is skipped when no base paths are configured. The resolver is still
	        // created below.
	        if(bTps != null && bTps.length > 0){
	            // コア層カスタム分のTaxonomySetの作成
	            XBRLProcessor processor = new XBRLProcessor();
	            
	            // The processor uses the same entity resolver, so files referenced from the base
	            // taxonomies are also mapped.
	            if(eResolver != null) processor.setEntityResolver(eResolver);
	            // Taxonomy処理用のErrorHandlerセット
	            // validationName Spec21
				if(specV == null){
					// Loading errors are reported in the name of a Spec 2.1 validator, which is
					// created here if missing. After this, specV is non-null, so
					// checkRunningSpec21 then depends only on the processSpec21 option.
					specV  = (Spec21Validator) ValidatorFactory.newInstance().newValidator("SPEC21");
				}
	            // Taxonomy-loading errors go through the active message model and handlers.
	            processor.setErrorHandler(new Spec21DefaultXBRLErrorHandler(specV, vmcModel, rHandler, eHandler));

	            // a cache get or create
	            if(tResolver != null){
	                // The cache is looked up with the full path array as the key. Only a miss
	                // causes the taxonomy set to be loaded again.
	                tSet = ((TaxonomySetCacheReslover)tResolver).getTaxonomySetCache("TaxonomyCacheBase").get(null, (String[])baseTPaths.toArray(new String[0]), null);
	                if(tSet == null){
		                tSet = processor.loadTaxonomySet(bTps);            	
	                }
	            }else{
	                tSet = processor.loadTaxonomySet(bTps);            	
	            }
	            
		        // The set is registered in the cache under the same path array, so a later call
		        // with the same paths finds it.
		        tSetCache.add(tSet, (String[])baseTPaths.toArray(new String[0]));
	        }
	        
	        if(tResolver == null){
	            // The resolver is created once. Later calls reach the same cache through
	            // getTaxonomySetCache.
	            tResolver = new TaxonomySetCacheReslover(tSetCache, "TaxonomyCacheBase");
	        }
	        
        }catch(IOException e){
            throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
            
        }catch(SAXException e){
            throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
            
        }catch(XBRLProcessorException e){
            throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
            
        }catch(Exception e){
            // Any remaining exception, including cast failures, becomes the same taxonomy-cache
            // fatal.
            throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_CREATING_TAXONOMY_CACHE);
            
        }

    }
    
    /**
     * sets the error message during the process of validation. 
     * This error message is called by eHandler.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private void setProcessErrorMessage(Validator validator, String errorCode) throws ValidationProcessException{
        // The validator's name is the single message argument. The validator must be non-null
        // because getName is called on it.
        String message = MessageCreator.createMessage(errorCode, new Object[]{validator.getName()});
        try{
            // A handler failure is wrapped with the handler-failure code and thrown.
            eHandler.message(validator, message);
        }catch(Exception e){
        	throwProcessException(e, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
        }
    }
    
    /**
     * throws error message during the process of validation. 
     * This error message is called by eHandler.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private void setError(Validator validator, ValidationDataContainer in) throws ValidationProcessException{
        // Builds a fatal that names the validator and the container's current data type. It is
        // delivered to the fatal handler, not thrown, so the caller carries on.
        String level = "fatal";
        String code = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
        Object[] repStr = new Object[]{validator.getName(), in.getDataType()};
        String message = MessageCreator.createMessage(String.valueOf(code), repStr);
        // The same formatted text is used for both the detailed and the short message. There is no
        // cause attached.
        ValidationProcessException e = new ValidationProcessException(validator.getName(), code, level, null, message, message, repStr, null);
        try{
            // Only a failure of the handler itself turns this notice into a thrown exception.
            eHandler.fatalError(validator, e);
        }catch(Exception ex){
            throwProcessException(ex, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
        }
    }
        
    /**
     * sets process exception with level "fatal" to handlers. 
     * These handlers are called by fatalError(Validator validator, ValidationProcessException e).
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private void setProcessExceptionFatal(Validator validator, Exception ex, String code) throws ValidationProcessException{
        
        // Reports an exception from a custom validator as a fatal to the handler, without throwing
        // unless the handler fails.
        String level = "fatal";
        // The validator object itself, not its name, is the message argument.
        Object[] repStr = new Object[]{validator};
        String message = MessageCreator.createMessage(String.valueOf(code), repStr);
    	String detailedStr = message;
        String validatorName ="";
        // A null validator is labelled "Validation Framework". If getName throws, the name is null
        // instead.
        if(validator == null){
        	validatorName = "Validation Framework";
        }else{
        	try{
        		validatorName = validator.getName();
        	}catch(Exception e){
        		validatorName = null;
        	}
        }
        
        // The original exception is kept as the cause.
        ValidationProcessException e = new ValidationProcessException(validatorName, code, level, null, detailedStr, message, repStr, ex);
        try{
            // The handler receives the validator, which may be null.
            eHandler.fatalError(validator, e);
        }catch(Exception e1){
        	throwProcessException(e1, validator, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
        }
    }    

    /**
     * throws process exception with level "fatal" during custom validation. 
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private void throwErrorCustomVali(Validator validator, Exception ex) throws ValidationProcessException{
        
        // Always throws, so callers' loops stop at the first custom validator that throws a
        // non-framework exception.
        String level = "fatal";
        String code = ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION;
        Object[] repStr = new Object[]{validator};
        String message = MessageCreator.createMessage(String.valueOf(code), repStr);
    	String detailedStr = message;

    	String validatorName ="";
        // A null validator is labelled "Validation Framework". If getName throws, the name is null
        // instead.
        if(validator == null){
        	validatorName = "Validation Framework";
        }else{
        	try{
        		validatorName = validator.getName();
        	}catch(Exception e){
        		validatorName = null;
        	}
        }
        ValidationProcessException e = null;
        e = new ValidationProcessException(validatorName, code, level, null, detailedStr, message, repStr, ex);
        // The original exception is attached as the cause.
        throw e;
    }
        
    /**
     * throws process exception with level "fatal" during process. 
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private void throwProcessException(Throwable t, Validator validator, String code) throws ValidationProcessException{

    	// A throwable's own message, which may be null, is used when one is given. Otherwise the
    	// text comes from the code with no arguments.
    	String message = "";
    	if(t != null){
    		message = t.getMessage();
    	}else{
            String[] repStr = new String[0];
            message = MessageCreator.createMessage(String.valueOf(code), repStr);
            
    	}

        Object[] repStr = null;
        // The replacement arguments are always an empty array.
        repStr = new Object[0];
		if(repStr == null) repStr = new Object[0];
        String detailedStr = message;
	    String validatorName = "";
	    try{
	    	// A null validator, a null name or a throwing getName all fall back to "Validation
	    	// Framework".
	    	if(validator != null && validator.getName() != null){
	    		validatorName = validator.getName();
	    	}else{
		    	validatorName = "Validation Framework";
		    }
	    }catch(Exception e1){
	    	validatorName = "Validation Framework";
        }
        // Always throws, with the original throwable as the cause. Callers such as
        // checkQueryInfoList rely on this to stop at the first failure.
        throw new ValidationProcessException(validatorName, code, "fatal", null, detailedStr, message, repStr, t);
    	
    }
       
    /**
     * sets the customized message object. 
     */      
    private void setErrorMessage(String vname, Object obj){
    	// Null arguments raise NullPointerException.
    	if(vname == null || obj == null) throw new NullPointerException();
    	
    	// The model is created on first use. initDataContainer copies it into every later
    	// container.
    	if(vmcModel == null) vmcModel = new ValidationMessageCustomizeModel();

		String validatorName = "";
    	// The validator is chosen by the suffix of the property name, for example
    	// "errorMessagesFRIS". The matching validator must already exist, because getName is
    	// called on it. An unknown suffix leaves the name empty.
    	if(vname.endsWith("InlineXBRL")){
    		validatorName = inlineV.getName();
    	}else if(vname.endsWith("SPEC21")){
    		validatorName = specV.getName();
    	}else if(vname.endsWith("Dimension")){
    		validatorName = dimV.getName();
    	}else if(vname.endsWith("EFM")){
    		validatorName = efmV.getName();
    	}else if(vname.endsWith("FRIS")){
    		validatorName = frisV.getName();
    	}else if(vname.endsWith("FRTA")){
    		validatorName = frtaV.getName();
    	}else if(vname.endsWith("Formula")){
    		validatorName = forV.getName();
    	}else if(vname.endsWith("Query")){
    		validatorName = queryV.getName();
    	}else if(vname.endsWith("HMRC")){
    		validatorName = hmrcV.getName();
    	}else if(vname.endsWith("HMRCEntityIdentifier")){
    		validatorName = hmrcEIV.getName();
    	}else if(vname.endsWith("HMRCJointFiling")){
    		validatorName = hmrcJFV.getName();
    	}else if(vname.endsWith("UKGuide")){
    		validatorName = ukV.getName();
    	}
    	
		// The value must be a Set of ErrorMessage. Each entry is stored under the validator name,
		// its code and its language.
		Set erSet = (Set) obj;
		Iterator iter = erSet.iterator();
		while(iter.hasNext()){
			ErrorMessage erm = (ErrorMessage) iter.next();
			vmcModel.setMessage(validatorName, erm.getCode(), erm.getLang(), erm.getMessage());
		}
		
    }
    
    /**
     * sets the customized target section object. 
     */      
    private void setTargetSection(String vname, Object obj){
    	
    	// Null arguments raise NullPointerException.
    	if(vname == null || obj == null) throw new NullPointerException();
    	
		// The value must be a Map from section key to Boolean. A value that is not a Boolean fails
		// the cast.
		Map tsMap = (Map) obj;
		Set tsSet = tsMap.entrySet();
		Iterator iter = tsSet.iterator();
		while(iter.hasNext()){
			Map.Entry ent = (Map.Entry) iter.next();
			String sect = (String) ent.getKey();
			boolean value = ((Boolean) ent.getValue()).booleanValue();
	    	// true adds the section to the named validator's option, and false removes it.
	    	// Example: an entry {s: false} under "targetSectionsFRTA" removes s from the FRTA
	    	// option. Suffixes other than EFM, FRIS and FRTA are ignored.
	    	if(vname.endsWith("EFM")){
	    		if(value){
	    			option.getEFMOption().addTargetSection(sect);
	    		}else{
	    			option.getEFMOption().removeTargetSection(sect);
	    		}

	    	}else if(vname.endsWith("FRIS")){
	    		if(value){
	    			option.getFRISOption().addTargetSection(sect);
	    		}else{
	    			option.getFRISOption().removeTargetSection(sect);
	    		}
		    		
	    	}else if(vname.endsWith("FRTA")){
	    		if(value){
	    			option.getFRTAOption().addTargetSection(sect);
	    		}else{
	    			option.getFRTAOption().removeTargetSection(sect);
	    		}
		    }
    	}	

    }
    
    /**
     * validates the XBRL taxonomy. 
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private boolean validateTax(Object body,
    		ValidationDataContainer container,
    		TaxonomySet tx, String vType) throws ValidationProcessException{
        
        // Starts true. Unlike the instance path, an input type mismatch below does not lower it.
        boolean result = true;
        FrameworkOption frameworkOption = option.getFrameworkOption();
        // The checks and validators always use single-taxonomy mode. vType only chooses which
        // custom-validator dispatch runs at the end.
        String type = TYPE_VALI_TAX;
    	
        // Re-pushes the active handlers to every validator that exists now.
        if(eHandler == null){
            setValidationProcessErrorHandler(null);
        }else{
            setValidationProcessErrorHandler(eHandler);
        }
        if(rHandler == null){
            setValidationResultHandler(null);
        }else{
            setValidationResultHandler(rHandler);
        }
       
        
        // When Spec 2.1 is missing or off, a fatal notice is sent and the method returns the
        // initial true without running any validator.
        if(checkRunningSpec21(frameworkOption, type)){
            
            // tSet starts as the passed set, which is null from every caller. It is filled with
            // the TaxonomySet that Spec 2.1 produces.
            TaxonomySet tSet = tx;
            DimensionalTaxonomy dTax = null;

            
			// InlineXBRLが使用されている場合は警告     
			if(frameworkOption.getProperty("processInlineXBRL").equals("yes")){
                // Inline validation does not apply to taxonomies, so the inline validator only
                // receives a not-run message.
                setProcessErrorMessage(inlineV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }
			
            // Spec21バリデーションの実行                
            if(frameworkOption.getProperty("processSpec21").equals("yes")){
            	// Spec 2.1 loads a source into a TaxonomySet, or validates a given TaxonomySet
            	// directly.
            	if(specV.isAvailableInputType(container.getDataType())){
                    boolean sFlag = validateSpec21(container, type);
                	if(container.getDataType().equals("TYPE_TAXONOMY")){
                		// The loaded TaxonomySet is kept for the dimension, FRTA, Query and custom
                		// steps.
                		tSet = (TaxonomySet) container.getData();

                	}
                
                    if(!sFlag) result = false;
                    
            	}else{
            		// A fatal notice is sent, but the result is not lowered here.
            		setError(specV, container);
            	}
            }
            
            // Spec21バリデーションのエラー発生チェック
            if(specV.hasErrorOrFatal()){
            	// Spec 2.1 errors or fatals stop the run after one failure message, and no later
            	// validator is called.
            	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPEC21_VALIDATION_IS_FAILED_WHEN_TAXONOMY_VALIDATION_IS_RUNNING, new Object[]{});
            	try{
                	eHandler.message(specV,message);
            	}catch(Exception e){
            		throwProcessException(e, specV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);

            	}
            	return false;
            }

            // Dimensionバリデーションの実行
            if(frameworkOption.getProperty("processDimension").equals("yes")){
            	// The line below restores the TaxonomySet. The dimension validator may then
            	// replace it with a TYPE_DIMENSIONAL_TAXONOMY.
            	if(dimV.isAvailableInputType(container.getDataType())){
            		// すでにTaxonomySetを生成していたら引き継ぐ
                	if(!container.getDataType().equals("TYPE_TAXONOMY")) container.setData(tSet, "TYPE_TAXONOMY");

                    boolean dFlag = validateDimension(container, type);

                	if(container.getDataType().equals("TYPE_DIMENSIONAL_TAXONOMY")){
                		// Kept for the custom validators' dimensional-taxonomy fallback.
                		dTax = (DimensionalTaxonomy) container.getData();

                	}
                    if(!dFlag) result = false;

            	}else{
            		setError(dimV, container);
            	}
            }
            
            // Dimensionバリデーションのエラー発生チェック
            if(dimV != null && dimV.hasErrorOrFatal()){
            	// Dimension errors or fatals end the run with false. The null guard covers a
            	// missing dimension validator.
            	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_DIMENSION_VALIDATION_IS_FAILED, new Object[]{});
            	try{
                	eHandler.message(dimV,message);
            	}catch(Exception e){
            		throwProcessException(e, dimV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);	
            	}
            	return false;
            }
            
            // Core-EFMバリデーションは実行しない
            if(frameworkOption.getProperty("processEFM").equals("yes")){
            	// EFM, FRIS and Formula do not apply to taxonomies. They only receive not-run
            	// messages.
            	setProcessErrorMessage(efmV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }

            // FRISバリデーションは実行しない
            if(frameworkOption.getProperty("processFRIS").equals("yes")){
            	setProcessErrorMessage(frisV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }

            // FRTAバリデーションの実行
            if(frameworkOption.getProperty("processFRTA").equals("yes")){
            	// The container is switched back to the TaxonomySet, because the dimension step
            	// may have replaced it.
            	if(!container.getDataType().equals("TYPE_TAXONOMY")) container.setData(tSet, "TYPE_TAXONOMY");
            	if(frtaV.isAvailableInputType(container.getDataType())){
                    boolean aFlag = validateFrta(container, type);

                    // An FRTA failure lowers the result. An input type mismatch only sends a fatal
                    // notice.
                    if(!aFlag) result = false;
            	}else{
            		setError(frtaV, container);
            	}
            }
            
            // Formulaバリデーションは実行しない
            if(frameworkOption.getProperty("processFormula").equals("yes")){
            	setProcessErrorMessage(forV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }
            
            // Queryバリデーション
            if(frameworkOption.getProperty("processQuery").equals("yes")){
            	// Query validation runs on the TaxonomySet.
            	if(!container.getDataType().equals("TYPE_TAXONOMY")) container.setData(tSet, "TYPE_TAXONOMY");
            	
            	if(queryV.isAvailableInputType(container.getDataType())){
                    boolean qFlag = validateQuery(container, type);

                    if(!qFlag) result = false;

            	}else{
            		setError(queryV, container);
            	}
            }

            // HMRC Validatorが有効な場合
            if(frameworkOption.getProperty("processHMRC").equals("yes")){
                // HMRC does not apply to taxonomies, so it only receives a not-run message.
                setProcessErrorMessage(hmrcV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }
            
            // HMRC Entity Identifier Validatorが有効な場合
            if(frameworkOption.getProperty("processHMRCEntityIdentifier").equals("yes")){
                // The Entity Identifier validator does not apply to taxonomies; only a not-run
                // message is sent.
                setProcessErrorMessage(hmrcEIV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }
            // HMRC JointFiling Validatorが有効な場合
            if(frameworkOption.getProperty("processHMRCJointFiling").equals("yes")){
                // The JointFiling validator does not apply to taxonomies; only a not-run message
                // is sent.
                setProcessErrorMessage(hmrcJFV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }
            
            // UKバリデーションが有効な場合は警告
            if(frameworkOption.getProperty("processUKGuide").equals("yes")){
            	// The UK guide validator does not apply to taxonomies; only a not-run message is
            	// sent.
            	setProcessErrorMessage(ukV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
            }
            
            // customバリデータ
            if(customVList.size() > 0){
                // The custom dispatch is chosen by the caller's mode and the body's runtime type.
                // A single Source is offered as TYPE_SOURCE. A given TaxonomySet offers no source,
                // so the TaxonomySet is the only raw fallback.
                if(vType.equals(TYPE_VALI_TAX)){
        	
                	if(body instanceof Source){
                    	if(!validateTaxonomyCustomizeValidator(container, (Source) body, tSet, dTax)) result = false;
                	
                	}else if(body instanceof TaxonomySet){
                    	if(!validateTaxonomyCustomizeValidator(container, null, tSet, dTax)) result = false;	
                	}

                }else if(vType.equals(TYPE_VALI_MTAX)){
                	// The source array is offered as the TYPE_MULTI_SOURCE fallback.
                	if(!validateMultiTaxonomyCustomizeValidator(container, (Source[]) body, tSet, dTax)) result = false;
            
                }else if(vType.equals(TYPE_VALI_XLTAX)){
                	// The packed {mt, sm} pair is offered as the TYPE_MULTI_SOURCE fallback.
                	if(!validateMultiXLTaxonomyCustomizeValidator(container, (Object[]) body, tSet, dTax)) result = false;
                }

            }
        }
        // True only if no enabled validator failed. Stopping errors from Spec 2.1 or the dimension
        // validator have already returned false.
        return result;
    }
    
    /**
     * validates the XBRL inline. 
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private boolean validateInline(Object body, Instance[] inst,
    		ValidationDataContainer container,
    		FrameworkOption frameworkOption, String vType, boolean result) throws ValidationProcessException{

    	// The body is normalised to an array, so one source becomes a one-element array. Any other
    	// body type leaves sources null.
    	Source[] sources = null;
    	if(body instanceof Source){
    		sources = new Source[1];
    		sources[0] = (Source) body;
    		
    	}else if(body instanceof Source[]){
    		sources = (Source[]) body;
    	}

        // Spec2.1バリデーションはインラインXBRLでは実行しない
        if(specV != null){
            // Spec 2.1 is not applied to inline input. It only receives a not-run message, and
            // only if it exists.
            setProcessErrorMessage(specV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
        }

        // The branch is chosen by the number of converted instances, not the number of sources.
        // Three sources merged into one Instance take the single path, with vType still
        // multi-inline.
        if(inst.length == 1){
        	result = validateInlineSingle(sources, inst[0], container, frameworkOption, vType, result);        	
           
        }else{            	
        	result = validateInlineMulti(sources, inst, container, frameworkOption, vType, result);
        }
        
        return result;
    }
    
    /**
     * validates the XBRL inline with single inline file. 
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */          
    private boolean validateInlineSingle(Source[] sources, Instance inst,
    		ValidationDataContainer container, FrameworkOption frameworkOption, String vType, boolean result) throws ValidationProcessException{

    	// Holds the DimensionalInstance made by the dimension step, for the UK guide and custom
    	// validators.
    	DimensionalInstance dInst = null;
    	
        // Dimensionバリデーションの実行
        if(frameworkOption.getProperty("processDimension").equals("yes")){
        	// The dimension validator runs on the container as the inline or HMRC step left it.
        	if(dimV.isAvailableInputType(container.getDataType())){
                boolean dFlag = validateDimension(container, vType);
                
            	if(container.getDataType().equals("TYPE_DIMENSIONAL_INSTANCE")){
            		dInst = (DimensionalInstance) container.getData();

            	}
                
                if(!dFlag) result = false;

        	}else{
        		// An input type mismatch sends a fatal notice without lowering the result.
        		setError(dimV, container);
        	}
        
            // Dimensionバリデーションのエラー発生チェック
            if(dimV != null && dimV.hasErrorOrFatal()){
            	// Dimension errors or fatals end the run with false. Unlike the instance path,
            	// this check runs only when dimension processing is on.
            	String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_DIMENSION_VALIDATION_IS_FAILED, new Object[]{});
            	try{
                	eHandler.message(dimV,message);
            	}catch(Exception e){
            		throwProcessException(e, dimV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);	
            	}
            	return false;
            }
        }
        
        // Core-EFMバリデーションの実行    
        if(frameworkOption.getProperty("processEFM").equals("yes")){
        	if(!container.getDataType().equals("TYPE_INSTANCE")){
        		// The container is switched back to the single Instance for EFM, FRIS, FRTA,
        		// Formula and Query.
        		container.setData(inst, "TYPE_INSTANCE");
        	}
        	if(efmV.isAvailableInputType(container.getDataType())){
                boolean eFlag = validateEFM(container, vType);

                // An EFM failure lowers the result. The run continues either way.
                if(!eFlag) result = false;

        	}else{
        		setError(efmV, container);
        	}
        }

        // FRISバリデーションの実行
        if(frameworkOption.getProperty("processFRIS").equals("yes")){
        	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");
        	if(frisV.isAvailableInputType(container.getDataType())){
                // FRIS runs on the same Instance.
                boolean rFlag = validateFris(container, vType);

        		if(!rFlag) result = false;

        	}else{
        		setError(frisV, container);
        	}
        }

        // FRTAバリデーションの実行
        if(frameworkOption.getProperty("processFRTA").equals("yes")){
        	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");
        	if(frtaV.isAvailableInputType(container.getDataType())){
                // FRTA runs on the same Instance.
                boolean aFlag = validateFrta(container, vType);

        		if(!aFlag) result = false;

        	}else{
        		setError(frtaV, container);
        	}
        }
        
        // Formulaバリデーションの実行
        if(frameworkOption.getProperty("processFormula").equals("yes")){
        	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

        	if(forV.isAvailableInputType(container.getDataType())){
                // Formula runs on the same Instance.
                boolean fFlag = validateFormula(container, vType);
            
        		if(!fFlag) result = false;

        	}else{
        		setError(forV, container);
        	}
        }
        
        // Queryバリデーション
        if(frameworkOption.getProperty("processQuery").equals("yes")){
        	if(!container.getDataType().equals("TYPE_INSTANCE")) container.setData(inst, "TYPE_INSTANCE");

        	if(queryV.isAvailableInputType(container.getDataType())){
        		// Query runs on the same Instance. With no queries configured it passes.
        		boolean qFlag = validateQuery(container, vType);

        		if(!qFlag) result = false;

        	}else{
        		setError(queryV, container);
        	}
        }        	
        
       // HMRC Entity Identifierバリデーションの実行
        if(frameworkOption.getProperty("processHMRCEntityIdentifier").equals("yes")){
            // The HMRC Entity Identifier validator works on the raw inline input. The container is
            // switched back to sources[0] in single-inline mode, or to the whole array in
            // multi-inline mode.
            if(vType.equals(TYPE_VALI_SINL) ){
            	if(!container.getDataType().equals("TYPE_INLINE")) container.setData(sources[0], "TYPE_INLINE");
            }else if(vType.equals(TYPE_VALI_MINL)){
            	if(!container.getDataType().equals("TYPE_MULTI_INLINE")) container.setData(sources, "TYPE_MULTI_INLINE");
            }

            if(hmrcEIV.isAvailableInputType(container.getDataType())){
                // A failure lowers the result. An input type mismatch sends a fatal notice.
                boolean hFlag = validateHMRCEI(container, vType);
            	
            	if(!hFlag) result = false;

        	}else{
        		setError(hmrcEIV, container);
        	}
        }
        
        // HMRC JointFilingバリデーションの実行
        if(frameworkOption.getProperty("processHMRCJointFiling").equals("yes")){
            // JointFiling also needs the raw inline input, restored by mode the same way as for
            // the Entity Identifier validator.
            if(vType.equals(TYPE_VALI_SINL) ){
            	if(!container.getDataType().equals("TYPE_INLINE")) container.setData(sources[0], "TYPE_INLINE");
            }else if(vType.equals(TYPE_VALI_MINL)){
            	if(!container.getDataType().equals("TYPE_MULTI_INLINE")) container.setData(sources, "TYPE_MULTI_INLINE");
            }

            if(hmrcJFV.isAvailableInputType(container.getDataType())){
                // A failure lowers the result. An input type mismatch sends a fatal notice.
                boolean hFlag = validateHMRCJF(container, vType);
            	
            	if(!hFlag) result = false;

        	}else{
        		setError(hmrcJFV, container);
        	}
        }
        
        // UKバリデーションが有効
        if(frameworkOption.getProperty("processUKGuide").equals("yes")){
            // すでにDimensionalInstanceを生成していたら引き継ぐ
    		if(!container.getDataType().equals("TYPE_DIMENSIONAL_INSTANCE")){
    			// The UK guide validator runs only on the DimensionalInstance. Without one, it
    			// receives a not-run message.
    			if(dInst != null){
        			container.setData(dInst, "TYPE_DIMENSIONAL_INSTANCE");
    				
    			}else{
    				setProcessErrorMessage(ukV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
    			}
    		}
            if(ukV.isAvailableInputType(container.getDataType())){
                boolean uFlag = validateUK(container, vType);
            	
            	if(!uFlag) result = false;

        	}else{
        		// On the inline path, an input type mismatch for the UK guide validator does send
        		// a fatal notice.
        		setError(ukV, container);
        	}
        }
                
        // customバリデータ
        if(customVList.size() > 0){
            // In single-inline mode, the custom validators get the single source, Instance and
            // DimensionalInstance. The array arguments are null.
            if(vType.equals(TYPE_VALI_SINL)){
            		if(!validateSingleInlineOrInstanceCustomizeValidator(container, sources[0], inst, null, dInst, null)) result = false;
            	
            }else if(vType.equals(TYPE_VALI_MINL)){
            	// In multi-inline mode, all the sources are offered along with the single
            	// Instance.
            	if(!validateMultiInlineCustomizeValidator(container, sources, inst, null, dInst, null)) result = false;
            }

        }

    	return result;
    }
    
    /**
     * validates multiple XBRL inline files. 
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private boolean validateInlineMulti(Source[] sources, Instance[] insts,
    		ValidationDataContainer container,
    		FrameworkOption frameworkOption, String vType, boolean result) throws ValidationProcessException{

    	// Holds the DimensionalInstances made by the dimension step, if that step converted the
    	// data.
    	DimensionalInstance[] dInsts = null;
    	
        // Dimensionバリデーションの実行
        if(frameworkOption.getProperty("processDimension").equals("yes")){

        	// The dimension validator runs on the container holding several Instances.
        	if(dimV.isAvailableInputType(container.getDataType())){
                boolean dFlag = validateDimension(container, vType);
                	
            	if(container.getDataType().equals("TYPE_MULTI_DIMENSIONAL_INSTANCE")){
            		// Kept only when the container holds the multi-dimensional type after
            		// validation.
            		dInsts = (DimensionalInstance[]) container.getData();

            	}
                if(!dFlag) result = false;

        	}else{
        		// An input type mismatch sends a fatal notice without lowering the result.
        		setError(dimV, container);
        	}
        
        	// Dimensionバリデーションのエラー発生チェック
        	if(dimV != null && dimV.hasErrorOrFatal()){
        		// Dimension errors or fatals end the run with false.
        		String message = MessageCreator.createMessage(ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_DIMENSION_VALIDATION_IS_FAILED, new Object[]{});
        		try{
        			eHandler.message(dimV,message);
        		}catch(Exception e){
        			throwProcessException(e, dimV, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);	
        		}
        		return false;
        	}

        }
        
        // Core-EFMバリデーションの実行    
        if(frameworkOption.getProperty("processEFM").equals("yes")){
        	
        	if(!container.getDataType().equals("TYPE_MULTI_INSTANCE")){
        		// The whole Instance array is restored for EFM and the following validators.
        		container.setData(insts, "TYPE_MULTI_INSTANCE");
        	}
        	if(efmV.isAvailableInputType(container.getDataType())){
                boolean eFlag = validateEFM(container, vType);
                	
                // An EFM failure lowers the result. The run continues either way.
                if(!eFlag) result = false;

        	}else{
        		setError(efmV, container);
        	}
        }



        // FRISバリデーションの実行
        if(frameworkOption.getProperty("processFRIS").equals("yes")){
        	if(!container.getDataType().equals("TYPE_MULTI_INSTANCE")) container.setData(insts, "TYPE_MULTI_INSTANCE");

        	if(frisV.isAvailableInputType(container.getDataType())){
                // FRIS runs on the whole array.
                boolean rFlag = validateFris(container, vType);

                if(!rFlag) result = false;

        	}else{
        		setError(frisV, container);
        	}
        }

        // FRTAバリデーションの実行
        if(frameworkOption.getProperty("processFRTA").equals("yes")){
        	if(!container.getDataType().equals("TYPE_MULTI_INSTANCE")) container.setData(insts, "TYPE_MULTI_INSTANCE");

        	if(frtaV.isAvailableInputType(container.getDataType())){
                // FRTA runs on the whole array.
                boolean aFlag = validateFrta(container, vType);
                
                if(!aFlag) result = false;

        	}else{
        		setError(frtaV, container);
        	}
        }
        
        // Formulaバリデーションの実行
        if(frameworkOption.getProperty("processFormula").equals("yes")){

        	if(!container.getDataType().equals("TYPE_MULTI_INSTANCE")) container.setData(insts, "TYPE_MULTI_INSTANCE");

        	if(forV.isAvailableInputType(container.getDataType())){
                // Formula runs on the whole array.
                boolean fFlag = validateFormula(container, vType);
                
                if(!fFlag) result = false;

        	}else{
        		setError(forV, container);
        	}
        }
        
        // Queryバリデーション
        if(frameworkOption.getProperty("processQuery").equals("yes")){
        	if(!container.getDataType().equals("TYPE_MULTI_INSTANCE")) container.setData(insts, "TYPE_MULTI_INSTANCE");
            
        	if(queryV.isAvailableInputType(container.getDataType())){
        		// Query runs on the whole array.
        		boolean qFlag = validateQuery(container, vType);

        		if(!qFlag) result = false;

        	}else{
        		setError(queryV, container);
        	}
        }        	
        
        // HMRC Entity Identifierバリデーションの実行
        if(frameworkOption.getProperty("processHMRCEntityIdentifier").equals("yes")){
        	// The raw inline input is restored by mode before the Entity Identifier validator
        	// runs.
        	if(vType.equals(TYPE_VALI_SINL) ){
        		if(!container.getDataType().equals("TYPE_INLINE")) container.setData(sources[0], "TYPE_INLINE");
        	
        	}else if(vType.equals(TYPE_VALI_MINL)){
        		if(!container.getDataType().equals("TYPE_MULTI_INLINE")) container.setData(sources, "TYPE_MULTI_INLINE");
        	}

        	if(hmrcEIV.isAvailableInputType(container.getDataType())){
        		// A failure lowers the result. An input type mismatch sends a fatal notice.
        		boolean hFlag = validateHMRCEI(container, vType);

        		if(!hFlag) result = false;

        	}else{
        		setError(hmrcEIV, container);
        	}
        }

        // HMRC JointFilingバリデーションの実行
        if(frameworkOption.getProperty("processHMRCJointFiling").equals("yes")){
        	// The raw inline input is restored by mode before JointFiling runs.
        	if(vType.equals(TYPE_VALI_SINL) ){
        		if(!container.getDataType().equals("TYPE_INLINE")) container.setData(sources[0], "TYPE_INLINE");
        	
        	}else if(vType.equals(TYPE_VALI_MINL)){
        		if(!container.getDataType().equals("TYPE_MULTI_INLINE")) container.setData(sources, "TYPE_MULTI_INLINE");
        	}

        	if(hmrcJFV.isAvailableInputType(container.getDataType())){
        		// A failure lowers the result. An input type mismatch sends a fatal notice.
        		boolean hFlag = validateHMRCJF(container, vType);

        		if(!hFlag) result = false;

        	}else{
        		setError(hmrcJFV, container);
        	}
        }
        
        // UKバリデーションが有効
        if(frameworkOption.getProperty("processUKGuide").equals("yes")){
            // すでにDimensionalInstanceを生成していたら引き継ぐ
    		if(!container.getDataType().equals("TYPE_MULTI_DIMENSIONAL_INSTANCE")){
    			// The UK guide validator runs on all the DimensionalInstances. Without them, it
    			// receives a not-run message.
    			if(dInsts != null){
        			container.setData(dInsts, "TYPE_MULTI_DIMENSIONAL_INSTANCE");
    				
    			}else{
    				setProcessErrorMessage(ukV,ValidationProcessException.MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN);
    			}
    		}
            if(ukV.isAvailableInputType(container.getDataType())){
                // A failure lowers the result. An input type mismatch sends a fatal notice.
                boolean uFlag = validateUK(container, vType);

                if(!uFlag) result = false;

        	}else{
        		setError(ukV, container);
        	}
        }
                
        // customバリデータ
        if(customVList.size() > 0){
            // dimensional instances exist only when the dimension validation has run
            DimensionalInstance dInst = (dInsts != null && dInsts.length > 0) ? dInsts[0] : null;
            if(vType.equals(TYPE_VALI_SINL)){
                // The first Instance and the first DimensionalInstance are offered as the single
                // forms, and the arrays as the multi forms. A custom validator that accepts only
                // TYPE_INSTANCE, with two Instances and no dimensional data, receives insts[0]
                // alone.
                if(!validateSingleInlineOrInstanceCustomizeValidator(container, sources[0], insts[0], insts, dInst, dInsts)) result = false;
            	
            }else if(vType.equals(TYPE_VALI_MINL)){
            	// In multi-inline mode, all the sources are offered as TYPE_MULTI_INLINE in place
            	// of a single source.
            	if(!validateMultiInlineCustomizeValidator(container, sources, insts[0], insts, dInst, dInsts)) result = false;
            }

        }
    	
        return result;
    }
    
    /**
     * Checks a framework related to inline XBRL OR HMRC. 
     * @return result of checking.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private boolean checkRunningInlineHMRC(FrameworkOption framework) throws ValidationProcessException{
        // Passes when at least one of the inline and HMRC validators both exists and has its
        // option set to "yes". Example: inline created but processInlineXBRL is "no", and HMRC
        // never created, gives a fatal notice and false.
        boolean b = true;
        if((inlineV == null || framework.getProperty("processInlineXBRL").equals("yes") == false)
        		&& (hmrcV == null || framework.getProperty("processHMRC").equals("yes") == false)){
            String errorCode = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_IS_SET_OFF_VALUE_OF_INLINE_XBRL_OR_HMRC_WHEN_INLINE_XBRL_VALIDATION_IS_RUNNING;
            String message = MessageCreator.createMessage(errorCode, new Object[]{});
            // The fatal names no validator, so the default handler labels it "Validation
            // Framework".
            ValidationProcessException eException = new ValidationProcessException(null, errorCode, "fatal", null, message, message, null, null);
            try{
                // The notice goes to the fatal handler and is not thrown, so the caller just
                // returns false.
                eHandler.fatalError(null, eException);
            }catch(Exception e){
            	
            	throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
            }
            b = false;
        }
        return b;
    }
    
    /**
     * checks the property of this class related to spec21 validation. 
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private boolean checkRunningSpec21(FrameworkOption framework, String type) throws ValidationProcessException{
        // Passes only when a Spec 2.1 validator exists and processSpec21 is "yes".
        boolean b = true;
        if(specV == null || framework.getProperty("processSpec21").equals("yes") == false){
            String errorCode = "";
            // Instance and taxonomy modes get their own fatal codes. Every taxonomy entry point
            // calls this with taxonomy mode.
            if(type.equals(TYPE_VALI_INS)){
                errorCode = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_IS_SET_OFF_VALUE_OF_SPEC21_WHEN_INSTANCE_VALIDATION_IS_RUNNING;
            }else if(type.equals(TYPE_VALI_TAX)){
                errorCode = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_IS_SET_OFF_VALUE_OF_SPEC21_WHEN_TAXONOMY_VALIDATION_IS_RUNNING;
            }
            String message = MessageCreator.createMessage(errorCode, new Object[]{});
            ValidationProcessException eException = new ValidationProcessException(null, errorCode, "fatal", null, message, message, null, null);
            try{
                // The fatal is delivered, not thrown. Callers return false or skip validation.
                eHandler.fatalError(null, eException);
            }catch(Exception e){
            	
            	throwProcessException(e, null, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
            }
            b = false;
        }
        return b;
    }
    
    /**
     * removes a built-in or custom validator.
     * @param vName validator name.
     * @return result of deletion.
     */      
    private boolean removeValidator(String vName){
        // Returns true for any built-in name, even when that validator was already null.
        boolean b = false;
    	if(vName.equals("InlineXBRL")){
    		inlineV = null;
    		b = true;
    		
    	}else if(vName.equals("SPEC21")){
    		specV = null;
    		b = true;
    		
    	}else if(vName.equals("Dimension")){
    		dimV = null;
    		b = true;
    		
    	}else if(vName.equals("EFM")){
    		efmV = null;
    		b = true;
    		
    	}else if(vName.equals("FRIS")){
    		frisV = null;
    		b = true;
    		
    	}else if(vName.equals("FRTA")){
    		frtaV = null;
    		b = true;
    		
    	}else if(vName.equals("Formula")){
    		forV = null;
    		b = true;
    		
    	}else if(vName.equals("HMRC")){
    		hmrcV = null;
    		b = true;
    		
    	}else if(vName.equals("HMRCEntityIdentifier")){
    		hmrcEIV = null;
    		b = true;
    		
    	}else if(vName.equals("HMRCJointFiling")){
    		hmrcJFV = null;
    		b = true;
    		
    	}else if(vName.equals("UKGuide")){
    		ukV = null;
    		b = true;
    		
    	}else if(vName.equals("Query")){
    		queryV = null;
    		b = true;
    		
    	}else{
    		// customValidatorの場合
    		int len = customVList.size();
    		// When an entry is removed, the index and length are stepped back so that the element
    		// shifted into this slot is checked too. Every custom entry with the name is removed.
    		// Example: [A, B, A] with "A" leaves [B].
    		for(int index = 0; index < len; index++){
    			Validator validator = (Validator) customVList.get(index);
                // Every custom validator's getName must return non-null here.
                if(validator.getName().equals(vName)){
                    customVList.remove(index);
                    index--;
                    len--;
                    b = true;
                }
    		}
        }

        return b;
    }
    
    /**
     * clears all validators.
     * @return result of clearance.
     */      
    private boolean clearValidator(){
        // Nulls every built-in validator and empties the custom list. The process options stay at
        // "yes", so the validate gates fail until validators are created again.
        boolean b = false;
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
    		customVList.clear();
    	}
        
    	// Always reports success.
    	b = true;

        return b;
    }

    /**
     * sets a built-in validator, or adds the validator to the custom list.
     * @param vObj validator.
     * @return result of setting.
     */      
    private boolean setValidator(Validator vObj){
 	   // The name read here is not used by this method.
 	   String name = vObj.getName();
 	   
 	   boolean isOK = false;
 	   
 	   // Assigns the built-in field that matches the object's type, replacing the previous
 	   // validator. Handlers reach it at the next validate call.
 	   if(vObj instanceof InlineValidator){
 		   inlineV = (InlineValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof Spec21Validator){
 		   specV = (Spec21Validator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof DimensionValidator){
 		   dimV = (DimensionValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof EFMValidator){
 		   efmV = (EFMValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof FrisValidator){
 		   frisV = (FrisValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof FrtaValidator){
 		   frtaV = (FrtaValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof FormulaValidator){
 		   forV = (FormulaValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof HMRCValidator){
 		   hmrcV = (HMRCValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof HMRCEIValidator){
 		   hmrcEIV = (HMRCEIValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof HMRCJFValidator){
 		   hmrcJFV = (HMRCJFValidator) vObj;
 		   isOK = true;
 		   
 	   }else if(vObj instanceof UKValidator){
 		   ukV = (UKValidator) vObj;
 		   isOK = true;
  		   
 	   }else if(vObj instanceof QueryValidator){
 		   queryV = (QueryValidator) vObj;
 		   isOK = true;
 		   
 	   }else{
           // Objects of no built-in type are appended with no name check, so duplicates can build
           // up.
           customVList.add(vObj);
           
 	   }

       // False means the object went to the custom list, not that it was rejected.
       return isOK;
    }
    
    /**
     * sets the customized validator.
     * @param vObj validator.
     * @return result of setting.
     */      
    private boolean setCustomValidator(Validator vObj){
        
    	// False when the name belongs to a built-in validator. True when the object was added or
    	// replaced a custom validator.
    	boolean b = false;
 	   String name = vObj.getName();
       // Built-in names are refused silently.
       if(valiNameSet.contains(name) == false){
    	   boolean newFlag = true;
    	   int len = customVList.size();
    	   for(int index = 0; index < len; index++){
    		   Validator validator = (Validator) customVList.get(index);
    		   // A validator with the same name is replaced by removing it and appending the new
    		   // one, which moves it to the end of the run order. Example: [A, B, C] with a new B
    		   // gives [A, C, B].
    		   if(validator.getName().equals(name)){
    			   newFlag = false;
    			   customVList.remove(index);
    			   customVList.add(vObj);
                   b = true;
                   break;
    		   }
    	   }
           // A new name is appended to the end of the run order.
           if(newFlag){
        	   customVList.add(vObj);
               b = true;
           }
       }
       
       return b;
    }
    
    /**
     * sets the start message related to beginning of validation.
     * @param vaObj validator.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private void setStartValiMessage(Validator vaObj) throws ValidationProcessException{
        // The start message takes no arguments. The handler receives the validator separately.
        String[] repStr = new String[0];
        String message = MessageCreator.createMessage(String.valueOf(ValidationProcessException.MESSAGE_START_OF_EACH_VALIDATION),  repStr);
        try{
            // A handler failure is wrapped with the handler-failure code and thrown, which ends
            // the current validation.
            eHandler.start(vaObj, message);
        }catch(Exception e){
        	throwProcessException(e, vaObj, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
        }
    }
    
    /**
     * sets the end message related to ending of validation.
     * @param vaObj validator.
     * @throws ValidationProcessException If the validation failed completely,
     *         this exception is created and the property of this exception is notified.
     */      
    private void setEndValiMessage(Validator vaObj) throws ValidationProcessException{
        // The end message takes no arguments, the same as the start message.
        String[] repStr = new String[0];
        String message = MessageCreator.createMessage(String.valueOf(ValidationProcessException.MESSAGE_END_OF_EACH_VALIDATION),  repStr);
        try{
            // A handler failure is wrapped with the handler-failure code and thrown.
            eHandler.end(vaObj, message);
        }catch(Exception e){
            throwProcessException(e, vaObj, ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER);
        }
    }
    
    /**
     * checks the object designated for getting the property. 
     * <ul>
     * <li>true：having already been generated</li>
     * <li>false：not having already not been generated</li>
     * </ul>
     * @param propO object.
     * @return result of this checking.
     */      
    private boolean checkGettingPropObject(Object[] propO){
    	
        // Element 0 of the option pair is the owning validator's name.
        String vName = (String) propO[0];
        boolean b = false;

        // Properties owned by the framework itself are always visible.
        if(vName.equals("Validation Framework")){
            b = true;
            
    	}else if(vName.equals("InlineXBRL") && inlineV != null){
    		b = true;
    		
    	}else if(vName.equals("SPEC21") && specV != null){
    		b = true;
    		
    	}else if(vName.equals("Dimension") && dimV != null){
    		b = true;
    		
    	}else if(vName.equals("EFM") && efmV != null){
    		b = true;
    		
    	}else if(vName.equals("Formula") && forV != null){
    		b = true;
    		
    	}else if(vName.equals("FRIS") && frisV != null){
    		b = true;
    		
    	}else if(vName.equals("FRTA") && frtaV != null){
    		b = true;
    		
    	}else if(vName.equals("HMRC") && hmrcV != null){
    		b = true;
    		
    	}else if(vName.equals("HMRCEntityIdentifier") && hmrcEIV != null){
    		b = true;
    		
    	}else if(vName.equals("HMRCJointFiling") && hmrcJFV != null){
    		b = true;
    		
    	}else if(vName.equals("UKGuide") && ukV != null){
    		b = true;
    		
    	}else if(vName.equals("Query") && queryV != null){
    		b = true;
    		
        }

        return b;
    }
    
    
    /**
     * True when any custom validator declares the name among its property names. The custom loop
     * in getProperty and setProperty relies on this test.
     */
    private boolean hasPropertyOfCustomValidator(String propName) throws ValidationProcessException{
    	int customVListSize = customVList.size();
    	for(int index = 0; index < customVListSize; index++){
    		Validator validator = (Validator) customVList.get(index);
    		try{
    	        // A custom validator that throws here is reported as a fatal, and the search
    	        // continues with the next validator.
    	        String[] cPropNames = validator.getAllPropertyNames();
    	        
    	        int pNamesSize = cPropNames.length;
    	        for(int j = 0; j < pNamesSize; j++){
    	        	if(cPropNames[j].equals(propName)){
    	        		return true;
    	        	}
    	        }
    		}catch(Exception e){
    		    setProcessExceptionFatal(validator, e, ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION);
    		}
    	}
    	
    	// No custom validator declares the name.
    	return false;

    }
    
    /**
     * Returns the value from the first custom validator that declares the name, in list order.
     */
    private Object getPropertyOfCustomValidator(String propName) throws ValidationProcessException{
    	
    	int customVListSize = customVList.size();
    	for(int index = 0; index < customVListSize; index++){
    		Validator validator = (Validator) customVList.get(index);
    		try{
    	        String[] cPropNames = validator.getAllPropertyNames();
    	        
    	        int pNamesSize = cPropNames.length;
    	        for(int j = 0; j < pNamesSize; j++){
    	        	if(cPropNames[j].equals(propName)){
        	    		// Later custom validators declaring the same name are not consulted.
        	    		return validator.getProperty(propName);
    	        	}
    	        }
    		}catch(Exception e){
    		    // A throwing validator is reported as a fatal, and the search continues.
    		    setProcessExceptionFatal(validator, e, ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION);
    		}
    	}
    	
    	// No custom validator declares the name, or every one that does threw.
    	return null;
    }
    
    /**
     * Unlike the getter, every custom validator that declares the name receives the value.
     */
    private void setPropertyOfCustomValidator(String propName, Object arg1) throws ValidationProcessException{
    	
    	int customVListSize = customVList.size();
    	for(int index = 0; index < customVListSize; index++){
    		Validator validator = (Validator) customVList.get(index);
    		try{
    	        String[] cPropNames = validator.getAllPropertyNames();
    	        
    	        int pNamesSize = cPropNames.length;
    	        for(int j = 0; j < pNamesSize; j++){
    	        	if(cPropNames[j].equals(propName)){
    	        		// A failure here is reported as a fatal, and the remaining validators
    	        		// still receive the value.
    	        		validator.setProperty(propName, arg1);
    	        	}
    	        }
    		}catch(Exception e){
    		    setProcessExceptionFatal(validator, e, ValidationProcessException.FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION);
    		}
    	}
    }
    
    
    
    /*
     * class of an automatically held as the handler of DefaultValidationProcessErrorHandler
     */
    private class DefaultValidationProcessErrorHandler implements ValidationProcessErrorHandler{

        DefaultValidationProcessErrorHandler(){
        }

        /**
         * Prints fatals to standard error, prefixed with the validator name. A null or failing
         * validator falls back to "Validation Framework".
         */
        public void fatalError(Validator valioname,
        		ValidationProcessException exception){

            String vName = "";
            try{
                if(valioname == null){
                    vName = "Validation Framework";
                }else{
                    vName = valioname.getName();
                }
            }catch(Exception e){
                vName = "Validation Framework";
                
            }
            // Example: a validator named V gives the line "[V-fatal]" followed by the exception
            // message.
            String prefix = "[" + vName + "-fatal]";
        	
            System.err.println(prefix + exception.getMessage());
        }
    
        /**
         * Prints information notices to standard error. A null validator takes its name from the
         * exception.
         */
        public void information(Validator valioname,
        	 ValidationProcessException exception){

            String vName = "";
            String prefix = "";

            try{
            	if(valioname == null){
            		vName = exception.getValidatorName();
            	}else{
            		vName = valioname.getName();
            	}

            }catch(Exception e){
            	vName = "Validation Framework";

            }
        	// Example: "[V-information]" followed by the exception message.
        	prefix = "[" + vName + "-information]";
            	
            System.err.println(prefix + exception.getMessage());
        }
        
        /**
         * Prints process messages to standard error. A null validator is labelled
         * "ValidationFramework-".
         */
        public void message(Validator valioname, String message){
        	String vName = "";
        	String prefix = "";
            try{
            	if(valioname != null){
            		vName = valioname.getName() + "-";
            	}else{
            		vName = "ValidationFramework-";
            	}
                
            }catch(Exception e){
            	vName = "Validation Framework";
            }
        	// Example: validator V gives "[V-message]text". If getName throws, the line starts
        	// "[Validation Frameworkmessage]".
        	prefix = "[" + vName + "message]";

            System.err.println(prefix + message);
        }
        
        /**
         * Prints start notices to standard error.
         */
        public void start(Validator valioname, String message){

            String vName = "";
            String prefix = "";
            try{
            	if(valioname != null){
            		vName = valioname.getName();
            	}else{
	            	vName = "ValidationFramework";
            	}
            }catch(Exception e){
            	vName = "Validation Framework";
            }
            // The name appears inside the brackets and again after them. Example: validator V
            // gives "[V-start]V" followed by the message.
            prefix = "[" + vName + "-start]" + vName;

            System.err.println(prefix + message);
        }
        
        /**
         * Prints end notices to standard error.
         */
        public void end(Validator valioname, String message){

            String vName = "";
            String prefix = "";
            try{
            	if(valioname != null){
            		vName = valioname.getName();
            	}else{
	            	vName = "ValidationFramework";
            	}
            }catch(Exception e){
            	vName = "Validation Framework";
            }
            // The name appears twice, the same as in start. Example: "[V-end]V" followed by the
            // message.
            prefix = "[" + vName + "-end]" + vName;

            System.err.println(prefix + message);
        }
        
        
    }

    /*
     * class of an automatically held as the handler of ValidationResultHandler
     */
    private class DefaultValidationResultHandler implements ValidationResultHandler{
        /**
         * Prints each result to standard error.
         */
        DefaultValidationResultHandler(){
            
        }
        
        public void result(Validator valionameObj, ValidationResult rObj) {
            // Example: validator V with result code c gives "[V-result:code='c']" followed by the
            // result message. The validator must be non-null because getName is called on it.
            String prefix = "[" + valionameObj.getName() + "-result:code='" + rObj.getCode() + "']";
            
            System.err.println(prefix + rObj.getMessage());
        }
    }
}
