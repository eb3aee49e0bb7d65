/*
 * Runs XBRL formula-link evaluation against one instance or an array of instances taken from a
 * ValidationDataContainer, and turns the outcome into validation results and process exceptions
 * for the inherited result and error handlers. validate builds an XBRLProcessor with a wrapped XML
 * parser and error handlers. It then calls setProcessorProps, which creates the formula processor
 * from a taxonomy set and copies option entries onto it, and only then calls evaluate. The inner
 * handler classes and validate share the fields resultFlg, formulaProc, filter, paramList and vmc.
 * The callbacks clear resultFlg on a failed assertion, a warning, an error or a fatal error, so
 * the boolean returned after evaluate reflects every callback made during that evaluation.
 */
package com.belnonex.xml.xbrl.validation.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEntityResolver;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerEx;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerEx2;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.function.CustomFunctionResolver;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.Validator;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * <p>
 * 数式リンクのバリデータクラス
 * 本クラスは数式リンクに関するバリデータの実装を提供する。<br>
 * </p>
 *   
 */
@SuppressWarnings("unchecked")
public class FormulaValidator extends AbstractValidator {

	/**
	 * Serves as the validator name, as the section name for customized message lookup, and as the
	 * source name on every ValidationResult and ValidationProcessException built here.
	 */
	private static final String VALIDATION_NAME = "Formula";
	private String version = "1.0";

	//入力可能データタイプ
	private final String[] AVAILABLE_INPUT = new String[]{
			"TYPE_INSTANCE",
			"TYPE_MULTI_INSTANCE"};
	//出力可能データタイプ
	private final String[] AVAILABLE_OUTPUT = new String[0];

	/**
	 * 数式リンクバリデータオプションクラスのインスタンス
	 */
	private FormulaOption option;
	
	/**
	 * Taken from the container at the start of each validate; when non-null, the message lookups
	 * below replace the exception's message with the customized text found for the mapped code and
	 * the default locale.
	 */
	private ValidationMessageCustomizeModel vmc = null;
	
	/**
	 * Created once in each constructor and reused for every processor creation in
	 * setProcessorProps.
	 */
	FormulaLinkProcessorFactory formulaProcFactory;
	
	/**
	 * Reset to null at the start of each setProcessorProps call and left null when creation fails,
	 * which makes validate skip evaluation and return false.
	 */
	FormulaLinkProcessor formulaProc;
	
	private XBRLEntityResolver entResolver = null;

	private TaxonomySetResolver taxResolver = null;

	/**
	 * Recreated on each validate; installed on each XBRLProcessor and also used by
	 * setProcessorProps to report I/O and parse failures while loading the formula schema.
	 */
	private FormulaDefaultXBRLErrorHandler xbrlErrorHandler = null;

	/**
	 * Recreated on each validate and installed on the wrapped DocumentBuilder so XML parse errors
	 * reach this validator's handlers.
	 */
	private FormulaDefaultXMLErrorHandler xmlErrorHandler = null;

	/**
	 * Set true at the start of validate and cleared by any callback that reports a failure; it is
	 * the value validate returns after a completed evaluation.
	 */
	private boolean resultFlg = true;
	
	/**
	 * Passed to evaluate; assigned only from an option entry "formulaLinkFilter" whose value is a
	 * FormulaLinkFilter.
	 */
	private FormulaLinkFilter filter = null;
	
	/**
	 * Passed to evaluate; assigned from option entry "formulaLinkParameterList", or an empty list
	 * is created just before evaluation when none was set.
	 */
	private FormulaLinkParameterList paramList = null;

