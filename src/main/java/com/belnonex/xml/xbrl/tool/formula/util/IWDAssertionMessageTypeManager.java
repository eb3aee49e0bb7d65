/*
 * Supplies one shared description of assertion messages. It covers the arcroles that link an
 * assertion to its satisfied and unsatisfied messages, the resource role that marks a message
 * expression, the label element used as the message resource, and display labels for these URIs.
 * Labels come from the formula editor resource bundle, which is registered before the single
 * instance is built. Message support counts as enabled for a taxonomy set only when both arcroles
 * are defined in it.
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

class IWDAssertionMessageTypeManager
	extends
		AssertionMessageTypeManagerBase
	implements
		AssertionMessageTypeManager {

	public static final String ARCROLE_SATISFIED =
		"http://xbrl.org/arcrole/2008/assertion-satisfied-message";
	public static final String ARCROLE_UNSATISFIED =
		"http://xbrl.org/arcrole/2008/assertion-unsatisfied-message";
	public static final String ROLE_EXPRESSION =
		"http://www.xbrl.org/2008/role/expression";
	private static final IWDAssertionMessageTypeManager INSTANCE;

	/**
	 * This order sets the order of getAvailableArcroles: unsatisfied first, then satisfied.
	 */
	private List availableArcroles = new ArrayList( 2 );
	/**
	 * Used by both getLabelForArcrole and getLabelForRole, so it holds the two arcrole labels and
	 * the expression role label. Each getter also answers for the other's keys, and returns null
	 * for any unknown URI.
	 */
	private Map arcroleMessageMap = new HashMap();

	static {
		// Must run before the constructor, which resolves its labels through MessageCreator when
		// INSTANCE is built.
		MessageCreator.addResourceBundle(
			FormulaEditorResourceKeys.RESOURCE_NAME,
			IWDAssertionMessageTypeManager.class.getClassLoader()
		);
		INSTANCE = new IWDAssertionMessageTypeManager();
	}

	private IWDAssertionMessageTypeManager() {
		this.availableArcroles.add( ARCROLE_UNSATISFIED );
		this.availableArcroles.add( ARCROLE_SATISFIED );

		this.arcroleMessageMap.put(
			ARCROLE_UNSATISFIED,
			MessageCreator.createMessage( "formulaEditor.labelMessageForNG" )
		);
		this.arcroleMessageMap.put(
			ARCROLE_SATISFIED,
			MessageCreator.createMessage( "formulaEditor.labelMessageForOK" )
		);
		// This role label is a fixed English string and is not read from the resource bundle.
		this.arcroleMessageMap.put( ROLE_EXPRESSION, "Expression" );
	}

	public static IWDAssertionMessageTypeManager getInstance() {
		return INSTANCE;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#isAssertionMessageArcrole(java.lang.String)
	 */
	public boolean isAssertionMessageArcrole( String arcroleURI ) {
		return( this.availableArcroles.contains( arcroleURI ) );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getAvailableArcroles()
	 */
	public String[] getAvailableArcroles() {
		// Copies into a new array on each call, so changing the result leaves the list unchanged.
		return (String[])this.availableArcroles.toArray(
			new String[this.availableArcroles.size()]
		);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getLabelForArcrole(java.lang.String)
	 */
	public String getLabelForArcrole( String arcrole ) {
		return (String)this.arcroleMessageMap.get( arcrole );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getAssertionMessageResourceQName()
	 */
	public QName getAssertionMessageResourceQName() {
		// Names the generic label element in the label namespace, creating a new QName on each
		// call.
		return new QName(
			"http://xbrl.org/2008/label",
			"label"
		);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getAvailableRoles()
	 */
	public String[] getAvailableRoles() {
		return new String[] { ROLE_EXPRESSION };
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getLabelForRole(java.lang.String)
	 */
	public String getLabelForRole( String role ) {
		return (String)this.arcroleMessageMap.get( role );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#isAssertionMessageRole(java.lang.String)
	 */
	public boolean isAssertionMessageRole( String roleURI ) {
		return ROLE_EXPRESSION.equals( roleURI );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#isAssertionMessageEnabled(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet)
	 */
	public boolean isAssertionMessageEnabled( TaxonomySet taxonomySet ) {
		// Returns false at the first arcrole with no arcrole type in taxonomySet; a set that
		// defines only the unsatisfied arcrole yields false.
		String[] availableArcroles = getAvailableArcroles();
		for( int i = 0; i < availableArcroles.length; i++ ) {
			if( XWandUtils.getArcroleTypeByArcroleURI(
				taxonomySet, availableArcroles[i] ) == null ) {
				return false;
			}
		}
		return true;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getUnsatisfiedMessageArcrole()
	 */
	public String getUnsatisfiedMessageArcrole() {
		return ARCROLE_UNSATISFIED;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager#getDefaultMessageResourceRole()
	 */
	public String getDefaultMessageResourceRole() {
		return ROLE_EXPRESSION;
	}


}
