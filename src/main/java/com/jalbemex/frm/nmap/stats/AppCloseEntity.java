/*
 * Statistics request entity that passes the fixed event name "app_close" to RQBaseEntity with the
 * user, app key, building and floor.
 */
package com.jalbemex.frm.nmap.stats;

import com.jalbemex.net.statistics.entity.RQBaseEntity;

public class AppCloseEntity extends RQBaseEntity {

    /**
     * AppClose API
     */
    public AppCloseEntity(String userid, String appKey, String build_id, String floor) {
        super(userid, appKey, "app_close", build_id, floor);
    }
}
