/*
 * Stores a footnote's group, type, text, language and referenced fact as named properties in the
 * inherited list. Each getter fills its field from the first property with the matching name, but
 * only while that field is null. Each setter both appends a property and sets the field. So the
 * field holds the last value set, while the list keeps every value ever set.
 */
package com.belnonex.xml.xbrl.oim.model;

public class OIMFootnote extends OIMComponent{
	
	/** Footnote(脚注)のグループ */
	private String group;

	/** Footnote(脚注タイプ) */
	private String footnoteType;
	
	/** Footnote(脚注) */
	private String footnote;
	
	/** Footnote(脚注)の言語 */
	private String language;
	
	/** FactRef */
	private String factRef;

	/**
	 * Starts with no property list, so every getter returns null until a setter or addProperty
	 * runs.
	 */
	public OIMFootnote(){}
	
	/**
	 * Footnote(脚注)グループを取得
	 * @return Footnoteグループ
	 */
	public String getGroup() {
		// Casts to String, so a value of another type stored under this name throws
		// ClassCastException.
		if(group==null){
			group = (String)getValue(OIMComponentProperties.OIM_PROPERTY_GROUP);
		}
		return group;
	}

	/**
	 * Footnote(脚注)グループを設定
	 * @param group Footnote(脚注)グループ
	 */
	public void setGroup(String group) {
		// Appends rather than replaces, so repeated calls grow the list; only the field reflects
		// the last call.
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_GROUP,group));
		this.group = group;
	}

	/**
	 * Footnote(脚注)タイプを取得
	 * @return Footnote(脚注タイプ)
	 */
	public String getFootnoteType() {
		if(footnoteType==null){
			footnoteType = (String)getValue(OIMComponentProperties.OIM_PROPERTY_FOTENOTETYPE);
		}
		return footnoteType;
	}

	/**
	 * Footnote(脚注)タイプを設定
	 * @param footnoteType Footnote(脚注タイプ)
	 */
	public void setFootnoteType(String footnoteType) {
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_FOTENOTETYPE,footnoteType));
		this.footnoteType = footnoteType;
	}
	
	/**
	 * Footnote(脚注)を取得
	 * @return Footnote
	 */
	public String getFootnote() {
		if(footnote==null){
			footnote = (String)getValue(OIMComponentProperties.OIM_PROPERTY_FOTENOTE);
		}
		return footnote;
	}

	/**
	 * Footnote(脚注)を設定
	 * @param footnote Footnote(脚注)
	 */
	public void setFootnote(String footnote) {
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_FOTENOTE,footnote));
		this.footnote = footnote;
	}

	/**
	 * Footnote(脚注)の言語を取得
	 * @return Footnote(脚注)の言語
	 */
	public String getLanguage() {
		if(language==null){
			language = (String)getValue(OIMComponentProperties.OIM_PROPERTY_LANGUAGE);
		}
		return language;
	}

	/**
	 * Footnote(脚注)の言語を設定
	 * @param language Footnote(脚注)の言語
	 */
	public void setLanguage(String language) {
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_LANGUAGE,language));
		this.language = language;
	}

	/**
	 * Seeds the list with one property that the getters can read by name; for example, a property
	 * named "footnote" becomes what getFootnote returns.
	 */
	public OIMFootnote(OIMProperty property) {
		super(property);
	}
	
	public String getFactRef(){
		// A null result is not cached, so the list is searched again on the next call.
		if(factRef==null){
			factRef = (String)getValue(OIMComponentProperties.OIM_PROPERTY_FACTREF);
		}
		return factRef;
	}
	
	public void setFactRef(String factRef){
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_FACTREF,factRef));
		this.factRef = factRef;
	}
}
