// Stand-in for OkGo (com.lzy.okgo.request.PostRequest): an HTTP POST request; params are sent form-encoded in the body, as multipart once a file is added.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
