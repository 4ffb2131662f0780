/*
 * Unchecked exception thrown in tests as the one kind selection handling must ignore.
 */
package org.mozilla.xpcom;

public class XPCOMException extends RuntimeException {
}
