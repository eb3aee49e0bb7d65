package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The class to generate error messages from error codes.
 * <p>The message patterns are read from the resource bundle
 * "com.belnonex.xml.xbrl.formula.model.impl.messages", keyed by the error code.
 * The arguments of an error are converted into the parameters ({0},{1},...)
 * of the pattern and formatted with {@link java.text.MessageFormat java.text.MessageFormat}.</p>
 */
public class FLErrorMessageFormat {
	/**
	 * Shared parameter array for codes not listed in createMessageParts. MessageFormat then gets
	 * no arguments and leaves any {n} in the pattern unreplaced.
	 */
	private static String[] EMPTY_STRING_ARRAY = new String[0];
	private static ResourceBundle rb = null;
	/**
	 * The position in this array is the data type value passed in the error arguments, so the
	 * order must follow the DATA_TYPE_* constants. A value outside 0..5 throws
	 * ArrayIndexOutOfBoundsException from createMessageParts, and format does not catch it.
	 */
	private static String[] DATA_TYPE_NAMES 
		= new String[] {
				"xsd:QName",				// DATA_TYPE_QNAME
				"xsd:boolean",				// DATA_TYPE_BOOLEAN
				"xsd:token",				// DATA_TYPE_TOKEN
				"variable:QName",			// DATA_TYPE_VARIABLE_QNAME
				"xsd:nonNegativeInteger",	// DATA_TYPE_NONNEGATIVE_INTEGER
				"xsd:anyURI"				// DATA_TYPE_URI
				};

