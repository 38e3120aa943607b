/*
 * Stand-in for the publisher's SDK (domain): sign-in, billing, ads, share and customer service are
 * not rebuilt here. Only the members that the program calls.
 */
package com.a.q.aq.domain;

public class AQLoginResult {
    private final String uid;
    private final String token;
    private final String gameId;
    private final String channel;

    public AQLoginResult(String uid, String token, String gameId, String channel) {
        this.uid = uid;
        this.token = token;
        this.gameId = gameId;
        this.channel = channel;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannel() {
        return channel;
    }
}
