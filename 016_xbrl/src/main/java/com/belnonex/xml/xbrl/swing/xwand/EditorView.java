/*
 * Holds the display settings of an XBRL editor view and uses them to turn taxonomy objects into
 * display strings and colours. Element declarations are shown as a QName, name, id or label.
 * Labels are looked up in the owning taxonomy set's label link through getLabelStringInternal and
 * getLabelLinkStringInternal, filtered by the configured link role, arcrole and language, and
 * ranked first by the label role priority list and then by a LinkModelComparator. QNames are
 * rendered through the namespace-to-prefix table, and documents get a background colour chosen by
 * their schema's namespace. Settings can be copied, compared with isSameSetting, and written to or
 * read from ConfigProperties, either in full or only the sort, role-view and GNL flags.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * データ表示に関する設定項目を保持するクラス。<br>
 */
public class EditorView implements Configurable, Serializable {
	//***************************************************************************
	// Public数定義
	//

	/** 要素宣言表示文字列 - QNameで表示 */
	public static final short ELEMENT_DECL_VIEW_QNAME = 1;
	/** 要素宣言表示文字列 - 要素名のみ表示 */
	public static final short ELEMENT_DECL_VIEW_NAME = 2;
	/** 要素宣言表示文字列 - 要素IDのみ表示 */
	public static final short ELEMENT_DECL_VIEW_ID = 3;
	/** 要素宣言表示文字列 - ラベルで表示 */
	public static final short ELEMENT_DECL_VIEW_LABEL = 4;
	/** 要素宣言表示文字列 - QNameとラベルを同時に表示(QName, ラベル順) */
	public static final short ELEMENT_DECL_VIEW_QNAME_AND_LABEL = 6;
	/** 要素宣言表示文字列 - ラベルとQNameを同時に表示(ラベル, QName順) */
	public static final short ELEMENT_DECL_VIEW_LABEL_AND_QNAME = 5;

	/** QName表示文字列 - Namespace URIで表現 */
	public static final short QNAME_VIEW_NS_URI = 1;
	/** QName表示文字列 - Namespace Prefixあり */
	public static final short QNAME_VIEW_PREFIX = 2;

	/** XLink Role表示文字列 - XLink Roleのみ表示 */
	public static final int XLINK_ROLE_VIEW_ROLE = 0;
	/** XLink Role表示文字列 - Definitionのみ表示 */
	public static final int XLINK_ROLE_VIEW_DEFINITION = 1;
	/** XLink Role表示文字列 - XLink RoleとDefinitionを同時に表示(XLink Role, Definition順) */
	public static final int XLINK_ROLE_VIEW_ROLE_AND_DEFINITION = 2;
	/** XLink Role表示文字列 - XLink RoleとDefinitionを同時に表示(Definition, XLink Role順) */
	public static final int XLINK_ROLE_VIEW_DEFINITION_AND_ROLE = 3;

	/** GNLのXLinkRole(2008) */
	public static final String ROLE_GNL_LINK_2008 = "http://www.xbrl.org/2008/role/link";
	/** GNLのXLinkRole(2003) */
	public static final String ROLE_GNL_LINK_2003 = "http://www.xbrl.org/2003/role/link";
	/** GNLのラベルRole */
	public static final String ROLE_GNL_LABEL = "http://www.xbrl.org/2008/role/label";


	//***************************************************************************
	// Protected定数定義
	//
	/** ラベルTypeのデフォルト値 */
	protected static final String[] LABEL_ROLES = {
		"http://www.xbrl.org/2003/role/label", // 最優先
		"http://www.xbrl.org/2003/role/label",
		"http://www.xbrl.org/2003/role/terseLabel",
		"http://www.xbrl.org/2003/role/verboseLabel",
		"http://www.xbrl.org/2003/role/positiveLabel",
		"http://www.xbrl.org/2003/role/positiveTerseLabel",
		"http://www.xbrl.org/2003/role/positiveVerboseLabel",
		"http://www.xbrl.org/2003/role/negativeLabel",
		"http://www.xbrl.org/2003/role/negativeTerseLabel",
		"http://www.xbrl.org/2003/role/negativeVerboseLabel",
		"http://www.xbrl.org/2003/role/zeroLabel",
		"http://www.xbrl.org/2003/role/zeroTerseLabel",
		"http://www.xbrl.org/2003/role/zeroVerboseLabel",
		"http://www.xbrl.org/2003/role/totalLabel",
		"http://www.xbrl.org/2003/role/periodStartLabel",
		"http://www.xbrl.org/2003/role/periodEndLabel",
		"http://www.xbrl.org/2003/role/documentation",
		"http://www.xbrl.org/2003/role/definitionGuidance",
		"http://www.xbrl.org/2003/role/disclosureGuidance",
		"http://www.xbrl.org/2003/role/presentationGuidance",
		"http://www.xbrl.org/2003/role/measurementGuidance",
		"http://www.xbrl.org/2003/role/commentaryGuidance",
		"http://www.xbrl.org/2003/role/exampleGuidance"
	};

	/**
	 * エディタで扱う色のデフォルトテーブル<BR>
	 */
	protected static final Color[] COLOR_TABLE = {
		new Color(0xff, 0xff, 0xff), // White
		new Color(0xc0, 0xff, 0xff), // Cyan
		new Color(0xff, 0xc0, 0xff), // Magenta
		new Color(0xc0, 0xc0, 0xff), // Blue
		new Color(0xff, 0xff, 0xc0), // Yellow
		new Color(0xc0, 0xff, 0xc0), // Green
		new Color(0xff, 0xc0, 0xc0), // Red
		new Color(0xc0, 0xc0, 0xc0)  // Gray
	};

	//***************************************************************************
	// Protected変数定義
	//

	/** ラベルの言語コード */
	protected String m_lang;
	/** 要素宣言の表示方法 */
	protected short m_elemDeclView;
	/** QNameView */
	protected short m_qNameView;
	/** XLinkRole */
	protected String m_linkRole;
	/** Arcrole */
	protected String m_arcRole;
	/** ラベルRole */
	protected List m_labelRoleList;
	/** 合計ラベルRole */
	protected String m_totalLabelRole;
	/** 合計ラベルRoleとラベルRoleのリスト */
	protected List m_totalLabelRoleList;
	/** prohibitedなリンクを表示しないか */
	protected boolean m_hideProhibitedLinks;
	/** ラベルが見つからない場合にデフォルトのXLinkRole/Arcroleからもラベルを探す */
	protected boolean m_useDefaultLabel;
	/** GNLで使用するXLinkRole */
	protected String m_gnlLinkRole;
	/** GNLで使用するLabelRole */
	protected String m_gnlLabelRole;
	/** XLinkRoleをソートするか */
	protected boolean m_sortXLinkRoles;
	/** RootRelLinkをソートするか */
	protected boolean m_sortRootRelLinks;
	/** XLinkRole展開形式 */
	protected int xlinkRoleViewType;
	/** GNLを使用するか */
	protected boolean m_useGNL;
	/** 名前空間に対するPrefixの割り当て */
	protected Hashtable m_prefixMap;
	/** LinkModelの優先度を決定するためのComparator */
	protected transient Comparator m_priComparator;


