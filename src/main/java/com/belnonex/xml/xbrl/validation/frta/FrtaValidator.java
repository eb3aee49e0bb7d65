/*
 * Runs FRTA checks through one FRTAProcessor kept for the validator's lifetime and turns its
 * findings into framework results and errors. validate resets the outcome flag, takes the message
 * customization model and entity resolver from the container, copies option properties and target
 * sections onto the processor, and installs the inner handler. It then validates one taxonomy set
 * for each input, according to the data type. The inner handler's callbacks route warnings and
 * errors to the result handler and processing errors to the error handler; each callback clears
 * resultFlg, which validate returns.
 */
package com.belnonex.xml.xbrl.validation.frta;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.frta.FRTAProcessor;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * FRTA検証のためのクラスです. <br>
 * AbstractValidatorを継承します.
 *
 */
public class  FrtaValidator 
  extends AbstractValidator
{

  /**
   * 検証名称.
   */
  private final static String  VALIDATION_NAME = "FRTA";

  /**
   * バージョン番号
   */
  private String version = "1.0";

  /**
   * 検証で使用可能な入力データのリスト.
   */
  private final String[] AVAILABLE_INPUT = new String[]
  {
   "TYPE_INSTANCE",
   "TYPE_TAXONOMY",
   "TYPE_MULTI_INSTANCE"
  };;

  /**
   * 検証で使用可能な出力データのリスト.
   */
  private final String[] AVAILABLE_OUTPUT = new String[]
  {//空の配列
  };

  /**
   * Created once per validator and reused by every validate call, so each run works on the same
   * instance that earlier runs configured.
   */
  private FRTAProcessor frtaProc;

  /**
   * オプション
   */
  private FrtaOption option;

  /**
   * ValidationMessageCustomizeModel.
   */
  private ValidationMessageCustomizeModel vmc = null;

  /**
   * FrtaProcErrorHandler.
   */
  private DefaultFrtaProcessHandler frtaErrorHandler;
  
  /**
   * Cleared by the inner handler on any violation or processing error, and by the unsupported-type
   * branch; validate sets it back to true at the start of each run.
   */
  private boolean resultFlg = true;
  
  /**
   * FrtaValidatorクラスのインスタンスを生成します. <br>
   * デフォルトのコンストラクタです.
   */
  public  FrtaValidator( )
  {
	this.option = new FrtaOption( );
    setVersion(version);
    // The processor gets its own FRTAOption, not the FrtaOption above; target sections are copied
    // into it by setTargetSection during validate.
    frtaProc = new FRTAProcessor( new FRTAOption( ) );
    setAvailableInputTypeSet( AVAILABLE_INPUT );
    setAvailableOutputTypeSet( AVAILABLE_OUTPUT );
  }

  /**
   * FrtaValidatorクラスのインスタンスを指定されたオプションで生成します.
   *
   * @param opt
   *          FrtaOption
   */
  public FrtaValidator( FrtaOption opt )
  {
    // The given option is stored as is, without a copy or null check, so later changes the caller
    // makes to it affect this validator.
    this.option = opt;
    setVersion(version);
    frtaProc = new FRTAProcessor( new FRTAOption( ) );
    setAvailableInputTypeSet( AVAILABLE_INPUT );
    setAvailableOutputTypeSet( AVAILABLE_OUTPUT );
  }

  /**
   * 検証エンジン固有のオプションを設定します.
   *
   * @param aOption
   *          設定するオプション
   */
  public void setOption( FrtaOption aOption )
  {
    if( aOption == null )
    {
      throw new NullPointerException( );
    }
    this.option = aOption;
  }

  /**
   * 内包するデータを削除します.
   *
   */
  public void clean( )
  {
    // Resets properties and target sections to their defaults by swapping in a new option; the
    // processor, handler and message model are kept.
    this.option = new FrtaOption( );
  }

  /**
   * サポートするプロパティ名のリストを取得します.
   */
  public String[] getAllPropertyNames( )
  {
    return option.getAllPropertiesName( );
  }

  /**
   * FRTAの検証名称を取得します.
   *
   * @return 名称
   */
  public String getName( )
  {
    return VALIDATION_NAME;
  }// getName()

  /**
   * 引数に指定した名前のプロパティ値を取得します.<br>
   * 存在しないプロパティ名を指定した場合は例外がスローされます. <br>
   *
   * @param name
   *          プロパティ名
   * @return プロパティ値
   */
  public Object getProperty(final String name )
  {
    if( name == null )
    {
      throw new NullPointerException( );
    }
    return option.getProperty( name );
  }

  /**
   * 引数に指定した名前のプロパティ値を設定します. <br>
   * 存在しないプロパティ名や、入力値が不正な場合には例外がスローされます. <br>
   *
   * @param name
   *          プロパティ名
   * @param value
   *          プロパティ値
   */
  public void setProperty(final String name , final Object value )
  {
    if( name == null || value == null )
    {
      throw new NullPointerException( );
    }
    this.option.setProperty( name, value);
  }

  /**
   * 外部から設定されたプロパティを、FRTAProcessor に設定します.
   *
   * @param aFrtaProc
   *          対象となるFRTAProcessor
   */
  private void setProcessorProps( FRTAProcessor aFrtaProc )
  {
    // Only entries with a non-null value reach the processor; for an entry whose value is null, no
    // setProperty call is made.
    Iterator ite = option.getPropMap( ).entrySet( ).iterator( );

    for(; ite.hasNext( ); )
    {
      Map.Entry entry = ( Map.Entry ) ite.next( );
      String key = ( String ) entry.getKey( );
      String value = ( String ) entry.getValue( );

      if( value != null )
      {
        aFrtaProc.setProperty( key, value);
      }
    }
  }

  /**
   * FRTA検証を実行します.
   *
   * @param validationDataContainer
   *          検証対象データ
   * @return 検証OK
   */
  public boolean validate(ValidationDataContainer validationDataContainer)
    throws ValidationProcessException
  {
    try
    {
      this.resultFlg = true;
      
      //エラーメッセージ格納用のオブジェクト
      //inputDataModel.getValidationMessageCustomizeModel()の戻り値はnullでもよい
      if( validationDataContainer.getValidationMessageCustomizeModel( ) != null )
      {
        // When the container has no customization model, the one stored by an earlier run stays in
        // vmc.
        this.vmc = validationDataContainer.getValidationMessageCustomizeModel();
      }
      
      //Frtaで必要
      if( validationDataContainer.getEntityResolver( ) != null )
      {
        frtaProc.setXBRLEntityResolver( validationDataContainer.getEntityResolver( ) );
      }

      //option値を設定する 
      setProcessorProps( frtaProc );

      //validation handler固有のhandlerをセット
      if (frtaErrorHandler == null) {
        // The handler is built once and reused; it writes to this validator's resultFlg and reads
        // its vmc.
        frtaErrorHandler = new DefaultFrtaProcessHandler();
      }
      frtaProc.setFRTAValidationHandler( frtaErrorHandler);

      // A null data type throws NullPointerException here, and the catch below receives it.
      if( validationDataContainer.getDataType( ).equals( "TYPE_INSTANCE" ))
      {
          // 対象のフォーカス
          Instance aInstanceFocus =
                  (Instance)validationDataContainer.getData();
          // ターゲットタクソノミ
          TaxonomySet aTaxonomy = aInstanceFocus.getTaxonomySet();
          // 検証対象セクションを設定
          this.setTargetSection( frtaProc );
          // 検証
          frtaProc.validate( aTaxonomy );
      }
      else if( validationDataContainer.getDataType( ).equals( "TYPE_MULTI_INSTANCE" ))
      {//同じTaxonomySetは一度だけ検証します.
        // 対象のフォーカス
          Instance[] aInstanceFocus =
                  ( Instance[] ) validationDataContainer.getData();

          // Sections are set once before the loop because the same processor serves every
          // instance.
          this.setTargetSection( frtaProc );
          // ターゲットタクソノミ
          List  aFRTATaxoSets = new ArrayList();
          for(int i=0; i<aInstanceFocus.length; i++)
          {
            TaxonomySet aTaxonomy = aInstanceFocus[i].getTaxonomySet();
  
            // Taxonomy sets are compared with equals through List.contains; for instances A, B and
            // C where A and C return the same set, validate runs twice, once for A's set and once
            // for B's.
            if( aFRTATaxoSets.contains( aTaxonomy ) == false )
            {
              frtaProc.validate( aTaxonomy );
              aFRTATaxoSets.add( aTaxonomy );
            }
          }
      }
        else if ( validationDataContainer.getDataType( ).equals( "TYPE_TAXONOMY" ) ) {
            // 対象のフォーカス
            TaxonomySet aTaxonomy =(TaxonomySet)validationDataContainer.getData();
            // 検証対象セクションを設定
            this.setTargetSection( frtaProc );
            // 検証
            frtaProc.validate( aTaxonomy );
        } else {
                String aSection = VALIDATION_NAME;
                // The message arguments are the validator name and the rejected data type string.
                String aType = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
                String[] aData = new String[]{VALIDATION_NAME, validationDataContainer.getDataType( )};
  
                String mess = MessageCreator.createMessage(aType, aData);
                ValidationProcessException aVPE = new ValidationProcessException(
                        aSection,
                        aType,
                        "fatal",
                        null,
                        mess,
                        mess,
                        aData,
                        null
                        );
                // Reported as fatal to the error handler and the run is marked failed, without
                // throwing.
                this.errorHandler.fatalError( this, aVPE );
                this.resultFlg = false;
        }
    }
    catch( Exception e )
    {
      // Any exception from the steps above, including a ClassCastException when the data does not
      // match its declared type, goes to the one-argument setProcessException rather than the
      // two-argument one below, because its static type is Exception.
      setProcessException( e );
    }
    return this.resultFlg ;
  }

  /**
   * セクションリストをFRTAに通知します.<br>
   *
   * @param aFrtaProc
   *          対象となるFRTAProcessor
   */
  private void setTargetSection( FRTAProcessor aFrtaProc )
  {
    //この方式で検証対象セクションを指定する
    Object[] sections = option.getTargetSections( ).toArray( );

    // The processor's option is emptied first so sections from a previous run do not carry over;
    // then each configured section is added.
    FRTAOption frtaOpt = aFrtaProc.getFRTAOption( );

    //初期状態に戻す
    frtaOpt.clearTargetSections( );

    int sectionsLength = sections.length;

    for( int i = 0; i < sectionsLength; i++ )
    {
      try
      {
        // An IllegalArgumentException from isTargetSection skips only that section, and the loop
        // carries on with the rest.
        if( frtaOpt.isTargetSection( ( String ) sections[i] ) == false )
        {
          frtaOpt.addTargetSection( ( String ) sections[i] );
        }
      } catch( java.lang.IllegalArgumentException ex )
      {//frtaOpt.isTargetSection() methodが、セクション名を取得できない場合
      }
    }
  }

  /**
   * ValidationResultHandlerにResultを通知します.
   *
   * @param te
   *          result
   * @param level
   *          ValidationProcessException#LEVEL_*
   */
  private void setResult( FRTAException te , final String  level )
  {
    // Builds the framework result from an FRTA violation; the exception's section is both the
    // result's section and the key for message customization.
    String aSection = te.getSection( );

    String aMess = te.getMessage( );

    Locale locale = Locale.getDefault( );

    // With a model present, the message found for this section and the default locale's string
    // (for example ja_JP) replaces the exception's message, but only when the lookup returns one.
    if( vmc != null )
    {
      String tmpAMess = getCustomizedMessageFromSectionId(
        this.VALIDATION_NAME,
        aSection,
        locale.toString( ),
        vmc );

      if( tmpAMess != null )
      {
        aMess = tmpAMess;
      }
    }

    Object[] supplementObjects = null;

    // A present error datum becomes a one-element supplement array; otherwise an empty array is
    // sent.
    if( te.getErrorData( ) != null )
    {
      supplementObjects = new Object[1];
      supplementObjects[0] = te.getErrorData( );
    }
    else
    {
      //nullではなくゼロの配列を投げる
      supplementObjects = new Object[0];
    }

    ValidationResult vr = new ValidationResult(
      VALIDATION_NAME,
      aSection,
      level,
      null, //URI(空を投げる)
      te.getDescription( ),
      aMess,
      supplementObjects,
      te.getCause( ) );

    resultHandler.result( this, vr );

  }

  /**
   * ValidationProcessErrorHandlerにValidationProcessExceptionを通知します.
   *
   * @param te
   *          result
   * @param level
   *          ValidationProcessException#LEVEL_*
   */
  private void setProcessException( FRTAException te , final String  level )
  {
    String aSection = te.getSection( );

    String aMess = te.getMessage( );

    Locale locale = Locale.getDefault( );

    //カスタマイズしない場合にはこのブロック処理がない
    if( vmc != null )
    {
      String tmpAMess = getCustomizedMessageFromSectionId(
        this.VALIDATION_NAME,
        aSection,
        locale.toString( ),
        vmc );

      if( tmpAMess != null )
      {
        aMess = tmpAMess;
      }
    }

    Object[] supplementObjects = null;

    if( te.getErrorData( ) != null )
    {
      supplementObjects = new Object[1];
      supplementObjects[0] = te.getErrorData( );
    }
    else
    {
      //nullではなくゼロの配列を投げる
      supplementObjects = new Object[0];
    }
    ValidationProcessException aVPE = new ValidationProcessException(
      VALIDATION_NAME,
      aSection,
      level,
      null,//URI(空を投げる)
      te.getDescription( ),
      aMess,
      supplementObjects,
      te.getCause( ));
    
    
    // The exception is built for any level, but only the fatal level is passed to the error
    // handler; for other levels nothing is reported.
    if( level.equals( "fatal" ) )
    {
      errorHandler.fatalError( this , aVPE);
    }
  }

  /**
   * Maps FRTA callbacks to result levels: may to warning, must and should to error, and
   * processError to fatal through the error handler; each callback also marks the run as failed.
   */
  private class DefaultFrtaProcessHandler 
      implements FRTAValidationHandler
  {
      public DefaultFrtaProcessHandler() {
      }
      
      public void mayViolation(FRTAException ex) {
          setResult( ex, "warning" );//level
          resultFlg=false;
      }
      
      public void mustViolation(FRTAException ex) {
          setResult( ex, "error" );//level
          resultFlg=false;
      }
      public void processError(FRTAException ex) {
          setProcessException( ex, "fatal" );//level
          resultFlg=false;
      }
      public void shouldViolation(FRTAException ex) {
          setResult( ex, "error" );//level
          resultFlg=false;
      }
  }
}
