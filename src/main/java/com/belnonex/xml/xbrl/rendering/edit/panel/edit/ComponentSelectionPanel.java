/*
 * Offers the seven component implementations as choices in a titled selection panel used when
 * creating a component.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ParagraphImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table1DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;

import javax.swing.BorderFactory;

class ComponentSelectionPanel extends ObjectSelectionPanel {

    /**
     * Parallel to CLASSES: each label names the class at the same index. The chosen class is used
     * to look up an editor, so each class listed needs a registered editor, or creating that
     * component yields nothing.
     */
    private static String[] NAMES = {
        "Container",
        "Paragraph", 
        "List", 
        "Table1D",
        "Table2D",
        "FixedTable",
        "ComponentTable",
    };
    
    private static Class[] CLASSES = {
        ContainerImpl.class,
        ParagraphImpl.class,
        ListImpl.class,
        Table1DImpl.class,
        Table2DImpl.class,
        FixedTableImpl.class,
        ComponentTableImpl.class,
    };

    public ComponentSelectionPanel() {
        super(NAMES, CLASSES);
        setBorder(BorderFactory.createTitledBorder("Component"));
    }

}