	//***************************************************************************
	// Private定数定義
	//
	private static final String PROP_ARCROLE = "arcrole";
	/**
	 * Keys under which loadProperties and saveProperties store each setting in ConfigProperties;
	 * renaming one leaves settings saved under the old key unread.
	 */
	private static final String PROP_ELEMENT_DECL_VIEW = "elementDeclView";
	private static final String PROP_LABELROLE_LIST = "labelRoleList";
	private static final String PROP_TOTAL_LABELROLE = "totalLabelRole";
	private static final String PROP_LANGUAGE = "language";
	private static final String PROP_QNAME_VIEW = "qnameView";
	private static final String PROP_XLINK_ROLE = "xlinkRole";
	private static final String PROP_HIDE_PROHIBITED = "hideProhibited";
	private static final String PROP_USE_DEFAULT_LABEL = "useDefaultLabel";
	private static final String PROP_SORT_XLINK_ROLES = "sortXLinkRoles";
	private static final String PROP_SORT_ROOT_REL_LINKS = "sortRootRelLinks";
	private static final String PROP_XLINK_ROLE_VIEW = "xlinkRoleView";
	private static final String PROP_USE_GNL = "useGNL";
	private static final String PROP_GNL_ROLE = "gnlRole";
	private static final String PROP_GNL_RESROLE = "gnlResRole";

	/**
	* コンストラクタ。
	* デフォルトのデータ表示オプションを設定する。
	*/
	public EditorView() {
		// Defaults are label display, prefixed QNames, the standard link role with the
		// concept-label arcrole, the full LABEL_ROLES priority order, role definitions for XLink
		// role strings, and GNL off.
		this.m_lang = Language.getDefaultLanguage();
		this.m_elemDeclView = ELEMENT_DECL_VIEW_LABEL;
		this.m_qNameView = QNAME_VIEW_PREFIX;
		this.m_linkRole = "http://www.xbrl.org/2003/role/link";
		this.m_arcRole = "http://www.xbrl.org/2003/arcrole/concept-label";

		// Copied entry by entry into a modifiable list, because getLabelRoleList hands out this
		// same list and setLabelRoleList may later replace it.
		this.m_labelRoleList = new ArrayList();
		for(int i = 0; i < LABEL_ROLES.length; i++){
			m_labelRoleList.add(LABEL_ROLES[i]);
		}

		this.m_totalLabelRole = "http://www.xbrl.org/2003/role/totalLabel";
		// The total list is the total label role followed by every label role, so with the
		// defaults totalLabel appears first and again at its place in the label list; the repeat
		// is harmless because lookups stop at the first match.
		this.m_totalLabelRoleList = new ArrayList(1);
		this.m_totalLabelRoleList.add(m_totalLabelRole);
		this.m_totalLabelRoleList.addAll(m_labelRoleList);
		this.m_hideProhibitedLinks = false;
		this.m_useDefaultLabel = false;
		this.m_gnlLinkRole = ROLE_GNL_LINK_2008;
		this.m_gnlLabelRole = ROLE_GNL_LABEL;
		this.m_sortXLinkRoles = true;
		this.m_sortRootRelLinks = true;
		this.xlinkRoleViewType = XLINK_ROLE_VIEW_DEFINITION;
		this.m_useGNL = false;
		this.m_prefixMap = new Hashtable();
		// The comparator is neither copied nor serialized; each constructor creates one, and
		// readObject creates it again after deserialization.
		this.m_priComparator = new LinkModelComparator();
	}

	/**
	 * コピーコンストラクタ。
	 * @param src コピー元となるEditorView
	 */
	public EditorView(EditorView src) {
		// Strings and primitives are shared directly because they cannot be changed through this
		// object.
		this.m_lang = src.m_lang;
		this.m_elemDeclView = src.m_elemDeclView;
		this.m_qNameView = src.m_qNameView;
		this.m_linkRole = src.m_linkRole;
		this.m_arcRole = src.m_arcRole;
		// Both role lists get new ArrayLists so that later changes made through one instance's
		// getLabelRoleList or setters do not reach the other.
		this.m_labelRoleList = new ArrayList(src.m_labelRoleList);
		this.m_totalLabelRole = src.m_totalLabelRole;
		this.m_totalLabelRoleList = new ArrayList(src.m_totalLabelRoleList);
		this.m_hideProhibitedLinks = src.m_hideProhibitedLinks;
		this.m_useDefaultLabel = src.m_useDefaultLabel;
		this.m_gnlLinkRole = src.m_gnlLinkRole;
		this.m_gnlLabelRole = src.m_gnlLabelRole;
		this.m_sortXLinkRoles = src.m_sortXLinkRoles;
		this.m_sortRootRelLinks = src.m_sortRootRelLinks;
		this.xlinkRoleViewType = src.xlinkRoleViewType;
		this.m_useGNL = src.m_useGNL;
		// The prefix table is copied as well; putNamespacePrefix only stores string keys and
		// values, so a shallow copy separates the two instances.
		this.m_prefixMap = new Hashtable(src.m_prefixMap);
		this.m_priComparator = new LinkModelComparator();
	}

	/**
	 * データ表示言語を設定します。<br>
	 * 対応する言語は文書自身が持つ言語コードであり、例えば"ja-JP"や"ja"、"en-US"、"en"などを指定します。<br>
	 * @param lang 設定する言語
	 */
	public void setLanguage(String lang){
		// In the multi-result path of getLabelLinkStringInternal the language is compared with
		// equals, so "ja" does not match a label tagged "ja-JP"; a null language accepts labels of
		// every language there.
		this.m_lang = lang;
	}

	/**
	 * 設定されたデータ表示言語を返します。<br>
	 * 対応する言語は文書自身が持つ言語コードであり、例えば"ja-JP"や"ja"、"en-US"、"en"などを指します。<br>
	 * @return データ表示言語。
	 */
	public String getLanguage(){
		return this.m_lang;
	}

	/**
	 * 要素宣言の表示方法を設定します。<br>
	 * 設定する値に応じて、要素宣言にQName, 要素名、ID、ラベルのどれで表示するかが決定されます。<br>
	 * @param type 要素宣言を表示する型
	 * @see #getElementDeclView()
	 * @see #ELEMENT_DECL_VIEW_ID
	 * @see #ELEMENT_DECL_VIEW_NAME
	 * @see #ELEMENT_DECL_VIEW_LABEL
	 * @see #ELEMENT_DECL_VIEW_QNAME
	 */
	public void setElementDeclView(short type){
		// The value is stored without a check; anything other than the six ELEMENT_DECL_VIEW
		// constants makes getLabelStringInternal throw a RuntimeException.
		this.m_elemDeclView = type;
	}

	/**
	 * 設定されている要素宣言の表示方法を取得します。<br>
	 * 要素宣言に対して、QName, 要素名、ID、ラベルのどれで表示しているかを取得します。<br>
	 * @return 要素宣言を表示する方法
	 * @see #setElementDeclView(short)
	 * @see #ELEMENT_DECL_VIEW_ID
	 * @see #ELEMENT_DECL_VIEW_NAME
	 * @see #ELEMENT_DECL_VIEW_LABEL
	 * @see #ELEMENT_DECL_VIEW_QNAME
	 */
	public short getElementDeclView(){
		return m_elemDeclView;
	}

