/*
 * Statistics event with final fields, handed to an HTTP request as two parallel arrays.
 */
package com.jalbemex.net.statistics.entity;

/**
 * 统计事件
 */
public class RQBaseEntity {
    private final String userid;
    private final String key;
    private final String event;
    private final String buildid;
    private final String floor;

    public RQBaseEntity(String userid, String key, String event, String buildid, String floor) {
        this.userid = userid;
        this.key = key;
        this.event = event;
        this.buildid = buildid;
        this.floor = floor;
    }

    /**
     * Index i of keys names index i of values, so both methods must list the fields in the same
     * order.
     */
    public String[] keys() {
        return new String[]{"userid", "key", "event", "buildid", "floor"};
    }

    public String[] values() {
        return new String[]{userid, key, event, buildid, floor};
    }
}
