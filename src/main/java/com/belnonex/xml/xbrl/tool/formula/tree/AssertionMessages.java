/*
 * Wraps one FLResource, set once at construction, with a getter and no setter.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.formula.model.FLResource;

public class AssertionMessages
    {
    private FLResource resource;

    public AssertionMessages(FLResource resource)
        {
        this.resource = resource;
        }

    public FLResource getResource()
        {
        return resource;
        }
    }
