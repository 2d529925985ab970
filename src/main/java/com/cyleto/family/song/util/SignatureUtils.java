/*
 * Returns the running app's signing certificate as the hex text from Signature.toCharsString, or
 * null if the package manager cannot find this package.
 */
package com.cyleto.family.song.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.cyleto.family.song.RHSApp;

public class SignatureUtils
{
    public static String getAppSignature()
    {
        String result = null;

        Context context = RHSApp.getAppContext();
        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature [] sigs = packageInfo.signatures;
            // When the app is signed with several certificates, only the first one is used.
            result = sigs[0].toCharsString();
        }
        catch (PackageManager.NameNotFoundException nnfe)
        {
        }

        return result;
    }
}
