/*
 * Backs the language column of a label link tree table. getValue reads the language of a node's
 * label for display, and isCellEditable decides whether the cell may change. iniEditorComponent
 * prepares a combo-box editor, and setValue turns an edited language into a command that the
 * modifier runs. Only LabelLinkTreeNode rows give a value; any other row shows nothing and cannot
 * be edited. The editor setup and setValue share the auto-complete key "label.lang", so a language
 * that was committed successfully is registered under the same key the editor is later initialised
 * with.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 *  LabelLinkTreeNode に含まれる LabelをtableModelで表示・編集するためのクラス。<br>
 */
public final class LabelLinkLangColumn extends LinkColumnBase
{
	public LabelLinkLangColumn( LinkOperator opt, LinkModifier mod, String title ) {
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
	 * Non-label rows, including null, yield null so the cell is left blank.
	 */
	public Object getValue( Object node ) {
		if( node == null || !( node instanceof LabelLinkTreeNode ) )
			return null;

		LabelLinkTreeNode ltn = (LabelLinkTreeNode) node;

		return ltn.getLabel().getLanguage();
	}

	/**
	 * Editable only when a modifier exists, the operator allows editing of the node's resolved
	 * link information, and that object is the first entry of the node's link information list,
	 * compared by identity. For example, if the list holds two entries and the node resolves to
	 * the second, the cell stays read-only.
	 */
	public boolean isCellEditable( Object node ) {
		if( m_modifier == null )
			return false;

		if( node != null && node instanceof LabelLinkTreeNode ) {
	        LabelLinkTreeNode ltn = (LabelLinkTreeNode) node;
	        LinkInformation li = ltn.getResolvedLinkInformation();
	        LinkInformationList lil = ltn.getLinkInformationList();

			return m_linkOperator.isEditable( li )
					&& lil != null && lil.size() > 0 && lil.get( 0 ) == li;
		}

		return false;
	}

	public void iniEditorComponent( Object node, Component c ) {
		if( c == null || !( c instanceof JComboBox ) )
			return;

		JComboBox combo = (JComboBox) c;
		// The combo may hold items and settings from an earlier cell, so it is cleared and made
		// non-editable first; a link the operator will not edit then shows only its current
		// language, fixed.
		combo.removeAllItems();
		combo.setEditable( false );

		if( node == null || !( node instanceof LabelLinkTreeNode ) )
			return;

		LabelLinkTreeNode ltn = (LabelLinkTreeNode) node;
		LinkInformation li = ltn.getResolvedLinkInformation();

		combo.addItem( ltn.getLabel().getLanguage() );

		// For an editable link, the shared language list and the current language are handed to
		// the auto-complete manager under "label.lang", and the combo becomes typeable.
		if( m_linkOperator.isEditable( li ) ) {
			m_linkOperator.getAutoCompleteManager().initJComboBox(
				combo, "label.lang",
				Language.LANGUAGES_STR, ltn.getLabel().getLanguage() );

			combo.setEditable( true );
			combo.setRenderer( new LanguageComboBoxRenderer( false ) );
		}
	}

	public void setValue( Object node, Object obj ) {
		try {
			if( node == null || !( node instanceof LabelLinkTreeNode ) )
				return;

			LabelLinkTreeNode ltn = (LabelLinkTreeNode) node;

			String linkRole = ltn.getXLinkRole();
			ElementDecl elem = ltn.getElementDecl();
			Label label = ltn.getLabel();

			String org = label.getLanguage();
			// The cast below requires the operator to be a LabelLinkOperator.
			String str = getInputString(obj, true, true );

			// An unchanged language returns early, so no command is built or executed.
			if( isSameText( org, str ) )
				return;

			Command cmd = ( (LabelLinkOperator) m_linkOperator ).editResourceLanguage(
				linkRole, elem, label, str );

			// 値の検証はmodifier側に任せる

			if( m_modifier.executeCommand( cmd ) ) {
				// History is recorded only when executeCommand reports success.
				AutoCompleteManager acMan = m_linkOperator.getAutoCompleteManager();
				acMan.register( "label.lang",
					acMan.getHistory( "label.lang", str ) );
			}
		}
		catch( Exception e ) {
			// Any failure, including a failed cast, is rethrown as IllegalArgumentException
			// carrying only the original message.
			throw new IllegalArgumentException( e.getMessage() );
		}
	}
}
