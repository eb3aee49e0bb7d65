/*
 * Exposes the id, name and styleId attributes of a rendering object as named string properties for
 * a property editor. The constructor registers one single-property model per attribute with the
 * base class, and isSupportedObject admits only BaseAttrsImpl instances. Each nested model reads
 * through the BaseAttrs interface and writes through BaseAttrsImpl. Null or whitespace-only input
 * becomes null, so clearing a field removes the attribute.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.BaseAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.BaseAttrsImpl;

public class BaseAttrModel extends RenderingComponentPropertyModelBase {

    /**
     * Registers the three attribute models in the order id, name, styleId.
     */
    public BaseAttrModel() {
        addSinglePropertyModel(new IdModel());
        addSinglePropertyModel(new NameModel());
        addSinglePropertyModel(new StyleIdModel());
    }

    @Override
    public boolean isSupportedObject(Object obj) {
        return obj instanceof BaseAttrsImpl;
    }

    private static class StyleIdModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "styleId";
        }

        @Override
        public Object getValue(Object obj) {
            // The cast has no instanceof check, so any argument that is not a BaseAttrs throws
            // ClassCastException; callers must pass an object accepted by isSupportedObject.
            BaseAttrs attrs = ((BaseAttrs) obj);
            return attrs.getStyleID();
        }

        @Override
        public void setValue(Object obj, String property) {
            // Objects that are not BaseAttrsImpl are ignored silently, leaving nothing changed.
            if (obj instanceof BaseAttrsImpl) {
                BaseAttrsImpl attrs = (BaseAttrsImpl) obj;
                // Only blank input is normalized; other text is stored untrimmed, so " main " is
                // kept as " main ".
                if (property == null || property.trim().length() == 0) {
                    attrs.setStyleID(null);
                }
                else {
                    attrs.setStyleID(property);
                }
            }
        }
        
    }
    
    private static class NameModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "name";
        }

        @Override
        public Object getValue(Object obj) {
            // Same unchecked cast as the styleId getter.
            BaseAttrs attrs = ((BaseAttrs) obj);
            return attrs.getName();
        }

        @Override
        public void setValue(Object obj, String property) {
            if (obj instanceof BaseAttrsImpl) {
                BaseAttrsImpl attrs = (BaseAttrsImpl) obj;
                // Same blank-to-null rule as styleId.
                if (property == null || property.trim().length() == 0) {
                    attrs.setName(null);
                }
                else {
                    attrs.setName(property);
                }
            }
        }
        
    }
    
    private static class IdModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "id";
        }

        @Override
        public Object getValue(Object obj) {
            BaseAttrs attrs = ((BaseAttrs) obj);
            return attrs.getID();
        }

        @Override
        public void setValue(Object obj, String property) {
            if (obj instanceof BaseAttrsImpl) {
                BaseAttrsImpl attrs = (BaseAttrsImpl) obj;
                // Same blank-to-null rule as styleId.
                if (property == null || property.trim().length() == 0) {
                    attrs.setID(null);
                }
                else {
                    attrs.setID(property);
                }
            }
        }
        
    }
}
