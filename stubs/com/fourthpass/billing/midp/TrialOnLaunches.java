// Stand-in for the billing library's trial check, which no registry serves. It answers that the
// trial is over (unpaid) unless a test's own call sets it paid; nothing else flips it.
package com.fourthpass.billing.midp;

import javax.microedition.midlet.MIDlet;

public class TrialOnLaunches {
    private static boolean paid;
    private static boolean checked;

    /** For a test's own call only. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /** True while the trial is over, which is always until a test has set it paid. */
    public static boolean expirationOnLaunches(MIDlet midlet) {
        return !paid;
    }

    public static void setIsCheckedExpiration() {
        checked = true;
    }
}
