/*
 * Holds one validation finding: validator name, code, type, system ID, description, message and
 * supplement objects. The constructor folds any cause into the supplement array as its first
 * element, so a Throwable is reached through getSupplementObjects rather than a getter of its own.
 */
package com.belnonex.xml.xbrl.validation;

public class ValidationResult {
	//種別
	public static final String ERROR = "error";
	public static final String WARNING = "warning";
	public static final String INFORMATION = "information";
	public static final String INCONSISTENT = "inconsistent";

	private String validatorName = null;
	private String code = null;
	private String type = null;
	private String message = null;
	private String description = null;
	private Object[] supObjs = null;
	private String systemId = null;
	
	public ValidationResult(String validatorName, String code, String type, 
			String systemId, String description, String message, Object[] supObjs, Throwable cause){
		this.validatorName = validatorName;
		this.code = code;
		this.type = type;
		this.systemId = systemId;
		this.description = description;
		this.message = message;
		
		//例外が指定された場合は補足オブジェクトの先頭に格納する。
		if(cause == null && supObjs == null){
			this.supObjs = new Object[0];
		}else if(cause != null && supObjs == null){
			Object[] numeric = {cause};
			this.supObjs = numeric;
		}else if(cause == null && supObjs != null){
			this.supObjs = supObjs;
		}else if(cause != null && supObjs != null){
			if(supObjs instanceof Object[]){
				Object[] renewObjs = new Object[supObjs.length + 1];
				renewObjs[0] = cause;
				// Moves each original element up one slot, so index i takes supObjs[i - 1].
				for(int i = 1, len = renewObjs.length; i < len; i++){
					renewObjs[i] = supObjs[i - 1];
				}
				this.supObjs = renewObjs;
			}else{
				Object[] renewObjs = new Object[2];
				renewObjs[0] = cause;
				renewObjs[1] = supObjs;
				this.supObjs = renewObjs;
			}
		}
	}
	
	public String getDescription(){
		return this.description;
	}
	public String getMessage(){
		return this.message;
	}
	public Object[] getSupplementObjects(){
		return this.supObjs;
	}
	public String getSystemId(){
		return this.systemId;
	}
	public String getType(){
		return this.type;
	}
	public String getValidatorName(){
		return this.validatorName;
	}
	public String getCode(){
		return this.code;
	}
}
