/*
 * Posts a task to the ThreadPoolTools worker, which then posts a main-thread task whose body is
 * empty.
 */
package com.dorbevia.app.tools;

public class TestTools {
    public static void test() {
        ThreadPoolTools.getInstance().postWorkerTask(new Runnable() {
            @Override
            public void run() {
                ThreadPoolTools.getInstance().postMainTask(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }
}
