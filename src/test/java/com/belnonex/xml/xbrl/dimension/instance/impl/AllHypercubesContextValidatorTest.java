/*
 * Checks that AllHypercubesContextValidator rejects a context whose segment matches a notAll
 * hypercube. Every taxonomy and instance object is built as a dynamic interface proxy by the
 * helper of, so each stubbed method returns a fixed answer whatever its arguments. The test wires
 * a hypercube with no dimensions into a single notAll segment relationship inside a list of one.
 * It then validates a context whose segment and scenario are both empty and expects the
 * dimensionally invalid error code.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A context checked against the hypercubes of a primary item, as the dimension component creator
 * does (no item, no error info: a rejected context throws).
 */
public class AllHypercubesContextValidatorTest {
    /** An object of the type answering each named method with the given value. */
    private static Object of(Class type, Object[] answers) {
        // Answers come in pairs, a method name and then its return value, so answers[i] is a name
        // and answers[i + 1] is its value; an array of odd length throws
        // ArrayIndexOutOfBoundsException on its last name.
        final Map map = new HashMap();
        for (int i = 0; i < answers.length; i += 2) {
            map.put(answers[i], answers[i + 1]);
        }
        // The handler looks only at the method name, so overloads share one answer and any method
        // not listed returns null; an unlisted method with a primitive return type would fail when
        // null is unboxed.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return map.get(method.getName());
            }
        });
    }

    @Test
    public void contextMatchingANotAllHypercubeIsRejected() {
        // a notAll hypercube without dimensions: every segment matches it, so every context is excluded
        Hypercube hypercube = (Hypercube) of(Hypercube.class, new Object[] {"getHypercubeDimensionRelationships",
                of(HypercubeDimensionRelationshipList.class, new Object[] {"size", Integer.valueOf(0)})});
        // The relationship is notAll on the segment with isClosed false, and getHypercube returns
        // the hypercube above, whose dimension list reports size 0.
        final HasHypercubeRelationship notAll = (HasHypercubeRelationship) of(HasHypercubeRelationship.class,
                new Object[] {"getType", HasHypercubeRelationshipType.NOT_ALL, "getContextElement",
                        ContextElementType.SEGMENT, "getHypercube", hypercube, "isClosed", Boolean.FALSE});
        // The list reports size 1, and get answers notAll for any index, so the validator sees
        // exactly one relationship.
        HasHypercubeRelationshipList list = (HasHypercubeRelationshipList) of(HasHypercubeRelationshipList.class,
                new Object[] {"size", Integer.valueOf(1), "get", notAll});
        // The wrapped Context answers only getId, giving c1, and both sub-element lists are new
        // and empty.
        DimensionalContext context = (DimensionalContext) of(DimensionalContext.class, new Object[] {
                "getContext", of(Context.class, new Object[] {"getId", "c1"}),
                "getSegmentElements", new ContextSubElementListImpl(),
                "getScenarioElements", new ContextSubElementListImpl()});
        try {
            // The item argument is null, so a rejection can only show as the thrown
            // XBRLDimensionException; the AssertionError from fail is not caught by this catch, so
            // a passing context fails the test.
            new AllHypercubesContextValidator(list).validate(null, context);
            fail("the context passed");
        } catch (XBRLDimensionException e) {
            assertEquals(XBRLDimensionException.XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR, e.getCode());
        }
    }
}
