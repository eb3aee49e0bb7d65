/*
 * Abstract comparison info for two XBRL root objects. The five namespace and system-id maps go to
 * the ComparisonInfo superclass. This class keeps the two root objects, an ElementDeclComparator
 * holding element pairings, and a swapped flag. These four fields are final and set once in the
 * constructor, and their getters are final, so subclasses can read but not replace them. The class
 * is also a Model identified by TYPE, with event types for mapping configured and not configured.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public abstract class XBRLMappingInfoModel extends ComparisonInfo implements Model {

    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType XBRL_MAPPING_CONFIGURED = new ModelEventType();

    public static final ModelEventType XBRL_MAPPING_NOT_CONFIGURED = new ModelEventType();

    /**
     * Both roots are typed as Object, and this class does not check what kind of object it is
     * given.
     */
    private final Object firstXBRLRootObject;
    private final Object secondXBRLRootObject;
    /**
     * Stored by reference. Pairs registered on the comparator later, or a clear call, are
     * therefore visible through getElementDeclComparator.
     */
    private final ElementDeclComparator elementDeclComparator;
    private final boolean swapped;


    /**
     * コンストラクタ
     * @param firstXBRLRootObject firstXBRLRootObject
     * @param secondXBRLRootObject secondXBRLRootObject
     * @param firstToSecondNamespaceURIMap firstToSecondNamespaceURIMap
     * @param firstToSecondSystemIdMap firstToSecondSystemIdMap
     * @param firstUnmappedNamespaceURIMap firstUnmappedNamespaceURIMap
     * @param secondUnmappedNamespaceURIMap secondUnmappedNamespaceURIMap
     * @param autoGenNamespaceURIMap autoGenNamespaceURIMap
     * @param elementDeclComparator elementDeclComparator
     */
    public XBRLMappingInfoModel(Object firstXBRLRootObject, Object secondXBRLRootObject,
        URIMap firstToSecondNamespaceURIMap, SystemIdMap firstToSecondSystemIdMap,
        URIMap firstUnmappedNamespaceURIMap, URIMap secondUnmappedNamespaceURIMap,
        URIMap autoGenNamespaceURIMap,
        ElementDeclComparator elementDeclComparator) {
        // Delegates with swapped set to false.
        this(firstXBRLRootObject, secondXBRLRootObject,
            firstToSecondNamespaceURIMap, firstToSecondSystemIdMap,
            firstUnmappedNamespaceURIMap, secondUnmappedNamespaceURIMap, autoGenNamespaceURIMap,
            elementDeclComparator, false);
    }

    /**
     * コンストラクタ
     * @param firstXBRLRootObject firstXBRLRootObject
     * @param secondXBRLRootObject secondXBRLRootObject
     * @param firstToSecondNamespaceURIMap firstToSecondNamespaceURIMap
     * @param firstToSecondSystemIdMap firstToSecondSystemIdMap
     * @param firstUnmappedNamespaceURIMap firstUnmappedNamespaceURIMap
     * @param secondUnmappedNamespaceURIMap secondUnmappedNamespaceURIMap
     * @param autoGenNamespaceURIMap autoGenNamespaceURIMap
     * @param elementDeclComparator elementDeclComparator
     * @param swapped swapped
     */
    public XBRLMappingInfoModel(Object firstXBRLRootObject, Object secondXBRLRootObject,
        URIMap firstToSecondNamespaceURIMap, SystemIdMap firstToSecondSystemIdMap,
        URIMap firstUnmappedNamespaceURIMap, URIMap secondUnmappedNamespaceURIMap,
        URIMap autoGenNamespaceURIMap,
        ElementDeclComparator elementDeclComparator,
        boolean swapped) {
        // The five maps are passed to ComparisonInfo in the same order they have in this
        // constructor's parameters.
        super(firstToSecondNamespaceURIMap, firstToSecondSystemIdMap,
            firstUnmappedNamespaceURIMap, secondUnmappedNamespaceURIMap, autoGenNamespaceURIMap);
        this.firstXBRLRootObject = firstXBRLRootObject;
        this.secondXBRLRootObject = secondXBRLRootObject;
        this.elementDeclComparator = elementDeclComparator;
        this.swapped = swapped;
    }

    public final Object getFirstXBRLRootObject() {
        return firstXBRLRootObject;
    }

    public final Object getSecondXBRLRootObject() {
        return secondXBRLRootObject;
    }

    public final ElementDeclComparator getElementDeclComparator() {
        return elementDeclComparator;
    }

    /**
     * Reports the flag given at construction. This class does not itself exchange the first and
     * second objects when the flag is true.
     */
    public final boolean isSwapped() {
        return swapped;
    }

    /**
     * isModelTypeSupported(ModelType)
     */
    public boolean isModelTypeSupported(ModelType type) {
        // Support is decided by this class's TYPE alone.
        return TYPE.isModelTypeSupported(type);
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
