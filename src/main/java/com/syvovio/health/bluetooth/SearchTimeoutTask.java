/*
 * Ends a search when the timer fires by calling stopSearch on the BTSearchService given at
 * construction.
 */
package com.syvovio.health.bluetooth;

import java.util.TimerTask;

/**
 * 搜索超时任务
 */
public final class SearchTimeoutTask extends TimerTask
{
    SearchTimeoutTask(BTSearchService service)
    {
        this.service = service;
    }

    final BTSearchService service;

    @Override
    public final void run()
    {
        service.stopSearch();
    }
}
