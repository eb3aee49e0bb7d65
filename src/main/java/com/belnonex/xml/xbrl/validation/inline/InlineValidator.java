/*
 * Converts inline XBRL documents into XBRL instances inside the validation framework. validate
 * reads the container's data, either one Source for TYPE_INLINE or a Source array for
 * TYPE_MULTI_INLINE. It builds a new XBRLProcessor with formula link support, the container's
 * resolvers and an InlineDefaultXBRLErrorHandler, then hands it to the shared InlineXBRLProcessor.
 * The created instances replace the container's data as TYPE_INSTANCE or TYPE_MULTI_INSTANCE.
 * Problems raised by the inline processor reach the inner DefaultInlineXBRLErrorHandler, which
 * calls setResult and setProcessException. Those methods and validate's catch blocks keep the two
 * outcome flags, which validate resets on entry.
 */
package com.belnonex.xml.xbrl.validation.inline;

import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetInstanceList;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.Source;

/**
 * InlineXBRLを変換します。
 *
 */
public class InlineValidator extends AbstractValidator{
    /**
     * Recorded as the source of every report and used as the section id for message customization;
     * it matches the name given to InlineOption.
     */
    private static final String VALIDATION_NAME = "InlineXBRL";
    private String version = "1.0";
    
    //InlineOption
	private InlineOption option;
	/**
	 * Kept across runs, because validate replaces it only when the container supplies a model.
	 */
	private ValidationMessageCustomizeModel vmc = null;
	
	//Inline Processor
	InlineXBRLProcessor ixbrlProc;
	
	//Inline Error Handler(DefaultHandler)
	private InlineXBRLErrorHandler inlineHanndler = null;

	//Entity Resolver
	private XBRLEntityResolver entResolver = null;

	//Taxonomy SetResolver
	private TaxonomySetResolver taxResolver = null;    

	/**
	 * Data types validate accepts; any other type ends in a fatal "input type is not supported"
	 * report.
	 */
	private final String[] AVAILABLE_INPUT = {"TYPE_INLINE","TYPE_MULTI_INLINE",};
	private final String[] AVAILABLE_OUTPUT = {"TYPE_INLINE"};
	/**
	 * resultFlg becomes false when a warning, error or fatal problem is reported in the current
	 * run; occerErrorOrFatalFlg becomes true only for errors and fatal problems.
	 */
	private boolean resultFlg = true;
	private boolean occerErrorOrFatalFlg = false;
	/**
	 * Filled by the inner handler with every exception it reports, so the generic catch in
	 * validate can skip exceptions already reported.
	 */
	private List<Exception> errorList = new ArrayList<Exception>();
	/**
	 * Handled by this class itself rather than by InlineOption; its value is the taxonomy map
	 * passed to the create calls.
	 */
	public static final String PROPERTY_SETTING_TAXONOMY_MAP_INLINE 
							= "propertySettingTaxonomyMapInline";
	private Map taxMap = null;

	/**
	 * コンストラクタ。
	 */
	public InlineValidator(){

		option = new InlineOption();

        setVersion(version);

		// プロセッサの初期化
		ixbrlProc = new InlineXBRLProcessor();

    	// デフォルトのエラーハンドラの設定
		inlineHanndler = new DefaultInlineXBRLErrorHandler();

		// 入出力タイプを設定する。
		this.setAvailableInputTypeSet(AVAILABLE_INPUT);
		this.setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}

	/**
	 * コンストラクタ(オプションを引数に持つバージョン)。
	 * @param option オプションを持つInlineOption インスタンス
	 */
	public InlineValidator(InlineOption option){
		if(option == null){
			throw new NullPointerException();
		}
	
		// The given option object is kept as it is, so later changes made through that reference
		// affect this validator.
		this.option = option;
        
        setVersion(version);
        
		// プロセッサの初期化
		ixbrlProc = new InlineXBRLProcessor();

    	// デフォルトのエラーハンドラの設定
		inlineHanndler = new DefaultInlineXBRLErrorHandler();

		// 入出力タイプを設定する。
		this.setAvailableInputTypeSet(AVAILABLE_INPUT);
		this.setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
	}