	/**
	 * コンストラクタ
	 */
	public FormulaValidator() {
		super();
		option = new FormulaOption();
		this.setVersion(version);
		
        formulaProcFactory = FormulaLinkProcessorFactory.newInstance();
        // This factory-level handler is later replaced per processor by a fresh
        // DefaultFormulaLinkErrorHandler in validate.
        formulaProcFactory.setErrorHandler(new DefaultFormulaLinkErrorHandler());
        // Declares the two container data types validate accepts; the empty output array declares
        // that no output data is produced.
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);	
	}
	
	/**
	 * 引数の動作設定を行うコンストラクタ
	 * @param fo バリデータオプション
	 */
	public FormulaValidator(FormulaOption fo) {
		super();
		// The option is stored as passed, with no null check here, unlike setOption.
		option = fo;
		
		this.setVersion(version);
		
        formulaProcFactory = FormulaLinkProcessorFactory.newInstance();
        formulaProcFactory.setErrorHandler(new DefaultFormulaLinkErrorHandler());
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);			
	}
	
	/**
	 * オプションを設定する。オプションは内部にコピーされず、この
	 * インスタンスが保持するオプションのインスタンスは
	 * 引数foで渡したインスタンスそのものになる。<br>
	 * @param fo オプション
	 */
	public void setOption(FormulaOption fo) {
		if (fo == null) {
			throw new NullPointerException();
		}
		option = fo;
	}
	
	/**
	 * バリデータを初期化する。
	 */
	public void clean() {
		// Only the option is replaced; filter and paramList keep any values assigned by earlier
		// calls.
		option = new FormulaOption();
	}	
	
	
	/**
	 * バリデータクラスが設定可能な全てのプロパティ名を取得します。<br>
	 * @return プロパティ名の一覧
	 */
	public String[] getAllPropertyNames() {
		return option.getAllPropertiesName();
	}
	
	/**
	 * バリデータ名を返す。
	 * @return バリデータ名
	 */
	public String getName() {
		return VALIDATION_NAME;
	}
	
	/**
	 * プロパティを取得する。
	 * @param key プロパティ名
	 * @return プロパティ値
	 */
	public Object getProperty(String key) {
		if (key == null) {
			throw new NullPointerException();
		}

		// The key must be non-null; the lookup itself is delegated to the option.
		return option.getProperty(key);
	}
	
	/**
	 * プロパティを設定する。
	 * @param key 設定するプロパティ名
	 * @param value 設定するプロパティ値
	 */
	public void setProperty(String key, Object value) {
		if (key == null || value == null) {
			throw new NullPointerException();
		}

		// Both key and value must be non-null; setProcessorProps later forwards every entry that
		// is not a reserved key to the formula processor.
		option.setProperty(key, value);
		return;
	}
	

	/**
	* このバリデータクラスに登録されたプロパティに従い
	* XBRLProcessorのプロパティを設定する。
	*/
	private void setProcessorProps(
			XBRLProcessor xbrlProc, Instance instance) {
		
		formulaProc = null;
		try {
			// The option map supplies both the formula schema location and all properties copied
			// onto the formula processor below.
			Map m = option.getPropMap();
			
			String formulaLinkSchemaURI = (String)
					m.get("formulaLinkSchemaURI");
	        // A non-empty formulaLinkSchemaURI makes the formula processor use a taxonomy set
	        // loaded from that URI; otherwise it uses the instance's own taxonomy set.
	        if (formulaLinkSchemaURI != null &&
	        		formulaLinkSchemaURI.length() > 0) {
	        	
				// Set before loadTaxonomySet so references inside the formula schema are resolved
				// through the container's entity resolver.
				if (entResolver != null) {
					xbrlProc.setEntityResolver(entResolver);
				}
				
				TaxonomySet ts = xbrlProc.loadTaxonomySet(
						new StreamSource(formulaLinkSchemaURI));

		        formulaProc = formulaProcFactory.createFormulaLinkProcessor(
		        		ts);
	        } else {
		        formulaProc = formulaProcFactory.createFormulaLinkProcessor(
		        		instance.getTaxonomySet());
	        }
	        
	        if (formulaProc != null) {
		        // Applies every option entry to the new processor, with four keys handled
		        // specially.
		        Iterator i = m.entrySet().iterator();
		        
		        while (i.hasNext()) {
		        	Entry entry = (Entry) i.next();
		        	String key = (String) entry.getKey();
		        	Object value = entry.getValue();
		        	
		        	// The value is cast unchecked; a value of another type raises a
		        	// ClassCastException, which validate's outer catch reports.
		        	if (key.equals("formulaCustomFunctions")) {
		        		formulaProc.setCustomFunctionResolver(
		        				(CustomFunctionResolver) value);
		        	} else if (key.equals("formulaLinkSchemaURI") ||
		        			key.equals("formulaLinkResultHandler")) {
		        		//Do nothing
		        	} else if (key.equals("formulaLinkFilter")) {
		        		// Reserved keys are skipped here: the schema URI was consumed above and
		        		// the result handler is read by DefaultFormulaLinkResultHandler's
		        		// constructor.
		        		if (value != null && value instanceof
		        				FormulaLinkFilter) {
		        			filter = (FormulaLinkFilter) value;
		        		}
		    		} else if (key.equals("formulaLinkParameterList")) {
		        		if (value != null && value instanceof
		        				FormulaLinkParameterList) {
		        			paramList = (FormulaLinkParameterList) value;
		        		}		        		
		        	} else {
		        		// Any other key, including ones the processor may not recognise, is passed
		        		// straight to the formula processor.
		        		formulaProc.setProperty(key, value);
		        	}
		        }
	        }
		} catch (FormulaLinkLoadException e) {
			//ロード失敗は無視する
		} catch (IOException e) {
			// I/O failures are wrapped in an XBRLProcessorException carrying only the message; if
			// the XBRL error handler rethrows it, the rethrown exception is reported as a fatal
			// process exception.
			try {
				if (xbrlErrorHandler != null) {
					xbrlErrorHandler.fatalError(
							new XBRLProcessorException(
									e.getMessage()));
				}
			} catch (XBRLProcessorException e2) {
				setProcessException(e2, "fatal");
			}
		} catch (SAXException e) {
			try {
				if (xbrlErrorHandler != null) {
					xbrlErrorHandler.fatalError(
							new XBRLProcessorException(
									e.getMessage()));
				}
			} catch (XBRLProcessorException e2) {
				setProcessException(e2, "fatal");
			}
		} catch (XBRLProcessorException e) {
			// Processor exceptions from loading the taxonomy set go straight to the fatal
			// process-exception path, leaving formulaProc null when raised before creation.
			setProcessException(e, "fatal");
		}
	}
	
	/**
	 * データ型がTYPE_INSTANCEの場合：<br>
	 * 引数で指定されたインスタンスに対する数式リンクバリデーションを行う<br>
	 * データ型がTYPE_MULTI_INSTANCEの場合: <br>
	 * 　引数で指定されたインスタンスを順に評価し、最初に評価が<br>
	 * 　完了したインスタンスの結果を返す。<br>
	 * 　評価が完了したインスタンスがない場合はfalseを返す。<br>
	 * @param container 入力データのコンテナ
	 * @return バリデーション結果
	 * @throws ValidationProcessException
	 */
	public boolean validate(ValidationDataContainer container)
	throws ValidationProcessException {
		try {
			// Reset per call because the callbacks only ever clear the flag; without this a
			// failure from an earlier call would persist.
			resultFlg = true;
	        entResolver = container.getEntityResolver();
	        taxResolver = container.getTaxonomySetResolver();
			vmc = container.getValidationMessageCustomizeModel();
			
			// Both handlers are bound to this validator and to the inherited resultHandler and
			// errorHandler, which must be set before validate runs.
			xmlErrorHandler = new FormulaDefaultXMLErrorHandler(this, 
					vmc, resultHandler, errorHandler);
			
			xbrlErrorHandler = new FormulaDefaultXBRLErrorHandler(this, 
					vmc, resultHandler, errorHandler);
			
			//TYPE_INSTANCE
			if (container.getDataType().equals(
	        		"TYPE_INSTANCE")) {

	            // A data type of TYPE_INSTANCE with data of another class raises a
	            // ClassCastException, caught by the outer catch.
	            Instance instance =
	            	(Instance) container.getData();
				
				//XBRLProcessor生成
	            XBRLProcessor xbrlProc = new XBRLProcessor();         
                
                //XMLParser生成
                DocumentBuilder parser = new URLDocumentBuilder(
                		(DocumentBuilder)xbrlProc.getProperty(
            					"http://www.belnonex.com/xml/xwand/parser"));
                parser.setErrorHandler(xmlErrorHandler);
                //ProcessorへのParser設定
                xbrlProc.setProperty(
            			"http://www.belnonex.com/xml/xwand/parser", parser);
                
                //ErrorHandlerの設定
               	xbrlProc.setErrorHandler(xbrlErrorHandler);

        		// Prepares the processor before setProcessorProps, which may load the formula
        		// schema through it.
        		FormulaLinkProcessorFactory.setUpXBRLProcessor(xbrlProc);
        		
        		setProcessorProps(xbrlProc, instance);
        		
				// A null formulaProc means creation or loading failed, so evaluation is skipped
				// and the method falls through to return false.
				if (formulaProc != null) {
					if (entResolver != null) {
						xbrlProc.setEntityResolver(entResolver);
						// The entity resolver is also given to the formula processor, but only
						// when it implements FormulaLinkEntityResolver.
						if (entResolver instanceof FormulaLinkEntityResolver) {
							formulaProc.setFormulaLinkEntityResolver
								((FormulaLinkEntityResolver) entResolver);
						}
					}
					if (taxResolver != null) {
						xbrlProc.setTaxonomySetResolver(taxResolver);
					}				
					
					if (formulaProc != null) {				
						// A fresh error handler per evaluation routes warnings and errors to
						// setResult and fatal errors to setProcessException, clearing resultFlg
						// each time.
						formulaProc.setErrorHandler(
								new DefaultFormulaLinkErrorHandler());
						
						// Built per evaluation so it picks up the current
						// "formulaLinkResultHandler" option value.
						formulaProc.setResultHandler(
								new DefaultFormulaLinkResultHandler(this));
					
						if (paramList == null) {
							paramList = new FormulaLinkParameterList();
						}
						
						try {
							// resultFlg is returned as it stands after evaluate; for example, if
							// one assertion fails, assertionResult clears it and the method
							// returns false.
							formulaProc.evaluate(instance, filter, paramList,
									null);
							return resultFlg;
						} catch (FormulaLinkEvaluateException e) {
							return false;
						}
					}
				}
			
			} else if (container.getDataType().equals(
	        		"TYPE_MULTI_INSTANCE")) {
				
                // Evaluates the instances in array order with a fresh processor each; the first
                // evaluate that completes without FormulaLinkEvaluateException ends the method.
                // For three instances where the first throws and the second completes, the
                // second's flag is returned and the third is never evaluated. An empty array skips
                // the loop and returns false.
                Instance[] instances =
                	(Instance[]) container.getData();

                int size = instances.length;

                for (int i = 0; i < size; i++) {					
					//XBRLProcessor生成
		            XBRLProcessor xbrlProc = new XBRLProcessor();         
	                
	                //XMLParser生成
	                DocumentBuilder parser = new URLDocumentBuilder(
	                		(DocumentBuilder)xbrlProc.getProperty(
	            					"http://www.belnonex.com/xml/xwand/parser"));
	                parser.setErrorHandler(xmlErrorHandler);
	                //ProcessorへのParser設定
	                xbrlProc.setProperty(
	            			"http://www.belnonex.com/xml/xwand/parser", parser);
	                
	                //ErrorHandlerの設定
	               	xbrlProc.setErrorHandler(xbrlErrorHandler);

	        		FormulaLinkProcessorFactory.setUpXBRLProcessor(xbrlProc);
	        		
	        		setProcessorProps(xbrlProc, instances[i]);
	        		
					if (formulaProc != null) {
						if (entResolver != null) {
							xbrlProc.setEntityResolver(entResolver);
							if (entResolver instanceof FormulaLinkEntityResolver) {
								formulaProc.setFormulaLinkEntityResolver
									((FormulaLinkEntityResolver) entResolver);
							}
						}						
						if (taxResolver != null) {
							xbrlProc.setTaxonomySetResolver(taxResolver);
						}						
						
						if (formulaProc != null) {
							formulaProc.setErrorHandler(
									new DefaultFormulaLinkErrorHandler());
							
							formulaProc.setResultHandler(
									new DefaultFormulaLinkResultHandler(
											this));

							if (paramList == null) {
							    paramList = new FormulaLinkParameterList();							
							}
							
							try {
								formulaProc.evaluate(instances[i], filter,
										paramList, null);
								return resultFlg;
							} catch (FormulaLinkEvaluateException e) {
								//評価に失敗した場合は次のインスタンスへ
							}
						}
					}
	            }  
            		
			} else {
				// Unsupported data types produce a fatal ValidationProcessException whose message
				// parameters are the validator name and the rejected data type.
				String level = "fatal";
				String msgId = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
				String[] obj = new String[]{
						VALIDATION_NAME,
						container.getDataType()
				};
				
				String description = MessageCreator.createMessage(
						msgId, obj);

				ValidationProcessException e =
					new ValidationProcessException(
							VALIDATION_NAME,
    						msgId,
							level,
							null,
							description,
							description,
							obj,
							null);
				errorHandler.fatalError(this, e);
			}
			// Reached when no formula processor could be created, when every instance failed to
			// evaluate, or after reporting an unsupported type.
			return false;
		} catch (Exception e) {
			// Any other exception, such as a failed cast of the container data, is reported
			// through the inherited single-argument setProcessException and yields false.
			setProcessException(e);
			return false;
		}
	}

	/**
	 * ValidationResultに数式リンクの結果をセットする。
	 * @param e
	 * @param level
	 */
	private void setResult(FormulaLinkException e, String level) {
        // Maps the formula exception's numeric code to a validator code through the inherited
        // mapping keyed by the FormulaLinkException class name.
        String code = this.getCode("com.belnonex.xml.xbrl.formula.FormulaLinkException",
                                   e.getCode());
        String description = e.getMessage();
		// Sets the inherited lang field to the default locale string, for example "ja_JP", which
		// selects the customized message.
		lang = Locale.getDefault().toString();
        if (vmc != null) {
            String message =
            	this.getCustomizedMessageFromSectionId(VALIDATION_NAME,
        			code, lang, vmc);
            if (message != null) {
                description = message;
            }
        }

        String formId = null;
        
        Object[] supplementObjects = e.getSupplementObjects();
		// A null supplement array is replaced by an empty one so the result always carries an
		// array.
		if (supplementObjects	== null) {
			supplementObjects = new Object[0];
		}

        ValidationResult vr = new ValidationResult(
        		VALIDATION_NAME, code, level, formId, e.getDescription(), description,
        		supplementObjects, e.getCause());

        // Warnings and errors are delivered as ordinary validation results rather than process
        // exceptions.
        this.resultHandler.result(this, vr);
    }
    
	/**
	 * ValidationProcessExceptionに数式リンクの結果をセットする。
	 * @param e
	 * @param level
	 */
    private void setProcessException(FormulaLinkException e, String level){
        String code = this.getCode("com.belnonex.xml.xbrl.formula.FormulaLinkException",
                                   e.getCode());
        String description = e.getMessage();
		lang = Locale.getDefault().toString();
        if (vmc != null) {
            String message =
            	this.getCustomizedMessageFromSectionId(VALIDATION_NAME,
        			code, lang, vmc);
            if (message != null) {
                description = message;
            }
        }
        String formId = null;

        Object[] supplementObjects =
        	e.getSupplementObjects();
		if (supplementObjects	== null) {
			supplementObjects = new Object[0];
		}

        ValidationProcessException ve = null;
        ve =
        	new ValidationProcessException(
        		VALIDATION_NAME,
        		code,
        		level,
        		formId,
        		e.getDescription(),
        		description,
        		supplementObjects,
        		e.getCause());

    	// Only "fatal" and "information" are dispatched; any other level builds the exception but
    	// reports nothing.
    	if (level.equals("fatal")) {
        	errorHandler.fatalError(
        			this, ve);
    	} else if (level.equals(
    			"information")) {
    		errorHandler.information(
        			this, ve);
    	}
    }
    
    
    /**
	 * ValidationProcessExceptionに数式リンクの結果をセットする。
	 * @param e
	 * @param level
	 */
    private void setProcessException(XBRLProcessorException e, String level){
        String code = this.getCode("com.belnonex.xml.xbrl.formula.FormulaLinkException",
                                   e.getCode());
        String description = e.getMessage();
        //言語の設定
		Locale locale = Locale.getDefault();        
        if (vmc != null) {
            String message =
            	this.getCustomizedMessageFromSectionId(VALIDATION_NAME,
        			code, locale.toString(), vmc);
            if (message != null) {
                description = message;
            }
        }
        // Unlike the formula-exception path, the processor exception's system id becomes the form
        // id of the reported exception.
        String systemId = e.getSystemId();

        Object[] supplementObjects =
        	e.getSupplementObjects();
		if (supplementObjects == null) {
			supplementObjects = new Object[0];
		}

        ValidationProcessException ve = null;
        ve =
        	new ValidationProcessException(
        		VALIDATION_NAME,
        		code,
        		level,
        		systemId,
        		e.getDescription(),
        		description,
        		supplementObjects,
        		e.getCause());

    	// The "message" level passes only the description text, not the built exception.
    	if (level.equals("fatal")) {
        	errorHandler.fatalError(
        			this, ve);
    	} else if (level.equals(
    			"information")) {
    		errorHandler.information(
        			this, ve);
    	} else if (level.equals(
    			"message")) {
    		errorHandler.message(
        			this, description);

    	}
    }
    
    /**
     * Only the "message" level is forwarded; null text or level throws NullPointerException.
     */
    private void setProcessException(String mes, String level){
        
    	if (mes == null || level == null) {
    		throw new NullPointerException();
    	}
        
    	if (level.equals("message")) {
        	errorHandler.message(
        			this, mes);

    	}
    }
    
	/**
	 * 数式リンクリザルトハンドラ
	 *   
	 */
	private class DefaultFormulaLinkResultHandler implements
			FormulaLinkResultHandlerEx, FormulaLinkResultHandlerEx2{

		private Validator vali = null;
		
		/**
		 * Read from the option when the handler is constructed, so a result handler set after that
		 * point is used only from the next evaluation.
		 */
		private FormulaLinkResultHandler userResultHandler = null;
		
		public DefaultFormulaLinkResultHandler(Validator v) {
			super();
			vali = v;
			userResultHandler = ((FormulaLinkResultHandler) option
					.getProperty("formulaLinkResultHandler"));
		}

		/**
		 * 式リンクの評価が完了したことを通知する。
		 * 
		 * @param result
		 *            結果
		 */
		public void assertionFinalResult(boolean result) {
			// 必ずコールする
			if (userResultHandler != null) {
				// The user handler is notified before the flag is updated, whatever the result.
				userResultHandler.assertionFinalResult(result);
			}

			if (result == false) {
				resultFlg = false;
			}
		}

		/**
		 * アサーション式の評価が完了したことを通知する。
		 * 
		 * @param result
		 *            結果
		 * @param context
		 *            数式リンクの評価で作成されたコンテキストのインスタンス
		 */
		public void assertionResult(boolean result, AssertionContext context) {
			//必ずコールする
			if (userResultHandler != null) {
				userResultHandler.assertionResult(result, context);
			}
			
			//Validation結果を反映 AssertionContextを添えて
			ResourceInformation ri = context.getResourceInformation();
			String sId = ri.getSystemId();
			String lbl = ri.getLabel();
			String id = ri.getId();
			String mes = "";
			String level;
			
			String tmpStr = "";
			
			// A passed assertion uses its first expanded validation message, or a fixed success
			// text when there is none or expansion fails, and is reported at information level.
			if (result == true){
				try {
					String[] messages = context.getExpandedValidationMessages
						(null, null, null);
					if (messages.length > 0) {
						tmpStr = messages[0];
					} else {
						tmpStr = "Assertion is success";
					}
				} catch (FormulaLinkEvaluateException e) {
					tmpStr = "Assertion is success";
				}							
				level = "information";
			} else {
				try {
					String[] messages = context.getExpandedValidationMessages
						(null, null, null);
					if (messages.length > 0) {
						tmpStr = messages[0];
					} else {
						tmpStr = "Assertion is failed";
					}
				} catch (FormulaLinkEvaluateException e) {
					tmpStr = "Assertion is failed";
				}
				level = "error";
				// A failed assertion is reported at error level and makes validate return false.
				resultFlg = false;
			}
			// The description keeps the bare message, while mes receives the suffix built next.
			String description = new String(tmpStr);
			
			// Appends the assertion's id, label and system id in parentheses; for example, id a1
			// on a failure without messages gives text beginning "Assertion is failed(id='a1',".
			tmpStr += "(" + "id" + "=" + "'" + id + "'" + "," + "label" + "=" + "\"" + lbl + "'" + "," +"sysID" + "=" + "'" + sId + "'" + ")";
			
			mes = tmpStr;
			
			// The assertion context travels as the single supplement object so result consumers
			// can inspect it.
			Object[] supplementObjects = new Object[1];				
			supplementObjects[0] = context; 

			String formId = null;
			
			if (context.getResourceInformation().getSystemId() != null){
				formId = context.getResourceInformation().getSystemId();
			}
			
			// The assertion's resource id is used as the result code.
			ValidationResult vr = new ValidationResult(VALIDATION_NAME, id, level, formId, description, mes, supplementObjects, null);
			resultHandler.result(vali, vr);
		}

		/**
		 * Each Ex2 callback is forwarded only when the user handler implements
		 * FormulaLinkResultHandlerEx2; otherwise it is ignored.
		 */
		public void startAssertion(AssertionSetResourceInformation assInfo,
				ResourceInformation assetInfo) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx2) {
				((FormulaLinkResultHandlerEx2) userResultHandler)
					.startAssertion(assInfo, assetInfo);
			}
		}

		public void endAssertion(AssertionSetResourceInformation assInfo,
				ResourceInformation assetInfo) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx2) {
				((FormulaLinkResultHandlerEx2) userResultHandler)
					.endAssertion(assInfo, assetInfo);
			}
		}

		public void formulaFinalResult(Instance inst) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx2) {
				((FormulaLinkResultHandlerEx2) userResultHandler)
					.formulaFinalResult(inst);
			}
		}

		public void formulaResult(Item item, FormulaContext context) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx2) {
				((FormulaLinkResultHandlerEx2) userResultHandler)
					.formulaResult(item, context);
			}			
		}

		public void startFormula(FormulaResourceInformation forInfo) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx2) {
				((FormulaLinkResultHandlerEx2) userResultHandler)
					.startFormula(forInfo);
			}		
		}

		public void endFormula(FormulaResourceInformation forInfo) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx2) {
				((FormulaLinkResultHandlerEx2) userResultHandler)
					.endFormula(forInfo);
			}				
		}

		/**
		 * The variants carrying InstanceResourceInformation are forwarded only when the user
		 * handler implements FormulaLinkResultHandlerEx.
		 */
		public void formulaFinalResult(Instance inst,
				InstanceResourceInformation insInfo) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx) {
				((FormulaLinkResultHandlerEx) userResultHandler)
					.formulaFinalResult(inst, insInfo);
			}	
		}

		public void formulaResult(Item item, FormulaContext context,
				InstanceResourceInformation insInfo) {
			if (userResultHandler != null && 
					userResultHandler instanceof FormulaLinkResultHandlerEx) {
				((FormulaLinkResultHandlerEx) userResultHandler)
					.formulaResult(item, context, insInfo);
			}	
		}
	}
	
	/**
	 * 数式リンクエラーハンドラ
	 */
	private class DefaultFormulaLinkErrorHandler implements
			FormulaLinkErrorHandler {
	
		/**
		 * メッセージを通知する。
		 */
		public void message(String mes) {
			// Plain messages go to the error handler's message channel and do not affect
			// resultFlg.
			setProcessException(mes, "message");
		}
	
		/**
		 * 警告を結果として通知する。
		 */
		public void warning(FormulaLinkException e) {
			// Even a warning clears the flag, so validate returns false whenever any warning is
			// reported.
			resultFlg = false;
			setResult(e, "warning");
		}
	
		/**
		 * エラーを結果として通知する。
		 */
		public void error(FormulaLinkException e) {
			//エラーが発生したらフラグを落とします
			resultFlg = false;
			setResult(e, "error");
		}
	
		/**
		 * ValidationProcessExceptionを作成し、エラーハンドラへ通知する。
		 */
		public void fatalError(FormulaLinkException e) {
			//フラグを落とす
			resultFlg = false;
			//EventHandlerへの引渡し
			setProcessException(
					e, "fatal");
		}
	}
	
	/**
	 * Both overrides only delegate to the superclass with their arguments unchanged.
	 */
	@Override
	public String getCode(String key, int orgCode) {
		return super.getCode(key, orgCode);
	}

	@Override
	public String getCustomizedMessageFromSectionId(String sectionName,
			String sectionId, String lang, ValidationMessageCustomizeModel vmc) {
		return super.getCustomizedMessageFromSectionId(
				sectionName, sectionId, lang, vmc);
	}	
}
