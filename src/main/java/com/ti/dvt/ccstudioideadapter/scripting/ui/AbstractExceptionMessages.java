/*
 * Declares an interface that adds nothing to what it inherits from ExceptionMessages.
 */
package com.ti.dvt.ccstudioideadapter.scripting.ui;

import com.ti.ccstudio.scripting.ui.ExceptionMessages;

public interface AbstractExceptionMessages extends ExceptionMessages {
}
