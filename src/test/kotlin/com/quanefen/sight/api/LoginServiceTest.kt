/*
 * Builds LoginService as the app does: Gson, plus AcceptedBodyInterceptor on an OkHttp client. It
 * runs against the StandInServer under Robolectric with a plain Application. Each test sets up an
 * answer by method and path, calls one suspend method inside runBlocking, then checks the decoded
 * Response or the request the server recorded. Error statuses come back as unsuccessful Responses,
 * while a status of -1 makes the call itself throw.
 */
package com.quanefen.sight.api

import app.provider.AcceptedBodyInterceptor
import com.quanefen.sight.dto.request.LoginRequest
import java.io.File
import java.io.IOException
import java.util.Properties
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.StandInServer

/** The login service as the app builds it: the shipped api.base.url, Gson, the app's 202 interceptor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginServiceTest {
    private lateinit var server: StandInServer
    private lateinit var service: LoginService
    /**
     * Sent as request headers; the first test checks that token arrives.
     */
    private val headers = mapOf("token" to "t-1", "request-id" to "r-1")

    @Before
    fun setUp() {
        server = StandInServer.start()
        // The same release properties file the item test reads, resolved from the working
        // directory.
        val settings = Properties().apply { File("src/main/assets/config.release.properties").inputStream().use { load(it) } }
        service = Retrofit.Builder()
            .baseUrl(settings.getProperty("api.base.url"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(AcceptedBodyInterceptor()).build())
            .build().create(LoginService::class.java)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun postSendsHeadersAndBodyAndReadsTheAnswer() = runBlocking {
        server.put("POST", "/login/register-token", """{"token":"app-token","action":"Registered","actionParams":null}""")
        // uid, platform 2 and appVersion come out in that order in the recorded body.
        val answer = service.registerToken(headers, LoginRequest.RegisterAppToken("uuid-1", 2, "2.1.6"))
        val sent = server.last("POST", "/login/register-token")!!
        // domain-type is not in the headers map, yet it arrives as "global".
        assertEquals("global", sent.header("domain-type"))
        assertEquals("t-1", sent.header("token"))
        assertEquals("""{"uid":"uuid-1","platform":2,"appVersion":"2.1.6"}""", sent.body)
        assertEquals("app-token", answer.body()!!.token)
    }

    @Test
    fun getSendsTheQueryAndReadsTheAnswer() = runBlocking {
        server.put("GET", "/login/locations/characters", """{"accounts":[{"accName":"Acc","characters":[]}],"updatedAt":5}""")
        val answer = service.getCharacters(headers, "Elemental")
        // The location argument is sent as the "location" query parameter.
        assertEquals("Elemental", server.last("GET", "/login/locations/characters")!!.query("location"))
        assertEquals("Acc", answer.body()!!.accounts[0].accName)
    }

    @Test
    fun errorAnswersReachTheCallerAsResponses() = runBlocking {
        // A 500 with an error body: Retrofit returns the Response instead of throwing, and
        // errorBody holds the raw text.
        server.put("GET", "/login/character", 500, """{"error":{"code":"SERVER_ERROR"}}""")
        val failed = service.getCharacter(headers)
        assertFalse(failed.isSuccessful)
        assertEquals(500, failed.code())
        assertTrue(failed.errorBody()!!.string().contains("SERVER_ERROR"))
        // A 202 gets an empty object as its body from the app's interceptor.
        server.put("GET", "/login/region", 202, "")
        // Only the status is checked; if the empty body failed to convert, this call would throw
        // instead.
        assertEquals(202, service.getRegion(headers).code())
    }

    /**
     * -1 makes the server drop the connection, which reaches the caller as the expected
     * IOException.
     */
    @Test(expected = IOException::class)
    fun aBrokenConnectionThrows() = runBlocking<Unit> {
        server.put("GET", "/login/locations", -1, null)
        service.getLocations(headers)
    }
}
