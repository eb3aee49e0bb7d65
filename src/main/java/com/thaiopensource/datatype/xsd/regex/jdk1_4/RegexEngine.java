package com.thaiopensource.datatype.xsd.regex.jdk1_4;

/**
 * Adds no members to SchemaModel; it only supplies another name for it.
 */
interface RegexEngine extends SchemaModel {
}
