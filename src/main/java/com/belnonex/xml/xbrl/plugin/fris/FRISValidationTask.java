/*
 * Runs a chain of checks on one XBRL instance and gathers their results in separate lists that
 * callers read through the getters once the task ends. The instance is first validated against its
 * schemas, then its taxonomy set goes through the FRTA task, and the two runs' entries are merged
 * into one list. If neither found a specification error, the instance is serialized to a DOM and
 * registered in the FRTA task's resolver, and the FRIS validator checks it. A dimension check may
 * follow. FRIS findings reach the list through the validator's callbacks, and those callbacks can
 * also cancel the run.
 */
package com.belnonex.xml.xbrl.plugin.fris;

import com.belnonex.xml.xbrl.apps.validator.dimension.DimensionExceptionList;
import com.belnonex.xml.xbrl.apps.validator.dimension.DimensionValidator;
import com.belnonex.xml.xbrl.apps.validator.model.ExceptionContainer;
import com.belnonex.xml.xbrl.apps.validator.model.ExceptionList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.fris.FRISValidationHandler;
import com.belnonex.xml.xbrl.fris.FRISValidator;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.plugin.frta.DOMEntityResolver;
import com.belnonex.xml.xbrl.plugin.frta.FRTAValidationTask;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateInstanceTask;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.xml.transform.dom.DOMResult;

/**
 * FRISの仕様のチェックを行う。
 */
public class FRISValidationTask extends Task {
    
    /** FRISの仕様に対するエラーリスト */
    private FRISExceptionList frisExceptionList;
    
    /** FRISバリデータに渡したエラーリスト */
    private FRISExceptionList validatorFrisExceptionList;
    
    /** FRISバリデータ */
    private FRISValidator frisValidator;
    
    /** 対象Instance */
    private Instance instance;
    
    /** 標準化エラーリスト */
    private ExceptionList exceptionList;

    /** FRTAエラーリスト */
    private FRTAExceptionList frtaExceptionList;

    /** FRTAオプション */
    private FRTAOption frtaOption;
    
    /** dimensionエラー */
    private DimensionExceptionList dimensionExceptionList;

    /** strict taxonomy */
    private boolean strictTaxonomy;

    /** Specification error時に TaskException を投げるか否か */
    private boolean throwOnError;
    
    /**
     * When false, the dimension check is skipped even for a dimensional taxonomy.
     */
    private boolean validateDimensions;

