/*
 * Displays and edits the linkbase that owns the link behind each row of a link tree table. Rows
 * are plain LinkTreeNodes (excluding ReferenceLinkPartTreeNodes) or IsolatedLinkTreeNodes, and the
 * value is the owner document of their link information. The editor combo box lists candidate
 * linkbases from the schemas of the related taxonomy set. setValue resolves the chosen or typed
 * system id with findLinkbase and runs an OwnerLinkbaseChangeCommand through the modifier; only
 * plain LinkTreeNode rows can be changed that way. As a CommandListener the column keeps one
 * change map from sequenceStarted to sequenceEnded, and getSelectableValues,
 * getSelectedValueIndexes and selectValues translate between list indexes and the view's system-id
 * filter.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

public final class LinkSystemIdColumn extends LinkColumnBase implements CommandListener
{
	/**
	 * Registers the tax editor resource bundle once per class load so MessageCreator can resolve
	 * the message keys used in setValue.
	 */
	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Shared by every OwnerLinkbaseChangeCommand built during one command sequence; it is non-null
	 * only between sequenceStarted and sequenceEnded, and setValue uses a fresh empty map whenever
	 * it is null.
	 */
	private Map changeMap = null;
	
	public LinkSystemIdColumn(LinkOperator operator, LinkModifier modifier, String columnName)
	{
		super(operator, modifier, columnName);
	}

    public int getHorizontalAlignment()
    {
    	return SwingConstants.LEFT;
    }
	
	/**
	 * An owner document is shown as its system id, any other non-null value through toString, and
	 * a row without an owner as null.
	 */
	public String getValueAsString(Object target)
	{
	    Object value = getValue(target);
	    
	    if (value instanceof XBRLDocument)
	    {
	        value = ((XBRLDocument)value).getSystemId();
	    }
	    
		return value != null ? value.toString() : null;
	}

	/**
	 * Returns the owner XBRLDocument itself rather than a string, so the combo box can select it
	 * as an item. A ReferenceLinkPartTreeNode skips the first branch, and any row whose link
	 * information is null yields null.
	 */
	public Object getValue(Object target)
	{
		if (target instanceof LinkTreeNode
		    &&
		    !(target instanceof ReferenceLinkPartTreeNode))
		{
			LinkInformation linkInformation =
				((LinkTreeNode)target).getResolvedLinkInformation();
			
			if (linkInformation != null)
			{
				return linkInformation.getOwnerDocument();
			}
		}
		else if (target instanceof IsolatedLinkTreeNode)
		{
			IsolatedLinkInformation linkInformation =
				((IsolatedLinkTreeNode)target).getIsolatedLinkInformation();
				
			if (linkInformation != null)
			{
				return linkInformation.getOwnerDocument();
			}
		}
		
		return null;
	}

	/**
	 * Nothing is editable without a modifier. A plain link row defers to the operator for its
	 * resolved link information; an isolated row is editable when no taxonomy editability is
	 * configured or when its owner document is editable.
	 */
	public boolean isCellEditable(Object target)
	{
		if (m_modifier == null)
		{
			return false;
		}
		
		if (target instanceof LinkTreeNode
		    &&
		    !(target instanceof ReferenceLinkPartTreeNode))
		{
			LinkInformation ownerLinkInformation =
				((LinkTreeNode)target).getResolvedLinkInformation();
				
			return m_linkOperator.isEditable(ownerLinkInformation);
		}
		else if (target instanceof IsolatedLinkTreeNode)
		{
			IsolatedLinkInformation ownerLinkInformation =
				((IsolatedLinkTreeNode)target).getIsolatedLinkInformation();
                
			// A null editability object means no restriction, so every isolated link counts as
			// editable.
			return
                m_linkOperator.getTaxonomyEditability() == null
				||
				m_linkOperator.getTaxonomyEditability().isEditable(
					ownerLinkInformation.getOwnerDocument());
		}
		
		return false;
	}

	public void iniEditorComponent(Object target, Component component)
	{
		// Because && binds tighter than ||, the row test reads (LinkTreeNode and not
		// ReferenceLinkPartTreeNode) or IsolatedLinkTreeNode, the same row kinds that getValue
		// accepts.
		if (!(component instanceof JComboBox) ||
		    !(target instanceof LinkTreeNode
		      &&
		      !(target instanceof ReferenceLinkPartTreeNode)
		      ||
			  target instanceof IsolatedLinkTreeNode))
		{	
			return;
		}
		
		JComboBox comboBox = (JComboBox)component;
		
		comboBox.removeAllItems();
		// Making the box editable lets the user type a system id that is not among the candidates;
		// setValue resolves such text with getInputString and findLinkbase.
		comboBox.setEditable(true);
		
		if (target instanceof LinkTreeNode
		    &&
		    !(target instanceof ReferenceLinkPartTreeNode))
		{
			LinkInformation linkInformation =
				((LinkTreeNode)target).getResolvedLinkInformation();
				
			if (linkInformation != null)
			{
			    populateComboBox(
			        comboBox,
			        linkInformation.getOwnerDocument());
			}
		}
		else
		{
			IsolatedLinkInformation linkInformation =
				((IsolatedLinkTreeNode)target).getIsolatedLinkInformation();
				
			if (linkInformation != null)
			{
			    populateComboBox(
			        comboBox,
			        linkInformation.getOwnerDocument());
			}
		}
	}

    /**
     * Candidates are added in the order getCandidateLinkbases returns them. Because
     * iniEditorComponent made the box editable first, JComboBox shows the owner as the selection
     * even if it is not among the items.
     */
    private void populateComboBox(JComboBox comboBox, XBRLDocument initialOwner)
    {
        comboBox.removeAll();
        
        List candidateLinkbases = getCandidateLinkbases(initialOwner);
        
        int candidateLinkbasesSize = candidateLinkbases.size();
        for (int i = 0; i < candidateLinkbasesSize; i++)
        {
    		comboBox.addItem(candidateLinkbases.get(i));
        }
        
        comboBox.setSelectedItem(initialOwner);
    }
	
	/**
	 * Walks every schema of the taxonomy set related to the owner and collects the linkbases of
	 * the operator's linkbase type that may be chosen, with no duplicates. With no related
	 * taxonomy set the list is empty and the box offers only the selected owner.
	 */
	private List getCandidateLinkbases(XBRLDocument initialOwner)
	{
		List result = new ArrayList();
		
		TaxonomySet taxonomySet = XWandUtils.getRelatedTaxonomySet(initialOwner);
		
		if (taxonomySet != null)
		{
			XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
			
			int schemasSize = allSchemas.size();
			for (int i = 0; i < schemasSize; i++)
			{
				XMLSchema schema = (XMLSchema)allSchemas.get(i);
				
                addSchemaLinkbases(result,
                    schema, initialOwner,
                    m_linkOperator.getLinkbaseType());
			}
		}
		
		return result;
	}
	
	/**
	 * A linkbase qualifies when there is no editability restriction, when it is editable, or when
	 * it is the current owner, so a read-only owner still appears as the current choice. The
	 * contains check lists a linkbase once even if several schemas reference it: if schemas A and
	 * B both reference L, L keeps A's position.
	 */
	private void addSchemaLinkbases(
		List result,
		XMLSchema parentSchema,
		XBRLDocument initialOwner,
		short linkbaseType)
	{
		XBRLDocumentList schemaLinkbases = parentSchema.getLinkbases(linkbaseType);
		
		int schemaLinkbasesSize = schemaLinkbases.size();
		for (int i = 0; i < schemaLinkbasesSize; i++)
		{
			Linkbase linkbase = (Linkbase)schemaLinkbases.get(i);
			
			if ((m_linkOperator.getTaxonomyEditability() == null
			     ||
			     m_linkOperator.getTaxonomyEditability().isEditable(linkbase)
                 ||
			     linkbase == initialOwner)
                &&
                !result.contains(linkbase))
			{
				result.add(linkbase);
			}
		}
		
		// type 0 covers linkbases of every type; those holding the wanted link type are added too
		if (linkbaseType != 0)
		{
		    schemaLinkbases = parentSchema.getLinkbases((short) 0);
		    
		    schemaLinkbasesSize = schemaLinkbases.size();
		    for (int i = 0; i < schemaLinkbasesSize; i++)
		    {
		        Linkbase linkbase = (Linkbase)schemaLinkbases.get(i);
		        
		        // Generic linkbases are kept only when LinkbaseUtils reports that they hold the
		        // wanted link type, and they pass the same editability and duplicate tests as the
		        // typed ones.
		        if (hasLinkType(linkbase, linkbaseType)
		            &&
		            (m_linkOperator.getTaxonomyEditability() == null
		             ||
		             m_linkOperator.getTaxonomyEditability().isEditable(linkbase)
		             ||
		             linkbase == initialOwner)
		            &&
		            !result.contains(linkbase))
		        {
		            result.add(linkbase);
		        }
		    }
		}
	}
	
	/**
	 * Unlike the candidate list, the lookup searches all linkbases of the related taxonomy set and
	 * applies no editability test; setValue checks that separately. Typed linkbases are searched
	 * before generic ones holding the link type, addresses are compared with URIUtils.isSameURL,
	 * the first match wins, and the result is null when there is no taxonomy set or no match.
	 */
	private Linkbase findLinkbase(XBRLDocument initialOwner, String systemId)
	{
		TaxonomySet taxonomySet = XWandUtils.getRelatedTaxonomySet(initialOwner);
		if (taxonomySet == null)
		{
			return null;
		}
		
        short linkbaseType = m_linkOperator.getLinkbaseType();
        
		XBRLDocumentList schemas = taxonomySet.getAllLinkbases(linkbaseType);
		
		int schemasSize = schemas.size();
		for (int i = 0; i < schemasSize; i++)
		{
			Linkbase linkbase = (Linkbase)schemas.get(i);
			
			if (URIUtils.isSameURL(linkbase.getSystemId(), systemId))
			{
				return linkbase;
			}
		}
		
		if (linkbaseType != 0)
        {
		    schemas = taxonomySet.getAllLinkbases((short) 0);
		    
		    schemasSize = schemas.size();
		    for (int i = 0; i < schemasSize; i++)
		    {
		        Linkbase linkbase = (Linkbase)schemas.get(i);
		        
		        if (hasLinkType(linkbase, linkbaseType)
		            &&
		            URIUtils.isSameURL(linkbase.getSystemId(), systemId))
		        {
		            return linkbase;
		        }
		    }
        }
		
		return null;
	}
	
	/**
	 * Order of work: ignore rows that are not plain link rows or have no resolved link
	 * information, stop if the new id names the current owner, resolve both ids to linkbases,
	 * reject unknown or unchanged targets and targets that are not editable, then build and
	 * execute the command. Every exception, including the ones thrown here, is rethrown as an
	 * IllegalArgumentException that carries only the message.
	 */
	public void setValue(Object target, Object value)
	{
	    try
	    {
    		if (!(target instanceof LinkTreeNode)
    		    ||
    		    target instanceof ReferenceLinkPartTreeNode)
    		{
    			return;
    		}
    		
    		LinkTreeNode linkTreeNode = (LinkTreeNode)target;
    		
    		LinkModel linkModel = getLinkModel(linkTreeNode);
			
			LinkInformation resolvedLinkInformation =
				linkTreeNode.getResolvedLinkInformation();
			
			if (resolvedLinkInformation == null)
			{
			    return;
			}
			
			XBRLDocument ownerDocument =
				resolvedLinkInformation.getOwnerDocument();
			    
			String currentOwnerURI = ownerDocument.getSystemId();
		
			// An XBRLDocument picked from the combo box becomes its system id through the override
			// below; trimming and searching are both enabled.
			String newOwnerURI =
			    getInputString(value, true, true);
			
	        // The addresses are compared as URLs with isSameURL rather than as plain strings.
	        if (URIUtils.isSameURL(newOwnerURI, currentOwnerURI))
	        {
	            return;
	        }
	        
	        Linkbase currentOwnerLinkbase = findLinkbase(ownerDocument, currentOwnerURI);
	        
			Linkbase newOwnerLinkbase =
				findLinkbase(ownerDocument, newOwnerURI);
				
			// Text that matches no linkbase, or that resolves to the current owner's linkbase, is
			// reported as an invalid input value, with the entered URI in the message.
			if (newOwnerLinkbase == null
			    ||
			    newOwnerLinkbase == currentOwnerLinkbase)
			{
				IllegalArgumentException e =
					new IllegalArgumentException(
						MessageCreator.createMessage(
							"taxeditor.msg.invalidInputValue",
							new String[]{newOwnerURI}));
							
				throw e;
			}
			else if (
                m_linkOperator.getTaxonomyEditability() != null
                &&
                !m_linkOperator.getTaxonomyEditability().isEditable(
                    newOwnerLinkbase))
			{
				IllegalArgumentException e =
					new IllegalArgumentException(MessageCreator.createMessage(
				        "taxeditor.msg.canNotChangeLinkbaseToUnEditable"));
							
				throw e;
			}
			
			// The command stays null for link models that are neither relation nor resource
			// models, and then nothing is executed.
			OwnerLinkbaseChangeCommand command = null;
			
            if (linkModel instanceof RelationLinkModel)
            {
                RelationLinkModel relationLinkModel =
                    (RelationLinkModel)linkModel;
                
                RelationLink oldParentRelationLink =
                    relationLinkModel.getParentRelationLink();
                
                RelationLink oldChildRelationLink =
                    relationLinkModel.getChildRelationLink();
                
                // The command gets the parent and child relation links captured before the move,
                // together with a LinkInformationModel that wraps the current model and its
                // resolved link information.
                LinkInformationModel newLinkModel =
                    new LinkInformationModel(linkModel, resolvedLinkInformation);
        		
                // Inside a command sequence every command shares changeMap; outside one, each
                // command gets its own empty map.
                Map localChangeMap =
                    changeMap != null ? changeMap : new HashMap();

                command = new OwnerLinkbaseChangeCommand(
                    m_modifier.getSource(),
                    newLinkModel,
                    oldParentRelationLink,
                    oldChildRelationLink,
                    newOwnerLinkbase,
                    localChangeMap);
            }
            else if (linkModel instanceof ResourceLinkModel)
            {
                // For resource links, the old resource link, anchor and resource are captured
                // before the move in the same way.
                ResourceLinkModel resourceLinkModel =
                    (ResourceLinkModel)linkModel;
                
                ResourceLink oldResourceLink =
                    resourceLinkModel.getResourceLink();
                
                Anchor oldAnchor =
                    resourceLinkModel.getAnchor();
                
                Resource oldResource =
                    resourceLinkModel.getResource();
                
                LinkInformationModel newLinkModel =
                    new LinkInformationModel(linkModel, resolvedLinkInformation);
        		
                Map localChangeMap =
                    changeMap != null ? changeMap : new HashMap();

                command = new OwnerLinkbaseChangeCommand(
                    m_modifier.getSource(),
                    newLinkModel,
                    oldResourceLink,
                    oldAnchor,
                    oldResource,
                    newOwnerLinkbase,
                    localChangeMap);
            }
			
			if (command != null && !m_modifier.executeCommand(command))
			{
			}
	    }
	    catch (Exception e)
	    {
	        throw new IllegalArgumentException(e.getMessage());
	    }
	}	

    /**
     * Turning documents into system ids first lets the base class treat combo selections and typed
     * text alike.
     */
    protected String getInputString(
    	Object value,
    	boolean canTrim,
    	boolean canSearch)
    {
        if (value instanceof XBRLDocument)
        {
            value = ((XBRLDocument)value).getSystemId();
        }
        
        return super.getInputString(value, canTrim, canSearch);
    }

    public short getValueSelectionType()
    {
    	return 2;
    }    

	/**
	 * Lists every linkbase of the operator's type in its taxonomy set, then the generic linkbases
	 * that hold that type and are not yet listed. There is no editability filter, and the list
	 * order defines the indexes used by getSelectedValueIndexes and selectValues. Without a
	 * taxonomy set the base class decides.
	 */
	public List getSelectableValues()
	{
	    TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
	    
	    if (taxonomySet != null)
	    {
	        List result = new ArrayList();
	        
	        short linkType = m_linkOperator.getLinkbaseType();
            
            XBRLDocumentList allLinkbases =
		        taxonomySet.getAllLinkbases(linkType);
	        
	        int allLinkbasesSize = allLinkbases.size();
	        for (int i = 0; i < allLinkbasesSize; i++)
	        {
		        result.add(allLinkbases.get(i));
	        }
            
            if (linkType != 0)
            {
		        allLinkbases = taxonomySet.getAllLinkbases((short) 0);
		        
		        allLinkbasesSize = allLinkbases.size();
		        for (int i = 0; i < allLinkbasesSize; i++)
		        {
		            XBRLDocument linkbase = allLinkbases.get(i);
		            
		            if (hasLinkType(linkbase, linkType)
		                &&
		                !result.contains(linkbase))
		            {
		                result.add(linkbase);
		            }
		        }
            }
            
	        return result;
	    }
	    else
	    {
	        return super.getSelectableValues();
	    }
	}
	
	private boolean hasLinkType(XBRLDocument linkbase, short linkType)
	{
	    return LinkbaseUtils.isLinkType(linkbase, linkType);
	}
	
    /**
     * Maps the view's system-id filter back to list indexes. Each document's system id is
     * normalised to an escaped absolute URI, or used raw if that throws, and its index is kept
     * when the set contains it. A null set means no filter, so every index is returned: with three
     * values and only the second's URI in the set, the result is {1}.
     */
    public int[] getSelectedValueIndexes(LinkTreeView view)
    {
	    List selectedValues = new ArrayList();
	    
	    Set systemIds = view.getSystemIds();
	    
	    List availableValues = getSelectableValues();
	    
	    int valuesSize = availableValues.size();
	    for (int i = 0; i < valuesSize; i++)
		{
	        XBRLDocument doc = (XBRLDocument)availableValues.get(i);
	        
	        String uri;
	        try
	        {
		        uri = URIUtils.toEscapedAbsoluteURIString(doc.getSystemId());
	        }
	        catch (Exception e)
	        {
		        uri = doc.getSystemId();
	        }
		    
	        if (systemIds == null
	            ||
	            systemIds.contains(uri))
		    {
		        selectedValues.add(new Integer(i));
		    }
	    }

	    int[] result = new int[selectedValues.size()];
	    
	    int resultSize = selectedValues.size();
	    for (int i = 0; i < resultSize; i++)
	    {
	        result[i] = ((Integer)selectedValues.get(i)).intValue();
	    }
	    
	    return result;
    }
    
    /**
     * The inverse of getSelectedValueIndexes: it uses the same URI normalisation so that both
     * methods build matching strings. An index outside the selectable list makes List.get throw.
     */
    public void selectValues(int[] values, LinkTreeView view)
    {
        Set systemIds = new HashSet();
        
        List availableValues = getSelectableValues();
	    
	    for (int value : values)
	    {
    	    XBRLDocument doc = (XBRLDocument)availableValues.get(value);
    	    
            String uri;
            try
            {
                uri = URIUtils.toEscapedAbsoluteURIString(doc.getSystemId());
            }
            catch (Exception e)
            {
                uri = doc.getSystemId();
            }
            
            systemIds.add(uri);
	    }

        // everything selected means no filter
        if (systemIds.size() == availableValues.size())
        {
            systemIds = null;
        }
        
        view.setSystemIds(systemIds);
    }
    
    public int getMaxWidth()
    {
        return -1;
    }

	public int getMinWidth()
    {
        return 64;
    }

    public int getPreferredWidth()
    {
        return 128;
    }

    /**
     * No action is taken here; the column only needs the sequence boundaries.
     */
    public void executionRequested(CommandEvent event)
    {
    }

    /**
     * Dropping the map makes later edits outside a sequence each get their own map in setValue.
     */
    public void sequenceEnded(CommandEvent event)
    {
        changeMap = null;
    }

    /**
     * A fresh map per sequence lets the owner changes inside it share state without seeing entries
     * from an earlier sequence.
     */
    public void sequenceStarted(CommandEvent event)
    {
        changeMap = new HashMap();
    }
}
