/*
 * Offers the five axis implementations as choices in a titled selection panel.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.IsolatedConceptAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TupleAxisImpl;

import javax.swing.BorderFactory;

public class AxisSelectionPanel extends ObjectSelectionPanel {

    /**
     * Labels and classes are parallel arrays: the label at each index names the class at the same
     * index in CLASSES. Both must keep the same order and length when an axis kind is added.
     */
    private static String[] NAMES = {
        "Relation Link Axis",
        "Context Axis",
        "Tuple Axis",
        "Isolated Concept Axis",
        "Dimension Axis"
    };

    private static Class[] CLASSES = {
        RelationshipAxisImpl.class,
        ContextAxisImpl.class,
        TupleAxisImpl.class,
        IsolatedConceptAxisImpl.class,
        DimensionAxisImpl.class,
    };

    public AxisSelectionPanel() {
        super(NAMES, CLASSES);
        setBorder(BorderFactory.createTitledBorder("Axis"));
    }

}
