/*
 * Adapts the FRIS processor to the validation framework. validate takes one instance or an array
 * of instances from the container, copies the option's target sections into the processor and runs
 * it on each instance. Violations and process errors come back through the inner handler, which
 * clears resultFlg and turns them into framework results or fatal process exceptions, with
 * messages optionally replaced by customized text for the default locale. Before validating, a
 * FRISResolver bound to the instance may be installed, and the processor's resolver is cleared
 * afterwards.
 */
package com.belnonex.xml.xbrl.validation.fris;

import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISProcessor;
import com.belnonex.xml.xbrl.fris.FRISValidationHandler;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Locale;

public class FrisValidator extends AbstractValidator{
    /* ValidationFrameworkに登録する際のバリデータ名（FrisValidatorに固有） */
    private static final String VALIDATION_NAME = "FRIS";

    /* バージョン */
    private String version = "1.0";

    /* 対応するデータタイプ */
    private final String[] AVAILABLE_INPUT = { "TYPE_INSTANCE","TYPE_MULTI_INSTANCE" };
    
    /* 対応するデータタイプ */
    private final String[] AVAILABLE_OUTPUT = {};
    
    /**
     * Reused across validate calls; each call sets its handler and refills its target sections,
     * and its resolver is reset to null after each instance.
     */
    FRISProcessor frisProc;
    
    private FrisOption option;

    /** このバリデータ内でのmessageの言語変換処理に使うモデル */
    private ValidationMessageCustomizeModel vmc = null;

    private DefaultFrisProcessHandler frisErrorHandler;
    /**
     * Shared with the inner handler: reset to true at the start of validate and set to false by
     * any violation or process-error callback.
     */
    private boolean resultFlg = true;
    
    /**
     * Starts at 0, so a single instance only gets a FRISResolver after setValidationType(1); the
     * multi-instance path ignores this value.
     */
    private short type = 0;
    public static final short TYPE_INSTANCE = 1;
    public static final short TYPE_INLINE = 1;

    /**
     * 引数なしコンストラクタ。コンストラクタ内ではデフォルトコンストラクタを利用して
     * Validatorの保持するオプションを生成する。
     */
    public FrisValidator(){

        /* デフォルトオプションを生成 */
        option = new FrisOption();
        /* バージョンをセット */
        this.setVersion(version);

        /* FRIS */
        frisProc = new FRISProcessor();
        frisErrorHandler = new DefaultFrisProcessHandler();

        /* 対応するデータタイプを登録 */
        this.setAvailableInputTypeSet(AVAILABLE_INPUT);
        this.setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
    }

    /**
     * オプションを与えるコンストラクタ。
     */
    public FrisValidator(FrisOption option){

        /* 引数で渡されたオプションを保持する */
        this.option = option;
        /* バージョンをセット */
        this.setVersion(version);

        /* FRIS */
        frisProc = new FRISProcessor();
        frisErrorHandler = new DefaultFrisProcessHandler();

        /* 対応するデータタイプを登録 */
        this.setAvailableInputTypeSet(AVAILABLE_INPUT);
        this.setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
    }

    /**
     * オプションをセットする。
     */
    public void setOption(FrisOption opt){
        if(opt == null){
            throw new NullPointerException();
        }else{
            /* 引数で渡されたオプションを保持する */
            this.option = opt;
        }
    }

    /**
     * ValidatorをValidation実行前の状態に戻す。
     */
    public void clean(){
        /* デフォルトオプションを生成 */
        option = new FrisOption();
    }

    /**
     * このバリデータで利用可能なオプションプロパティの一覧を返す。
     */
    public String[] getAllPropertyNames(){
        return option.getAllPropertiesName();
    }

    /**
     * このバリデータを特定するための名称を返す。
     */
    public String getName(){
        return VALIDATION_NAME;
    }

