/*
 * Applies the relation part of a server sync to the local database: the whole list in one call on
 * a full sync, or one entry at a time by handle code otherwise.
 */
package com.obtetro.coloringbynumber.repository;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ServerRelation;
import com.obtetro.coloringbynumber.tools.LogUtils;

import java.util.List;

public class RelationRepo {

    /**
     * A null list returns at once; in incremental mode, handles 1 and 2 both go through
     * insertRelation, 3 deletes, and other codes are skipped.
     */
    public static void insertRelation(List<ServerRelation> relations, boolean isFullSync) {
        if (relations == null) return;
        LogUtils.Loge("okhttp==insert" , relations.size());
        if (isFullSync) {
            GreenDaoUtils.insertRelation(relations.toArray(new ServerRelation[0]));
        } else {
            for (ServerRelation relation : relations) {
                switch (relation.getHandle()) {
                    case 1:
                    case 2:
                        GreenDaoUtils.insertRelation(relation);
                        break;
                    case 3:
                        GreenDaoUtils.deleteRelation(relation);
                }
            }
        }
    }

}