	/**
	 * 新しくオプションを設定します。
	 * @param option Optionインスタンス
	 */
	public void setOption(InlineOption option) {
		if(option == null){
			throw new NullPointerException();
		}
		this.option = option;
		this.setAvailableInputTypeSet(AVAILABLE_INPUT);
		this.setAvailableOutputTypeSet(AVAILABLE_OUTPUT);

	}

	/**
	 * Resets only the options; taxMap, vmc and the flags are left as they are.
	 */
	public void clean() {
		option = new InlineOption();
	}

	public String[] getAllPropertyNames() {
		return option.getAllPropertiesName();
	}

	public String getName() {
		return VALIDATION_NAME;
	}


	/**
	 * プロパティを取得します。InlineValidatorで設定可能なプロパティは、以下の通りです。
	 * <ul>
	 * <li>InlineXBRLInstanceResultHandler</li>
	 * <li>PROPERTY_SETTING_TAXONOMY_MAP_INLINE</li>
	 * </ul>
	 * @param name プロパティ名を設定します。
	 */
	public Object getProperty(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		// Checked first so that this name never reaches option.getProperty.
		if(name.equals(InlineValidator.PROPERTY_SETTING_TAXONOMY_MAP_INLINE)) {
			return taxMap;
		} else {
			return option.getProperty(name);
		}
	}

	/**
	 * プロパティを設定します。InlineValidatorで設定可能なプロパティは、以下の通りです。
	 * <ul>
	 * <li>InlineXBRLInstanceResultHandler</li>
	 * <li>PROPERTY_SETTING_TAXONOMY_MAP_INLINE</li>
	 * </ul>
	 * @param name プロパティ名を設定します。
	 * @param value プロパティ値を設定します。
	 */
	public void setProperty(String name, Object value) {
		if (name == null || value == null) {
			throw new NullPointerException();
		}
		if(name.equals(InlineValidator.PROPERTY_SETTING_TAXONOMY_MAP_INLINE)) {
			// A value that is not a Map fails the cast. Null is rejected above, so taxMap cannot
			// be cleared back to null through this method.
			taxMap = (Map)value;
		} else {
			option.setProperty(name, value);
		}
	}



