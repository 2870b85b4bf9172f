/*
 * Robolectric tests that pin down UserManager's contract. They cover what it hands
 * BuryingPointManager, GeneralizeManager and SdkManager, and how it stores the user as JSON under
 * sp_user in the multi_channel preferences. They also cover what each getter answers with and
 * without a user, and how tourist login and invitation codes reach the local backend. Every test
 * starts from a cleared user and emptied SDK records. startHost and waitFor are shared with the
 * example.
 */
package com.zendera.module_base.manager.user

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import backend.BackendStandIn
import com.cbd.buryingpoint.BuryingPointManager
import com.cbd.generalize.GeneralizeManager
import com.emar.sspadsdk.sdk.SdkManager
import com.google.gson.Gson
import com.ishumei.smantifraud.SmAntiFraud
import com.zendera.module_base.config.BaseManager
import com.zendera.module_base.config.SdkAccount.MSSP_APP_ID
import com.zendera.module_base.net.PhoneVo
import com.zendera.module_base.utils.MultiChannelSharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the host app does at start-up; its manifest gives the channel "app". */
fun startHost(backend: BackendStandIn): Application {
    val app = RuntimeEnvironment.getApplication()
    BaseManager.applicationContext = app
    BaseManager.baseUrl = backend.baseUrl
    // Robolectric's mutable package info is edited in place, which gives DeviceUtils the version
    // 1.0 and AppUtils the channel meta-data.
    val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
    info.versionName = "1.0"
    info.applicationInfo!!.metaData = Bundle().apply { putString("UMENG_CHANNEL", "app") }
    return app
}

