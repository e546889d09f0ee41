package com.branotro.indonesiat;

import com.branotro.indonesiat.utils.ProgressDialogUtil;

import org.junit.After;
import org.junit.Before;

import lender.LenderServer;

/** Runs each test against a fresh lender API stand-in. */
public abstract class ServerTestBase {
    protected LenderServer server;

    @Before
    public void startServer() throws Exception {
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        ProgressDialogUtil.cancelProgress();
        server.stop();
    }
}
