/*
 * Stores custom error messages for a fixed set of validator names, keyed by code and language.
 * Each name owns one set of ErrorMessage entries in validationMap. The setters keep at most one
 * entry per code and language in a set by deleting any match before adding. Single-message lookups
 * match the language exactly, while getCustomizedMessages treats "_" and "-" in language tags as
 * equal. Unregistered names are rejected or ignored rather than added, so validationMap's keys
 * stay the names fixed in the constructor.
 */
package com.belnonex.xml.xbrl.validation;

import com.belnonex.xml.xbrl.validation.util.property.ErrorMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ValidationMessageCustomizeModel {
	/**
	 * Keys are exactly the names in validatorNameSet; init and clearAllCustomizedMessages give
	 * each of them a new empty set.
	 */
	private Map/*<String, Set<ErrorMessage>>*/ validationMap = null;
	private Set/*<String>*/ validatorNameSet = null;
	
	/**
	 * The twelve names below are the only validators that can hold messages; init must run after
	 * they are added, since it builds one map entry per name.
	 */
	protected ValidationMessageCustomizeModel(){
		this.validatorNameSet = new HashSet/*<String>*/();
		this.validatorNameSet.add("Dimension");
		this.validatorNameSet.add("EFM");
		this.validatorNameSet.add("Formula");
		this.validatorNameSet.add("FRIS");
		this.validatorNameSet.add("FRTA");
		this.validatorNameSet.add("HMRC");
		this.validatorNameSet.add("HMRCEntityIdentifier");
		this.validatorNameSet.add("HMRCJointFiling");
		this.validatorNameSet.add("InlineXBRL");
		this.validatorNameSet.add("Query");
		this.validatorNameSet.add("SPEC21");
		this.validatorNameSet.add("UKGuide");
		this.init();
	}
	
	private void init(){
		this.validationMap = new HashMap/*<String, Set<ErrorMessage>>*/();
		Iterator it = validatorNameSet.iterator();
		while(it.hasNext()){
			this.validationMap.put((String)it.next(), new HashSet/*<ErrorMessage>*/());
		}
	}
	
	/**
	 * Returns false only for an unregistered validator name; for a registered name the message is
	 * stored and true returned, whether it was new or replaced an earlier entry.
	 */
	public boolean setMessage(String validatorName, String code, String lang, String message){
		
		//引数がnullならば例外を返す。
		if(validatorName == null || code == null || lang == null || message == null){
			throw new NullPointerException();
		}
		
		//定義されていないバリデータ名を指定したならfalseを返す。
		if(!this.validatorNameSet.contains(validatorName)){
			return false;
		}
		
		ErrorMessage em = new ErrorMessage(code, lang, message);
		
		//格納先セットを指定し、セットするべきErrorMessageと同じメッセージが
		//この中に登録されていないかを確認する。
		Set/*<ErrorMessage>*/ targetSet = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
		
		//同じメッセージがこのセット内に無ければ新たに追加、
		//同じメッセージがすでに登録されていたなら、以前のメッセージを
		//削除して、新しいメッセージと取り替える。
		if(!this.hasSameErrorMessage(validatorName, em)){
			targetSet.add(em);
			return true;
		}else{
			this.removeErrorMessage(validatorName, em);
			targetSet.add(em);
			return true;
		}
	}
	
	/**
	 * Unlike setMessage, an unregistered name returns true with nothing stored. Entries are
	 * applied one at a time, so when a later entry fails, the entries already applied stay stored.
	 */
	public boolean setMessages(String validatorName, String lang, Map/*<String, String>*/ messageMap) throws ValidationProcessException{
		
		//引数にnullが指定されていないかを確認し、nullがある場合には
		//例外を返す。
		if(validatorName == null || messageMap == null || lang == null){
			throw new NullPointerException();
		}
		
		//定義されていないバリデータ名を指定した場合は何も設定せずtrueを返す。
		if(!this.validatorNameSet.contains(validatorName)){
			return true;
		}
		
		//格納先セットを指定し、セットするべきErrorMessageと同じメッセージが
		//この中に登録されていないかを確認する。
		Set/*<ErrorMessage>*/ targetSet = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
		
		ErrorMessage em = null;
		Iterator it = messageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry;
			try{
				entry = (Map.Entry)it.next();
				String code = (String)entry.getKey();
				String message = (String)entry.getValue();
				// A null key or value leaves as a plain NullPointerException, not wrapped like the
				// cast failure below.
				if(code == null || message == null){
					throw new NullPointerException();
				}
				em = new ErrorMessage(code, lang, message);
			}catch(ClassCastException e){
				throw this.setThrownException(e);
			}
			//同じメッセージがこのセット内に無ければ新たに追加、
			//同じメッセージがすでに登録されていたなら、以前のメッセージを
			//削除して、新しいメッセージと取り替える。
			if(!this.hasSameErrorMessage(validatorName, em)){
				targetSet.add(em);
			}else{
				this.removeErrorMessage(validatorName, em);
				targetSet.add(em);
			}
		}
		return true;
	}
	
	/**
	 * Returns true only when an entry with exactly this code and language existed and was removed;
	 * an unregistered name or no match gives false.
	 */
	public boolean removeMessage(String validatorName, String code, String lang){
		//引数がnullならば例外を返す。
		if(validatorName == null || code == null || lang == null){
			throw new NullPointerException();
		}
		
		//定義されていないバリデータ名を指定したならfalseを返す。
		if(!this.validatorNameSet.contains(validatorName)){
			return false;
		}
		
		Set/*<ErrorMessage>*/ targetSet = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
		Iterator it = targetSet.iterator();
		while(it.hasNext()){
			ErrorMessage em = (ErrorMessage)it.next();
			if(em.getCode().equals(code) && em.getLang().equals(lang)){
				// Returning at once means the iterator is not advanced after the set changed; the
				// setters leave at most one match anyway.
				return targetSet.remove(em);
			}
		}
		return false;
	}
	
	/**
	 * Code and language must match exactly, so asking for "en_US" does not find an entry stored as
	 * "en-US".
	 */
	public boolean isMessageCustomized(String validatorName, String code, String lang){
		//引数がnullならば例外を返す。
		if(validatorName == null || code == null || lang == null){
			throw new NullPointerException();
		}
		//定義されていないバリデータ名ならfalseを返す。
		if(!this.validatorNameSet.contains(validatorName)){
			return false;
		}
		Set/*<ErrorMessage>*/ treated = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
		Iterator it = treated.iterator();
		while(it.hasNext()){
			ErrorMessage em = (ErrorMessage)it.next();
			if(em.getCode().equals(code) && em.getLang().equals(lang)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rebuilds the map from validatorNameSet, leaving every registered validator with a new empty
	 * set.
	 */
	public void clearAllCustomizedMessages(){
		validationMap = null;
		init();
	}
	
	/**
	 * An unregistered name is silently ignored.
	 */
	public void clearCustomizedMessage(String validatorName){
		if(validatorName == null){
			throw new NullPointerException();
		}
		if(this.validationMap.containsKey(validatorName)){
			Set set = (Set)this.validationMap.get(validatorName);
			set.clear();
		}
	}
	
	/**
	 * Returns null when the validator is unregistered or no entry matches code and language
	 * exactly.
	 */
	public String getCustomizedMessage(String validatorName, String code, String lang){
		if(validatorName == null || code == null || lang == null){
			throw new NullPointerException();
		}
		if(this.validationMap.containsKey(validatorName)){
			Set/*<ErrorMessage>*/ treated = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
			Iterator it = treated.iterator();
			while(it.hasNext()){
				ErrorMessage em = (ErrorMessage)it.next();
				if(em.getCode().equals(code) && em.getLang().equals(lang)){
					return em.getMessage();
				}
			}
		}
		return null;
	}
	
	/**
	 * Languages are compared after getLocaleLanguage, so asking for "en_US" also collects entries
	 * stored as "en-US". Returns null instead of an empty map when nothing matches. If two entries
	 * share a code and differ only in that separator, the one iterated last wins, and HashSet
	 * iteration order is not defined.
	 */
	public Map/*<String, String>*/ getCustomizedMessages(String validatorName, String lang){
		if(validatorName == null || lang == null){
			throw new NullPointerException();
		}
		
		Map/*<String, String>*/ result = new HashMap/*<String, String>*/();
		Set/*<ErrorMessage>*/ treated = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
		Iterator it = treated.iterator();
		while(it.hasNext()){
			ErrorMessage em = (ErrorMessage)it.next();
			if(this.getLocaleLanguage(em.getLang()).equals(this.getLocaleLanguage(lang))){
				result.put(em.getCode(), em.getMessage());
			}
		}
		if(result.size() != 0){
			return result;
		}else{
			return null;
		}
	}
	
	private String getLocaleLanguage(String lang){
		// replaceAll reads "_" as a regex, which matches only that character; every occurrence
		// becomes "-", so "zh_Hant_TW" gives "zh-Hant-TW".
		return new String(lang).replaceAll("_", "-");
	}
	
	private boolean hasSameErrorMessage(String validatorName, ErrorMessage em){
		//同じコードと言語のメッセージが登録されていないかを確認する。
		Set/*<ErrorMessage>*/ targetSet = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
		Iterator it = targetSet.iterator();
		while(it.hasNext()){
			ErrorMessage targetEM = (ErrorMessage)it.next();
			if(targetEM.getCode().equals(em.getCode()) && targetEM.getLang().equals(em.getLang())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Iterator.remove deletes every matching entry during the loop without a
	 * ConcurrentModificationException.
	 */
	private void removeErrorMessage(String validatorName, ErrorMessage em){
		Set/*<ErrorMessage>*/ targetSet = (Set/*<ErrorMessage>*/)this.validationMap.get(validatorName);
		Iterator it = targetSet.iterator();
		while(it.hasNext()){
			ErrorMessage targetEM = (ErrorMessage)it.next();
			if(targetEM.getCode().equals(em.getCode()) && targetEM.getLang().equals(em.getLang())){
				it.remove();
			}
		}
	}
	
	/**
	 * Builds a FATAL exception under the name "Validation Framework"; description and message both
	 * take e's message, and the cause passed on is e's own cause, not e.
	 */
	private ValidationProcessException setThrownException(Exception e){
		return new ValidationProcessException("Validation Framework",
				ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_MESSAGE_CUSTOMIZED_MODEL_SETS_INCORRECT_MESSAGES,
				ValidationProcessException.FATAL, null, e.getMessage(), e.getMessage(), new Object[0], e.getCause());
	}

}
