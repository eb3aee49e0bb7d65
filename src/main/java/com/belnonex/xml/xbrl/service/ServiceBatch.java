/*
 * Runs one registered service from the command line. main makes sure config.dir is set, prints a
 * banner, checks the Java version and selects XML parser implementations. It then parses the
 * arguments into a service name and parameters, builds a ServiceAdministrator with a console
 * handler, and checks that the service exists and accepts the parameters. Finally it initializes
 * the service, performs it and reports the outcome. Argument, lookup and parameter errors print
 * usage to stderr and end the JVM with exit status 1.
 */
package com.belnonex.xml.xbrl.service;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.File;
import java.util.Properties;

/**
 * サービスをコマンドラインから実行するバッチ。
 */
public class ServiceBatch {
  public static final String NEED_JAVA_VERSION_MESSAGE = "This program requires Java 1.4.1 or later";

  static {
    // Runs when the class loads, so the resource bundle is registered before main or any service
    // creates messages.
    MessageCreator.addResourceBundle( SwingCommonResourceKeys.RESOURCE_NAME );
  }

  /**
   * メインクラス
   *
   * @param args
   *            -type=サービス名 [-Pパラメータ名=値]*
   */
  public static void main( String[] args ) {

    // System.getProperties returns the live property set, so the setProperty below changes
    // config.dir for the whole JVM before the administrator loads its configuration.
    Properties props = System.getProperties();
    
    // CONFIG.DIR をセットる。
    // CONFIG.DIR が変わった場合は起動する際： java -Dconfig.dir=<config dir path>
    String confdir = props.getProperty( "config.dir" );
    if( confdir == null || confdir.length() == 0 ){
    	String userdir = props.getProperty( "user.dir");
    	// Example: with user.dir "/work" on a '/' separator system, config.dir becomes
    	// "/work/conf".
    	props.setProperty( "config.dir", userdir + File.separatorChar + "conf");
    }
    printHeader();
    // Throws RuntimeException on an old JVM; nothing catches it, so main ends before any service
    // is touched.
    checkEnvironment();
    setSystemProperties();
    
    ServiceParameters serviceParameters = new ServiceParameters();
    String serviceName = parseArguments( args, serviceParameters );
    

    ConsoleMessageHandler msh = new ConsoleMessageHandler();
    ServiceAdministrator servAdm = new ServiceAdministrator( msh );

    Service serv = null;

    if ( !servAdm.isServiceRegistered( serviceName ) ) {
      printErrorDetail( "Selected service (" + serviceName + ") is not registered/supported." );
      printFooter();
      System.exit( 1 );
    }

    serv = servAdm.getService( serviceName );

    // Besides a missing service, a failed parameter check also lands here, and the service's
    // parameter list is printed so the user can see what it expects.
    if ( ( serv == null ) || !serv.checkParameters( serviceParameters ) ) {
      printServiceDescription( serv );
      printFooter();
      System.exit( 1 );
    }

    // initialize is called once, right before perform, on the instance held by the administrator.
    serv.initialize();
    ServiceResult result = serv.perform( serviceParameters );
    // Only RESULT_SUCCESS counts as success; RESULT_ERRORS or RESULT_NOT_PERFORMED print the error
    // line. main returns normally in both cases, so the exit status is not changed.
    if( result.getState() == ServiceResult.RESULT_SUCCESS ){
    	System.out.println( "Service (" + serviceName + ") is processed successfully.");
    } else {
    	System.out.println( "Service (" + serviceName + ") is processed with some errors.");
    }

    printFooter();
  }

  /**
   * <p>
   * JDKバージョンの確認を行う
   * <ul>
   * <li>1.4.0以前の場合</li>
   * <br>RuntimeExceptionを投げる
   * <li>1.4.0の場合</li>
   * <br>RuntimeExceptionを投げる
   * </ul>
   *
   * @throws RuntimeException
   */
  public static void checkEnvironment() {
    Properties props = System.getProperties();
    String strVersion = props.getProperty( "java.version" );
    // Trace for "1.4.0_02": the major version is 1, the rest is "4.0_02", the minor version is 4
    // and the remainder "0_02" starts with "0", so it throws. "1.4.2" and "1.8.0" pass. A version
    // whose first number is not 1, such as "11.0.2", skips every check.
    int idx = strVersion.indexOf( '.' );
    if ( idx != -1 ) {
      int majorVersion = Integer.valueOf( strVersion.substring( 0, idx ) ).intValue();
      if ( majorVersion == 1 ) {
        strVersion = strVersion.substring( idx + 1 );
        idx = strVersion.indexOf( '.' );
        if ( idx != -1 ) {
          int minorVersion = Integer.valueOf( strVersion.substring( 0, idx ) );
          if ( minorVersion < 4 ) {
            throw new RuntimeException( NEED_JAVA_VERSION_MESSAGE );
          } else if ( minorVersion == 4 ) {
            if ( strVersion.substring( idx + 1 ).startsWith( "0" ) ) {
              throw new RuntimeException( NEED_JAVA_VERSION_MESSAGE );
            }
          }
        }
      }
    }
  }

