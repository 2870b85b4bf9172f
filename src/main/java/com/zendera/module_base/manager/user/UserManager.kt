/*
 * Keeps the current user as a lazily loaded in-memory UserVo, backed by a JSON string stored in
 * shared preferences under the "sp_user" key. Each getter returns the cached object and parses the
 * stored JSON only while the cache is null. saveUserInfo updates both copies, then pushes
 * registration days, channel, age, gender, user id and plan details to the ad SDK manager. init
 * runs the remote-success path, which sets up both analytics managers with the user id and channel
 * and then reports an app-open event. It also sends tourist-login and invitation-code requests
 * through RetrofitRequest.
 */
package com.zendera.module_base.manager.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.cbd.buryingpoint.BuryingPointManager
import com.cbd.generalize.GeneralizeManager
import com.emar.sspadsdk.sdk.SdkManager
import com.google.gson.Gson
import com.ishumei.smantifraud.SmAntiFraud
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.config.BaseManager
import com.zendera.module_base.config.SdkAccount
import com.zendera.module_base.net.PhoneVo
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.utils.AppUtils
import com.zendera.module_base.utils.MultiChannelSharedUtil
import com.zendera.module_base.utils.device.DeviceUtils
import java.util.HashMap

object UserManager {

    private const val SP_USER = "sp_user"
    private var onUserInitListener: OnUserInitListener? = null
    /**
     * In-memory cache of the stored user. Null means not yet loaded or cleared, and each getter
     * then reloads it from preferences.
     */
    private var userInfo: UserVo? = null
    /**
     * 用户初始化
     */
    fun init(initListener: OnUserInitListener?) {
        this.onUserInitListener = initListener

        // getUserInfo also fills the cache from preferences as a side effect, so later getters
        // skip parsing.
        val info = getUserInfo()
        if (info != null) {
            // 本地登录成功
            onInitLocalSuccess()
        }

        // Runs whether or not a stored user exists, so analytics setup and the app_open event
        // happen on every init call.
        onInitRemoteSuccess()
    }

    fun appOpenPoint(){
        // Each call installs a new AppOpenPointListener, replacing any listener passed to an
        // earlier init.
        init(AppOpenPointListener())
    }

