/*
 * Receives one request's lifecycle: its start, a parsed result or a FailureBean, and its finish.
 */
package com.lorriza.nose.http;

import com.lorriza.nose.bean.FailureBean;

public interface AsyncTaskListener<T> {

    public void onStart();

    public void onSuccess(T t);

    public void onFailure(FailureBean bean);

    public void onFinish();
}