	/**
	 * 指定されたValidationContainerでの格納されたデータについて
	 * validate処理をします。
	 * 許可されているタイプは、以下の通りです。
	 * TYPE_INLINE
	 * TYPE_MULTI_INLINE
	 * @param container 格納対象のValidationContainer
	 * @throws ValidationProcessException 内部で重大なエラーが発生し、処理中断が必要な場合
	 * @return 正常に完了した場合はtrue.それ以外の場合false
	 */
	public boolean validate(ValidationDataContainer container) 
			throws ValidationProcessException
	{
		// パラメータ初期化
		resultFlg = true;
		// Reset on entry so that flags from an earlier run do not change this run's return value.
		occerErrorOrFatalFlg = false;
		if ( container.getValidationMessageCustomizeModel() != null ) {
			this.vmc = container.getValidationMessageCustomizeModel();
		}
		try
		{
			entResolver = container.getEntityResolver();
			taxResolver = container.getTaxonomySetResolver();
			// A new XBRLProcessor for each run, so the handler and resolvers of an earlier
			// container are not reused.
			XBRLProcessor proc = new XBRLProcessor();

			// 拡張リンク処理用のXBRL Processorを設定
			FormulaLinkProcessorFactory.setUpXBRLProcessor(proc);

			// エラーハンドラーの作成
			XBRLErrorHandler xbrlErrorHandler = 
				new InlineDefaultXBRLErrorHandler(this, vmc, resultHandler, errorHandler);
			proc.setErrorHandler(xbrlErrorHandler);
			
			if ( entResolver != null ) {
				proc.setEntityResolver(entResolver);
			}
			if ( taxResolver != null ) {
				proc.setTaxonomySetResolver(taxResolver);
			}
			
			ixbrlProc.setXBRLProcessor(proc);
			
			Object ixbrlTargetInstance = null;
			InlineXBRLTargetInstanceList targetList = null;
			if(container.getDataType().equals("TYPE_INLINE")){
				ixbrlTargetInstance = container.getData();
				// The single source is wrapped in an array because the handler-based create calls
				// take arrays.
				Source[] tar = new Source[]{(Source)ixbrlTargetInstance};
				ixbrlProc.setErrorHandler(inlineHanndler);
				try{
					// ハンドラー指定もしている場合の処理
					Object resultHandlerObj = getProperty("InlineXBRLInstanceResultHandler");
					if (resultHandlerObj != null
						&& resultHandlerObj instanceof InlineXBRLInstanceResultHandler) {
						InlineXBRLInstanceResultHandler handler = 
							(InlineXBRLInstanceResultHandler)resultHandlerObj;
						if (taxMap != null) {
							targetList = 
								ixbrlProc.createInstanceWithMap2(tar, handler, taxMap);
						} else {
							targetList = 
								ixbrlProc.createInstanceWithMap(tar, handler);
						}						
					} else {
						if (taxMap != null) {
							targetList = ixbrlProc.createInstance(tar[0], taxMap);
						} else {
							targetList = ixbrlProc.createInstance(tar[0]);
						}
					}
					// One instance is stored as TYPE_INSTANCE, and several are stored as an
					// Instance array under TYPE_MULTI_INSTANCE; for example, three instances give
					// an array of length 3. Zero instances return false with the flags unchanged
					// and the container still holding its inline data.
					if(targetList.getInstanceCount()==1){
						container.setData(targetList.getInstance(0), "TYPE_INSTANCE");
					}
					else if(targetList.getInstanceCount()>1){
						Instance[] instanceData = new Instance[targetList.getInstanceCount()];
						for(int i = 0, len = instanceData.length;i < len; i++){
							instanceData[i] = targetList.getInstance(i);
							container.setData(instanceData, "TYPE_MULTI_INSTANCE");
						}
					}
					else{
						return false;
					}
				}catch(InlineXBRLException e){
					occerErrorOrFatalFlg = true;
					resultFlg = false;
					return false;
				}catch (ValidationProcessException e){
					errorHandler.fatalError(this,e);
					occerErrorOrFatalFlg = true;
					resultFlg = false;
					return false;
				}catch(Exception e){
					// An exception already in errorList is not reported again. Any other one goes
					// to setProcessIlligalException, whose ValidationProcessException is then
					// caught by the outer catch below, which reports it and returns false.
					if(!errorList.contains(e)){
						setProcessIlligalException(e);
					}
					occerErrorOrFatalFlg = true;
					resultFlg = false;
					return false;
				}
			}else if(container.getDataType().equals("TYPE_MULTI_INLINE")){
				ixbrlTargetInstance = container.getData();
				// Assumes the container's data is a Source array; any other object fails the cast
				// and is handled by the outer catch.
				Source[] tar = (Source[])ixbrlTargetInstance;
				ixbrlProc.setErrorHandler(inlineHanndler);
				try{
					// ハンドラー指定もしている場合の処理
					Object resultHandlerObj = getProperty("InlineXBRLInstanceResultHandler");
					if (resultHandlerObj != null
						&& resultHandlerObj instanceof InlineXBRLInstanceResultHandler) {
						InlineXBRLInstanceResultHandler handler = 
							(InlineXBRLInstanceResultHandler)resultHandlerObj;
						if (taxMap != null) {
							targetList = ixbrlProc.createInstanceWithMap2(tar, handler, taxMap);
						} else {
							targetList = ixbrlProc.createInstanceWithMap(tar, handler);
						}
					} else {
						if (taxMap != null) {
							// Unlike the single-document branch, the whole array is passed.
							targetList = ixbrlProc.createInstance(tar, taxMap);
						} else {
							targetList = ixbrlProc.createInstance(tar);
						}
					}
					if(targetList.getInstanceCount()==1){
						container.setData(targetList.getInstance(0), "TYPE_INSTANCE");
					}
					else if(targetList.getInstanceCount()>1){
						Instance[] instanceData = new Instance[targetList.getInstanceCount()];
						for(int i = 0, len = instanceData.length;i < len; i++){
							instanceData[i] = targetList.getInstance(i);
							container.setData(instanceData, "TYPE_MULTI_INSTANCE");
						}
					}
					else{
						return false;
					}
				}catch(InlineXBRLException e){
					occerErrorOrFatalFlg = true;
					resultFlg = false;
					return false;
				}catch(IllegalArgumentException e){
					// This branch has no generic catch. An IllegalArgumentException is reported
					// through setIllegalArgumentException, and other exceptions fall through to
					// the outer catch.
					setIllegalArgumentException(e);
					return false;
				}catch (ValidationProcessException e){
					errorHandler.fatalError(this,e);
					occerErrorOrFatalFlg = true;
					resultFlg = false;
					return false;
				}
			}else{
				// Any type other than the two accepted ones is a fatal error, with the validator
				// name and the given type as message parameters.
				String errCode = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
				// エラーメッセージの作成
				String[] param = new String[]{
						this.getName(),
						container.getDataType()};
				String errMessage = MessageCreator.createMessage(errCode, param);
				
				ValidationProcessException c = new ValidationProcessException(
						this.getName(),
						errCode,
						"fatal",
						null,
						errMessage,
						errMessage,
						param,
						null);
				errorHandler.fatalError(this, c);
				occerErrorOrFatalFlg = true;
				resultFlg = false;
				return false;
			}
		}
		catch(Exception e)
		{
			setProcessException(e);
			occerErrorOrFatalFlg = true;
			resultFlg = false;
			return false;
		}
		// Returns true only if no warning, error or fatal problem reached the inner handler or the
		// catch blocks during this run.
		return resultFlg;
	}

