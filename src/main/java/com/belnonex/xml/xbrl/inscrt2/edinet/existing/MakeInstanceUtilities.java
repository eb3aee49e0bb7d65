/*
 * Copies numeric facts from an existing instance into a new instance. setInstance first decides
 * whether any copying happens. getNumeritAndElementList then collects the numeric items that have
 * an element declaration in the taxonomy set, their declarations in a parallel list, and their
 * footnote resource links keyed by element name plus id. addNumeric creates each copy in the
 * target instance and links it to the target's context with the same id and to the target's first
 * unit. It calls makeFootnote to rebuild the footnotes, sharing one XLinkDecl per role across
 * those calls.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.existing;

import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;

public class MakeInstanceUtilities {
    /**
     * arr and arr2 must be parallel, as getNumeritAndElementList builds them: the item at index i
     * is created from the declaration at index i. map holds footnote link models keyed by name
     * plus id.
     */
    public static void addNumeric(Instance instance, ArrayList arr, ArrayList arr2, HashMap map){
        // Kept for the whole call so that makeFootnote creates one XLinkDecl per role in the
        // target instance and reuses it for later items.
        HashMap labelDeclMap = new HashMap();
        HashMap contextMap = new HashMap();
        ContextList contextList = instance.getContexts();
        for(int i = 0; i < contextList.size(); i++){
            Context context = contextList.get(i);
            contextMap.put(context.getId(), context);
        }

        
        // Every copied item gets this first unit, so the target instance needs at least one unit.
        Unit unit = instance.getUnits().get(0);

        for(int i = 0; i < arr.size(); i++){
            NumericItem item = (NumericItem)arr.get(i);
            Context context = item.getContext();

            // instanceに存在するコンテキストの項目のみ追加
            if(contextMap.containsKey(context.getId())){
                NumericItem newItem = instance
                    .createNumericItem((ElementDecl)arr2.get(i));
                
                instance.addChild(newItem);

                // Footnotes are copied only for items with an id whose name-plus-id key has
                // resource links. The id is set first because the footnote key is built from it.
                if(map.containsKey(item.getName() + item.getId())
                   && item.getId() != null){
                    newItem.setId(item.getId());
                    makeFootnote(instance, newItem, map, labelDeclMap);
                }

                Context newContext = instance.createContext();
                newContext.setId(context.getId());
                ContextEntity contextEntity
                = instance.createContextEntity();
                Identifier identifier
                = instance.createIdentifier();
                identifier.setValue(context.getEntity().getIdentifier().getValue());
                identifier.setScheme(context.getEntity().getIdentifier().getScheme());
                contextEntity.setIdentifier(identifier);

                newItem.setSpecifiedValue(item.getSpecifiedValue());
                // The item is linked to the target instance's own context object with that id, not
                // to the source context.
                newItem.setContext((Context)contextMap.get(newContext.getId()));
                newItem.setUnit(unit);
                // A nil value makes the shared declaration nillable; decimals are copied only for
                // non-nil values.
                if(item.isNil()){
                    ((ElementDecl)arr2.get(i)).setNillable(true);
                    newItem.setNil(true);
                }
                else{
                    newItem.setDecimals(item.getDecimals());
                }
            }             
        }
    }
    // ElementDeclが見つかったNumericItemとそのElementDeclをリストに格納し、
    // resourceLinkが存在するならばmapに登録する。
    // mapはkeyが要素名＋IDであり、値はresourceLinkModelのListである。
    public static void getNumeritAndElementList(TaxonomySet set
                                                , InstanceElementList list
                                                , ArrayList retNumList
                                                , ArrayList retElementList
                                                , HashMap retMap){

        // Fills three output collections. retNumList and retElementList grow together, so index i
        // pairs an item with its declaration, and addNumeric depends on that. Items that are not
        // numeric are ignored.
        ElementDecl elementDecl;

        for(int i = 0; i < list.size(); i++){
            InstanceElement element = list.get(i);
            if(element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
                NumericItem item = (NumericItem)element;
                elementDecl = MakeLinkUtilities.getElementDecl
                    (set, item.getName(), false);
                if(elementDecl == null){
                    // The declaration is looked up with flag false first, and again with true only
                    // when that finds nothing.
                    elementDecl = MakeLinkUtilities.getElementDecl
                        (set, item.getName(), true);
                }

                if(elementDecl != null){
                    retNumList.add(item);
                    retElementList.add(elementDecl);
                }

                // Resource links are gathered even for items that have no declaration, so retMap
                // can hold keys for items that are never copied.
                LinkModelList tmp
                    = item.getResourceLinkModels( (short) 6
                                                  ,ResourceLink.FILTER_RESOLVING_AND_ORDERING
                                                  , null
                                                  , null);

                if(tmp.size() > 0){
                    retMap.put(item.getName() + item.getId(), tmp);
                }
            }
        }
    }

    //instanceにfootnoteを作成し、itemにリンクする。
    public static void makeFootnote(Instance instance
                                    , NumericItem item, HashMap refMap, HashMap labelDeclMap){
        // refMap must contain the item's name-plus-id key; addNumeric checks this before calling.
        ResourceLinkModel resourceLinkModel = null;

        LinkModelList mainList = (LinkModelList)
            refMap.get(item.getName() + item.getId());
        
        for(int j = 0; j < mainList.size(); j++){
            resourceLinkModel
                = (ResourceLinkModel)mainList.get(j);
            Footnote footnote =
                (Footnote)resourceLinkModel.getResource();
            
            String arcRole
                = resourceLinkModel.getLinkInformation().getArc().getArcrole();
            String toRole
                = resourceLinkModel.getLinkInformation().getDestLocator().getRole();
            XLinkDecl xlinkDecl
                = resourceLinkModel.getLinkInformation().getOwnerXLinkDecl();
            
            XLinkDecl tmpDecl = null;
            
            // A link role seen before reuses its XLinkDecl. Otherwise a new one is added to the
            // instance, copying the source decl's id and role.
            if(labelDeclMap.containsKey(xlinkDecl.getRole())){
                tmpDecl = (XLinkDecl)labelDeclMap.get(xlinkDecl.getRole());
            }
            else{
                tmpDecl = instance.createXLinkDecl();
                instance.addXLinkDecl(tmpDecl);
                tmpDecl.setId(xlinkDecl.getId());
                tmpDecl.setRole(xlinkDecl.getRole());
                labelDeclMap.put(tmpDecl.getRole(),tmpDecl);
            }

            Footnote newFootnote = instance.createFootnote();
            newFootnote.setLanguage(footnote.getLanguage());
            newFootnote.setFootnoteElementsAsString
                (footnote.getFootnoteElementsAsString()); 

            // Each copied footnote is attached with the source arcrole and destination role, and
            // the original arc order is copied after it.
            LinkModel linkModel = item.addResource
                ((short) 6, newFootnote,tmpDecl
                 , arcRole, toRole);
            linkModel.getLinkInformation().getArc().setOrder
                (resourceLinkModel.getLinkInformation().getArc().getOrder());
        }
    }
    public static void setInstance(TaxonomySet set
                                   , Instance ins
                                   , ExistingInformationModel expModel
                                   , InformationModel model){
        // Unless convertFlag is set, copying needs modifyExistingFlag plus the same report flags,
        // report type and category; otherwise nothing is copied.
        if(!expModel.isConvertFlag()){
            if(!expModel.isModifyExistingFlag()
               || expModel.isSameReport(model) == false){
                return;
            }
            else if(expModel.isSameReportType() == false){
                return;
            }
            else if(expModel.isSameCategory() == false){
                return;
            }
        }
        
        InstanceElementList list = expModel.getInstance().getChildren();
        // The child count is only used as the initial capacity of the two parallel lists.
        int count = list.size();	
        
        ArrayList retNumList = new ArrayList(count);
        ArrayList retElementList = new ArrayList(count);
        HashMap retMap = new HashMap();

        getNumeritAndElementList(set, list, retNumList, retElementList, retMap);
        addNumeric(ins, retNumList, retElementList, retMap);
    }
}
