/*
 * Shows and edits the context filters for the side of a mapping chosen by mapDataKind, keeping
 * them in step with the loaded instance. An instance-loaded event stores the instance; a
 * root-mapping event either generates filters from the instance's contexts or checks existing ones
 * against them, offering by dialog to drop filters matching no context and to add filters for
 * unmatched contexts. applyFilters then copies the pane's list into the mapping's FilterList and
 * dispatches FILTER_CHANGED. init must run first, since it registers the listener and creates the
 * list and model.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingFilter;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21FilterManager;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.ContextContentFilterCreator;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.ContextIdFilterCreator;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.XBRLFilterCreator;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.ContextFilterListPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.FilterModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ContextFilterPane extends AbstractEditorPane
                                implements ModelEventListener, ConfigurableComponent
{
    public static final String ID = "mapping.xbrl.context";

    /**
     * Selects which side's data the pane works on; passed to getMapDataInformation and
     * getMapLocation, and copied by newInstance.
     */
    private boolean mapDataKind;

    /** Instance. */
    private Instance instance;

    /** Filter list panel for the pane. */
    private ContextFilterListPanel filterListPanel;
    /**
     * Raw list of Filter objects the panel displays; replaced by the panel's list on each change
     * and copied into the mapping's FilterList by applyFilters.
     */
    private List filterList;
    private FilterModel filterModel;
    private RootMapping rootMapping;
    /**
     * Set by loadRootMapping; applyFilters reads it, so filters cannot be applied before a root
     * mapping has been loaded.
     */
    private XBRLMapDataInformation mapDataInformation;

    public ContextFilterPane(boolean mapDataKind)
    {
        this.mapDataKind = mapDataKind;

        filterListPanel = new ContextFilterListPanel();

        filterListPanel.addChangeListener(new ChangeListener() {
            /* (non-Javadoc)
             * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
             */
            public void stateChanged(ChangeEvent e)
            {
                // Takes the panel's current list before applying, so edits made in the panel reach
                // the mapping and the event listeners.
                filterList = filterListPanel.getFilterList();

                applyFilters();
            }
        });
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#clean()
     */
    public void clean()
    {
    }

    public Component getComponent()
    {
        return filterListPanel;
    }

    public void repaint()
    {
        filterListPanel.revalidate();
        filterListPanel.repaint();
    }

    public String getId()
    {
        return ContextFilterPane.ID;
    }

    public EditorCore newInstance()
    {
        // Copies only mapDataKind; the new pane's instance, mapping and filters stay unset until
        // its own init and events fill them.
        return new ContextFilterPane(mapDataKind);
    }

    public void init()
    {
        super.init();

        setDisplayName(MessageCreator.createMessage("mappingeditor.labelFilters"));

        // Registers this pane so eventOccurred receives the instance-loaded and root-mapping
        // events.
        getParent().getModelEventManager().addModelEventListener(this);

        filterList = new ArrayList();
        // The panel and this pane start out sharing the same list object.
        filterListPanel.setFilterList(filterList);

        filterModel = new FilterModel();
    }

    public void eventOccurred(Object source, Model model, ModelEventType type)
    {
        // Both checks run independently, so an event type supported by both would store the
        // instance first and then reload the mapping with it.
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
        {
            setInstance(((InstanceModel)model).getInstance());
        }

        if (type.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED))
        {
            // Loading a root mapping reads the instance's contexts, so an instance-loaded event
            // must have been handled before this one.
            loadRootMapping((RootMapping)((MappingModel)model).getMapping());
        }
    }

    private void loadRootMapping(RootMapping rootMapping)
    {
        XBRLFilterCreator filterCreator;
        // The FILTER_CREATION_MODE system property set to contextId, in any letter case, selects
        // context-id filters; any other value or no value selects content-based filters.
        String prop = System.getProperty("FILTER_CREATION_MODE");

        if ((prop != null) && prop.equalsIgnoreCase("contextId"))
        {
            filterCreator = new ContextIdFilterCreator();
        }
        else
        {
            filterCreator = new ContextContentFilterCreator();
        }

        this.rootMapping = rootMapping;

        mapDataInformation
            = (XBRLMapDataInformation)rootMapping.getMapDataInformation(mapDataKind);
        FilterList filterList = mapDataInformation.getFilters();

        // An empty list means no filters are stored yet, so a set is generated from all of the
        // instance's contexts with no existing filters passed in.
        if (filterList.size() == 0)
        {
            Filter[] filters = filterCreator.createFilters(this.instance,
                                                        instance.getContexts(), null);

            filterList.clear();

            for (int i = 0; i < filters.length; i++)
            {
                filterList.add(filters[i]);
            }
        }
        else // filterList.size() != 0
        {
            // In this case, all contexts may not be mapped
            // in mapping information, context list filters should be recreated,
            // comparing to mapping information instance.

            // Check whether the filters and instance matches or not
            updateFilters(instance, mapDataInformation, filterList);
        }

        // Copies the mapping's filters into the pane's own list, which the panel shares, instead
        // of replacing the list reference.
        this.filterList.clear();

        for (int i = 0, size = filterList.size(); i < size; i++)
        {
            this.filterList.add(filterList.get(i));
        }

        // Also writes the list back into the mapping and dispatches FILTER_CHANGED, through
        // applyFilters.
        refreshFilterList();
    }

    /**
     * Reconciles filterList in place with the instance's contexts in two passes, each ending in a
     * yes/no dialog. First, filters that accept no context are listed; on yes their references are
     * cleared from single mappings and they are removed. Second, contexts that no filter accepts
     * are listed; on yes new filters are created for them alongside the remaining ones.
     */
    public void updateFilters(Instance instance,
                XBRLMapDataInformation mapDataInformation, FilterList filterList)
    {
        XBRL21FilterManager xbrl21FilterManager = new XBRL21FilterManager();
        ContextList contexts = instance.getContexts();
        List notFoundFiltersList = new ArrayList();
        // A HashSet, so whether a context counts as matched depends on Context's equals and
        // hashCode.
        Set matchedContextsSet = new HashSet();

                // For each filter, get filter processor to access the contexts
        for (int i = 0, size = filterList.size(); i < size; i++)
        {
            Filter filter  = filterList.get(i);
            FilterProcessor filterProcessor = xbrl21FilterManager.getFilterProcessor(filter);
            boolean matched = false;

            for (int k = 0, cSize = contexts.size(); k < cSize; k++)
            {
                Context context = contexts.get(k);

                // Every context is tested rather than stopping at the first match, so the set
                // collects all contexts each filter covers.
                if (filterProcessor.accept(context, "normal"))
                {
                    matchedContextsSet.add(context);
                    matched = true;
                }
            }

            if (!matched)
            {
                notFoundFiltersList.add(filter);
            }
        }

        if (!notFoundFiltersList.isEmpty())
        {
            StringBuffer msg
                = new StringBuffer(MessageCreator.createMessage("mappingeditor.msgNotMatchedFiltersFound"));
            msg.append("\n\n");

            for (int i = 0, size = notFoundFiltersList.size(); i < size; i++)
            {
                Filter filter = (Filter)notFoundFiltersList.get(i);

                // Numbers entries from 1: with two unmatched filters the message ends in lines "1
                // : name" and "2 : name".
                msg.append("  " + (i + 1) + " : ");
                msg.append(filter.getName());
                msg.append("\n");
            }

            JComponent msgComp = MessageDialog.getMessageComponent(msg.toString());

            if (JOptionPane.showConfirmDialog(
                                    getParent().getComponent(), msgComp,
                                    MessageCreator.createMessage("mappingeditor.titleNotMatchedFiltersFound"),
                                    JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
            {
                // Collects the single mappings from the root; replaceFilterInMapping checks the
                // type again on each.
                Mapping[] mappings
                    = rootMapping.getMappings(new MappingFilter() {
                        public boolean accept(Mapping mapping)
                        {
                            return mapping.getMappingType() == Mapping.TYPE_SINGLE;
                        }}, true);

                // Change mappings which use filters not found in the instance,
                // so that they no longer refer to the removed filter
                List changedMappings = new ArrayList();

                for (int i = 0, size = notFoundFiltersList.size(); i < size; i++)
                {
                    Filter filter = (Filter)notFoundFiltersList.get(i);

                    for (int k = 0; k < mappings.length; k++)
                    {
                        // Passing null as the replacement clears every location in the mapping
                        // that refers to this filter.
                        replaceFilterInMapping(mappings[k], filter, null, changedMappings);
                    }

                    filterList.remove(filter);
                }

                if (changedMappings.size() > 0)
                {
                    // The MAPPING_CHANGED event is queued on the Swing event thread instead of
                    // being dispatched here, in the middle of the root-mapping load.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            MappingModel mappingModel
                                = new MappingModel((Mapping[])changedMappings.toArray(
                                                        new Mapping[changedMappings.size()]));

                            getParent().getModelEventManager().dispatchModelEvent(
                                            ContextFilterPane.this,
                                            mappingModel,
                                            MappingModel.MAPPING_CHANGED);
                        }});
                }
            }
        }

        // The set holds only contexts taken from this list, so a larger list size means at least
        // one context is unmatched; with five contexts and three matched, two are listed.
        if (contexts.size() > matchedContextsSet.size())
        {
            StringBuffer msg
                = new StringBuffer(MessageCreator.createMessage("mappingeditor.msgNotMatchedContextsFound"));
            msg.append("\n\n");
            ContextListImpl notFoundContextList = new ContextListImpl();
            int counter = 0;

            for (int i = 0, size = contexts.size(); i < size; i++)
            {
                Context context = contexts.get(i);

                if (!matchedContextsSet.contains(context))
                {
                    notFoundContextList.add(context);
                    // counter numbers only the unmatched contexts, so the message stays 1-based
                    // and gapless even when matched contexts sit between them.
                    msg.append("  " + (counter++ + 1) + " : ");
                    msg.append(context.getId());
                    msg.append("\n");
                }
            }

            JComponent msgComp = MessageDialog.getMessageComponent(msg.toString());

            if (JOptionPane.showConfirmDialog(
                                    getParent().getComponent(), msgComp,
                                    MessageCreator.createMessage("mappingeditor.titleNotMatchedContextsFound"),
                                    JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
            {
                XBRLFilterCreator filterCreator;
                String prop = System.getProperty("FILTER_CREATION_MODE");

                if ((prop != null) && prop.equalsIgnoreCase("contextId"))
                {
                    filterCreator = new ContextIdFilterCreator();
                }
                else
                {
                    // Without the property, the presence of any context-id filter decides, so new
                    // filters follow the style already used in the list.
                    boolean existsContextIdFilter = false;

                    for (int i = 0, size = filterList.size(); i < size; i++)
                    {
                        if (filterList.get(i) instanceof ContextIdFilter)
                        {
                            existsContextIdFilter = true;
                            break;
                        }

                    }

                    if (existsContextIdFilter)
                    {
                        filterCreator = new ContextIdFilterCreator();
                    }
                    else
                    {
                        filterCreator = new ContextContentFilterCreator();
                    }
                }

                // The remaining filters are passed to the creator together with the unmatched
                // contexts, and the returned array replaces the whole list.
                Filter[] filters = new Filter[filterList.size()];

                for (int i = 0; i < filters.length; i++)
                {
                    filters[i] = filterList.get(i);
                }

                filters = filterCreator.createFilters(instance,
                                                    notFoundContextList, filters);

                filterList.clear();

                for (int i = 0; i < filters.length; i++)
                {
                    filterList.add(filters[i]);
                }
            }
        }
    }

    /**
     * Mappings other than single ones are skipped; for a single mapping, only the location for
     * this pane's mapDataKind is searched for org.
     */
    private void replaceFilterInMapping(Mapping mapping, Filter org, Filter repl,
                                List changedMappings)
    {
        if (mapping.getMappingType() != Mapping.TYPE_SINGLE)
        {
            return;
        }
        SingleMapping singleMapping = (SingleMapping)mapping;
        SingleMapLocation mapLocation
                = singleMapping.getMapLocation(mapDataKind);

        replaceFilterInLocation(singleMapping, mapLocation, org, repl, changedMappings);
    }

    private void replaceFilterInLocation(Mapping mapping, SingleMapLocation location,
                                Filter org, Filter repl, List changedMappings)
    {
        if (location instanceof SingleItemLocation)
        {
            SingleItemLocation filterLocation = (SingleItemLocation)location;

            if (filterLocation.getFilter() == org) // Compare by identity, not equals()
            {
                filterLocation.setFilter(repl);

                // Records the mapping only once, even when several of its locations referred to
                // org.
                if (!changedMappings.contains(mapping))
                {
                    changedMappings.add(mapping);
                }
            }
        }
        else if (location instanceof CompositeMapLocation)
        {
            // Composite locations are walked recursively, so filters nested at any depth are
            // replaced.
            CompositeMapLocation compositeMapLocation = (CompositeMapLocation)location;

            int childCount = compositeMapLocation.getChildCount();

            for (int i = 0; i < childCount; i++)
            {
                replaceFilterInLocation(mapping, compositeMapLocation.getChild(i),
                                        org, repl, changedMappings);
            }
        }
    }


    /**
     * Sets an instance.
     * @param instance Instance
     */
    private void setInstance(Instance instance)
    {
        this.instance = instance;

        // Set target of filter model
        filterModel.setTarget(instance);
    }

    private void refreshFilterList()
    {
        // Hands the current list to the panel, then syncs the mapping and notifies listeners.
        filterListPanel.setFilterList(filterList);

        applyFilters();
    }

    private void applyFilters()
    {
        // The mapping's FilterList is cleared and refilled so it holds exactly the pane's filters,
        // in the same order.
        FilterList filterList = mapDataInformation.getFilters();
        filterList.clear();

        for (int i = 0, size = this.filterList.size(); i < size; i++)
        {
            filterList.add((Filter)this.filterList.get(i));
        }

        // The model gets a fresh array, so later edits to the pane's list do not reach it until
        // the next apply.
        Filter[] filters = (Filter[])this.filterList.toArray(new Filter[this.filterList.size()]);
        filterModel.setFilters(filters);

        // Dispatched with FILTER_CHANGED itself, not one of the more specific added, removed or
        // edited types.
        getParent().getModelEventManager().dispatchModelEvent(
                                        this,
                                        filterModel,
                                        FilterModel.FILTER_CHANGED);
    }

    public void loadProperties(int runningMode, ConfigProperties props)
    {
    }

    public void saveProperties(int runningMode, ConfigProperties props)
    {
    }
}
