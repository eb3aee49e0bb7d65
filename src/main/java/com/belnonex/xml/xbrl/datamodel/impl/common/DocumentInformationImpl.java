package com.belnonex.xml.xbrl.datamodel.impl.common;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;
import java.util.Vector;

/**
 * This is the model of document which is containing XBRL objects. It contains
 * PresentationLinkbaseInformation objects, CalculationLinkbaseInformation
 * objects, and DefinitionLinkbaseInformation objects.
 */
public abstract class DocumentInformationImpl
    implements DocumentInformation, Serializable {
    
	/** The sys id. */
	private String sysId = null;

    /** The pres LB info list. */
    private Vector presLBInfoList = new Vector();

    /** The cal LB info list. */
    private Vector calLBInfoList = new Vector();

    /** The def LB info list. */
    private Vector defLBInfoList = new Vector();

    
    /** The schema location. */
    private String schemaLocation;
    
    /** The label LB info list. */
    private Vector  labelLBInfoList = new Vector();
 
    /** The ref LB info list. */
    private Vector  refLBInfoList = new Vector();

   
	
    /**
	 * Gets the system id for this object.
	 * 
	 *
	 * @return the system id
	 */
	public String getSystemId()
	{
	 	// Null until setSystemId is called. The loop error message then shows this document as
	 	// "UNKNOWN".
	 	return sysId;
	}



    /**
	 * Sets the system id for this object.
	 * It is the responsibility of the caller to ensure that the argument is set
	 * to the returned value of the XMLUtil.expandSystemId() method in order to
	 * correctly compare system Ids.<br>
	 * The argument is checked against the SystemId datatype before it is set.
	 * 
	 *
	 * @param sysId the sys id
	 */
	public void setSystemId(String sysId)
	{
	 	// Validation runs before the assignment. If it throws, the previous system id stays in
	 	// place.
	 	XMLSchemaValidator.validateTypeDefinition(101,
	 											sysId,
	 											false);
	 	this.sysId      = sysId;
	}


	/**
	 * Gets the schema location.
	 *
	 * @return the schema location
	 */
	public String getSchemaLocation() {
        return schemaLocation;
    }

    /**
     * Sets the schema location.
     *
     * @param schemaLocation the new schema location
     */
    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }


    /**
	 * This method gets the PresentationLinkbaseInformation object at the 
	 * specified index.
	 * 
	 *
	 * @return PresentationLinkbaseInformation as LinkbaseInformation object.
	 * @param index index value
	 */
	public LinkbaseInformation getPresentationLinkbaseInformation(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..count-1.
        return (LinkbaseInformation)presLBInfoList.get(index);
    }



    /**
	 * This method gets the number of  the PresentationLinkbaseInformation objects.
	 * 
	 *
	 * @return int presentation LinkBase Information Count
	 */
	public int getPresentationLinkbaseInformationCount() {
        return presLBInfoList.size();
    }



    /**
	 * This method adds the PresentationLinkbaseInformation object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 */
	public void addPresentationLinkbaseInformation(LinkbaseInformation ld) {
        // A null "before" means append at the end.
        insertPresentationLinkbaseInformation(ld, null);
    }



    /**
	 * This method inserts the PresentationLinkbaseInformation object at the
	 * position just before the specified other PresentationLinkbaseInfomation
	 * object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 * @param before LinkbaseInformation object
	 */
	public void insertPresentationLinkbaseInformation(LinkbaseInformation ld,
                                                      LinkbaseInformation before) {
		// The loop check starts its path with this document. A linkbase that leads back here,
		// directly or through its nested linkbases, is rejected before the list is touched.
		Vector linkbases = new Vector();
		linkbases.add(this);		
		checkLoopOfLinkbases(ld, linkbases);

        // Invalid argument
        if (ld.getOwnerDocumentInformation() != this) {
            // Only linkbases whose owner is exactly this object may be attached.
            // createLinkbaseInformation produces such objects.
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_DOCUMENT_INFORMATION_IS_NOT_IDENTICAL,
                null, null);
        }

        // object ld has already been already added.
        if (presLBInfoList.contains(ld)) {
            // Same object in the same position.
            if (ld == before) {
                // Inserting an already present object before itself leaves the list unchanged.
                return;
            }
            // The old entry is removed first, so the index of "before" is taken after removal and
            // ld ends up directly in front of it. For example, with [A,B,C], inserting A before C
            // gives [B,C], then index 1, then [B,A,C]. This also means the list never holds
            // duplicates.
            presLBInfoList.remove(ld);
        }

        // "before" is compared with equals() through indexOf. For null, the size is used, which
        // appends.
        int insLoc = (before == null)? presLBInfoList.size()
                                     : presLBInfoList.indexOf(before);
        // The index is only negative when "before" is non-null and not in the list, so
        // before.getSystemId() cannot be reached with null here.
        if (insLoc < 0) {
            // Location information not exist.
            String [] msgArgs = {before.getSystemId()};
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_LINKBASE_NOT_FOUND,
                msgArgs, null);
        }
        // Vector.add(int, Object) shifts later entries one place to the right.
        presLBInfoList.add(insLoc, ld);
    }



    /**
	 * This method removes the PresentationLinkbaseInformation object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 * @return true, if successful
	 */
	public boolean removePresentationLinkbaseInformation(LinkbaseInformation ld) {
        // Returns false when ld is absent. No loop or owner check is needed to remove.
        return presLBInfoList.remove(ld);
    }



    /**
	 * This method checks the PresentationLinkbaseInformation object.
	 * 
	 *
	 * @param pli a LinkbaseInformation object
	 * @return true, if successful
	 */
	public boolean containsPresentationLinkbaseInformation(
        LinkbaseInformation pli) {
        return presLBInfoList.contains(pli);
    }



    /**
	 * This method gets the CalculationLinkbaseInformation object at the 
	 * specified index.
	 * 
	 *
	 * @param index index value
	 * @return LinkbaseInformation as LinkBaseInformation
	 */
	public LinkbaseInformation getCalculationLinkbaseInformation(int index) {
        return (LinkbaseInformation)calLBInfoList.get(index);
    }



    /**
	 * This method gets the number of CalculationLinkbaseInformation objects.
	 * 
	 *
	 * @return int of Calc Linkbase Information Count
	 */
	public int getCalculationLinkbaseInformationCount() {
        return calLBInfoList.size();
    }



    /**
	 * This method adds the CalculationLinkbaseInformation object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 */
	public void addCalculationLinkbaseInformation(LinkbaseInformation ld) {
        // A null "before" means append at the end.
        insertCalculationLinkbaseInformation(ld, null);
    }



    /**
	 * This method inserts the CalculationLinkbaseInformation object at the 
	 * position just before the specified other CalculationLinkbaseInformation
	 * object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 * @param before LinkbaseInformation object
	 */
	public void insertCalculationLinkbaseInformation(LinkbaseInformation ld,
                                                     LinkbaseInformation before) {
		// Same rules as insertPresentationLinkbaseInformation: loop check, then owner identity,
		// then move-or-insert in front of "before".
		Vector linkbases = new Vector();
		linkbases.add(this);		
		checkLoopOfLinkbases(ld, linkbases);

        // Invalid argument
        if (ld.getOwnerDocumentInformation() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_DOCUMENT_INFORMATION_IS_NOT_IDENTICAL,
                null, null);
        }

        // object ld has already been already added.
        if (calLBInfoList.contains(ld)) {
            // Same object in the same position.
            if (ld == before) {
                // Already present and inserted before itself: nothing to do.
                return;
            }
            // Removing first keeps the list free of duplicates and makes indexOf(before) reflect
            // the final positions.
            calLBInfoList.remove(ld);
        }

        int insLoc = (before == null)? calLBInfoList.size()
                                     : calLBInfoList.indexOf(before);
        if (insLoc < 0) {
            // Location information not exist.
            String [] msgArgs = {before.getSystemId()};
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_LINKBASE_NOT_FOUND,
                msgArgs, null);
        }
        calLBInfoList.add(insLoc, ld);
    }



    /**
	 * This method removes the CalculationLinkbaseInformation object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 * @return true, if successful
	 */
	public boolean 
        removeCalculationLinkbaseInformation(LinkbaseInformation ld) {
        return calLBInfoList.remove(ld);
    }



    /**
	 * This method checks the CalculationLinkbaseInformation object.
	 * 
	 *
	 * @param cli a LinkbaseInformation object
	 * @return true, if successful
	 */
	public boolean containsCalculationLinkbaseInformation(
        LinkbaseInformation cli){
        return calLBInfoList.contains(cli);
    }



    /**
	 * This method gets the DefinitionLinkbaseInformation object at the 
	 * specified index.
	 * 
	 *
	 * @param index index value
	 * @return LinkbaseInformation as LinkBaseInformation
	 */
	public LinkbaseInformation getDefinitionLinkbaseInformation(int index) {
        return (LinkbaseInformation)defLBInfoList.get(index);
    }



    /**
	 * This method gets the number of DefinitionLinkbaseInformation objects.
	 * 
	 *
	 * @return int of Definition Linkbase Information Count
	 */
	public int getDefinitionLinkbaseInformationCount() {
        return defLBInfoList.size();
    }



    /**
	 * This method adds the DefinitionLinkbaseInformation object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 */
	public void addDefinitionLinkbaseInformation(LinkbaseInformation ld) {
        // A null "before" means append at the end.
        insertDefinitionLinkbaseInformation(ld, null);
    }



    /**
	 * This method inserts the DefinitionLinkbaseInformation object at the 
	 * position just before the specified other DefinitionLinkbaseInformation
	 * object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 * @param before LinkbaseInformation object
	 */
	public void insertDefinitionLinkbaseInformation(LinkbaseInformation ld,
                                                    LinkbaseInformation before) {
		// Same rules as insertPresentationLinkbaseInformation: loop check, then owner identity,
		// then move-or-insert in front of "before".
		Vector linkbases = new Vector();
		linkbases.add(this);		
		checkLoopOfLinkbases(ld, linkbases);

        // Invalid argument
        if (ld.getOwnerDocumentInformation() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_DOCUMENT_INFORMATION_IS_NOT_IDENTICAL,
                null, null);
        }

        // object ld has already been already added.
        if (defLBInfoList.contains(ld)) {
            // Same object in the same position.
            if (ld == before) {
                return;
            }
            // Removing first keeps the list free of duplicates and makes indexOf(before) reflect
            // the final positions.
            defLBInfoList.remove(ld);
        }

        int insLoc = (before == null)? defLBInfoList.size()
                                     : defLBInfoList.indexOf(before);
        if (insLoc < 0) {
            // Location information not exist.
            String [] msgArgs = {before.getSystemId()};
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_LINKBASE_NOT_FOUND,
                msgArgs, null);
        }
        defLBInfoList.add(insLoc, ld);
    }



    /**
	 * This method removes the DefinitionLinkbaseInformation object.
	 * 
	 *
	 * @param ld a LinkbaseInformation object
	 * @return true, if successful
	 */
	public boolean removeDefinitionLinkbaseInformation(LinkbaseInformation ld) {
        return defLBInfoList.remove(ld);
    }



    /**
	 * This method checks the DefinitionLinkbaseInformation object.
	 * 
	 *
	 * @param dli a LinkbaseInformation object
	 * @return true, if successful
	 */
	public boolean containsDefinitionLinkbaseInformation(
        LinkbaseInformation dli) {
        return defLBInfoList.contains(dli);
    }
	
	/**
	 * This method gets the LabelLinkbaseInformation object at the 
	 * specified index.
	 */
	public LinkbaseInformation getLabelLinkbaseInformation(int index) {
        return (LinkbaseInformation)labelLBInfoList.get(index);
    }



    /**
	 * This method gets the number of LabelLinkbaseInformation objects.
	 */
	public int getLabelLinkbaseInformationCount() {
        return labelLBInfoList.size();
    }



    /**
	 * This method adds the LabelLinkbaseInformation object.
	 */
	public void addLabelLinkbaseInformation(LinkbaseInformation ld) {
        // A null "before" means append at the end.
        insertLabelLinkbaseInformation(ld, null);
    }



    /**
	 * This method inserts the LabelLinkbaseInformation object at the 
	 * position just before the specified other LabelLinkbaseInformation
	 * object.
	 */
	public void insertLabelLinkbaseInformation(LinkbaseInformation ld,
                                                    LinkbaseInformation before) {
		Vector linkbases = new Vector();
		linkbases.add(this);		
		// Label linkbases take part in the same loop check as the other three kinds.
		checkLoopOfLinkbases(ld, linkbases);

        // Invalid argument
        if (ld.getOwnerDocumentInformation() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_DOCUMENT_INFORMATION_IS_NOT_IDENTICAL,
                null, null);
        }

        // object ld has already been already added.
        if (labelLBInfoList.contains(ld)) {
            // Same object in the same position.
            if (ld == before) {
                return;
            }
            // Removing first keeps the list free of duplicates and makes indexOf(before) reflect
            // the final positions.
            labelLBInfoList.remove(ld);
        }

        int insLoc = (before == null)? labelLBInfoList.size()
                                     : labelLBInfoList.indexOf(before);
        if (insLoc < 0) {
            // Location information not exist.
            String [] msgArgs = {before.getSystemId()};
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_LINKBASE_NOT_FOUND,
                msgArgs, null);
        }
        labelLBInfoList.add(insLoc, ld);
    }



    /**
	 * This method removes the LabelLinkbaseInformation object.
	 */
	public boolean removeLabelLinkbaseInformation(LinkbaseInformation ld) {
        return labelLBInfoList.remove(ld);
    }



    /**
	 * This method checks the LabelLinkbaseInformation object.
	 */
	public boolean containsLabelLinkbaseInformation(
        LinkbaseInformation dli) {
        return labelLBInfoList.contains(dli);
    }
	
	/**
	 * This method gets the ReferenceLinkbaseInformation object at the 
	 * specified index.
	 */
	public LinkbaseInformation getReferenceLinkbaseInformation(int index) {
        return (LinkbaseInformation)refLBInfoList.get(index);
    }



    /**
	 * This method gets the number of ReferenceLinkbaseInformation objects.
	 */
	public int getReferenceLinkbaseInformationCount() {
        return refLBInfoList.size();
    }



    /**
	 * This method adds the ReferenceLinkbaseInformation object.
	 */
	public void addReferenceLinkbaseInformation(LinkbaseInformation ld) {
        // A null "before" means append at the end.
        insertReferenceLinkbaseInformation(ld, null);
    }



    /**
	 * This method inserts the ReferenceLinkbaseInformation object at the 
	 * position just before the specified other ReferenceLinkbaseInformation
	 * object.
	 */
	public void insertReferenceLinkbaseInformation(LinkbaseInformation ld,
                                                    LinkbaseInformation before) {
		Vector linkbases = new Vector();
		linkbases.add(this);		
		// Reference linkbases take part in the same loop check as the other kinds.
		checkLoopOfLinkbases(ld, linkbases);

        // Invalid argument
        if (ld.getOwnerDocumentInformation() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_DOCUMENT_INFORMATION_IS_NOT_IDENTICAL,
                null, null);
        }

        // object ld has already been already added.
        if (refLBInfoList.contains(ld)) {
            // Same object in the same position.
            if (ld == before) {
                return;
            }
            // Removing first keeps the list free of duplicates and makes indexOf(before) reflect
            // the final positions.
            refLBInfoList.remove(ld);
        }

        int insLoc = (before == null)? refLBInfoList.size()
                                     : refLBInfoList.indexOf(before);
        if (insLoc < 0) {
            // Location information not exist.
            String [] msgArgs = {before.getSystemId()};
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_LINKBASE_NOT_FOUND,
                msgArgs, null);
        }
        refLBInfoList.add(insLoc, ld);
    }



    /**
	 * This method removes the ReferenceLinkbaseInformation object.
	 */
	public boolean removeReferenceLinkbaseInformation(LinkbaseInformation ld) {
        return refLBInfoList.remove(ld);
    }



    /**
	 * This method checks the ReferenceLinkbaseInformation object.
	 */
	public boolean containsReferenceLinkbaseInformation(
        LinkbaseInformation dli) {
        return refLBInfoList.contains(dli);
    }

    /**
	 * Check loop of linkbases.
	 * 
	 *
	 * @param linkbase the linkbase to check
	 * @param linkbases the linkbases visited on the current path
	 * @exception XBRLDataException the XBRL data exception
	 */
	private void checkLoopOfLinkbases( LinkbaseInformation linkbase,
    								   Vector              linkbases)
	throws XBRLDataException
    {
    	// "linkbases" holds only the current depth-first path, not every node visited. A linkbase
    	// reached twice through different branches is accepted; only a cycle is rejected.
    	if(linkbases.contains(linkbase))
    	{	// Reference loop error.
        	// The message arguments are the path before the repeated entry. The tree string, built
        	// after the add below, ends with the repeated entry, for example
        	// "x.xml->y.xml->x.xml".
        	Object msgArgs[] = new Object[linkbases.size()];
        	linkbases.copyInto(msgArgs);
        	linkbases.add(linkbase);
        	String param[] = new String[1];
        	param[0] = getLinkbaseTree(linkbases);
        	throw new XBRLDataException(XBRLDataException.ERROR_LOOP_OF_LINKBASE,
                                        param,
                                        msgArgs);
    	}
    	
    	// Adds to list of visible linkbases.
    	linkbases.add(linkbase);
    	
    	// presentation linkbases
    	for(int i=0; i<linkbase.getPresentationLinkbaseInformationCount(); ++i)
    	{
    		// All five nested lists are walked, so a cycle through any mix of linkbase kinds is
    		// found. The recursion depth equals the nesting depth.
    		checkLoopOfLinkbases(linkbase
    										.getPresentationLinkbaseInformation(i),
               					 linkbases);
    	}

    	// calculation linkbases
    	for(int i=0; i<linkbase.getCalculationLinkbaseInformationCount(); ++i)
    	{
    		checkLoopOfLinkbases(linkbase
    										.getCalculationLinkbaseInformation(i),
               					 linkbases);
    	}

    	// definition linkbases
    	for(int i=0; i<linkbase.getDefinitionLinkbaseInformationCount(); ++i)
    	{
    		checkLoopOfLinkbases(linkbase
    										.getDefinitionLinkbaseInformation(i),
               					 linkbases);
    	}
    	
    	// label linkbases
    	for(int i=0; i<linkbase.getLabelLinkbaseInformationCount(); ++i)
    	{
    		checkLoopOfLinkbases(linkbase
    										.getLabelLinkbaseInformation(i),
               					 linkbases);
    	}

    	// reference linkbases
    	for(int i=0; i<linkbase.getReferenceLinkbaseInformationCount(); ++i)
    	{
    		checkLoopOfLinkbases(linkbase
    										.getReferenceLinkbaseInformation(i),
               					 linkbases);
    	}
    	
    	// Removes from list of visible linkbases.
    	linkbases.remove(linkbase);
    	
    } 

    

    /**
	 * return linkbase object tree for error message.
	 * 
	 *
	 * @param linkbases list of object to show tree
	 * @return string representation of the tree
	 */
	private String getLinkbaseTree(Vector linkbases)
	{
    	StringBuffer sb = new StringBuffer();
    	LinkbaseInformation linkbase;

    	for(int i=0; i<linkbases.size(); ++i)
    	{
    		linkbase = (LinkbaseInformation)linkbases.get(i);
    		// A null system id prints as "UNKNOWN", so the message can still be built for unnamed
    		// documents.
    		sb.append(((linkbase.getSystemId()!=null)?linkbase.getSystemId()
    												 :"UNKNOWN"));
    		// Adds "->" between entries only, not after the last one.
    		if(i<linkbases.size()-1)
    		{
    			sb.append("->");
    		}
    	}
    	
    	return sb.toString();
    } 

    /**
	 * This method creates a XBRLXLinkDecl object.
	 * 
	 *
	 * @return XBRLXLinkDecl as XBRLXLinkDecl
	 */
	public XBRLXLinkDecl createXLinkDecl() {
        // The new declaration is given this document as its owner.
        return new XBRLXLinkDeclImpl(this);
    }



    /**
	 * This method creates a LinkbaseInformation object. It holds information 
	 * of the linkbase file.
	 * 
	 *
	 * @return createLinkbaseInformation as LinkBaseInformation
	 */
	public LinkbaseInformation createLinkbaseInformation() {
        // This document is passed as owner, so the result passes the owner identity check in the
        // insert methods of this same object only.
        return new LinkbaseInformationImpl(this);
    }
   
}
