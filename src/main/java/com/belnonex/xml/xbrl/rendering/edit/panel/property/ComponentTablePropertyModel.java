/*
 * Exposes a component table's direction as a "direction" property whose text values are
 * "horizontal" and "vertical". The single nested model converts between these words and the
 * numeric direction stored on ComponentTableImpl.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentTableImpl;

public class ComponentTablePropertyModel extends RenderingResourcePropertyModel {
    
    public ComponentTablePropertyModel() {
        addSinglePropertyModel(new DirectionModel());
    }

    @Override
    public boolean isSupportedObject(Object obj) {
        return obj instanceof ComponentTableImpl;
    }
    
    private static class DirectionModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "direction";
        }

        @Override
        public Object getValue(Object obj) {
            // Any stored value other than DIRECTION_HORIZONTAL reads as "vertical".
            ComponentTable tableAxis = (ComponentTable) obj;
            // 1 = horizontal, 0 = vertical
            return tableAxis.getDirection() == ComponentTable.DIRECTION_HORIZONTAL ? "horizontal" : "vertical";
        }

        @Override
        public void setValue(Object obj, String value) {
            ComponentTableImpl tableAxis = (ComponentTableImpl) obj;
            // The match is exact and case-sensitive, so null, "Horizontal" or any other text
            // writes 0.
            if ("horizontal".equals(value)) {
                tableAxis.setDirection(1);
            }
            else {
                tableAxis.setDirection(0);
            }
        }
        
    }
}
