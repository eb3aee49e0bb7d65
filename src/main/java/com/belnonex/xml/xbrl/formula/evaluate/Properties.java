/*
 * Holds the formula processor's named settings: a fixed set of known property names, each limited
 * to "yes" or "no" except the max-thread-count name, which takes a positive integer string. The
 * constructor installs defaults and then overrides them from matching JVM system properties.
 * getProperty and setProperty are synchronized and reject unknown names. Two flags and the thread
 * count are also kept in fields that setProperty refreshes on every write.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class Properties{
	/**
	 * Names of the accepted properties, filled once in the static initializer; getProperty and
	 * setProperty throw IllegalArgumentException for any name not in it.
	 */
	private static final HashSet propNameSet =  new HashSet();
	private Map properties = new HashMap();
	private boolean flgUseCompatibleObjectMapping = false;
	private boolean flgOptimizeGroupFiltering = false;
	/**
	 * Starts from the static default and is replaced only when setProperty accepts a value for the
	 * thread-count name; the constructor always attempts this with the default value.
	 */
	private int maxThreadCountForValueAssertion = DEFAULT_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION;
	public static final String PROP_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION = "com.belnonex.xml.xbrl.formula.processor.maxThreadCountValueAssertion";
	/**
	 * Read by the field initializer and by the constructor of each new instance, so an instance
	 * takes the value current when it is built.
	 */
	public static int DEFAULT_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION = 1;

	static{
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion");
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load");
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping");
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion");//値アサーションの検証時に利用できる最大スレッド数
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/discard_output_fact");
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/synchronize-formulaproc-creation");
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/optimize-group-filtering");
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/detect-error-when-no-formula-assertion");
		propNameSet.add("http://www.belnonex.com/xml/xbrl/formula/check-xpath-function-availability-when-load");
		// Reads the thread-count system property; a missing value (parseInt of null) or
		// non-numeric text throws and is swallowed. Only values above 1 replace the default, so
		// "1", "0" or "-3" leave it at 1.
		int t = -1;
		try{
			t	 = Integer.parseInt(System.getProperty(PROP_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION));
			if(t > 1){
				DEFAULT_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION = t;
			}
		}catch(Exception e){
		}
	}
	/**
	 * Installs a default for each known name, then applies system properties last so they win over
	 * the defaults. Each call is wrapped, so one rejected value cannot stop the rest.
	 */
	public Properties(){
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion","no");}catch(Exception e){;}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load","yes");}catch(Exception e){;}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping","no");}catch(Exception e){;}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion",Integer.toString(DEFAULT_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION));}catch(Exception e){}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/discard_output_fact","no");}catch(Exception e){;}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/synchronize-formulaproc-creation","no");}catch(Exception e){;}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/optimize-group-filtering","no");}catch(Exception e){;}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/detect-error-when-no-formula-assertion","yes");}catch(Exception e){;}
		try{setProperty("http://www.belnonex.com/xml/xbrl/formula/check-xpath-function-availability-when-load","no");}catch(Exception e){;}
		try{setPropsFromSystemProps();}catch(Exception e){}

	}
	/**
	 * Applies every JVM system property whose key is a known property name. A value that
	 * setProperty rejects, such as "true" instead of "yes", is ignored, which leaves the default
	 * in place.
	 */
	private void setPropsFromSystemProps(){
		java.util.Properties sp = System.getProperties();
		for( Enumeration e = sp.keys() ; e.hasMoreElements() ; ) {
			String pName = (String)e.nextElement();
			String pValue = (String)sp.get(pName);
			if(propNameSet.contains(pName)){
				try{setProperty(pName,pValue);	}catch(Exception ex){	}
			}
		}
	}
	/**
	 * Returns the stored value for a known name; a null name throws NullPointerException and an
	 * unknown name throws IllegalArgumentException.
	 */
	public synchronized Object getProperty(String name){
		if ( name == null ) {
			throw new NullPointerException();
		}
		if(!propNameSet.contains(name)){
			throw new IllegalArgumentException("unknown property name :" + name);
		}
		return properties.get(name);
	}
	/**
	 * The thread-count name needs a String that parses to a positive int. For example, "4" sets
	 * maxThreadCountForValueAssertion to 4, while "0", "abc" or an Integer object leave s at 0 and
	 * throw. Every other name accepts only the exact, case-sensitive strings "yes" or "no".
	 */
	public synchronized void setProperty(String name,Object value){
		if ( name == null || value == null) {
			throw new NullPointerException();
		}
		if(!propNameSet.contains(name)){
			throw new IllegalArgumentException("unknown property name :" + name);
		}
		if("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion".equals(name)){
			int s = 0;
			try{
				if(value instanceof String){
					s = Integer.parseInt(value.toString());
				}
			}catch(Exception e){	}
			if(s <= 0){
				throw new IllegalArgumentException("invalie property value :" + value);
			}
			maxThreadCountForValueAssertion = s;
		}else{
			// The equals checks accept any object equal to the literal and store the literal
			// itself in its place.
			if("yes".equals(value)){
				value = "yes";
			}else if("no".equals(value)){
				value = "no";
			}else{
				throw new IllegalArgumentException("unknown property value :" + value);
			}
		}
		// The value is stored only after validation, so a rejected value leaves the previous one
		// untouched. The two cached flags are recomputed from the map on every write, so the
		// accessors below can return a field instead of looking up the name.
		properties.put(name,value);
		flgOptimizeGroupFiltering  = "yes".equals(properties.get("http://www.belnonex.com/xml/xbrl/formula/optimize-group-filtering"));
		flgUseCompatibleObjectMapping = "yes".equals(properties.get("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping"));
	}
	public boolean isOutputFormulaFactsUnderAssertion(){
		return "yes".equals(getProperty("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion"));
	}
	public boolean isCheckFormulaWithInputTaxonomyWhenLoad(){
		return "yes".equals(getProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load"));
	}
	/**
	 * Reads the cached flag without taking the lock, unlike the map-backed accessors that go
	 * through getProperty.
	 */
	public boolean useCompatibleObjectMapping(){
		return flgUseCompatibleObjectMapping;
	}
	/**
	 * Returns the last count accepted by setProperty, or the default read when the instance was
	 * built.
	 */
	public int getMaxThreadCount(){
		return maxThreadCountForValueAssertion;
	}
	public boolean discardOutputFacts(){
		return "yes".equals(getProperty("http://www.belnonex.com/xml/xbrl/formula/discard_output_fact"));
	}
	public boolean shyncronizeFormulaprocCreation(){
		return "yes".equals(getProperty("http://www.belnonex.com/xml/xbrl/formula/synchronize-formulaproc-creation"));
	}
	public boolean optimizeGroupFiltering(){
		return flgOptimizeGroupFiltering;
	}
	public boolean detectErrorWhenNoFormulaAssertion(){
		return "yes".equals(getProperty("http://www.belnonex.com/xml/xbrl/formula/detect-error-when-no-formula-assertion"));
	}
	public boolean checkXPathFunctionAvailabilityWhenLoad(){
		return "yes".equals(getProperty("http://www.belnonex.com/xml/xbrl/formula/check-xpath-function-availability-when-load"));
	}
}
