package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * The information related to one context being used to choose values with
 * a filter.
 */
public class XBRL21Context {

	/**
	 * The instance being used to choose contexts.
	 */
	private Instance instance;

	/**
	 * The element having the contexts being used for filter condition.
	 */
	private ElementDecl elementDecl;

	/**
	 * The context condition such as "beginning".
	 */
	private String contextCondition;

	/**
	 * The instance accessor (mapping.model.xbrl.InstanceAccessor) handed to the filters along
	 * with the condition. Only the four-argument constructor sets it.
	 */
	private Object instanceAccessor;

	/**
	 * All fields stay null until set. The instance must be set before this object reaches
	 * getValueInformation, which dereferences it.
	 */
	public XBRL21Context() {
	}
	
	/**
	 * Constructor of class.
	 * 
	 * @param instance The instance being used to choose contexts.
	 * @param elementDecl The element having the contexts being used for filter 
	 * condition.
	 * @param contextCondition The context condition.
	 */
	public XBRL21Context(
		Instance instance, 
		ElementDecl elementDecl,
		String contextCondition) {
		this.instance = instance;
		this.elementDecl = elementDecl;
		// The relative period filter only checks this value against the literal "beginning". Any
		// other value, null included, makes an instant match the end of the period.
		this.contextCondition = contextCondition;
	}

	/**
	 * Constructor of class.
	 * 
	 * @param instance The instance being used to choose contexts.
	 * @param elementDecl The element having the contexts being used for filter 
	 * condition.
	 * @param contextCondition The context condition.
	 * @param instanceAccessor The instance accessor (an InstanceAccessor).
	 */
	public XBRL21Context(
		Instance instance, 
		ElementDecl elementDecl,
		String contextCondition,
		Object instanceAccessor) {
		this(instance, elementDecl, contextCondition);
		this.instanceAccessor = instanceAccessor;
	}

	/**
	 * Returns the instance accessor given to the four-argument constructor, or null.
	 * 
	 * @return the instance accessor (an InstanceAccessor).
	 */
	public Object getInstanceAccessor() {
		return instanceAccessor;
	}

	/**
	 * Returns the context condition such as "beginning".
	 * 
	 * @return the context condition such as "beginning".
	 */
	public String getContextCondition() {
		return contextCondition;
	}

	/**
	 * Sets the context condition such as "beginning".
	 * 
	 * @param contextCondition Sets the context condition.
	 */
	public void setContextCondition(String contextCondition) {
		this.contextCondition = contextCondition;
	}
	
	/**
	 * Returns the element having the contexts being used for filter condition.
	 * 
	 * @return the element having the contexts being used for filter condition.
	 */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	/**
	 * Sets the element having the contexts being used for filter condition.
	 * 
	 * @param elementDecl The element having the contexts being used for 
	 * filter condition.
	 */
	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	/**
	 * Returns the instance being used to choose contexts.
	 * 
	 * @return the instance being used to choose contexts.
	 */
	public Instance getInstance() {
		return instance;
	}

	/**
	 * Sets the instance being used to choose contexts.
	 * 
	 * @param instance the instance being used to choose contexts.
	 */
	public void setInstance(Instance instance) {
		this.instance = instance;
	}

}
