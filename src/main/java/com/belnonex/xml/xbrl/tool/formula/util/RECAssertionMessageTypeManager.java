/*
 * Singleton AssertionMessageTypeManager for the 2010 assertion message arcroles and message roles.
 * It lists the satisfied and unsatisfied arcroles, keeps one map from arcrole or role URI to
 * display label, and answers membership and label queries from those. isAssertionMessageEnabled
 * checks that the taxonomy set declares both arcroles and the plain message role.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * アサーションメッセージ種別管理クラス。
 */
class RECAssertionMessageTypeManager extends AssertionMessageTypeManagerBase implements AssertionMessageTypeManager{

	static{
		// 数式エディタ用のリソースを追加
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, RECAssertionMessageTypeManager.class.getClassLoader());
	}

	/**
	 * メッセージ種別管理インタフェースのインスタンス。
	 */
	private static final RECAssertionMessageTypeManager INSTANCE = new RECAssertionMessageTypeManager();

	/**
	 * インスタンスを取得する。
	 * @return 自身のインスタンス。
	 */
	public static RECAssertionMessageTypeManager getInstance(){
		// Always the same object, created when the class is initialised.
		return INSTANCE;
	}
	
	/**
	 * ARCロールURIリスト。
	 */
	private List availableArcroles = new ArrayList(2);
	/**
	 * ARCロールURIとラベルのマップ。
	 */
	private Map arcroleMessageMap = new HashMap();

	//結果がOKの場合のメッセージARCロールURI
	public static final String ARCROLE_SATISFIED   = "http://xbrl.org/arcrole/2010/assertion-satisfied-message";
	//結果がNGの場合のメッセージARCロールURI
	public static final String ARCROLE_UNSATISFIED = "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";
	
	/**
	 * message ロール URI
	 */
	public static final String ROLE_MESSAGE		= "http://www.xbrl.org/2010/role/message";
	/**
	 * verbose message ロール URI
	 */
	public static final String ROLE_VERBOSE_MESSAGE	= "http://www.xbrl.org/2010/role/verboseMessage";
	/**
	 * terse message ロール URI
	 */
	public static final String ROLE_TERSE_MESSAGE		= "http://www.xbrl.org/2010/role/terseMessage";

	/**
	 * コンストラクタ。
	 */
	private RECAssertionMessageTypeManager(){
		
		// 利用可能なARCロールを設定
		availableArcroles.add(ARCROLE_UNSATISFIED);
		// Order matters: getAvailableArcroles returns unsatisfied before satisfied.
		availableArcroles.add(ARCROLE_SATISFIED);
		
		// ARCロールURIとラベルのマップ。
		arcroleMessageMap.put(ARCROLE_UNSATISFIED, MessageCreator.createMessage("formulaEditor.labelMessageForNG"));
		// createMessage needs the editor resource bundle; the static block comes before INSTANCE
		// in source order, so it registers the bundle before this constructor runs.
		arcroleMessageMap.put(ARCROLE_SATISFIED, MessageCreator.createMessage("formulaEditor.labelMessageForOK"));
		
		// ロールURIとラベルのマップ。
		arcroleMessageMap.put(ROLE_MESSAGE, "Message");
		// Role labels share the arcrole map, so getLabelForArcrole and getLabelForRole each also
		// answer for the other kind of URI.
		arcroleMessageMap.put(ROLE_TERSE_MESSAGE, "Terse");
		arcroleMessageMap.put(ROLE_VERBOSE_MESSAGE, "Verbose");
	}
	
	
	/**
	 * {@inheritDoc}
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#isAssertionMessageArcrole(java.lang.String)
	 */
	public boolean isAssertionMessageArcrole(String arcroleURI) {
		return availableArcroles.contains(arcroleURI);
	}


	/**
	 * {@inheritDoc}
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getAvailableArcroles()
	 */
	public String[] getAvailableArcroles() {
		// Builds a new array on each call, so callers may change it without touching the list.
		return (String[])availableArcroles.toArray(new String[availableArcroles.size()]);
	}


	/**
	 * {@inheritDoc}
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getLabelForArcrole(java.lang.String)
	 */
	public String getLabelForArcrole(String arcroleURI) {
		// Null for any URI not placed in the map by the constructor.
		return (String)arcroleMessageMap.get(arcroleURI);
	}


	/**
	 * {@inheritDoc}
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getAssertionMessageResourceQName()
	 */
	public QName getAssertionMessageResourceQName() {
		// A new QName on each call, always the message element in the 2010 message namespace.
		return new QName("http://xbrl.org/2010/message","message");
	}

	public String[] getAvailableRoles(){
		// Listed as Message, Terse, Verbose; isAssertionMessageRole accepts exactly these three.
		return new String[] {ROLE_MESSAGE,ROLE_TERSE_MESSAGE, ROLE_VERBOSE_MESSAGE};
	}

	/**
	 * {@inheritDoc}
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getLabelForRole(java.lang.String)
	 */
	public String getLabelForRole(String roleURI) {
		return (String)arcroleMessageMap.get(roleURI);
	}
	
	public boolean isAssertionMessageRole(String roleURI){
		return ROLE_MESSAGE.equals(roleURI)
			|| ROLE_TERSE_MESSAGE.equals(roleURI)
			|| ROLE_VERBOSE_MESSAGE.equals(roleURI);
	}

	/**
	 * 指定可能なメッセージが存在すれば、trueを返す。
	 * @param taxonomySet 対象タクソノミセット。
	 * @return 指定可能なメッセージが存在すれば、trueを返す。
	 */
	public boolean isAssertionMessageEnabled(TaxonomySet taxonomySet){
		// Returns false as soon as one arcrole has no declared arcrole type; of the roles, only
		// the plain message role is required, while terse and verbose are not checked.
		String[] arcroles = getAvailableArcroles();
		for(int i=0;i<arcroles.length;i++){
			if(XWandUtils.getArcroleTypeByArcroleURI(taxonomySet, arcroles[i]) == null){
				return false;
			}
		}
		if(XWandUtils.getRoleTypeByRoleURI(taxonomySet,ROLE_MESSAGE) == null){
			return false;
		}
		return true;
	}

	/**
	 * 結果がNGの場合のメッセージARCロールURIを取得する。
	 * @return 結果がNGの場合のメッセージARCロールURI。
	 */
	public String getUnsatisfiedMessageArcrole() {
		// Always the unsatisfied arcrole, the first one listed in availableArcroles.
		return ARCROLE_UNSATISFIED;
	}
	
	
	public String getDefaultMessageResourceRole(){
		// The plain message role, the same role isAssertionMessageEnabled requires.
		return ROLE_MESSAGE;
	}
}
