/*
 * Moves an arcrole type from its schema into a destination schema and points every document
 * reference at the moved type. The constructor finds or builds the destination type and queues its
 * addition only when the destination's list lacks it. It then queues a sequence that swaps each
 * arcroleRef from the old type to the new one, followed by removal of the old type. While building
 * the swaps it records referencing documents that fail the optional editability check; after
 * construction, callers read these through isRefEditable and getUneditableRefs, along with
 * sameRoleTypeExists.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleRefModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

import java.util.ArrayList;
import java.util.List;

/**
 * ArcroleTypeのOwner変更時に実行される<code>Command</code>です。<br>
 */
public class OwnerXMLSchemaOfArcroleTypeChangeCommand
                                                      extends
                                                        DefaultSequenceCommand
{
  static
  {
    MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
  }

  /**
   * Set only in the constructor, when the destination already lists the new type, in which case no
   * add command is queued.
   */
  private boolean m_sameExists = false;
  /**
   * Documents that reference the old type and failed the editability check; filled while the
   * constructor builds the reference swaps.
   */
  private List m_uneDocList = new ArrayList();

  /**
   * コンストラクタ。
   *
   * @param obj コマンドの使用者
   * @param model 変更前ArcroleTypeModel
   * @param dest 新規スキーマ
   * @param editability TaxonomySet編集可能性チェックオブジェクト
   *          （任意指定)
   * @throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException ArcroleTypeの
   *           インポートに失敗した場合に発生します。
   */
  public OwnerXMLSchemaOfArcroleTypeChangeCommand( Object obj,
      ArcroleTypeModel model, XMLSchema dest,
      TaxonomyEditability editability ) throws XBRLProcessorException
  {
    super( obj, MessageCreator.createMessage( "taxeditor.command.changeOwnerSchema" ) );
    setAbortWhenErrorOccurred( true );

    // 該当の変数作成（旧スキーマ用）
    XMLSchemaModel srcSchemaMdl = new XMLSchemaModel( model.getXMLSchema() );
    XMLSchemaModel destSchemaMdl = new XMLSchemaModel( dest );
    ArcroleType atOld = model.getArcroleType();
    ArcroleType atNew = getNewArcroleType( dest, atOld );
    ArcroleTypeModel atModelNew = new ArcroleTypeModel( atNew );
    ArcroleTypeModel emptyAtModel = new ArcroleTypeModel();

    // An add command is queued only when dest's list does not contain atNew; otherwise the listed
    // type is reused as it is.
    if ( !dest.getArcroleTypes().contains( atNew ) )
    {
      addCommand( new ArcroleTypeAddCommand( this, destSchemaMdl, atModelNew,
                                             emptyAtModel ) );
    }
    else
    {
      // すでに Arcroleが存在する場合、ArcroleRefの置換えを行う
      // さらに旧Arcroleを削除するのみ
      m_sameExists = true;
    }

    Command atRefChange = getRoleRefChangeCommand( atOld, atNew, editability );
    ArcroleTypeRemoveCommand atRemove = new ArcroleTypeRemoveCommand( this,
        srcSchemaMdl, model );

    // References are switched to the new type before the old type is removed, so no reference
    // points at a removed type.
    addCommand( atRefChange );
    addCommand( atRemove );

  }

  /**
   * 指定ArcroleTypeに対応する新ArcroleTypeを取得する。
   * 存在しない場合は新規作成し、対応する。
   */
  private ArcroleType getNewArcroleType( XMLSchema dest, ArcroleType at )
                                                      throws
                                                        XBRLProcessorException
  {
    ArcroleType newAt = null;
    String arcroleURI = at.getArcroleURI();
    // Without a URI no match is possible, so a new type is created.
    if ( arcroleURI != null )
    {
      newAt = dest.getArcroleTypeByArcroleURI( arcroleURI );
    }

    if ( newAt == null )
    {
      newAt = dest.createArcroleType();
      // The importer copies the old type's content into the newly created type.
      importArcroleType( newAt, at );
    }

    return newAt;
  }

  /**
   * 対象Arcroleと同一（URIが一致)するArcroleが存在するときにTrueを返す。
   */
  public boolean sameRoleTypeExists()
  {
    return m_sameExists;
  }

  /**
   * RoleRefの変更に対する編集可能性をチェックし、可能ならtrue。<br>
   */
  public boolean isRefEditable()
  {
    // Also true when no editability object was given, since nothing is recorded then.
    return m_uneDocList.size() == 0;
  }

  /**
   * 編集不可能な文書の集合を返す。<br>
   *
   * @return 編集不可能文書リスト
   */
  public XBRLDocument[] getUneditableRefs()
  {
    // Returns a new array on each call; it is empty when every referencing document passed the
    // check.
    XBRLDocument[] ret = new XBRLDocument[m_uneDocList.size()];
    m_uneDocList.toArray( ret );
    return ret;
  }

  /**
   * ArcroleTypeのインポート。<br>
   *
   * @param newAt Arcroleの転送先<code>ArcroleType</code>
   * @param at 転送する<code>ArcroleType</code>
   * @throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
   *           XBRL処理例外
   */
  private void importArcroleType( ArcroleType newAt, ArcroleType at )
                                                      throws
                                                        XBRLProcessorException
  {
    TaxonomySetImporter importer = new TaxonomySetImporter();
    importer.setErrorHandler( new EmptyErrorHandler() );
    importer.importArcroleType( newAt, at );
  }

  /**
   * ArcroleTypeを参照するarcroleRefの入れ替えComandを生成する。<br>
   * 旧ArcroleTypeを参照する場合のみ新ArcroleTypeへのrefに入れかえる。<br>
   */
  private Command getRoleRefChangeCommand( ArcroleType at, ArcroleType newAt,
                                           TaxonomyEditability editability )
  {
    // 選択のロールタイプを参照するroleRefが存在する場合remove/add
    DefaultSequenceCommand roleRefCommand = new DefaultSequenceCommand( this,
        "DUMMY" );

    // Scans every document in the old type's taxonomy set, not only the two schemas.
    XBRLDocumentList docList = XWandUtils.getAllDocuments( at
        .getOwnerXMLSchema().getOwnerTaxonomySet() );

    int size = docList.size();
    for ( int i = 0; i < size; i++ )
    {
      XBRLDocument wdoc = docList.get( i );

      boolean isExistence = false;
      ArcroleTypeList list = wdoc.getReferencedArcroleTypes();
      int roleSize = list.size();
      for ( int j = 0; j < roleSize; j++ )
      {
        // Compares by reference identity, so only the very same ArcroleType object matches.
        if ( list.get( j ) != at )
        {
          continue;
        }

        // Each match queues a removal of the old arcroleRef followed by an add of a ref to the new
        // type in the same document.
        ArcroleRefRemoveCommand crefRemove = new ArcroleRefRemoveCommand( this,
            new ArcroleRefModel( wdoc, at ) );
        ArcroleRefAddCommand crefAdd = new ArcroleRefAddCommand( this,
            new ArcroleRefModel( wdoc, newAt ), new ArcroleRefModel() );

        roleRefCommand.addCommand( crefRemove );
        roleRefCommand.addCommand( crefAdd );

        isExistence = true;
        continue;
      }

      // ArcroleTypeを参照している場合のみ、その文書の編集可能性をチェックする。
      if ( isExistence && editability != null && !editability.isEditable( wdoc ) )
      {
        m_uneDocList.add( wdoc );
      }
    }

    return roleRefCommand;
  }
}
