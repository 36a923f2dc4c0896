/*
 * Static account setup hook taking a Context; its body is empty.
 */
package com.pelraria.business.app.account.init;

import android.content.Context;

public class AccountInit {
    public static void init(Context ctx) {
    }
}