	/**
	 * InlineXBRLExceptionハンドラーの設定用クラスです。
	 *
	 */
	private class DefaultInlineXBRLErrorHandler implements InlineXBRLErrorHandler {
		
		// エラーオブジェクトからせっていされたメッセージを取り出す
		public void error(InlineXBRLException e) 
		{
			// Each exception is added to errorList before it is reported, so validate can tell it
			// has already been handled if the processor rethrows it.
			errorList.add(e);
			setResult(e, "error");
		}

		// エラーオブジェクトからせっていされたメッセージを取り出す
		public void fatalError(InlineXBRLException e) 
		{
			errorList.add(e);
			setProcessException(e, "fatal");
		}

		// メッセージを出力する
		public void message(String message) {
			// Plain messages are not added to errorList and change no flags.
			setProcessException(message, "message");
		}

		// エラーオブジェクトからせっていされたメッセージを取り出す
		public void warning(InlineXBRLException e) 
		{
			errorList.add(e);
			setResult(e, "warning");
		}
		
		public void information(InlineXBRLException e)
		{
			// Information is passed to the process error handler and leaves both flags as they
			// are.
			errorList.add(e);
			setProcessException(e, "information");
		}
			
	}
	
	// 変換したValidationResultをハンドラに返す
	public void setResult(
			InlineXBRLException e, 
			String type)
	{
		int code = e.getCode();
		String errorCode;
		// Turns the int code into the string code used both for the customization lookup and in
		// the report.
		errorCode = getCode("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException", code);
		String message = e.getMessage();
		Locale locale = Locale.getDefault();
		if ( vmc != null ) { 
			String cusMessage = getCustomizedMessageFromSectionId(
					VALIDATION_NAME,
					errorCode,
					locale.toString(),
					vmc);
			
			if ( cusMessage != null ) {
				message = cusMessage;
			}
		}
		Throwable cause = null;
		// A null supplement is replaced by an empty array, so reports always carry an array.
		Object[] supplementObjects = e.getSupplementObjects();
		if(supplementObjects == null)
		{
			supplementObjects = new Object[0];
		}
		ValidationResult res = 
			new ValidationResult(
						VALIDATION_NAME,
						errorCode,
						type,
						e.getSystemId(),
						e.getDescription(), 
						message,
						supplementObjects,
						e.getCause());
        // An error clears resultFlg and sets the error flag, while a warning only clears
        // resultFlg. For example, a run with one warning and no errors makes validate return false
        // while hasErrorOrFatal returns false.
        if(type.equals("error")){
        	resultFlg = false;
        	occerErrorOrFatalFlg = true;
        }
        else if(type.equals("warning"))
        {
        	resultFlg = false;
        }
        // ハンドラーの呼び出し
        resultHandler.result(this, res);
	}

