package net.valrozo.valrozo.data.remote

import android.os.Handler
import android.os.Looper

import com.google.gson.GsonBuilder

import java.util.concurrent.Executor

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ValroZoClient {

    // The ValroZo server; every endpoint is a "?json=..." query on this address, so it ends with "/"
    var baseUrl: String = "https://www.valrozo.example/"

    // Identifies this app to the server in the "clientId" request field
    val clientId: String = "Android"

    // Shared by every call: one thread pool and one connection pool
    private val baseClient: OkHttpClient by lazy { OkHttpClient() }

    private val gson by lazy {
        GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
    }

    // Answers come back on the main thread
    private val callbackExecutor: Executor by lazy {
        val mainThread = Handler(Looper.getMainLooper())
        Executor { mainThread.post(it) }
    }

    // A client for the server that sends the user's API token with each call
    fun create(apiToken: String): ValroZoInterface {
        val httpClient = baseClient.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Api-Token", apiToken).build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .callbackExecutor(callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ValroZoInterface::class.java)
    }

    // The message shown to the user for a server error code
    fun getAppropriateMessage(code: Int?): String {
        return when (code) {
            null -> "The server reported an error. Please try again."
            101 -> "Wrong username or password."
            104 -> "Your session has expired. Please sign in again."
            109 -> "Your subscription has expired."
            401 -> "No data found."
            else -> "The server reported an error (code $code). Please try again."
        }
    }
}
