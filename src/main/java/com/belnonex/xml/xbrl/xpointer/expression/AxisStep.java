/*
 * Base for location steps. evaluate copies the incoming context, sets the order flag from
 * isReverseOrder, asks the subclass's searchLocations for candidates around the current location,
 * stores them as the result, and then narrows them through the attached predicates in the order
 * they were added. Subclasses supply the search and may override the order flag. addPredicate
 * fills predicateSet while the expression is being built.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import java.util.Vector;

abstract class AxisStep implements Expression {

    protected Vector predicateSet = new Vector();

    protected LocationTest locationTest;

    protected AxisStep(){
	locationTest = null;
    }

    protected AxisStep(LocationTest test) throws XPointerException {
	// A null test is refused here, so a subclass built through this constructor can call
	// locationTest.matches without a null check. The no-argument constructor leaves the test null.
	if(null == test) throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
	locationTest = test;
    }

    public short getExpressionKind(){
	return 7;
    }

    public short getResultType(){
	// location set is only result type for step expression.
	return 1;
    }

    public EvalContext evaluate(EvalContext context) throws XPointerException {
	EvalContext ec = new EvalContext(context);
	LocationSet lsi = new LocationSetImpl();
	// An empty context returns an empty location set without calling searchLocations, so
	// subclasses never search from an empty context.
	if(0 == context.getSize()){
	    ec.setLocationSetResult(lsi);
	    return ec;
	}

	ec.setReverse(isReverseOrder());
	
	lsi = searchLocations(ec.getCurrentLocation());
	
	ec.setLocationSetResult(lsi);
	
	// perform predicates processing
	ec.setLocationSetResult(processPredicates(ec));
	
	return ec;
    }

    protected abstract LocationSet searchLocations(Location here);

    protected boolean isReverseOrder(){
	return false;
    }

    void addPredicate(Expression e){
	PredicateExpression predicate = new PredicateExpression(e);
	this.predicateSet.addElement(predicate);
    }

    protected LocationSet processPredicates(EvalContext e){
	int size = predicateSet.size();
	// Each predicate receives the context produced by the one before it. The loop stops once a
	// predicate leaves nothing, because later predicates could only narrow the result further.
	for(int i=0; i<size; ++i){
	    PredicateExpression predicate = (PredicateExpression)predicateSet.elementAt(i);
	    e = predicate.evaluate(e);
	    // There is no possibility to find location later.
	    if(0 == e.getSize()) break;
	}
	
	return e.getResultAsLocationSet();
    }

}