	// 変換したValidationProcessException
	public void setProcessException(
			InlineXBRLException e, 
			String type)
	{
		int code = e.getCode();
		String errorCode;
		errorCode = getCode("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException", code);
		String message = e.getMessage();
		Locale locale = Locale.getDefault();
		if ( vmc != null ) {
			String cusMessage = getCustomizedMessageFromSectionId(
					VALIDATION_NAME,
					errorCode,
					locale.toString(),
					vmc);
			if(cusMessage != null)
			{
				message = cusMessage;
			}
		}
		Throwable cause = null;
		Object[] supplementObjects = e.getSupplementObjects();
		if(supplementObjects == null)
		{
			supplementObjects = new Object[0];
		}
		ValidationProcessException c = 
			new ValidationProcessException(
					VALIDATION_NAME, 
					errorCode,
					type,
					e.getSystemId(),
					e.getDescription(),
					message,
					supplementObjects,
					e.getCause());
		// ハンドラーの呼び出し
		if (type.equals("fatal")) {
			// A fatal problem sets both flags; information, handled below, sets neither.
			errorHandler.fatalError(this, c);
			occerErrorOrFatalFlg = true;
			resultFlg = false;
		} else if(type.equals("information")){
			errorHandler.information(this, c);
		}
	}

	public void setIllegalArgumentException(Exception e) {
		// This fixed code is used both for the customization lookup and as the reported code, and
		// the exception itself becomes the cause.
		String errCode = ValidationProcessException.FATAL_ERROR_INLINE_XBRL_PROCESSOR_THROW_ILLEGAL_ARGUMENT_EXCEPTION;
		String message = e.getMessage();
		Locale locale = Locale.getDefault();
		if ( vmc != null ) {
			String cusMessage = getCustomizedMessageFromSectionId(
					VALIDATION_NAME,
					errCode,
					locale.toString(),
					vmc);
			if(cusMessage != null)
			{
				message = cusMessage;
			}
		}
		Throwable cause = null;
		Object[] supplementObjects = new Object[0];
		ValidationProcessException c = 
			new ValidationProcessException(
					VALIDATION_NAME, 
					errCode,
					"fatal",
					null,
					message, 
					message,
					supplementObjects,
					e);
		errorHandler.fatalError(this, c);
		occerErrorOrFatalFlg = true;
		resultFlg = false;
	}
	
	// ValidationProcessException
	public void setProcessException(
			String mes, 
			String type)
	{
		// Both arguments are required, and only the "message" type is forwarded.
		if(mes == null || type == null){
			throw new NullPointerException();
		}
		if(type.equals("message")){
			errorHandler.message(this, mes);
		}
	}
	
	public boolean hasErrorOrFatal() {
		// Reports whether an error or fatal problem occurred in the latest validate run.
		return occerErrorOrFatalFlg;
	}
	
	// ValidationProcessExceptionを作成してスローする
	private void setProcessIlligalException(Exception e)
		throws ValidationProcessException
	{
		// Always throws. The original exception's cause, not the exception itself, becomes the
		// cause of the new one.
		String errCode = ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER;
		String message = e.getMessage();
		Throwable cause = null;
		Object[] supplementObjects = null;
		if(supplementObjects == null)
		{
			supplementObjects = new Object[0];
		}
		
		throw new ValidationProcessException(
				this.getName(),
				errCode,
				"fatal",
				null,
				message,
				message,
				supplementObjects,
				e.getCause());
	}

	/**
	 * ValidationMessageCustomizeModelからメッセージを抽出する処理をラップします。
	 * @see AbstractValidator#getCustomizedMessageFromSectionId(String, String, String, 
	 * 		com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel)
	 */
	public String getCustomizedMessageFromSectionId(
			String sectionId,
	        String messageId,
	        String targetCode,
	        ValidationMessageCustomizeModel vmc)
	{
		// Public so that InlineDefaultXBRLErrorHandler and InlineDefaultXMLErrorHandler can reach
		// the superclass lookup through their validator reference.
		return super.getCustomizedMessageFromSectionId(sectionId, messageId, targetCode, vmc);
	}
	
	/**
	 * 定数値を判別する処理をラップします。
	 * @see AbstractValidator#getCode(String, int)
	 */
	public String getCode(String className, int code){
		// Public for the same reason; the XBRL error handler calls it to turn processor codes into
		// strings.
		return super.getCode(className, code);
	}
}
