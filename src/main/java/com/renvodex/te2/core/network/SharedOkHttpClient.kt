/*
 * Provides one process-wide OkHttp client, built lazily on first read, with a Chucker inspection
 * interceptor followed by a retry interceptor. The stored Application is shared state: it decides
 * whether Chucker is added and whether the network counts as available for retries. So init must
 * run before the client is first read; a later init cannot add Chucker to a client that is already
 * built. Callers needing other settings take a builder derived from the shared client.
 */
package com.renvodex.te2.core.network

import android.app.Application
import android.system.ErrnoException
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.debug.DebugConfig
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import java.io.IOException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import kotlin.collections.emptySet
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object SharedOkHttpClient {

    /**
     * Null until init is called; read once when the client is built and again on every retry
     * check.
     */
    private var application: Application? = null
    private const val TAG = "SharedOkHttpClient"
    private const val MAX_CONTENT_LENGTH = 250000L
    private const val HTTP_ERROR_NOT_FOUND = 404
    private const val HTTP_ERROR_UNAUTHORIZED = 401

    init {
        DebugConfig.apply {
            register("http", "http request url")
            register("http.header", "http header info")
            register("http.body", "body")
        }
    }

    fun init(application: Application) {
        this.application = application
    }

    @get:JvmName("sharedOkHttpClient")
    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()

        // Without an application at first read, the client is built without Chucker and stays so,
        // because lazy caches the result.
        application?.let {
            builder.addInterceptor(
                ChuckerInterceptor.Builder(it.applicationContext)
                    .collector(ChuckerCollector(it.applicationContext))
                    .maxContentLength(MAX_CONTENT_LENGTH)
                    .redactHeaders(emptySet())
                    .alwaysReadResponseBody(false)
                    .build()
            )
        }

        // Added after Chucker, so Chucker wraps this interceptor and records one exchange per
        // call, seeing only the final result of the retry loop.
        builder.addInterceptor(RetryInterceptor)

        builder.build()
    }

    private object RetryInterceptor : Interceptor {
        /**
         * Delay unit in milliseconds; with maxRetryCount 2 a call makes at most three attempts.
         */
        private const val timeSlot = 200
        private const val maxRetryCount = 2

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var response: Response? = null
            var throwable: Exception? = null
            try {
                // Only IOException is caught here; any other exception escapes before any retry.
                response = chain.proceed(request)
            } catch (e: IOException) {
                throwable = e
            }
            var tryCount = 0
            // Retry failed GET requests (except 404/401) while the network is up
            while (isFailedGetRequestAndNot400s(response, request) && isNetworkAvailable() && tryCount < maxRetryCount) {
                try {
                    // Delay grows with tryCount: 0 ms before the first retry, 200 ms before the
                    // second.
                    val sleepTime = timeSlot * tryCount
                    Thread.sleep(sleepTime.toLong())
                } catch (e2: Exception) {
                    // If sleeping fails, retrying stops and the last response or exception is
                    // used.
                    break
                }

                try {
                    // Closing releases the earlier response's resources; nulling first means a
                    // throwing proceed leaves the attempt counted as failed.
                    response?.close()
                    response = null
                    response = chain.proceed(request)
                } catch (e2: Exception) {
                    throwable = e2
                    // Exceptions of these types are kept and the loop continues; any other type is
                    // rethrown at once.
                    if (throwable !is IOException
                        && throwable !is SSLHandshakeException
                        && throwable !is CertPathValidatorException
                        && throwable !is ErrnoException
                    ) {
                        throw throwable
                    }
                }
                tryCount++
            }
            return if (null == response) {
                if (null != throwable) {
                    // Non-IO exceptions are printed, reported to Crashlytics and rethrown wrapped
                    // in IOException, the only type intercept declares.
                    if (throwable !is IOException) {
                        throwable.printStackTrace()
                        FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(throwable, TAG)
                        throw IOException(throwable.message ?: "Unknown error")
                    } else {
                        throw throwable
                    }
                } else {
                    throw IOException("Error in SharedOkHttpClient.")
                }
            } else response
        }

        private fun notNotFound(response: Response?): Boolean {
            // A null response counts as not 404, so attempts that threw remain retryable.
            return !(response != null && response.code == HTTP_ERROR_NOT_FOUND)
        }

        private fun notUnauthorized(response: Response?): Boolean {
            return !(response != null && response.code == HTTP_ERROR_UNAUTHORIZED)
        }

        private fun isGetRequest(request: Request): Boolean {
            return request.method == "GET"
        }

        private fun isFailedGetRequest(response: Response?, request: Request): Boolean {
            // Null means the attempt threw; any non-2xx code also counts as failed.
            val failed = response == null || !response.isSuccessful
            return failed && isGetRequest(request)
        }

        private fun isFailedGetRequestAndNot400s(response: Response?, request: Request): Boolean {
            return isFailedGetRequest(response, request) &&
                   notNotFound(response) &&
                   notUnauthorized(response)
        }

        private fun isNetworkAvailable(): Boolean {
            // With no application stored this returns false, so no retries happen.
            return application?.let { Utils.isNetworkAvailable(it) } ?: false
        }

        private fun getRetryInterval(retryCount: Int): Int {
            return 1 shl retryCount
        }
    }

    @get:JvmName("sharedNewOkHttpClientBuilder")
    val newOkHttpClientBuilder get() = okHttpClient.newBuilder()

    fun getOkHttpClient(): OkHttpClient = okHttpClient

    fun getNewOkHttpClientBuilder(): OkHttpClient.Builder = newOkHttpClientBuilder
}
