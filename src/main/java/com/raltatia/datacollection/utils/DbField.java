package com.raltatia.datacollection.utils;

/**
 * One column of an SDK table: its name, the class of its values and the schema version in which
 * it first appeared.
 */
public interface DbField {

  String getName();

  Class getValueType();

  int getVersion();
}