	/**
	 * QNameの表示方法を設定します。<br>
	 * Namespace URIのままか、Namespace Prefixを利用して表現するかを選択します。<br>
	 * @param type QNameの表示方法
	 * @see #getQNameView()
	 * @see #QNAME_VIEW_NS_URI
	 * @see #QNAME_VIEW_PREFIX
	 */
	public void setQNameView(short type){
		// Only QNAME_VIEW_PREFIX is tested by the getQName methods; any other value yields the
		// namespace URI form from QName.toString.
		this.m_qNameView = type;
	}

	/**
	 * 設定されているQNameの表示方法を取得します。<br>
	 * @return QNameの表示方法
	 * @see #setQNameView(short)
	 * @see #QNAME_VIEW_NS_URI
	 * @see #QNAME_VIEW_PREFIX
	 */
	public short getQNameView(){
		return m_qNameView;
	}

	/**
	 * ラベルの検索で使用するラベルリンクのXLinkRoleを設定します。<br>
	 * @param xlinkRole XLinkRole
	 * @see #getXLinkRole()
	 */
	public void setXLinkRole(String xlinkRole){
		// Used as the link role of the first label lookup; when isUseDefaultLabel is true a miss
		// is retried with the standard link role and concept-label arcrole.
		this.m_linkRole = xlinkRole;
	}

	/**
	 * 設定されているラベルリンクのXLinkRoleを取得します。<br>
	 * @return XLinkRole
	 * @see #setXLinkRole(String)
	 */
	public String getXLinkRole() {
		return m_linkRole;
	}

	/**
	 * GNLで使用するXLinkRoleを指定します。<br>
	 * 
	 * @param gnlXLinkRole GNLで使用するXLinkRole
	 * @see #getGNLXLinkRole()
	 */
	public void setGNLXLinkRole(String gnlXLinkRole) {
		this.m_gnlLinkRole = gnlXLinkRole;
	}

	/**
	 * GNLで使用するXLinkRoleを取得します。<br>
	 * 
	 * @return GNLで使用するXLinkRole
	 * @see #setGNLXLinkRole(String)
	 */
	public String getGNLXLinkRole() {
		return m_gnlLinkRole;
	}

	/**
	 * リンク/リソースのArcroleを設定します。<br>
	 * このArcroleの設定次第では、表示に何も表されない可能性があることに注意してください。<br>
	 * @param arcrole Arcrole
	 * @see #getArcrole()
	 */
	public void setArcrole(String arcrole){
		// Paired with the link role in every label lookup; if no arc in the taxonomy uses it,
		// getLabelStringInternal finds nothing and shows the QName instead.
		this.m_arcRole = arcrole;
	}

	/**
	 * 設定されているArcroleを取得します。<br>
	 * @return Arcrole
	 * @see #setArcrole(String)
	 */
	public String getArcrole(){
		return m_arcRole;
	}

	/**
	 * 要素宣言の情報をString表現で取得します。<br>
	 * 設定されているXLinkRole、Arcrole、言語に対して以下の割り当て順で表現文字列を探索します。<br>
	 * <ol>
	 * <li>labelRoleList (リストの順)</li>
	 * </ol><br>
	 * 様々な理由で要素宣言に対応するXBRLリソースが見つからない場合は、要素のQNameを返します。<br>
	 * @param element 文字列化する要素
	 * @return 文字列表現
	 * @exception NullPointerException elementがnullの場合に発生
	 */
	public String getLabelString(ElementDecl element){
		// 設定された labelRole で優先順に利用可能なラベルを探す。
		return getLabelStringInternal(element, getLabelRoleList());
	}

	/**
	 * 要素宣言の情報をString表現で取得します。<br>
	 * 設定されているXLinkRole、Arcrole、言語に対して、指定された labelRole で表現文字列を探索します。<br>
	 * 様々な理由で要素宣言に対応するXBRLリソースが見つからない場合は、要素のQNameを返します。<br>
	 * @param element 文字列化する要素
	 * @param labelRole 使用するラベルロール
	 * @return 文字列表現
	 * @exception NullPointerException elementがnullの場合に発生
	 */
	public String getLabelString(ElementDecl element, String labelRole){
		// A one-element list makes getLabelLinkStringInternal pass the role to getResourceModels
		// as a filter instead of ranking against the configured priority list.
		List roleList = new ArrayList(1);
		roleList.add(labelRole);
		return getLabelStringInternal(element, roleList);
	}

	/**
	 * 要素宣言の情報をString表現で取得します。<br>
	 * 設定されているXLinkRole、Arcrole、言語に対して以下の割り当て順で表現文字列を探索します。<br>
	 * <ol>
	 * <li>合計ラベルロール</li>
	 * <li>labelRoleList (リストの順)</li>
	 * </ol><br>
	 * 様々な理由で要素宣言に対応するXBRLリソースが見つからない場合は、要素のQNameを返します。<br>
	 * @param element 文字列化する要素
	 * @return 文字列表現
	 * @exception NullPointerException elementがnullの場合に発生
	 */
	public String getTotalLabelString(ElementDecl element){
		// Searches with the total label role ahead of the regular priority list, so a total label
		// wins when present and the next listed role that matches is used otherwise.
		return getLabelStringInternal(element, this.m_totalLabelRoleList);
	}

	/**
	 * 優先順のラベルロールのリストを取得します<BR>
	 * @return 優先順のラベルロールのリスト
	 */
	public List getLabelRoleList(){
		// Returns the live list, not a copy; editing it changes label lookups but not
		// m_totalLabelRoleList, which only setTotalLabelRole and setLabelRoleList rebuild.
		return m_labelRoleList;
	}


	/**
	 * 優先順のラベルロールのリストを設定します。<BR>
	 * このラベルロールのリストは初期状態では標準ラベルロールで埋められています。<BR>
	 * @param labelRoleList 優先順のラベルロール候補
	 */
	public void setLabelRoleList(List labelRoleList){
		// The list is kept by reference. Setting the current total role again rebuilds
		// m_totalLabelRoleList from the new list, so getTotalLabelString uses the new order.
		m_labelRoleList = labelRoleList;
		// Totalラベルを内部で生成
		setTotalLabelRole(getTotalLabelRole());
	}

	/**
	 * GNL ラベルロールを取得する
	 * @return GNL ラベルロール
	 */
	public String getGNLLabelRole(){
		return this.m_gnlLabelRole;
	}


	/**
	 * GNL ラベルロールを設定する
	 * @param role GNL ラベルロール
	 */
	public void setGNLLabelRole(String role){
		this.m_gnlLabelRole = role;
	}



	/**
	 * 合計ラベルとして使用する最優先ラベルロールを取得します。<BR>
	 * @return 合計ラベルロール
	 */
	public String getTotalLabelRole(){
		return m_totalLabelRole;
	}


