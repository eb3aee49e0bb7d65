package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * ラベルの詳細の編集を受け取ります。
 */
public interface LabelDetailListener extends EventListener {

	/**
	 * ラベルの詳細が変更されたときに呼び出されます。
	 */
	void changed(LabelDetailEvent e);
}
