// Stand-in for the app's backend server (not to be had here): the two endpoints that UserManager
// posts to, served in-process on 127.0.0.1 on a free port.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class BackendStandIn {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val usersByToken = HashMap<String, JsonObject>()
    val requests = CopyOnWriteArrayList<Pair<String, JsonObject>>()
    val invitations = CopyOnWriteArrayList<JsonObject>()
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/login/v1/tourists") { reply(it, 200, tourist(read(it))) }
        server.createContext("/invite/inputInvitationCode") {
            val body = read(it)
            val user = usersByToken[it.requestHeaders.getFirst("token")]
            if (user == null) {
                reply(it, 401, message("unknown token"))
            } else {
                invitations.add(body.deepCopy().apply { add("user_id", user["user_id"]) })
                reply(it, 200, message("invitation code ${body["invitationCode"].asString} accepted"))
            }
        }
        server.start()
    }

    private fun tourist(body: JsonObject) = body["token"]?.asString?.let { usersByToken[it] } ?: JsonObject().also {
        val token = UUID.randomUUID().toString()
        it.addProperty("user_id", usersByToken.size + 1)
        it.addProperty("token", token)
        it.addProperty("regdate", System.currentTimeMillis())
        it.addProperty("newUser", 1)
        it.addProperty("if_first_time", 0)
        usersByToken[token] = it
    }

    private fun read(exchange: HttpExchange): JsonObject {
        val body = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        requests.add(exchange.requestURI.path to body)
        return body
    }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun reply(exchange: HttpExchange, code: Int, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
