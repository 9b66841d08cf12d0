/*
 * Request handler that gets a View and passes its HTTP code, entity and headers to the response's
 * j, d and g. Subclasses override one of the two protected handle methods; by default the result
 * is new View(200).
 */
package com.yanzhenjie.andserver;

import com.yanzhenjie.andserver.exception.NotFoundException;
import com.yanzhenjie.andserver.view.View;

import d.a.b.o;
import d.a.b.o0.d_2;
import d.a.b.r;

import java.io.IOException;

public class SimpleRequestHandler implements RequestHandler {

    protected View handle(o request) throws NotFoundException, IOException {
        return new View(200);
    }

    /**
     * Ignores the response and defers to the one-argument form, so overriding either form is
     * enough.
     */
    protected View handle(o request, r response)
            throws NotFoundException, IOException {
        return handle(request);
    }

    /**
     * Final, so this View-to-response sequence stays fixed. The context argument is not used here.
     */
    @Override
    public final void handle(o request, r response,
                             d_2 context) throws NotFoundException, IOException {
        View view = handle(request, response);
        response.j(view.getHttpCode());
        response.d(view.getHttpEntity());
        response.g(view.getHeaders());
    }

}
