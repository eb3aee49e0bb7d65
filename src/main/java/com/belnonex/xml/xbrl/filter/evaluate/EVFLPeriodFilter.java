/*
 * Evaluates XBRL period filters against facts by comparing each fact's context period with what
 * the filter asks for. Each `setUp` overload checks a filter's required attributes and, for most
 * kinds, parses its XPath expressions into `ParsedResourceInfo.infos`. The single-fact `accept`
 * path reads those parsed expressions back through the static context and evaluates them against
 * the fact's period node. The array `accept` path serves only the instant-duration filter, which
 * instead compares target facts with a date taken from another variable's fact. For a given
 * resource, `setUp` must run before `accept`, because `accept` casts the `infos` slots that
 * `setUp` fills.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodForeverFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: every method is static and dispatches on `getPeriodFilterType()` or on the
 * concrete filter class.
 */
public class EVFLPeriodFilter
{

    /**
     * Only the instant-duration kind refers to another variable. Every other kind gets null, and
     * so does an instant-duration filter whose variable QName is missing.
     */
    public static QName[] getEmbeddedRefVarQNames(FLPeriodFilter resource, FormulaStaticContext context)
    {
        if(resource instanceof FLPeriodInstantDurationFilter)
        {
            FLPeriodInstantDurationFilter pf = (FLPeriodInstantDurationFilter)resource;
            return getRefVarName(pf, context);
        } else
        {
            return null;
        }
    }


