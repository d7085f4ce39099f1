/*
 * Reads per-card settings through PgSQL.Get_Cocad_Par with a fallback value, answering whether a
 * card may self-account and which keypad login type it uses.
 */
package se.zalrodex.terminal.lib.server;

import se.zalrodex.legacy.geps.sql.PgSQL;

public class eTerminalCommon {

    /**
     * False exactly when asso_type reads as "none", which is also the fallback passed in. Any
     * other value gives true.
     */
    public boolean isSelfAccCard(PgSQL SQL, String cocad) {
        boolean can_user_self_acc = false;
        if (SQL.Get_Cocad_Par("asso_type", cocad, "none").equals("none")) {
            can_user_self_acc = false;
        } else {
            can_user_self_acc = true;
        }
        return can_user_self_acc;
    }

    public String getAuthLogin(PgSQL SQL, String cocad) {
        return SQL.Get_Cocad_Par("keypad_login_type", cocad, "");
    }
}
