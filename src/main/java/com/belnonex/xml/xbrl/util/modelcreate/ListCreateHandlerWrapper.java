package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * 別の ListCreateHandler へ項目を渡すハンドラ。
 * 項目の受け渡しの前後に start と end が呼ばれる。
 */
public abstract class ListCreateHandlerWrapper implements ListCreateHandler {
	/** 項目を渡す先のハンドラ */
	protected ListCreateHandler handler;

	public void setListCreateHandler(ListCreateHandler handler) {
		this.handler = handler;
	}

	/**
	 * 項目の受け渡しの開始時に呼ばれる。
	 */
	public void start() {
	}

	/**
	 * 項目の受け渡しの終了時に呼ばれる。
	 */
	public void end() {
	}
}
