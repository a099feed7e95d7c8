/*
 * Statistics request entity that passes the fixed event name "app_open" to RQBaseEntity with the
 * user, app key, building and floor.
 */
package com.jalbemex.frm.nmap.stats;

import com.jalbemex.net.statistics.entity.RQBaseEntity;

public class AppOpenEntity extends RQBaseEntity {

    /**
     * AppOpen API
     */
    public AppOpenEntity(String userid, String appKey, String build_id, String floor) {
        super(userid, appKey, "app_open", build_id, floor);
    }
}
