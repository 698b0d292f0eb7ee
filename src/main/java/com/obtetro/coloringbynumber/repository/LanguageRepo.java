/*
 * Applies the language part of a server sync to the local database, storing the whole list in one
 * call on a full sync and acting on each entry by its handle code otherwise.
 */
package com.obtetro.coloringbynumber.repository;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ServerLanguage;
import com.obtetro.coloringbynumber.tools.LogUtils;

import java.util.List;

public class LanguageRepo {

    public static void insertLanguage(List<ServerLanguage> languages, boolean isFullSync) {
        if (languages == null) return;
        LogUtils.Loge("okhttp==insert" , languages.size());
        if (isFullSync) {
            GreenDaoUtils.insertLanguage(languages.toArray(new ServerLanguage[0]));
        } else {
            for (ServerLanguage language : languages) {
                // Handles 1 and 2 are both written with insertLanguage, 3 deletes, and any other
                // code is ignored; a null list returns before any of this.
                if (language.getHandle() == 1 || language.getHandle() == 2) {
                    GreenDaoUtils.insertLanguage(language);
                } else if (language.getHandle() == 3) {
                    GreenDaoUtils.deleteLanguage(language);
                }
            }
        }
    }

}
