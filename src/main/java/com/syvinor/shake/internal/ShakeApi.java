/*
 * Declares the Retrofit HTTP endpoints for files, app registration, app users, ticket chat, and
 * bug or crash reports. Methods with a trailing Continuation are Kotlin suspend functions called
 * from coroutines. Methods returning Call are executed or enqueued by the caller. The paths start
 * with "/", so they replace any path part of the Retrofit base URL.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.api.models.ApiChatMessage;
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse;
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest;
import com.syvinor.shake.internal.data.api.models.ReadTicketResponse;
import com.syvinor.shake.internal.data.api.models.RegisterUserRequest;
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse;
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse;
import com.syvinor.shake.internal.domain.models.AppRegister;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShakeApi {

    @Multipart
    @POST("/api/1.0/files")
    Call<RemoteUrl> uploadFile(
            @Part() MultipartBody.Part file);

    /**
     * Wrapping the result in Response lets the caller read a non-2xx status instead of receiving
     * an exception.
     */
    @POST("/api/1.0/issue_tracking/apps")
    Object registerApp(
            @Body AppRegister appWrapper,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Returns the body directly, so a non-2xx status surfaces as an exception from the suspend
     * call.
     */
    @POST("/api/1.0/user_model/app_user")
    Object registerUser(
            @Body RegisterUserRequest body,
            Continuation<? super RegisterUserResponse> continuation);

    /**
     * The id fills the path segment, and the Response wrapper exposes the status code as in
     * registerApp.
     */
    @POST("/api/1.0/user_model/app_user/{id}")
    Object updateUser(
            @Path("id") String id,
            @Body UpdateUserRequest userWrapper,
            Continuation<? super Response<UpdateUserResponse>> continuation);

    /**
     * A null lastSyncTime leaves the last_sync query parameter out of the request.
     */
    @GET("/api/1.0/user_model/app_user/{userId}/tickets_sync")
    Object fetchTickets(
            @Path("userId") String userId,
            @Query("last_sync") Long lastSyncTime,
            Continuation<? super FetchTicketsResponse> continuation);

    @POST("/api/1.0/user_model/app_user/{userId}/tickets/read")
    Object readTicket(
            @Path("userId") String userId,
            @Body ReadTicketRequest body,
            Continuation<? super ReadTicketResponse> continuation);

    /**
     * The reply comes back as the server's chat message for the sent text.
     */
    @POST("/api/1.0/user_model/app_user/{userId}/tickets/reply")
    Object replyToTicket(
            @Path("userId") String userId,
            @Body ReplyTicketRequest body,
            Continuation<? super ApiChatMessage> continuation);

    /**
     * The device token travels as a query parameter on the DELETE, with no request body.
     */
    @DELETE("/api/1.0/user_model/app_user")
    Object unregisterDevice(
            @Query("device_token") String deviceToken,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * bundle_id is filled from appId, and the report is serialized by the configured converter.
     */
    @POST("/api/1.0/issue_tracking/apps/{bundle_id}")
    Call<ResponseBody> sendReport(
            @Path("bundle_id") String appId,
            @Body ShakeReport report);

    /**
     * Uses the same unnamed-part rule as uploadFile, on the crash report files path.
     */
    @Multipart
    @POST("/api/1.0/files/crash_report")
    Call<ResponseBody> uploadCrashReport(
            @Part() MultipartBody.Part file);

    /**
     * Same shape as sendReport, but posted under the crash reporting path.
     */
    @POST("/api/1.0/crash_reporting/apps/{bundle_id}")
    Call<ResponseBody> sendCrashReport(
            @Path("bundle_id") String appId,
            @Body ShakeReport report);
}
