package com.belnonex.xml.xbrl.framework.common.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * ポップアップメニュ拡張を受け付ける拡張点の基底抽象クラスです。
 */
public abstract class AbstractPopupMenuExtensionPoint implements EditorExtensionPoint {

	private List extensions = new ArrayList();

	public void addExtension(Object extension) {
		if (extension instanceof PopupMenuExtension && ! extensions.contains(extension))
			extensions.add(extension);
	}

	public void removeExtension(Object extension) {
		extensions.remove(extension);
	}

	public Object[] getExtensions() {
		return extensions.toArray();
	}
}
