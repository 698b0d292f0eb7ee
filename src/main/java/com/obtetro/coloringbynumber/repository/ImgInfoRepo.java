/*
 * Merges the template list from a server sync into the local template table and, for removals,
 * into the user's saved work. On a full sync each server entry is matched to a local template by
 * name; matches get a new id and weight and the rest are inserted, so fields such as paint
 * progress on matched rows stay local. On an incremental sync each entry's handle code picks an
 * action: add or reorder, update details, remove along with the user's work and files, or reset
 * cached content. Templates written here get type id "type_0", and new ones go through
 * ServerDataManger.checkImgIsNew for the New badge.
 */
package com.obtetro.coloringbynumber.repository;

import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ImgInfoRepo {

    /**
     * In both branches i is the entry's position in the server list, and
     * Utils.conditionForTemplateReward(i) decides from it whether a newly inserted template
     * becomes a reward picture; templates already stored never get their sale type from that
     * check.
     */
    public static void insertImgInfoData(List<ImgInfo> imgInfoList, boolean isFullSync) {
        if (imgInfoList == null) return;
        LogUtils.Loge("okhttp==insert" , imgInfoList.size());
        if (isFullSync) {
            List<ImgInfo> imgInfos = GreenDaoUtils.queryAllTemplate();
            // Local templates keyed by name; a later row with the same name replaces an earlier
            // one. A server entry whose name is not in the map takes the insert path
            // below.
            HashMap<String, ImgInfo> map = new HashMap<>();
            for (ImgInfo imgInfo : imgInfos) {
                map.put(imgInfo.getName(),imgInfo);
            }
            List<ImgInfo> need2updateList = new LinkedList<>();
            List<ImgInfo> need2insertList = new LinkedList<>();
            for (int i = 0; i < imgInfoList.size(); i++) {
                ImgInfo imgInfo = imgInfoList.get(i);
                ImgInfo oldImgInfo = null;
                if (map.containsKey(imgInfo.getName())){
                    oldImgInfo = map.get(imgInfo.getName());
                }
                // On a match only id, weight and type id come from the server, so every other
                // local field keeps its stored value.
                if (oldImgInfo != null) {
                    oldImgInfo.setId(imgInfo.getId());
                    oldImgInfo.setWeight(imgInfo.getWeight());
                    oldImgInfo.setTypeId("type_0");
                    need2updateList.add(oldImgInfo);
                } else {
                    if (Utils.conditionForTemplateReward(i)){
                        imgInfo.setSaleType(SaleConstant.SALE_REWARD);
                    }
                    ServerDataManger.checkImgIsNew(imgInfo);
                    imgInfo.setTypeId("type_0");
                    need2insertList.add(imgInfo);
                }
            }
            // Both lists are written with insertTemplate, and an empty list makes no call.
            if (need2updateList.size() > 0) {
                GreenDaoUtils.insertTemplate(need2updateList);
            }
            if (need2insertList.size() > 0) {
                GreenDaoUtils.insertTemplate(need2insertList);
            }
        } else {
            for (int i = 0; i < imgInfoList.size(); i++) {
                ImgInfo imgInfo = imgInfoList.get(i);
                // Handle codes 1 to 4 each have a case; any other code leaves the entry untouched.
                switch (imgInfo.getHandle()) {
                    case 1:
                        ImgInfo imgInfo2 = GreenDaoUtils.queryTemplate(imgInfo.getName());
                        if (imgInfo2 != null) {
                            // For an existing template the server's sequence, not its weight,
                            // becomes the local weight.
                            imgInfo2.setWeight(imgInfo.getSequence());
                            imgInfo2.setTypeId("type_0");
                            GreenDaoUtils.updateTemplate(imgInfo2);
                        } else {
                            ServerDataManger.checkImgIsNew(imgInfo);
                            imgInfo.setTypeId("type_0");
                            if (Utils.conditionForTemplateReward(i)){
                                imgInfo.setSaleType(SaleConstant.SALE_REWARD);
                            }
                            GreenDaoUtils.insertTemplate(imgInfo);
                        }
                        break;
                    case 2:
                        ImgInfo imgInfo3 = GreenDaoUtils.queryTemplate(imgInfo.getName());
                        if (imgInfo3 != null) {
                            imgInfo3.setActiveTime(imgInfo.getActiveTime());
                            imgInfo3.setWeight(imgInfo.getWeight());
                            imgInfo3.setContentUrl(imgInfo.getContentUrl());
                            imgInfo3.setThumbnailUrl(imgInfo.getThumbnailUrl());
                            // Sale type is replaced only while paint progress is exactly 0.0, so a
                            // picture the user has started keeps its sale type; an entry not found
                            // locally is ignored.
                            if (imgInfo3.getPaintProgress() == 0.0f) {
                                imgInfo3.setSaleType(imgInfo.getSaleType());
                            }
                            GreenDaoUtils.updateTemplate(imgInfo3);
                        }
                        break;
                    case 3:
                        ImgInfo imgInfo4 = GreenDaoUtils.queryTemplate(imgInfo.getName());
                        if (imgInfo4 != null) {
                            GreenDaoUtils.deleteTemplate(imgInfo4);
                            // The user's work is looked up by template name after the template row
                            // is deleted. Its files sit in the app's files directory under the svg
                            // file name and under that name with "paint" appended. Both files are
                            // deleted before the user work record.
                            UserWork userWork = GreenDaoUtils.queryUserWorkByName(imgInfo4.getName());
                            if (userWork != null) {
                                File dir = Utils.getApp().getFilesDir();
                                File svgFile = new File(dir.getAbsolutePath() + "/" + userWork.getSvgFileName());
                                File paintFile = new File(dir.getAbsolutePath() + "/" + userWork.getSvgFileName() + "paint");
                                if (paintFile.exists()) paintFile.delete();
                                if (svgFile.exists()) svgFile.delete();
                                GreenDaoUtils.deleteUserWork(userWork);
                            }

                        }
                        break;
                    case 4://删除缓存
                        ImgInfo imgInfo5 = GreenDaoUtils.queryTemplate(imgInfo.getName());
                        if (imgInfo5 != null) {
                            imgInfo5.setContentUrl(imgInfo.getContentUrl());
                            imgInfo5.setSaleType(imgInfo.getSaleType());
                            GreenDaoUtils.updateTemplate(imgInfo5);
                            // The cache path comes from Utils.getFileAbsolutePath with a flag that
                            // is true when the template name starts with "t"; the file is deleted
                            // only if it exists.
                            File dest = new File(Utils.getFileAbsolutePath(imgInfo5.getName(), imgInfo5.getName().startsWith("t")));
                            if(dest.exists()){
                                dest.delete();
                            }

                            // As in case 3, the user's work is removed along with its two files,
                            // but here the template row stays and keeps the new content URL and
                            // sale type.
                            UserWork userWork = GreenDaoUtils.queryUserWorkByName(imgInfo5.getName());
                            if (userWork != null){
                                File dir = Utils.getApp().getFilesDir();
                                File svgFile = new File(dir.getAbsolutePath() + "/" + userWork.getSvgFileName());
                                File paintFile = new File(dir.getAbsolutePath() + "/" + userWork.getSvgFileName() + "paint");
                                if (paintFile.exists()) paintFile.delete();
                                if (svgFile.exists()) svgFile.delete();
                                GreenDaoUtils.deleteUserWork(userWork);
                            }
                        }
                        break;

                }
            }
        }
    }

}
