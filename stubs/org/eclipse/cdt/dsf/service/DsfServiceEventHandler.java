// Stands in for the debugger framework's mark on a method that takes service events.
package org.eclipse.cdt.dsf.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DsfServiceEventHandler {
}
