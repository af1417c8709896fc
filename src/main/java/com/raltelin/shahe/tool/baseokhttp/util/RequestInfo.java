/*
 * Holds a URL and its parameters flattened to one string, so that two requests can be compared by
 * value. A null field never matches in the comparison, and the setters return the instance for
 * chaining.
 */
package com.raltelin.shahe.tool.baseokhttp.util;

public class RequestInfo {

    private String url;
    private String parameter;

    @Override
    public String toString() {
        return "RequestInfo{" +
                "url='" + url + '\'' +
                ", parameter='" + parameter + '\'' +
                '}';
    }

    public RequestInfo(String url, Parameter parameter) {
        this.url = url;
        // A null Parameter becomes an empty string, so such requests can still match each other.
        // Passing null through the String constructor or the setter leaves the field null.
        this.parameter = parameter == null ? "" : parameter.toParameterString();
    }

    public RequestInfo(String url, String parameter) {
        this.url = url;
        this.parameter = parameter;
    }

    private boolean equalsString(String a, String b) {
        // Null never matches, not even another null, so two infos whose url is null are unequal.
        return (a != null && b != null && a.equals(b));
    }

    public boolean equals(RequestInfo o) {
        if (this == o) return true;
        // Because of the getClass check, an instance of a subclass never equals a plain
        // RequestInfo.
        if (o != null && getClass() == o.getClass()) {

            if (!equalsString(this.url, o.url))
                return false;

            if (!equalsString(this.parameter, o.parameter))
                return false;

            return true;
        }
        return false;
    }

    public String getParameter() {
        return parameter;
    }

    public String getUrl() {
        return url;
    }

    public RequestInfo setParameter(String parameter) {
        this.parameter = parameter;
        return this;
    }

    public RequestInfo setUrl(String url) {
        this.url = url;
        return this;
    }
}
