/*
 * Builds, on each getIterator call, a flat list of XBRLReferencePart objects, one for each part of
 * each reference resource found in links of type 5 of a taxonomy set. update picks the source by
 * the resolved flag. When it is false, the raw XLink declarations of schemas and of type-5
 * linkbases are used; when it is true, the resolved resource link is read per anchor. addParts
 * turns each link model it finds into part entries. The class does not implement Iterable, so it
 * is used only through getIterator.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 参照リソース部品のリストを生成します。
 */
public class ReferncePartListIteratorFactory{
	
	private TaxonomySet taxonomySet;
	private boolean resolved;
	
	public ReferncePartListIteratorFactory(TaxonomySet taxonomySet, boolean resolved){
		this.taxonomySet = taxonomySet;
		this.resolved = resolved;
	}
	
	/**
	 * In the unresolved passes, a resource model that owns several arcs is expanded once per arc,
	 * so its parts can repeat in the list.
	 */
	private List update(){
		List partList = new ArrayList();
		if(!resolved){
			XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
			for(int i = 0, isize = xmlSchemaList.size(); i < isize; i++){
				XMLSchema xsd = (XMLSchema)xmlSchemaList.get(i);
				XLinkDeclList xlinkDeclList = xsd.getXLinkDecls();
				for(int j = 0, jsize = xlinkDeclList.size(); j < jsize; j++){
					LinkInformationList linkInfoList = xlinkDeclList.get(j).getLinkInformationList();
					for(int k = 0, ksize = linkInfoList.size(); k < ksize; k++){
						LinkInformation info = linkInfoList.get(k);
						// Schema declarations are filtered per arc by arc type 5; the type-5
						// linkbases below are taken whole.
						if(info.getArc().getArcType() == 5){
							addParts(partList, info.getOwnerLinkModel());
						}
					}
				}
			}
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases((short)5);
			for(int i = 0, isize = linkbaseList.size(); i < isize; i++){
				Linkbase linkbase = (Linkbase)linkbaseList.get(i);
				XLinkDeclList xlinkDecllist = linkbase.getXLinkDecls();
				for(int j = 0, jsize = xlinkDecllist.size(); j < jsize; j++){
					LinkInformationList linkInfoList = xlinkDecllist.get(j).getLinkInformationList();
					for(int k = 0, ksize = linkInfoList.size(); k < ksize; k++){
						LinkInformation info = linkInfoList.get(k);
						addParts(partList, info.getOwnerLinkModel());
					}
				}
			}
		} else{
			// Resolved mode expands the resolving-filtered models of every anchor of the type-5
			// resource link, in anchor order.
			ResourceLink resourceLink = taxonomySet.getResourceLink((short)5);
			AnchorList anchorList = resourceLink.getAnchors();
			for(int i = 0, size = anchorList.size(); i < size; i++){
				LinkModelList linkModelList2 = resourceLink.getResourceModels(anchorList.get(i), ResourceLink.FILTER_RESOLVING, null, null, null, null);
				for(int j = 0, jsize = linkModelList2.size(); j < jsize; j++){
					addParts(partList, linkModelList2.get(j));
				}
			}
		}
		return partList;
	}
	
	
	/**
	 * Expects a ResourceLinkModel whose resource is a Reference; any other model or resource fails
	 * with ClassCastException. A reference with three parts adds three entries, each pairing the
	 * same model with one part, and a reference with no parts adds nothing.
	 */
	private void addParts(List partList, LinkModel linkModel){
		ResourceLinkModel resourceLinkModel= (ResourceLinkModel)linkModel;
		Reference ref = (Reference)resourceLinkModel.getResource();
		PartList parts = ref.getParts();
		for(int k = 0, ksize = parts.size(); k < ksize; k++){
			Part part = parts.get(k);
			partList.add(new XBRLReferencePart(resourceLinkModel, part));
		}
	}

	/**
	 * Rebuilds the part list on every call, so each iterator reflects the taxonomy set at that
	 * moment.
	 */
	public Iterator getIterator() {
		List linkModelList = update();
		return linkModelList.iterator();
		
	}
}
