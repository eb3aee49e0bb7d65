/*
 * Holds one level of validation settings: besides the inherited properties and children, it keeps
 * section check flags, error messages per code and language, and query definitions, each in a
 * TreeMap so iteration follows sorted key order. The add and set methods refuse a duplicate by
 * returning false instead of replacing, and the marshaler turns that into a read error. The create
 * methods flatten the settings for consumers: plain properties into a map with true and false
 * written as yes and no, and the targetSections and errorMessages children into a section map and
 * a message set.
 */
package com.belnonex.xml.xbrl.validation.util.property;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 検査設定を保持するクラスです。
 */
public class ValidationConfigProperties extends ConfigProperties {

	/**
	 * Section number mapped to a Boolean check flag; the boolean is autoboxed on put.
	 */
	private SortedMap sections;
	/**
	 * Error code mapped to a TreeMap from language to ErrorMessage, so both codes and languages
	 * iterate in sorted order.
	 */
	private SortedMap messages;
	/**
	 * Query name mapped to QueryInfo; the first definition of a name is kept.
	 */
	private SortedMap queryList;
	private String name;

	/**
	 * 検査設定を作成します。
	 */
	public ValidationConfigProperties() {
		super();
		this.sections = new TreeMap();
		this.messages = new TreeMap();
		this.queryList = new TreeMap();
	}

	/**
	 * 検査設定に名前を設定します。
	 * 
	 * @param name
	 *            名前
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 検査設定の名前を取得します。
	 * 
	 * @return 検査設定の名前
	 */
	public String getName() {
		return name;
	}

	/**
	 * 検査設定に節設定を追加します。
	 * 
	 * @param sectionNum
	 *            節
	 * @param section_f
	 *            検査の有無
	 * @return 追加に成功すればtrue,既存の場合false
	 */
	public boolean setSection(String sectionNum, boolean section_f) {
		// The first setting for a section number wins; a later one is refused so the caller can
		// report it.
		if (sections.containsKey(sectionNum)) {
			return false;
		} else {
			sections.put(sectionNum, section_f);
			return true;
		}
	}

	/**
	 * 節に対する検査設定の有無を取得します。
	 * 
	 * @param section
	 *            節
	 * @return 検査に節が存在しなければnull,存在すれば検査の有無
	 */
	public Boolean getSection(String section) {
		// null means the section is not listed at all, which differs from Boolean.FALSE, meaning
		// listed but not checked.
		return (Boolean) sections.get(section);
	}

	/**
	 * エラーコードに対する検査設定を追加します。
	 * 
	 * @param errCode
	 *            エラーコード
	 * @param lang
	 *            言語
	 * @param mes
	 *            メッセージ
	 * @return 追加に成功すればtrue,既存の場合false
	 */
	public boolean addErrorMessage(String errCode, String lang, String mes) {
		SortedMap table = null;
		// Languages accumulate per code: adding (E1, en) and then (E1, ja) both succeed into one
		// table, while a second (E1, en) returns false and leaves the first message in place.
		if (messages.containsKey(errCode)) {
			// 既存のエラーコードの場合
			table = (SortedMap) messages.get(errCode);
			if (table.containsKey(lang)) {
				// 既存の場合はダメ
				return false;
			}
		} else {
			table = new TreeMap();
			messages.put(errCode, table);
		}
		table.put(lang, new ErrorMessage(errCode, lang, mes));
		return true;

	}

	/*
	 * エラーコードに対する検査設定を取得します。
	 * 
	 * @param errCode エラーコード
	 * 
	 * @return 存在しなければnull, 存在すれば言語ごとのメッセージ設定
	 */
	public SortedMap getErrorMessages(String errCode) {
		if (messages.containsKey(errCode)) {
			return (SortedMap) messages.get(errCode);
		} else {
			return null;
		}
	}

	/**
	 * エラーコードに対して存在するエラーメッセージのうち最初のものを取得します。<br>
	 * <br>
	 * 該当エラーコードのメッセージが１つも無い場合はnullが返ります。
	 * 
	 * @param errCode
	 *            エラーコード
	 * @return メッセージ設定
	 */
	public ErrorMessage getErrorMessage(String errCode) {
		return getErrorMessage(errCode, null);
	}

	/**
	 * エラーコードに対して存在するエラーメッセージのうち指定したロケールのものを取得します。 該当するエラーメッセージが存在しない場合は nullが返ります。
	 * 
	 * 国語が null の場合、最初のエラーメッセージを取得します。
	 * 
	 * @param errCode
	 *            エラーコード
	 * @param lang
	 *            国語
	 * @return メッセージ設定
	 */
	public ErrorMessage getErrorMessage(String errCode, String lang) {
		if (messages.containsKey(errCode)) {
			SortedMap table = (SortedMap) messages.get(errCode);
			// Without a language, the first key in sorted order is used, so a table holding en and
			// ja yields the en message.
			if (null == lang) {
				Iterator langIt = table.keySet().iterator();
				if (langIt.hasNext()) {
					lang = (String) langIt.next();
				}
			}
			if (table.containsKey(lang)) {
				return (ErrorMessage) table.get(lang);
			}
		}
		return null;
	}

