// Stand-in for the Zaltator SDK's BackendRequest: base of token-bound backend requests.
package com.zaltator;

class BackendRequest {
    private final String baseUrl;
    protected final String token;

    BackendRequest(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
    }

    public String getUrl() { return baseUrl; }
}
