package com.pritero.pritero;

/**
 * Inside this package an unqualified Manifest resolves to this class, not android.Manifest.
 */
public final class Manifest
{
    public static final class permission
    {
        /**Used to push notification to specific devices*/
        public static final String C2D_MESSAGE = "com.pritero.pritero.permission.C2D_MESSAGE";
    }
}
