// Stand-in for the stencil's plain success callback.
package com.tuyasmart.stencil.global.model;

public interface ISuccessCallback {
    void onSuccess(String result);
}