  /**
   * Each of the three properties is set only when it is still unset and the matching
   * implementation class can be loaded through the context class loader. Otherwise the property is
   * left alone, so a value passed with -D always wins.
   */
  public static void setSystemProperties() {
    // Set SAX parser
    if ( System.getProperty( "org.xml.sax.driver" ) == null ) {
      Class cls = null;
      try {
        cls = Thread.currentThread().getContextClassLoader().loadClass( "com.belnonex.xml.parser.XMLReader" );
      } catch ( java.lang.ClassNotFoundException e ) {
        // Ignore exception.
      }
      if ( cls != null ) {
        System.setProperty( "org.xml.sax.driver", "com.belnonex.xml.parser.XMLReader" );
      }
    }
    if ( System.getProperty( "javax.xml.parsers.DocumentBuilderFactory" ) == null ) {
      Class cls = null;
      try {
        cls = Thread.currentThread().getContextClassLoader().loadClass(
            "com.belnonex.xml.tree.DocumentBuilderFactoryImpl" );
      } catch ( java.lang.ClassNotFoundException e ) {
        // Ignore exception
      }
      if ( cls != null ) {
        System.setProperty( "javax.xml.parsers.DocumentBuilderFactory",
            "com.belnonex.xml.tree.DocumentBuilderFactoryImpl" );
      }
    }
    if ( System.getProperty( "javax.xml.parsers.SAXParserFactory" ) == null ) {
      Class cls = null;
      try {
        cls = Thread.currentThread().getContextClassLoader().loadClass( "com.belnonex.xml.parser.SAXParserFactoryImpl" );
      } catch ( java.lang.ClassNotFoundException e ) {
        // Ignore exception
      }
      if ( cls != null ) {
        System.setProperty( "javax.xml.parsers.SAXParserFactory", "com.belnonex.xml.parser.SAXParserFactoryImpl" );
      }
    }

  }

  /**
   * コマンドラインから与えられるすべての引き数 argument を解析し、変数に設定する
   *
   * @param args
   * @param vt
   */
  private static final String parseArguments( String args[], ServiceParameters vt ) {
    // Every argument must be either -type=name or -Pkey=value, and anything else exits at once.
    // When -type repeats, the last one wins; a repeated -P key overwrites the earlier value in the
    // ServiceParameters table.
    String type = null;
	// 引き数の検査
    if ( args.length < 1 ) {
      printErrorDetail( "Illegal argments" );
      printFooter();
      System.exit( 1 );
    }
    for ( int i = 0; i < args.length; i++ ) {
      if ( args[i].startsWith( "-type=" ) ) {
        String tmp[] = com.belnonex.xml.xbrl.xwand.util.Utils.split( args[i], "=" );
        String value = "";
        if ( tmp.length == 2 ) {
          value = tmp[1];

        } else {
          printErrorDetail( "Illegal argument: (unknown token) " + args[i] );
          printFooter();
          System.exit( 1 );
        }
        type = value;
      } else if ( args[i].startsWith( "-P" ) ) {
        String tmp[] = com.belnonex.xml.xbrl.xwand.util.Utils.split( args[i], "=" );
        String key = null;
        String value = "";
        if ( tmp.length == 2 ) {
          // substring(2) drops the "-P" prefix, so "-Pinput=a.xml" stores the key "input" with the
          // value "a.xml".
          key = tmp[0].substring( 2 );
          vt.set( key, tmp[1] );
          value = tmp[1];

        } else {
          printErrorDetail( "Illegal argument: (unknown token) " + args[i] );
          printFooter();
          System.exit( 1 );
        }

      } else {
        printErrorDetail( "Illegal argument: (unknown token) " + args[i] );
        printFooter();
        System.exit( 1 );
      }
    }
    return type;
  }

  /**
   * 使い方を表示する。
   */
  private static final void printUsage() {
    System.err.println( " -------------------------------------------------------------------" );
    System.err.println( " Service Batch Error Found." );
    System.err.println( " Usage: ServiceBatch -type=/Service_Name/" + " [-P/param_name/=/param/]*" );
    System.err.println( " -------------------------------------------------------------------" );
  }

  /**
   * エラーの詳細を表示する。
   * @param detailMsg エラーメッセージ
   */
  private static final void printErrorDetail( String detailMsg ) {
    // Every error detail is preceded by the usage banner, so the user always sees the expected
    // argument form.
    printUsage();
    System.err.println( "    Detail : " + detailMsg );
  }

  private static final void printServiceDescription( Service service ) {
    printUsage();
    if ( service != null ) {
      ServiceDescription desc = service.getServiceDescription();
      if ( desc != null ) {
        System.err.println( "    Service description: " + desc.getDescription() );
        // Parameters are listed by index from 0 up to getParameterCount, pairing each name with
        // its description from the same index.
        for ( int i = 0; i < desc.getParameterCount(); ++i ) {
          System.err.println( "      -Parameter(" + desc.getParameterName( i ) + "): "
              + desc.getParameterDescription( i ) );
        }
      } else {
        System.err.println( "    Service does not provide description. Ask service administrator." );
      }
    }
    // Service is null
    else {
      System.err.println( "    Unkonwn service is specified. Ask service administrator." );
    }

  }

  /**
   * The header and footer go to stderr, while the final success or error line in main goes to
   * stdout.
   */
  private static final void printHeader() {
    System.err.println( "==============================================================================" );
    System.err.println( " Batch for XWand Services" );
    System.err.println( " All Rights Reserved, Copyright (C) Fujitsu 2009" );
    System.err.println( "==============================================================================" );
    System.err.println( );
  }

  private static final void printFooter() {
    System.err.println( "==============================================================================" );
    System.err.println( "End of the batch." );
    System.err.println( "==============================================================================" );
    System.err.println( );
  }

}
