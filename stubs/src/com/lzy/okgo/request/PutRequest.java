// Stand-in for OkGo (com.lzy.okgo.request.PutRequest): an HTTP PUT request; params are sent form-encoded in the body, as multipart once a file is added.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PutRequest<T> extends Request<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
