/*
 * Builds the in-app purchase catalogue from a product JSON list cached in shared preferences, and
 * starts payments through PayMediation. getPurchaseList parses the JSON once through
 * initPurchaseList, which also fills the price table keyed by item name. It then turns each parsed
 * entry into a display bean, with an icon from getIconIdByName, a description from
 * getPurchaseContent and a total price from getTotalPrice. The parsed list and the display list
 * are static and are reused while they are non-empty. getTotalPrice reads the price table, so its
 * hint-pack prices come from the JSON only after initPurchaseList has loaded it.
 */
package com.obtetro.coloringbynumber.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.color.by.number.dreamer.wow.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.picfun.paymediation.OnPayResult;
import com.picfun.paymediation.PayMediation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayUtils {

    private static final boolean IS_LIVE=true;
    public static final int REWARD_HINT_COUNT=1;

    /**
     * 按sku取价格，未找到时返回1
     */
    private static double getPriceBySku(String sku){
        // A sku whose stored price is exactly 1 looks the same to getTotalPrice as a missing sku.
        if(!priceHashMap.containsKey(sku)){
            return 1;
        }
        return priceHashMap.get(sku);
    }

    /**
     * sku价格表
     */
    private static HashMap<String,Double> priceHashMap=new HashMap<>();

    /**
     * The bean's sku is handed to PayMediation, which reports the outcome through onPayResult.
     */
    public static void startPay(Activity activity,PurchaseBean purchaseBean, OnPayResult onPayResult){
        PayMediation.startPay(activity, purchaseBean.getPurchaseSku(), onPayResult);
    }

    /**
     * The id table is filled lazily on first use. A name that is not in the table makes get return
     * null, and unboxing that null to int throws NullPointerException.
     */
    private static int getPayOrderIdBySku(String productId){
        if(orderIdHashMap == null || orderIdHashMap.size()<=0) {
            createOrderIdHashMap();
        }
        return orderIdHashMap.get(productId);
    }

    /**
     * These names are matched against getPurchaseItemName in the switches below and serve as keys
     * in the price and id tables.
     */
    public final static String HINT_10 = "hint_10";
    public final static String NO_AD = "noAd";
    public final static String HINT_80_NO_AD = "hint_80_noAd";
    public final static String HINT_200_NO_AD = "hint_200_noAd";
    public final static String HINT_500_NO_AD = "hint_500_noAd";
    public final static String TEST_NO_AD = "test_noad";
    public final static String TEST_HINT_10 = "test_hint_10";
    public final static String TEST_HINT_80_NO_AD = "test_hint_80_noAd";
    public final static String FIRST_PURCHASE = "first_purchase";   //首次礼包
    public final static String TEST_FIRST_PURCHASE = "test_first_purchase";     //测试首次礼包
    public final static String A_HINT_10 = "a_hint_10";
    public final static String A_HINT_80_NO_AD = "a_hint_80_noAd";
    public final static String A_HINT_200_NO_AD = "a_hint_200_noAd";
    public final static String A_HINT_500_NO_AD = "a_hint_500_noAd";
    public final static String A_FIRST_PURCHASE = "a_first_purchase";
    public final static String A_NO_AD = "a_noAd";
    public final static String FIRST_PURCHASE_430 = "first_purchase_430";
    public final static String WEEKS_CARD = "weeks_card";   //周卡礼包
    public final static String ONE_GIFT = "one_gift";
    public final static String THEME_XYJ = "theme_xyj";

    public final static String NEW_TOOL_FIRST_PURCHASE = "first_purchase_new_tool"; //新道具优惠
    public final static String NEW_TOOL_DISCOUNT_GIFT = "discount_gift_new_tool";   //新道具优惠

    public final static String SKIN = "skin"; //皮肤类别
    public final static String REWARD_VIDEO_PURCHASE = "reward_video_purchase"; //激励视频购买


    /**
     * Maps twenty of the names above to ids 1 to 20. The new-tool, skin and reward-video names
     * have no id.
     */
    private static HashMap<String,Integer> orderIdHashMap = new HashMap<String,Integer>();
    private static String CPPRIVATEINFO = "";
    private static void createOrderIdHashMap(){
        orderIdHashMap.put(HINT_10,1);
        orderIdHashMap.put(NO_AD,2);
        orderIdHashMap.put(HINT_80_NO_AD,3);
        orderIdHashMap.put(HINT_200_NO_AD,4);
        orderIdHashMap.put(HINT_500_NO_AD,5);
        orderIdHashMap.put(TEST_NO_AD,6);
        orderIdHashMap.put(TEST_HINT_10,7);
        orderIdHashMap.put(TEST_HINT_80_NO_AD,8);
        orderIdHashMap.put(TEST_FIRST_PURCHASE,9);
        orderIdHashMap.put(FIRST_PURCHASE,10);
        orderIdHashMap.put(A_HINT_10,11);
        orderIdHashMap.put(A_HINT_80_NO_AD,12);
        orderIdHashMap.put(A_HINT_200_NO_AD,13);
        orderIdHashMap.put(A_HINT_500_NO_AD,14);
        orderIdHashMap.put(A_FIRST_PURCHASE,15);
        orderIdHashMap.put(A_NO_AD,16);
        orderIdHashMap.put(FIRST_PURCHASE_430,17);
        orderIdHashMap.put(WEEKS_CARD,18);
        orderIdHashMap.put(ONE_GIFT,19);
        orderIdHashMap.put(THEME_XYJ,20);
    }

    /**
     * 从本地缓存的json读取商品列表
     */
    private static List<PurchaseBean> sPurchaseBeanList = new ArrayList<>();
    private static List<PurchaseBean> sBasePurchaseBeanList = new ArrayList<>();
    /**
     * Parses only while the cached list is empty. A blank preference value returns a new empty
     * list without caching it, so the next call reads the preference again.
     */
    private static List<PurchaseBean> initPurchaseList(Context context){
        String jsonValue;
        try {
            if(sBasePurchaseBeanList.size()<=0) {
                jsonValue = SPFUtils.getPurchaseJson(context);
                if(TextUtils.isEmpty(jsonValue))
                    return new ArrayList<>();
                sBasePurchaseBeanList = new Gson().fromJson(jsonValue, new TypeToken<List<PurchaseBean>>() {
                }.getType());
                for (int index=0;index<sBasePurchaseBeanList.size();index++){
                    // Prices are keyed by item name. If the JSON has duplicate names, the later
                    // entry's price overwrites the earlier one.
                    priceHashMap.put(sBasePurchaseBeanList.get(index).getPurchaseItemName(),sBasePurchaseBeanList.get(index).getPurchaseRealPrice());
                }
            }
        }catch (Exception e){
            // After an exception the method still returns whatever was assigned to the list before
            // the failure.
            LogUtils.Loge("DEV==",e.getMessage());
        }
        return sBasePurchaseBeanList;
    }

    /**
     * The emptiness check comes first because switching on a null string throws. Plain and "a_"
     * hint packs share icons. Empty names and any name not listed, such as NO_AD or SKIN, get
     * R.drawable.ad1.
     */
    public static int getIconIdByName(String name){
        if(TextUtils.isEmpty(name))
            return R.drawable.ad1;

        switch (name){
            case HINT_10:
            case A_HINT_10:
                return R.drawable.shop_icon_point1;
            case HINT_80_NO_AD:
            case A_HINT_80_NO_AD:
                return R.drawable.shop_icon_point2;
            case HINT_200_NO_AD:
            case A_HINT_200_NO_AD:
                return R.drawable.shop_icon_point3;
            case HINT_500_NO_AD:
            case A_HINT_500_NO_AD:
                return R.drawable.shop_icon_point4;
            case WEEKS_CARD:
                return R.drawable.store_weeks_card;
            case FIRST_PURCHASE:
            case TEST_FIRST_PURCHASE:
            case A_FIRST_PURCHASE:
            case FIRST_PURCHASE_430:
                return R.drawable.shop_icon_gift;
            case ONE_GIFT:
                return R.drawable.store_lamp;
            case TEST_HINT_80_NO_AD:
                return R.drawable.shop_icon_point2;
            case TEST_HINT_10:
                return R.drawable.shop_icon_point1;
            case THEME_XYJ:
                return R.drawable.store_lamp;
            default:
                return R.drawable.ad1;
        }
    }


    public static String getPurchaseContent(Context context,PurchaseBean purchaseBean){
        // Switching on the item name throws NullPointerException if the name is null.
        switch (purchaseBean.getPurchaseItemName()){
            case FIRST_PURCHASE_430:
            case TEST_FIRST_PURCHASE:
            case ONE_GIFT:
            case FIRST_PURCHASE:
            case A_FIRST_PURCHASE:
            case WEEKS_CARD:
            case NO_AD:
            case TEST_NO_AD:
            case A_NO_AD:
            case NEW_TOOL_FIRST_PURCHASE:
            case NEW_TOOL_DISCOUNT_GIFT: {
                return purchaseBean.getPurchaseContent();
            }
            case A_HINT_10:
            case HINT_10:
            default:
                // Hint packs and every unlisted name get a text built from the string resource and
                // the bean's hint count, instead of the content stored in the JSON.
                return context.getString(R.string.purchase_new_content,purchaseBean.getHintCount());
        }
    }

    /**
     * The three no-ad items keep their stored total, matched case-insensitively. Packs with fewer
     * than 10 hints return 0. Larger packs are priced as multiples of the 10-hint pack.
     */
    public static double getTotalPrice(PurchaseBean purchaseBean){
        if(PayUtils.TEST_NO_AD.equalsIgnoreCase(purchaseBean.getPurchaseItemName()) || PayUtils.NO_AD.equalsIgnoreCase(purchaseBean.getPurchaseItemName()) || PayUtils.A_NO_AD.equalsIgnoreCase(purchaseBean.getPurchaseItemName())){
            return purchaseBean.getPurchaseTotalPrice();
        }else if(purchaseBean.getHintCount()<10){
            return 0;
        }else{
            double unitPrice = getPriceBySku(HINT_10);
            // If HINT_10 is missing (or priced exactly 1), the "a_" 10-hint pack's price is used.
            // If both are missing, the unit price stays 1.
            if(unitPrice == 1){
                unitPrice = getPriceBySku(A_HINT_10);
            }
            // Dividing by 10.0f keeps fractions. For example, 25 hints at a unit price of 0.99
            // gives 2.5 × 0.99 = 2.475, where integer division would give 2 × 0.99.
            return purchaseBean.getHintCount()/10.0f*unitPrice;
        }
    }

    /**
     * 获取定价
     */
    public static List<PurchaseBean> getPurchaseList(Context context){
        // The list is built only while it is empty. If initPurchaseList yields nothing, the build
        // is tried again on the next call.
        if(sPurchaseBeanList.size()<=0){
            List<PurchaseBean> list = initPurchaseList(context);
            for(int i=0;i<list.size();i++){
                String name = list.get(i).getPurchaseItemName();
                // The item name is passed as the sku as well, so startPay sends the item name to
                // PayMediation. Theme name and sequence are not copied and keep their defaults.
                sPurchaseBeanList.add(initPurchaseBean(list.get(i).getPurchaseItemName(),
                        name,
                        getIconIdByName(list.get(i).getPurchaseItemName()),
                        list.get(i).getPurchaseRealPrice(), getTotalPrice(list.get(i)),
                        getPurchaseContent(context,list.get(i)),
                        list.get(i).getHintCount(),
                        list.get(i).wandCount,
                        list.get(i).brushCount));
            }
        }
        return sPurchaseBeanList;
    }


    /**
     * 初始化神配置文件中读取的定价
     */
    private static PurchaseBean initPurchaseBean(String purchaseSku,String purchaseItemName,int purchaseIconId,double purchaseRealPrice,double purchaseTotalPrice,String content,int count,int wand,int brush){
        PurchaseBean purchaseBean = new PurchaseBean();
        purchaseBean.setPurchaseIconId(purchaseIconId);
        purchaseBean.setPurchaseSku(purchaseSku);
        purchaseBean.setPurchaseItemName(purchaseItemName);
        purchaseBean.setPurchaseTotalPrice(purchaseTotalPrice);
        purchaseBean.setPurchaseRealPrice(purchaseRealPrice);
        purchaseBean.setPurchaseContent(content);
        purchaseBean.setHintCount(count);
        purchaseBean.wandCount=wand;
        purchaseBean.brushCount=brush;
        return purchaseBean;
    }

}
