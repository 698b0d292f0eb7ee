/*
 * Applies the category part of a server sync to the local database: a full sync stores every
 * received category in one call, while an incremental sync acts on each entry by its handle code.
 */
package com.obtetro.coloringbynumber.repository;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.tools.LogUtils;

import java.util.List;

public class CategoryRepo {

    /**
     * A null list returns at once; in incremental mode, handles 1 and 2 both go through
     * insertCategory, 3 deletes, and any other code is skipped.
     */
    public static void insertCategoryList(List<ServerCategory> categories, boolean isFullSync) {
        if (categories == null) return;
        LogUtils.Loge("okhttp==insert" , categories.size());
        if (isFullSync) {
            GreenDaoUtils.insertCategory(categories.toArray(new ServerCategory[0]));
        } else {
            for (ServerCategory category : categories) {
                switch (category.getHandle()) {
                    case 1:
                    case 2:
                        GreenDaoUtils.insertCategory(category);
                        break;
                    case 3:
                        GreenDaoUtils.deleteCategory(category);
                }
            }
        }
    }
}
