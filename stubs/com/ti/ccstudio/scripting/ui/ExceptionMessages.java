// Stands in for the host's scripting exception messages.
package com.ti.ccstudio.scripting.ui;

public interface ExceptionMessages {
}
