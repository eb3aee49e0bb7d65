/*
 * Builds the registry of services that the batch and other callers look up by name. The
 * constructor loads configuration, registers five built-in services, then registers add-on
 * services found through a ServiceLoader. Each registration passes the shared PropertyOrganizer
 * and message handler to the service, so all services share one configuration object and one
 * handler. The key is the name from each service's own description, and a later registration with
 * the same name replaces the earlier one.
 */
package com.belnonex.xml.xbrl.service;

import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.load.xmlss.XMLSSTaxonomyLoadService;
import com.belnonex.xml.xbrl.service.query.XWandQueryService;
import com.belnonex.xml.xbrl.service.report.xmlss.XMLSSInstanceReportService;
import com.belnonex.xml.xbrl.service.report.xmlss.XMLSSTaxonomyReportService;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.util.loader.ServiceLoader;
import com.belnonex.xml.xbrl.service.validation.ValidationService;

import java.io.File;
import java.util.Hashtable;

/**
 * 
 * <p>
 * ユーザからのサービス要求を厳選し、登録する。
 * </p>
 * <p>
 * <i>addonServiceDir</i>にあるサービスをランタイムに登録する。
 * </p>
 *
 * 
 */
public class ServiceAdministrator {

	/** 新規サービスが配置され、ランタイムに追加登録される。 */
	private final static String addonServiceDir = ".." + File.separatorChar + "addon" + File.separatorChar + "service";
	private PropertyOrganizer propertyOrganizer = null;
	private ServiceMessageHandler messageHandler = null;
	/**
	 * サービス登録テーブル。 key はサービス名の String 、 value は <i>Service</i> である。
	 * テーブルの大きさは現在使用のサービスの数字により決まる。
	 */
	private Hashtable services = new Hashtable();

	public ServiceAdministrator( ServiceMessageHandler msh ) {
		propertyOrganizer = new PropertyOrganizer();
		// Configuration is loaded before any service is registered, so every service receives the
		// organizer after loadConfigFile has run.
		propertyOrganizer.loadConfigFile();

		// Must be assigned before the registerService calls below, since each registration hands
		// this handler to the service; assigning it later would give every service null.
		messageHandler = msh;

		// 登録するサービス
		Service serv = null;

		serv = new ValidationService();
		registerService( serv.getServiceDescription().getName(), serv );

		serv = new XWandQueryService();
		registerService( serv.getServiceDescription().getName(), serv );
		
		serv = new XMLSSTaxonomyLoadService();
		registerService( serv.getServiceDescription().getName(), serv );
		
		serv = new XMLSSTaxonomyReportService();
		registerService( serv.getServiceDescription().getName(), serv );
		
		serv = new XMLSSInstanceReportService();
		registerService( serv.getServiceDescription().getName(), serv );
		
		// Add-on services.
		String classNamesSysID = Util.getAbsoluteConfigSysID( addonServiceDir );
		// Add-on classes are resolved through this class's own class loader, using the location
		// derived from addonServiceDir.
		ServiceLoader loader = new ServiceLoader( this.getClass().getClassLoader(), classNamesSysID );
		
		// Add-ons are registered after the built-ins, so an add-on whose description name matches
		// a built-in replaces it in the table.
		for ( Service addonService : loader.loadServices() ) {
			registerService( addonService.getServiceDescription().getName(), addonService );
		}
		
	}

	/**
	 * 同じ名前のサービスがある場合は Hashtable#containsKey() が true と返す。
	 * @param name サービス名
	 * @return サービスが既に登録済みであるか
	 */
	public boolean isServiceRegistered( String name ) {
		return services.containsKey( name );
	}

	/**
	 * @return 設定データを管理する PropertyOrganizer を返す。
	 */
	public PropertyOrganizer getPropertyOrganizer() {
		return propertyOrganizer;
	}

	/**
	 * サービスを返す。指定された名前のサービスがない場合は null と返す。
	 * @param name サービス名
	 * @return 要求されたサービス。なければ null。
	 */
	public Service getService( String name ) {
		// Returns null when no service is registered under the name; callers such as ServiceBatch
		// check for that.
		return (Service) services.get( name );
	}

	/**
	 * 新規サービスを登録する。
	 * @param name   サービス名
	 * @param serv   登録するサービス
	 * @return 既に登録済みであれば登録されていたが旧サービスである。
	 * なければnull を返す。
	 */
	public Service registerService( String name, Service serv ) {
		// The service is given the organizer and handler before it is stored, even when it
		// replaces an existing entry; the replaced service is returned, or null if the name was
		// new.
		serv.setPropertyOrganizer( propertyOrganizer );
		serv.addServiceMessageHanlder( messageHandler );
		return (Service) services.put( name, serv );
	}

}
