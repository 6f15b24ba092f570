/*
 * Carries no fields, so Gson serializes it as an empty JSON object, {}.
 */
package com.syvefen.ReqResponses;

import com.google.gson.Gson;

/**
 * Empty request class
 */

public class EmptyRequest {

    public String serialize()
    {
        return new Gson().toJson(this);
    }
}
