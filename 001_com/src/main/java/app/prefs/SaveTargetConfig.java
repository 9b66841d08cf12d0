/*
 * Reads the save-target preference string through the shared application context.
 */
package app.prefs;

import melvirex.Core.AppContext;

public class SaveTargetConfig {

    public static String getSaveTarget() {
        return AppContext.getString(AppContext.context, "key_savetarget");
    }
}
