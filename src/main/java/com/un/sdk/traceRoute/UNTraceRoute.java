package com.un.sdk.traceRoute;

import com.un.sdk.UNSDKCode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class UNTraceRoute {
    private static UNTraceRoute instance;

    private ArrayList<String> ipList = new ArrayList<String>();
    private String resultString = "";
    private ArrayList<String> traceRouteIpList = new ArrayList<>();
    private String singleTraceRouteResult = "";
    private String targetIp;
    private String singleResultIp;
    private boolean canTrace = true;

    private int maxTraceCount;

    private boolean isStop;

    private UNTraceRouteListener listener;

    private UNTraceRoute() {
        isStop = false;
    }

    public static UNTraceRoute getInstance() {
        if (instance == null) {
            instance = new UNTraceRoute();
        }
        return instance;
    }

    public void setListener(UNTraceRoute.UNTraceRouteListener listener) {
        this.listener = listener;
    }

    public void traceRouteConfig(ArrayList<String> ipList,int maxTraceCount) {
        this.ipList = ipList;
        this.maxTraceCount = maxTraceCount;
    }

    public void run() {
        if (ipList == null || ipList.size() == 0) {
            listener.onResult(UNSDKCode.UNSDK_CODE_TRACEROUTE_FAIL,"traceRoute error:ipList is null !!!");
            return;
        }
        // Zero means unset. With the default of 30, TTLs 1 to 29 are tried, because the loop
        // starts at 1 and stops below the limit.
        if (maxTraceCount == 0) {
            maxTraceCount = 30;
        }
        // Each run reports only its own hosts.
        resultString = "";

        boolean traced = false;
        for (int i = 0;i < ipList.size();i++) {
            if (!canTrace) {
                return;
            }
            isStop = false;
            targetIp = ipList.get(i);
            singleTraceRouteResult = "";
            traceRouteTask();
            // Hosts are numbered from 1, so the second host gets the header "traceRoute
            // 2---host".
            singleTraceRouteResult = "traceRoute " + (i + 1) + "---" + targetIp + "\n";
            for (String string : traceRouteIpList) {
                singleTraceRouteResult += string;
            }
            resultString += singleTraceRouteResult;
            traced |= traceRouteIpList.size() != 0;
        }
        System.out.print("traceRoute  =====  task done");
        // Success when any host recorded a hop, not only the last one
        if (traced) {
            listener.onResult(UNSDKCode.UNSDK_CODE_TRACEROUTE_SUCCESS,resultString);
        }else {
            listener.onResult(UNSDKCode.UNSDK_CODE_TRACEROUTE_FAIL,"traceRoute error !!!");
        }
    }

    /**
     * Sends one ping per TTL. The sender of each reply is taken as that hop, and the loop stops
     * once it matches the target or the target answers the echo, as a name does.
     */
    private void traceRouteTask() {
        String[] command;
        Process p = null;
        try {
            traceRouteIpList.clear();
            // Raise the TTL one hop at a time until the target itself answers
            for (int i = 1; i < maxTraceCount; i++) {
                if (isStop) {
                    break;
                }
                String output = "";
                System.out.print("i ===== " + i);
                command = new String[]{"ping", "-c", "1", "-t", String.valueOf(i), hostArgument(targetIp)};
                // Timed from starting ping until its output ends, so the reply's round trip is
                // in it. Dividing nanoseconds by 1,000,000 gives milliseconds, so 2,500,000 ns
                // is 2.5.
                long startTime = System.nanoTime();
                p = Runtime.getRuntime().exec(command);
                String m = "";
                BufferedReader result = new BufferedReader(new
                        InputStreamReader(p.getInputStream()));
                while ((m = result.readLine()) != null) {
                    // Lines are joined without a separator, so parseSingleTrace sees the whole
                    // output as one string.
                    output += m;
                }
                long endTime = System.nanoTime();
                float duration = ((float) (endTime - startTime)/1000000);
                parseSingleTrace(output,duration);
                if (singleResultIp.equals(targetIp) || output.contains(" bytes from ")) {
                    isStop = true;
                }
                p.waitFor();
            }
        }catch (Exception e) {
            // Any exception, including an invalid host, reports fail but leaves canTrace true, so
            // run() goes on to the next host.
            System.out.println("Exception e ===== " + e);
            listener.onResult(UNSDKCode.UNSDK_CODE_TRACEROUTE_FAIL,e.toString());
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * Records one hop. This is the text after "From" or "from" up to the last ':' (see
     * splitData), or "*" when neither word appears. It also sets singleResultIp for the stop
     * check.
     */
    public void parseSingleTrace(String output ,float duration) {
        String middleString;
        String lastString;
        if (output.contains("From")) {
            middleString = "From";
            lastString = ":";
        }else if (output.contains("from")) {
            middleString = "from";
            lastString = ":";
        }else {
            middleString = "";
            lastString = "";
        }
        String resultIp;
        if (middleString != "") {
            resultIp = this.splitData(output,middleString,lastString);
        }else {
            resultIp = "*";
        }
        singleResultIp = resultIp;
        resultIp = resultIp + " delay " + duration + "\n";
        traceRouteIpList.add(resultIp);
    }

    /**
     * Returns the text from the first marker to the last lastString, or to the next space when
     * lastString is missing or comes earlier ("From 10.0.0.1 icmp_seq=1 Time to live exceeded").
     */
    public String splitData(String fullMessage,String middleString,String lastString) {
        // Skip the marker word and the space after it ("From " / "from ")
        int startSubIndex = fullMessage.indexOf(middleString) + 5;
        int endSubIndex = fullMessage.lastIndexOf(lastString);
        if (endSubIndex < startSubIndex) {
            endSubIndex = fullMessage.indexOf(' ', startSubIndex);
        }
        return fullMessage.substring(startSubIndex,endSubIndex);
    }

    /**
     * Same host rules as in UNPing. A rejected host ends this host's trace through the catch in
     * traceRouteTask.
     */
    private static String hostArgument(String host) {
        String h = host.trim();
        if (h.isEmpty() || h.startsWith("-") || h.matches(".*\\s.*")) {
            throw new IllegalArgumentException("invalid host: " + host);
        }
        return h;
    }

    public interface UNTraceRouteListener {
        void onResult(int code, String result);
    }
}
