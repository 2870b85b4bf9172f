/*
 * Drives UserManager's public calls in the order the app uses them, against a local backend, and
 * prints the state between steps instead of asserting it. Tourist login and the invitation post
 * answer on another thread. Each is therefore followed by waitFor on an effect it must produce
 * before anything is printed.
 */
package com.zendera.module_base

import android.content.ClipData
import android.content.ClipboardManager
import backend.BackendStandIn
import com.zendera.module_base.manager.user.UserManager
import com.zendera.module_base.manager.user.startHost
import com.zendera.module_base.manager.user.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Does the host app's part, then calls each job as the app does; the stand-ins log what they get. */
@RunWith(RobolectricTestRunner::class)
class UserManagerExample {

    @Test
    fun run() = with(UserManager) {
        // Routes android.util.Log output, including the callbacks' logs, to the console.
        ShadowLog.stream = System.out
        val backend = BackendStandIn()
        val app = startHost(backend)
        // One line of id, token, QQ fields and the four flags, printed after login and again after
        // clearUserInfo so the two can be compared.
        val show = { println(listOf(getUserId(), getToken(), getQQCode(), getQQJumpKey(), isNewUser(), isLogin(), isSignIn(), isShowTT())) }

        appOpenPoint()
        getTurists(null)
        waitFor { isLogin() }
        show()
        saveAccount("example_account")
        saveShowTT()
        println("${getUserInfo()?.account} ${isShowTT()}")
        // Only clipboard text with the wadxg& prefix leads sendInviteCode to post a code, as the
        // invitation-code test expects.
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(null, "wadxg&EXAMPLE"))
        sendInviteCode()
        waitFor { backend.invitations.isNotEmpty() }
        println("backend: ${backend.requests}")
        clearUserInfo()
        show()
    }
}
