/*
 * Plain holder that Gson fills from the server's user JSON and writes back for storage. Gson
 * builds it through its no-argument constructor, so keys absent from the JSON keep these defaults.
 * The string getters turn the numeric sex and id into text, so an unset id reads "0".
 */
package com.zendera.module_base.manager.user

class UserVo {
    var user_id = 0
    var token: String? = null
    var account: String? = null
    var qqCode: String? = null
    var qqJumpKey: String? = null
    var birthday: String? = null
    var sex = 0
    var regdate = 0L
    var newUser = 0
    var if_first_time = 0
    var if_sign_in = 0
    var ifShowTouTiao = false
    var planId: String? = null
    var planName: String? = null
    var appFirstChannel: String? = null

    fun getUserBirthday(): String? = birthday

    fun getUserSex(): String = sex.toString()

    fun getUserId(): String = user_id.toString()
}
