/*
 * Plain data holder with only public fields and no methods: string id lists and integer settings
 * that other code sets and reads directly.
 */
package com.bean;

public class BeanRemoteConfig {


    public String iC;

    public int showBackAd;
    /**
     * Each idList field is one String; nothing here splits or checks it, so its format is up to
     * the code that fills and reads it.
     */
    public String inter_idList;
    public String splash_idList;
    public String reward_idList;
    public String n_back_home_idList;
    public String n_back_up_idList;
    public String n_banner_idList;
    public int n_banner_fsr;
    public int n_banner_rt;
    public String n_tool_double_idList;
    public int n_tool_double_fsr;
    public String n_rare_idList;
    public String n_enter_exit_pic_idList;
    public String n_enter_exit_pic_template_idList;
    public int n_enter_exit_pic_type;
    public int n_enter_exit_pic_fsr;
    public int n_back_home_fsr;
    public int n_rare_fsr;
    public String n_save_suc_idList;
    public String n_app_back_idList;
    public int n_app_back_fsr;
    public int n_save_suc_fsr;
    public int aev;
    public String nEnterExitPicShoot;
    public int nEnterExitPicDefense;


}
