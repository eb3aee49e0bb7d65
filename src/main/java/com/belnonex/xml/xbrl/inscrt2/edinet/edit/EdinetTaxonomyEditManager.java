/*
 * Provides the EDINET taxonomy editing policy: it owns the element, resource and label
 * sub-managers, names and locates linkbase files beside a schema, decides which linkbases may be
 * edited, and maps presentation link roles to related calculation and definition roles. The
 * constructor passes a single resource manager into the label manager. getLinkbase relies on
 * getLinkbaseSystemId, so both use the same file-name scheme. The role-mapping methods query root
 * relation links in the taxonomy set and keep only roles that actually have them.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.edit;

import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModelUtils;
import com.belnonex.xml.xbrl.preparer.control.ElementDeclEditManager;
import com.belnonex.xml.xbrl.preparer.control.LabelEditManager;
import com.belnonex.xml.xbrl.preparer.control.ResourceManager;
import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * EDINET固有のエディットマネージャ。
 */

public class EdinetTaxonomyEditManager implements TaxonomyEditManager {

	private ElementDeclEditManager elementDeclEditManager;
    
	private ResourceManager resourceManager;
	
    private EdinetLabelEditManager labelEditManager;

    /**
     * resourceManager must be created before labelEditManager, which receives it; the getters
     * return these same instances on every call.
     */
    public EdinetTaxonomyEditManager() {
    	elementDeclEditManager = new EdinetElementDeclEditManager();
        resourceManager = new EdinetResourceManager();
    	labelEditManager = new EdinetLabelEditManager(resourceManager);
    }
    
	public String getLinkbaseSystemId(
    		XMLSchema xmlSchema,
    		short linkType,
    		String language) {
    	// Only a trailing .xsd is replaced: for a/b.xsd, type 1 gives a/b-presentation.xml. A
    	// system id without that ending comes back unchanged, and an unknown link type gives null.
    	String systemId = xmlSchema.getSystemId();
    	
    	// 1: 表示リンク、2: 計算リンク、3: 定義リンク、4: ラベルリンク
    	switch (linkType) {
    		case 1:
    			return systemId.replaceAll("\\.xsd$", "-presentation.xml");
    			
    		case 2:
    			return systemId.replaceAll("\\.xsd$", "-calculation.xml");
    			
    		case 3:
    			return systemId.replaceAll("\\.xsd$", "-definition.xml");
    		
    		case 4:
    			// Japanese labels take no language suffix: for b.xsd, ja gives b-label.xml and en
    			// gives b-label-en.xml. A null language is appended as the text null.
    			StringBuffer fileNameSuffixBuffer = new StringBuffer("-label");
   				
   				if (!"ja".equals(language)) {
	   				fileNameSuffixBuffer.append('-');
   					fileNameSuffixBuffer.append(language);
   				}
    			
   				fileNameSuffixBuffer.append(".xml");
    			
    			return systemId.replaceAll(
    					"\\.xsd$",
    					fileNameSuffixBuffer.toString());
    		default:
    			return null;
    	}
	}
    
    public Linkbase getLinkbase(XMLSchema xmlSchema, short linkType, String language) {
    	XBRLDocumentList linkbases = xmlSchema.getLinkbases(linkType);
    	
    	// Matching compares only the values URIUtils.getFileName returns for the expected id and
    	// each linkbase id. The first match in the schema's list for that link type wins, and null
    	// means no match.
    	String linkbaseFileName =
    		com.belnonex.xml.xbrl.util.URIUtils.getFileName(
    				getLinkbaseSystemId(xmlSchema, linkType, language));
    	
    	for (int i = 0, size = linkbases.size(); i < size; ++i) {
    		Linkbase currentLinkbase = (Linkbase) linkbases.get(i); 
    		
    		String currentFileName =
    			com.belnonex.xml.xbrl.util.URIUtils.getFileName(
    					currentLinkbase.getSystemId());
    		
    		if (currentFileName.equals(linkbaseFileName)) {
    			return currentLinkbase;
    		}
    	}
    	
    	return null;
    }
    
    public boolean isEditableLinkbase(XMLSchema xmlSchema, Linkbase linkbase) {
        return linkbase.getSystemId().matches("https?://.+") ? false : true;
    }

