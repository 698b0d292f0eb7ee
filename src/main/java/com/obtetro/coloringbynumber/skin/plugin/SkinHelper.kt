/*
 * Switches the app's look across live BaseActivity screens by collecting views that implement
 * SkinSupport and calling their applySkin or restore. init must run first with the Application: it
 * loads the saved skin name, turns an expired free skin back to "normal", and hooks the activity
 * lifecycle. From then on, each created BaseActivity has its content tree scanned and skinned, and
 * its list is dropped when it is destroyed. Skin images come from a separate skin package file,
 * opened in its own AssetManager and Resources and cached per skin name behind weak references.
 */
package com.obtetro.coloringbynumber.skin.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.SPFTopicUtils
import com.obtetro.coloringbynumber.tools.SPFUtils
import com.obtetro.coloringbynumber.tools.ShareUtils
import java.io.File
import java.lang.ref.WeakReference

class SkinHelper {
    private lateinit var skinName: String
    private lateinit var mContext: Context
    /**
     * Main-thread handler used to defer registration until the activity's onCreate has returned.
     */
    private val skinHandler = Handler(Looper.getMainLooper())
    /**
     * Cached per skin name; weak references let the GC reclaim a skin's AssetManager, which is
     * then rebuilt on demand.
     */
    private val assetMangerMap = HashMap<String, WeakReference<AssetManager>>()
    private val resourcesMap = HashMap<String, WeakReference<Resources>>()
    /**
     * Keyed by activity instance, so each live activity keeps its own list.
     */
    private val skinViewMap = HashMap<String, ArrayList<SkinSupport>>()

    /**
     * Class name plus identity hash, so two live instances of the same activity class get separate
     * entries.
     */
    private fun skinKey(activity: Activity): String =
        activity.javaClass.name + "@" + System.identityHashCode(activity)

    companion object {

        // by lazy defaults to synchronized initialization, so one SkinHelper is shared
        // process-wide.
        @JvmStatic
        val instance: SkinHelper by lazy {
            SkinHelper()
        }
    }

