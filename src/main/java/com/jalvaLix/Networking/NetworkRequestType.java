/*
 * Tags which API call a response belongs to, so one handler can branch on the request that
 * produced it.
 */
package com.jalvaLix.Networking;

public enum NetworkRequestType {
    homedata,
    login,
    editprofile,
    newborrow,
    borrowlogin,
    getprofile,
    getKYC,
    chngpwd,
    fetchloans,
    fetchtype3loans,
    fetchtype1loans,
    getborrowerprofile,
    gettype2detail,
    editType2,
    applyType2,
    uploadImage;

}