    public String[] getCalculationXLinkRolesFromPresentationXLinkRoles(
    		TaxonomySet taxonomySet,
    		String[] presentationXLinkRoles) {
    	
    	// For each presentation role R, both R and R followed by 2 are tested, and each is added
    	// when the calculation links hold summation-item root relations under it. For example, if
    	// only R2 has them, the result is just R2. Output follows input order, with R before R2.
    	List resultXLinkRoleList = new ArrayList(2);

        for (String presentationRole : presentationXLinkRoles) {
            if (hasRootRelationLinks(taxonomySet, 
                    (short) 2, presentationRole,
                    "http://www.xbrl.org/2003/arcrole/summation-item")) {
                resultXLinkRoleList.add(presentationRole);
            }

            String roleMatch = presentationRole + "2";
            if (hasRootRelationLinks(taxonomySet, 
                    (short) 2,
                    roleMatch,
                    "http://www.xbrl.org/2003/arcrole/summation-item")) {
                resultXLinkRoleList.add(roleMatch);
            }
        }

    	return (String[]) resultXLinkRoleList.toArray(
    			new String[resultXLinkRoleList.size()]);
    }
    
    public String[] getDefinitionLinkRolesFromPresentationXLinkRoles(
    		TaxonomySet taxonomySet,
    		String[] presentationXLinkRoles) {
    
    	String[] availableDefinitionXLinkRoles =
    		com.belnonex.xml.xbrl.util.xwand.XWandUtils.getXLinkRoles(
    				taxonomySet,
    				(short) 3);
    	
    	List resultXLinkRoleList = new ArrayList();
    	
    	for (int i = 0; i < presentationXLinkRoles.length; ++ i) {
    		
    		// PrXXX or XXX
            // typeId = XXX 
            String presentationXLinkRole = presentationXLinkRoles[i];
            // typeId strips fixed prefixes and suffixes from the name that URIUtils.getFileName
            // gives. For example, ConsolidatedQuarterlyCashFlowsIndirect becomes
            // QuarterlyCashFlowsIndirect, then CashFlowsIndirect, then CashFlows. Interim and
            // Quarterly are removed anywhere in the name; the other words are removed only at the
            // start or end.
            String typeId = com.belnonex.xml.xbrl.util.URIUtils.getFileName(
                    presentationXLinkRole).
                replaceAll("^(Consolidated|NonConsolidated)", "").
                replaceAll("(Interim|Quarterly)", "").
                replaceAll("(Direct|Indirect)$", "").
                replaceAll("(Quarter|YTD)$", "");
    		
            for (int j = 0; j < availableDefinitionXLinkRoles.length; ++ j) {
    			String availableDefinitionXLinkRole =
    				availableDefinitionXLinkRoles[j];
            	
    			// general-specialのルート関係リンクがあるもののみを対象とする
                if (taxonomySet.getRootRelationLinks(
                        (short) 3,
                        RelationLink.FILTER_RESOLVING,
                        availableDefinitionXLinkRole,
                        "http://www.xbrl.org/2003/arcrole/general-special").size() != 0) {
                    // Suffix match on the whole role string. An empty typeId matches every role,
                    // and a definition role that matches several presentation roles is added once
                    // per match.
                    if (availableDefinitionXLinkRole.endsWith(typeId)){
        				resultXLinkRoleList.add(availableDefinitionXLinkRole);
        			}
                }
    		}
    	}
        // Sorts the longest role first; roles of equal length keep their found order, since the
        // sort is stable.
        Collections.sort(resultXLinkRoleList, new Comparator(){
            public int compare(Object oa, Object ob) {
                String a = (String)oa;
                String b = (String)ob;
                return b.length() - a.length();
            }
        });
    	return (String[]) resultXLinkRoleList.toArray(
    			new String[resultXLinkRoleList.size()]);
    }
    
    /**
     * 指定されたリンク種別、XLinkRole、アーク種別について、
     * ルート関係リンクオブジェクトが存在するかを調べて返す。
     */
    private boolean hasRootRelationLinks(TaxonomySet taxonomySet,
    		short linkType,
    		String xLinkRole,
    		String arcType) {
    	
       	// Shares the FILTER_RESOLVING query with the general-special test in the definition
       	// mapping; true as soon as one root link exists.
       	return taxonomySet.getRootRelationLinks(
       			linkType,
       			RelationLink.FILTER_RESOLVING,
       			xLinkRole,
       			arcType).size() > 0;
    }

    /**
     * LabelEditManager オブジェクトを取得します。
     * 
     * @return LabelEditManager
     * @see com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager#getLabelEditManager()
     */
    public LabelEditManager getLabelEditManager() {
        return labelEditManager;
    }

	public ElementDeclEditManager getElementDeclEditManager() {
		return elementDeclEditManager;
	}

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public boolean allowsRootRelationLinkCreation(TaxonomySet taxonomySet,
            short linkbaseType, String xLinkRole) {

        // Root relation links may be created only in calculation linkbases (type 2) whose role
        // yields typeId SS; every other linkbase type and role returns false.
        String typeId = InformationModelUtils.getTypeIdFromXLinkRole(xLinkRole);
        
        return (linkbaseType == 2 && "SS".equals(typeId));
    }

}
