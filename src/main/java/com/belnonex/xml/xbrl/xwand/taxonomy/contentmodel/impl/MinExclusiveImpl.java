/*
 * Facet for an exclusive lower bound that first tries the base simple type's own minExclusive
 * facet and otherwise falls back to the inherited value validation.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;

public final class MinExclusiveImpl extends MaxMinValueFacetImpl
                                    implements MinExclusive {
    private static final long serialVersionUID = -4497767556840750880L;

    public MinExclusiveImpl(XMLSchema schema) {
        super(schema);
    }

    public short getFacetType() {
        return Facet.FACET_TYPE_MIN_EXCLUSIVE;
    }

    protected final Object validateValue(String valuestr, DerivedTypeInt basetype) throws XBRLDataException {
        ValidationInfo baseinfo = basetype.getBaseSimpleTypeInfo();
        int basetypenode = baseinfo.getNode();
        if (basetypenode != -1) {
            // The corpus returns -1 when the base type carries no minExclusive facet; any other
            // int is passed on to validateValueForExclusive.
            int value = baseinfo.getSchemaCorpus().getMinExclusiveFacetOfSimpleType(basetypenode);
            if (value != -1) {
                Object ret = validateValueForExclusive(valuestr, basetype, value);
                // A null result from the exclusive check means it produced no value, so control
                // falls through to the general validation below, as it also does when the base has
                // no corpus node.
                if (ret != null) return ret;
            }
        }
        return super.validateValue(valuestr, basetype);
    }
}