	/**
	 * 合計ラベルとして使用する最優先ラベルロールを設定します。<BR>
	 * 合計ラベルロールを先頭に、ラベルロールのリストを続けたリストが再生成されます。<BR>
	 * @param totalLabelRole 最優先する合計ラベルロール
	 */
	public void setTotalLabelRole(String totalLabelRole){
		m_totalLabelRole = totalLabelRole;

		// The list is cleared and refilled in place rather than replaced. Example: total role T
		// with label roles [A, B] gives [T, A, B].
		m_totalLabelRoleList.clear();
		m_totalLabelRoleList.add(m_totalLabelRole);
		m_totalLabelRoleList.addAll(m_labelRoleList);
	}


	/**
	 * 設定された名前空間に対してPrefixを関連付けます。<br>
	 * このPrefixが要素のQNameなどで用いられます(プロパティに設定されている場合)。<br>
	 * Prefixの割り当ては、Namespace URIをキーとするKey-Value形式で行われます。<br>
	 * @param namespaceURI Namespace URI
	 * @param prefix 割り当てるPrefix
	 * @see #getNamespacePrefix(String)
	 * @see #getNamespaceURIs()
	 */
	public void putNamespacePrefix(String namespaceURI, String prefix){
		// Hashtable rejects null keys and values with a NullPointerException, so both arguments
		// must be non-null; a second put for the same URI replaces the earlier prefix.
		this.m_prefixMap.put(namespaceURI, prefix);
	}

	/**
	 * 設定されているNamespace URIを取得します。<br>
	 * @return 設定されているNamespace URIのEnumeration
	 * @see #getNamespacePrefix(String)
	 * @see #putNamespacePrefix(String, String)
	 */
	public Enumeration getNamespaceURIs(){
		// The URIs come in Hashtable order, not in the order they were added.
		return this.m_prefixMap.keys();
	}

	/**
	 * 指定したNamespace URIに割り当てられたPrefixを取得します。<br>
	 * @param namespaceURI Namespace URI
	 * @return Namespace URIに割り当てられたPrefix
	 * @see #getNamespaceURIs()
	 * @see #putNamespacePrefix(String, String)
	 */
	public String getNamespacePrefix(String namespaceURI){
		// The null guard is needed because Hashtable.get throws on a null key; a URI with no entry
		// also yields null.
		if(namespaceURI == null) return null;
		return (String) this.m_prefixMap.get(namespaceURI);
	}

	/**
	 * Namespace URIに対するPrefixの割り当て定義を削除します。<br>
	 * @param namespaceURI 削除するNamespace URI
	 * @return 削除に成功したらtrue
	 * @see #putNamespacePrefix(String, String)
	 */
	public boolean removeNamespacePrefix(String namespaceURI){
		// Same null guard as getNamespacePrefix; false also means the URI had no entry.
		if(namespaceURI == null) return false;
		return (this.m_prefixMap.remove(namespaceURI) != null);
	}

	/**
	 * 現在設定されている全てのPrefixを削除します。<br>
	 * @see #putNamespacePrefix(String, String)
	 */
	public void clearNamespacePrefixes(){
		this.m_prefixMap.clear();
	}


	/**
	 * 要素宣言のQNameをPrefixを用いて表現します。<br>
	 * Prefixが設定できない場合はNamespace URIで表現し、
	 * Namespace URIが得られない場合は、要素名のみで表現します。<br>
	 * 正しいXBRL出力になるとは必ずしもいえないので注意してください。<br>
	 * @param element 文字列化する要素
	 * @exception NullPointerException elementがnullの場合に発生
	 * @return QNameの文字列表現
	 * @see #getQName(QName)
	 * @see #getQName(String, String)
	 */
	public String getQName(ElementDecl element){
		String namespaceURI = element.getNamespace();
		String localName = element.getName();
		// The declaration's own prefix is used only in prefix view and only when the table has no
		// entry for its namespace; otherwise the three-argument form decides, so a table entry
		// takes priority over the declaration's prefix. Example: prefix "abc", name "Sales" and no
		// table entry give "abc:Sales", and an empty prefix gives just "Sales".
		if(m_qNameView == QNAME_VIEW_PREFIX && getNamespacePrefix(namespaceURI) == null){
			String prefix = element.getPrefix();
			if(prefix == null || prefix.length() == 0){
				return localName;
			}else{
				return prefix+":"+localName;
			}
		}

		return getQName(namespaceURI, localName);
	}


	/**
	 * 指定した要素QNameをPrefixを用いて表現します。<br>
	 * Prefixが設定できない場合はNamespace URIで表現し、
	 * Namespace URIが得られない場合は、要素名のみで表現します。<br>
	 * 正しいXBRL出力になるとは必ずしもいえないので注意してください。<br>
	 * @param name　文字列化する要素のQName
	 * @return Qnameの文字列表現
	 * @see #getQName(ElementDecl)
	 * @see #getQName(String, String)
	 */
	public String getQName(QName name){

		// Only the namespace URI and local name are passed on, so the result depends on the prefix
		// table and the view setting, not on the QName object's own prefix.
		return getQName(name.getNamespaceURI(), name.getLocalName());
	}


	/**
	 * Namespace URIと名前(Local Name)からQNameをPrefixを用いて表現します。<br>
	 * Prefixが設定できない場合はNamespace URIで表現し、
	 * Namespace URIが得られない場合は、LocalNameのみで表現します。<br>
	 * 正しいXBRL出力になるとは必ずしもいえないので注意してください。<br>
	 * @param namespaceURI Namespace URI
	 * @param name 名前(Local Name)
	 * @return QNameの文字列表現
	 * @see #getQName(ElementDecl)
	 * @see #getQName(QName)
	 */
	public String getQName(String namespaceURI, String name){
		// The table lookup comes first and the XML namespace then forces "xml", so a table entry
		// cannot change that prefix.
		String prefix = getNamespacePrefix(namespaceURI);
		if( "http://www.w3.org/XML/1998/namespace".equals(namespaceURI) ) {
			prefix = "xml";
		}

		// In prefix view with a prefix found, an empty prefix gives the bare name and a null name
		// is shown as "???". Example: "abc" with a null name gives "abc:???", and "" with "Sales"
		// gives "Sales". All other cases, including URI view, fall through to QName.toString.
		if(m_qNameView == QNAME_VIEW_PREFIX && prefix != null){
			if(name != null){
				if(prefix.length() > 0){
					return prefix+":"+name;
				}else{
					return name;
				}
			}else{
				if(prefix.length() > 0){
					return prefix+":???";
				}else{
					return "???";
				}
			}
		}

		return QName.toString(namespaceURI, name);
	}


	/**
	 * 文書に対応する色を取得します。<br>
	 * スキーマの場合はそのスキーマ、それ以外は親スキーマの名前空間に対応する色が返却されます。<br>
	 * nullを渡した場合や親スキーマが無い場合は基本色(White)が返却されます。<br>
	 * @param schema 色を取得する文書
	 * @return 文書に対応する色
	 */
	public Color getColor(XBRLDocument schema){
		// COLOR_TABLE[0] is the colour for anything that has no schema namespace to key on.
		if(schema == null) return COLOR_TABLE[0];

		// 文書種別2はスキーマ
		if( schema.getDocumentType() == 2 ) {
			return getColorBySchema((XMLSchema) schema);
		} else {
			// A document that is not a schema takes the colour of the schema returned by
			// XWandUtils.getParentSchema, or the first colour if there is none.
			XMLSchema ancestorSchema = XWandUtils.getParentSchema(schema);
			if(ancestorSchema != null){
				return getColorBySchema(ancestorSchema);
			}
			return COLOR_TABLE[0];
		}



	}

