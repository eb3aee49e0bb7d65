/*
 * Dimension component that selects items or contexts whose entity identifier has a given value and
 * scheme. The anonymous filter and the inner Header both read the outer fields when called, so
 * setName, setIdentifier, setScheme and setNameForLanguage change later filtering and headers of
 * the same instance. With skipFilterEvaluation set, the filter accepts everything and
 * updateTargetItemInfo registers null instead of the filter for the category.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.HashMap;
import java.util.Map;

/**
 *DimensionComponent for dei entity identifier.
 * 
 * 
 */
public class IdentifierDimensionComponent implements DimensionComponent
{
    String categoryName;
    String name;
    String identifier;
    String scheme;
    NamedFilter filter;
    Header header;
    Map langHeaderMap;
    boolean skipFilterEvaluation = false;

    public IdentifierDimensionComponent(String categoryName, String name, String identifier, String scheme)
    {
        this.categoryName = categoryName;
        this.name = name;
        this.identifier = identifier;
        this.scheme = scheme;
        header = new Header();
        // When no name is given, the identifier value becomes the display name.
        if(name == null)                    // name is header title.
        {
            this.name = identifier;
        }
        filter = new NamedFilter()
        {
            public String getName() { return IdentifierDimensionComponent.this.getName();}
            public boolean accept(Object linkObjectA, Object linkObjectB)
            {
                if(skipFilterEvaluation) return true;
                Object target = linkObjectA;
                if(target instanceof Item) target = ((Item)target).getContext();
                if(target instanceof Context)
                {
                    Context context = (Context)target;
                    if(context.getEntity() == null) return false;
                    Identifier id = context.getEntity().getIdentifier();
                    // Both value and scheme must match; an entity without an identifier is
                    // rejected.
                    return id != null && IdentifierDimensionComponent.this.identifier.equals(id.getValue()) && IdentifierDimensionComponent.this.scheme.equals(id.getScheme());
                }
                else
                {
                    return false;
                }
            }
        };
    }
    
    /**
     * @return true filter during item selection is always filtered in. The Filter does not compare match Context objects in any case when this property is true
     */
    public boolean isSkipFilterEvaluation(){
        return skipFilterEvaluation;
    }
    
    /**
     * @param flag set true filter always returns true
     */
    public void setSkipFilterEvaluation(boolean flag){
        skipFilterEvaluation = flag;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public Object getObjectForEquality(){
        return getHeaderObject();
    }

    public String getNameForLanguage(String language)
    {
        return header.getHeaderForLanguage(language);
    }

    /**
     * The language map is created lazily, so until the first call every language lookup returns
     * null rather than the default name.
     */
    public void setNameForLanguage(String language, String name)
    {
        if(langHeaderMap == null) langHeaderMap = new HashMap(2);
        langHeaderMap.put(language,name);
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public String getScheme()
    {
        return scheme;
    }

    public void setScheme(String scheme)
    {
        this.scheme = scheme;
    }

    /**
     * The header object, not the name, decides equality: two components with the same identifier
     * and scheme are equal here even when their names differ.
     */
    public Object getHeaderObject()
    {
        return header;
    }

    /**
     * This is null only when both name and identifier were null at construction, or when setName
     * was given null.
     */
    public Comparable getComparableObject()
    {
        return name;
    }

    public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
    {
        if(skipFilterEvaluation)
            targetItemInfo.getContextFilter().put(categoryName,null);
        else
            targetItemInfo.getContextFilter().put(categoryName,filter);
    }

    public boolean isAbstract()
    {
        return false;
    }

    private class Header implements MultipleLanguageHeader
    {
        public String getDefaultHeader()
        {
            return name;
        }

        /**
         * Returns null for a language without its own header; it does not fall back to
         * getDefaultHeader.
         */
        public String getHeaderForLanguage(String language)
        {
            if(langHeaderMap == null) return null;
            return (String)langHeaderMap.get(language);
        }

        public String toString(){return name;}
        
        public String getIdentifier()
        {
            return identifier;
        }

        public String getScheme()
        {
            return scheme;
        }

        /**
         * Sum of the identifier and scheme hashes, with null parts counting as zero, consistent
         * with equals.
         */
        public int hashCode()
        {
            int hc = 0;
            if(identifier != null) hc += identifier.hashCode();
            if(scheme != null) hc += scheme.hashCode();
            return hc;
        }

        public boolean equals(Object obj)
        {
            // Matches any Header, including one owned by another component, and treats two nulls
            // as equal.
            if(obj instanceof Header)
            {
                Header h = (Header)obj;
                String hid = h.getIdentifier();
                String shc = h.getScheme();
                if((identifier == hid || (identifier != null && identifier.equals(hid)))
                    && (scheme == shc || (scheme != null && scheme.equals(shc))))
                {
                    return true;
                }
            }
            return false;
        }
    }
}
