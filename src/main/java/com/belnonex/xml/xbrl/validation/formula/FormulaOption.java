/*
 * Holds the Formula validator's settings as named properties on top of AbstractEachOption's maps.
 * The constructor fills a map from constant-style field names to property keys and the set of
 * recognized keys. It also fills default and current property maps, which start with the same
 * values, including the same custom function resolver and parameter list objects. Custom functions
 * are registered through addCustomFormulaFunction. setProperty type-checks the three object-valued
 * formula link properties before handing them to the superclass.
 */
package com.belnonex.xml.xbrl.validation.formula;

import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerEx2;
import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Formulaに関するパラメータの設定情報を管理するためのオプションのクラス。
 * "formulaCustomFunctions"プロパティにはFormulaCustomFunctionResolverのインスタンスが保持される。
 */
public class FormulaOption extends AbstractEachOption {
	
	/**
	 * 独自のカスタムファンクションの解決方法を設定する。
	 */
	FormulaCustomFunctionResolver fcResolver;
	
	/**
	 * Starts null, so the formulaLinkResultHandler property initially maps to null in both
	 * property maps.
	 */
	FormulaLinkResultHandlerEx2 userResultHandler;

	FormulaLinkFilter userFormulaLinkFilter;

	FormulaLinkParameterList userFormulaLinkParameterList;

	/**
	 * インスタンスを生成する。
	 */
	public FormulaOption() {
		super("Formula");
		this.initFieldNameValueMap(this.fieldNameValueMap);
		this.initPropNameSet(this.propNameSet);
		// propMap is created here but defPropMap is not, so defPropMap must already be non-null
		// from the superclass when initPropertiesMap uses it.
		this.propMap = new HashMap();
		// The resolver and parameter list must exist before initPropertiesMap runs, because the
		// maps store these references; the defaults map and the current map end up pointing to the
		// same objects.
		this.fcResolver = new FormulaCustomFunctionResolver();
		this.userResultHandler = null;
		this.userFormulaLinkFilter = null;
		this.userFormulaLinkParameterList = new FormulaLinkParameterList();
		this.initPropertiesMap(this.defPropMap);
		this.initPropertiesMap(this.propMap);
	}

	/**
	 * オプションの項目を指定optionから複製する。
	 * @param option コピー元のオプション
	 * @throws NullPointerException optionがnullである場合に発生
	 */
	public FormulaOption(FormulaOption option) {
		// The null check can only run after this() has built a full default instance, because an
		// explicit constructor call must come first.
		this();
		if (option == null)
			throw new NullPointerException();
		this.copy(option);
	}
	
	/**
	 * カスタムファンクションを登録する。
	 * @param name カスタムファンクションのローカル名
	 * @param namespaceURI カスタムファンクションのネームスペース
	 * @param argNum カスタムファンクションの想定引数数
	 * @param customFunctionName カスタムファンクションのクラス名を指すフルパスのクラス名
	 */
	public void addCustomFormulaFunction(String name, String namespaceURI, int argNum, String customFunctionName) {
		if (name == null || namespaceURI == null || customFunctionName == null)
			throw new NullPointerException();
		// The resolver is recreated only if the field is null. Normally entries go into the
		// instance the constructor stored under formulaCustomFunctions, so they become visible
		// through the property maps.
		if (this.fcResolver == null) {
			this.fcResolver = new FormulaCustomFunctionResolver();
		}
		this.fcResolver.addItemList(name, namespaceURI, argNum, customFunctionName);
	}
	
	/**
	 * Returns the live map itself, so changes made by a caller affect this option.
	 */
	public Map getPropFieldNameValueMap() {
		return this.fieldNameValueMap;
	}
	
	private void initPropertiesMap(Map map) {
		// Flag-like settings are stored as the strings yes or no and the thread count as the
		// string 1, while formulaCustomFunctions and the three formula link entries hold objects.
		map.put("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "yes");
		map.put("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion","no");
		map.put("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping","no");
		map.put("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion","1");
		map.put("formulaCustomFunctions", this.fcResolver);
		map.put("formulaLinkSchemaURI", "");
		
		map.put("formulaLinkResultHandler", this.userResultHandler);
		map.put("formulaLinkFilter", this.userFormulaLinkFilter);
		map.put("formulaLinkParameterList", this.userFormulaLinkParameterList);
	}	
	
	private void initPropNameSet(Set set) {
		set.add("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load");
		set.add("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion");
		set.add("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping");
		set.add("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion");
		set.add("formulaCustomFunctions");
		set.add("formulaLinkSchemaURI");
		set.add("formulaLinkResultHandler");
		set.add("formulaLinkFilter");
		set.add("formulaLinkParameterList");
	}

	private void initFieldNameValueMap(Map map) {
		map.put("CHECK_FORMULA_WITH_INPUT_TAXONOMY_WHEN_LOAD", "http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load");
		map.put("OUTPUT_FORMULA_FACTS_UNDER_ASSERTION", "http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion");
		map.put("USE_COMPATIBLE_OBJECT_MAPPING", "http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping");
		map.put("MAX_THREAD_COUNT_FOR_VALUE_ASSERTION", "http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion");
		map.put("FORMULA_CUSTOM_FUNCTIONS", "formulaCustomFunctions");
		map.put("FORMULA_LINK_SCHEMA_URI", "formulaLinkSchemaURI");
		map.put("FORMULA_LINK_RESULT_HANDLER", "formulaLinkResultHandler");
		map.put("FORMULA_LINK_FILTER", "formulaLinkFilter");
		map.put("FORMULA_LINK_PARAMETER_LIST", "formulaLinkParameterList");
	}
	
	@Override
	public void setProperty(String propName, Object obj) { 
		// A null obj fails instanceof, so for example setProperty("formulaLinkFilter", null)
		// throws IllegalArgumentException. Any other key, and a null propName, reaches the
		// superclass unchecked.
		if(propName != null && propName.equals("formulaLinkResultHandler")){
			if(!(obj instanceof FormulaLinkResultHandler))
				throw new IllegalArgumentException();
		}else if(propName != null && propName.equals("formulaLinkFilter")){
			if(!(obj instanceof FormulaLinkFilter))
				throw new IllegalArgumentException();
		}else if(propName != null && propName.equals("formulaLinkParameterList")){
			if(!(obj instanceof FormulaLinkParameterList))
				throw new IllegalArgumentException();
		}
		super.setProperty(propName, obj);
	}  
}
