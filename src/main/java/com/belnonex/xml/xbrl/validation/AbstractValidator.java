/*
 * Base for validators holding shared state: error and result handlers, a version string, a
 * language, and the sets of accepted input and output data types, which subclasses fill through
 * the protected setters. getCode maps an integer status to the name of a constant field in a named
 * class. It scans that class reflectively once and caches the value-to-name map until a different
 * class name is asked for. setProcessException turns any exception into a fatal
 * ValidationProcessException.
 */
package com.belnonex.xml.xbrl.validation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractValidator implements Validator
{
	
	private String version = null;
	
	protected String lang = "";
	
	private Set availableInputSet;
	
	private Set availableOutputSet;
	
	protected ValidationProcessErrorHandler errorHandler;
	
	private Map codeMap;
	
	private String expName;
	
	protected ValidationResultHandler resultHandler;

	public ValidationProcessErrorHandler getValidationProcessErrorHandler(){
		if(errorHandler == null){
			return null;
		}
		else{
			return errorHandler;
		}
	}

	public ValidationResultHandler getValidationResultHandler()
	{
		if(resultHandler == null){
			return null;
		}
		else{
			return resultHandler;
		}
	}


	/**
	 * These setters reject null with NullPointerException, so a value set through them cannot
	 * later be cleared through them.
	 */
	public void setValidationProcessErrorHandler(ValidationProcessErrorHandler errorHandler)
	{
		if(errorHandler == null){
			throw new java.lang.NullPointerException();				
		}
		this.errorHandler = errorHandler;
	}

	public void setValidationResultHandler(ValidationResultHandler resultHandler)
	{
		if(resultHandler == null){
			throw new java.lang.NullPointerException();
		}
		this.resultHandler = resultHandler;
	}

	public boolean isAvailableInputType(String dataType)
	{
		// setAvailableInputTypeSet must run before this, because availableInputSet starts unset.
		// Matching is exact string equality against the stored types.
		if(this.availableInputSet.contains(dataType)){
			return true;
		}
		return false;
	}

	/**
	 * 指定したバージョンを設定する。<br>
	 * 
	 * @param version
	 *            バージョン。
	 */
	public void setVersion(String version)
	{
		if(version == null){
			throw new java.lang.NullPointerException();
		}
		this.version = version;
	}
	/**
	 * 対応するバージョンのStringを取得する
	 * 
	 * @return version
	 */
	public String getVersion()
	{
		return this.version;
	}	

	/**
	 * 各プロバイダ共通のカスタマイズメッセージを取得する。
	 * 
	 * @param sectionId
	 *            セクションID
	 * @param code
	 *            コード名
	 * @param lang
	 *            言語
	 * @param vmcModel
	 *            ValidationMessageCustomizeModel
	 * @return メッセージ(Stringクラス)。ない場合はnull
	 */
	protected String getCustomizedMessageFromSectionId(String sectionId, String code, String lang, ValidationMessageCustomizeModel vmcModel)
	{
		// Returns the message for code from the section's map in the requested language. Returns
		// null when the model has no map for that pair, or the map has no entry for code.
		Map overrideCache = vmcModel.getCustomizedMessages(sectionId, lang);
		if(overrideCache != null){
			String overrideMessage = (String)overrideCache.get(code);
			if(overrideMessage == null){
				return null;
			}		
			else{
				return overrideMessage;
			}
		}
		return null;

	}

	/**
	 * 指定したクラスの定数フィールドのうち、値がstatusと一致するフィールドの名前を取得する
	 * @param expName クラス名
	 * @param status 値
	 * @return フィールド名。該当するものがない場合はnull
	 */
	protected String getCode(String expName, int status)
	{
		// The map is rebuilt whenever it is absent or the class name differs from the one it was
		// built for, so alternating between two classes rebuilds it on every switch.
		if(codeMap == null || (codeMap != null && 
			(this.expName == null || !this.expName.equals(expName)))) { 
			this.expName = expName;
			initCodeMap(expName);
		}
		
		// Linear scan over the entries comparing each key with status. When several fields share
		// one value, only the name put last survives in the map.
		Iterator codeMapItr = codeMap.entrySet().iterator();
		
		while(codeMapItr.hasNext()) {
			Map.Entry mapentry = (Map.Entry)codeMapItr.next();
			if(((Integer)mapentry.getKey()).intValue() == status) {
				return (String)mapentry.getValue(); 
			}
		}
		return null;
	}

	protected void setAvailableInputTypeSet(String[] datatypes)
	{
		// Each call replaces the whole set, and duplicate types collapse into one.
		availableInputSet = new HashSet();
		int len = datatypes.length;
		for(int i=0; i<len; i++){
			availableInputSet.add(datatypes[i]);
		}
	}
	
	protected void setAvailableOutputTypeSet(String[] datatypes)
	{
		availableOutputSet = new HashSet();
		int len = datatypes.length;
		for(int i=0; i<len; i++){
			availableOutputSet.add(datatypes[i]);
		}
	}

	protected void setProcessException(Exception e)	throws com.belnonex.xml.xbrl.validation.ValidationProcessException
	{		
		// Always throws. The exception's message fills both message arguments, and the original
		// exception is attached as the cause.
		throw new ValidationProcessException (
				this.getName(),
				ValidationProcessException.FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER,
				"fatal",
				null,	// XBRL Document path
				e.getMessage(),
				e.getMessage(),
				new Object[]{},
				e);
	}
	private void initCodeMap(String className)
	{
		codeMap = new HashMap();
		try{
		    Class eventClass = Class.forName(className);
		    Field[] event = eventClass.getDeclaredFields();
		    int len = event.length;
		    for(int i=0; i<len; i++) {
		        Field f = event[i];
		        try{
		        	// get(null) succeeds only for static fields; instance fields and inaccessible
		        	// ones throw and are skipped by the outer catch.
		        	Object fieldValue = f.get(null);
		            if (fieldValue != null){
		                try{
		                // The value's toString must parse as an int. A String constant "2"
		                // therefore counts as code 2, just like an int 2, while a constant "x" is
		                // skipped.
		                int code = Integer.parseInt(fieldValue.toString());
		                String codeName = event[i].getName();
		                codeMap.put(new Integer(code), codeName);
		                }
		                // 数値でない値のフィールドは無視する
		                catch(NumberFormatException ne){}
		            }
		        }
		        // staticでないフィールドなど、値を取得できないものは無視する
		        catch(Exception e){}
		    }
		} catch(ClassNotFoundException e1){
			// An unknown class name surfaces as a RuntimeException wrapping the
			// ClassNotFoundException.
			throw new RuntimeException(e1);
		}
		return;
	}

	
}
