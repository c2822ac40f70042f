// Stand-in for the Facebook SDK (sign-in service, not rebuilt here): a Graph request's method.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
