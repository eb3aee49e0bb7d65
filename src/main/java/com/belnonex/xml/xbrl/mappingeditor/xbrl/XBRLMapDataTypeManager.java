/*
 * Provides the "xbrl" map data type to the mapping editor. It creates an XBRLPane as the main data
 * pane and three supporting editor panes, and it supplies renderers for item, tuple and aspect
 * locations. It also decides whether a single location relates to an existing mapping. To do so it
 * flattens composite locations into leaves on both sides and compares their item locations
 * pairwise by namespace, element name and condition.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mappingeditor.MapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.SingleItemLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.TupleMapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect.AspectSingleItemLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.ContextFilterPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.ItemAttributeSettingPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.MappingEditorDTSEditorPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.XBRLPane;

import java.util.ArrayList;
import java.util.List;

public class XBRLMapDataTypeManager implements MapDataTypeManager {

	public static final String ID = "xbrl";
	public static final String NAME = "XBRL";

	/**
	 * One renderer array is created per manager, and the getter returns it directly rather than a
	 * copy.
	 */
	private MapLocationRenderer[] locationRenderers =
		new MapLocationRenderer[] {
			new SingleItemLocationRenderer(),
			new TupleMapLocationRenderer(),
			new AspectSingleItemLocationRenderer(),
			};

	/**
	 * Scratch lists that calls reuse; they are shared state, so isRelatedMapLocations fills and
	 * reads them only while holding this object's lock.
	 */
	private List locationList = new ArrayList(2);
	private List mappingLocationList = new ArrayList(2);

	public MapDataPane createMapDataPane(boolean readOnly) {
		return new XBRLPane(this, readOnly);
	}

	public String getId() {
		return ID;
	}

	public String getName() {
		return NAME;
	}

	/**
	 * 他のEditorPaneたちを生成します
	 */
	public EditorPane[] createOtherPanes(boolean readOnly) {
		// Panes come back in a fixed order: taxonomy set editor, context filter, item attributes;
		// the first one does not take the readOnly flag.
		EditorPane taxonomySetEditorPane =
			new MappingEditorDTSEditorPane();
		EditorPane contextrPane =
			new ContextFilterPane(readOnly);
		EditorPane itemPane =
			new ItemAttributeSettingPane(readOnly);
		return new EditorPane[] { taxonomySetEditorPane, contextrPane, itemPane };
	}

	public boolean isRelatedMapLocations(
		SingleMapLocation location0,
		Mapping mapping,
		boolean transValue) {
		// only single mappings (type 0) are compared
		if (mapping.getMappingType() != Mapping.TYPE_SINGLE) {
			return false;
		}
		SingleMapping singleMapping = (SingleMapping)mapping;
		synchronized (this) {
			// Cleared first because the lists still hold the leaves from the previous call.
			locationList.clear();
			mappingLocationList.clear();
			flattenLocations(location0, locationList);
			flattenLocations(singleMapping.getMapLocation(transValue), mappingLocationList);
			// Compares every item leaf of location0 with every item leaf of the mapping side,
			// returning on the first match; leaves that are not SingleItemLocation are never
			// matched.
			for (int i = 0, size = locationList.size(); i < size; ++i) {
				SingleMapLocation location = (SingleMapLocation)locationList.get(i);
				if (location instanceof SingleItemLocation) {
					SingleItemLocation itemLoc = (SingleItemLocation)location;
					for (int j = 0, size2 = mappingLocationList.size(); j < size2; ++j) {
						SingleMapLocation locat = (SingleMapLocation)mappingLocationList.get(j);
						if (locat instanceof SingleItemLocation) {
							SingleItemLocation itemLoc2 = (SingleItemLocation)locat;
							if (isSameItemLocation(itemLoc, itemLoc2)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Two item locations are the same when the namespace URI, element name and condition are each
	 * equal by equals.
	 */
	private boolean isSameItemLocation(
		SingleItemLocation newLoc,
		SingleItemLocation prevLoc) {
		if (newLoc.getElementNamespaceURI().equals(prevLoc.getElementNamespaceURI()) == false) {
			return false;
		}
		if (newLoc.getElementName().equals(prevLoc.getElementName()) == false) {
			return false;
		}
		if (newLoc.getCondition().equals(prevLoc.getCondition()) == false) {
			return false;
		}
		return true;
	}

	public MapLocationRenderer[] getMapLocationRenderers() {
		return this.locationRenderers;
	}

	/**
	 * Depth-first walk that appends the non-composite leaves in child order; a composite with no
	 * children adds nothing.
	 */
	private void flattenLocations(SingleMapLocation loc, List list) {
		if (loc instanceof CompositeMapLocation) {
			CompositeMapLocation comp = (CompositeMapLocation)loc;
			int size = comp.getChildCount();
			for (int i = 0; i < size; ++i) {
				flattenLocations(comp.getChild(i), list);
			}
		} else {
			list.add(loc);
		}
	}

}
