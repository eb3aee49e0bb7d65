/*
 * Declares a comment attachment made of three strings, the name, type and description, plus its
 * content held as a raw byte array.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメントの添付ファイルを表します。
 */
public interface Attachment extends CommentComponent {

    public String getName();

    public void setName(String name);

    public String getType();

    public void setType(String type);

    public String getDescription();

    public void setDescription(String description);

    public byte[] getBody();

    public void setBody(byte[] body);
}
