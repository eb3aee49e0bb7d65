/*
 * Defines integer token kinds and lexical state numbers for an XPath 2 expression lexer and
 * parser, together with a printable image for each kind. Each kind number is also an index into
 * tokenImage, so code holding a token's kind can print it as text. The three lexical states are
 * numbered separately from the kinds, so a state and a kind may share a value without clashing.
 */
package com.belnonex.xml.xbrl.tool.formula.util.expr;

/**
 * Fields in an interface are implicitly public, static and final, so any class that implements it
 * can use these names unqualified.
 */
public interface XPath2ParserConstants {

  /**
   * No constants name kinds 1 to 8; tokenImage shows their images as space, tab, newline, carriage
   * return and form feed, with the last three listed twice.
   */
  int EOF = 0;
  /**
   * Kinds 9 through 54 match tokenImage entries that are upper-case words such as "NAMESPACE". The
   * exceptions are AT, whose image is "@", and PROCESSING_INSTRUCTION, whose image is hyphenated.
   */
  int NAMESPACE = 9;
  int DEFAULTT = 10;
  int FUNCTION = 11;
  int RETURNS = 12;
  int LIST = 13;
  int ELEMENT = 14;
  int ATTRIBUTE = 15;
  int AT = 16;
  int SORTBY = 17;
  int OR = 18;
  int UNION = 19;
  int EXCEPT = 20;
  int AND = 21;
  int INTERSECT = 22;
  int NOT = 23;
  int BEFORE = 24;
  int AFTER = 25;
  int INSTANCEOF = 26;
  int DIV = 27;
  int MOD = 28;
  int AS = 29;
  int DEREFERENCE = 30;
  int RANGE = 31;
  int TO = 32;
  int IF = 33;
  int THEN = 34;
  int ELSE = 35;
  int IN = 36;
  int SATISFIES = 37;
  int FOR = 38;
  int LET = 39;
  int SET_EQUAL_TO = 40;
  int WHERE = 41;
  int RETURN = 42;
  int NODE = 43;
  int TEXT = 44;
  int COMMENT = 45;
  int PROCESSING_INSTRUCTION = 46;
  int SOME = 47;
  int EVERY = 48;
  int CAST = 49;
  int TREAT = 50;
  int ASCENDING = 51;
  int DESCENDING = 52;
  int TRUE = 53;
  int FALSE = 54;
  int CONTENT = 55;
  int SEMICOLON = 56;
  /**
   * CONTENT, EQUALS, INTEGER, DECIMAL and DOUBLE have images in angle brackets rather than quotes.
   * By the JavaCC convention, that marks a token matched by a pattern instead of fixed text.
   */
  int EQUALS = 57;
  int INTEGER = 58;
  int DECIMAL = 59;
  int DOUBLE = 60;
  int DOCUMENT = 61;
  int CONTAINS = 62;
  /**
   * Unlike the keyword block, these two images are lower case: "document" and "contains".
   */
  int L_PAREN = 63;
  int R_PAREN = 64;
  int L_BRACE = 65;
  int R_BRACE = 66;
  int L_BRACKET = 67;
  int R_BRACKET = 68;
  int COMMA = 69;
  int BAR = 70;
  int PLUS = 71;
  int MINUS = 72;
  int STAR = 73;
  int SLASH = 74;
  int SLASHSLASH = 75;
  int DOT = 76;
  int DOTDOT = 77;
  int SLASH_GREATER_THAN = 78;
  int LESS_THAN_SLASH = 79;
  int GREATER_THAN = 80;
  int LESS_THAN = 81;
  int GREATER_THAN_EQUALS = 82;
  int LESS_THAN_EQUALS = 83;
  int COLON = 84;
  int NOT_EQUALS = 85;
  int DOLLAR = 86;
  int IDENTIFIER = 87;
  int DOUBLEQUOTE = 88;
  int SINGLEQUOTE = 89;
  /**
   * Kinds 88 to 100 cover quote and brace text. Kinds 90 and 91 have doubled quotes as images, and
   * 94 and 95 have doubled braces, so those images are the two-character escaped forms. Q_CHAR has
   * a pattern image.
   */
  int Q_ESCAPED_DOUBLEQUOTE = 90;
  int Q_ESCAPED_SINGLEQUOTE = 91;
  int Q_DOUBLEQUOTE = 92;
  int Q_SINGLEQUOTE = 93;
  int Q_ESCAPED_L_BRACE = 94;
  int Q_ESCAPED_R_BRACE = 95;
  int Q_L_BRACE = 96;
  int Q_R_BRACE = 97;
  /**
   * Q_L_BRACE, Q_R_BRACE and Q_LESS_THAN_SLASH have the same images as L_BRACE, R_BRACE and
   * LESS_THAN_SLASH. Mapping image text back to a kind therefore does not give a single answer.
   */
  int Q_LESS_THAN = 98;
  int Q_LESS_THAN_SLASH = 99;
  int Q_CHAR = 100;

