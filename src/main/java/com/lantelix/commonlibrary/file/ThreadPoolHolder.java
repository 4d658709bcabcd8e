/*
 * Holds a shared fixed pool of five threads; init must run before threadPool is used, and shutdown
 * does nothing before init.
 */
package com.lantelix.commonlibrary.file;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {
    public static ExecutorService threadPool;
    public static void shutdown(){
        if(threadPool != null){
            threadPool.shutdown();
        }
    }
    public static void init(){
        threadPool = Executors.newFixedThreadPool(5);
    }
}
