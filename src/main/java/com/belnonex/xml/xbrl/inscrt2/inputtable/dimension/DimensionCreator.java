/*
 * Builds the period, identifier, segment and scenario dimensions of an XBRL instance. Each create
 * method takes the instance's context sets from InstanceContextSetListCreator and regroups them
 * with the matching creator. It turns each group into a single-valued dimension labelled with the
 * group's label and bound to the instance. The getters build each family lazily on first use and
 * cache it, and the cached arrays stay as built until updateDimensions rebuilds all four.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ScenarioContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SegmentContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

import java.util.Date;
import java.util.Iterator;

import org.w3c.dom.DocumentFragment;

public class DimensionCreator{
    Instance instance;
    ContextList contextList;
    Dimension[] periodDimensions;
    Dimension[] identifierDimensions;
    Dimension[] segmentDimensions;
    Dimension[] scenarioDimensions;

    public DimensionCreator(Instance instance){
        this.instance = instance;
        contextList = instance.getContexts();
    }

    /**
     * Copies the given contexts into a fresh ContextListImpl kept in contextList. The create
     * methods below still draw their context sets from instance.
     */
    public DimensionCreator(Instance instance,Context[] contexts){
        this.instance = instance;
        contextList = new ContextListImpl();
        for(int i=0;i<contexts.length;i++){
            Context context = contexts[i];
            ((ContextListImpl)contextList).add(context);
        }
    }

    /**
     * Rebuilds all four families unconditionally, replacing the arrays the getters hand out from
     * then on.
     */
    public void updateDimensions(){
        periodDimensions = createPeriodDimensions();
        identifierDimensions = createIdentifierDimensions();
        scenarioDimensions = createScenarioDimensions();
        segmentDimensions = createSegmentDimensions();
    }

    private Dimension[] createPeriodDimensions(){
        // Each create method builds its own base context set list, so nothing is shared between
        // the four families.
        ContextSetList instanceContextSetList = new InstanceContextSetListCreator(instance).
        createContextSetList();
        PeriodContextSetListCreator pscreator = new PeriodContextSetListCreator();
        // The creator's beginning-context option is turned off, and contexts still marked with the
        // "beginning" condition are skipped when dates are picked below.
        pscreator.setBeginningContextEnabled(false);
        ContextSetList pcontextSetList = pscreator.createContextSetList(instanceContextSetList);
        // One dimension per period group, in the order the creator produced the groups.
        Dimension[] ret = new Dimension[pcontextSetList.size()];
        for(int i=0,len=pcontextSetList.size();i<len;i++){
            ContextSet contextSet = pcontextSetList.get(i);
            Date start=null,end=null;
            // The first duration context fixes start and end and stops the scan. An instant sets
            // both to its date but the scan goes on, so a later duration wins: an instant followed
            // by a duration uses the duration's dates, and two instants leave the second one's
            // date. With no usable context, both dates stay null.
            for(Iterator cit = contextSet.getContexts();cit.hasNext();){
                Context ctx = (Context)cit.next();
                if("beginning".equals(contextSet.getContextCondition(ctx)))
                    continue;
                Period period = ctx.getPeriod();
                // period type 3: duration, 1: instant
                if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION){
                    Duration duration = (Duration)period;
                    start = duration.getStartDateAsDateObject();
                    end = duration.getEndDateAsDateObject();
                    break;
                }else if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
                    start = end = ((Instant)period).getDateAsDateObject();
                }
            }
            ret[i] = new SinglePeriodDimension(contextSet.getLabel(),start,end);
            ret[i].setInstance(instance);
        }
        return ret;
    }

    private Dimension[] createIdentifierDimensions(){
        ContextSetList instanceContextSetList = new InstanceContextSetListCreator(instance).
        createContextSetList();
        IdentifierContextSetListCreator icreator = new IdentifierContextSetListCreator();
        ContextSetList icontextSetList = icreator.createContextSetList(instanceContextSetList);
        Dimension[] ret = new Dimension[icontextSetList.size()];
        for(int i=0,len=icontextSetList.size();i<len;i++){
            ContextSet contextSet = icontextSetList.get(i);
            // Only the first context's identifier is read; an empty group gives an empty string.
            Iterator cit = contextSet.getContexts();
            String identifier = "";
            if(cit.hasNext()){
                Context ctx = (Context)cit.next();
                identifier = ctx.getEntity().getIdentifier().getValue();
            }
            ret[i] = new SingleIdentifierDimension(contextSet.getLabel(),identifier);
            ret[i].setInstance(instance);
        }
        return ret;
    }

    private Dimension[] createSegmentDimensions(){
        ContextSetList instanceContextSetList = new InstanceContextSetListCreator(instance).
        createContextSetList();
        SegmentContextSetListCreator screator = new SegmentContextSetListCreator();
        ContextSetList scontextSetList = screator.createContextSetList(instanceContextSetList);
        Dimension[] ret = new Dimension[scontextSetList.size()];
        for(int i=0,len=scontextSetList.size();i<len;i++){
            ContextSet contextSet = scontextSetList.get(i);
            Iterator cit = contextSet.getContexts();
            // The segment elements come from the first context alone and stay null when the group
            // is empty or that context has no segment.
            DocumentFragment segment = null;
            Segment ctxSegment;
            if(cit.hasNext()){
                ctxSegment = ((Context)cit.next()).getEntity().getSegment();
                if(ctxSegment != null){
                    segment = ctxSegment.getSegmentElements();
                }
            }
            // A blank label is replaced with "(None)" on the ContextSet itself before the
            // dimension takes it.
            if(contextSet.getLabel() == null || contextSet.getLabel().trim().length() == 0){
                contextSet.setLabel("(None)");
            }
            ret[i] = new SingleSegmentDimension(contextSet.getLabel(),segment);
            ret[i].setInstance(instance);
        }
        return ret;
    }

    private Dimension[] createScenarioDimensions(){
        ContextSetList instanceContextSetList = new InstanceContextSetListCreator(instance).
        createContextSetList();
        ScenarioContextSetListCreator screator = new ScenarioContextSetListCreator();
        ContextSetList scontextSetList = screator.createContextSetList(instanceContextSetList);
        Dimension[] ret = new Dimension[scontextSetList.size()];
        for(int i=0,len=scontextSetList.size();i<len;i++){
            ContextSet contextSet = scontextSetList.get(i);
            Iterator cit = contextSet.getContexts();
            // As for segments, the first context supplies the scenario elements, null when absent,
            // and a blank label becomes "(None)".
            DocumentFragment scenario = null;
            Scenario ctxScenario;
            if(cit.hasNext()){
                ctxScenario = ((Context)cit.next()).getScenario();
                if(ctxScenario != null){
                    scenario = ctxScenario.getScenarioElements();
                }
            }
            if(contextSet.getLabel() == null || contextSet.getLabel().trim().length() == 0){
                contextSet.setLabel("(None)");
            }
            ret[i] = new SingleScenarioDimension(contextSet.getLabel(),scenario);
            ret[i].setInstance(instance);
        }
        return ret;
    }

    /**
     * Builds and caches on the first call; later calls return the same array until
     * updateDimensions replaces it.
     */
    public Dimension[] getIdentifierDimensions(){
        if(identifierDimensions == null){
            identifierDimensions = createIdentifierDimensions();
        }
        return identifierDimensions;
    }

    public Instance getInstance(){
        return instance;
    }

    public Dimension[] getPeriodDimensions(){
        if(periodDimensions == null){
            periodDimensions = createPeriodDimensions();
        }
        return periodDimensions;
    }

    public Dimension[] getScenarioDimensions(){
        if(scenarioDimensions ==  null){
            scenarioDimensions = createScenarioDimensions();
        }
        return scenarioDimensions;
    }

    public Dimension[] getSegmentDimensions(){
        if(segmentDimensions == null){
            segmentDimensions = createSegmentDimensions();
        }
        return segmentDimensions;
    }
}
