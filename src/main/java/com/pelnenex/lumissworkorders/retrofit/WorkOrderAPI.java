/*
 * Declares the interface that ServiceGeneratorSingleton turns into the shared Retrofit client.
 * Each method maps to one HTTP call on the work order server: @Path values fill the URL template,
 * @Query values are appended, and @Body values become the request body. Three paths come in pairs,
 * a blocking form that returns the value and a Callback form for the same request, so callers
 * choose by thread. Login, new and edited orders, start and end times, mail and location are the
 * writes; the other calls read.
 */
package com.pelnenex.lumissworkorders.retrofit;

import com.pelnenex.lumissworkorders.POJO.LocationPOJO;
import com.pelnenex.lumissworkorders.POJO.MailPOJO;
import com.pelnenex.lumissworkorders.POJO.UserAndPassPOJO;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.AttachmentDailyWO;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWOAll;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWorkOrder;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Status;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Vehicle;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.POJO.workorder.Article;
import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.POJO.workorder.ClientAddress;
import com.pelnenex.lumissworkorders.POJO.workorder.MailListPOJO;
import com.pelnenex.lumissworkorders.POJO.workorder.MeasureUnitAll;
import com.pelnenex.lumissworkorders.POJO.workorder.MeasureUnitDefault;
import com.pelnenex.lumissworkorders.POJO.workorder.ToolCode;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrderWithoutID;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The work order server's calls. Methods that return a value block and must run off the UI
 * thread; methods with a Callback run on Retrofit's threads and answer on the main thread.
 */
public interface WorkOrderAPI {

    /**
     * The credentials go in the query string, and the String body is sent as the POST body.
     */
    @POST("/login")
    void sendUserAndPass(@Query("user") String user, @Query("pass") String pass, @Body String body,
                         Callback<UserAndPassPOJO> callback);

    /**
     * The caller formats date, and it is placed into the URL segment exactly as given.
     */
    @GET("/daily/{workerId}/{date}")
    DailyWorkOrder getDailyWOsync(@Path("workerId") int workerId, @Path("date") String date);

    /**
     * Same request as getDailyWOsync, but the answer is delivered through the callback instead of
     * being returned.
     */
    @GET("/daily/{workerId}/{date}")
    void getDailyWO(@Path("workerId") int workerId, @Path("date") String date, Callback<DailyWorkOrder> callback);

    /**
     * Without the date segment, the same prefix returns a list of the worker's daily orders rather
     * than a single one.
     */
    @GET("/daily/{workerId}")
    List<DailyWOAll> getDailyWOAllsync(@Path("workerId") int workerId);

    @GET("/daily/{workerId}")
    void getDailyWOAll(@Path("workerId") int workerId, Callback<List<DailyWOAll>> callback);

    @GET("/clients")
    List<Client> getAllClientsSync();

    @GET("/clients")
    void getAllClients(Callback<List<Client>> callback);

    @GET("/workers")
    List<Worker> getAllWorkersSync();

    @GET("/statuses")
    List<Status> getAllListOfStatusesWOsync();

    @GET("/vehicles")
    List<Vehicle> getAllVehiclesSync();

    @GET("/tools")
    List<ToolCode> getAllToolsSync();

    @GET("/articles")
    List<Article> getAllArticlesSync();

    @GET("/measureunits")
    List<MeasureUnitAll> getAllMeasurementUnitsSync();

    /**
     * Blocking fetch of one full order by its numeric id.
     */
    @GET("/workorders/{woId}")
    WorkOrder getWorkOrderSync(@Path("woId") int woId);

    /**
     * PUT sends the whole order including its id; a new order goes through sendNewWO as a
     * WorkOrderWithoutID, and both use the "/workorders" path.
     */
    @PUT("/workorders")
    void sendEditedWO(@Body WorkOrder workOrder, Callback<WorkOrder> callback);

    @POST("/workorders")
    void sendNewWO(@Body WorkOrderWithoutID workOrder, Callback<WorkOrder> callback);

    /**
     * Start and end are separate POSTs on the order's subpath, each with a String body and a
     * WorkOrder in the callback.
     */
    @POST("/workorders/{woId}/start")
    void sendStartTimeWO(@Path("woId") int woId, @Body String body, Callback<WorkOrder> callback);

    @POST("/workorders/{woId}/end")
    void sendEndTimeWO(@Path("woId") int woId, @Body String body, Callback<WorkOrder> callback);

    /**
     * clientId is a String here, while order and attachment ids are ints.
     */
    @GET("/clients/{clientId}/address")
    void getClientAddress(@Path("clientId") String clientId, Callback<ClientAddress> callback);

    @GET("/articles/{articleCode}/measureunit")
    void getArticleDefMeasureUnit(@Path("articleCode") String articleCode, Callback<MeasureUnitDefault> callback);

    /**
     * Order attachments and daily-order attachments use separate paths and types, both keyed by
     * attachment id.
     */
    @GET("/attachments/{attId}")
    void getAttWO(@Path("attId") int attId, Callback<AttachmentWO> callback);

    @GET("/dailyattachments/{attId}")
    void getAttDailyWO(@Path("attId") int attId, Callback<AttachmentDailyWO> callback);

    @GET("/clients/{clientId}/mail")
    void getClientMails(@Path("clientId") String clientId, Callback<MailListPOJO> callback);

    /**
     * The order id goes into the path and the recipient address into the query string.
     */
    @POST("/workorders/{woId}/mail")
    void sendMail(@Path("woId") int woId, @Query("address") String address, @Body String body,
                  Callback<MailPOJO> callback);

    /**
     * AlarmService sends this after filling in the daily order id, the time and the coordinates.
     */
    @POST("/location")
    void sendLocation(@Body LocationPOJO location, Callback<LocationPOJO> callback);
}
