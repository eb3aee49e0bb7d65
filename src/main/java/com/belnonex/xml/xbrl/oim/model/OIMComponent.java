package com.belnonex.xml.xbrl.oim.model;

import java.util.ArrayList;
import java.util.List;

/**
 * OIMコンポーネント
 */
public abstract class OIMComponent {
	
	/**
	 * プロパティリスト
	 */
	List<OIMProperty> properties;
	
	/**
	 * コンストラクタ
	 */
	public OIMComponent() {}
	
	/**
	 * コンストラクタ
	 * @param name
	 * @param value
	 */
	public OIMComponent(String name,String value){
		// A null name or value is stored as given. Lookups by this name then find the first
		// property added.
		addProperty(new OIMProperty(name,value));
	}
	
	/**
	 * コンストラクタ
	 * @param property
	 */
	public OIMComponent(OIMProperty property){
		addProperty(property);
	}
	
	/**
	 * コンストラクタ
	 */
	public OIMComponent(List<OIMProperty> propertyList){
		// A null list throws here, unlike addProperties, which ignores null.
		for(int i=0;i<propertyList.size();i++){
			addProperty(propertyList.get(i));
		}
	}
	
	/**
	 * プロパティ取得
	 * @return プロパティ
	 */
	public List<OIMProperty> getProperties(){
		// Returns the internal list itself, and null if nothing was ever added.
		return properties;
	}
	
	/**
	 * プロパティ名を指定し、プロパティ値取得
	 * @param name プロパティ
	 * @return プロパティ値
	 */
	public Object getValue(String name){
		Object value = null;
		OIMProperty property = null;
		// The first property whose name matches wins. A list never created gives null.
		// A null name throws NullPointerException.
		for(int i=0;properties!=null && i<properties.size();i++){
			property = properties.get(i);
			if(name.equals(property.getProperty())){
				value = property.getValue();
				break;
			}
		}
		return value;
	}
	
	/**
	 * プロパティ値を追加
	 * @param property
	 */
	public void addProperty(OIMProperty property){
		if(this.properties==null){
			properties = new ArrayList<OIMProperty>();
		}
		properties.add(property);
	}
	
	/**
	 * プロパティ値を追加 
	 * @param properties
	 */
	public void addProperties(List<OIMProperty> properties){
		
		if(this.properties==null){
			this.properties = new ArrayList<OIMProperty>();
		}
		// The list is created even when the argument is null, so getProperties then returns an
		// empty list.
		if(properties!=null){
			int size = properties.size();
			for(int i=0;i<size;i++){
				this.properties.add(properties.get(i));
			}
		}
	}
}
