/*
 * Models a fact whose value, numeric value, boolean value and accuracy are kept both as named
 * properties and as cached fields. The id, aspects and footnotes are plain fields outside the
 * property list. Getters for property-backed values read the list only while their field is null.
 * Setters append a property and set the field.
 */
package com.belnonex.xml.xbrl.oim.model;

import com.belnonex.xml.xbrl.oim.model.aspect.OIMAspect;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OIMSimpleFact extends OIMComponent {
	
	/** ID */
	private String id;
	
	/** 事実値 */
	private Object value;
	
	/** 数値項目の事実値 */
	private BigDecimal numericValue;
	
	/** 論理値項目の事実値 */
	private boolean booleanValue;
	
	/** 書式桁数 */
	private Integer accuracy;
	
	/** アスペクトリスト */
	private List<OIMAspect> aspects;
	
	/** 脚注 */
	private List<OIMFootnote> footnotes;
	
	/**
	 * 事実値を取得
	 * @return 事実値
	 */
	public Object getValue() {
		// Calls the inherited getValue(String) with the property name "value"; a null result stays
		// uncached and is looked up again on each call.
		if(value==null){
			value = getValue(OIMComponentProperties.OIM_PROPERTY_FACT_VALUE);
		}
		return value;
	}

	/**
	 * 事実値を設定
	 * @param value 事実値
	 */
	public void setValue(Object value) {
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_FACT_VALUE,value));
		this.value = value;
	}
	
	/**
	 * Footnotes are held only in this field and never enter the property list.
	 */
	public void setFootnotes(List<OIMFootnote> footnotes){
		this.footnotes = footnotes;
	}
	
	public List<OIMFootnote> getFootnotes(){
		return footnotes;
	}

	/**
	 * 数値項目の事実値を取得
	 * @return 事実値
	 */
	public BigDecimal getNumericValue(){
		if(numericValue==null){
			numericValue = (BigDecimal)getValue(OIMComponentProperties.OIM_PROPERTY_FACT_NUMERIC_VALUE);
		}
		return numericValue;
	}
	
	/**
	 * 数値項目の事実値を設定
	 * @param value 事実値
	 */
	public void setNumericValue(BigDecimal value) {
		// The property holds the number's toString text while the field keeps the BigDecimal
		// itself; a null argument throws NullPointerException on toString.
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_FACT_NUMERIC_VALUE,value.toString()));
		this.numericValue = value;
	}
	
	/**
	 * 論理値項目の事実値を取得
	 * @return 論理値項目の事実値
	 */
	public boolean booleanValue(){
		// Reads the property again on every call instead of using the field. Boolean.valueOf gives
		// true only for "true" in any case, so a missing property gives false.
		booleanValue = Boolean.valueOf((String)getValue(OIMComponentProperties.OIM_PROPERTY_FACT_BOOLEAN_VALUE));
		return booleanValue;
	}
	
	/**
	 * 論理値項目の事実値を設定
	 * @param value 論理値項目の事実値
	 */
	public void setBooleanValue(boolean value){
		// Stored as "true" or "false" text, which booleanValue parses back.
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_FACT_BOOLEAN_VALUE,String.valueOf(value)));
		this.booleanValue = value;		
	}
	
	/**
	 * アスペクトリストを取得
	 * @return アスペクトリスト
	 */
	public List<OIMAspect> getAspects() {
		return aspects;
	}

	/**
	 * アスペクトリストを設定
	 * @param aspects アスペクトリスト
	 */
	public void setAspects(List<OIMAspect> aspects) {
		this.aspects = aspects;
	}
	
	/**
	 * アスペクトを追加
	 * @param aspect アスペクト
	 */
	public void addAspect(OIMAspect aspect){
		// The list is created on the first add; setAspects can replace it outright.
		if(aspects==null){
			aspects = new ArrayList<OIMAspect>();
		}
		aspects.add(aspect);
	}
	
	/**
	 * 書式桁数を取得
	 * @return 書式桁数
	 */
	public Integer getAccuracy(){
		if(accuracy==null){
			accuracy = (Integer)getValue(OIMComponentProperties.OIM_PROPERTY_FACT_ACCURACY);
		}
		return accuracy;
	}
	
	/**
	 * 書式桁数を設定
	 * @param accuracy 書式桁数
	 */
	public void setAccuracy(Integer accuracy){
		// The Integer is stored as is, so the cast in getAccuracy reads it back unchanged.
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_FACT_ACCURACY,accuracy));
		this.accuracy = accuracy;
	}
	
	/**
	 * ID取得
	 * @return ID
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * ID設定
	 * @param id ID
	 */
	public void setId(String id) {
		// Nothing is added under the "id" property name; the id lives only in this field.
		this.id = id;
	}
}