    /**
     * 引数で与えたプロパティの値を取得する。
     */
    public Object getProperty(String propName){
        if(propName == null){
            throw new NullPointerException();
        }

        /* オプションのメソッドに移譲 */
        return option.getProperty(propName);
    }

    /**
     * 引数で与えたプロパティに値をセットする。
     */
    public void setProperty(String propName, Object propVal){
        // Null values are rejected here as well as null names.
        if(propName == null || propVal == null){
            throw new NullPointerException();
        }

        /* オプションのメソッドに移譲 */
        option.setProperty(propName, propVal);
    }
    
    public void setValidationType(short type) {
    	this.type = type;
    }

    /**
     * Validationを実行する。
     */
    public boolean validate(ValidationDataContainer data) throws ValidationProcessException{
    	// Reset first so a failure from an earlier call does not carry into this one.
    	resultFlg = true;

        try{
        	 // Replaced only when the container supplies a model; otherwise the model from an
        	 // earlier call stays in use.
        	 if(data.getValidationMessageCustomizeModel()!=null){
        		 this.vmc = data.getValidationMessageCustomizeModel();
             }
        	if (frisErrorHandler == null)
        		frisErrorHandler = new DefaultFrisProcessHandler();
        	frisProc.setFRISValidationHandler(frisErrorHandler);

            if(data.getDataType().equals("TYPE_INSTANCE")){
                Instance[] ins = new Instance[1];
            	ins[0] = (Instance)data.getData();

            	setTargetSection(frisProc);

            	// With the default type 0 no resolver is installed here, and the processor keeps
            	// whatever it has, which is null after any earlier call.
            	if(type == TYPE_INSTANCE){
            		if (data.getEntityResolver() != null)
            			frisProc.setXBRLEntityResolver(new FRISResolver(data.getEntityResolver(), ins[0]));
            		else
            			frisProc.setXBRLEntityResolver(new FRISResolver(null, ins[0]));
            	}
                
            	frisProc.validate(ins[0]);
                // Cleared so a resolver holding this instance is not used for the next validation.
                frisProc.setXBRLEntityResolver(null);
            }else if(data.getDataType().equals("TYPE_MULTI_INSTANCE")){
                Instance[] ins = (Instance[])data.getData();
                setTargetSection(frisProc);
            	int len = ins.length;
            	// Each instance gets its own resolver, because a FRISResolver serves only the
            	// instance it was built with.
            	for (int i=0; i<len; i++) {
            		if (data.getEntityResolver() != null)
            			frisProc.setXBRLEntityResolver(new FRISResolver(data.getEntityResolver(), ins[i]));
            		else
            			frisProc.setXBRLEntityResolver(new FRISResolver(null, ins[i]));
            		frisProc.validate(ins[i]);
                    frisProc.setXBRLEntityResolver(null);
            	}
            }else{
            	/* Fatal Error */
            	String severity = "fatal";
            	String errorId = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
            	// The message parameters are the validator name FRIS and the data type string that
            	// was received.
            	String[] param = new String[2];
            	param[0] = VALIDATION_NAME;
            	param[1] = data.getDataType();
            	String errorMessage = MessageCreator.createMessage(errorId, param);
            	ValidationProcessException vpe = new ValidationProcessException(VALIDATION_NAME, errorId, severity, null, errorMessage, errorMessage, param, null);
            	errorHandler.fatalError(this, vpe);
            }

        }catch(Exception e){
        	// Any exception, including one wrapped by a resolver, clears the resolver and is
        	// passed to the inherited single-argument setProcessException.
        	frisProc.setXBRLEntityResolver(null);
            setProcessException(e);
        }
        //違反またはプロセスエラーが通知された場合は、false
        return resultFlg;
    }
    