    /**
     * 初始化埋点
     */
    fun initBuryPoint() {
        // Any exception from either manager is printed and swallowed, so the caller still goes on
        // to report app_open.
        try {
            //—通过传true或false设置debug模式
            val bpManager = BuryingPointManager.getInstance()
            bpManager.setDebug(false)
            val generalizeManager = GeneralizeManager.getInstance()
            generalizeManager.setDebug(false)

            // 获取渠道信息 和地广的计划信息
            val planId = getUserInfo()?.planId ?: ""
            var firstChannel = getUserInfo()?.appFirstChannel
            // The first channel stored with the user wins. A stored null or "" falls back to the
            // build channel from AppUtils.getAppChannel().
            if (firstChannel.isNullOrEmpty()) {
                firstChannel = AppUtils.getAppChannel()
            }

            // A missing user id is sent as an empty string rather than as the text null.
            BuryingPointManager.getInstance().init(
                BaseManager.applicationContext,
                SdkAccount.MSSP_APP_ID,
                getUserId()?.toString() ?: "",AppUtils.getAppChannel(),firstChannel,planId
            )
            GeneralizeManager.getInstance().init(
                BaseManager.applicationContext,
                SdkAccount.MSSP_APP_ID,
                getUserId()?.toString() ?: "",AppUtils.getAppChannel(),firstChannel,
                SmAntiFraud.getDeviceId(),
                DeviceUtils.getCurrentVersionName(BaseManager.applicationContext),
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 远程初始化请求成功
     */
    fun onInitRemoteSuccess() {
        // The managers are set up first so that the app_open event below is sent after they hold
        // the current user and channel.
        initBuryPoint()

        BuryingPointConstantUtils.app_open(context = BaseManager.applicationContext)

    }

    /**
     * 本地初始化请求成功
     */
    fun onInitLocalSuccess() {

    }


    /**
     * 初始化失败
     */
    fun onInitFailed() {

    }

    /**
     * 清空本地用户信息
     */
    fun clearUserInfo() {
        userInfo = null
        // An empty stored string makes later getters skip parsing and return null.
        MultiChannelSharedUtil.setParam(BaseManager.applicationContext, SP_USER, "")
    }

    /**
     * 是否显示头条广告
     */
    fun isShowTT(): Boolean {
        // Returns false when no user is cached or stored.
        val info = getUserInfo()
        info?.let {
            return it.ifShowTouTiao
        }
        return false
    }

    /**
     * 保存已显示头条
     */
    fun saveShowTT() {
        // Acts only on the cache and does not reload from preferences, so nothing is saved if no
        // user has been loaded yet.
        userInfo?.let {
            it.ifShowTouTiao = true
            saveUserInfo(it)
        }
    }


    /**
     * 获取用户id
     */
    fun getUserId(): Int? {
        // Uses the same lazy load as getUserInfo before reading the id.
        if (userInfo == null) {
            val spUser =
                MultiChannelSharedUtil.getParam(BaseManager.applicationContext, SP_USER, "") as String
            if (!TextUtils.isEmpty(spUser)) {
                userInfo = Gson().fromJson(spUser, UserVo::class.java)
            }
        }

        return userInfo?.user_id
    }

    /**
     * 获取qq
     */
    fun getQQCode(): String? {
        if (userInfo == null) {
            val spUser =
                MultiChannelSharedUtil.getParam(
                    BaseManager.applicationContext,
                    SP_USER,
                    ""
                ) as String
            if (!TextUtils.isEmpty(spUser)) {
                userInfo = Gson().fromJson(spUser, UserVo::class.java)
            }
        }

        return userInfo?.qqCode
    }


    fun getQQJumpKey(): String?{
        if (userInfo == null) {
            val spUser =
                MultiChannelSharedUtil.getParam(BaseManager.applicationContext, SP_USER, "") as String
            if (!TextUtils.isEmpty(spUser)) {
                userInfo = Gson().fromJson(spUser, UserVo::class.java)
            }
        }

        return userInfo?.qqJumpKey
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserVo? {
        if (userInfo == null) {
            val spUser =
                MultiChannelSharedUtil.getParam(BaseManager.applicationContext, SP_USER, "") as String
            if (!TextUtils.isEmpty(spUser)) {
                userInfo = Gson().fromJson(spUser, UserVo::class.java)
            }
        }

        return userInfo
    }

    /**
     * 是否为新用户
     */
    fun isNewUser(): Boolean {
        // Only newUser == 1 counts as new. Any other value, or no user, gives false.
        getUserInfo()?.let { if (it.newUser == 1) return true }
        return false
    }

    /**
     * 是否登录
     */
    fun isLogin(): Boolean {
        // A user counts as logged in when if_first_time is zero or more. A negative value or no
        // user gives false.
        getUserInfo()?.let { return it.if_first_time >= 0 }

        return false
    }

    /**
     * 是否签到
     */
    fun isSignIn(): Boolean {
        getUserInfo()?.let { return it.if_sign_in == 1 }
        return false
    }


    /**
     * 保存用户信息
     */
    fun saveUserInfo(userVo: UserVo?) {
        // A null argument is ignored, and the current cache and stored copy are kept.
        if (userVo == null) {
            return
        }
        userInfo = userVo

        val sUser = Gson().toJson(userInfo)
        MultiChannelSharedUtil.setParam(BaseManager.applicationContext, SP_USER, sUser)

        if (userVo.regdate > 0) {
            // 注册天数
            val day =
                ((System.currentTimeMillis() - userVo.regdate) / 3.6E6f / 24).toInt()
            SdkManager.getInstance().setUserRegisterNum(day.toString())
        } else{
            // A regdate of zero or less reports 0 days.
            SdkManager.getInstance().setUserRegisterNum("0")
        }

        // newUser is always sent. planId and planName are added only when they are non-empty.
        val map = HashMap<String, String>()
        map["newUser"] = userVo.newUser.toString()

        val planId = userVo.planId
        if (!planId.isNullOrEmpty()) {
            map["planId"] = planId
        }
        val planName = userVo.planName
        if (!planName.isNullOrEmpty()) {
            map["planName"] = planName
        }

        // Uses the same channel fallback as initBuryPoint, so the ad SDK and analytics see the
        // same first channel.
        if(userVo.appFirstChannel.isNullOrEmpty()){

            SdkManager.getInstance().saveAppChannel(AppUtils.getAppChannel())
        } else{

            SdkManager.getInstance().saveAppChannel(userVo.appFirstChannel)
        }

        SdkManager.getInstance().saveUserAge(userVo.getUserBirthday())
        SdkManager.getInstance().saveUserGender(userVo.getUserSex())
        SdkManager.getInstance().saveUserId(userVo.getUserId())
        SdkManager.getInstance().setMoreAppInfo(map)
    }

    fun saveAccount(account: String) {
        // Like saveShowTT, it does nothing while the cache is empty.
        userInfo?.let {
            it.account = account
            saveUserInfo(it)
        }
    }

    /**
     * token
     */
    fun getToken(): String? {
        // Returns null when there is no user, the same as a user without a token.
        getUserInfo()?.let {
            return it.token
        }
        return null
    }

    /**
     * 获取游客token
     */
    fun getTurists(token: String?) {
        val map = HashMap<String, Any>()
        map["apiTokenRequired"] = true

        val phoneVo = PhoneVo()
        phoneVo.initPhone(BaseManager.applicationContext)
        // Device details are sent as one JSON string inside the form map, not as separate fields.
        val deviceInfo = Gson().toJson(phoneVo)
        map["deviceInfo"] = deviceInfo

        // The token key is included only when a token is given.
        token?.let { map["token"] = it }
        RetrofitRequest.sendPostRequest("/login/v1/tourists", map, GetTuristsSubscriber())

    }

    /**
     * 邀请码
     */
    fun sendInviteCode() {
        // The clipboard is read only for logged-in users, so there is no invitation request
        // without a user.
        if(isLogin()){
            getClipText()
        }
    }

    private fun getClipText() {
        val clipboard =
            BaseManager.applicationContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        if (clipboard.hasPrimaryClip()) {
            val primaryClip: ClipData? = clipboard.primaryClip
            // Only the first clip item is examined.
            val text = primaryClip?.getItemAt(0)?.text
            // The nullable text is converted with toString, so a missing text becomes the string
            // "null", which fails the prefix check.
            val item: String? = text.toString()
            if(item != null){
                // Everything after the prefix is sent as the code. For example, the clip
                // "wadxg&AB12" sends "AB12".
                if(item.startsWith("wadxg&")){
                    // 存在邀请码
                    inputInviteCode(item.substringAfter("wadxg&"))
                }
            }
        }
    }

    private fun inputInviteCode(code: String) {
        val map = HashMap<String, Any>()
        map["invitationCode"] = code
        map["place"] = 0
        RetrofitRequest.sendPostRequest(
            "/invite/inputInvitationCode",
            map,
            InputInviteCodeSubscriber()
        )
    }

}
