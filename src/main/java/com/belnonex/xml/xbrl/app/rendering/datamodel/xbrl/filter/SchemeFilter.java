package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;

/**
 *  ContextValueFilter implementation that holds the scheme value of a context entity identifier.
 */
public class SchemeFilter extends ContextValueFilterBase{
    /**
     * Constructor.
     */
    public SchemeFilter(){
        super();
    }
    /**
     * Constructor, This class holds the specified scheme value
     * @param scheme The scheme value of the context entity.
     */
    public SchemeFilter(String scheme){
        super(scheme);
    }
    
    /**
     * Returns the scheme of this context.
     * @return the scheme value of the context.
     */
    public String getValueFromContext(Context context) {
        // Returns null when either the entity or its identifier is missing, so a null scheme can
        // mean either.
        ContextEntity entity = context.getEntity();
        if (entity == null){
            return null;
        }
        Identifier id = entity.getIdentifier();
        if (id == null){
            return null;
        }
        return id.getScheme();
    }

    /**
     * Returns the name of this filter, "scheme".
     * @return String "scheme"
     */
    public String getName(){
        // This fixed name identifies the filter category, so it should not change.
        return "scheme";
    }
    
    /**
     * Returns a scheme to filter.
     * @return scheme value to filter
     */
    public String getScheme() {
       return getValue();
    }

}
