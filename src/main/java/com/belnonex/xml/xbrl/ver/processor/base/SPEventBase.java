/*
 * Shared base for event subprocessors: it records each event component as it is parsed or written
 * and, once the whole report or document exists, checks the status of every recorded event.
 * Recorded events are kept per ProcessInformation in a map that init creates, setUp gives an empty
 * list and tearDown drops, so separate runs keep separate lists. Checking happens only when the
 * versioning option enables event validation, and subclasses can exclude single events through
 * isEventValidation.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public abstract class SPEventBase extends SubProcessorBase {
    
    /**
     * Events recorded per run; null before init and after dispose.
     */
    protected Map<ProcessInformation,List<Event>> m_procInfoToEventListMap;
    
    public SPEventBase() {
    }
    
    public void init(short scopes) {
        super.init(scopes);
        m_procInfoToEventListMap = new HashMap<ProcessInformation, List<Event>>();
    }
    
    public void dispose(short scopes) {
        super.dispose(scopes);
        m_procInfoToEventListMap = null;
    }
    
    /**
     * Must run before any component is registered for procInfo, because registerEvent looks up the
     * list and would get null otherwise; calling it again for the same procInfo replaces the list
     * with an empty one.
     */
    public void setUp(ProcessInformation procInfo) {
        super.setUp(procInfo);
        m_procInfoToEventListMap.put(procInfo, new ArrayList<Event>());
    }
    
    public void tearDown(ProcessInformation info) {
        super.tearDown(info);
        m_procInfoToEventListMap.remove(info);
    }
    
    /**
     * Parsing path: the event is recorded after its children are attached, so the later check sees
     * a complete component.
     */
    public void componentChildrenAdded(VersioningComponent component,
            Node node, ProcessInformation procInfo)
            throws VersioningProcessorException, IOException, SAXException {
        super.componentChildrenAdded(component, node, procInfo);
        registerEvent(component, procInfo);
    }
    
    /**
     * The report is fully built at this point, so check sees every event recorded while parsing.
     */
    public void reportCreated(Report report, Document doc, ProcessInformation procInfo)
        throws VersioningProcessorException, IOException, SAXException {
        super.reportCreated(report, doc, procInfo);
        check(procInfo);
    }
    
    /**
     * Writing path: the event is recorded after the base class creates its node, and
     * documentCreated checks it.
     */
    public Node createNode(VersioningComponent component, Node source, ProcessInformation procInfo)
    throws VersioningProcessorException, IOException, SAXException {
        Node nde = super.createNode(component, source, procInfo);
        registerEvent(component, procInfo);
        return nde;        
    }
    
    public void documentCreated(Report report, Document document, ProcessInformation procInfo)
    throws VersioningProcessorException, IOException, SAXException {
        super.documentCreated(report, document, procInfo);
        check(procInfo);
    }
    
    /**
     * The cast has no type test, so a subclass that produces components other than Event
     * components would fail here.
     */
    private void registerEvent(VersioningComponent component, ProcessInformation procInfo) {
        Event evt = (Event)component;
        m_procInfoToEventListMap.get(procInfo).add(evt);
    }
    
    /**
     * Example: with validation on, an event in EVENT_STATUS_INVALID yields an error, one in
     * EVENT_STATUS_AVAILABILITY_CHANGED yields a warning, and any other status yields nothing;
     * events are checked in the order they were recorded.
     */
    protected void check(ProcessInformation procInfo) throws VersioningProcessorException {        
        if (!procInfo.getVersioningOption().isEventValidation()) return;
        
        for (Event evt : m_procInfoToEventListMap.get(procInfo)) {
            if (!isEventValidation(evt)) {
                continue;
            }
            short status = evt.getEventStatus();
            if (status == Event.EVENT_STATUS_INVALID) {
                reportError_ERROR_INVALID_EVENT(evt, procInfo);
            } else if (status == Event.EVENT_STATUS_AVAILABILITY_CHANGED) {
                reportAvailabilityChanged(evt, procInfo);
            }
        }
    }
    
    /**
     * Hook for subclasses; by default every event is checked.
     */
    protected boolean isEventValidation(Event e) {
        return true;
    }
    
    private void reportAvailabilityChanged(Event e, ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.WARNING_COMPONENT_AVAILABILITY_CHANGED,
                new String[]{VersioningUtils.getQName(e)}, new Object[]{e},
                null, procInfo.getReportSystemId(), -1, -1);
        reportWarning(ex, procInfo);
    }
    
    protected void reportError_ERROR_INVALID_EVENT(Event e, ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.ERROR_INVALID_EVENT,
                new String[]{VersioningUtils.getQName(e)}, new Object[]{e},
                null, procInfo.getReportSystemId(), -1, -1);
        reportError(ex, procInfo);
    }
}
