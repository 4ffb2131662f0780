/*
 * Declares an interface that adds nothing to what it inherits from CommonConstants.
 */
package com.ti.dvt.ccstudioideadapter.scripting.ui;

import com.ti.ccstudio.scripting.ui.CommonConstants;

public interface IAbstractConstants extends CommonConstants {
}