    static {
        // Registered once per class load so that the keys used by setName and by the completion
        // log can be resolved to messages.
        MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Constructs a FRISValidationTask.
     * @param instance Target instance.
     * @param frtaOption FRTAチェック時に使用するオプション。
     * @param frisOption FRISチェック時に使用するオプション。
     */
    public FRISValidationTask(Instance instance, FRTAOption frtaOption, FRISOption frisOption) {
    	// All three switches default to true: strict taxonomy, throw on specification error, and
    	// validate dimensions.
    	this(instance, frtaOption, frisOption, true, true, true);
    }
    
    public FRISValidationTask(Instance instance, FRTAOption frtaOption, FRISOption frisOption, boolean strictTaxonomy, boolean throwOnError, boolean validateDimensions) {
        this.instance = instance;
        this.frisExceptionList = new FRISExceptionList();
        // Keeps a second reference to the list the validator writes to, because performTask may
        // set frisExceptionList to null and the next run must restore it.
        this.validatorFrisExceptionList = frisExceptionList;
        frisValidator = new FRISValidator(frisExceptionList, frisOption);
        this.frtaOption = frtaOption;
        this.exceptionList = new ExceptionList();
        // FRIS findings arrive through this handler rather than as return values, so they land in
        // frisExceptionList and in the log as they happen.
        frisValidator.setValidationHandler(new FRISValidationHandlerImpl())  ;
        frisValidator.setCheckDuplicateItemWithCache(true);
        this.strictTaxonomy = strictTaxonomy;
        this.throwOnError = throwOnError;
        this.validateDimensions = validateDimensions;
        setName(MessageCreator.createMessage("common_xwand.msgValidatingInstance"));
    }
    
    /**
     * The task logic.
     */
    @Override
    protected void performTask()  throws TaskCanceledException, Exception {
        // There is no item count to report, so progress is shown as indeterminate.
        if(getStatusHandler() != null) getStatusHandler().setIndeterminate(true);
        exceptionList.clear();
        // Restores the list in case a previous run left the field null after a specification
        // error.
        frisExceptionList = validatorFrisExceptionList;
        frisExceptionList.clear();
    	long t1 = System.currentTimeMillis();
    	
    	//Check schema only.
    	ValidateInstanceTask validateInstanceTask = new ValidateInstanceTask(instance);
    	validateInstanceTask.setLogHandler(new DefaultTaskLogHandler());
    	validateInstanceTask.setStatusHandler(new DefaultTaskStatusHandler());
    	TaskErrorHandlerImpl tErrHnd = new TaskErrorHandlerImpl();
    	validateInstanceTask.setErrorHandler(tErrHnd);
    	// Runs synchronously, so tErrHnd has seen every schema error before the next step.
    	validateInstanceTask.startAndWait();
    	if(tErrHnd.getFatalError() != null) {
        	// When throwOnError is false, a fatal schema error does not stop the run; it is
        	// counted again below so that the FRIS check is skipped.
        	if(throwOnError) throw new TaskException(this, tErrHnd.getFatalError());
    	}
        
    	//FRTA check
    	FRTAValidationTask frtaValidationTask = new FRTAValidationTask(instance.getTaxonomySet(), frtaOption, strictTaxonomy, throwOnError, false);
    	frtaValidationTask.setLogHandler(new DefaultTaskLogHandler());
    	frtaValidationTask.setStatusHandler(new DefaultTaskStatusHandler());
    	frtaValidationTask.startAndWait();

    	// A specification error is either a fatal schema error or one reported by the FRTA task.
    	boolean specErrorDetected = tErrHnd.getFatalError() != null;
    	specErrorDetected = specErrorDetected || frtaValidationTask.isSpecErrorDetected();
    	frtaExceptionList = frtaValidationTask.getFRTAExceptionList();
    	
    	// The merged list puts the FRTA entries first, then the schema entries collected so far.
    	// It is built only when the FRTA task returns a list; otherwise only the schema entries
    	// remain.
    	ExceptionList checks = frtaValidationTask.getExceptionList();
    	if(checks != null) {
        	ExceptionList work = new ExceptionList();
    		for(int i = 0, isize = checks.size(); i < isize; i ++) {
    			ExceptionContainer exc = checks.getExceptionContainer(i);
    			work.addException(exc.getException(), exc.getExceptionType());
    		}
    		for(int i = 0, isize = exceptionList.size(); i < isize; i ++) {
    			ExceptionContainer exc = exceptionList.getExceptionContainer(i);
    			work.addException(exc.getException(), exc.getExceptionType());
    		}
    		exceptionList = work;
    	}
    	
    	if(specErrorDetected) {
        	if(throwOnError) throw new TaskException(this, tErrHnd.getFatalError());
        	// Callers see null from getFRISExceptionList, which means no FRIS check was run, as
        	// opposed to an empty list, which means no violations were found.
        	frisExceptionList = null;  //Nullに、つまりチェック実行しなかったとみなす
    	}else {
        	//FRTA Exception があってもチェックを実行する
        	DOMEntityResolver resolver = frtaValidationTask.getDomEntityResolver();
        	
        	//Putting instance only.
        	DOMResult instDOM = new DOMResult();
        	SaveInstanceTask saveInstTask = new SaveInstanceTask(instance, instDOM);
        	saveInstTask.setLogHandler(new DefaultTaskLogHandler());
        	saveInstTask.setStatusHandler(new DefaultTaskStatusHandler());
        	saveInstTask.startAndWait();
        	// Registers the freshly serialized instance under its own system id in the resolver
        	// that the FRIS validator will use.
        	resolver.putMap(instance.getSystemId(), instDOM);
        	
        	frisValidator.setEntityResolver(resolver);
        	frisValidator.checkFRISConformance(instance);
    	}

    	//Dimension check
    	if(!specErrorDetected && validateDimensions && DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
			dimensionExceptionList = new DimensionExceptionList();
			DimensionValidator dimValidator = new DimensionValidator(dimensionExceptionList);
			dimValidator.validate(instance);
    	}
    	
    	long t2 = System.currentTimeMillis();
    	// Logs the elapsed milliseconds for the whole chain; for example, t1 = 1000 and t2 = 3500
    	// give 2500.
    	if(getLogHandler() != null) getLogHandler().log(0, MessageCreator.createMessage("frta.validationCompleted", new Object[]{new Long(t2 - t1)}));
    }
        
    /**
     * getFRISExceptionList.
     * @return FRISに対するExceptionList。
     */
    public FRISExceptionList getFRISExceptionList() {
        // Returns null after a run that detected a specification error.
        return this.frisExceptionList;
    }

    /**
     * getFRTAExceptionList.
     * @return FRTAに対するExceptionList。
     */
    public FRTAExceptionList getFRTAExceptionList() {
        return this.frtaExceptionList;
    }

    /**
     * getExceptionList
     * @return 標準化エラーexceptionを含むExceptionList。
     */
    public ExceptionList getExceptionList() {
    	return exceptionList;
    }
    
    /**
     * @return dimensional taxonomyのエラーを返す。
     */
    public DimensionExceptionList getDimensionExceptionList() {
    	// Stays null until a run actually performs the dimension check.
    	return dimensionExceptionList;
    }
    
    /**
     * TaskErrorHandler implementation.
     */
    private class TaskErrorHandlerImpl extends DefaultTaskErrorHandler {
    	private Throwable fatalError;
        @SuppressWarnings("synthetic-access")
		public void error(ClassifiedError cError) {
        	// Only the first fatal error is kept; later fatal errors are still added to the list.
        	if(fatalError == null && cError.getLevel() == ClassifiedError.LEVEL_FATAL_ERROR) {
        		fatalError = cError.getError();
        	}
        	
            // Fatal errors and errors both map to type 1 and warnings to type 2; any other level
            // is dropped before it reaches the list.
            int exType;
            if(cError.getLevel() == ClassifiedError.LEVEL_FATAL_ERROR) {
            	exType = 1;
            }else if(cError.getLevel() == ClassifiedError.LEVEL_ERROR) {
            	exType = 1;
            }else if(cError.getLevel() == ClassifiedError.LEVEL_WARNING) {
            	exType = 2;
            }else {
            	return;
            }
            exceptionList.addException((Exception)cError.getError(), exType);
        }
        private Throwable getFatalError() {return fatalError;}
    }
    
    /**
     * FRISValidationHandler implementation for validation exceptions.
     */
    private class FRISValidationHandlerImpl implements FRISValidationHandler {

        public void mayViolation(FRISException e) {
            frisExceptionList.addException(e);
            // Log level depends on severity: may is 0, should is 1, must and process errors are 2.
            logViolation(0, e);
        }

        public void mustViolation(FRISException e) {
            frisExceptionList.addException(e);
            logViolation(2, e);
        }

        public void processError(FRISException e) {
            frisExceptionList.addException(e);
            logViolation(2, e);
            
        }

        public void shouldViolation(FRISException e) {
            frisExceptionList.addException(e);
            logViolation(1, e);
        }
        
        private void logViolation(int level, FRISException e) {
            if(getLogHandler() != null) 
                getLogHandler().log(level, e.getMessage());
            // Checked after each finding, so a cancel request aborts checkFRISConformance partway
            // through by throwing out of the callback.
            if(isCanceled()) throw new TaskCanceledException();
        }
    }
}
