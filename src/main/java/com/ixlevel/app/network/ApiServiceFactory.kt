/*
 * Builds the Retrofit NetworkInterface used for API calls. Each call makes a new OkHttp client and
 * Retrofit instance. They all share one dispatcher and one connection pool, so the request limit
 * and the pooled connections apply across every interface created here. Requests pass
 * QueryFixInterceptor and then DeviceHeaderInterceptor. A 401 reply goes to TokenAuthenticator.
 */
package com.ixlevel.app.network

import app.control.AppConfig
import com.ixlevel.app.repository.network.NetworkInterface
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiServiceFactory {

    /**
     * Shared by all clients, so its request limit counts calls from every NetworkInterface
     * together.
     */
    private val sharedDispatcher = Dispatcher()

    fun createNetworkInterface(): NetworkInterface {
        val builder = OkHttpClient.Builder()
        builder.authenticator(TokenAuthenticator())
        // Set again on each build. The value is the same, so later builds leave the cap at 20
        // concurrent calls.
        sharedDispatcher.maxRequests = 20
        builder.dispatcher(sharedDispatcher)
        builder.connectionPool(sharedConnectionPool)
        // Application interceptors run in the order added, so QueryFixInterceptor sees each
        // request before the device headers are added.
        addCustomInterceptor(builder)
        addDeviceHeaders(builder)
        // 10 seconds to connect, and 300 seconds each for reading and writing.
        setTimeouts(builder, 10, 300, 300)

        val retrofit = Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()

        return retrofit.create(NetworkInterface::class.java)
    }

    /**
     * One ConnectionPool shared by every client built here.
     */
    private val sharedConnectionPool = ConnectionPool()

    fun getConnectionPool(): ConnectionPool {
        return sharedConnectionPool
    }

    fun getDispatcher(): Dispatcher {
        return sharedDispatcher
    }

    /**
     * BODY level logs full request and response bodies. TokenAuthenticator's refresh client uses
     * this.
     */
    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        return logging
    }

    private fun addCustomInterceptor(builder: OkHttpClient.Builder) {
        builder.addInterceptor(QueryFixInterceptor())
    }

    private fun addDeviceHeaders(builder: OkHttpClient.Builder) {
        builder.addInterceptor(DeviceHeaderInterceptor)
    }

    private fun setTimeouts(builder: OkHttpClient.Builder, connectTimeoutSec: Int, readTimeoutSec: Int, writeTimeoutSec: Int) {
        builder.connectTimeout(connectTimeoutSec.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(readTimeoutSec.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeoutSec.toLong(), TimeUnit.SECONDS)
    }
}
