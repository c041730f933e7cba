// Stand-in for OkGo (com.lzy.okgo.request.DeleteRequest): an HTTP DELETE request; params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