	/**
	 * クエリの個別情報を追加します。
	 * 
	 * @param qname
	 *            名称
	 * @param qdescription
	 *            説明
	 * @param query
	 *            クエリ
	 * @param qtype
	 *            タイプ
	 * @return 追加に成功すれば true
	 */
	public boolean addQueryInfo(String qname, String qdescription, String query,
			String qtype) {
		// A duplicate query name is refused and the existing QueryInfo is kept.
		if (queryList.containsKey(qname)) {
			return false;
		} else {
			queryList.put(qname, new QueryInfo(qname, qdescription, query, qtype));
			return true;
		}
	}

	/**
	 * クエリの個別情報をクエリ名から取得します。
	 * 
	 * @param qname
	 *            クエリ名
	 * @return クエリの個別情報
	 */
	public QueryInfo getQueryInfo(String qname) {
		return (QueryInfo) queryList.get(qname);
	}

	/**
	 * 節設定に関する節番号の集合を取得します。
	 * 
	 * @return 節設定に関する節番号の集合
	 */
	public Iterator getSectionNums() {
		return sections.keySet().iterator();
	}

	/**
	 * エラーコードの集合を取得します。
	 * 
	 * @return エラーコードの集合
	 */
	public Iterator getErrorCodes() {
		return messages.keySet().iterator();
	}

	/**
	 * クエリ名の集合を取得します。
	 * 
	 * @return クエリ名の集合
	 */
	public Iterator getQueryNames() {
		return queryList.keySet().iterator();
	}

	/**
	 * 子設定を取得します。
	 * 
	 * @return 子設定
	 */
	public ConfigProperties getChild(String key) {
		return super.getChild(key);
	}

	/**
	 * 検査設定の子設定を取得します。
	 * 
	 * @param key
	 *            子設定のキー
	 * @return 子設定
	 */
	public ValidationConfigProperties getValidationConfigChild(String key) {
		return (ValidationConfigProperties) super.getChild(key);
	}

	/**
	 * boolean型のプロパティを読み出し、デフォルトはtrueにして返す。
	 * @param propertyName プロパティ名
	 * @return trueまたはfalse
	 */
	public boolean getPropertyAsBooleanWithDefaultTrue(String propertyName) {
		// A false read can mean an explicit false or a missing property; only when getProperty
		// also returns null is the default of true applied, so an explicit false stays false.
		boolean b = getPropertyAsBoolean(propertyName);
		if (b == false) {
			if (getProperty(propertyName) == null) {
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * 単一のプロパティのMapを返します。
	 * @param exPropertyNames 除外するプロパティ名が指定された場合、そのプロパティは除外される。
	 * nullの場合は全ての値が出力される。
	 * @return 単一のプロパティのMap
	 */
	public Map createAllSinglePropertyMap(Set exPropertyNames) {
		Map params = new HashMap();
		Iterator it = getPropertyNames();
		while(it.hasNext()) {
			String prop = (String)(it.next());
			// A null exclusion set means every property is copied.
			if(exPropertyNames != null) {
				if (exPropertyNames.contains(prop)) {
					continue;
				}
			}
			Object propertyValue = getPropertyObject(prop); 
			// String arrays from arrayProperty entries pass through unchanged. Exactly "true" and
			// "false" become "yes" and "no", so a property set to true appears as yes, while
			// "TRUE" is copied unchanged because the comparison is case-sensitive.
			if (propertyValue instanceof String[]) {
				params.put(prop, propertyValue);
			} else if (Boolean.TRUE.toString().equals(propertyValue)) {
				params.put(prop, "yes");
			} else if (Boolean.FALSE.toString().equals(propertyValue)) {
				params.put(prop, "no");						
			} else {
				params.put(prop, propertyValue);	
			}
		}
		return params;
	}

	/**
	 * 検査サポートクラス作成によるセクション情報の読み込み。
	 * @return 節番号と検査の有無のMap
	 */
	public Map createSectionsMap() {
		Map checkMap = new HashMap();
		// Sections come from the child named targetSections, which the marshaler fills from
		// section elements; the result is a HashMap, so the sorted order is not kept.
		ValidationConfigProperties vpSections = getValidationConfigChild("targetSections");
		Iterator sectionCodesIt = vpSections.getSectionNums();
		while(sectionCodesIt .hasNext()) { 
			String sectionCode = (String)(sectionCodesIt.next());
			checkMap.put(sectionCode, vpSections.getSection(sectionCode));
		}
		return checkMap;
	}	
	
	/**
	 * 検査サポートクラス作成によるエラーメッセージ情報の読み込み。
	 * @return エラーメッセージ設定の集合
	 */
	public Set createErrorMessagesSet() {
		Set errorMsgSet = new HashSet();
		ValidationConfigProperties vpMessages = getValidationConfigChild("errorMessages");
		// Without an errorMessages child, the returned set is empty.
		if (vpMessages != null){
			Iterator errorCodesIt = vpMessages.getErrorCodes();
			while(errorCodesIt.hasNext()) {
				String errorCode = (String)(errorCodesIt.next());
				Map locMsgMap = vpMessages.getErrorMessages(errorCode);
				Iterator it = locMsgMap.keySet().iterator();
				while(it.hasNext()) {
					String locale = (String )(it.next());
					ErrorMessage errMsg = (ErrorMessage)(locMsgMap.get(locale));
					// Each language variant is added separately, so a code with messages in two
					// languages contributes two entries.
					errorMsgSet.add(errMsg);	 
				}
			}	 
		}
		return errorMsgSet;
	}		
 
}
