package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import java.util.Vector;

/**
 * abstract class of XPath locationstep.
 */
abstract class LocationStep implements Expression {
	// location test
	protected LocationTest locationTest;
	// Predicate Set
	protected Vector predicateSet=new Vector();
	//<<Constructor>>
	protected LocationStep() {
		// This constructor leaves locationTest null, whereas the other one rejects null.
		locationTest = null;
	}
	//<<Constructor>>
	protected LocationStep(LocationTest locationTest) throws XPointerException {
		if(null == locationTest) {
			throw(new XPointerException((short) 0, 0));

		}
		this.locationTest = locationTest;
	}
	//Implement extended super class's abstract method. 
	/**
	 * get kind of expression.
	 * @return kind of expression
	 */
	public short getExpressionKind() {
		return 7;
	}
	/**
	 * get kind of result
	 * @return result kind.
	 */
	public short getResultType() {
		return ExpressionContext.RESULT_LOCATIONSET;
	}
	/**
	 * evaluate expression with given context.
	 * @param econtext evaluation context
	 * @return expression context
	 */
	public ExpressionContext evaluate(ExpressionContext econtext) throws XPointerException {
		ExpressionContext xc = new ExpressionContext(econtext);
		LocationSetImpl locationSet = new LocationSetImpl();
		// An empty context yields an empty location set with no search, and the reverse-order flag
		// is left unset.
		if(0 == econtext.getContextSize()) {
			xc.setResult(locationSet);
			return xc;
		}
		// set order flag (reverseStep)
		xc.setReverseOrder(isReverseOrder());
		xc.setResult(searchLocations(xc.getContextLocation()));
		// select 
		xc.setResult(processPredicates(xc));
		return xc;
	}
	// Implement abstract method 
	/**
	 * search Location at given axis
	 * @param location location data
	 * @return LocationSet
	 */
	protected abstract LocationSet searchLocations(Location location);
	/**
	 * whether this step is a reverse step
	 * @return reverseStep flag
	 */
	protected boolean isReverseOrder() {
		// Steps on reverse axes override this to return true.
		return false;
	}
	/**
	 * add predicate.
	 * @param predicate
	 */
	void addPredicate(Expression predicate) {
		Predicate xp = new Predicate(predicate);
		predicateSet.addElement(xp);
	}
	/**
	 * evaluate predicate set.
	 * @param context
	 * @return result location set
	 */
	protected LocationSet processPredicates(ExpressionContext context) {
		// Predicates apply in the order they were added, each to the previous result. Once one
		// leaves an empty set, the rest are skipped.
		int items=predicateSet.size();
		for(int i=0;i<items;i++) {
			context=((Predicate)(predicateSet.elementAt(i))).evaluate(context);
			if(0==context.getContextSize())break;
		}
		return context.getResultAsLocationSet();
	}
}
