/*
 * Builds the map location from parallel arrays of element declarations and values, on the first
 * getMapLocation call while the inherited location is still null, and stores it with
 * setMapLocation. One declaration gives a single location; any other count gives a composite with
 * one child per declaration. In aspect mode each child is an aspect location whose concept mapping
 * takes a fixed "{namespace}:name" value. Otherwise each child is an item location that carries
 * this model's filter and item attribute setting.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.DefaultCompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * MapLocationMapping編集において利用する，マッピング元・先資源モデル．
 */
public class XBRLMapLocationModel extends MapLocationModel {

    /**
     * Element declarations, read by index together with values, so values must be at least as long
     * as this array.
     */
    private ElementDecl[] decls;
    private Object[] values;
    private Filter filter;
    private ItemAttributeSetting itemAttributeSetting;
    /**
     * Chooses between aspect locations and item locations in createMapLocation.
     */
    private boolean aspectMode;

    public XBRLMapLocationModel(ElementDecl[] decls,
                                Object[] values,
                                Filter filter,
                                ItemAttributeSetting itemAttributeSetting,
                                boolean from,
                                boolean aspectMode) {
        // No location is passed in, so the first getMapLocation call builds one from the arrays.
        super(null, from);
        this.decls = decls;
        this.values = values;
        this.filter = filter;
        this.itemAttributeSetting = itemAttributeSetting;
        this.aspectMode = aspectMode;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public ItemAttributeSetting getItemAttributeSetting() {
        return itemAttributeSetting;
    }

    public void setItemAttributeSetting(ItemAttributeSetting setting) {
        itemAttributeSetting = setting;
    }

    /**
     * このモデルの値に基づいて生成された，MapLocationオブジェクトを返す．
     */
    @Override
    public SingleMapLocation getMapLocation() {
        SingleMapLocation mapLocation = super.getMapLocation();
        // The filter and item attribute setting are read at build time, so later setFilter or
        // setItemAttributeSetting calls reach only a location built after them.
        if (mapLocation == null) {
            if (decls.length == 1) {
                mapLocation = createMapLocation(decls[0], values[0]);
            } else {
                // An empty decls array also lands here and yields a composite with no children.
                DefaultCompositeMapLocation composite = new DefaultCompositeMapLocation();
                for (int i = 0, imax = decls.length; i < imax; i++) {
                    SingleMapLocation child = createMapLocation(decls[i], values[i]);
                    composite.addChild(child);
                }
                mapLocation = composite;
            }
            setMapLocation(mapLocation);
        }
        return mapLocation;
    }

    private SingleMapLocation createMapLocation(ElementDecl decl, Object val) {
    	SingleMapLocation l;
    	if (aspectMode) {
    		l = new AspectSingleItemLocation();
    		DefaultSingleMapping mapping = new DefaultSingleMapping();
    		// A declaration with namespace N and name Sales yields the fixed value "{N}:Sales".
    		mapping.setFromLocation(new FixedValueMapLocation("{" + decl.getNamespace() + "}:" + decl.getName()));
    		((AspectSingleItemLocation)l).setConceptMapping(mapping);
    	} else {
	        // The namespace comes from the owner schema's target namespace of the including
	        // schema, not from decl.getNamespace() as in aspect mode.
	        SingleItemLocation itemLocation = new SingleItemLocation(
	            decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
	            decl.getName(),
	            getFilter(),
	            getItemAttributeSetting()
	        );
	        // The declaration itself is attached to the location, in addition to its namespace and
	        // name.
	        itemLocation.setElementDecl(decl);
	        l = itemLocation;
    	}
        return l;
    }
}
