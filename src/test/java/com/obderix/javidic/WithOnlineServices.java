package com.obderix.javidic;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the test classes that need the online stand-in: it is up while such a class runs. */
public abstract class WithOnlineServices {
    @BeforeClass
    public static void startOnline() throws Exception {
        TestData.online(true);
    }

    @AfterClass
    public static void stopOnline() throws Exception {
        TestData.online(false);
    }
}
