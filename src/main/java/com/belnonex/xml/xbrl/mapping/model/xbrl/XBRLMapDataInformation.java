package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.filter.DefaultFilterList;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Map data information for XBRL sources and targets. Every list field starts as an empty list
 * rather than null, so the getters return non-null values until a setter is given null.
 */
public class XBRLMapDataInformation implements MapDataInformation {
    /** Identifier of this map data information type */
    public static final String ID = "xbrl";

    /**
     * Null means no namespace check: isAcceptable then accepts any XBRL accessor whose primary
     * schema can be read.
     */
    private String                     taxonomyNamespaceURI = null;
    private FilterList                 filters = new DefaultFilterList();         
    private ItemAttributeSettingList   itemAttributeSettings  = new DefaultItemAttributeSettingList();
    private AspectSingleItemLocation   defaultAspectInformation;
    /**
     * Holds AspectSingleItemLocation objects. getAspectInformationsById casts each element, so any
     * other type causes a ClassCastException there.
     */
    private List                       aspectInformationList = new ArrayList();
    private AspectAttributesList       dimensionAttributes = new DefautAspectAttributesList();
    private AspectAttributesList       conceptAttributes = new DefautAspectAttributesList();
    private AspectAttributesList       unitAttributes = new DefautAspectAttributesList();
    private AspectAttributesList       otherAttributes = new DefautAspectAttributesList();

    /**
     * Returns identifier of this map data information.
     * @return String     Identifier
     */
    public String getId() {
        return ID;
    }

    /**
     * Returns filters
     * @return FilterList Filters
     */
    public FilterList getFilters() {
        return this.filters;
    }

    /**
     * Returns list of item attributes
     * @return ItemAttributeSetting list
     */
    public ItemAttributeSettingList getItemAttributeSettings() {
        return this.itemAttributeSettings;
    }

    /**
     * Returns namespace URI of taxonomy
     * @return String Namespace URI
     */
    public String getTaxonomyNamespaceURI() {
        return this.taxonomyNamespaceURI;
    }
    
    /**
     * Set namespace URI of taxonomy
     * @param taxonomyNamespaceURI String Namespace URI
     */
    public void setTaxonomyNamespaceURI(String taxonomyNamespaceURI) {
        this.taxonomyNamespaceURI = taxonomyNamespaceURI;

        return;
    }
    
    /**
     * Returns if this map data information is acceptable for specified map value accessor
     * @param mapValueAccessor  MapValueAccessor
     * @return boolean          If true is acceptable
     */
    public boolean isAcceptable(MapValueAccessor mapValueAccessor) {
        // Only an XBRL accessor can supply the instance and taxonomy read below.
        if(! (mapValueAccessor instanceof XBRLMapValueAccessor)) {
            return false;
        }else {
            XBRLMapValueAccessor xbrlAccessor = (XBRLMapValueAccessor)mapValueAccessor;

            try {
                // The first primary schema is read before the namespace check. An accessor without
                // a readable instance or primary schema is therefore rejected even when no
                // namespace is set.
                XMLSchema schema = (XMLSchema)xbrlAccessor.getInstance().getTaxonomySet().getPrimarySchemas().get(0);
                if(taxonomyNamespaceURI == null) {
                    return true;
                }else {
                    return (taxonomyNamespaceURI.equals(schema.getTargetNamespaceOfIncludingSchema()));
                }
            }catch(Exception e) {
                return false;
            }
        }
    }

    /**
     * Returns default aspect mapping information
     * @return AspectSingleItemLocation
     */
    public AspectSingleItemLocation getDefaultAspectInformation() {
        return defaultAspectInformation;
    }

    /**
     * Sets default aspect mapping information
     * @param information AspectSingleItemLocation
     */
    public void setDefaultAspectInformation(AspectSingleItemLocation information) {
        this.defaultAspectInformation = information;

        return;
    }
    
    /**
     * Returns a list of AspectSingleItemLocation objects
     * @return List List of AspectSingleItemLocation objects
     */
    public List getAspectInformations() {
        return this.aspectInformationList;
    }

    /**
     * Add an AspectInformation
     * @param information AspectSingleItemLocation
     */
    public void addAspectInformation(AspectSingleItemLocation information) {
        this.aspectInformationList.add(information);

        return;
    }
    
    /**
     * Returns AspectSingleItemLocation with the specified id
     * @return AspectSingleItemLocation
     */
    public AspectSingleItemLocation getAspectInformationsById(String id) {
        // A null id never matches, not even an entry whose own id is null.
        if(id == null) {
            return null;
        }
        AspectSingleItemLocation information = null;
        int size = this.aspectInformationList.size();
        // The first entry with an equal id wins; later duplicates are never returned.
        for(int i = 0; i < size; i++) {
            AspectSingleItemLocation candidate = (AspectSingleItemLocation)aspectInformationList.get(i);
            if(id.equals(candidate.getId())) {
                information = candidate;
                break;
            }
        }
        
        return information;
    }

    /**
     * Returns dimension attribute mapping information
     * @return AspectAttributesList Dimension attribute mapping information
     */
    public AspectAttributesList getDimensionAttributes() {
        return this.dimensionAttributes;
    }
    /**
     * Set dimension attribute mapping information
     * @param dimensionAttributes Dimension attribute mapping information
     */
    public void setDimensionAttributes(AspectAttributesList dimensionAttributes) {
        // The list is stored as given, not copied. A null is kept and later returned by the
        // getter.
        this.dimensionAttributes = dimensionAttributes;
        
        return;
    }

    /**
     * Returns concept attribute mapping information
     * @return AspectAttributesList Concept attribute mapping information
     */
    public AspectAttributesList getConceptAttributes() {
        return this.conceptAttributes;
    }
    /**
     * Set concept attribute mapping information
     * @param conceptAttributes Concept attribute mapping information
     */
    public void setConceptAttributes(AspectAttributesList conceptAttributes) {
        this.conceptAttributes = conceptAttributes;
        
        return;
    }

    /**
     * Returns unit attribute mapping information
     * @return AspectAttributesList Unit attribute mapping information
     */
    public AspectAttributesList getUnitAttributes() {
        return this.unitAttributes;
    }
    /**
     * Set unit attribute mapping information
     * @param unitAttributes Unit attribute mapping information
     */
    public void setUnitAttributes(AspectAttributesList unitAttributes) {
        this.unitAttributes = unitAttributes;
        
        return;
    }

    /**
     * Returns other attribute mapping information
     * ~ mapping tableのotherに指定された値
     * @return AspectAttributesList Other attribute mapping information
     */
    public AspectAttributesList getOtherAttributes() {
        return this.otherAttributes;
    }
    /**
     * Set other attribute mapping information
     * @param otherAttributes Other attribute mapping information
     */
    public void setOtherAttributes(AspectAttributesList otherAttributes) {
        this.otherAttributes = otherAttributes;
        
        return;
    }
}
