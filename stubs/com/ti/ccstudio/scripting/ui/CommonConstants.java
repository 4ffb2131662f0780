// Stands in for the host's scripting constants.
package com.ti.ccstudio.scripting.ui;

public interface CommonConstants {
}
