/*
 * Posts one statistics event, built from an RQBaseEntity's parallel keys and values, to the
 * statistics path under the web base URL inside an RMAsyncTask.
 */
package com.jalbemex.net.statistics;

import com.jalbemex.common.http.RMHttpUrl;
import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.net.statistics.entity.RQBaseEntity;

/**
 * 使用统计：在后台上报事件，结果不影响地图
 */
public class RMStatistics {

    public static void statistics(final RQBaseEntity entity) {
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                return RMHttpUtil.connInfo(RMHttpUtil.POST, RMHttpUrl.getWEB_URL() + "rtmap_lbs_api/v1/statistics",
                        entity.keys(), entity.values());
            }

            // The reply is ignored, so a failed upload has no effect on the caller.
            @Override
            public void onCallBackFinish(Object obj) {
            }
        }).run();
    }
}
