/*
 * Declares an empty public class with no fields or methods.
 */
package com.ti.debug.engine.datastream.exception;

public class Dummy {

}
