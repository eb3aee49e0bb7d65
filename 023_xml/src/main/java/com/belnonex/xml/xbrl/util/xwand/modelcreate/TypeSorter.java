package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素の型の修飾名 (接頭辞、ローカル名の順) で並べるソータ。接頭辞はエディタビューの対応付けで決める。
 */
public class TypeSorter implements NamedSorter, EditorViewHolder {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	private EditorView editorView = new EditorView();

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterElemType);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterElemTypeDesc);
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public int compare(Object o1, Object o2) {
		int result = StringUtils.getNonNullString(getPrefix(o1)).compareTo(StringUtils.getNonNullString(getPrefix(o2)));
		if (result != 0) {
			return result;
		}
		return StringUtils.getNonNullString(getLocalName(o1)).compareTo(StringUtils.getNonNullString(getLocalName(o2)));
	}

	/**
	 * 型のローカル名を返す。要素宣言以外は null。
	 */
	protected String getLocalName(Object o) {
		return (o instanceof ElementDecl) ? ((ElementDecl)o).getTypeLocalName() : null;
	}

	/**
	 * 型の名前空間の接頭辞を返す。要素宣言以外や型のないものは null。
	 */
	protected String getPrefix(Object o) {
		if (!(o instanceof ElementDecl) || editorView == null) {
			return null;
		}
		String namespaceURI = ((ElementDecl)o).getTypeNamespaceURI();
		return (namespaceURI != null) ? editorView.getNamespacePrefix(namespaceURI) : null;
	}
}