  /**
   * These are lexical state numbers rather than token kinds. DEFAULT equals EOF's value 0, but the
   * two are used in different roles.
   */
  int DEFAULT = 0;
  int IN_QUOTE = 1;
  int ELEMENT_CONTENT = 2;

  /**
   * Indexed by token kind from 0 to 100, one entry per kind, including the unnamed whitespace
   * kinds 1 to 8. Inserting or removing an entry shifts every later image out of line with its
   * constant, for example L_PAREN at 63 would no longer map to "(".
   */
  String[] tokenImage = {"<EOF>", "\" \"",
                         "\"\\t\"",
                         "\"\\n\"",
                         "\"\\r\"",
                         "\"\\f\"",
                         "\"\\n\"",
                         "\"\\r\"",
                         "\"\\f\"",
                         "\"NAMESPACE\"",
                         "\"DEFAULT\"",
                         "\"FUNCTION\"",
                         "\"RETURNS\"",
                         "\"LIST\"",
                         "\"ELEMENT\"",
                         "\"ATTRIBUTE\"",
                         "\"@\"",
                         "\"SORTBY\"",
                         "\"OR\"",
                         "\"UNION\"",
                         "\"EXCEPT\"",
                         "\"AND\"",
                         "\"INTERSECT\"",
                         "\"NOT\"",
                         "\"BEFORE\"",
                         "\"AFTER\"",
                         "\"INSTANCEOF\"",
                         "\"DIV\"",
                         "\"MOD\"",
                         "\"AS\"",
                         "\"DEREFERENCE\"",
                         "\"RANGE\"",
                         "\"TO\"",
                         "\"IF\"",
                         "\"THEN\"",
                         "\"ELSE\"",
                         "\"IN\"",
                         "\"SATISFIES\"",
                         "\"FOR\"",
                         "\"LET\"",
                         "\"SET_EQUAL_TO\"",
                         "\"WHERE\"",
                         "\"RETURN\"",
                         "\"NODE\"",
                         "\"TEXT\"",
                         "\"COMMENT\"",
                         "\"PROCESSING-INSTRUCTION\"",
                         "\"SOME\"",
                         "\"EVERY\"",
                         "\"CAST\"",
                         "\"TREAT\"",
                         "\"ASCENDING\"",
                         "\"DESCENDING\"",
                         "\"TRUE\"",
                         "\"FALSE\"",
                         "<CONTENT>",
                         "\";\"",
                         "<EQUALS>",
                         "<INTEGER>",
                         "<DECIMAL>",
                         "<DOUBLE>",
                         "\"document\"",
                         "\"contains\"",
                         "\"(\"",
                         "\")\"",
                         "\"{\"",
                         "\"}\"",
                         "\"[\"",
                         "\"]\"",
                         "\",\"",
                         "\"|\"",
                         "\"+\"",
                         "\"-\"",
                         "\"*\"",
                         "\"/\"",
                         "\"//\"",
                         "\".\"",
                         "\"..\"",
                         "\"/>\"",
                         "\"</\"",
                         "<GREATER_THAN>",
                         "<LESS_THAN>",
                         "<GREATER_THAN_EQUALS>",
                         "<LESS_THAN_EQUALS>",
                         "\":\"",
                         "<NOT_EQUALS>",
                         "\"$\"",
                         "<IDENTIFIER>",
                         "\"\\\"\"",
                         "\"\\\'\"",
                         "\"\\\"\\\"\"",
                         "\"\\\'\\\'\"",
                         "\"\\\"\"",
                         "\"\\\'\"",
                         "\"{{\"",
                         "\"}}\"",
                         "\"{\"",
                         "\"}\"",
                         "\"<\"",
                         "\"</\"",
                         "<Q_CHAR>"
                        };

}
