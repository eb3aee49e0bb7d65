package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;

/**
 * コメントの変更をコメントビューに通知する。
 * 
 *
 */
public interface CommentResolveFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * コメントのモデルを持つ<code>CommentDocument</code>を取得する。
   * @return コメントモデルを持つ<code>CommentDocument</code>
   */
  public CommentDocument getCommentDocument();

  /**
   * コメントのモデルを持つ<code>CommentDocument</code>を設定する。
   * @param commentModel コメントモデルを持つ<code>CommentDocument</code>
   */
  public void setCommentDocument(CommentDocument commentModel);

  /**
   * 明示的にコメントが変更されたことを通知する。
   * @param components コメントを持つコンポーネント（アンカーもしくはリンク）
   */
  public void fireCommentComponentUpdated(CommentComponent[] components);

}