	/**
	 * 同値のスキーマに対して同じ色を同じパラメータで取得できるように内部メソッド化してます。<br>
	 * @param schema 色を取得するスキーマ
	 * @return スキーマに対応する色
	 */
	private Color getColorBySchema(XMLSchema schema){
		// Keys on getTargetNamespaceOfIncludingSchema, the same value getColor(TaxonomySet,
		// String) compares each schema against, so both paths give the same colour for the same
		// schema.
		return getColor(schema.getOwnerTaxonomySet(),
						schema.getTargetNamespaceOfIncludingSchema());
	}

	/**
	 * 指定されたTaxonomySet内の名前空間に対応する色を取得します。<br>
	 * ここで定義される色はTaxonomySetに依存します。<br>
	 * @param taxonomySet
	 * @param namespace
	 * @return 名前空間に対応する色
	 */
	public Color getColor(TaxonomySet taxonomySet, String namespace){
		// A null namespace returns the first colour at once instead of scanning the schemas.
		if(namespace == null) return COLOR_TABLE[0];

		// The colour is the namespace's position among the distinct namespaces in schema-list
		// order, taken modulo the table length. It therefore depends on the order getAllSchemas
		// returns and on which schemas are loaded.
		XBRLDocumentList schemaList = XWandUtils.getAllSchemas(taxonomySet);

		Set includedSet = new HashSet();
		String is = null;
		int count = 0;
		for(int i = 0, last = schemaList.size(); i < last; i++){
			XMLSchema tmp = (XMLSchema) schemaList.get(i);
			is = tmp.getTargetNamespaceOfIncludingSchema();
			// Example: schemas with namespaces A, A, B, C and a query for C. A raises count to 1,
			// the second A is already in the set, and B raises it to 2, so C matches at count 2
			// and gets COLOR_TABLE[2]. The first distinct namespace always gets index 0, and a
			// ninth distinct namespace wraps back to 0.
			if(namespace.equals(is)){
				return COLOR_TABLE[count%COLOR_TABLE.length];
			}
			// The count is raised after the match test, so a namespace's own first occurrence does
			// not shift its index; a null value from a schema is counted like any other.
			if( !includedSet.contains(is) ) {
				includedSet.add(is);
				count++;
			}
		}
		// Reached when no schema in the set has the namespace.
		return COLOR_TABLE[0];
	}


	/**
	 * XLinkRoleに該当する表示文字列を取得するメソッドです。<br>
	 * 設定された表示形式、GNLのXLinkRole/LabelRole、言語を用います。<br>
	 * @param set 対象のTaxonomySet
	 * @param targetRole 文字列を取得する対象のXLinkRole
	 * @return 対応する文字列
	 */
	public String getXLinkRoleString(TaxonomySet set, String targetRole) {
		// The two-argument form passes false for shortFlg.
		return getXLinkRoleString(set, targetRole, false);
	}
	public String getXLinkRoleString(TaxonomySet set, String targetRole, boolean shortFlg) {
		// The settings are read through the getters at call time, so setter changes take effect on
		// the next call; shortFlg is passed through unchanged.
		return XWandSwingUtils.getXLinkRoleString(set,
				targetRole,
				getXLinkRoleViewType(),
				getGNLXLinkRole(),
				getGNLLabelRole(),
				getLanguage(),
				isUseGNL(),
				false,
				shortFlg, null);
	}

	/**
	 * Arcroleに該当する表示文字列を取得するメソッドです。<br>
	 * 設定された表示形式、GNLのXLinkRole/LabelRole、言語を用います。<br>
	 * @param set 対象のTaxonomySet
	 * @param targetArcrole 文字列を取得する対象のArcrole
	 * @return 対応する文字列
	 */
	public String getArcroleString(TaxonomySet set, String targetArcrole){
		// The two-argument form passes false for shortFlg.
		return getArcroleString(set, targetArcrole, false);
	}
	public String getArcroleString(TaxonomySet set, String targetArcrole, boolean shortFlg){
		// Uses the same view type, GNL roles, language and GNL flag as getXLinkRoleString; only
		// the helper called differs.
		return XWandSwingUtils.getArcroleString(set,
				targetArcrole,
				getXLinkRoleViewType(),
				getGNLXLinkRole(),
				getGNLLabelRole(),
				getLanguage(),
				isUseGNL(),
				false,
				shortFlg, null);
	}

	/**
	 * prohibitedなリンクを表示しないかを設定します。<br>
	 * @param hide Prohibitedリンクを表示しないならtrue
	 * @see #isHideProhibitedLinks()
	 */
	public void setHideProhibitedLinks(boolean hide){
		// Only stored here; code that calls isHideProhibitedLinks decides what hiding does.
		this.m_hideProhibitedLinks = hide;
	}

	/**
	 * prohibitedなリンクを表示しないかを返します。<br>
	 * @return Prohibitedリンクを表示しない場合はtrue
	 * @see #setHideProhibitedLinks(boolean)
	 */
	public boolean isHideProhibitedLinks(){
		return this.m_hideProhibitedLinks;
	}

	/**
	 * ラベルが見つからない場合にデフォルトのXLinkRole/Arcroleからもラベルを探すかを設定します。<br>
	 * trueに設定した場合、XBRLのデフォルトの拡張リンク、デフォルトのアークロールからもラベルを探索します。<br>
	 * @param use ラベルが見つからない場合にデフォルトのXLinkRole/Arcroleからも探索する時はtrue
	 * @see #isUseDefaultLabel()
	 */
	public void setUseDefaultLabel(boolean use){
		// Read only by getLabelStringInternal, after the lookup with the configured link role and
		// arcrole fails; hasLabel does not use it.
		this.m_useDefaultLabel = use;
	}

	/**
	 * ラベルが見つからない場合にデフォルトのXLinkRole/Arcroleからもラベルを探すかを返します。<br>
	 * @return デフォルトのXLinkRole/Arcroleからも探索する時にtrue
	 * @see #setUseDefaultLabel(boolean)
	 */
	public boolean isUseDefaultLabel(){
		return this.m_useDefaultLabel;
	}

	/**
	 * XLinkRoleをソートするかを設定します。<br>
	 * @param sort XLinkRoleをソートするならtrue
	 * @see #isSortXLinkRoles()
	 */
	public void setSortXLinkRoles(boolean sort){
		this.m_sortXLinkRoles = sort;
	}

	/**
	 * XLinkRoleをソートするかを返します。<br>
	 * @return XLinkRoleをソートするならtrue
	 * @see #setSortXLinkRoles(boolean)
	 */
	public boolean isSortXLinkRoles(){
		return this.m_sortXLinkRoles;
	}

