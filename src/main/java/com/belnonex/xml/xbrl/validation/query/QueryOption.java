/*
 * Holds the Query validator's settings: label properties read from a new XBRLQueryContext, plus an
 * ordered list of queries. Each query is a map with queryName, queryDescription, querySentence and
 * queryType keys. The same list object is stored under "informationOfQuery" in both the default
 * and the current property map, so registering, removing or clearing queries shows in both. The
 * validator reads queries by index through getQueryItem, which turns the queryType string into a
 * number.
 */
package com.belnonex.xml.xbrl.validation.query;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Query バリデータのオプション設定です。
 */

public class QueryOption extends AbstractEachOption{

	
	/**
	 * getQueryItem maps the string "empty" to this value; the query passes only when it returns no
	 * rows.
	 */
	public static final int QUERY_EVAL_TYPE_EMPTY  = 0;	

	
	/**
	 * getQueryItem maps the string "exist" to this value; the query passes only when it returns at
	 * least one row.
	 */
	public static final int QUERY_EVAL_TYPE_EXIST  = 1;	

	private List data = new ArrayList();

	
	/**
	 * Each initPropertiesMap call clears data before storing it, so a new option starts with no
	 * queries.
	 */
	public QueryOption() {
		super("Query");
		initFieldNameValueMap(fieldNameValueMap);
		initPropNameSet(propNameSet);
		propMap = new HashMap(); 
		
		initPropertiesMap(defPropMap);
		initPropertiesMap(propMap);		
	}

		
	public QueryOption(QueryOption option) {
		this();
		if (option == null) {
			throw new NullPointerException();
		}
		
		// The source's queries are then registered into this option's list as new maps, in the
		// source's order.
		this.copy(option);		
		
		for (int i = 0, n = option.size(); i < n; i++) {
			registerQuery(
				option.getName(i),
				option.getDescription(i),
				option.getQuery(i),
				option.getQueryEvalType(i)
			);
		}
	}
	

	
	
	public void setProperty(String propertyName, Object value) {
		// The value must be a List of Maps with the four query keys. For each map, the first
		// existing query with the same name is removed and the new one is appended, so a replaced
		// query moves to the end. Example: with [A, B], setting A gives [B, A].
		if (propertyName.equals("informationOfQuery")) { 
			List newInstanceList = (List) value; 
			for (int i = 0, n=newInstanceList.size(); i < n; i++){ 
				Map query = (Map)newInstanceList.get(i);
				String queryName = (String)query.get("queryName");
				String queryDescription = (String)query.get("queryDescription");
				String querySentence = (String)query.get("querySentence");
				String queryType = (String)query.get("queryType");	
				
				// 同じ名前のQueryがもし登録されていたら、それを削除する
				for (int j = 0,m= data.size(); j < m; j++) {
					String tmpName = (String) ( (Map) data.get(j))
					.get("queryName");
					if (tmpName.equals(queryName)) {
						data.remove(j);					
						break;	
					}
				}				
				registerQuery(
					queryName,
					queryDescription,
					querySentence,
					queryType
				);
			}
		} else {
			super.setProperty(propertyName, value);
		}
	}	
	
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map getPropFieldNameValueMap() {
		return this.fieldNameValueMap;
	}
	
	
	/**
	 * Clearing data here also empties the list already stored in the other map, because both maps
	 * hold the same object.
	 */
	private void initPropertiesMap(Map propMap) {
		XBRLQueryContext context = new XBRLQueryContext();
		propMap.put("labelLanguage"	, context.getProperty("labelLanguage"));
		propMap.put("labelLocatorRole", context.getProperty("labelLocatorRole"));
		propMap.put("labelXLinkRole"	, context.getProperty("labelXLinkRole"));
		data.clear();
		propMap.put("informationOfQuery"				, data);		
	}

	
	
	private void initPropNameSet(Set propNameSet) {
		propNameSet.add("labelLanguage");
		propNameSet.add("labelLocatorRole");
		propNameSet.add("labelXLinkRole");
		propNameSet.add("informationOfQuery");
	}

	
	
	
	private void initFieldNameValueMap(Map fieldNameValueMap) {
		fieldNameValueMap.put("PROP_LABEL_LANGUAGE",		"labelLanguage");
		fieldNameValueMap.put("PROP_LABEL_ROLE",			"labelLocatorRole");
		fieldNameValueMap.put("PROP_LABEL_XLINK_ROLE",		"labelXLinkRole");
		fieldNameValueMap.put("INFORMATION_OF_QUERYS",		"informationOfQuery");
	}
			
	
	/**
	 * Appends without checking for duplicate names; only setProperty replaces by name.
	 */
	public void registerQuery(String queryName, String queryDescription, String querySentence, String queryType) {
		Map item = new HashMap();
		item.put("queryName",queryName);
		item.put("queryDescription",queryDescription);
		item.put("querySentence",querySentence);
		item.put("queryType",queryType);
		data.add(item);
	}

	
	/**
	 * Shifts later queries up by one; index must be from 0 to size(), or List.add throws
	 * IndexOutOfBoundsException.
	 */
	public void registerQuery(int index, String queryName, String queryDescription, String querySentence, String queryType) {
		Map  item = new HashMap();
		item.put("queryName",queryName);
		item.put("queryDescription",queryDescription);
		item.put("querySentence",querySentence);
		item.put("queryType",queryType);
		data.add(index,item);        
	}
		
	
	public void removeQuery(int index) {
		data.remove(index);
	}
		
	
	public int size() {
		return data.size();
	}
	
	
	public void clear() {
		data.clear();
	}
		
	
	public String getName(int index) {
		return (String) ( (Map) data.get(index)).get("queryName");
	}
	
	
	public String getDescription(int index) {
		return (String) ( (Map) data.get(index)).get("queryDescription");
	}
	
	
	public String getQuery(int index) {
		return (String) ( (Map) data.get(index)).get("querySentence");
	}
	
	
	public String getQueryEvalType(int index) {
		
		return (String) ( (Map) data.get(index)).get("queryType");
	}
	
	
	/**
	 * Builds a new item on each call. "empty" maps to 0 and "exist" maps to 1; any other string,
	 * or null, gives -1, which no evaluation branch recognises. The perform flag is always true.
	 */
	QueryItem getQueryItem(int index) {
		Map map = (Map) data.get(index);
		String name = (String) map.get("queryName");
		String description = (String) map.get("queryDescription");
		String query = (String) map.get("querySentence");
		String type = (String) map.get("queryType");
	    int typeInt = -1;
	    if ("empty".equals(type)) {
			typeInt = 0;
		} else if ("exist".equals(type)) {
			typeInt = 1;
		} 
	    
	    return new QueryItem(name,description,query,typeInt,true);
	}


	
    class QueryItem {
        String name;
        String description;
        String query;
        int type;
        boolean perform_f; 

        
        QueryItem(String name, String description, String query, int type, boolean perform_f) {
            this.name = name;
            this.description = description;
            this.query = query;
            this.type = type;
            this.perform_f = perform_f;
        }
        
        public String getName() {return this.name;}
        public String getDescription() {return this.description;}
        public String getQuery() {return this.query;}
        public int  getEvalType() {return this.type;}
        public boolean isPerform() {return this.perform_f;}
    }
    
	
}
