/*
 * Keeps JSON payloads in two static synchronized maps keyed by random UUID tickets, one holding
 * the parsed object and the other its last access time. setValue parses and stores a value, then
 * returns its ticket. getValue looks the ticket up, refreshes its time and then sweeps out every
 * ticket idle for more than 200 seconds. Because both maps are static, all instances share the
 * same tickets.
 */
package com.welrarix.core.cache;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class TicketBO {

    private static Map<String, JSONObject> ticketMap = Collections.synchronizedMap(new HashMap<String, JSONObject>());
    private static Map<String, Date> ticketDateMap = Collections.synchronizedMap(new HashMap<String, Date>());

    public TicketBO() {

    }

    /**
     * 保存JSON字符串并返回对应的票据号
     *
     * @param value
     * @return 票据号
     */
    public String setValue(String value) {
        String ticketId = UUID.randomUUID().toString();
        // A malformed string makes parseObject throw before either map is written, so no ticket is
        // issued.
        ticketMap.put(ticketId, JSONObject.parseObject(value));
        ticketDateMap.put(ticketId, new Date());
        return ticketId;
    }

    public JSONObject getValue(String ticketId) {
        JSONObject value = null;
        if (StringUtils.isNotBlank(ticketId)) {
            value = ticketMap.get(ticketId);
            // Refreshing the time on each read keeps a ticket alive as long as it is read at least
            // every 200 seconds.
            ticketDateMap.put(ticketId, new Date());
        }
        // Sweeping happens only on reads, so tickets stored through setValue stay until some later
        // getValue call.
        this.cleanBin();
        return value;
    }

    // 清除超过200秒未访问的票据
    @SuppressWarnings("static-access")
    private void cleanBin() {
        long now = new Date().getTime();
        List<String> idleTickets = new ArrayList<String>();
        // Iterating a synchronizedMap's key set needs a manual lock on the map to keep other
        // threads from changing it mid-loop.
        synchronized (ticketDateMap) {
            for (String ticketId : ticketDateMap.keySet()) {
                Date oldDate = ticketDateMap.get(ticketId);
                long time = now - oldDate.getTime();
                // 200 * 1000 ms is 200 s, so a ticket last touched at t ms is dropped by the first
                // getValue after t + 200000.
                if (time > 200 * 1000) {
                    idleTickets.add(ticketId);
                }
            }
        }
        // Removal runs after iteration ends, so the key set is never changed while it is being
        // walked.
        for (String ticketId : idleTickets) {
            ticketMap.remove(ticketId);
            ticketDateMap.remove(ticketId);
        }
    }

}
