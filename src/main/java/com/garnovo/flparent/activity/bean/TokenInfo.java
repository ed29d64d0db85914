/*
 * A server reply that adds to HttpBean a response object holding a token and a refresh token as
 * strings.
 */
package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.utils.http.HttpBean;

public class TokenInfo extends HttpBean {

    public UserToken response;

    public class UserToken {
        public String refreshToken;
        public String token;
    }
}
