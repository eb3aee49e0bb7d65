package com.belnonex.xml.xbrl.service;

import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;

/** 
 * <p>
 * サービスの提供するインタフェース。
 * </p>
 * <p>
 * 新規サービスを提供する場合は本インタフェースを実装する。
 * </p>
 */
public interface Service {
	/**
	 * サービスを初期化する。
	 */
	public void initialize();

	/**
	 * @return サービス内容記述を返す。
	 */
	public ServiceDescription getServiceDescription();

	/**
	 * @param po  PropertyOrganizerを設定する。
	 */
	public void setPropertyOrganizer( PropertyOrganizer po );

	/**
	 * @param msh 本サービスを使ったServiceAdministratorから設定される。
	 */
	public void addServiceMessageHanlder( ServiceMessageHandler msh );

	/**
	 * サービスに入力するパラメータが合法か確認する。
	 * @param serviceParameters サービスに入力するパラメータ
	 * @return serviceParameters は合法か
	 */
	public boolean checkParameters( ServiceParameters serviceParameters );

	/**
	 * 実際のサービス処理。
	 * @param serviceParameters サービス処理
	 * @return 結果を含む ServiceResult
	 */
	public ServiceResult perform( ServiceParameters serviceParameters );

}
