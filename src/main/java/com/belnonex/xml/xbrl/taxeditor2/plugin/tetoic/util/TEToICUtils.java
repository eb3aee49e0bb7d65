/*
 * Static helpers find the instance-creator factory among the platform's registered editor
 * factories and use it to open a new instance for a taxonomy set. The lookup returns the first
 * matching factory in index order, or null when there is none.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public abstract class TEToICUtils
{
	/**
	 * <br>概要<br>
	 * 新しくインスタンスを作成します。<br>
	 * インスタンス作成支援エディタが開かれます。<br>
	 * <br>詳細<br>
	 * つぎの場合は実行しません。<br>
	 * - 引数の taxonomySet が null の場合<br>
	 * - インスタンス作成支援プラグインが登録されていない場合<br>
	 *
	 * @param editor 任意のエディタ
	 * @param taxonomySet タクソノミセット<br>
	 */
	public static final void newInstance(Editor editor, TaxonomySet taxonomySet)
	{
		// The lookup runs before the taxonomySet check, so editor must be non-null even when
		// taxonomySet is null.
		InstanceCreatorFactory factory = getInstanceCreatorFactory(editor);

		if(taxonomySet != null && factory != null)
			factory.createEditor().createInstance(taxonomySet);
	}

	public static final InstanceCreatorFactory getInstanceCreatorFactory(Editor editor)
	{
		Platform platform = editor.getParent();
		// The factory count is read once, before the loop starts.
		for(int i = 0, l = platform.getEditorFactoryCount(); i < l; i++)
		{
			EditorFactory editorFactory = platform.getEditorFactory(i);
			if(editorFactory instanceof InstanceCreatorFactory)
				return (InstanceCreatorFactory) editorFactory;
		}

		// Null here makes newInstance do nothing.
		return null;
	}
}
