/*
 * Runs the system ping command against each configured host in turn and reports their combined
 * output through a listener. Callers set hosts and options with pingConfig and the listener with
 * setListener, then call run, which blocks until every host is done. run resets targetIp, the
 * output buffers and canPing, which are singleton fields that pingTask fills.
 */
package com.un.sdk.ping;

import com.un.sdk.UNSDKCode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class UNPing {
    private static UNPing instance;

    String command;
    private String targetIp;
    public int pingTimes;
    public int pingTimeInterval;
    public int pingTimeout;
    public ArrayList<String> ipList = new ArrayList<String>();
    public boolean canPing = true;
    private ArrayList<String> pingResultList = new ArrayList<>();
    private String singlePingResult = "";

    public UNPingListener listener;

    private Process pro = null;

    private UNPing() { }

    public static UNPing getInstance() {
        if (instance == null) {
            instance = new UNPing();
        }
        return instance;
    }

    /**
     * The list is kept by reference. pingTimes and pingTimeInterval become ping's -c and -i
     * values.
     */
    public void pingConfig(ArrayList<String> ipList,int pingTimes, int pingTimeInterval, int pingTimeout) {
        this.ipList = ipList;
        this.pingTimes = pingTimes;
        this.pingTimeInterval = pingTimeInterval;
        this.pingTimeout = pingTimeout;
    }

    public void setListener(UNPing.UNPingListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the calling thread. Every outcome, including an empty host list, goes through the
     * listener, so it must be set first.
     */
    public void run() {
        if (ipList == null || ipList.size() == 0) {
            listener.onResult(UNSDKCode.UNSDK_CODE_PING_FAIL,"ping error:ipList is null !!!");
            return;
        }
        command = String.format("ping -c %d -i %d ", pingTimes,pingTimeInterval);
        // Each run reports only its own hosts, whatever an earlier run left.
        canPing = true;
        pingResultList.clear();
        for (int i = 0;i < ipList.size();i++) {
            targetIp = ipList.get(i);
            singlePingResult = "";
            pingTask();
            // A failed ping already reported its error, so stop without a summary
            if (!canPing) {
                return;
            }
        }
        System.out.print("ping  =====  task done\n");
        // Success needs at least one host with output. The result is the list's toString, for
        // example "[outA, outB]".
        if (pingResultList.size() != 0) {
            listener.onResult(UNSDKCode.UNSDK_CODE_PING_SUCCESS,pingResultList.toString());
        }else {
            listener.onResult(UNSDKCode.UNSDK_CODE_PING_FAIL,"ping error !!!");
        }
    }

    private void pingTask() {
        try {
            String[] args = {"ping", "-c", String.valueOf(pingTimes), "-i",
                    String.valueOf(pingTimeInterval), hostArgument(targetIp)};
            pro = Runtime.getRuntime().exec(args);
            BufferedReader result = new BufferedReader(new
            InputStreamReader(pro .getInputStream()));
            String m = "";
            while ((m = result.readLine()) != null) {
                singlePingResult += m + "\n";
            }
            if (singlePingResult != "") {
                singlePingResult += "\n";
                pingResultList.add(singlePingResult);
            }
        }catch (Exception e) {
            e.printStackTrace();
            listener.onResult(UNSDKCode.UNSDK_CODE_PING_FAIL,e.toString());
            canPing = false;
        } finally {
            if (pro != null) {
                pro.destroy();
            }
        }
    }

    /**
     * Rejects names that are empty, that contain whitespace, or that start with '-', which ping
     * would read as an option. The exception is handled by pingTask's catch.
     */
    private static String hostArgument(String host) {
        String h = host.trim();
        if (h.isEmpty() || h.startsWith("-") || h.matches(".*\\s.*")) {
            throw new IllegalArgumentException("invalid host: " + host);
        }
        return h;
    }

    public interface UNPingListener {
        void onResult(int code, String result);
    }
}
