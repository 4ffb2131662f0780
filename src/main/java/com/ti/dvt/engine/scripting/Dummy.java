/*
 * Declares an empty public class with no fields or methods.
 */
package com.ti.dvt.engine.scripting;

public class Dummy {
}
