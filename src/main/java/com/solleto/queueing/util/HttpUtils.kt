/*
 * Wraps Ktor HTTP calls for the queueing code: it builds a client with a 10-second request
 * timeout, sends JSON POSTs and GETs with an optional Basic Authorization header, and returns the
 * response body as text. Callers create the client with createHttpClient and pass it into each
 * request method. Coroutine cancellation is rethrown unchanged. Any other failure leaves as a
 * QueueingException, carrying the HTTP status for error responses and code -700 for everything
 * else.
 */
package com.solleto.queueing.util

import com.solleto.queueing.dto.QueueingException

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.util.toByteArray
import kotlin.coroutines.cancellation.CancellationException

class HttpUtils {
    companion object {
        private const val TAG = "HttpUtils"

        fun createHttpClient(): HttpClient {
            return HttpClient() {
                install(HttpTimeout) {
                    // The limit covers the whole request, from sending to reading the response,
                    // not a single read, so a request running past 10000 ms fails with an
                    // exception.
                    requestTimeoutMillis = 10000L
                }
            }
        }

        suspend fun postJsonRequest(
            httpClient: HttpClient,
            authToken: String? = "",
            url: String,
            requestData: String?
        ): String {
            // Delegates with returnErrorBody false, so an error caught as ResponseException
            // carries an empty error body.
            return postJsonRequest(httpClient, authToken, url, requestData, false)
        }

        suspend fun postJsonRequest(
            httpClient: HttpClient,
            authToken: String? = "",
            url: String,
            requestData: String?,
            returnErrorBody: Boolean
        ): String {
            try {
                Log.v(TAG, "\n\n****Posting to $url \n data $requestData ....")
                val response =
                    httpClient.post(url) {
                        // The token is sent exactly as given after "Basic ", with no encoding
                        // here, and a null or empty token sends no Authorization header at all.
                        if (!authToken.isNullOrEmpty()) this.header("Authorization", "Basic "+authToken)
                        this.header(HttpHeaders.ContentType, ContentType.Application.Json)
                        this.header(HttpHeaders.Accept, ContentType.Application.Json)
                        this.setBody(requestData)
                    }
                // Only status 200 counts as success, so a 201 or 204 is also thrown as a
                // QueueingException, with the response body as both message and detail.
                if(response.status == HttpStatusCode.OK) {
                    return response.bodyAsText()
                }else {
                    throw QueueingException(
                        (response.status).value,
                        response.bodyAsText(),
                        response.bodyAsText()
                    )
                }
            } catch (clientRequestException: ResponseException) {
                var errorJson : String = ""
                    // this gets the <failedBody> (String) but the pre-built Exception only has a status
                    if (returnErrorBody == true) {
                        try {
                            // Reads the raw error bytes and decodes them as UTF-8. If this fails,
                            // the failure is only logged and errorJson stays empty, so the HTTP
                            // status is still reported.
                            errorJson = clientRequestException.response.content.toByteArray().decodeToString()
                        } catch(e:Throwable){
                            Log.w(TAG, "postJsonRequest: unable to parse error response " + e.message)
                        }
                    }
                    val httpStatus = clientRequestException.response.status
                    Log.v(TAG, "postJsonRequest: HTTP error: ${httpStatus.value}: ${httpStatus.description} $errorJson ")
                    throw QueueingException(
                        httpStatus.value,
                        httpStatus.description,
                        errorJson
                    )
            } catch (e: QueueingException){
                // Rethrown as is so the exception built for a non-200 status is not rewrapped as
                // -700 by the Throwable catch below.
                throw e
            } catch (e: CancellationException) {
                // Cancellation has to propagate to the calling coroutine; without this catch the
                // catch-all would turn it into a -700 error.
                throw e
            }
            catch (e: Throwable) {
                // -700 marks failures with no HTTP status, such as connection errors. Only the
                // message of the caught exception is kept.
                throw QueueingException(-700, "Unknown error: "+e.message, "")
            }
        }

        suspend fun getRequest(
            httpClient: HttpClient,
            authToken: String? = "",
            url: String
        ): String {
            try {
                val response =
                    httpClient.get(url) {
                        if (!authToken.isNullOrEmpty()) this.header("Authorization", "Basic "+authToken)
                        this.header(HttpHeaders.Accept, ContentType.Application.Json)
                        this.expectSuccess = true
                    }
                // A status outside 2xx makes the client throw a ResponseException, which gives
                // the HTTP status code below.
                return response.bodyAsText()
            }  catch (clientRequestException: ResponseException) {
                // Unlike the POST path, the error response body is not read here, so only the
                // status code and its description reach the caller.
                val httpStatus = clientRequestException.response.status
                throw QueueingException(
                    httpStatus.value,
                    httpStatus.description
                )
            }  catch (e: CancellationException) {
                throw e
            }  catch (e: Throwable) {
                throw QueueingException(-700, "Unknown error: "+e.message)
            }
        }
    }

}
