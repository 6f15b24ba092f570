/*
 * Callback that receives a NetworkResponse together with the NetworkRequestType that produced it.
 */
package com.jalvaLix.Networking;

public interface INetworkResponseHandler<T>{

    void onNetworkResponse(NetworkRequestType requestType,NetworkResponse response);
}
