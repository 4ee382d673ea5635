package com.yuntongxun.ecsdk.core.ipc;

/**
 * Server side of the conference service.
 */
public class ConferenceStub implements ConferenceService {
}
