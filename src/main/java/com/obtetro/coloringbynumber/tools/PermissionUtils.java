/*
 * Checks and requests runtime permissions on Android 6.0 (API 23) and later, using a static list
 * shared between calls. checkSpecialPermission refills that list with the given permission when it
 * is not granted. requestPermission then asks for whatever the list holds, so it must follow a
 * check that left the list non-empty. hasAllPermissionsGranted reads the result array handed back
 * by the permission callback.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * Holds the permissions found missing by the most recent checkSpecialPermission call; it is
     * replaced, not appended to, on each check.
     */
    private static ArrayList<String> sPermissionList = new ArrayList<>();

    public static void requestPermission(AppCompatActivity activity,int reqCode){
        // Below API 23, permissions are granted at install, so no request is made.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            if(sPermissionList != null && sPermissionList.size() > 0){
                String[] temp = new String[sPermissionList.size()];
                sPermissionList.toArray(temp);
                ActivityCompat.requestPermissions(
                        activity,
                        temp,reqCode
                );
            }
        }
    }

    /**
     * An empty array counts as not granted.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }

        // A single denial fails the whole set; for example, {GRANTED, DENIED} returns false at the
        // second entry.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    public static boolean checkSpecialPermission(AppCompatActivity activity, String permission) {
        boolean isGranted = true;
        // On devices below M, this skips the check and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsList = new ArrayList<>();
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
            // Clearing first drops permissions left from an earlier check, so a later
            // requestPermission asks only for this permission.
            sPermissionList.clear();
            sPermissionList.addAll(permissionsList);
            if (sPermissionList.size() != 0) {
                isGranted = false;
            }
        }
        return isGranted;
    }

    public static boolean checkPermission(AppCompatActivity activity){
        return true;
    }

}
