package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * XBRL2.1用 Context
 */
public class XBRL21Context {

	/**
	 * Carries the instance whose contexts are filtered, the condition string handed to accept(),
	 * and the accessor passed along with it.
	 */
	private String contextCondition;
	private ElementDecl elementDecl;
	private Instance instance;
	/**
	 * Has no setter, so only the four-argument constructor sets it. Otherwise accept() receives
	 * null.
	 */
	private InstanceAccessor instanceAccessor;

	/**
	 * Every field starts null. instanceAccessor cannot be set afterwards.
	 */
	public XBRL21Context(){
	}
	
	/**
	 * コンストラクタ
	 */
	public XBRL21Context(Instance instance, ElementDecl elementDecl, String condition){
		// This form leaves instanceAccessor null.
		this.instance = instance;
		this.elementDecl = elementDecl;
		this.contextCondition = condition;
	}

	/**
	 * コンストラクタ
	 */
	public XBRL21Context(Instance instance, ElementDecl elementDecl, String condition, InstanceAccessor instanceAccessor){
		this.instance = instance;
		this.elementDecl = elementDecl;
		this.contextCondition = condition;
		this.instanceAccessor = instanceAccessor;
	}
	
	/**
	 * contextCondition を取得する。
	 * @return Returns the contextCondition.
	 */
	public String getContextCondition() {
		return contextCondition;
	}
	/**
	 * contextCondition を設定する。
	 * @param contextCondition The contextCondition to set.
	 */
	public void setContextCondition(String contextCondition) {
		this.contextCondition = contextCondition;
	}
	/**
	 * elementDecl を取得する。
	 * @return Returns the elementDecl.
	 */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}
	/**
	 * elementDecl を設定する。
	 * @param elementDecl The elementDecl to set.
	 */
	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	/**
	 * instance を取得する。
	 * @return Returns the instance.
	 */
	public Instance getInstance() {
		return instance;
	}
	/**
	 * instance を設定する。
	 * @param instance The instance to set.
	 */
	public void setInstance(Instance instance) {
		this.instance = instance;
	}
	/**
	 * instanceAccessor を取得する。
	 * @return Returns the instanceAccessor.
	 */
	public InstanceAccessor getInstanceAccessor() {
		return instanceAccessor;
	}
}
