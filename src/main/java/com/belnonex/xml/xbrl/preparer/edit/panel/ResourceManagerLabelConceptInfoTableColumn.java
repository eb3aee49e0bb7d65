/*
 * Builds a label-table column whose header text is computed once in the constructor from the label
 * role, link role and arcrole, with display names from the resource manager where it has them.
 * getColumnName returns that stored text.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.ResourceManager;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.LabelConceptInfoTableColumn;

/**
 * ラベルリンクにおいて、arcrole を考慮しながら列を作成する。
 */
public class ResourceManagerLabelConceptInfoTableColumn extends LabelConceptInfoTableColumn {
	/** 列名 */
	private String columnName;
	
	/**
	 * リンクロールを表すクラスのインスタンスを構築する。
	 * @param linkRole リンクロール
	 * @param arcRole アークロール
	 * @param labelRole ラベルロール
	 * @param resourceManager 表示ラベルを取得する為のリソースマネージャ
	 */
	public ResourceManagerLabelConceptInfoTableColumn( String linkRole, String arcRole, String labelRole, ResourceManager resourceManager ) {
		super( linkRole, arcRole, labelRole );
		StringBuffer buffer = new StringBuffer();
		// Without a display label, the raw label role text is used as is.
		String resource = resourceManager.getDisplayLabel( labelRole );
		if ( resource == null ) {
			resource = labelRole;
		}
		buffer.append( resource );
		
		if ( !"http://www.xbrl.org/2003/role/link".equals( linkRole ) ) {
			// The greedy pattern drops everything up to the last slash, keeping only the final
			// path segment of the role.
			buffer.append( linkRole.replaceAll( "^.*/", "" ) );
			if ( !"http://www.xbrl.org/2003/role/label".equals( arcRole ) ) {
				// No separator is added right after an opening parenthesis.
				if ( buffer.charAt( buffer.length() - 1 ) != '(' ) {
					buffer.append( ", " );
				}
				if ( arcRole.indexOf( "www.xbrl.org" ) != -1 ) {
					buffer.append( arcRole.replaceAll( "^.*/", "" ) );
				} else {
					buffer.append( arcRole.replaceAll( "^.*/", "" ) + "(*)" );
				}
			}
			if ( buffer.charAt( buffer.length() - 1 ) != '(' ) {
				buffer.append( ", " );
			}
		} else {
			// For the standard link role, the arcrole's display label from the resource manager is
			// preferred; only when it is null is the shortened arcrole used instead.
			String arcrole = resourceManager.getDisplayLabel( arcRole );
			if ( arcrole != null ) {
    			if ( buffer.charAt( buffer.length() - 1 ) != '(' ) {
    				buffer.append( ", " );
    			}
    			buffer.append( arcrole );
			} else if ( arcrole == null ) {
    			if ( buffer.charAt( buffer.length() - 1 ) != '(' ) {
    				buffer.append( ", " );
    			}
				if ( arcRole.indexOf( "www.xbrl.org" ) != -1 ) {
					buffer.append( arcRole.replaceAll( "^.*/", "" ) );
				} else {
					buffer.append( arcRole.replaceAll( "^.*/", "" ) + "(*)" );
				}
			}
		}
		this.columnName = buffer.toString();
	}
	
	/*
	 * @see com.belnonex.xml.xbrl.util.xwand.search.label.column.LabelConceptInfoTableColumn#getColumnName()
	 */
	public String getColumnName() {
		return columnName;
	}
}