    fun init(app: Application) {
        mContext = app
        skinName = SPFUtils.getSkinName()
        // An empty end time or "-1" leaves the saved skin in place; any other value is parsed as
        // epoch millis, e.g. "1000" with a later clock resets to "normal" and persists it.
        val endTime = SPFTopicUtils.getFreeSkinEndTime()
        if (!TextUtils.isEmpty(endTime)) {
            if ("-1" != endTime) {
                val time = endTime.toLong()
                if (System.currentTimeMillis() > time) {
                    skinName = "normal"
                    SPFUtils.setSkinName(skinName)
                }
            }
        }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                if (activity is BaseActivity) {
                    unRegister(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is BaseActivity) {
                    // onActivityCreated fires inside the activity's onCreate, before its content
                    // view is normally set, so the scan is posted to run after onCreate finishes.
                    skinHandler.post {
                        register(activity)
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStarted(activity: Activity) {

            }
        })
    }

    /**
     * 注冊換膚 view 收集
     */
    private fun register(
        context: Activity
    ) {
        val rootView = context.findViewById<View>(android.R.id.content)
        retrieveSkinView(context, rootView)
        // Reapplies the current skin to every registered view in all activities, not only the new
        // one.
        applySkin(skinName)
        LogUtils.Loge("XYZ==skin", "register==" + context.javaClass.name)
    }

    /**
     * View 繪製 樹遍歷
     */
    private fun recursiveSkinView(
        skinViewList: ArrayList<SkinSupport>,
        activity: Activity,
        rootView: View
    ) {
        // Only children are tested, never the root itself; a child that is itself SkinSupport is
        // not descended into.
        if (rootView is ViewGroup) {

            var i = 0
            val count = rootView.childCount
            while (i < count) {
                val child = rootView.getChildAt(i)
                if (child is SkinSupport) {
                    skinViewList.add(child)
                } else {
                    if (child is ViewGroup) {
                        // Nested groups go through retrieveSkinView, which stores their views in
                        // the map under the same activity key before this level's list is merged
                        // in.
                        retrieveSkinView(activity, child)
                    } else if (child is SkinSupport) {
                        skinViewList.add(child)
                    }
                }
                i++
            }
        }
    }

    /**
     * View 收集
     */
    private fun retrieveSkinView(
        activity: Activity,
        rootView: View
    ) {
        val skinViewList = ArrayList<SkinSupport>()
        recursiveSkinView(skinViewList, activity, rootView)
        val key = skinKey(activity)
        // Merges with an existing list, since nested retrieveSkinView calls for the same activity
        // may have already created the entry.
        if (skinViewMap.containsKey(key)) {
            val list = skinViewMap[key]
            if (list != null) {
                list.addAll(skinViewList)
            } else {
                skinViewMap[key] = skinViewList
            }
        } else {
            skinViewMap[key] = skinViewList
        }
    }

    /**
     * 取消注冊View收集
     */
    private fun unRegister(activity: Activity) {
        val activityKey = skinKey(activity)
        for ((key, value) in skinViewMap) {
            if (key == activityKey) {
                // Clearing before removal also empties the list for any holder that kept a
                // reference to it.
                value.clear()
            }
        }
        skinViewMap.remove(activityKey)
    }

    /**
     * 換膚
     */
    fun applySkin(skinName: String): Boolean {
        var result = true
        this.skinName = skinName
        // "normal" means the default look, so views are restored instead of skinned.
        for ((_, value) in skinViewMap) {
            for (skin in value) {
                try {
                    if ("normal" == skinName) {
                        skin.restore()
                    } else {
                        skin.applySkin()
                    }
                } catch (e: Exception) {
                    // A view that throws keeps its old look; the remaining views are still skinned.
                    LogUtils.Loge("XYZ==skin", "applySkin failed==" + e)
                    result = false
                }
            }
        }
        // False if at least one view threw; true when every view succeeded or none is registered.
        return result
    }

    private fun getAsset(): AssetManager? {
        if (assetMangerMap.containsKey(skinName)) {
            val assetMangerWeakReference = assetMangerMap[skinName]
            if (assetMangerWeakReference != null) {
                val assetsManger = assetMangerWeakReference.get()
                if (assetsManger != null) {
                    return assetsManger
                }
            }
        }
        // Returns null when the skin file for the current name is absent, so callers fall back to
        // null resources.
        val destDirPath = ShareUtils.getSkinSavePath(mContext, skinName)
        val file = File(destDirPath)
        if (!file.exists()) {
            return null
        }
        // The hidden addAssetPath method is called by reflection to point a fresh AssetManager at
        // the skin package file.
        val assetsManager = AssetManager::class.java.newInstance() ?: return null
        val addAssetPath = assetsManager::class.java.getDeclaredMethod(
            "addAssetPath",
            String::class.java
        )
        addAssetPath.invoke(assetsManager, destDirPath)
        val reference = WeakReference(assetsManager)
        assetMangerMap[skinName] = reference
        return assetsManager
    }

    fun getResources(): Resources? {
        if (resourcesMap.containsKey(skinName)) {
            val resourceReference = resourcesMap[skinName]
            if (resourceReference != null) {
                val resources = resourceReference.get()
                if (resources != null) {
                    return resources
                }
            }
        }
        val assetManger = getAsset() ?: return null
        // Uses the app's display metrics and configuration so skin resources resolve density and
        // locale like the app's own.
        val resources = Resources(
            assetManger,
            mContext.resources.displayMetrics,
            mContext.resources.configuration
        )
        val reference = WeakReference(resources)
        resourcesMap[skinName] = reference
        return resources
    }

    fun addSkinView(activity: Activity, vararg skinSupport: SkinSupport) {
        val skinViewList = skinViewMap[skinKey(activity)]
        // A new list is stored without applying the skin; an existing list gets the views
        // appended, and then all views are reskinned.
        if (skinViewList == null) {
            val views = ArrayList<SkinSupport>()
            for (skin in skinSupport) {
                views.add(skin)
            }
            skinViewMap[skinKey(activity)] = views
        } else {
            for (skin in skinSupport) {
                skinViewList.add(skin)
            }
            applySkin(skinName)
        }
    }

    fun getBitmap(drawableName: String): Bitmap? {
        val resources = getResources()
        if (resources == null) return null
        // Looks the name up as a drawable in the skin package; getIdentifier returns 0 when no
        // such resource exists.
        val resId = resources.getIdentifier(drawableName, "drawable", "com.picfun.skin")
        if (resId == 0) {
            return null
        }
        return BitmapFactory.decodeResource(resources, resId)
    }

    fun getDrawable(drawableName: String): Drawable? {
        val resources = getResources()
        if (resources == null) return null
        val resId = resources.getIdentifier(drawableName, "drawable", "com.picfun.skin")
        if (resId == 0) {
            return null
        }
        // Same lookup as getBitmap but returns a Drawable; null if the skin or the name is
        // missing.
        return resources.getDrawable(resId)
    }
}
