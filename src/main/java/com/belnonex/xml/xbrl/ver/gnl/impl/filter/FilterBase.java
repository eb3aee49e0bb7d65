/*
 * Base for generic link filters that reuse a relation-level filter. filter unwraps each generic
 * link model into its relation link model and runs the subclass's getFilter result over them. It
 * then maps the survivors back to their generic wrappers.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl.filter;

import com.belnonex.xml.xbrl.ver.gnl.GenericLinkFilter;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericLinkModelListImpl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkModelInt;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class FilterBase implements GenericLinkFilter, Serializable
{
    private static final long serialVersionUID = 4673683473180010216L;

    public GenericLinkModelList filter( GenericLinkModelList list, String startDocUri, String currentLinkbaseUri )
    {
        LinkModelListImpl linkModels = new LinkModelListImpl();
        // Keys are relation link models and values their generic wrappers. If two wrappers share
        // an equal relation model, the later one overwrites the earlier.
        Map map = new HashMap();
        int linkModelNum = list.size();
        for( int i = 0; i < linkModelNum; i++ ) {
            GenericLinkModel linkModel = list.get(i);
            RelationLinkModel relLinkModel = ((GenericLinkModelInt)linkModel).getRelationLinkModel();
            linkModels.add( relLinkModel );
            map.put( relLinkModel, linkModel );
        }

        LinkModelList linkModelsNew = getFilter().filter( linkModels, startDocUri, currentLinkbaseUri );
        // An identity check: when the relation filter returns the very list it was given, the
        // original generic list is returned without copying.
        if( linkModelsNew == linkModels )
            return list;

        GenericLinkModelListImpl listNew = new GenericLinkModelListImpl();
        int linkModelNumNew = linkModelsNew.size();
        for( int i = 0; i < linkModelNumNew; i++ ) {
            GenericLinkModel linkModel = (GenericLinkModel)map.get( linkModelsNew.get(i) );
            // Results with no wrapper in the map are dropped. The rest keep the order the relation
            // filter produced.
            if( linkModel != null )
                listNew.add( linkModel );
        }

        return listNew;
    }

    protected abstract RelationLinkFilter getFilter();
}
