/*
 * Orders schema components for display: components of different kinds are ranked by
 * ElementDeclListCreator's kind order, and components of the same kind by the text the editor
 * shows for them. getViewString picks that text. For element declarations it is the label. For
 * groups, attributes, attribute groups and derived types it is the qualified name as rendered by
 * the held EditorView, so swapping the EditorView changes the sort. getName and getDescription
 * return localized texts from the bundle registered in the static block.
 */
package com.belnonex.xml.xbrl.swing.xwand.modelcreate;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

/**
 * labelによるソータ。
 */
public class LabelStringSorter implements NamedSorter, EditorViewHolder {
	
	private EditorView editorView = new EditorView();
	
	static {
		// Registers the bundle when the class loads so the message keys used by getName and
		// getDescription can be resolved.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	public int compare(Object o1, Object o2) {
		// 種類で比較
		int o1_order = ElementDeclListCreator.getSchemaComponentOrder(o1);
		int o2_order = ElementDeclListCreator.getSchemaComponentOrder(o2);
		if(o1_order != o2_order) {
			// Kind decides first: with orders 1 and 3 the result is -1 whatever the labels are.
			return o1_order < o2_order ? -1 : 1;
		}
		
		// 同じ種類の場合、Labelに従って並び順を決める
		String o1_str = StringUtils.getNonNullString(getViewString(o1));
		String o2_str = StringUtils.getNonNullString(getViewString(o2));
		
		// Null view texts were replaced by non-null strings above; String.compareTo then compares
		// by UTF-16 code units, so ASCII uppercase letters sort before lowercase ones.
		return o1_str.compareTo(o2_str);
	}
	/**
	 *  プロパティ editorView を設定します。
	 *  
	 *  @param editorView The editorView to set.
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
	/**
	 *  プロパティ editorView を取得します。
	 *  
	 *  @return Returns the editorView.
	 */
	public EditorView getEditorView() {
		return editorView;
	}
	/* (非 Javadoc)
	 *	ソート名称を返します。
	 *  @return ソート名称
	 */
	public String getName() {
		return MessageCreator.createMessage("swing_xwand.sorterElemName");
	}
	/* (非 Javadoc)
	 * ソートの説明を返します
	 *  @return ソートの説明
	 */
	public String getDescription() {
		return MessageCreator.createMessage("swing_xwand.sorterElemNameDesc");
	}
	
	protected String getViewString(Object o) {
		if(o instanceof ElementDecl){
			ElementDecl decl = (ElementDecl) o;
			// まずlabel
			return editorView.getLabelString(decl);
		}else if(o instanceof GroupDecl) {
			GroupDecl decl = (GroupDecl) o;
			return editorView.getQName(new QName(decl.getNamespace(), decl.getName()));
		}else if(o instanceof AttrDecl){
			AttrDecl decl = (AttrDecl) o;
			return editorView.getQName(new QName(decl.getNamespace(), decl.getName()));
		}else if(o instanceof AttrGroupDecl){
			AttrGroupDecl decl = (AttrGroupDecl) o;
			return editorView.getQName(new QName(decl.getNamespace(), decl.getName()));
		}else if(o instanceof DerivedType){
			DerivedType type = (DerivedType)o;
			return editorView.getQName(new QName(type.getNamespace(), type.getName()));
		}
		// Objects of any other type have no view text; compare turns this null into a non-null
		// string before comparing.
		return null;
	}
}