	/**
	 * RootRelLinkをソートするかを設定します。<br>
	 * 
	 * @param sort RootRelLinkをソートするならtrue
	 * @see #isSortRootRelLinks()
	 */
	public void setSortRootRelLinks(boolean sort){
		this.m_sortRootRelLinks = sort;
	}

	/**
	 * RootRelLinkをソートするかを返します。<br>
	 * @return RootRelLinkをソートするならtrue
	 * @see #setSortRootRelLinks(boolean)
	 */
	public boolean isSortRootRelLinks(){
		return this.m_sortRootRelLinks;
	}
	
	/**
	 * XLinkロールの表示形式を取得します。
	 * @see #getXLinkRoleString(TaxonomySet, String)
	 * @return XLinkロールの表示形式
	 */
	public int getXLinkRoleViewType() {
		return this.xlinkRoleViewType;
	}

	/**
	 * XLinkロールの表示形式を設定します。
	 * @see #getArcroleString(TaxonomySet, String)
	 * @see #XLINK_ROLE_VIEW_ROLE
	 * @see #XLINK_ROLE_VIEW_DEFINITION
	 * @see #XLINK_ROLE_VIEW_ROLE_AND_DEFINITION
	 * @see #XLINK_ROLE_VIEW_DEFINITION_AND_ROLE
	 * @param xlinkRoleType XLinkロールの表示形式
	 */
	public void setXLinkRoleViewType(int xlinkRoleType) {
		// Not range-checked; the value goes unchanged to XWandSwingUtils for both role and arcrole
		// strings.
		this.xlinkRoleViewType = xlinkRoleType;
	}

	/**
	 * GNLを使用するかを設定します。<br>
	 * @param active 使用する場合はtrue
	 */
	public void setUseGNL(boolean active){
		// Passed to XWandSwingUtils together with the GNL link role and GNL label role.
		this.m_useGNL = active;
	}
	
	/**
	 * GNLを使用するかを返します。<br>
	 * @return 使用する場合はtrue
	 */
	public boolean isUseGNL() {
		return m_useGNL;
	}

	/**
	 * 指定された要素のラベル種別において、現在設定されているXLinkRole/言語/Arcroleのラベルリンクが存在するかをチェックします。<br>
	 * @param element 対象となる要素
	 * @param role ラベルロール
	 * @return ラベルが設定されている場合true
	 */
	public boolean hasLabel(ElementDecl element, String role){
		// Uses only the configured language, link role and arcrole, without the default-label
		// fallback of getLabelStringInternal, so it can return false even when getLabelString
		// shows a label.
		List roleList = new ArrayList(1);
		roleList.add(role);

		return (getLabelLinkStringInternal(
					element,
					getLanguage(),
					getXLinkRole(),
					getArcrole(),
					roleList) != null);
	}



	/**
	 * 要素宣言の情報をString表現で取得します。<br>
	 * 設定されているXLinkRole、Arcrole、言語に対して、roleListの順で表現文字列を探索します。<br>
	 * 様々な理由で要素宣言に対応するXBRLリソースが見つからない場合は、要素のQNameを返します。<br>
	 * @param element 文字列化する要素
	 * @param roleList 優先順のラベルロール
	 * @return 文字列表現
	 */
	private String getLabelStringInternal(ElementDecl element, List roleList){
		String resultString = null;
		short displayType = getElementDeclView();

		// The QName, name and ID modes never touch the label link; only the three label modes
		// search for labels.
		if(displayType == ELEMENT_DECL_VIEW_QNAME){
			//////////////////////////////////////
			// QName
			resultString = getQName(element);
		}else{
			if(displayType == ELEMENT_DECL_VIEW_NAME){
				//////////////////////////////////////
				// 要素名
				resultString = element.getName();
			}else if(displayType == ELEMENT_DECL_VIEW_ID){
				//////////////////////////////////////
				// 要素ID
				resultString = element.getId();
			}else if(displayType == ELEMENT_DECL_VIEW_LABEL ||
					 displayType == ELEMENT_DECL_VIEW_QNAME_AND_LABEL ||
					 displayType == ELEMENT_DECL_VIEW_LABEL_AND_QNAME){
				//////////////////////////////////////
				// ラベル
				// ラベルリンクを取得
				resultString = getLabelLinkStringInternal(
									element,
									getLanguage(),
									getXLinkRole(),
									getArcrole(),
									roleList);

				// ラベルが見つからない場合は、
				// デフォルトのXLinkRole/Arcroleに対するラベルリンクを取得
				if(resultString == null){
					// The fallback runs only when the configured lookup found nothing and the flag
					// is on. It tries the standard link role and concept-label arcrole with the
					// same roles, then again with the standard label role appended. Example:
					// [terseLabel] becomes [terseLabel, label]; with two roles
					// getLabelLinkStringInternal no longer filters by role in getResourceModels,
					// so a standard label can now be found.
					if(isUseDefaultLabel() == true){
						resultString = getLabelLinkStringInternal(
										element,
										getLanguage(),
										"http://www.xbrl.org/2003/role/link",
										"http://www.xbrl.org/2003/arcrole/concept-label",
										roleList);
						// ロールリストにラベルロールがない場合、デフォルトのラベルロールを追加して取得
						if( resultString == null ) {
							// A copy is extended so that the caller's list, which may be
							// m_labelRoleList itself, stays unchanged.
							ArrayList newList = new ArrayList(roleList);
							if( newList.contains("http://www.xbrl.org/2003/role/label") == false ) {
								newList.add("http://www.xbrl.org/2003/role/label");
							}
							resultString = getLabelLinkStringInternal(
									element,
									getLanguage(),
									"http://www.xbrl.org/2003/role/link",
									"http://www.xbrl.org/2003/arcrole/concept-label",
									newList);
						}
					}
				}

				// The combined modes give "QName (label)" or "label (QName)". When no label is
				// found, every label mode shows the bare QName.
				if(resultString != null){
					if(displayType == ELEMENT_DECL_VIEW_QNAME_AND_LABEL){
						// QName（ラベル）
						resultString = getQName(element) + " (" + resultString + ")";
					}else if(displayType == ELEMENT_DECL_VIEW_LABEL_AND_QNAME){
						// ラベル（QName）
						resultString += " (" + getQName(element) + ")";
					}
				
				}else{
					// 見つからない場合はQName
					resultString = getQName(element);
				}
			}else{

				// Any unrecognised display type ends here, including values given to
				// setElementDeclView or read from properties.
				throw new RuntimeException("[FATAL ERROR] Unknown display string.");
			}
		}

		return resultString;
	}