	/**
	 * 有効なターゲットセクションIDのリストをFRISProcessorに設定する
	 */
	private void setTargetSection(FRISProcessor prcr) {
		// Clears the processor's list and refills it from the option. IDs the processor rejects
		// with IllegalArgumentException are skipped, so an option holding one accepted ID and one
		// rejected ID leaves the processor with only the accepted one.
		Object[] tsecs = option.getTargetSections().toArray();
		prcr.getFRISOption().clearTargetSections();
		for (int i=0, length=tsecs.length; i<length; i++) {
			try {
				prcr.getFRISOption().addTargetSection((String)tsecs[i]);
			} catch (IllegalArgumentException e) {
				// 引数が不正な場合には何もしない
			}
		}
	}


    /**
     * FRISのプロセスエラーをValidationProcessExceptionとしてエラーハンドラに通知する
     */
    private void setProcessException(FRISException ex, String severity){

        // The FRIS section ID serves both as the error ID and as the key for looking up customized
        // message text.
        String errorId = ex.getSection();
        String exMessage = ex.getMessage();
        Locale locale = Locale.getDefault();

        if(vmc!=null){
            String customizedMessage = this.getCustomizedMessageFromSectionId(VALIDATION_NAME, errorId, locale.toString(), this.vmc);
            if(customizedMessage!=null){
                exMessage = customizedMessage;
            }
        }

        Object[] errorValues;
        
        // errorValues holds the error data as its single element, or is empty when there is none.
        if (ex.getErrorData() != null) {
            errorValues = new Object[1];
            errorValues[0] = ex.getErrorData();
        }
        else {
            errorValues = new Object[0];
        }
        ValidationProcessException vpe = new ValidationProcessException(VALIDATION_NAME, errorId, severity, null, ex.getDescription(), exMessage, errorValues, ex.getCause());

        // Only fatal severity is forwarded to the error handler, and the inner handler always
        // passes fatal.
        if(severity.equals("fatal")){
            errorHandler.fatalError(this, vpe);
        }
    }

    /**
     * FRISの検証違反をValidationResultとして結果ハンドラに通知する
     */
    private void setResult(FRISException ex, String severity){

        String errorId = ex.getSection();
        String exMessage = ex.getMessage();
        Locale locale = Locale.getDefault();

        if(vmc!=null){
            String customizedMessage = this.getCustomizedMessageFromSectionId(VALIDATION_NAME, errorId, locale.toString(), this.vmc);
            if(customizedMessage!=null){
                exMessage = customizedMessage;
            }
        }

        Object[] errorValues;
        
        if (ex.getErrorData() != null) {
            errorValues = new Object[1];
            errorValues[0] = ex.getErrorData();
        }
        else {
            errorValues = new Object[0];
        }
        ValidationResult vr = new ValidationResult(VALIDATION_NAME, errorId, severity, null, ex.getDescription(), exMessage, errorValues, ex.getCause());

        // Unlike process errors, results of every severity reach the result handler.
        resultHandler.result(this, vr);
    }
    
    /**
     * Maps FRIS outcomes to severities: MAY violations become warnings, MUST and SHOULD violations
     * become errors, and process errors become fatal. Every callback also clears the outer
     * resultFlg.
     */
    private class DefaultFrisProcessHandler implements FRISValidationHandler {
		/* (1)MAY検証失敗イベント
		 * Warning通知
		 */
		public void mayViolation(FRISException ex) {
			resultFlg = false;
			setResult(ex, "warning");
		}
		/* (2)MUST検証失敗イベント
		 * Error通知
		 */
		public void mustViolation(FRISException ex) {
			resultFlg = false;
			setResult(ex, "error");
			
		}
		/* (3)SHOULD検証失敗イベント
		 * Error通知
		 */
		public void shouldViolation(FRISException ex) {
			resultFlg = false;
			setResult(ex, "error");
			
		}
		/* (5)以下、通知すべきProcess Error発生イベント
		 * 	- はじめからInstanceが生成できない(NullInstance)場合⇒ProcessError
		 *  - まっったくInstanceを生成できない場合⇒ProcessError
		 * Fatal通知
		 */
		public void processError(FRISException ex) {
			resultFlg = false;
			setProcessException(ex, "fatal");
			
		}
    }


}
