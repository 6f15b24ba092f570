package com.jalvaLix.Networking;

import com.google.gson.Gson;

//general class for api responses

public class NetworkResponse {
    // status codes that count as a successful server response
    private static final int[] SERVER_SUCCESS_RESPONSE_CODE = {1,0,-4,2,5}; public int responseStatus = -5; //initial

    public String message;

    /**
     * The order of the codes doesn't matter. The default of -5 isn't in the list, so a body with
     * no status counts as a failure.
     */
    public boolean isSuccessful(){
        boolean isSuccesful = false;
        for (int successCode : SERVER_SUCCESS_RESPONSE_CODE){
            if (responseStatus == successCode){
                isSuccesful = true;
                break;
            }
        }
        return isSuccesful;
    }



    /**
     * Gson keeps the field initializer when responseStatus is absent.
     */
    public static NetworkResponse create(String dataString) {
        Gson gson = new Gson();
        return gson.fromJson(dataString,NetworkResponse.class);
    }
}