	/**
	 * 指定されたXLinkRole/言語/ArcroleによるリンクでラベルリンクのStringを取得します。<br>
	 * 複数のラベルリンクが見つかった場合は、優先度順に並べた上で、ラベルロールのリストの順に
	 * 言語とロケータのロールが一致する最初のラベルを返却します。<br>
	 * @param element 対象要素
	 * @param lang 設定された言語
	 * @param role 検索するXLinkRole
	 * @param arcrole 検索するArcrole
	 * @param roleList  ラベルロール
	 * @return 見つかったラベルの文字列/Nullは見つからなかったという意味
	 */
	private String getLabelLinkStringInternal(
		ElementDecl element, String lang, String role, String arcrole, List roleList){

		// Every lookup goes through the label link of the taxonomy set that owns the element's
		// schema, so the element must belong to a schema in a taxonomy set.
		LabelLink ll = element.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink();

		// ラベルロールが1つだけの場合はそのロールで絞り込む
		String lr = (roleList.size() == 1)?(String) roleList.get(0):null;
		// The role filter lr is set only for a single-role list; with several roles, resources for
		// all roles are fetched and ranked below.
		LinkModelList resList = ll.getResourceModels(
										element,
										ResourceLink.FILTER_RESOLVING,
										role,
										arcrole,
										lr,
										lang);

		// No result is reported as null, which callers treat as a miss.
		if(resList.size() == 0){
			return null; // 見つからない場合
		}else if(resList.size() == 1){
			// 1つだけの場合はそのまま返す
			Label label = (Label) ((ResourceLinkModel) resList.get(0)).getResource();
			// A single result is returned without the language and locator-role checks that the
			// multi-result path applies.
			return label.getLabelElementsAsString();
		}

		// 複数の場合の処理
		ArrayList list = new ArrayList(resList.size());
		// The results are copied into an ArrayList so that Collections.sort can reorder them
		// without touching resList.
		for( int i = 0, last = resList.size(); i < last; i++ ) {
			list.add(resList.get(i));
		}

		// 内部比較メソッドでソート
		Collections.sort(list, m_priComparator);

		// Role priority is the outer loop and comparator order the inner one, so the first listed
		// role with any match wins, and among its matches the earliest after sorting wins.
		// Example: roleList [totalLabel, label] with sorted results [label-role, totalLabel-role]
		// returns the second result.
		for( int j = 0, jLast = roleList.size(); j < jLast; j++ ) {
			String targetRole = (String) roleList.get(j);
			for( int k = 0, kLast = list.size(); k < kLast; k++ ) {
				ResourceLinkModel rl = (ResourceLinkModel) list.get(k);
				Label label = (Label) rl.getResource();
				// 言語とロケータのロールで取得
				if( lang == null || lang.equals(label.getLanguage()) ) {
					// The destination locator's role is compared with the target role through
					// XWandUtils.s_equals.
					if( XWandUtils.s_equals(rl.getLinkInformation().getDestLocator().getRole(), targetRole) ) {
						return label.getLabelElementsAsString();
					}

				}
			}
		}
		// Reached when results exist but none has both the language and one of the listed roles.
		return null; // 完全に見つからない場合

	}

	/**
	 * 各設定項目からPropertiesを読み込むメソッド。<br>
	 * 例として、保存されているユーザ設定からプロパティ値を読み込むことを想定しています。<br>
	 * @param props ロード元のConfigProperties
	 * @param readAllProps falseにするとソート、XLinkRole表示形式、GNL使用の設定のみ読み込む
	 */
	public void loadProperties(ConfigProperties props, boolean readAllProps){
		// Any exception from a read or parse stops loading at that point and is discarded;
		// settings applied before it remain, and the rest keep their current values.
		try{
			// Full load; the else branch reads only the sort, XLink role view and GNL keys.
			if(readAllProps == true){
				// 設定されている場合は反映
				String tmpStr;

				tmpStr = props.getProperty(PROP_ARCROLE);
				setArcrole(tmpStr);

				tmpStr = props.getProperty(PROP_XLINK_ROLE);
				if(tmpStr != null){
					setXLinkRole(tmpStr);
				}
				// The total role is set before the label role list, and setLabelRoleList then
				// rebuilds the total list with the new roles, so the result is the same in either
				// order.
				tmpStr = props.getProperty(PROP_TOTAL_LABELROLE);
				if(tmpStr != null && tmpStr.length() > 0){
					setTotalLabelRole(tmpStr);
				}
				// An absent or empty array keeps the current list. A new ArrayList is built
				// because Arrays.asList returns a fixed-size list.
				String[] roleArray = props.getPropertyAsStringArray(PROP_LABELROLE_LIST);
				if(roleArray != null && roleArray.length > 0){
					List labelRoleList = new ArrayList(Arrays.asList(roleArray));
					setLabelRoleList(labelRoleList);
				}

				tmpStr = props.getProperty(PROP_LANGUAGE);
				if(tmpStr != null) setLanguage(tmpStr);
				setElementDeclView(props.getPropertyAsShort(PROP_ELEMENT_DECL_VIEW));
				setQNameView(props.getPropertyAsShort(PROP_QNAME_VIEW));

				// Boolean keys keep their current value when absent, because getPropertyAsBoolean
				// is called only when the raw property exists.
				tmpStr = props.getProperty(PROP_HIDE_PROHIBITED);
				this.setHideProhibitedLinks((tmpStr != null)?
							props.getPropertyAsBoolean(PROP_HIDE_PROHIBITED):this.isHideProhibitedLinks());

				tmpStr = props.getProperty(PROP_USE_DEFAULT_LABEL);
				this.setUseDefaultLabel((tmpStr != null)?
							props.getPropertyAsBoolean(PROP_USE_DEFAULT_LABEL):this.isUseDefaultLabel());
				tmpStr = props.getProperty(PROP_SORT_XLINK_ROLES);
				this.setSortXLinkRoles((tmpStr != null)?
					props.getPropertyAsBoolean(PROP_SORT_XLINK_ROLES):this.isSortXLinkRoles());

				tmpStr = props.getProperty(PROP_SORT_ROOT_REL_LINKS);
				this.setSortRootRelLinks((tmpStr != null)?
					props.getPropertyAsBoolean(PROP_SORT_ROOT_REL_LINKS):this.isSortRootRelLinks());

				tmpStr = props.getProperty(PROP_XLINK_ROLE_VIEW);
				// Integer.parseInt throws on a non-numeric value, which ends the load in the catch
				// below with the earlier settings already applied.
				if(tmpStr != null) setXLinkRoleViewType(Integer.parseInt(tmpStr));

				tmpStr = props.getProperty(PROP_USE_GNL);
				this.setUseGNL((tmpStr != null)?
					props.getPropertyAsBoolean(PROP_USE_GNL):this.isUseGNL());

				String gnlRole = props.getProperty(PROP_GNL_ROLE);
				String gnlResRole = props.getProperty(PROP_GNL_RESROLE);
				// Each GNL role is replaced only when its key is present.
				if(gnlRole != null) this.setGNLXLinkRole(gnlRole);
				if(gnlResRole != null) this.setGNLLabelRole(gnlResRole);
			}else{
				String tmpStr;
				// The sort keys are parsed with Boolean.valueOf, which yields true only for "true"
				// in any letter case and false for anything else.
				tmpStr = props.getProperty(PROP_SORT_XLINK_ROLES);
				if(tmpStr != null)
					setSortXLinkRoles(Boolean.valueOf(tmpStr).booleanValue());
				tmpStr = props.getProperty(PROP_SORT_ROOT_REL_LINKS);
				if(tmpStr != null)
					setSortRootRelLinks(Boolean.valueOf(tmpStr).booleanValue());
				tmpStr = props.getProperty(PROP_XLINK_ROLE_VIEW);
				if(tmpStr != null) setXLinkRoleViewType(Integer.parseInt(tmpStr));
				tmpStr = props.getProperty(PROP_USE_GNL);
				if(tmpStr != null)
					setUseGNL(props.getPropertyAsBoolean(PROP_USE_GNL));
			}
		}catch(Exception e){
		}
	}


