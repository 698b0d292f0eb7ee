/*
 * Keeps local paint works, theme records and user properties in step with a server through
 * `ServerUtil.reportData2Server`. At login, `uploadAndRestoreData` restores user fields, pushes
 * the user record and reads the server's map of item names to progress. Names with no local work
 * are saved as `StashPic` rows, and local works whose progress differs are flagged with
 * `needSave`. `readHistory` later drains those stash rows, fetching each item with "readone" and
 * inserting it as a work or theme. `upLoadData` starts a loop that, after every interval, pushes
 * the lists from `queryChangeProduct` and `queryChangeTheme` in chunks of five, then pushes the
 * user record.
 */
package com.obtetro.coloringbynumber.logIn

import android.text.TextUtils
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.ImgInfo
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.database.StashPic
import com.obtetro.coloringbynumber.database.UserWork
import com.obtetro.coloringbynumber.database.UserWorkThemeBean
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.SPFUtils
import com.obtetro.coloringbynumber.tools.Utils
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object ReportUtil {

    /**
     * Read only once, on first use, so a later change to the stored interval does not alter a loop
     * that is already running; the value is in seconds and is multiplied by 1000 at the delay.
     */
    private val pushDataIntervalTime by lazy {
        ServerSPF.pushDataIntervalTime
    }

    //push user and product to server
    private suspend fun pushData(){
        LogUtils.Loge("CJY==server==pushLoop",
            "trigger==${ServerSPF.cid}==${ServerSPF.uid}")
        val pushList = GreenDaoUtils.queryChangeProduct()
        // The flows are cold, so the empty `collect` is what actually sends the requests; without
        // it nothing is pushed. Works go first, then themes, then the user record.
        userWorkFlow(pushList)
            .collect {  }
        val themePushList = GreenDaoUtils.queryChangeTheme()
        themeFlow(themePushList)
            .collect {  }
        pushUserProperty()
        // `logInStatus` is set to 1 only at the end of `uploadAndRestoreData`, so event 1013 is
        // posted only after a login restore has finished.
        if(ServerSPF.logInStatus == 1){//logIn
            EventBus.getDefault().post(MessageEvent<Any>(1013))
        }
    }

    //read history data and save to database
    suspend fun readHistory() = flow {
        // Every branch of the inner loop removes the current item, so a single pass empties the
        // list and the outer `while` does not repeat; a null list skips straight to the template
        // update.
        val readList = GreenDaoUtils.queryStashPic()
        val updateImgInfoList = LinkedList<ImgInfo>()
        while (!readList.isNullOrEmpty()){
            val iterator = readList.iterator()
            while (iterator.hasNext()){
                val stashPic = iterator.next()
                val svgFileName = stashPic.picName
                if(TextUtils.isEmpty(svgFileName)){
                    // A stash row without a name is counted, dropped from the list and deleted
                    // from the database.
                    emit(1)
                    iterator.remove()
                    GreenDaoUtils.deleteStashPic(stashPic)
                    continue
                }
                LogUtils.Loge("CJY==server==readone==name","name==$svgFileName")
                val progress = stashPic.progress
                // The server is asked only when no local work has this name; for an existing work
                // the stash row is simply counted and deleted below.
                if(GreenDaoUtils.queryUserWorkByName(svgFileName) == null){
                    LogUtils.Loge("CJY==server==readone==start","name==$svgFileName")
                    val workStr = ServerUtil.reportData2Server("readone", svgFileName)// get user work info from server
                    LogUtils.Loge("CJY==server==readone==response",workStr)
                    // On "error", compared case-insensitively, the item leaves the list but its
                    // stash row is not deleted and nothing is emitted, so a later call retries it.
                    if("error".equals(workStr,true)){
                        iterator.remove()
                        continue
                    }
                    val workJSONObject = JSONObject(workStr)
                    val themeUrl = workJSONObject.getString("themeurl")
                    // A non-empty `themeurl` marks a theme record, matching what
                    // `getThemeWorkInfo` sends, while `getUserWorkInfo` always sends an empty one.
                    // A theme is inserted only if its flag is not stored yet, with `needSave` 0 so
                    // it is not pushed straight back.
                    if(themeUrl.isNotEmpty()){//theme
                        val themeFlag = workJSONObject.getString("themeid")
                        if(GreenDaoUtils.queryThemeBeanByFlag(themeFlag) == null){
                            val addTime = workJSONObject.getString("addtime")
                            val themeImg = workJSONObject.getString("themeimg")
                            val time = sdf.parse(addTime)?.time ?: 0L
                            val userWorkThemeBean = UserWorkThemeBean(themeUrl, themeImg, themeFlag, time).apply {
                                this.needSave = 0
                            }
                            GreenDaoUtils.insertUserWorkTheme(userWorkThemeBean)
                        }
                    }else{//work
                        val isDelete = workJSONObject.getInt("isdel")
                        // Items the server reports with `isdel` 1 get no local work, but they
                        // still fall through to the emit and the stash deletion.
                        if(isDelete != 1){//has not been deleted
                            val paintPathJson = workJSONObject.getString("history")
                            val addTime = workJSONObject.getString("addtime")
                            val isHide = workJSONObject.getInt("isHide")
                            var typeId = ""
                            if(workJSONObject.has("typeId")){
                                typeId = workJSONObject.getString("typeId")
                            }
                            val imgInfo = GreenDaoUtils.queryTemplate(svgFileName)
                            val userWork = UserWork().apply {
                                this.isRemotePic = true
                                this.setSvgFileName(svgFileName)
                                this.setPaintTime(sdf.parse(addTime)?.time ?: 0L)
                                this.setIsHide(isHide == 1)
                                // Progress of exactly 1 marks a finished work; its history is
                                // stored as "server_delete" when the server sent that value or an
                                // empty string.
                                if(progress == 1f){
                                    this.setIsFinished(1)
                                    if("server_delete".equals(paintPathJson,true) || TextUtils.isEmpty(paintPathJson)){
                                        this.setPaintPathJson("server_delete")
                                    }else{
                                        this.setPaintPathJson(paintPathJson)
                                    }
                                }else{
                                    this.setPaintPathJson(paintPathJson)
                                }
                                this.setPaintProgress(progress)
                                // Without a local template, a work is stored only when `typeId` is
                                // "type_theme", and it is then hidden; otherwise nothing is
                                // inserted. With a template, the template takes the progress, is
                                // unhidden, gets painted state 2 when complete, and is queued for
                                // the batch update.
                                if(imgInfo == null){//remote img
                                    if("type_theme".equals(typeId,true)){
                                        this.setIsHide(true)
                                        GreenDaoUtils.insertUserWork(this)
                                    }
                                }else{
                                    if(progress == 1f){
                                        imgInfo.setIsPainted(2)
                                    }
                                    this.setImgInfoId(imgInfo.id)
                                    this.thumbnailUrl = imgInfo.thumbnailUrl
                                    this.finishPicUrl = imgInfo.okUrl
                                    imgInfo.setIsHide(false)
                                    imgInfo.setPaintProgress(progress)
                                    imgInfo.setIsSubscriptionUsed(1)
                                    imgInfo.finishPicUrl = imgInfo.okUrl
                                    updateImgInfoList.add(imgInfo)
                                    GreenDaoUtils.insertUserWork(this)
                                }
                            }
                        }
                    }
                }
                emit(1)
                GreenDaoUtils.deleteStashPic(stashPic)
                iterator.remove()
            }
        }
        // All template changes are written in one batch after the loop, so templates are updated
        // only if the collection runs to the end.
        GreenDaoUtils.updateTemplate(updateImgInfoList)
    }

    /**
     * Holds the running push loop so that `upLoadData` can refuse to start a second one.
     */
    private var pushLoop: Job? = null

    //push the changed works and the user to server every pushDataIntervalTime seconds
    @JvmStatic
    fun upLoadData(){
        // Repeated calls while the loop is active do nothing.
        if (pushLoop?.isActive == true) {
            return
        }
        // The loop has no exit condition and stops only when this job is cancelled. The first push
        // happens after one full interval, so an interval of 30 waits 30000 ms. Each push runs on
        // `Dispatchers.IO`.
        pushLoop = MainScope().launch {
            while (true) {
                delay(pushDataIntervalTime * 1000L)
                withContext(Dispatchers.IO) { pushData() }
            }
        }
    }

    /**
     * Expects "user" and "history" objects in the login response; `getJSONObject` throws if either
     * is missing. User fields are restored unless the local cache is preferred, and then the user
     * record is pushed, so the server gets the merged values.
     */
    suspend fun uploadAndRestoreData(serverData: JSONObject) {
        withContext(Dispatchers.IO) {
            LogUtils.Loge("CJY==server==logIn", "start")
            val userJSONObject = serverData.getJSONObject("user")
            if(!ServerSPF.isUseLocalCache){
                restoreUserData(userJSONObject)
            }
            pushUserProperty()

            val workJSONObject = serverData.getJSONObject("history")
            val stashPicList = LinkedList<StashPic>()
            val productList = LinkedList<UserWork>()
            val themeList = LinkedList<UserWorkThemeBean>()
            val itemNameList = LinkedList<String>()
            // "history" maps each item name, theme flags included, to progress times 10000; for
            // example, 7500 becomes 0.75.
            var keys = workJSONObject.keys()
            while (keys.hasNext()){
                val picName = keys.next()//include theme
                itemNameList.add(picName)
                val progressInt = workJSONObject.getInt(picName)
                val progress = progressInt / 10000.0f
                val userWork = GreenDaoUtils.queryUserWorkByName(picName)
                if(userWork != null){
                    // Local progress is cut to the same 1/10000 grid before comparing: 0.33337
                    // becomes 3333 and then 0.3333, which equals a server value of 3333, so no
                    // push is queued. Both branches come down to a plain inequality.
                    val localProgressInt = (userWork.paintProgress * 10000).toInt()
                    val localProgress = localProgressInt / 10000.0f
                    val skip = if(progress == -1f){
                        localProgress != -1f
                    }else{
                        localProgress != progress
                    }
                    if(skip){
                        LogUtils.Loge("CJY==server==localChangePic","${userWork.paintProgress}==${progress}")
                        productList.add(userWork)
                    }
                }
                // Names with no local work are stashed with the server's progress, for
                // `readHistory` to fetch.
                if(userWork == null){
                    val stashPic = StashPic()
                    stashPic.picName = picName
                    LogUtils.Loge("CJY==server==name",picName)
                    stashPic.progress = progress
                    stashPicList.add(stashPic)
                }
            }
            GreenDaoUtils.insertStashPic(stashPicList)

            // Name lists are queried in chunks of 100; an empty list is still queried once. Every
            // result is merged in, and the whole accumulated list is flagged each time, including
            // the works with differing progress found above.
            if(itemNameList.isEmpty()){
                GreenDaoUtils.queryPushServerPicList(itemNameList)?.let {
                    productList.addAll(it)
                    productList.forEach {tmp->
                        tmp.needSave = true
                    }
                }
                GreenDaoUtils.queryPushServerThemeBean(itemNameList)?.let {
                    themeList.addAll(it)
                    themeList.forEach {tmp->
                        tmp.needSave = 1
                    }
                }
            }else{
                itemNameList.chunked(100).forEach {smallList->
                    GreenDaoUtils.queryPushServerPicList(smallList)?.let {
                        productList.addAll(it)
                        productList.forEach {tmp->
                            tmp.needSave = true
                        }
                    }
                    GreenDaoUtils.queryPushServerThemeBean(smallList)?.let {
                        themeList.addAll(it)
                        themeList.forEach {tmp->
                            tmp.needSave = 1
                        }
                    }
                }
            }

            // Saves the `needSave` flags, then sets `logInStatus`, which lets `pushData` post its
            // login event.
            GreenDaoUtils.updateThemeBean(themeList)
            GreenDaoUtils.updateProducts(productList)
            LogUtils.Loge("CJY==server==needPushWork",productList.size)
            LogUtils.Loge("CJY==server==needPushTheme",themeList.size)
            ServerSPF.logInStatus = 1
            LogUtils.Loge("CJY==server==logIn", "end")
        }
    }

    /**
     * Each field is applied only when its key is present. A non-zero `isVip` means VIP, and only
     * an `isFirstPurchase` of exactly 1 counts as true. Hint and brush counts are assigned on the
     * object returned by `queryAppInfoBean`.
     */
    private fun restoreUserData(userJSONObject: JSONObject){
        if(userJSONObject.has("isVip")){
            val isVip = userJSONObject.getInt("isVip")
            Utils.getApp().let {
                SPFUtils.setVIPUser(it,isVip!=0)
            }
        }
        if(userJSONObject.has("hintCount")){
            val hintCount = userJSONObject.getInt("hintCount")
            GreenDaoUtils.queryAppInfoBean().editHintCount = hintCount
        }
        if(userJSONObject.has("magicnum")){
            val magicPoint = userJSONObject.getInt("magicnum")
            GreenDaoUtils.queryAppInfoBean().toolBrushCount = magicPoint
        }
        if(userJSONObject.has("iapList")){
            val iapList = userJSONObject.getString("iapList")
            Utils.getApp().let {
                SPFUtils.setPurchasedThemeJson(it,iapList)
            }
        }
        if(userJSONObject.has("isFirstPurchase")){
            val isFirstPurchaseInt = userJSONObject.getInt("isFirstPurchase")
            Utils.getApp().let {
                SPFUtils.setFirstPurchase(it, isFirstPurchaseInt==1)
            }
        }
        if(userJSONObject.has("skinPurchaseList")){
            val skinPurchaseList = userJSONObject.getString("skinPurchaseList")
            SPFUtils.restoreSkinPurchase(skinPurchaseList)
        }
    }

    /**
     * Does nothing while `cid` is 0. `isVip`, `iapList`, `isFirstPurchase` and `skinPurchaseList`
     * are added only in one state each (VIP, non-empty, false, non-empty), so otherwise the key is
     * left out. The record is wrapped under "user_" plus the cid, for example "user_42". The
     * response is only logged.
     */
    private suspend fun pushUserProperty(){
        val cid = ServerSPF.cid
        val uid = ServerSPF.uid
        if(cid != 0) {
            val restoreJsonObject = JSONObject()
            val userJsonObject = JSONObject()
            userJsonObject.put("cid", cid)
            userJsonObject.put("uid", uid)
            Utils.getApp().let {
                if (SPFUtils.getIsVIPUser(it)) {
                    userJsonObject.put("isVip", 1)
                }
            }
            Utils.getApp().let {
                val iapList = SPFUtils.getPurchasedThemeJson(it)
                if(iapList.isNotEmpty()){
                    userJsonObject.put("iapList", iapList)
                }
            }
            userJsonObject.put("hintCount", GreenDaoUtils.queryAppInfoBean().editHintCount)
            userJsonObject.put("magicnum", GreenDaoUtils.queryAppInfoBean().toolBrushCount)
            val regtime = ServerSPF.regTime
            // A null registration time is sent as an empty string.
            userJsonObject.put("regtime", regtime ?: "")
            userJsonObject.put("logindate", sdf.format(System.currentTimeMillis()))
            Utils.getApp().let {
                if(!SPFUtils.getFirstPurchase(it)){
                    userJsonObject.put("isFirstPurchase", 0);
                }
            }
            val skinPurchaseList = SPFUtils.getSkinPurchase()
            if(skinPurchaseList.isNotEmpty()){
                userJsonObject.put("skinPurchaseList", skinPurchaseList)
            }
            restoreJsonObject.put("user_$cid",userJsonObject)
            LogUtils.Loge("CJY==server==userJson","startPush==$restoreJsonObject")
            val response = ServerUtil.reportData2Server("save",restoreJsonObject.toString())
            LogUtils.Loge("CJY==server==userJson",response)
        }
    }

    /**
     * Emits one count per chunk of five: the chunk size on full success, otherwise 0. Twelve
     * themes give chunks of 5, 5 and 2, so a fully successful push emits 5, 5, 2. `needSave` is
     * cleared before sending and set again for the whole chunk on "error".
     */
    suspend fun themeFlow(pushList:List<UserWorkThemeBean>?) = flow {
        if(pushList.isNullOrEmpty()){
            return@flow
        }
        pushList.chunked(5).forEach {smallList->
            val thePaintRecord = JSONObject()
            val iterator = smallList.iterator()
            while (iterator.hasNext()){
                val item = iterator.next()
                item.needSave = 0
                thePaintRecord.put("history_" + item.themeFlag,getThemeWorkInfo(item))
            }
            LogUtils.Loge("CJY==server==theme==pushStart",thePaintRecord)
            val response = ServerUtil.reportData2Server("save", thePaintRecord.toString())
            LogUtils.Loge("CJY==server==theme==pushResponse","theme==$response")
            if("error".equals(response,true)){
                smallList.forEach {tmp->
                    tmp.needSave = 1
                }
                emit(0)
            }else{
                // A non-empty reply is read as "|"-separated "history_"-prefixed flags; `needSave`
                // is set on the bean that `queryThemeBeanByFlag` returns for each flag.
                if(response.isNotEmpty()) {
                    response.split("|").forEach {
                        val svgFlag = it.replace("history_","")
                        GreenDaoUtils.queryThemeBeanByFlag(svgFlag)?.let { changePush ->
                            changePush.needSave = 1
                        }
                    }
                    emit(0)
                }else {
                    emit(smallList.size)
                }
            }
            // The chunk is saved after its own request, so chunks that were already sent keep
            // their state even if a later chunk fails.
            GreenDaoUtils.updateThemeBean(smallList)
        }
    }

    /**
     * Same chunking and counting as `themeFlow`, with a boolean `needSave`; the chunk is saved
     * after each request.
     */
    suspend fun userWorkFlow(pushList:List<UserWork>?) = flow {
        if(pushList.isNullOrEmpty()){
            return@flow
        }
        LogUtils.Loge("CJY==server==userWork==pushStart","start")
        pushList.chunked(5).forEach { smallList ->
            val paintRecordData = JSONObject()
            smallList.forEach {
                it.needSave = false
                paintRecordData.put("history_" + it.svgFileName, getUserWorkInfo(it))
            }
            LogUtils.Loge("CJY==server==userWork==push",paintRecordData)
            val response = ServerUtil.reportData2Server("save", paintRecordData.toString())
            LogUtils.Loge("CJY==server==userWork==pushResponse","userWork==$response")
            if ("error".equals(response, true)) {
                smallList.forEach {
                    it.needSave = true
                }
                emit(0)
            } else {
                if(response.isNotEmpty()) {
                    // Each name in the reply, without its "history_" prefix, is matched
                    // case-insensitively within the current chunk only, and only the first match
                    // is flagged again.
                    response.split("|").forEach {workName->
                        workName.replace("history_","").let {pureName->
                            for (productItem in smallList) {
                                if(productItem.svgFileName.equals(pureName,true)) {
                                    productItem.needSave = true
                                    break
                                }
                            }
                        }
                    }
                    emit(0)
                }else {
                    emit(smallList.size) }
            }
            GreenDaoUtils.updateProducts(smallList)
        }
        LogUtils.Loge("CJY==server==userWork==pushStart","end")

    }


    /**
     * Uses the same keys as `getUserWorkInfo`, so both kinds share one server record shape; themes
     * always send progress 0, an empty history and the flag as both `themeid` and `mbname`.
     */
    private fun getThemeWorkInfo(themeBean:UserWorkThemeBean):JSONObject{
        val workJson = JSONObject()
        workJson.put("progress",0)
        workJson.put("addtime",sdf.format(themeBean.insertTime))
        workJson.put("themeurl",themeBean.themeUrl)
        workJson.put("themeimg",themeBean.themeImg)
        workJson.put("themeid",themeBean.themeFlag)
        workJson.put("mbname",themeBean.themeFlag)
        workJson.put("history","")
        workJson.put("isdel",0)
        workJson.put("typeId","")
        workJson.put("isHide",0)
        return workJson
    }


    private fun getUserWorkInfo(userWork:UserWork):JSONObject{
        val workJson = JSONObject()
        // Progress is scaled by 10000 and truncated, so 0.12345 is sent as 1234; this is the
        // reverse of the division in `uploadAndRestoreData`.
        workJson.put("progress",(userWork.paintProgress * 10000).toInt())
        workJson.put("addtime",sdf.format(userWork.paintTime))
        workJson.put("mbname",userWork.svgFileName)
        workJson.put("history",userWork.paintPathJson)
        workJson.put("isdel",userWork.isDelete)
        // An empty `typeId` is sent as an empty string.
        workJson.put("typeId",if(TextUtils.isEmpty(userWork.typeId)) "" else userWork.typeId)
        workJson.put("isHide",if(userWork.isHide) 1 else 0)
        workJson.put("themeurl","")
        workJson.put("themeimg","")
        workJson.put("themeid","")
        return workJson
    }

    /**
     * The getter builds a new formatter on every access. `SimpleDateFormat` is not thread-safe, so
     * this keeps calls from separate coroutines from sharing one instance. `Locale.ENGLISH` keeps
     * the pattern's output the same on every device.
     */
    @JvmStatic
    val sdf: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
}
