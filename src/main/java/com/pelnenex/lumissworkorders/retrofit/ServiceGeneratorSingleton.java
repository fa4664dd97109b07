package com.pelnenex.lumissworkorders.retrofit;

import retrofit.RestAdapter;

/**
 * Builds the RestAdapter once. The server address comes from the system property
 * "workorder.server"; without it the server on this machine is used.
 */
public class ServiceGeneratorSingleton {
    public static final String SERVER_PROPERTY = "workorder.server";
    public static final String DEFAULT_SERVER = "http://localhost:8765";

    private static WorkOrderAPI workOrderAPI;

    public static synchronized WorkOrderAPI initWorkOrderAPI() {
        if (workOrderAPI == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER))
                    .build();
            workOrderAPI = restAdapter.create(WorkOrderAPI.class);
        }
        return workOrderAPI;
    }
}
