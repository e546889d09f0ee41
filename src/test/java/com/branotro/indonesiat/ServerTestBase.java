package com.branotro.indonesiat;

import com.branotro.indonesiat.utils.ManagUtils;
import com.branotro.indonesiat.utils.ProgressDialogUtil;
import com.bumptech.glide.Glide;
import com.branotro.indonesiat.utils.Utils;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;

import lender.LenderServer;

/** Runs each test against a fresh lender API stand-in, as a fresh process of the app. */
public abstract class ServerTestBase {
    protected LenderServer server;

    @Before
    public void startServer() throws Exception {
        restartProcess();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        ProgressDialogUtil.cancelProgress();
        Glide.tearDown();
        server.stop();
    }

    /** Forgets what the app keeps in memory, as a new process of it would. */
    protected static void restartProcess() throws Exception {
        for (String name : new String[]{"linkedHashMap", "stringModelBeanLinkedHashMap"}) {
            Field field = Utils.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        ManagUtils.Companion.setChannel("");
    }
}