	/**
	 * Initializes the resource bundle.
	 */
	static {
		// If loading fails, rb stays null. getPattern then returns an explanatory text instead of
		// throwing, so formatting never fails for a missing bundle.
		try {
			rb = ResourceBundle.getBundle( "com.belnonex.xml.xbrl.formula.model.impl.messages" );
		}
		catch ( NullPointerException e ) {
		}
		catch ( MissingResourceException e ) {
		}
	}
	/**
	 * Formats the error message for the given error code.
	 * @param	code Error code of the error message
	 * @param	errArg Arguments of the error
	 * @return	The formatted message, or a message telling why the message 
	 * could not be formatted.
	 */
	public static String format( int code, Object[] errArg ) {
		// When the pattern cannot be read, the explanatory text returned in its place is still
		// passed through MessageFormat as a pattern.
		String pattern = getPattern( code );
		// Arguments of the wrong type or count raise ClassCastException or
		// ArrayIndexOutOfBoundsException here. These propagate to the caller, because only
		// IllegalArgumentException is caught below.
		String[] arg = createMessageParts( code, errArg );
		try {
			return MessageFormat.format( pattern, arg );
		}
		/*
		 * The pattern is invalid, or an argument has an unexpected type.
		 */
		catch ( IllegalArgumentException e ) {
			StringBuffer buf = new StringBuffer();
			buf.append( "The pattern is invalid, or an argument " );
			buf.append( "in the arguments array is not of ");
			buf.append( "the type expected, formatting the given arguments " );
			buf.append( "using the given pattern." );
			return createInternalErrorMessage( buf.toString(), e ); 
		}
	}
	/**
	 * Reads the message pattern for the given error code from the resource bundle.
	 * @param	code Error code of the error message
	 * @return	The message pattern, or a message telling why the pattern 
	 * could not be read.
	 */
	public static String getPattern( int code ) {
		String name = "com.belnonex.xml.xbrl.gnl.model.util.messages";
		if ( rb == null ) {	
			StringBuffer buf = new StringBuffer();
			buf.append( "The resource bundle for the specified base name \"" );
			buf.append( name );
			buf.append( "\" can't be found." );
			return createInternalErrorMessage( buf.toString(), null );
		}
		else {
			/*
			 * Returns the pattern obtained from the resource bundle.
			 */
			String key = Integer.toString( code );
			// The bundle key is the decimal code, e.g. 4097 looks up "4097".
			Throwable obj = null;
			try {
				return rb.getString( key );
			}
			catch ( NullPointerException e ) {
				obj = e; 
				String msg 
					= "The key is null, getting a string from the resource bundle.";
				return createInternalErrorMessage( msg, obj );
			}
			catch ( MissingResourceException e ) {
				obj = e; 
				String msg 
					= "No object for the given key can be found, "
						+ "getting a string from the resource bundle.";
				return createInternalErrorMessage( msg, obj );
			}
			catch ( ClassCastException e ) {
				obj = e; 
				String msg 
					= "The object found for the given key is not a "
						+ "string, getting a string from the resource bundle.";
				return createInternalErrorMessage( msg, obj );
			}
		}
	}
	/*
	 * @param	message Message indicating the error contents
	 * @param	catchedObject The caught exception, or null
	 */
	private static String createInternalErrorMessage( 
			String message, Throwable catchedObject ) {
		// The exception part is added only when an exception was caught. It goes on a second line
		// after CRLF. A null exception message is appended as the text "null".
		StringBuffer mb = new StringBuffer( message );
		if ( catchedObject != null ) {
			mb.append( "\r\n" );
			mb.append( "The catched exception: " );
			mb.append( catchedObject.getMessage() );
		}
		return mb.toString();
	}
	/*
	 * 出力したい引数を選択します。
	 * つまり、メッセージパターンに対応してます。
	 * また、ここでのindexは、MessageFormat上の0,1,2・・・というインデックス
	 * であり、
	 * エラーコード上のそれとは無関係です。
	 */
	private static String[] createMessageParts(
				int code,
				Object[] arg ) {
		// Maps the raw error arguments of each code to the pattern parameters {0},{1},... The
		// pattern index has no relation to the argument index. Arguments come in pairs (local
		// name, namespace URI), each pair joined into one QName string.
		String[] parts = null;
		switch ( code ) {
		case 4097:
		case 4100:
		case 4102:
		case 4103:
			// For example, {"formula", formula namespace, "value", attribute namespace} gives two
			// parts: the element QName and the attribute QName.
			parts = new String[2];
			parts[0] = Utility.createQNameString(
						(String)arg[0], (String)arg[1]);
			parts[1] = Utility.createQNameString(
						(String)arg[2], (String)arg[3]);
			break;
		case 4098:
			parts = new String[4];
			parts[0] = Utility.createQNameString( 
						(String)arg[0], (String)arg[1] );
			parts[1] = Utility.createQNameString( 
						(String)arg[2], (String)arg[3] );
			// arg[4] is the raw attribute text and arg[5] is an Integer data type index into
			// DATA_TYPE_NAMES.
			parts[2] = (String)arg[4] ;
			parts[3] = DATA_TYPE_NAMES[( (Integer)arg[5] ).intValue() ];
			break;
		case 4099:
			parts = new String[2];
			parts[0] = Utility.createQNameString( 
						(String)arg[0], (String)arg[1] );
			// All pairs from index 2 onward are joined with " | ". With 6 arguments this gives "q1
			// | q2", and with only 2 it gives an empty string. An odd length reads past the end of
			// the array.
			int size = arg.length ;
			StringBuffer buf = new StringBuffer();
			for ( int i = 2 ; i < size ; i += 2 ) {
				buf.append( Utility.createQNameString( (String)arg[i], (String)arg[i+1] ) );
				if ( i + 2 < size ) {
					buf.append( " | ");
				}
			}
			parts[1] = buf.toString();
			break;
		case 4101:
			parts = new String[3];
			parts[0] = Utility.createQNameString(
						(String)arg[0], (String)arg[1]);
			parts[1] = (String)arg[2] ;
			parts[2] = DATA_TYPE_NAMES[( (Integer)arg[3] ).intValue() ];
			break;
		case 4104:
			parts = new String[1];
			parts[0] = Utility.createQNameString( 
							(String)arg[0], (String)arg[1] );
			break;
		case 4105:
		case 4106:
		case 4107:
			// The number of parts here is whatever Utility returns for the arc and its two
			// anchors.
			parts = Utility.getXWandInfo_UserRelationLink( (UserArc)arg[0],
							 (Anchor)arg[1], (Anchor)arg[2], (LinkInformation)arg[3] );
			break;
		case 4108:
			parts = new String[1];
			parts[0] = Utility.createQNameString(
						(String)arg[0], (String)arg[1]);
			break;
		default:
			parts = EMPTY_STRING_ARRAY;
		}
		return parts;
	}
}