/** Replies come on OkHttp's thread. */
fun waitFor(condition: () -> Boolean) {
    // Polls every 20 ms for up to ten seconds, checking the condition first, so a condition that
    // already holds returns at once. On timeout the assertion fails the test instead of hanging
    // it.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    /**
     * Runs for every test instance, so each test starts with the context and BaseManager settings
     * in place before any UserManager call.
     */
    private val context = startHost(backend)
    /**
     * These are the SDK objects' live maps, so they show calls made during the test. Each map
     * keeps only the last arguments per method name.
     */
    private val points = BuryingPointManager.received
    private val ads = SdkManager.received
    /**
     * Every flag is set and the fields are not defaults, so a getter that reads the stored user
     * can be told apart from one returning a default.
     */
    private val json = """{"user_id":9,"qqCode":"q","qqJumpKey":"k","token":"t","newUser":1,"if_sign_in":1,"ifShowTouTiao":true}"""
    /**
     * Each lambda calls its getter afresh, so the same list can be evaluated in different states.
     * The order matches the expected lists in the two getter tests.
     */
    private val getters = with(UserManager) {
        listOf({ getUserId() }, { getQQCode() }, { getQQJumpKey() }, { getToken() }, { getUserInfo()?.user_id },
            { isNewUser() }, { isLogin() }, { isSignIn() }, { isShowTT() })
    }

    @Before
    fun setUp() {
        // UserManager and the SDK records are objects that outlive a test, so clearing them keeps
        // one test's user and calls out of the next.
        UserManager.clearUserInfo()
        points.clear()
        ads.clear()
    }

    private fun user(json: String) = Gson().fromJson(json, UserVo::class.java)

    @Test
    fun startUpHandsTheSdksTheUserAndFallsBackToTheAppChannel() {
        UserManager.initBuryPoint()
        // With no saved user, init is expected to get an empty user id and plan, and both channel
        // arguments fall back to the manifest channel "app".
        assertEquals(listOf(MSSP_APP_ID, "", "app", "app", ""), points["init"])
        UserManager.saveUserInfo(user("""{"user_id":7,"planId":"p1","appFirstChannel":"first"}"""))
        // After user 7 with plan p1 and first channel "first" is saved, appOpenPoint is expected
        // to do three things. It re-inits the burying-point SDK with those values, inits
        // GeneralizeManager with the device id, version 1.0 and true, and sends app_open.
        UserManager.appOpenPoint()
        assertEquals(listOf(MSSP_APP_ID, "7", "app", "first", "p1"), points["init"])
        assertEquals(listOf(MSSP_APP_ID, "7", "app", "first", SmAntiFraud.getDeviceId(), "1.0", true),
            GeneralizeManager.received["init"])
        assertEquals(listOf("app_open"), points["onEvent"])
    }

    @Test
    fun saveUserStoresItAndHandsTheAdSdkItsFacts() {
        // Registered three days and one hour ago: 3 × 86,400,000 ms plus 3,600,000 ms. Counting
        // whole days gives the "3" expected for setUserRegisterNum.
        val regdate = System.currentTimeMillis() - 3 * 86_400_000L - 3_600_000L
        UserManager.saveUserInfo(user("""{"user_id":7,"regdate":$regdate,"newUser":1,"planId":"p","planName":"n",
            "appFirstChannel":"first","birthday":"1990-01-02","sex":2}"""))
        UserManager.saveAccount("acc")
        UserManager.saveShowTT()
        // Read straight from preferences, which shows that saveAccount and saveShowTT write
        // through to the stored JSON.
        val stored = user(MultiChannelSharedUtil.getParam(context, "sp_user", "") as String)
        assertEquals(listOf(7, "acc", true), listOf(stored.user_id, stored.account, stored.ifShowTouTiao))
        // Expected: the day count, first channel, birthday as age, sex as gender and id, all as
        // strings, plus newUser, planId and planName in one map.
        assertEquals(mapOf("setUserRegisterNum" to "3", "saveAppChannel" to "first", "saveUserAge" to "1990-01-02",
            "saveUserGender" to "2", "saveUserId" to "7",
            "setMoreAppInfo" to mapOf("newUser" to "1", "planId" to "p", "planName" to "n")), ads)
    }

    @Test
    fun saveUserWithoutPlanOrRegdateSendsNoneAndANullUserIsIgnored() {
        // An empty planId and no regdate. Expected are "0" days, the manifest channel in place of
        // the missing first channel, and a map holding only newUser.
        UserManager.saveUserInfo(user("""{"user_id":8,"planId":""}"""))
        // A null user must neither throw nor replace the user saved just before, so getUserId
        // still reports 8.
        UserManager.saveUserInfo(null)
        assertEquals(listOf("0", "app", mapOf("newUser" to "0")),
            listOf(ads["setUserRegisterNum"], ads["saveAppChannel"], ads["setMoreAppInfo"]))
        assertEquals(8, UserManager.getUserId())
    }

    @Test
    fun eachGetterReadsTheStoredUser() {
        // Each getter runs after the user is cleared and the JSON is written straight into
        // preferences. Every answer must therefore come from reading storage.
        val answers = getters.map {
            UserManager.clearUserInfo()
            MultiChannelSharedUtil.setParam(context, "sp_user", json)
            it()
        }
        // newUser 1, if_sign_in 1 and ifShowTouTiao true must all read as true, and isLogin as
        // true for this stored user.
        assertEquals(listOf(9, "q", "k", "t", 9, true, true, true, true), answers)
    }

    @Test
    fun afterClearTheGettersAnswerAsWithNoUser() {
        UserManager.saveUserInfo(user(json))
        UserManager.clearUserInfo()
        assertEquals(listOf(null, null, null, null, null, false, false, false, false), getters.map { it() })
    }

    @Test
    fun touristLoginSavesTheServersUserAndItsTokenGetsItBack() {
        // A null token asks the backend for a new tourist. The reply arrives on another thread,
        // hence the waitFor.
        UserManager.getTurists(null)
        waitFor { UserManager.getUserInfo() != null }
        val tourist = UserManager.getUserInfo()!!
        // deviceInfo travels as a JSON string inside the body, so it is parsed again into PhoneVo.
        // The model comes from Robolectric's Build, and version 1.0 comes from startHost.
        val device = Gson().fromJson(backend.requests.last().second["deviceInfo"].asString, PhoneVo::class.java)
        assertEquals(listOf(Build.MODEL, "1.0"), listOf(device.model, device.appVersion))
        UserManager.clearUserInfo()
        // Sending the saved token back must yield the same user id rather than a new tourist.
        UserManager.getTurists(tourist.token)
        waitFor { UserManager.getUserInfo() != null }
        assertEquals(listOf(tourist.user_id, 1), listOf(UserManager.getUserId(), tourist.newUser))
    }

    @Test
    fun onlyAPrefixedInvitationCodeReachesTheServer() {
        // The invitation post carries the stored token, and the backend answers 401 to an unknown
        // one, so a tourist login comes first.
        UserManager.getTurists(null)
        waitFor { UserManager.isLogin() }
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        // Both clips are sent in turn. Only the prefixed one is expected on the server, with the
        // prefix removed, place 0, and the user's id added by the backend.
        for (text in listOf("CODE0", "wadxg&CODE1")) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
            UserManager.sendInviteCode()
        }
        waitFor { backend.invitations.isNotEmpty() }
        assertEquals("""[{"place":0,"invitationCode":"CODE1","user_id":${UserManager.getUserId()}}]""",
            backend.invitations.toString())
    }

    companion object {
        /**
         * Made once in the companion rather than per test instance, so the server is not restarted
         * for every test and its request and invitation lists keep growing across tests.
         */
        private val backend by lazy { BackendStandIn() }
    }
}