    /**
     * A period filter type not named in a case falls through without touching
     * `parsedResourceInfo`.
     */
    public static void setUp(FLPeriodFilter resource, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
        throws FormulaLinkEvaluateException
    {
        switch(resource.getPeriodFilterType())
        {
        case FLPeriodFilter.PERIOD_FILTER_TYPE_FLEXIBLE_FILTER:
            setUp((FLPeriodFlexibleFilter)resource, parsedResourceInfo, context);
            break;

        case FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER:
            setUp((FLPeriodForeverFilter)resource, parsedResourceInfo, context);
            break;

        case FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER:
            setUp((FLPeriodStartFilter)resource, parsedResourceInfo, context);
            break;

        case FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER:
            setUp((FLPeriodEndFilter)resource, parsedResourceInfo, context);
            break;

        case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER:
            setUp((FLPeriodInstantFilter)resource, parsedResourceInfo, context);
            break;

        case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER:
            setUp((FLPeriodInstantDurationFilter)resource, parsedResourceInfo, context);
            break;
        }
    }


    /**
     * The instant-duration type has no case here, so it yields false. That filter is evaluated
     * through the array overload below instead.
     */
    public static boolean accept(FLPeriodFilter resource, UserElement uElement, FormulaEvalContext context)
        throws FormulaLinkEvaluateException, XPathException
    {
        switch(resource.getPeriodFilterType())
        {
        case FLPeriodFilter.PERIOD_FILTER_TYPE_FLEXIBLE_FILTER:
            return accept((FLPeriodFlexibleFilter)resource, uElement, context);

        case FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER:
            return accept((FLPeriodForeverFilter)resource, uElement, context);

        case FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER:
            return accept((FLPeriodStartFilter)resource, uElement, context);

        case FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER:
            return accept((FLPeriodEndFilter)resource, uElement, context);

        case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER:
            return accept((FLPeriodInstantFilter)resource, uElement, context);
        }
        return false;
    }


    /**
     * Only instant-duration filters are handled here; every other type returns null, so they must
     * go through the single-element overload.
     */
    public static UserElement[] accept(FLPeriodFilter resource, UserElement uElements[], boolean complement, FormulaEvalContext context)
        throws XPathException, FormulaLinkEvaluateException
    {
        switch(resource.getPeriodFilterType())
        {
        case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER:
            return accept((FLPeriodInstantDurationFilter)resource, uElements, complement, context);
        }
        return null;
    }


    /**
     * A missing test attribute is a schema error raised at setup time rather than during
     * evaluation. Parse failures are rethrown with the test text attached.
     */
    private static void setUp(FLPeriodFlexibleFilter resource, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
        throws FormulaLinkEvaluateException
    {
        String test = resource.getTest();
        if(test == null)
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(resource, "CMN_NoTest");
        ItemIteratorExpr expr = null;
        try
        {
            expr = FLResourceBase.parseExpr(resource, test, context);
        }
        catch(XPathParseException ex)
        {
            throw FormulaUtils.createXPathErrorInFLResource(ex, resource, test, null, null);
        }
        // The static result goes into `infos[1]`. When it is non-null, the flexible `accept`
        // returns it directly and never evaluates the parsed expression.
        Boolean result = XPath2Utils.getStaticXPathResult(resource, test, context);
        // Slot 0 holds the parsed test and slot 1 holds the Boolean or null; the flexible `accept`
        // reads them back in this order.
        parsedResourceInfo.infos = new Object[] {
            expr, result
        };
    }

    /**
     * A non-item element, or a fact whose context has no period, is rejected before any static
     * result is consulted. So even a test that is statically true never accepts such elements.
     */
    private static boolean accept(FLPeriodFlexibleFilter resource, UserElement uElement, FormulaEvalContext context)
        throws XPathException, FormulaLinkEvaluateException
    {
        if(!(uElement instanceof Item))
            return false;
        Item item = (Item)uElement;
        Period period = item.getContext().getPeriod();
        if(period == null)
            return false;
        ParsedResourceInfo parsedResourceInfo = context.getStaticContext().getParsedResourceInfo(resource);
        ItemIteratorExpr expr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
        Boolean b = (Boolean)parsedResourceInfo.infos[1];
        if(b != null)
            return b.booleanValue();
        Node patternNode = null;
        // The period node of the fact's context is the context item for the test; without one
        // there is nothing to evaluate, and the fact is rejected.
        patternNode = context.getContextInfo(item.getContext()).getPeriodNode();
        if(patternNode == null)
            return false;
        try
        {
            // The test's result sequence is wrapped in a variant so it can be reduced to a single
            // boolean with the evaluation context.
            ItemIterator nsResults = FLResourceBase.evalExpr(resource, expr, patternNode, context);
            ItemIteratorVariant iterVariant = new ItemIteratorVariant(nsResults);
            return iterVariant.convertToBoolean(context).booleanValue();
        }
        catch(XPathException ex)
        {
            // Runtime XPath errors are rethrown with the test text and the evaluation context,
            // unlike parse errors at setup, which pass null for the context.
            throw FormulaUtils.createXPathErrorInFLResource(ex, resource, resource.getTest(), null, context);
        }
    }

    /**
     * A forever filter has no expressions to parse, so nothing is stored and `infos` stays as it
     * was.
     */
    private static void setUp(FLPeriodForeverFilter fLPeriodForeverFilter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
    {
    }

    /**
     * Needs nothing from setup: it accepts exactly the facts whose period type is forever.
     */
    private static boolean accept(FLPeriodForeverFilter resource, UserElement uElement, FormulaEvalContext context)
        throws FormulaLinkEvaluateException
    {
        if(!(uElement instanceof Item))
            return false;
        Item item = (Item)uElement;
        Period period = item.getContext().getPeriod();
        if(period == null)
            return false;
        return period.getPeriodType() == Period.PERIOD_TYPE_FOREVER;
    }

    /**
     * Start, end and instant filters share one setup and one acceptance routine, which branch on
     * the concrete class internally.
     */
    private static void setUp(FLPeriodStartFilter resource, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
        throws FormulaLinkEvaluateException
    {
        setUpStartEndInstant(resource, parsedResourceInfo, context);
    }

    private static boolean accept(FLPeriodStartFilter resource, UserElement uElement, FormulaEvalContext context)
        throws XPathException, FormulaLinkEvaluateException
    {
        return acceptStartEndInstant(resource, uElement, context);
    }

    private static void setUp(FLPeriodEndFilter resource, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
        throws FormulaLinkEvaluateException
    {
        setUpStartEndInstant(resource, parsedResourceInfo, context);
    }

    private static boolean accept(FLPeriodEndFilter resource, UserElement uElement, FormulaEvalContext context)
        throws XPathException, FormulaLinkEvaluateException
    {
        return acceptStartEndInstant(resource, uElement, context);
    }

    private static void setUp(FLPeriodInstantFilter resource, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
        throws FormulaLinkEvaluateException
    {
        setUpStartEndInstant(resource, parsedResourceInfo, context);
    }

    private static boolean accept(FLPeriodInstantFilter resource, UserElement uElement, FormulaEvalContext context)
        throws XPathException, FormulaLinkEvaluateException
    {
        return acceptStartEndInstant(resource, uElement, context);
    }

    /**
     * Returns a one-element array holding the referenced variable, or null when none is declared.
     */
    private static QName[] getRefVarName(FLPeriodInstantDurationFilter resource, FormulaStaticContext context)
    {
        QName varQName = resource.getVariable();
        if(varQName == null)
            return null;
        else
            return (new QName[] {
                varQName
            });
    }

    /**
     * Only validates that the variable and boundary are present. Nothing is stored in `infos`, and
     * the array `accept` for this kind never reads it.
     */
    private static void setUp(FLPeriodInstantDurationFilter resource, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
        throws FormulaLinkEvaluateException
    {
        if(resource.getVariable() == null)
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(resource, "CMN_NoVariableQName");
        if(resource.getBoundary() == null)
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(resource, "PF_NoBoundary");
        else
            return;
    }

    /**
     * Takes the single fact bound to the referenced variable, reads the start or end date of its
     * duration period as chosen by `boundary`, and selects target facts with an instant period on
     * that same date. With `complement` false, only matching facts are returned. With `complement`
     * true, the return holds everything else, including non-items and facts without an instant
     * period. Whenever no reference date can be obtained, the result is the whole input when
     * complementing and empty otherwise.
     */
    private static UserElement[] accept(FLPeriodInstantDurationFilter resource, UserElement uElements[], boolean complement, FormulaEvalContext context)
        throws FormulaLinkEvaluateException, XPathException
    {
        QName varQName = resource.getVariable();
        Variant contentVal = FormulaUtils.getVariableValue(varQName, resource, context);
        Item items[] = XPath2Utils.variant2factItems(contentVal);
        Item item = null;
        // When several facts are bound, a 1005 error is sent to the error reporter, and the code
        // then continues with the first fact instead of returning.
        if(items != null && items.length != 0)
        {
            if(items.length > 1)
            {
                String message = MessageCreator.getMessage("CMN_VariableHasMultipleFacts", new Object[] {
                    varQName, FormulaUtils.getResourceLocLabel(resource)
                }) ;
                InvalidFormulaException ifEx = new InvalidFormulaException(InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR, new Object[] {
                    message
                }, new Object[] {
                    varQName.getNamespaceURI(), varQName.getLocalName(), resource.getDefinitionLocatorId(), resource.getOwnerLinkbase().getSystemId()
                });
                 FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1005, new Object[] {
                    ifEx.getDescription()
                }, new Object[] {
                    ifEx
                });
                context.getErrorReporter().error(feEx);
            }
            item = items[0];
        }
        // `item` stays null when the variable's value converted to no facts (a null or empty
        // array). That case is reported and the filter matches nothing.
        if(item == null)
        {
            String message = MessageCreator.getMessage("CMN_VariableHasNoItems", new Object[] {
                varQName, FormulaUtils.getResourceLocLabel(resource)
            });
            InvalidFormulaException ifEx = new InvalidFormulaException(InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR, new Object[] {
                message
            }, new Object[] {
                varQName.getNamespaceURI(), varQName.getLocalName(), resource.getDefinitionLocatorId(), resource.getOwnerLinkbase().getSystemId()
            });
            FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1005, new Object[] {
                ifEx.getDescription()
            }, new Object[] {
                ifEx
            });
            context.getErrorReporter().error(feEx);
            // For example, with three input elements and `complement` true, all three come back
            // unchanged; with `complement` false, the empty array comes back.
            if(complement)
                return uElements;
            else
                return FormulaUtils.EMPTY_USERELEMENTS;
        }
        Period period = item.getContext().getPeriod();
        if(period == null)
        {
            if(complement)
                return uElements;
            else
                return FormulaUtils.EMPTY_USERELEMENTS;
        }
        // Only a duration has start and end dates, so a reference fact with an instant or forever
        // period cannot supply a boundary.
        if(period.getPeriodType() != Period.PERIOD_TYPE_DURATION)
        {
            if(complement)
                return uElements;
            else
                return FormulaUtils.EMPTY_USERELEMENTS;
        }
        String value = null;
        String boundary = resource.getBoundary();
        // The start boundary is normalised with `createDateTimeValue(..., false)` and the end
        // boundary with `true`. The target instant dates below always use `true`, and the
        // comparison is between the resulting strings.
        if("start".equals(boundary))
        {
            String dateStr = ((Duration)period).getStartDate();
            // A duration lacking its start date is reported as a 1004 error naming the fact, and
            // the reference yields no boundary.
            if(dateStr == null)
            {
                String msg = MessageCreator.getMessage("insNoPeriodStartDate", new Object[] {
                    FormulaUtils.getFactLocation(item)
                });
                 FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1004, new Object[] {
                    msg
                }, new Object[] {
                    item
                });
                context.getErrorReporter().error(feEx);
                if(complement)
                    return uElements;
                else
                    return FormulaUtils.EMPTY_USERELEMENTS;
            }
            AtomicDateTimeValue dateTimeVal = XBRLFunctionUtils.createDateTimeValue(dateStr, false);
            value = dateTimeVal.getStringValue();
        } else
        if("end".equals(boundary))
        {
            // Mirrors the start branch but reads the end date and passes `true`, the same flag
            // later used for target instants.
            String dateStr = ((Duration)period).getEndDate();
            if(dateStr == null)
            {
                String msg = MessageCreator.getMessage("insNoPeriodEndDate", new Object[] {
                    FormulaUtils.getFactLocation(item)
                });
                FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1004, new Object[] {
                    msg
                }, new Object[] {
                    item
                });
                context.getErrorReporter().error(feEx);
                if(complement)
                    return uElements;
                else
                    return FormulaUtils.EMPTY_USERELEMENTS;
            }
            AtomicDateTimeValue dateTimeVal = XBRLFunctionUtils.createDateTimeValue(dateStr, true);
            value = dateTimeVal.getStringValue();
        } else
        {
            if(complement)
                return uElements;
            else
                return FormulaUtils.EMPTY_USERELEMENTS;
        }
        // Input order is kept; each element is added at most once, on either the matching or the
        // complement side.
        List result = new ArrayList();
        for(int i = 0; i < uElements.length; i++)
        {
            UserElement ue = uElements[i];
            // Non-items, facts without a period and facts whose period is not an instant can never
            // match, so they land only in the complement result.
            if(!(ue instanceof Item))
            {
                if(complement)
                    result.add(ue);
                continue;
            }
            Item targetItem = (Item)ue;
            Period p = targetItem.getContext().getPeriod();
            if(p == null)
            {
                if(complement)
                    result.add(ue);
                continue;
            }
            if(p.getPeriodType() != Period.PERIOD_TYPE_INSTANT)
            {
                if(complement)
                    result.add(ue);
                continue;
            }
            // A target instant lacking its date is reported per fact as a 1004 error and then
            // treated as a non-match, without stopping the loop.
            String dateStr = ((Instant)p).getDate();
            if(dateStr == null)
            {
                String msg = MessageCreator.getMessage("insNoPeriodDate", new Object[] {
                    FormulaUtils.getFactLocation(targetItem)
                });
                FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1004, new Object[] {
                    msg
                }, new Object[] {
                    targetItem
                });
                context.getErrorReporter().error(feEx);
                if(complement)
                    result.add(ue);
                continue;
            }
            // For example, with boundary "end", a reference duration whose end date string equals
            // a target's instant date string passes the same text through `createDateTimeValue`
            // with `true` on both sides. The strings are therefore equal, and with `complement`
            // false the target is kept.
            AtomicDateTimeValue dateTimeVal = XBRLFunctionUtils.createDateTimeValue(dateStr, true);
            String tStr = dateTimeVal.getStringValue();
            if(tStr.equals(value))
            {
                if(!complement)
                    result.add(ue);
                continue;
            }
            if(complement)
                result.add(ue);
        }

        // The runtime element type of the returned array comes from the array passed to `toArray`.
        return (UserElement[])result.toArray(FormulaUtils.EMPTY_USERELEMENTS);
    }

    /**
     * Only end, start and instant filters may be passed: anything that is neither an end nor a
     * start filter is cast to the instant type. The date attribute is mandatory and the time
     * attribute optional. `infos[0]` holds the parsed date expression, and `infos[1]` holds the
     * parsed time expression or null.
     */
    private static void setUpStartEndInstant(FLPeriodFilter resource, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext context)
        throws FormulaLinkEvaluateException
    {
        ItemIteratorExpr expr = null;
        String date = null;
        if(resource instanceof FLPeriodEndFilter)
        {
            FLPeriodEndFilter fContext = (FLPeriodEndFilter)resource;
            date = fContext.getDate();
        } else
        if(resource instanceof FLPeriodStartFilter)
        {
            FLPeriodStartFilter fContext = (FLPeriodStartFilter)resource;
            date = fContext.getDate();
        } else
        {
            FLPeriodInstantFilter fContext = (FLPeriodInstantFilter)resource;
            date = fContext.getDate();
        }
        // A missing date is a schema error at setup time, so `acceptStartEndInstant` can assume
        // `infos[0]` is a parsed expression.
        if(date == null)
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(resource, "PF_NoDate");
        try
        {
            expr = FLResourceBase.parseExpr(resource, date, context);
        }
        catch(XPathParseException ex)
        {
            throw FormulaUtils.createXPathErrorInFLResource(ex, resource, date, null, null);
        }
        ItemIteratorExpr timeExpr = null;
        String time = null;
        if(resource instanceof FLPeriodEndFilter)
        {
            FLPeriodEndFilter fContext = (FLPeriodEndFilter)resource;
            time = fContext.getTime();
        } else
        if(resource instanceof FLPeriodStartFilter)
        {
            FLPeriodStartFilter fContext = (FLPeriodStartFilter)resource;
            time = fContext.getTime();
        } else
        {
            FLPeriodInstantFilter fContext = (FLPeriodInstantFilter)resource;
            time = fContext.getTime();
        }
        // Without a time attribute, `timeExpr` stays null and acceptance compares on the date
        // alone.
        if(time != null)
            try
            {
                timeExpr = FLResourceBase.parseExpr(resource, time, context);
            }
            catch(XPathParseException ex)
            {
                throw FormulaUtils.createXPathErrorInFLResource(ex, resource, time, null, null);
            }
        // infos[0]: date expression, infos[1]: optional time expression
        parsedResourceInfo.infos = new Object[] {
            expr, timeExpr
        };
    }

    /**
     * Picks the fact's own date: the instant date for an instant filter, or the duration's start
     * or end date for a start or end filter. It then evaluates the filter's date expression, plus
     * the optional time expression, against the fact's period node. That result must be exactly
     * one item castable to the date or time type. The two sides are normalised with the same
     * end-of-period flag and compared as strings.
     */
    private static boolean acceptStartEndInstant(FLPeriodFilter resource, UserElement uElement, FormulaEvalContext context)
        throws XPathException, FormulaLinkEvaluateException
    {
        if(!(uElement instanceof Item))
            return false;
        Item item = (Item)uElement;
        Period period = item.getContext().getPeriod();
        if(period == null)
            return false;
        String value = null;
        // An instant filter rejects any period that is not an instant; a missing instant date is
        // reported as a 1004 error and the fact rejected.
        if(resource instanceof FLPeriodInstantFilter)
        {
            if(period.getPeriodType() != Period.PERIOD_TYPE_INSTANT)
                return false;
            String dateStr = ((Instant)period).getDate();
            if(dateStr == null)
            {
                String msg = MessageCreator.getMessage("insNoInstantDate", new Object[] {
                    FormulaUtils.getFactLocation(item)
                });
                FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1004, new Object[] {
                    msg
                }, new Object[] {
                    item
                });
                context.getErrorReporter().error(feEx);
                return false;
            }
            value = dateStr;
        } else
        {
            // Start and end filters need a duration, and both of its dates are checked whichever
            // one is used. So a start filter still rejects, and reports, a duration lacking its
            // end date.
            if(period.getPeriodType() != Period.PERIOD_TYPE_DURATION)
                return false;
            String startStr = ((Duration)period).getStartDate();
            if(startStr == null)
            {
                String msg = MessageCreator.getMessage("insNoPeriodStartDate", new Object[] {
                    FormulaUtils.getFactLocation(item)
                });
                FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1004, new Object[] {
                    msg
                }, new Object[] {
                    item
                });
                context.getErrorReporter().error(feEx);
                return false;
            }
            String endStr = ((Duration)period).getEndDate();
            if(endStr == null)
            {
                String msg = MessageCreator.getMessage("insNoPeriodEndDate", new Object[] {
                    FormulaUtils.getFactLocation(item)
                });
                FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1004, new Object[] {
                    msg
                }, new Object[] {
                    item
                });
                context.getErrorReporter().error(feEx);
                return false;
            }
            if(resource instanceof FLPeriodStartFilter)
                value = startStr;
            else
            if(resource instanceof FLPeriodEndFilter)
                value = endStr;
        }
        // The period node is looked up only after the fact's own dates are checked, so
        // missing-date errors are reported even when no node exists.
        Node patternNode = null;
        patternNode = context.getContextInfo(item.getContext()).getPeriodNode();
        if(patternNode == null)
            return false;
        ParsedResourceInfo parsedResourceInfo = context.getStaticContext().getParsedResourceInfo(resource);
        ItemIteratorExpr expr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
        ItemIteratorExpr tExpr = (ItemIteratorExpr)parsedResourceInfo.infos[1];
        String dateStr = null;
        com.belnonex.xml.xpath2.dm.Item dateItem = null;
        try
        {
            // The date expression must yield exactly one item. An empty result leaves `dateItem`
            // null, and a second item clears it. For example, a result of two dates ends up
            // reported below, and the fact is rejected.
            ItemIterator nsResults = FLResourceBase.evalExpr(resource, expr, patternNode, context);
            dateItem = nsResults.next();
            if(null != nsResults.next())
                dateItem = null;
        }
        catch(XPathException ex)
        {
        	// The date attribute text is fetched again through the same class chain as in setup,
        	// so the rethrown error quotes the expression.
        	String date;
            if(resource instanceof FLPeriodEndFilter)
            {
                FLPeriodEndFilter fContext = (FLPeriodEndFilter)resource;
                date = fContext.getDate();
            } else
            if(resource instanceof FLPeriodStartFilter)
            {
                FLPeriodStartFilter fContext = (FLPeriodStartFilter)resource;
                date = fContext.getDate();
            } else
            {
                FLPeriodInstantFilter fContext = (FLPeriodInstantFilter)resource;
                date = fContext.getDate();
            }
            throw FormulaUtils.createXPathErrorInFLResource(ex, resource, date, null, context);
        }
        if(dateItem != null)
        {
            // `dateItem` is overwritten with the cast result, so a cast that yields null joins the
            // no-item and many-item cases below.
            dateItem = XPath2Utils.castItemToOneAtomic(context.getSchemaCorpus(), FormulaConstants.DateQName, dateItem);
            if(dateItem != null)
            {
                AtomicDateTimeValue dateTimeVal = (AtomicDateTimeValue)dateItem;
                // The date value passes through `XPath2Utils.ajustTimeZone` before its string form
                // is taken for the comparison.
                dateTimeVal = XPath2Utils.ajustTimeZone(dateTimeVal);
                dateStr = dateTimeVal.getStringValue();
            }
        }
        if(dateStr == null)
        {
        	String date;
            if(resource instanceof FLPeriodEndFilter)
            {
                FLPeriodEndFilter fContext = (FLPeriodEndFilter)resource;
                date = fContext.getDate();
            } else
            if(resource instanceof FLPeriodStartFilter)
            {
                FLPeriodStartFilter fContext = (FLPeriodStartFilter)resource;
                date = fContext.getDate();
            } else
            {
                FLPeriodInstantFilter fContext = (FLPeriodInstantFilter)resource;
                date = fContext.getDate();
            }
            String message = MessageCreator.getMessage("PF_CantGetDate", new Object[] {
                date, FormulaUtils.getResourceLocLabel(resource)
            });
            InvalidFormulaException ifEx = new InvalidFormulaException(InvalidFormulaException.FJE_PERIOD_FILTER_INVALID_DATETIME_ERROR, new Object[] {
                message
            }, new Object[] {
                resource.getDefinitionLocatorId(), resource.getOwnerLinkbase().getSystemId()
            });
            FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1005, new Object[] {
                ifEx.getDescription()
            }, new Object[] {
                ifEx
            });
            // A null `dateItem`, from no result, several results or a null cast, is only reported,
            // and the fact is rejected. A non-null item whose string is still null makes the error
            // be thrown, which stops evaluation.
            if(dateItem == null)
            {
                context.getErrorReporter().error(feEx);
                return false;
            } else
            {
                throw feEx;
            }
        }
        String timeStr = null;
        com.belnonex.xml.xpath2.dm.Item timeItem = null;
        // The time part follows the same rules as the date part: one item, cast to the time type,
        // time zone handled by `ajustTimeZone`, reported or thrown on failure.
        if(tExpr != null)
        {
            try
            {
                ItemIterator tResults = FLResourceBase.evalExpr(resource, tExpr, patternNode, context);
                timeItem = tResults.next();
                if(null != tResults.next())
                    timeItem = null;
            }
            catch(XPathException ex)
            {
                String time;
                if(resource instanceof FLPeriodEndFilter)
                {
                    FLPeriodEndFilter fContext = (FLPeriodEndFilter)resource;
                    time = fContext.getTime();
                } else
                if(resource instanceof FLPeriodStartFilter)
                {
                    FLPeriodStartFilter fContext = (FLPeriodStartFilter)resource;
                    time = fContext.getTime();
                } else
                {
                    FLPeriodInstantFilter fContext = (FLPeriodInstantFilter)resource;
                    time = fContext.getTime();
                }
                throw FormulaUtils.createXPathErrorInFLResource(ex, resource, time, null, context);
            }
            if(timeItem != null)
            {
                timeItem = XPath2Utils.castItemToOneAtomic(context.getSchemaCorpus(), FormulaConstants.TimeQName, timeItem);
                if(timeItem != null)
                {
                    AtomicDateTimeValue timeVal = (AtomicDateTimeValue)timeItem;
                    timeVal = XPath2Utils.ajustTimeZone(timeVal);
                    timeStr = timeVal.getStringValue();
                }
            }
            if(timeStr == null)
            {
                String time;
                if(resource instanceof FLPeriodEndFilter)
                {
                    FLPeriodEndFilter fContext = (FLPeriodEndFilter)resource;
                    time = fContext.getTime();
                } else
                if(resource instanceof FLPeriodStartFilter)
                {
                    FLPeriodStartFilter fContext = (FLPeriodStartFilter)resource;
                    time = fContext.getTime();
                } else
                {
                    FLPeriodInstantFilter fContext = (FLPeriodInstantFilter)resource;
                    time = fContext.getTime();
                }
                String message = MessageCreator.getMessage("PF_CantGetTime", new Object[] {
                    time, FormulaUtils.getResourceLocLabel(resource)
                });
                InvalidFormulaException ifEx = new InvalidFormulaException(InvalidFormulaException.FJE_PERIOD_FILTER_INVALID_DATETIME_ERROR, new Object[] {
                    message
                }, new Object[] {
                    resource.getDefinitionLocatorId(), resource.getOwnerLinkbase().getSystemId()
                });
                FormulaLinkEvaluateException feEx = new FormulaLinkEvaluateException(1005, new Object[] {
                    ifEx.getDescription()
                }, new Object[] {
                    ifEx
                });
                // Same split as for the date: an absent time item is reported and the fact
                // rejected, while any other failure throws.
                if(timeItem == null)
                {
                    context.getErrorReporter().error(feEx);
                    return false;
                } else
                {
                    throw feEx;
                }
            }
        }
        // End and instant filters normalise with the flag set to true and start filters with
        // false. The same flag is used for the fact's date and for the filter's date so that both
        // sides are normalised alike.
        boolean isEndDate = false;
        if((resource instanceof FLPeriodEndFilter) || (resource instanceof FLPeriodInstantFilter))
            isEndDate = true;
        AtomicDateTimeValue checkDateVal = XBRLFunctionUtils.createDateTimeValue(value, isEndDate);
        value = checkDateVal.getStringValue();
        // The filter's date and time are joined as date, "T", time; for example, "2010-12-31" and
        // "12:00:00" become "2010-12-31T12:00:00" before normalisation.
        if(timeStr != null)
            dateStr = (new StringBuilder()).append(dateStr).append("T").append(timeStr).toString();
        AtomicDateTimeValue inputDateVal = XBRLFunctionUtils.createDateTimeValue(dateStr, isEndDate);
        // A fact matches only when the two normalised strings are identical.
        return inputDateVal.getStringValue().equals(value);
    }
}
