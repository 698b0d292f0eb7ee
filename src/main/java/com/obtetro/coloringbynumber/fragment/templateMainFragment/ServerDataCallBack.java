/*
 * Callback that receives the category list that the model reads from the local database.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import com.obtetro.coloringbynumber.database.ServerCategory;

import java.util.List;

public interface ServerDataCallBack {
    void onSuccess(List<ServerCategory> serverCategoryList);
}
