/*
 * Turns change, add and remove events from a generic label list panel into DefaultSequenceCommand
 * objects built through a UserRelationLinkOperator. Each builder returns null until setOperator
 * has supplied an operator whose taxonomy set is present. Changed rows compare the panel's current
 * language or text with the stored UserResource and queue an edit command only when they differ.
 * Added rows make sure the link role and parent anchors exist and then link a new label resource,
 * while removed rows drop either a whole single-child root or just one relation. The editor view
 * is used only when anchors are created.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceChildNodesEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.GNLUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.util.ArrayList;
import java.util.List;

public class GenericLabelEditSupport 
	implements EditorViewHolder
{
	//========================================================================================
	// CLASS VARIABLES
	//========================================================================================
	private GenericLabelListEditPanel m_gnlPanel;
	private UserRelationLinkOperator m_operator;
	private EditorView m_editorView;

	static
	{
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}

	//========================================================================================
	// CONSTRUCTOR
	//========================================================================================
	public GenericLabelEditSupport( GenericLabelListEditPanel p )
	{
		// The panel is required because getChanged and getAdded read row language and text from
		// it.
		if( p == null )
			throw new NullPointerException();
		m_gnlPanel = p;
	}

	//========================================================================================
	// GETTING COMMAND
	//========================================================================================
	public Command getChanged( 
		Object source,
		XSDocumentationEvent e,
		Object[] keys,
		List linkModels )
	{

		if( !isAvailable() )
			return null;
			
		DefaultSequenceCommand command = new DefaultSequenceCommand( 
			source, MessageCreator.createMessage("taxeditor.command.editGnl") );
		// Every builder sets abort-on-error, so a failing sub-command stops the steps queued after
		// it in the same sequence.
		command.setAbortWhenErrorOccurred( true );
		// Each selected row index reads the panel and also indexes linkModels, so both must list
		// rows in the same order.
		int[] rows = e.getRows();
		for( int i = 0; i < rows.length; i++ )
		{
			int row = rows[ i ];
			RelationLinkModel model = 
				(RelationLinkModel)linkModels.get( row );
			ResourceAnchor ra = LinkbaseUtils.getResourceAnchor(
				model.getChildRelationLink().getAnchor() );
			UserResource res = LinkbaseUtils.getUserResource( ra );
			// target 1: language, target 2: text
			if( e.getTarget() == 1 )
			{
				String lang = m_gnlPanel.getLanguage( row ).getValue();
				// When s_equals2 reports a match, no command is added; if every row matches, the
				// result is an empty sequence command rather than null.
				if( !XWandUtils.s_equals2( lang, res.getLanguage() ) )
					command.addCommand( new UserResourceLangEditCommand( this, ra, lang ) );
			}
			else if( e.getTarget() == 2 )
			{
				String text = m_gnlPanel.getText( row );
				if( !XWandUtils.s_equals2( text, res.getChildNodesAsString() ) )
					command.addCommand( new UserResourceChildNodesEditCommand( this, ra, text ) );
			}
		}
		return command;
	}

	public Command getAdded( 
		Object source,
		XSDocumentationEvent e,
		Object[] relationLinkHeaders,
		List selectedRelationLinkModels )
	{
		if( !isAvailable() )
			return null;

		// Safe to use because isAvailable has already checked that the operator and its taxonomy
		// set are present.
		TaxonomySet ts = m_operator.getTaxonomySet();
		DefaultSequenceCommand command = new DefaultSequenceCommand( 
			source, MessageCreator.createMessage("taxeditor.command.addGnl") );
		command.setAbortWhenErrorOccurred( true );
		OperationStatus status = new OperationStatus( true, true );
		// The same role is used for the role check, anchor creation and every new relation, so all
		// labels added by one event share one extended link role.
		String xlinkRole = "http://www.xbrl.org/2008/role/link";
		int[] rows = e.getRows();
		for( int i = 0; i < rows.length; i++ )
		{
			int row = rows[ i ];
			String lang = m_gnlPanel.getLanguage( row ).getValue();
			String text = m_gnlPanel.getText( row );
			// Checked for each row before anchors are added under this role.
			if( !m_operator.containsXLinkRole( xlinkRole ) )
				command.addCommand( m_operator.addXLinkRole( xlinkRole ) );
			List anchors = new ArrayList();
			Command addAnchor = GNLUtils.addAnchors(
				xlinkRole,
				relationLinkHeaders,
				m_operator,
				m_editorView,
				anchors );
			if( addAnchor != null )
				command.addCommand( addAnchor );
			// Only the first collected anchor becomes the parent; if none is collected, the method
			// returns null and any commands queued for earlier rows are dropped with the sequence.
			RelationLink parent = anchors.size() > 0 ? (RelationLink)anchors.get( 0 ) : null;
			if( parent == null )
			{
				// no parent to attach the label to, abort
				return null;
			}
			// A new label resource is created for each row and filled with that row's language and
			// text before it is linked under the parent.
			UserResource resource = ts.createUserResource( "http://xbrl.org/2008/label", "label" );
			resource.setLanguage( lang ); 
			resource.setChildNodesAsString( text );
			Command addRelation = m_operator.addRelationLink(
				xlinkRole,
				parent,
				resource,
				null,
				status );
			if( addRelation != null )
				command.addCommand( addRelation );
		}
		return command;		
	}

	public Command getRemoved( 
		Object source,
		XSDocumentationEvent e,
		Object[] relationLinkHeaders,
		List models )
	{
		if( !isAvailable() )
			return null;
			
		DefaultSequenceCommand command = new DefaultSequenceCommand( 
			source, MessageCreator.createMessage("taxeditor.command.removeGnl") );
		command.setAbortWhenErrorOccurred( true );
		OperationStatus stat = new OperationStatus( true, true );
		int[] rows = e.getRows();
		for( int i = 0; i < rows.length; i++ )
		{
			int row = rows[ i ];
			RelationLinkModel model = (RelationLinkModel)models.get( row );
			RelationLink parent = model.getParentRelationLink();
			RelationLink child = model.getChildRelationLink();
			LinkInformation info = model.getLinkInformation();
			String xlinkRole = info.getOwnerXLinkDecl().getRole();
			Command rem;
			// A root (no parents) with exactly one child is removed together with its descendants,
			// so no empty root is left behind; a parent with two children, or with a parent of its
			// own, loses only this one relation.
			if( parent.getParents().size() == 0 && parent.getChildren().size() == 1 )
			{
				rem = m_operator.removeRootAndDescendantsRelationLink( xlinkRole, parent, stat, false );
			}
			else
			{
				rem = m_operator.removeRelationLink( xlinkRole, parent, child, info, stat, false );
			}
			if( rem != null )
				command.addCommand( rem );
		}
		return command;		
	}

	//========================================================================================
	// ACCESSORS
	//========================================================================================
	public boolean isAvailable()
	{
		// Both checks matter, because getAdded calls methods on the taxonomy set without testing
		// it again.
		return m_operator != null && m_operator.getTaxonomySet() != null;
	}

	public UserRelationLinkOperator getOperator()
	{
		return m_operator;
	}

	public void setOperator( UserRelationLinkOperator operator )
	{
		m_operator = operator;
	}

	public EditorView getEditorView()
	{
		return m_editorView;
	}

	public void setEditorView( EditorView view )
	{
		m_editorView = view;
	}

}