	/**
	 * 各Viewの設定項目をPropertiesに書き出すメソッド。<br>
	 * @param props 書き出し先ConfigProperties
	 * @param writeAllProps falseにするとソート、XLinkRole表示形式、GNL使用の設定のみ書き込む
	 */
	public void saveProperties(ConfigProperties props, boolean writeAllProps){
		// Writes every key that the full load reads. The total label role list and the prefix
		// table are not written; on load the total list is rebuilt from the saved total role and
		// label role list.
		if(writeAllProps == true){
			props.setProperty(PROP_ARCROLE, getArcrole());
			props.setProperty(PROP_ELEMENT_DECL_VIEW, getElementDeclView());
			props.setProperty(PROP_LANGUAGE, getLanguage());
			props.setProperty(PROP_QNAME_VIEW, getQNameView());
			props.setProperty(PROP_XLINK_ROLE, getXLinkRole());
			props.setProperty(PROP_TOTAL_LABELROLE, getTotalLabelRole());
			props.setProperty(PROP_HIDE_PROHIBITED, isHideProhibitedLinks());
			props.setProperty(PROP_USE_DEFAULT_LABEL, isUseDefaultLabel());
			props.setProperty(PROP_SORT_XLINK_ROLES, isSortXLinkRoles());
			props.setProperty(PROP_SORT_ROOT_REL_LINKS, isSortRootRelLinks());
			props.setProperty(PROP_XLINK_ROLE_VIEW, getXLinkRoleViewType());
			props.setProperty(PROP_USE_GNL, isUseGNL());
			List labelRoleList = getLabelRoleList();
			// An empty list is not written, and loadProperties keeps its current list when the key
			// yields no roles.
			if(labelRoleList != null && !labelRoleList.isEmpty()){
				String[] roleArray = new String[labelRoleList.size()];
				labelRoleList.toArray(roleArray);
				props.setProperty(PROP_LABELROLE_LIST, roleArray);
			}
			props.setProperty(PROP_GNL_ROLE, getGNLXLinkRole());
			props.setProperty(PROP_GNL_RESROLE, getGNLLabelRole());
		}else{
			// Mirrors the partial branch of loadProperties.
			props.setProperty(PROP_SORT_XLINK_ROLES, isSortXLinkRoles());
			props.setProperty(PROP_SORT_ROOT_REL_LINKS, isSortRootRelLinks());
			props.setProperty(PROP_XLINK_ROLE_VIEW, getXLinkRoleViewType());
			props.setProperty(PROP_USE_GNL, isUseGNL());
		}
	}

	/**
	 *　各設定項目からPropertiesを読み込むメソッド。<br>
	 * 例として、保存されているユーザ設定からプロパティ値を読み込むことを想定しています。<br>
	 * @param props ロード元のConfigProperties
	 */
	public void loadProperties(ConfigProperties props){
		// The one-argument form loads every setting.
		loadProperties(props, true);
	}

	/**
	 * このクラスの全ての設定項目をPropertiesに書き出すメソッド。<br>
	 * @param props 書き出し先ConfigProperties
	 */
	public void saveProperties(ConfigProperties props){
		// The one-argument form writes every setting.
		saveProperties(props, true);
	}

	/**
	 * 指定したEditorViewのパラメータと同じかを判断するメソッド<BR>
	 * @param ev 比較対象となるEditorView
	 * @return 同様の設定値の場合にtrue
	 */
	public boolean isSameSetting(EditorView ev) {
		// Every setting field is compared with null-safe equality; only the comparator is left
		// out, since each instance creates its own LinkModelComparator.
		if (this == ev) {
			return true;
		}
		if (ev == null) {
			return false;
		}
		if (m_arcRole == null) {
			if (ev.m_arcRole != null) {
				return false;
			}
		} else if (!m_arcRole.equals(ev.m_arcRole)) {
			return false;
		}

		if (m_elemDeclView != ev.m_elemDeclView) {
			return false;
		}
		if (m_gnlLabelRole == null) {
			if (ev.m_gnlLabelRole != null) {
				return false;
			}
		} else if (!m_gnlLabelRole.equals(ev.m_gnlLabelRole)) {
			return false;
		}
		if (m_gnlLinkRole == null) {
			if (ev.m_gnlLinkRole != null) {
				return false;
			}
		} else if (!m_gnlLinkRole.equals(ev.m_gnlLinkRole)) {
			return false;
		}
		if (m_hideProhibitedLinks != ev.m_hideProhibitedLinks) {
			return false;
		}
		// List.equals is order-sensitive, so the same roles in a different priority order count as
		// a different setting.
		if (m_labelRoleList == null) {
			if (ev.m_labelRoleList != null) {
				return false;
			}
		} else if (!m_labelRoleList.equals(ev.m_labelRoleList)) {
			return false;
		}
		if (m_lang == null) {
			if (ev.m_lang != null) {
				return false;
			}
		} else if (!m_lang.equals(ev.m_lang)) {
			return false;
		}
		if (m_linkRole == null) {
			if (ev.m_linkRole != null) {
				return false;
			}
		} else if (!m_linkRole.equals(ev.m_linkRole)) {
			return false;
		}
		// Hashtable.equals compares the mappings, so the order in which prefixes were added does
		// not matter.
		if (m_prefixMap == null) {
			if (ev.m_prefixMap != null) {
				return false;
			}
		} else if (!m_prefixMap.equals(ev.m_prefixMap)) {
			return false;
		}
		if (m_qNameView != ev.m_qNameView) {
			return false;
		}
		if (m_sortRootRelLinks != ev.m_sortRootRelLinks) {
			return false;
		}
		if (m_sortXLinkRoles != ev.m_sortXLinkRoles) {
			return false;
		}
		if (m_totalLabelRole == null) {
			if (ev.m_totalLabelRole != null) {
				return false;
			}
		} else if (!m_totalLabelRole.equals(ev.m_totalLabelRole)) {
			return false;
		}
		if (m_totalLabelRoleList == null) {
			if (ev.m_totalLabelRoleList != null) {
				return false;
			}
		} else if (!m_totalLabelRoleList.equals(ev.m_totalLabelRoleList)) {
			return false;
		}
		if (m_useDefaultLabel != ev.m_useDefaultLabel) {
			return false;
		}
		if (m_useGNL != ev.m_useGNL) {
			return false;
		}
		if (xlinkRoleViewType != ev.xlinkRoleViewType) {
			return false;
		}
		return true;
	}
	private void readObject(ObjectInputStream s)
	throws IOException,ClassNotFoundException{
		// Default deserialization restores every non-transient field. The comparator is transient,
		// so without the next line it would stay null and the multi-result sort in
		// getLabelLinkStringInternal would not use the priority order.
		s.defaultReadObject();
		this.m_priComparator = new LinkModelComparator();
	}
}
