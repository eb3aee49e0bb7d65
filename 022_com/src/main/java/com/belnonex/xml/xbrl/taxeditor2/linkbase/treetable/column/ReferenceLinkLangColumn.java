/*
 * Backs the language column of a reference link tree table: it shows a reference's language, gates
 * editing, prepares a combo-box editor and commits edits as commands run by the modifier. Rows
 * must be ReferenceLinkTreeNode but not ReferenceLinkPartTreeNode; part rows and any other node
 * get no value, no editor content and no edit. getValue, isCellEditable, iniEditorComponent and
 * setValue repeat that same type test, so a change to which rows qualify has to be made in all
 * four. Successfully committed languages are registered under the auto-complete key
 * "reference.lang", the same key iniEditorComponent uses.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 *  ReferenceLinkTreeNode に含まれる referenceを
 *  tableModelで表示・編集するためのクラス。<br>
 */
public final class ReferenceLinkLangColumn extends LinkColumnBase
{
	private ReferenceLinkLangColumn( LinkOperator opt, LinkModifier mod, String title ) {
		super( opt, mod, title );
	}
	
	/**
	 * Width bounds for the column: it starts at its minimum of 64 and may grow to at most 80.
	 */
	public int getMaxWidth() {
		return 80;
	}
	
	public int getMinWidth() {
		return 64;
	}
	
	public int getPreferredWidth() {
		return 64;
	}

	//----------------------------------------------------------------------
	//	カラム形状のメソッド
	//----------------------------------------------------------------------
	public int getHorizontalAlignment() {
		return JLabel.CENTER;
	}
	
	/**
	 * Part rows are rejected, so only whole reference rows show a language.
	 */
	public Object getValue( Object node ) {
		if( ( node == null ) || !( node instanceof ReferenceLinkTreeNode )
			|| ( node instanceof ReferenceLinkPartTreeNode ) )
			return null;
		
		ReferenceLinkTreeNode rtn = (ReferenceLinkTreeNode) node;
		
		return rtn.getReference().getLanguage();
	}

	/**
	 * Editable only with a modifier present, when the operator allows editing of the resolved link
	 * information and that object is the first entry of the node's link information list, by
	 * identity. A row resolving to the second of two entries stays read-only.
	 */
	public boolean isCellEditable( Object node ) {
		if( m_modifier == null )
			return false;
		
		if( node != null && node instanceof ReferenceLinkTreeNode
			&& !( node instanceof ReferenceLinkPartTreeNode ) ) {
			ReferenceLinkTreeNode rtn = (ReferenceLinkTreeNode) node;
	        LinkInformation li = rtn.getResolvedLinkInformation();
	        LinkInformationList lil = rtn.getLinkInformationList();

			return m_linkOperator.isEditable( li )
				&& lil != null && lil.size() > 0 && lil.get( 0 ) == li;
		}

		return false;
	}
	
	public void iniEditorComponent( Object node, Component c ) {
		if( c == null || !( c instanceof JComboBox ) )
			return;

		JComboBox combo = (JComboBox) c;
		// The combo is cleared and made non-editable before the node is checked, so rejected rows
		// and rows the operator will not edit leave no stale items and no typing.
		combo.removeAllItems();
		combo.setEditable( false );

		if( ( node == null ) || !( node instanceof ReferenceLinkTreeNode )
			|| ( node instanceof ReferenceLinkPartTreeNode ) ) 
			return;

		ReferenceLinkTreeNode rtn = (ReferenceLinkTreeNode) node;
		LinkInformation li = rtn.getResolvedLinkInformation();

		combo.addItem( rtn.getReference().getLanguage() );
			
		// Only editable links get the shared language list and current language as suggestions
		// under "reference.lang", plus the language renderer.
		if( m_linkOperator.isEditable( li ) ) {
			m_linkOperator.getAutoCompleteManager().initJComboBox(
				combo, "reference.lang", Language.LANGUAGES_STR,
				rtn.getReference().getLanguage() );

			combo.setEditable( true );
			combo.setRenderer( new LanguageComboBoxRenderer( false ) );
		}
	}
	
	public void setValue( Object node, Object obj ) {
		// Everything below sits in one try block, so any failure, including a failed cast to
		// ReferenceLinkOperator, surfaces as IllegalArgumentException with only the original
		// message.
		try {
		if( ( node == null ) || !( node instanceof ReferenceLinkTreeNode ) 
			|| ( node instanceof ReferenceLinkPartTreeNode ) )
			return;

		ReferenceLinkTreeNode rtn = (ReferenceLinkTreeNode) node;

		String linkRole = rtn.getXLinkRole();
		ElementDecl elem = rtn.getElementDecl();
		Reference resource = rtn.getReference();

		String org = resource.getLanguage();
		String str = getInputString( obj, true, true );

		// An unchanged language returns early, so no command is created.
		if( isSameText( org, str ) )
			return;

		// The operator must be a ReferenceLinkOperator for this cast to succeed.
		Command cmd = ( (ReferenceLinkOperator) m_linkOperator ).editResourceLanguage( linkRole, elem, resource, str );

		// 値の検証はmodifier側に任せる

		if( m_modifier.executeCommand( cmd ) ) {
			// The entered language is added to the history only if the modifier reports that the
			// command was executed.
			AutoCompleteManager acMan = m_linkOperator.getAutoCompleteManager();
			acMan.register( "reference.lang",
				acMan.getHistory( "reference.lang", str ) );
		}
		}catch( Exception e ){ throw new IllegalArgumentException( e.getMessage() ); }
	}
}
