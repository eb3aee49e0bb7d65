/*
 * Holds a list of lines, each a header and a value that may be dynamic or static, and acts as a
 * static list once every part is static. Lines are added in pairs, so the header and value lists
 * keep the same length. resolve builds a new list from the resolved parts; isStaticElement and
 * convertToStaticElement recompute the static flag before answering, while getText and update read
 * the parts as static elements.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticList;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticElementBase;

import java.util.ArrayList;
import java.util.List;

/**
 * DynamicListImpl.
 *
 */
public class DynamicListImpl extends StaticElementBase implements StaticList {

    private int type;

    private List headerList;

    private List valueList;

    /**
     * Cached staticness: addLine keeps it in step as lines are added, and updateIsStatic
     * recomputes it from scratch, also taking dynamic user attributes into account.
     */
    private boolean isStatic = true;

    /**
     * constructor
     */
    public DynamicListImpl(int type) {
        this.type = type;
        headerList = new ArrayList(5);
        valueList = new ArrayList(5);
    }

    public int getLineCount() {
        return valueList.size();
    }

    public int getType() {
        return this.type;
    }

    public StaticElement getHeader(int index) {
        // The stored element is cast, so a header that is not a StaticElement throws
        // ClassCastException; check staticness before reading parts this way.
        return (StaticElement)headerList.get(index);
    }

    public StaticElement getValue(int index) {
        return (StaticElement)valueList.get(index);
    }

    public DynamicElement getDynamicHeader(int index) {
        return (DynamicElement)headerList.get(index);
    }

    public DynamicElement getDynamicValue(int index) {
        return (DynamicElement)valueList.get(index);
    }

    public String getText() {
        StringBuffer sb = new StringBuffer();

        // Null headers or values add nothing; for two lines whose parts have the texts "A","1" and
        // null,"2" the result is "A12".
        for(int i=0, n=getLineCount(); i<n; i++) {
            StaticElement header = getHeader(i);
            if(header != null) {
                sb.append(header.getText());
            }
            StaticElement value = getValue(i);
            if(value != null) {
                sb.append(value.getText());
            }
        }

        return sb.toString();
    }

    public void addLine(DynamicElement header, DynamicElement value) {
        headerList.add(header);
        valueList.add(value);

        if(header != null) {
            // A null part leaves the flag unchanged; once false it stays false until
            // updateIsStatic recomputes it.
            isStatic = isStatic && header.isStaticElement();
        }
        if(value != null) {
            isStatic = isStatic && value.isStaticElement();
        }
    }

    public void update() {
        if(!isStatic) {
            // should not be updated if not static yet
            return;
        }

        for(int i=0, n=getLineCount() ; i<n ; i++) {
            StaticElement header = getHeader(i);
            if(header != null) {
                header.update();
            }
            StaticElement value = getValue(i);
            if(value != null) {
                value.update();
            }
        }
    }

    private void updateIsStatic() {
        // Dynamic user attributes make the whole list non-static whatever its lines hold;
        // otherwise the first non-static header or value ends the scan.
        if(getDynamicUserAttrs() != null) {
            isStatic = false;
            return;
        }

        isStatic = true;
        for(int i=0, n=getLineCount() ; i<n ; i++) {
            DynamicElement dynamicHeader = getDynamicHeader(i);
            if(dynamicHeader != null) {
                if(!dynamicHeader.isStaticElement()) {
                    isStatic = false;
                    break;
                }
            }
            DynamicElement dynamicValue = getDynamicValue(i);
            if(dynamicValue != null) {
                if(!dynamicValue.isStaticElement()) {
                    isStatic = false;
                    break;
                }
            }
        }
    }

    public StaticElement convertToStaticElement() throws ConvertException {
        updateIsStatic();
        if(isStatic) {
            // this list itself is returned if all child elements are static
            return this;
        }
        throw new ConvertException("Failed to convert");
    }

    public boolean isStaticElement() {
        updateIsStatic();
        return this.isStatic;
    }

    public DynamicElement resolve(DocumentContext docContext
                            , CategorizedFilter filter
                            , FormatterManager formatterManager) {
        // The new list keeps this list's type and gets its user attributes resolved from this one.
        DynamicListImpl result = new DynamicListImpl(type);
        result.copyResolvedUserAttributes(this, docContext, filter, formatterManager);

        // resolves header and value at the same time
        for(int i=0, n=this.getLineCount() ; i<n ; i++) {
            // Null parts stay null, so each line keeps its position and its header-value pairing.
            DynamicElement header = getDynamicHeader(i);
            if(header != null) {
                header = header.resolve(docContext, filter, formatterManager);
            }

            DynamicElement value = getDynamicValue(i);
            if(value != null) {
                value = value.resolve(docContext, filter, formatterManager);
            }

            result.addLine(header, value);
        }
        return result;
    }
}
