/*
 * Static setter and getter pair for a share-button visibility flag; the getter returns false.
 */
package com.obtetro.coloringbynumber.tools;

public class MMKVUtils {
    public static void setSocialShowThemeAndStoryShareBtn(boolean show){

    }

    public static boolean getSocialShowThemeAndStoryShareBtn(){
        return false;
    }
}
