/*
 * Defines the callbacks for cut, copy and paste, each with a can… check that is consulted before
 * the action runs.
 */
package com.belnonex.xml.xbrl.swing.cutpaste;

/**
 * 切り取り、コピー、貼り付けを行います。{@link CutAndPasteSupport} のメニュとキーから呼ばれます。
 */
public interface CutAndPasteHandler {

	boolean canCut();

	boolean canCopy();

	boolean canPaste();

	void cut();

	void copy();

	void paste();
}
