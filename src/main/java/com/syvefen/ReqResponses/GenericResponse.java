package com.syvefen.ReqResponses;

/**
 * Declared as a field type in AttendanceActivity; no member is used.
 */
public class GenericResponse {
}
