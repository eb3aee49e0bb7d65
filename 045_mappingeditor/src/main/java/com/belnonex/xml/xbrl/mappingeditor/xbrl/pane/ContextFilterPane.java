/*
 * Keeps the context filters of one XBRL map data information in step with a loaded instance and a
 * list panel where the user edits them. A model event for a loaded instance caches that instance.
 * A root-mapping event reads that mapping's filters: it creates them when there are none and
 * otherwise reconciles them through updateFilters. The filters are then copied into filterList and
 * written back by applyFilterList, which also fires FILTER_CHANGED. init must run before any
 * event, because it creates filterList and filterModel. applyRootMapping reads the cached
 * instance, so an instance must be set first.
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
import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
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

/**
 * コンテキストフィルタを表示・編集するためのエディタ画面コンポーネントです。<br>
 * 
 */
public class ContextFilterPane extends AbstractEditorPane
    implements ModelEventListener, ConfigurableComponent {
    /**
     * Identifier returned by getId.
     */
    public static final String ID = "mapping.xbrl.context";
    
    /**
     * Passed to getMapDataInformation and getMapLocation, so it selects which map data information
     * and which mapping location this pane works on.
     */
    private boolean mapDataInfoFlag;

    /**
     * Instance cached from the last instance-loaded event; filters are created and matched against
     * its contexts.
     */
    private Instance instance;

    private ContextFilterListPanel filterListPanel;

    /**
     * Working copy of the filters shown in the panel; applyFilterList mirrors it into the active
     * FilterList.
     */
    private List filterList;

    /**
     * Carries the target instance and the current filter array in each FILTER_CHANGED event.
     */
    private FilterModel filterModel;


    /** マッピングルート */
    private RootMapping rootMapping;

    /** テーブル情報 */
    private XBRLMapDataInformation mapDataInformation;
    
    /**
     * Above this many stored filters, applyRootMapping asks before reconciling; defaults to 1000.
     */
    private int maxFilterCount = 1000;

    public ContextFilterPane(boolean mapDataInfoFlag) {
    	// A non-numeric value makes parseInt throw from the constructor; zero or negative values
    	// are ignored, so "500" gives 500 while "0" keeps 1000.
    	String str = System.getProperty("com.belnonex.xml.xbrl.mappingeditor.maxFilterCount");
    	if (str != null && str.length() > 0) {
    		int value = Integer.parseInt(str);
    		if (value > 0) {
    			maxFilterCount = value;
    		}
    	}
    	this.mapDataInfoFlag = mapDataInfoFlag;
    	filterListPanel = new ContextFilterListPanel();
        // Each panel edit replaces filterList with the panel's list and writes it straight back to
        // the map data information.
        filterListPanel.addChangeListener(new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
        	    filterList = filterListPanel.getFilterList();
				applyFilterList();
        	}
        });
    }

    public void clean() {
    }

    public Component getComponent() {
        return filterListPanel;
    }

    public void repaint() {
    	// Revalidates before repainting so layout changes are applied first.
    	filterListPanel.revalidate();
        filterListPanel.repaint();
    }

    public String getId() {
        return ID;
    }

    /**
     * The copy keeps the same flag but gets its own panel and state.
     */
    public EditorCore newInstance() {
        return new ContextFilterPane(this.mapDataInfoFlag);
    }

    @Override
    public void init() {
        super.init();

        // 画面タイトルを設定する。
        setDisplayName(MessageCreator.createMessage("mappingeditor.labelFilters"));

        // モデルイベントを受け取れるようにリスナーを登録する。
        getParent().getModelEventManager().addModelEventListener(this);
        // Gives the panel an empty list before any mapping has been loaded.
        filterList = new ArrayList();
        filterListPanel.setFilterList(filterList);
        filterModel = new FilterModel();
    }

    /**
     * モデルイベントを受け取り、インスタンスまたはルートマッピングを
     * 設定します。<br>
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {

        // インスタンス設定イベントの場合、インスタンスモデルから
        // インスタンスを取得（キャッシュ）します。
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
             setInstance(((InstanceModel) model).getInstance());
        }

        // マッピングルート設定イベントの場合、マッピングモデルから
        // ルートマッピングを取得し、再表示します。
        if (type.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED)) {
            applyRootMapping((RootMapping) ((MappingModel) model).getMapping());
        }
    }

    /**
     * 指定されたマッピングルートから、コンテキストフィルタリストを
     * 作成して表示します。<br>
     * 
     * @param rootMapping マッピングルート
     */
    private void applyRootMapping(RootMapping rootMapping) {
    	// フィルタ作成モードの設定
    	XBRLFilterCreator filterCreator;
    	// Only "contextId", in any letter case, selects the ID-based creator; an unset or other
    	// value selects the content-based one.
    	String creationMode = System.getProperty("FILTER_CREATION_MODE");
    	if( creationMode!=null &&
            creationMode.equalsIgnoreCase("contextId")) {
            filterCreator = new ContextIdFilterCreator();
    	} else {
			filterCreator = new ContextContentFilterCreator();
    	}
    	
        this.rootMapping = rootMapping;
        // Stored for later use by applyFilterList, which writes into this same object.
        this.mapDataInformation = (XBRLMapDataInformation) rootMapping
            .getMapDataInformation(mapDataInfoFlag);
        FilterList filters = mapDataInformation.getFilters();
        // With no stored filters, a filter set is built for every context of the instance; null is
        // passed as the existing filters.
        if (filters.size() == 0) {
        	Filter[] filterList = filterCreator.createFilters(
        			instance,
					instance.getContexts(), null);
            filters.clear();
            for (int i = 0; i < filterList.length; i++) {
            	filters.add(filterList[i]);
            }
        } else if (filters.size() > maxFilterCount) {
        	JComponent comp =
        		MessageDialog.getMessageComponent(
        				MessageCreator.createMessage("mappingeditor.msgFiltersOverflow"));
        	int ret = JOptionPane.showConfirmDialog(
        			getParent().getComponent(), comp,
        			MessageCreator.createMessage("mappingeditor.titleNotMatchedContextsFound"),
        			JOptionPane.YES_NO_OPTION);
        	if (ret == JOptionPane.YES_OPTION) {
                updateFilters(instance, mapDataInformation, filters);
        	}
        } else {
            updateFilters(instance, mapDataInformation, filters);
        }

        // Whatever path was taken, the resulting FilterList is copied into filterList and pushed
        // to the panel and model.
        filterList.clear();
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            filterList.add(filters.get(i));
        }
        refreshFilterList();
    }

    /**
     * インスタンス上でフィルタが実効となっているかチェックし、無効なフィルタを除去します。<br>
     * 
     * 
     * 同時に、インスタンスのどのフィルタにもマッチしていないコンテキストがあるかどうかチェックし、
     * あれば追加の情報ダイアログを表示して新しいフィルタを作成します。<br>
     * 
     * @param instance インスタンス
     * @param mapDataInfo 表情報
     * @param filters フィルタリスト
     */
    public void updateFilters(
        Instance instance,
        XBRLMapDataInformation mapDataInfo,
        FilterList filters) {
        
        // Runs three steps: find filters that match no context, offer to remove them, then offer
        // filters for contexts that no filter covers.
        InstanceAccessor accessor = new InstanceAccessor(instance);
        XBRL21FilterManager filterMgr = new XBRL21FilterManager();
        ContextList contexts = instance.getContexts();

        // 1.どのコンテキストにもマッチしないフィルタを調べる
        List unmatchedFilters = new ArrayList();
        // Each context accepted by any filter is recorded once, so its size counts distinct
        // covered contexts for step 3.
        Set matchedContextSet = new HashSet();
        int c = filters.size();
        for (int i = 0; i < c; i++) {
            Filter filter = (Filter) filters.get(i);
            FilterProcessor processor =
                filterMgr.getFilterProcessor(filter);
            
            boolean matched = false;
            int s = contexts.size();
            // The inner loop does not stop at the first match, so every context a filter accepts
            // is recorded.
            for (int j = 0; j < s; j++) {
                Context context = contexts.get(j);
                if (processor.accept(context, "normal", accessor)) {
                    matchedContextSet.add(context);
                    matched = true;
                }
            }
            if (!matched) {
                unmatchedFilters.add(filter);
            }
        }

        // 2.どのコンテキストにもマッチしないフィルタが存在する場合、
        // 確認のうえ削除する。
        if (!unmatchedFilters.isEmpty()) {
            StringBuffer msg = new StringBuffer(
                MessageCreator.createMessage(
                    "mappingeditor.msgNotMatchedFiltersFound"));
            msg.append("\n\n");
            int s2 = unmatchedFilters.size();
            for (int i = 0; i < s2; i++) {
                Filter filter = (Filter) unmatchedFilters.get(i);
                // Filters are numbered from 1 in the message.
                msg.append("  " + (i+1) + " : ");
                msg.append(filter.getName());
                msg.append("\n");
            }
            
            JComponent comp =
                MessageDialog.getMessageComponent(msg.toString());
            int retVal = JOptionPane.showConfirmDialog(
                getParent().getComponent(),
                comp,
                MessageCreator.createMessage(
                    "mappingeditor.titleNotMatchedFiltersFound"),
                JOptionPane.YES_NO_OPTION);
            if (retVal == JOptionPane.YES_OPTION) {
                // Collects mappings of type 0; replaceFilter later casts these to SingleMapping.
                Mapping[] singleMappings = rootMapping.getMappings(
                    new MappingFilter() {
                    public boolean accept(Mapping mapping) {
                        if (mapping.getMappingType() == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }, true);
                final List changedMappings = new ArrayList();
                int s3 = unmatchedFilters.size();
                for (int i = 0; i < s3; i++) {
                    Filter filter = (Filter) unmatchedFilters.get(i);
                    for (int j = 0; j < singleMappings.length; j++) {
                        // Passing null as the new filter clears every location that refers to the
                        // removed filter, and records each changed mapping.
                        replaceFilter(singleMappings[j], filter, null, changedMappings);
                    }
                    // Removed from the stored list only after all mappings have been detached from
                    // it.
                    filters.remove(filter);
                }
                //
                // マッピングモデルの更新とマッピングの再描画
                //
                if (changedMappings.size() > 0) {
                    // The MAPPING_CHANGED event is queued on the event dispatch thread instead of
                    // being sent within this call; changedMappings is final so the runnable can
                    // read it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MappingModel model = new MappingModel((Mapping[])changedMappings.toArray(new Mapping[changedMappings.size()]));
                            getParent().getModelEventManager().dispatchModelEvent(ContextFilterPane.this, model, MappingModel.MAPPING_CHANGED);
                        }
                    });
                }
            }
        }

        // 3.インスタンスのすべてのコンテキストがフィルタでカバーされていない場合、
        // 追加情報ダイアログを表示する。
        if (contexts.size() > matchedContextSet.size()) {
            StringBuffer msg = new StringBuffer(
                MessageCreator.createMessage(
                    "mappingeditor.msgNotMatchedContextsFound"));
            msg.append("\n\n");
            ContextListImpl notMatchedContexts = new ContextListImpl();
            int counter = 0;
            int cnt = contexts.size();
            for (int i = 0; i < cnt; i++) {
                Context contextItem = contexts.get(i);
                if (!matchedContextSet.contains(contextItem)) {
                    notMatchedContexts.add(contextItem);
                    // The numbering counts only uncovered contexts, starting at 1.
                    msg.append("  " + (counter++ + 1) + " : ");
                    msg.append(contextItem.getId());
                    msg.append("\n");
                }
            }
            
            JComponent comp =
                MessageDialog.getMessageComponent(msg.toString());
            int retVal = JOptionPane.showConfirmDialog(
                getParent().getComponent(),
                comp,
                MessageCreator.createMessage("mappingeditor.titleNotMatchedContextsFound"),
                JOptionPane.YES_NO_OPTION);
            if (retVal == JOptionPane.YES_OPTION) {
                // フィルタ作成モードの設定
                XBRLFilterCreator filterCreator;
                String creationMode = System.getProperty("FILTER_CREATION_MODE");
                if( creationMode != null &&
                    creationMode.equalsIgnoreCase("contextId")) {
                	filterCreator = new ContextIdFilterCreator();
                	
                } else {
                	// Without the property override, an ID-based creator is used if any existing
                	// filter is a ContextIdFilter, so new filters follow the existing kind.
                	boolean isIdFilter = false;
                	int filterCount = filters.size();
                	for( int i = 0; i < filterCount; i++ ) {
                		if( filters.get(i) instanceof ContextIdFilter ) {
                			isIdFilter = true;
                			break;
                		}
                	}
                	if( isIdFilter ) {
                		filterCreator = new ContextIdFilterCreator();
                		
                	} else {
            			filterCreator = new ContextContentFilterCreator();
                	}
                }
                // The existing filters go to the creator, and the list is rebuilt only from its
                // result, so any old filter left out of the returned array is dropped.
                Filter[] oldFilters = new Filter[filters.size()];
                for( int i = 0; i < oldFilters.length; i++ ) {
                	oldFilters[i] = (Filter)filters.get(i);
                }
                Filter[] newFilters = filterCreator.createFilters(
                		instance, notMatchedContexts, oldFilters);
                filters.clear();
                for( int i = 0; i < newFilters.length; i++ ) {
                	filters.add(newFilters[i]);
                }
            }
        }
    }

    private void replaceFilter(
        Mapping mapping,
        Filter targetFilter,
        Filter newFilter,
        List results) {

        // Only type 0 mappings are handled; others are left untouched.
        if (mapping.getMappingType() != 0) {
            return;
        }
        SingleMapping singleMapping = (SingleMapping) mapping;
        replaceFilterInLocation(
            singleMapping,
            singleMapping.getMapLocation(mapDataInfoFlag),
            targetFilter,
            newFilter,
            results);
    }

    private void replaceFilterInLocation(
        Mapping mapping,
        SingleMapLocation mapLoc,
        Filter targetFilter,
        Filter newFilter,
        List results) {

        // A single location is matched by reference, not by equals.
        if (mapLoc instanceof SingleItemLocation) {
            SingleItemLocation loc = (SingleItemLocation) mapLoc;
            if (loc.getFilter() == targetFilter) {
                loc.setFilter(newFilter);
                // Each mapping is recorded once, even when several of its locations change.
                if (!results.contains(mapping)) {
                    results.add(mapping);
                }
            }
        } else if (mapLoc instanceof CompositeMapLocation) {
            CompositeMapLocation compLoc = (CompositeMapLocation) mapLoc;
            int cnt = compLoc.getChildCount();
            for (int i = 0; i < cnt; i++) {
                replaceFilterInLocation(
                    mapping,
                    compLoc.getChild(i),
                    targetFilter,
                    newFilter,
                    results);
            }
        }
    }

    /**
     * 指定された Instance インスタンスを内部的にキャッシュし、
     * フィルタモデルの対象に設定します。
     *
     * @param instance インスタンス
     */
    private void setInstance(Instance instance) {
         this.instance = instance;
         // The filter model's target follows the cached instance.
         this.filterModel.setTarget(instance);
    }
    /**
     * 現在の filterList でフィルタリスト表示を再構築する。
     */
    private void refreshFilterList() {
        // Hands the list to the panel, then stores it and fires FILTER_CHANGED.
        this.filterListPanel.setFilterList(this.filterList);
        applyFilterList();
    }

    /**
     * フィルタリストをアクティブな表情報にセットして
     * FILTER_CHANGED を発火する。
     */
    private void applyFilterList() {
        // mapDataInformation must already be set by applyRootMapping; the active FilterList is
        // cleared and refilled in filterList order.
        FilterList filters = mapDataInformation.getFilters();
        filters.clear();
        int size = this.filterList.size();
        for (int i = 0; i < size; i++) {
            filters.add((Filter) this.filterList.get(i));
        }
        // The same filters, as an array, become the payload of the FILTER_CHANGED event.
        Filter[] filterArray = (Filter[]) this.filterList.toArray(new Filter[this.filterList.size()]);
        this.filterModel.setFilters(filterArray);
        getParent().getModelEventManager().dispatchModelEvent(
            this, this.filterModel, FilterModel.FILTER_CHANGED);
    }

	/**
	 * このコンポーネントではプロパティをロードしません。
	 */
	public void loadProperties(int id, ConfigProperties properties) {

	}
	/**
	 * このコンポーネントではプロパティを保存しません。
	 */
	public void saveProperties(int id, ConfigProperties properties) {
	}

}
